/*
 * Lets the user pick a whole number from 0 to 9999 on four digit wheels, ordered thousands to
 * units, inside a titled confirm popup. setValue spreads a number across the wheels. On confirm,
 * the wheels are read back, joined into one number and handed to the NumberPickerListener given at
 * construction, before the base popup's own confirm handling runs.
 */
package com.zenrenex.period.weight;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

import com.zenrenex.period.LayoutIds;
import com.zenrenex.period.ViewIds;
import com.zenrenex.period.view.TitledConfirmPopup;

/**
 * The Class NumberPickerDialog.
 */
public final class NumberPickerDialog extends TitledConfirmPopup {

    /** The units wheel. */
    private WheelView unitsWheel;
    
    /** The tens wheel. */
    private WheelView tensWheel;
    
    /** The hundreds wheel. */
    private WheelView hundredsWheel;
    
    /** The thousands wheel. */
    private WheelView thousandsWheel;
    
    /** The digit adapter. */
    private NumericWheelAdapter digitAdapter;
    
    /** The listener. */
    private NumberPickerListener listener;

    /**
     * Instantiates a new number picker dialog.
     *
     * @param context the context
     * @param title the title
     * @param listener the listener
     */
    public NumberPickerDialog(final Context context, final String title,
            final NumberPickerListener listener) {
        super(context);
        setTitle(title);
        // The inflated layout must contain all four wheel ids; otherwise findViewById returns null
        // and the calls that follow throw NullPointerException.
        View view = LayoutInflater.from(context).inflate(LayoutIds.number_picker,
                null);
        setContentView(view);
        thousandsWheel = (WheelView) view.findViewById(ViewIds.thousands_wheel);
        thousandsWheel.setFocusable(true);
        thousandsWheel.setFocusableInTouchMode(true);
        this.listener = listener;
        // One 0 to 9 adapter instance serves all four wheels, so each wheel's current item index
        // equals the digit it shows.
        digitAdapter = new NumericWheelAdapter(context, 0, 9);
        thousandsWheel.setViewAdapter(digitAdapter);


        hundredsWheel = (WheelView) view.findViewById(ViewIds.hundreds_wheel);
        hundredsWheel.setFocusable(true);
        hundredsWheel.setFocusableInTouchMode(true);
        this.listener = listener;
        hundredsWheel.setViewAdapter(digitAdapter);

        
        tensWheel = (WheelView) view.findViewById(ViewIds.tens_wheel);
        tensWheel.setFocusable(true);
        tensWheel.setFocusableInTouchMode(true);
        this.listener = listener;
        tensWheel.setViewAdapter(digitAdapter);
        
        unitsWheel = (WheelView) view.findViewById(ViewIds.units_wheel);
        unitsWheel.setFocusable(true);
        unitsWheel.setFocusableInTouchMode(true);
        this.listener = listener;
        unitsWheel.setViewAdapter(digitAdapter);

    }

    /* (non-Javadoc)
     * @see com.zenrenex.period.view.TitledConfirmPopup#onConfirm()
     */
    @Override
    protected void onConfirm() {
        // The four wheels' current items are joined thousands to units and parsed. Example:
        // 0, 1, 7, 5 gives "0175", which becomes 175.
        int value = Integer.parseInt(new StringBuilder().append(
                thousandsWheel.getCurrentItem()).append(hundredsWheel.getCurrentItem()).append(
                tensWheel.getCurrentItem()).append(unitsWheel.getCurrentItem()).toString());
        // The listener runs before the base class's confirm handling.
        listener.onValueSelected(value);
        super.onConfirm();
    }

    /**
     * Sets the value, padded with leading zeros to four digits.
     *
     * @param val the new value
     */
    public void setValue(final int val) {
        String text = "";
        String v;
        // Values with fewer than four digits get leading zeros, so 75 becomes "0075" and sets the
        // wheels to 0, 0, 7, 5. A value above 9999 keeps only its first four digits, so 12345
        // shows 1, 2, 3, 4. A negative value puts '-' into a digit position, and Integer.parseInt
        // then throws NumberFormatException.
        if (new StringBuilder().append(val).toString().length() < 4) {
            for (int i = new StringBuilder().append(val).toString().length(); i < 4; i++) {
                text = new StringBuilder().append(text).append("0").toString();
            }
            v = new StringBuilder().append(text).append(val).toString();
        } else {
            v = new StringBuilder().append(val).toString();
        }
        thousandsWheel.setCurrentItem(Integer.parseInt(new StringBuilder().append(
                v.charAt(0)).toString()));
        
        hundredsWheel.setCurrentItem(Integer.parseInt(new StringBuilder().append(
                v.charAt(1)).toString()));
        
        tensWheel.setCurrentItem(Integer.parseInt(new StringBuilder().append(
                v.charAt(2)).toString()));
        
        unitsWheel.setCurrentItem(Integer.parseInt(new StringBuilder().append(
                v.charAt(3)).toString()));
        

    }
    
    

    /* (non-Javadoc)
     * @see com.zenrenex.period.view.TitledConfirmPopup#getTitle()
     */
    @Override
    protected String getTitle() {
        // Returns an empty string; the constructor's title reaches the popup through setTitle.
        return "";
    }
}
