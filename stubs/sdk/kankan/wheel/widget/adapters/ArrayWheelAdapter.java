// Stand-in for the android-wheel library (kankan.wheel): adapter over a String array (the library's
// is generic over the item type). Its a(int) is an obfuscated method whose library name is unknown.
package kankan.wheel.widget.adapters;

import android.content.Context;

import kankan.wheel.widget.ItemTextAdapter;

public class ArrayWheelAdapter extends ItemTextAdapter {

    private final String[] items;

    public ArrayWheelAdapter(Context context, String[] items) {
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
