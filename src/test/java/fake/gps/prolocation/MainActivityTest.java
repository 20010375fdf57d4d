package fake.gps.prolocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fake.gps.prolocation.activities.MainActivity;
import fake.gps.prolocation.fragment.MapFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsTheMapScreenWithTheAppTitleAndTheBanner() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Pro Location", activity.getTitle().toString());
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.frame) instanceof MapFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ad_view).getVisibility());
    }
}
