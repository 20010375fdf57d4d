/*
 * Declares the callback through which a joystick reports its knob's angle, power and direction.
 */
package fake.gps.prolocation.joystick;

public interface JoystickListener {

    void onMove(int angle, int power, int direction);
}
