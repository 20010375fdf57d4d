/*
 * Shows a draggable joystick overlay on top of other apps and moves the shared
 * Configuration.location each time the joystick reports a strong enough push. Each move stores the
 * stick angle in bearing, derives a step from Configuration.speed and saves the new position,
 * which MockGpsService then reads on its own timer. The overlay's last dropped position is also
 * kept in Configuration so it reopens in the same place.
 */
package fake.gps.prolocation.services;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.google.android.gms.maps.model.LatLng;

import fake.gps.prolocation.R;
import fake.gps.prolocation.base.Configuration;
import fake.gps.prolocation.base.ExternalLinks;
import fake.gps.prolocation.core.DisplayUtils;
import fake.gps.prolocation.core.DragHelper;
import fake.gps.prolocation.joystick.JoystickListener;
import fake.gps.prolocation.joystick.JoystickView;

public class JoystickService extends Service {

    private View overlayView;
    private WindowManager windowManager;

    /**
     * Last stick angle, set just before moveLocation so the step goes in the current direction.
     */
    private int bearing;

    private void moveLocation() {
        LatLng location = Configuration.location;
        try {
            // The step is the configured speed divided by 2000, so a speed of 20 gives a distance
            // of 0.01 per joystick event.
            double distance = Configuration.speed / 2000.F;
            LatLng newLatLng = ExternalLinks.offsetLocation(location.a, location.b, bearing, distance);
            Configuration.location = newLatLng;
            // Saving right away lets the new position outlive the service and be read on the next
            // start.
            Configuration.save(this);
        } catch (Exception e) {
            return;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Retrieve display parameters from Context.
        final Point display = DisplayUtils.getScreenSize(this);

        // Create the view floating on top of all views.
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.START | Gravity.TOP;
        // A stored value of -1 means no position has been saved yet, so the overlay defaults to
        // the left edge.
        params.x = Configuration.joystickPosition.x == -1 ? 0 : Configuration.joystickPosition.x;
        // With no saved y, the overlay starts at half the screen height, e.g. 960 on a
        // 1920-pixel-tall screen.
        params.y = Configuration.joystickPosition.y == -1 ? display.y / 2 : Configuration.joystickPosition.y;

        // Init all view components.
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        overlayView = inflater.inflate(R.layout.joystick, null);
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        // Add the view to the window manager.
        windowManager.addView(overlayView, params);

        // Let the overlay be dragged and save where it was dropped.
        overlayView.setOnTouchListener(
                DragHelper.createDragListener(overlayView, new DragHelper.DragEndListener() {
                    @Override
                    public void onDragEnd(int x, int y) {
                        Configuration.joystickPosition = new Point(x, y);
                        Configuration.save(JoystickService.this);
                    }
                })
        );
        final JoystickView joystickView = overlayView.findViewById(R.id.joystickView);
        joystickView.setOnMoveListener(new JoystickListener() {
            @Override
            public void onMove(int angle, int strength, int direction) {
                // Small deflections are ignored: only a strength above 30 moves the location, so a
                // strength of exactly 30 does nothing.
                if (strength > 30) {
                    bearing = angle;
                    moveLocation();
                }
            }
        }, Configuration.updateInterval);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The null check avoids calling removeView when no overlay is attached, and the field is
        // cleared after removal.
        if (overlayView != null) {
            windowManager.removeView(overlayView);
        }

        overlayView = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service if it is killed.
        return START_STICKY;
    }
}
