// Stand-in for the android-wheel library (kankan.wheel): the wheel-changed listener
// (obfuscated kankan.wheel.widget.b).
package kankan.wheel.widget;

public interface b {

    /** The wheel's current item changed to newValue (0-based index). */
    void a(WheelView wheel, int newValue);
}
