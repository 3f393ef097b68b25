// Stand-in for the android-wheel library (kankan.wheel): the wheel-changed listener. The library's
// onChanged also passes the old value; this stand-in passes only the new one.
package kankan.wheel.widget;

public interface OnWheelChangedListener {

    /** The wheel's current item changed to newValue (0-based index). */
    void onChanged(WheelView wheel, int newValue);
}
