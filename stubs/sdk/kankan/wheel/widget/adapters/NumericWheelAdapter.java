// Stand-in for the android-wheel library (kankan.wheel): adapter showing the whole numbers
// min..max; item i is min + i.
package kankan.wheel.widget.adapters;

import android.content.Context;

import kankan.wheel.widget.ItemTextAdapter;

public class NumericWheelAdapter extends ItemTextAdapter {

    private final int min;
    private final int max;
    private final String format;

    public NumericWheelAdapter(Context context, int min, int max) {
        this(context, min, max, null);
    }

    /**
     * format is a String.format pattern for one int ("%02d", ".%1$d"); text without a '%' is used
     * as a suffix after the number (the date wheels pass unit words such as a year unit).
     */
    public NumericWheelAdapter(Context context, int min, int max, String format) {
        super(context);
        this.min = min;
        this.max = max;
        this.format = format;
    }

    @Override
    protected int itemCount() {
        return Math.max(0, max - min + 1);
    }

    @Override
    protected CharSequence itemText(int index) {
        int value = min + index;
        if (format == null) {
            return Integer.toString(value);
        }
        if (format.indexOf('%') >= 0) {
            return String.format(format, value);
        }
        return value + format;
    }
}
