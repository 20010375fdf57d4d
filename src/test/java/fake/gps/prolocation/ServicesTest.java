/*
 * Tests the mock-location and joystick services and the saved settings under Robolectric. A shadow
 * LocationManager records every location pushed to a test provider and can be set to refuse adding
 * one. The services and the tests share Configuration's static fields, so setUp writes every field
 * the tests depend on before each test. Pushes arrive asynchronously, so await polls a condition
 * with short sleeps instead of expecting a result at once.
 */
package fake.gps.prolocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Canvas;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import fake.gps.prolocation.base.Configuration;
import fake.gps.prolocation.services.JoystickService;
import fake.gps.prolocation.services.MockGpsService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServicesTest.Locations.class)
public class ServicesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Implements(LocationManager.class)
    public static class Locations extends ShadowLocationManager {
        /**
         * A copy-on-write list, because the service's pushing thread adds entries while the test
         * thread reads them. It is static so the tests can reach it without the shadow instance,
         * and setUp clears it.
         */
        static final List<String> pushed = new CopyOnWriteArrayList<>();
        static boolean denied;

        @Implementation
        protected void addTestProvider(String name, boolean a, boolean b, boolean c, boolean d,
                boolean e, boolean f, boolean g, int power, int accuracy) {
            if (denied) {
                throw new SecurityException();
            }
        }

        @Implementation
        protected void setTestProviderLocation(String provider, Location l) {
            pushed.add(provider + " " + l.getLatitude() + "," + l.getLongitude());
        }
    }

    @Before
    public void setUp() {
        // Resets the shared statics, because one test saves and reloads them and the services read
        // them. A joystickPosition of (-1, -1) is the case that gives the overlay its default
        // spot.
        Configuration.location = new LatLng(1, 2);
        Configuration.zoom = 15;
        Configuration.speed = 20;
        Configuration.joystickPosition = new Point(-1, -1);
        Configuration.updateInterval = 10;
        Locations.pushed.clear();
        Locations.denied = false;
    }

    /**
     * Tries up to 400 times with 5 ms sleeps, about two seconds, and then asserts, so a condition
     * that never holds fails the test instead of hanging it.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(5);
        }
        assertTrue(done.getAsBoolean());
    }

    private static void touch(View view, int action, float x, float y) {
        // Both times are 0 and the meta state is 0. x and y are in the view's own coordinates,
        // because the event goes straight to the view.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void mockGpsServicePushesTheLocationUntilDestroyed() throws Exception {
        ServiceController<MockGpsService> c = Robolectric.buildService(MockGpsService.class)
                .create().startCommand(0, 1);
        // The first push carries the location set in setUp. After Configuration.location changes,
        // later pushes carry the new value, so the service reads the field again on each push.
        await(() -> Locations.pushed.contains("network 1.0,2.0"));
        Configuration.location = new LatLng(3, 4);
        await(() -> Locations.pushed.contains("network 3.0,4.0"));
        // The service must run in the foreground with a notification and must start
        // JoystickService.
        assertNotNull(shadowOf(c.get()).getLastForegroundNotification());
        String joystick = JoystickService.class.getName();
        assertEquals(joystick, shadowOf(app).getNextStartedService().getComponent().getClassName());
        // After destroy, the first sleep lets a push already under way finish. Two counts taken 50
        // ms apart must then match, which shows pushing has stopped.
        c.destroy();
        Thread.sleep(50);
        int count = Locations.pushed.size();
        Thread.sleep(50);
        assertEquals(count, Locations.pushed.size());
        assertEquals(joystick, shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // With adding the provider refused, create alone must open developer settings and make the
        // service stop itself. No startCommand is needed for this path.
        Locations.denied = true;
        c = Robolectric.buildService(MockGpsService.class).create();
        assertEquals(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS,
                shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(shadowOf(c.get()).isStoppedBySelf());
        c.destroy();
    }

    @Test
    public void joystickOverlayDragsAndMovesTheLocation() {
        ServiceController<JoystickService> c = Robolectric.buildService(JoystickService.class).create();
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(WindowManager.class));
        // This is the service's only window. With joystickPosition at (-1, -1) it sits at the left
        // edge, halfway down: 470 / 2 = 235.
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) wm.getViews().get(0).getLayoutParams();
        // Robolectric's screen is 320 x 470 px.
        assertEquals(new Point(0, 235), new Point(p.x, p.y));
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, p.type);
        c.destroy();
        // Destroying the service must remove its overlay window.
        assertTrue(wm.getViews().isEmpty());

        Configuration.joystickPosition = new Point(30, 40);
        Robolectric.buildService(JoystickService.class).create();
        View overlay = wm.getViews().get(0);
        p = (WindowManager.LayoutParams) overlay.getLayoutParams();
        // A saved position is used as it is.
        assertEquals(new Point(30, 40), new Point(p.x, p.y));
        // The joystick (150 px) sits in a 16 px frame, the drag handle.
        overlay.measure(View.MeasureSpec.makeMeasureSpec(182, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(182, View.MeasureSpec.EXACTLY));
        // The size is 182 = 150 + 2 × 16, so touches inside the first or last 16 px hit the frame.
        overlay.layout(0, 0, 182, 182);
        overlay.draw(new Canvas());
        // The press at (5, 5) lands in the frame, so dragging moves the window. The finger's step
        // of (10, 20) moves the window from (30, 40) to (40, 60).
        touch(overlay, MotionEvent.ACTION_DOWN, 5, 5);
        touch(overlay, MotionEvent.ACTION_MOVE, 15, 25);
        assertEquals(new Point(40, 60), new Point(p.x, p.y));
        // Each move shifts the window by the finger's step since the last event. The step (985,
        // -125) would reach (1025, -65), which is clamped to x = 320 - 182 = 138 and y = 0.
        touch(overlay, MotionEvent.ACTION_MOVE, 1000, -100);
        assertEquals(new Point(138, 0), new Point(p.x, p.y));
        // Back from past the right edge: the window follows the finger at once.
        touch(overlay, MotionEvent.ACTION_MOVE, 990, -100);
        // Releasing the drag must store the window's final spot in Configuration.
        touch(overlay, MotionEvent.ACTION_UP, 990, -100);
        assertEquals(new Point(128, 0), Configuration.joystickPosition);

        // Full deflection up at 20 m/s: 10 m north, saved.
        touch(overlay, MotionEvent.ACTION_DOWN, 91, 26);
        // (91, 26) is straight above the centre at (91, 91), which is the 16 px frame plus half of
        // 150.
        touch(overlay, MotionEvent.ACTION_UP, 91, 26);
        // Loading from storage shows that the move was saved and not only set in memory. 10 m is
        // about 0.0000899 degrees of latitude, at roughly 111 km per degree.
        Configuration.load(app);
        assertEquals(1.0000899, Configuration.location.a, 1e-7);
        // Movement straight north leaves the longitude unchanged.
        assertEquals(2, Configuration.location.b, 1e-9);
        // A press only 15 px above the centre must leave the saved latitude as it was.
        touch(overlay, MotionEvent.ACTION_DOWN, 91, 76);
        touch(overlay, MotionEvent.ACTION_UP, 91, 76);
        assertEquals(1.0000899, Configuration.location.a, 1e-7);
    }

    @Test
    public void savedSettingsAreReadBackWhenTheAppStarts() {
        // Saves values that differ from setUp's. setUp then overwrites the statics, so only
        // loading at app start can bring the saved values back.
        Configuration.location = new LatLng(3, 4);
        Configuration.zoom = 7;
        Configuration.speed = 9;
        Configuration.joystickPosition = new Point(5, 6);
        Configuration.save(app);
        setUp();
        app.onCreate();
        assertEquals(3, Configuration.location.a, 0);
        assertEquals(4, Configuration.location.b, 0);
        assertEquals(7, Configuration.zoom, 0);
        assertEquals(9, Configuration.speed);
        assertEquals(new Point(5, 6), Configuration.joystickPosition);
    }
}
