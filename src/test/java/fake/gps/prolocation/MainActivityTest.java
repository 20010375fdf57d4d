/*
 * Checks MainActivity's navigation: the default map screen, drawer switching with its back stack,
 * drawer links that start other apps, banner rebuilding on rotation, and event logging before and
 * after analytics is ready. Each test builds a resumed activity, and tapDrawer opens the drawer
 * from the toolbar the way a user would.
 */
package fake.gps.prolocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import fake.gps.prolocation.activities.MainActivity;
import fake.gps.prolocation.core.AdHelper;
import fake.gps.prolocation.fragment.HistoryFragment;
import fake.gps.prolocation.fragment.MapFragment;
import fake.gps.prolocation.fragment.SettingsFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private DrawerLayout drawer;

    @Before
    public void setUp() {
        // The tracker is cleared so a test can check it gets created, and so the first event is
        // logged as not initialized.
        ReflectionHelpers.setStaticField(AdHelper.class, "tracker", null);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        drawer = activity.findViewById(R.id.drawer_layout);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a drawer row, as a user does after opening the drawer from the toolbar button. */
    private void tapDrawer(int row) {
        ViewGroup toolbar = activity.findViewById(R.id.toolbar);
        // Every ImageButton child is clicked. The navigation button is expected to be among them
        // and to open the drawer.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(drawer.g(Gravity.START));
        ((NavigationView) activity.findViewById(R.id.nav_view)).getChildAt(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(drawer.g(Gravity.START));
    }

    /**
     * A screen counts as shown only when the fragment in R.id.frame, the title and the checked
     * drawer item all agree.
     */
    private void assertScreen(Class<?> screen, String title, int item) {
        assertTrue(screen.isInstance(activity.getFragmentManager().findFragmentById(R.id.frame)));
        assertEquals(title, activity.getTitle().toString());
        assertTrue(((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(item).isChecked());
    }

    @Test
    public void startShowsTheMapScreenWithTheAppTitleAndTheBanner() {
        assertScreen(MapFragment.class, "Pro Location", R.id.nav_map);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ad_view).getVisibility());
        assertNotNull(ReflectionHelpers.getStaticField(AdHelper.class, "tracker"));
        assertNotNull(ReflectionHelpers.getStaticField(AdHelper.class, "interstitial"));
    }

    @Test
    public void drawerSwitchesScreensAndBackReturnsThroughThem() {
        tapDrawer(1);
        assertScreen(HistoryFragment.class, "History", R.id.nav_history);
        tapDrawer(2);
        assertScreen(SettingsFragment.class, "Settings", R.id.nav_settings);
        tapDrawer(0);
        tapDrawer(0);
        assertScreen(MapFragment.class, "Pro Location", R.id.nav_map);

        // With the drawer open, Back only closes it and leaves the screen unchanged.
        drawer.setDrawerOpen(true);
        activity.onBackPressed();
        assertFalse(drawer.g(Gravity.START));
        assertScreen(MapFragment.class, "Pro Location", R.id.nav_map);

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertScreen(SettingsFragment.class, "Settings", R.id.nav_settings);
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertScreen(HistoryFragment.class, "History", R.id.nav_history);
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertScreen(MapFragment.class, "Pro Location", R.id.nav_map);
        // The activity must still be open here, so that the next Back is the one that finishes it.
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void drawerLinksStartTheirIntents() {
        tapDrawer(3);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=fake.gps.prolocation", rate.getDataString());
        tapDrawer(4);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(Intent.ACTION_SEND, share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
        tapDrawer(5);
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("market://search?q="));
    }

    @Test
    public void rotationRebuildsTheBannerWithTheSameIdAndLayout() {
        View banner = activity.findViewById(R.id.ad_view);
        RuntimeEnvironment.setQualifiers("+land");
        // controller.get() is expected to stay the same object, so the activity handles the change
        // itself instead of being recreated. Only the banner view is replaced, and it keeps the
        // same layout params.
        controller.configurationChange();
        View rebuilt = activity.findViewById(R.id.ad_view);
        assertNotSame(banner, rebuilt);
        assertSame(banner.getLayoutParams(), rebuilt.getLayoutParams());
        assertSame(controller.get(), activity);
        assertEquals(View.VISIBLE, rebuilt.getVisibility());
    }

    @Test
    public void eventsGoThroughTheTrackerOnceAnalyticsIsInitialized() {
        // The first event comes from startup, before the tracker exists, so it goes to the
        // Analytics log. Later events go through the Tracker tag.
        assertEquals("Event tracking not initialized [menu | map_clicked]",
                ShadowLog.getLogsForTag("Analytics").get(0).msg);
        tapDrawer(1);
        assertEquals("tracker-placeholder menu | history_clicked", ShadowLog.getLogsForTag("Tracker").get(0).msg);
    }
}
