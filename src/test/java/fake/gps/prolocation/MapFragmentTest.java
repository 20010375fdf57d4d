/*
 * End-to-end tests of the map screen. The geocoder is replaced by a shadow, and services, app ops
 * and overlay permission are faked to walk through the resume checks, map setup, teleporting, the
 * stop button, address search and the rate dialog. relaunch runs pause through resume on the same
 * activity, so onResume checks run again. idle and waitFor let posted and background work finish
 * before assertions.
 */
package fake.gps.prolocation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toolbar;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.b;
import com.google.android.gms.maps.c;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import fake.gps.prolocation.activities.MainActivity;
import fake.gps.prolocation.base.Configuration;
import fake.gps.prolocation.base.HistoryDatabase;
import fake.gps.prolocation.base.MapLocationSource;
import fake.gps.prolocation.core.AdHelper;
import fake.gps.prolocation.services.MockGpsService;

import java.time.Duration;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.LongSupplier;

/**
 * The shadow replaces the platform Geocoder in every test of this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapFragmentTest.GeocoderAnswers.class)
public class MapFragmentTest {
    private static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION };

    /** The host's geocoder: answers with the given addresses and records the queries. */
    @Implements(Geocoder.class)
    public static class GeocoderAnswers {
        /**
         * Copy-on-write because the search thread adds entries while the test thread reads them.
         */
        static final List<String> queries = new CopyOnWriteArrayList<>();
        /**
         * Static and shared, so a test sets it before triggering a search.
         */
        static List<Address> answer = List.of();

        @Implementation
        protected static boolean isPresent() {
            // Reporting a geocoder as present makes the screen use it for search.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocationName(String name, int maxResults) {
            // A query is recorded as its text, a space, and the result limit.
            queries.add(name + " " + maxResults);
            return answer;
        }
    }

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // The ad counter is reset so the interstitial fires exactly on the seventh teleport.
        ReflectionHelpers.setStaticField(AdHelper.class, "interstitialCounter", 0L);
        ReflectionHelpers.setStaticField(HistoryDatabase.class, "instance", null);
        GeocoderAnswers.queries.clear();
        // A fixed start camera, because an earlier test may have moved the static location or
        // zoom.
        Configuration.location = new LatLng(48.85, 2.29);
        Configuration.zoom = 15f;
    }

    private void launch(boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        }
        // The overlay flag is always set, so false denies it explicitly as well.
        ShadowSettings.setCanDrawOverlays(granted);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void relaunch() {
        // Counts as another launch for the rate dialog without creating a new activity.
        controller.pause().stop().start().resume();
        idle();
    }

    private c map() {
        c[] map = new c[1];
        ((SupportMapFragment) activity.getFragmentManager().findFragmentById(R.id.frame)
                .getChildFragmentManager().findFragmentById(R.id.map)).a(m -> map[0] = m);
        return map[0];
    }

    private void mockServiceRunning(boolean running) {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(activity, MockGpsService.class);
        // isMockServiceRunning scans this list by class name, so an empty list means stopped.
        shadowOf(activity.getSystemService(ActivityManager.class)).setServices(running ? List.of(info) : List.of());
    }

    private AlertDialog showingDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The latest dialog may have been dismissed already, so only one still showing counts.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private void press(int button) {
        showingDialog().getButton(button).performClick();
        idle();
    }

    /** Waits for the search thread, without moving the clock. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Real time is used because the lookup runs on another thread. Idling runs only due tasks
        // and never advances the looper clock.
        long end = System.currentTimeMillis() + 3000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void resumeChecksLocationPermissionsThenOverlayThenMockSettings() {
        launch(false);
        // Missing location permission comes first. Positive requests both permissions.
        assertEquals("Location permission", shadowOf(showingDialog()).getTitle());
        press(DialogInterface.BUTTON_POSITIVE);
        assertArrayEquals(PERMISSIONS, shadowOf(activity).getNextStartedActivity()
                .getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"));
        relaunch();
        // Neutral opens this app's details settings page.
        press(DialogInterface.BUTTON_NEUTRAL);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:fake.gps.prolocation", details.getDataString());
        relaunch();
        // Negative finishes the activity.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        relaunch();
        // With location granted, the overlay check comes next, started for result with request
        // code 2.
        assertEquals("Overlay permission", shadowOf(showingDialog()).getTitle());
        press(DialogInterface.BUTTON_POSITIVE);
        Intent overlay = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        assertEquals(2, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        ShadowSettings.setCanDrawOverlays(true);
        // With the overlay allowed but the mock op errored, no dialog appears and the developer
        // settings open instead.
        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MOCK_LOCATION,
                Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ERRORED);
        relaunch();
        assertNull(showingDialog());
        assertEquals(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());

        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MOCK_LOCATION,
                Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Once every check passes, no settings screen starts and the rate dialog can appear.
        relaunch();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Rate this app", shadowOf(showingDialog()).getTitle());
    }

    @Test
    public void mapStartsAtTheSavedCameraWithStyleAndSavesTheZoomWhenIdle() {
        launch(true);
        c map = map();
        assertTrue(map.style.json.contains("featureType"));
        // The camera target is the very LatLng object held in Configuration.
        assertSame(Configuration.location, map.a().target);
        assertEquals(15f, map.a().zoom, 0);
        assertTrue(map.myLocationEnabled);
        // No location source is set until the mock service is running.
        assertNull(map.locationSource);
        mockServiceRunning(true);
        relaunch();
        assertSame(MapLocationSource.getInstance(), map.locationSource);

        // Moving to zoom 9 and firing the idle listener should persist the zoom. Zeroing it and
        // reloading proves it was saved and not only kept in memory.
        map.a(b.a(new LatLng(1, 2), 9f));
        map.cameraIdleListener.a();
        Configuration.zoom = 0;
        Configuration.load(activity);
        assertEquals(9f, Configuration.zoom, 0);
    }

    @Test
    public void tappingTheMapThenTheInfoWindowTeleports() {
        launch(true);
        c map = map();
        map.mapClickListener.a(new LatLng(1, 1));
        // A second tap replaces the first marker instead of adding one.
        map.mapClickListener.a(new LatLng(52.52, 13.405));
        assertEquals(1, map.markers.size());
        Marker marker = map.markers.get(0);
        assertEquals("Click to teleport here", marker.options.title);
        assertEquals("52.5200000, 13.4050000", marker.options.snippet);
        assertTrue(marker.infoWindowShown);

        // The Ads log must stay empty before each of the first seven clicks and hold one entry
        // after the seventh.
        for (int teleport = 1; teleport <= 7; teleport++) {
            assertTrue(ShadowLog.getLogsForTag("Ads").isEmpty());
            map.infoWindowClickListener.a(marker);
        }
        assertEquals(1, ShadowLog.getLogsForTag("Ads").size());
        // Nulling the location and reloading proves the teleport was persisted.
        Configuration.location = null;
        Configuration.load(activity);
        assertEquals(52.52, Configuration.location.a, 0);
        assertEquals("52.5200000, 13.4050000", HistoryDatabase.getInstance(activity).getItems().get(0).getTitle());
        assertEquals(MockGpsService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        assertSame(MapLocationSource.getInstance(), map.locationSource);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fab).getVisibility());
    }

    @Test
    public void stopButtonStopsTheServiceAndTheLocationSource() {
        launch(false);
        // Without location permission there is no map yet, but the running service still shows the
        // stop button.
        mockServiceRunning(true);
        relaunch();
        View fab = activity.findViewById(R.id.fab);
        // Without location permission there is no map yet; the button still stops the service.
        fab.performClick();
        assertEquals(MockGpsService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertEquals(View.GONE, fab.getVisibility());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // The faked service still reports as running, so the relaunch attaches the location
        // source.
        relaunch();
        c map = map();
        Configuration.location = new LatLng(10, 20);
        // After one interval the source has delivered the new static location to the map.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Configuration.updateInterval));
        assertEquals(10, map.myLocation.getLatitude(), 0);

        assertEquals(View.VISIBLE, fab.getVisibility());
        fab.performClick();
        assertEquals(MockGpsService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertNull(map.locationSource);
        assertEquals(View.GONE, fab.getVisibility());
        Configuration.location = new LatLng(30, 40);
        // After the stop, three intervals pass and no update arrives, so the earlier 10 remains.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3 * Configuration.updateInterval));
        assertEquals(10, map.myLocation.getLatitude(), 0);

        mockServiceRunning(false);
        relaunch();
        // With the service gone, resume keeps the button hidden.
        assertEquals(View.GONE, fab.getVisibility());
    }

    /**
     * Two address lines give AddressCursor a first line and a second line.
     */
    private static Address address(String first, String second, double latitude, double longitude) {
        Address address = new Address(Locale.US);
        address.setAddressLine(0, first);
        address.setAddressLine(1, second);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        return address;
    }

    @Test
    public void searchSuggestsAddressesAndMovesTheMarkerToTheChosenOne() throws Exception {
        launch(true);
        MenuItem item = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search);
        item.expandActionView();
        SearchView search = (SearchView) item.getActionView();
        GeocoderAnswers.answer = List.of(address("Alexanderplatz", "10178 Berlin", 52.5219, 13.4132),
                address("Brandenburger Tor", "10117 Berlin", 52.5163, 13.3777));
        search.setQuery("Berlin", false);
        // At 740 ms of looper time and after a short real pause, no lookup has started. At 750 ms
        // it has, with a result limit of 20.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(740));
        Thread.sleep(100);
        assertTrue(GeocoderAnswers.queries.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        waitFor(() -> search.getSuggestionsAdapter().getCount() == 2);
        assertEquals(List.of("Berlin 20"), GeocoderAnswers.queries);
        View row = search.getSuggestionsAdapter().getView(1, null, new FrameLayout(activity));
        assertEquals("Brandenburger Tor", ((TextView) row.findViewById(R.id.first)).getText().toString());
        assertEquals("10117 Berlin", ((TextView) row.findViewById(R.id.second)).getText().toString());

        GeocoderAnswers.answer = List.of();
        // The test expects the earlier two suggestions still listed right after an empty lookup.
        search.setQuery("Nowhere", true);
        waitFor(() -> GeocoderAnswers.queries.contains("Nowhere 20"));
        assertEquals(2, search.getSuggestionsAdapter().getCount());

        AutoCompleteTextView text = search.findViewById(
                Resources.getSystem().getIdentifier("search_src_text", "id", "android"));
        // Choosing suggestion 1 moves the marker to that address's coordinates and collapses the
        // search view.
        text.getOnItemClickListener().onItemClick(null, null, 1, 1);
        Marker marker = map().markers.get(0);
        assertEquals(52.5163, marker.a().a, 0);
        assertEquals(13.3777, marker.a().b, 0);
        assertFalse(item.isActionViewExpanded());

        // A menu made again, as after rotation, starts no further lookup thread.
        LongSupplier lookupThreads = () -> Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getName().startsWith("prolocation-")).count();
        long threads = lookupThreads.getAsLong();
        activity.invalidateOptionsMenu();
        idle();
        assertEquals(threads, lookupThreads.getAsLong());
    }

    /**
     * Counting the launch just before the call, the dialog appears on the third launch.
     */
    private void answerRateDialogAfterThreeLaunches(int button) {
        assertNull(showingDialog());
        relaunch();
        assertNull(showingDialog());
        relaunch();
        assertEquals("Rate this app", shadowOf(showingDialog()).getTitle());
        press(button);
    }

    private boolean tracked(String event) {
        // Tracker messages carry a prefix, so only the ending is matched.
        return ShadowLog.getLogsForTag("Tracker").stream().anyMatch(log -> log.msg.endsWith(event));
    }

    @Test
    public void rateDialogAsksAfterLaunchesAndLaterAsksAgainButNoStopsIt() {
        launch(true);
        // Cancel postpones the dialog until three more launches. No stops it for good.
        answerRateDialogAfterThreeLaunches(DialogInterface.BUTTON_NEUTRAL);
        assertTrue(tracked("rate_app_dialog | cancel_button_clicked"));
        relaunch();
        answerRateDialogAfterThreeLaunches(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(tracked("rate_app_dialog | no_button_clicked"));
        relaunch();
        relaunch();
        relaunch();
        assertNull(showingDialog());
    }

    @Test
    public void rateDialogRateOpensTheStorePageAndStopsIt() {
        launch(true);
        // Yes opens the store page and stops the dialog from coming back.
        answerRateDialogAfterThreeLaunches(DialogInterface.BUTTON_POSITIVE);
        assertTrue(tracked("rate_app_dialog | yes_button_clicked"));
        assertEquals("market://details?id=fake.gps.prolocation",
                shadowOf(activity).getNextStartedActivity().getDataString());
        relaunch();
        relaunch();
        relaunch();
        assertNull(showingDialog());
    }
}
