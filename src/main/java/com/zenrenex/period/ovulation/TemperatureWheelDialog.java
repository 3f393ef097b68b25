/*
 * Popup with two wheels, whole degrees and hundredths, for entering a temperature in Celsius (35
 * to 42) or Fahrenheit (95 to 109). On confirm it passes both wheel positions, not degree values,
 * to the callback. When the whole-degree wheel moves, the hundredths range is swapped so that 109
 * allows only .00 to .38.
 */
package com.zenrenex.period.ovulation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zenrenex.period.LayoutIds;
import com.zenrenex.period.ViewIds;
import com.zenrenex.period.view.TitledConfirmPopup;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public final class TemperatureWheelDialog extends TitledConfirmPopup implements kankan.wheel.widget.OnWheelChangedListener {
    private WheelView integerWheel;
    private WheelView fractionWheel;
    private boolean celsius;
    private TemperatureSelectionCallback listener;

    @Override
    protected final void onConfirm() {
        int integer = integerWheel.getCurrentItem();
        int fraction = fractionWheel.getCurrentItem();
        if (listener != null) {
            listener.onTemperatureSet(integer, fraction);
        }
        super.onConfirm();
    }

    @Override
    public final void onChanged(WheelView wheel, int newValue) {
        // Only the whole-degree wheel has this listener, so Celsius events also continue past
        // here. In Celsius, newValue + 95 stays below 109, so the hundredths wheel is just reset
        // to 0–99.
        if (wheel != integerWheel && celsius) {
            return;
        }
        // Holds the hundredths position from before the range swap.
        int integer = fractionWheel.getCurrentItem();
        // 109 °F is the top of the range, so its fraction stops at .38
        if (newValue + 95 == 109) {
            fractionWheel.setViewAdapter(new NumericWheelAdapter(context, 0, 38, "%02d"));
            // A position above 38 has no slot in the 0–38 range, so it falls back to 0, and 98.75
            // moved to 109 becomes 109.00.
            if (integer > 38) {
                fractionWheel.setCurrentItem(0, true);
            } else {
                fractionWheel.setCurrentItem(integer, true);
            }
        } else {
            fractionWheel.setViewAdapter(new NumericWheelAdapter(context, 0, 99, "%02d"));
            fractionWheel.setCurrentItem(integer, true);
        }
    }

    @Override
    protected final String getTitle() {
        return "";
    }

    /**
     * integer is a degree value and fraction a hundredths value, with integer expected in 35–42
     * for Celsius or 95–109 for Fahrenheit.
     */
    public TemperatureWheelDialog(Context context,
                                  int nameStringId,
                                  boolean celsius,
                                  int integer,
                                  int fraction,
                                  TemperatureSelectionCallback listener) {
        super(context);
        setTitle(context.getString(nameStringId));
        View contentView = LayoutInflater.from(context).inflate(LayoutIds.dialog_temperature_wheel, null);
        integerWheel = (WheelView) contentView.findViewById(ViewIds.wheel_integer);
        fractionWheel = (WheelView) contentView.findViewById(ViewIds.wheel_fraction);
        this.celsius = celsius;

        if (this.celsius) {
            integerWheel.setViewAdapter(new NumericWheelAdapter(context, 35, 42));
            integerWheel.setCurrentItem(integer - 35, false);
            fractionWheel.setViewAdapter(new NumericWheelAdapter(context, 0, 99, "%02d"));
            fractionWheel.setCurrentItem(fraction, false);
        } else {
            integerWheel.setViewAdapter(new NumericWheelAdapter(context, 95, 109));
            integerWheel.setCurrentItem(integer - 95, false);

            // Opening at 109 °F starts with the 0–38 hundredths range, so fraction must then be at
            // most 38.
            if (integer == 109) {
                fractionWheel.setViewAdapter(new NumericWheelAdapter(context, 0, 38, "%02d"));
                fractionWheel.setCurrentItem(fraction, false);
            } else {
                fractionWheel.setViewAdapter(new NumericWheelAdapter(context, 0, 99, "%02d"));
                fractionWheel.setCurrentItem(fraction, false);
            }
        }

        // Only the whole-degree wheel reports changes, and moving the hundredths wheel does not
        // call onChanged.
        integerWheel.addChangingListener(this);
        this.listener = listener;
        setContentView(contentView);
    }
}
