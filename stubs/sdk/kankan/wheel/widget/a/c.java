// Stand-in for the android-wheel library (kankan.wheel): adapter over a String array
// (obfuscated kankan.wheel.widget.a.c).
package kankan.wheel.widget.a;

import android.content.Context;

import kankan.wheel.widget.ItemTextAdapter;

public class c extends ItemTextAdapter {

    private final String[] items;

    public c(Context context, String[] items) {
        super(context);
        this.items = items != null ? items : new String[0];
    }

    /** Label index (WheelPickerPopup.setLabelIndex, not called by the app); has no effect here. */
    public void a(int labelIndex) {
    }

    @Override
    protected int itemCount() {
        return items.length;
    }

    @Override
    protected CharSequence itemText(int index) {
        return items[index];
    }
}
