/*
 * Drives the History and Settings screens of MainActivity through the navigation drawer. The
 * helpers open a screen, read row text from fresh adapter views, tap rows to get the dialog they
 * raise, and press dialog buttons, idling the main looper after each step so posted work
 * completes. The assertions check both the list views and the database.
 */
package fake.gps.prolocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.c.j;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.c;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import fake.gps.prolocation.activities.MainActivity;
import fake.gps.prolocation.base.Configuration;
import fake.gps.prolocation.base.HistoryDatabase;

@RunWith(RobolectricTestRunner.class)
public class HistorySettingsTest {
    private MainActivity activity;
    private ListView list;

    @Before
    public void setUp() {
        // The singletons outlive a single test, so they are cleared to avoid reusing a helper
        // bound to an earlier test's context.
        ReflectionHelpers.setStaticField(HistoryDatabase.class, "instance", null);
        ReflectionHelpers.setStaticField(j.class, "instance", null);
        // Location and overlay access are granted up front so the main screen raises no permission
        // dialog over the lists.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowSettings.setCanDrawOverlays(true);
        // The speed is static and survives between tests, so the "5 m/s" expectation needs this
        // reset.
        Configuration.speed = 5;
    }

    /**
     * Drawer rows: 1 opens History, 2 opens Settings.
     */
    private void open(int drawerRow) {
        activity = Robolectric.setupActivity(MainActivity.class);
        ((NavigationView) activity.findViewById(R.id.nav_view)).getChildAt(drawerRow).performClick();
        // Lets the posted fragment transaction finish so the new screen's list exists.
        shadowOf(Looper.getMainLooper()).idle();
        list = (ListView) activity.getFragmentManager().findFragmentById(R.id.frame).getView()
                .findViewById(android.R.id.list);
    }

    /**
     * Builds a new row view each time, so it reflects the adapter's current data.
     */
    private String text(int position, int textId) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(textId)).getText().toString();
    }

    /**
     * Returns the latest dialog, which may be an older one if this tap showed none.
     */
    private AlertDialog tap(int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void historyListsTeleportsNewestFirstDeletesRowsAndOpensTheMapAtARow() {
        HistoryDatabase.addLocation(RuntimeEnvironment.getApplication(), new LatLng(52.52, 13.405));
        // The second insert is newer, so it is expected to appear first.
        HistoryDatabase.addLocation(RuntimeEnvironment.getApplication(), new LatLng(48.8566, 2.3522));
        open(1);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("48.8566000, 2.3522000", text(0, R.id.first));
        assertEquals("52.5200000, 13.4050000", text(1, R.id.first));
        // Date formats depend on the locale, so the subtitle is only checked for a digit.
        assertTrue(text(1, R.id.second).matches(".*\\d.*"));

        // The delete button on row 0 removes the newer row from both the adapter and the database.
        list.getAdapter().getView(0, null, list).findViewById(R.id.delete).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, HistoryDatabase.getInstance(activity).getItems().size());

        // Tapping the remaining row is expected to switch to the map screen with a marker and
        // camera on that row.
        tap(0);
        c[] map = new c[1];
        ((SupportMapFragment) activity.getFragmentManager().findFragmentById(R.id.frame)
                .getChildFragmentManager().findFragmentById(R.id.map)).a(m -> map[0] = m);
        assertEquals("Pro Location", activity.getTitle().toString());
        assertEquals("52.5200000, 13.4050000", map[0].markers.get(0).options.snippet);
        assertEquals(52.52, map[0].a().target.a, 0);
    }

    @Test
    public void settingsPickSpeedOnOkOnlyDeleteHistoryOnYesAndOpenLocationSettings() {
        HistoryDatabase.addLocation(RuntimeEnvironment.getApplication(), new LatLng(1, 2));
        open(2);
        // km/h is m/s × 3.6: 5 gives 18.0, and 12 later gives 43.2.
        assertEquals("5 m/s | 18.0 km/h", text(0, android.R.id.text2));

        AlertDialog picker = tap(0);
        ((NumberPicker) ((ViewGroup) shadowOf(picker).getView()).getChildAt(0)).setValue(12);
        // Cancel must leave the static speed untouched even though the picker value changed.
        press(picker, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(5, Configuration.speed);
        picker = tap(0);
        ((NumberPicker) ((ViewGroup) shadowOf(picker).getView()).getChildAt(0)).setValue(12);
        press(picker, DialogInterface.BUTTON_POSITIVE);
        assertEquals(12, Configuration.speed);
        assertEquals("12 m/s | 43.2 km/h", text(0, android.R.id.text2));

        // Clearing history needs a confirmation: No keeps the single row and Yes empties the
        // table.
        press(tap(1), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, HistoryDatabase.getInstance(activity).getItems().size());
        press(tap(1), DialogInterface.BUTTON_POSITIVE);
        assertTrue(HistoryDatabase.getInstance(activity).getItems().isEmpty());

        // The third row opens the system location source settings.
        tap(2);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
