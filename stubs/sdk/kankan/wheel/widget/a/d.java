// Stand-in for the android-wheel library (kankan.wheel): obfuscated name of the numeric adapter;
// same as adapters.NumericWheelAdapter.
package kankan.wheel.widget.a;

import android.content.Context;

import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class d extends NumericWheelAdapter {

    public d(Context context, int min, int max) {
        super(context, min, max);
    }

    public d(Context context, int min, int max, String format) {
        super(context, min, max, format);
    }
}
