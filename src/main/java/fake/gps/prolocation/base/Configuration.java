/*
 * Settings stay at the defaults below until load runs. Location, zoom, speed and the joystick
 * position are stored in the "configuration" preferences file. updateInterval is never stored, so
 * every process starts with 500. No locking guards the fields.
 */
package fake.gps.prolocation.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;

/**
 * The settings every screen and service shares. They live in static fields; save writes them to
 * the shared preferences, and load reads them back when the app process starts.
 */
public class Configuration {
    public static LatLng location = new LatLng(48.8583701, 2.2944813);
    public static float zoom = 15f;
    /** The joystick speed in m/s. */
    public static int speed = 5;
    /** The joystick overlay's position; -1, -1 when none is saved. */
    public static Point joystickPosition = new Point(-1, -1);
    /** The interval between two location updates in ms. */
    public static long updateInterval = 500;

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("configuration", Context.MODE_PRIVATE);
    }

    public static void save(Context context) {
        // Doubles are stored as raw long bits because SharedPreferences has no double type and a
        // float would lose precision; load reverses this. apply returns before the write reaches
        // disk.
        preferences(context).edit()
                .putLong("latitude", Double.doubleToLongBits(location.a))
                .putLong("longitude", Double.doubleToLongBits(location.b))
                .putFloat("zoom", zoom)
                .putInt("speed", speed)
                .putInt("joystick_x", joystickPosition.x)
                .putInt("joystick_y", joystickPosition.y)
                .apply();
    }

    public static void load(Context context) {
        SharedPreferences preferences = preferences(context);
        // Only latitude is checked because save always writes both coordinates together.
        if (preferences.contains("latitude")) {
            location = new LatLng(Double.longBitsToDouble(preferences.getLong("latitude", 0)),
                    Double.longBitsToDouble(preferences.getLong("longitude", 0)));
        }
        // Each getter falls back to the current field value, so a missing key keeps the default.
        zoom = preferences.getFloat("zoom", zoom);
        speed = preferences.getInt("speed", speed);
        // On a fresh install the fallbacks return -1, -1, the "none saved" marker.
        joystickPosition = new Point(preferences.getInt("joystick_x", joystickPosition.x),
                preferences.getInt("joystick_y", joystickPosition.y));
    }
}
