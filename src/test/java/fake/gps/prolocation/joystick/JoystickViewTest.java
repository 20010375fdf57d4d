/*
 * Checks what JoystickView reports while a listener with a repeat argument of 20 is set. A held
 * press reports angle, power and direction over and over, a release reports 0,0,0, and a cancelled
 * press stops repeating. The repeats are posted to the main looper, so the test sleeps and idles
 * that looper to let them run.
 */
package fake.gps.prolocation.joystick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JoystickViewTest {
    /**
     * Each report, recorded as "angle,power,direction".
     */
    private final List<String> calls = new ArrayList<>();
    private JoystickView view;

    private void touch(int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void touchesReportAnglePowerAndDirectionRepeatedlyUntilReleased() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        view = new JoystickView(context);
        // Attached, so that its thread's posts reach the main looper.
        context.getSystemService(WindowManager.class).addView(view,
                new WindowManager.LayoutParams(200, 200, WindowManager.LayoutParams.TYPE_PHONE, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Center (100, 100), ring radius 75.
        view.draw(new Canvas());
        view.setOnMoveListener((angle, power, direction) ->
                calls.add(angle + "," + power + "," + direction), 20);

        // (175, 100) is 75 px right of the centre, on the ring, so it gives angle 90 and power
        // 100.
        touch(MotionEvent.ACTION_DOWN, 175, 100);
        // Polls for up to about one second, idling the looper each time so queued reports are
        // delivered.
        for (int i = 0; i < 100 && calls.size() < 3; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(calls.size() >= 3);
        assertTrue(calls.stream().allMatch("90,100,1"::equals));
        touch(MotionEvent.ACTION_UP, 175, 100);
        // The release must be the last report, with everything at zero.
        assertEquals("0,0,0", calls.get(calls.size() - 1));

        calls.clear();
        // Each press is released at once with no sleep or idle. Exactly two reports per press show
        // that the reports on down and on up come straight from the touch. The angle is 0 for up,
        // 90 for right, -90 for left and 180 for down. 38 px out of a radius of 75 is 50.67 %,
        // which comes out as 50. Points 100 px away are past the ring and give 100.
        for (int[] at : new int[][] {{138, 100}, {100, 0}, {0, 100}, {100, 200}}) {
            touch(MotionEvent.ACTION_DOWN, at[0], at[1]);
            touch(MotionEvent.ACTION_UP, at[0], at[1]);
        }
        assertEquals(Arrays.asList("90,50,1", "0,0,0", "0,100,0", "0,0,0",
                "-90,100,5", "0,0,0", "180,100,7", "0,0,0"), calls);

        // A press that a parent cancels stops repeating too.
        touch(MotionEvent.ACTION_DOWN, 175, 100);
        touch(MotionEvent.ACTION_CANCEL, 175, 100);
        // The first sleep and idle drain any report queued before the cancel. After clearing, a
        // second round must add nothing.
        Thread.sleep(60);
        shadowOf(Looper.getMainLooper()).idle();
        calls.clear();
        Thread.sleep(60);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(calls.isEmpty());
    }
}
