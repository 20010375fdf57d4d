/*
 * Loads the preferences resource and, each time r() runs, attaches click handlers to three
 * preferences looked up by key: speed, clean_history and open_location_settings. The speed entry
 * edits Configuration.speed through a NumberPicker dialog and passes the new formatted value back
 * to the preference. The history entry clears HistoryDatabase after a yes or no dialog, and the
 * last entry opens the system location settings. Each handler records an analytics event and
 * returns true.
 */
package fake.gps.prolocation.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.d;
import android.support.v7.preference.Preference;
import android.support.v7.preference.e;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import fake.gps.prolocation.R;
import fake.gps.prolocation.analytics.AnalyticsEvent;
import fake.gps.prolocation.base.Configuration;
import fake.gps.prolocation.base.HistoryDatabase;
import fake.gps.prolocation.core.AdHelper;

import java.util.Locale;

/**
 * The settings fragment
 */
public class SettingsFragment extends e {

    /**
     * Taken from the view during setup and null before that; the dialogs and the picker built in
     * the handlers use it.
     */
    private Context context;

    /**
     * Converts m/s to km/h by multiplying by 3.6, so 5 gives "5 m/s | 18.0 km/h"; Locale.US keeps
     * the decimal separator a dot.
     */
    private static String formatSpeed(int speed) {
        return String.format(Locale.US, "%d m/s | %.1f km/h", speed, speed * 3.6d);
    }

    @Override
    public void a(Bundle savedInstanceState, String rootKey) {
        // load the settings from the XML resource file
        e(R.xml.preferences);
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        context = view.getContext();
    }

    @Override
    public void r() {
        super.r();

        // show the current joystick speed as summary
        Preference speedPreference = a((CharSequence)"speed");
        speedPreference.a(formatSpeed(Configuration.speed));
        speedPreference.a(preference -> {
            // use a number picker to choose the speed
            NumberPicker picker = new NumberPicker(context);
            // Limits the choice to 1 through 25 m/s, where the top value reads "25 m/s | 90.0
            // km/h".
            picker.setMinValue(1);
            picker.setMaxValue(25);
            picker.setValue(Configuration.speed);

            FrameLayout layout = new FrameLayout(context);
            layout.addView(picker, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            new d.a(context)
                    .a(preference.w() + " (m/s)")
                    .b(layout)
                    .a(android.R.string.ok, (dialog, which) -> {
                        // set the speed and save it in the preferences
                        Configuration.speed = picker.getValue();
                        // The value is saved and the preference updated only on OK; cancel leaves
                        // Configuration.speed unchanged.
                        Configuration.save(context);
                        speedPreference.a(formatSpeed(Configuration.speed));
                    })
                    .b(android.R.string.cancel, null)
                    .c();
            // track in analytics
            AdHelper.trackEvent(AnalyticsEvent.SETTINGS_JOYSTICK_SPEED_CLICKED);

            return true;
        });

        // the delete history button
        a((CharSequence)"clean_history").a(preference -> {
            // The history is cleared only after the user confirms, but the analytics event is sent
            // as soon as the dialog opens, whatever the answer.
            new d.a(context)
                    .a(preference.w())
                    .b(R.string.dialog_delete_message)
                    .a(android.R.string.yes, (dialog, which) ->
                            HistoryDatabase.getInstance(context).clear())
                    .b(android.R.string.no, null)
                    .c();
            AdHelper.trackEvent(AnalyticsEvent.SETTINGS_DELETE_HISTORY_CLICKED);
            return true;
        });

        // the open location settings button
        a((CharSequence)"open_location_settings").a(preference -> {
            // If no activity handles the location settings action, the exception is caught, and
            // the click is still tracked and reported as handled.
            try {
                // navigate to the location settings activity
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                a(intent);
            } catch (ActivityNotFoundException anf) {
                // ignore if location settings don't exist
            }
            AdHelper.trackEvent(AnalyticsEvent.SETTINGS_OPEN_LOCATION_SETTINGS_CLICKED);
            return true;
        });
    }
}
