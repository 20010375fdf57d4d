/*
 * Reads the screen size in pixels from the resources' display metrics, which reflect the current
 * configuration, so width and height swap after rotation.
 */
package fake.gps.prolocation.core;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

public class DisplayUtils {

    /** The screen size in pixels. */
    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
