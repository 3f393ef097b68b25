// Stand-in for the android-wheel library (kankan.wheel): common base of the stand-in adapters
// (NumericWheelAdapter, ArrayWheelAdapter) so WheelView can take any of them. Not named by the app.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.TextView;

public abstract class ItemTextAdapter {

    protected final Context context;

    protected ItemTextAdapter(Context context) {
        this.context = context;
    }

    /** Number of items. */
    protected abstract int itemCount();

    /** Text of the item at index (0-based). */
    protected abstract CharSequence itemText(int index);

    /** Styles the view an item is drawn with; subclasses may change it. */
    protected void configureTextView(TextView view) {
        view.setTextColor(0xFF333333);
        view.setTextSize(20);
        view.setTypeface(Typeface.DEFAULT_BOLD);
        view.setGravity(Gravity.CENTER);
        view.setMaxLines(1);
        view.setPadding(0, 0, 0, 0);
    }
}
