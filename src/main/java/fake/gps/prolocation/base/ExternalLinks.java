/*
 * Stateless static helpers used by the screens and the mock service. They start store, share and
 * settings activities, check whether this app may mock locations, find and control the service,
 * build its notification, and compute a destination point. Only the thread counter is shared
 * between calls.
 */
package fake.gps.prolocation.base;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import com.google.android.gms.maps.model.LatLng;

import fake.gps.prolocation.R;
import fake.gps.prolocation.activities.MainActivity;
import fake.gps.prolocation.services.MockGpsService;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Intents to other apps and settings screens, service helpers and location math.
 */
public class ExternalLinks {
    /**
     * Store details URI prefix. The package name completes it in rateApp and shareApp.
     */
    private static final String STORE_PAGE = "market://details?id=";
    private static final double EARTH_RADIUS_KM = 6371.0;
    /**
     * Atomic, so names stay unique even when threads are started from several threads at once.
     */
    private static final AtomicInteger threadCount = new AtomicInteger();

    public static void rateApp(Context context) {
        // rateApp, shareApp and showMoreApps add no NEW_TASK flag, so they expect an Activity
        // context.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE + context.getPackageName())));
    }

    public static void shareApp(Context context) {
        Intent share = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name))
                .putExtra(Intent.EXTRA_TEXT, STORE_PAGE + context.getPackageName());
        // The chooser wraps the send intent, so the outer intent's action is ACTION_CHOOSER and
        // the send intent travels in EXTRA_INTENT.
        context.startActivity(Intent.createChooser(share, context.getString(R.string.app_name)));
    }

    public static void showMoreApps(Context context) {
        // The app name is URI-encoded so spaces and symbols survive inside the search query.
        context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://search?q=" + Uri.encode(context.getString(R.string.app_name)))));
    }

    /** A new name for a background thread. */
    public static String getThreadName() {
        // Counting starts at 1, so the first name ends in "-1". The prefix lets tests count these
        // threads.
        return "prolocation-" + threadCount.incrementAndGet();
    }

    /** Whether this app may set mock locations. */
    @SuppressWarnings("deprecation")
    public static boolean isMockLocationEnabled(Context context) {
        // From Android M on, the per-app mock location op decides. Earlier versions use the global
        // secure setting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            // checkOpNoThrow returns a mode instead of throwing; any mode other than MODE_ALLOWED
            // counts as not enabled.
            return appOps.checkOpNoThrow(AppOpsManager.OPSTR_MOCK_LOCATION, Process.myUid(),
                    context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
        }
        // Only an explicit "0" counts as disabled, so a missing (null) setting is treated as
        // enabled.
        return !"0".equals(Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ALLOW_MOCK_LOCATION));
    }

    /** Opens the developer settings, where the mock location app is chosen. */
    public static void openMockLocationSettings(Context context) {
        // NEW_TASK is needed because the caller may be a Service, which cannot start an activity
        // into an existing task.
        context.startActivity(new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @SuppressWarnings("deprecation")
    public static boolean isMockServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches on class name only. Integer.MAX_VALUE asks for the whole list so no running
        // entry is cut off.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (MockGpsService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static void startService(Context context, Class<? extends Service> service) {
        context.startService(new Intent(context, service));
    }

    public static void stopService(Context context, Class<? extends Service> service) {
        context.stopService(new Intent(context, service));
    }

    /**
     * The point at the given distance in km and bearing in degrees from the start, on a sphere of
     * the earth's mean radius.
     */
    public static LatLng offsetLocation(double latitude, double longitude, double bearing, double distance) {
        // The distance in km divided by the radius gives the central angle in radians.
        double angle = distance / EARTH_RADIUS_KM;
        double course = Math.toRadians(bearing);
        double lat1 = Math.toRadians(latitude);
        double lon1 = Math.toRadians(longitude);
        // From latitude 0, longitude 0 with bearing 0 and 1 km: angle ≈ 1.5696e-4 rad, so lat2 =
        // asin(sin angle) = angle ≈ 0.008993°.
        double lat2 = Math.asin(Math.sin(lat1) * Math.cos(angle)
                + Math.cos(lat1) * Math.sin(angle) * Math.cos(course));
        // With bearing 0 the atan2 numerator is 0, so longitude is unchanged. With bearing 90 at
        // the equator, lon2 = angle ≈ 0.008993° east. The cos(lat1) factor shrinks longitude steps
        // toward the poles.
        double lon2 = lon1 + Math.atan2(Math.sin(course) * Math.sin(angle) * Math.cos(lat1),
                Math.cos(angle) - Math.sin(lat1) * Math.sin(lat2));
        return new LatLng(Math.toDegrees(lat2), Math.toDegrees(lon2));
    }

    /** Sends the user to choose this app as the mock location app and stops the service. */
    public static void handleMissingMockPermission(Service service) {
        // Settings open first, because stopSelf may end the service right after this call.
        openMockLocationSettings(service);
        service.stopSelf();
    }

    /** The foreground notification of the mock service; a tap opens the main screen. */
    @SuppressWarnings("deprecation")
    public static Notification createNotification(Service service) {
        Notification.Builder builder;
        // Channels exist only from Android O. Creating one that already exists again does not
        // duplicate it, so calling this on every start is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("mock_location",
                    service.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            service.getSystemService(NotificationManager.class).createNotificationChannel(channel);
            builder = new Notification.Builder(service, channel.getId());
        } else {
            builder = new Notification.Builder(service);
        }
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls.
        // FLAG_IMMUTABLE stops other apps from changing the intent.
        PendingIntent intent = PendingIntent.getActivity(service, 0, new Intent(service, MainActivity.class),
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        // setOngoing keeps the user from swiping the notification away while the service runs in
        // the foreground.
        return builder.setSmallIcon(android.R.drawable.ic_menu_mylocation)
                .setContentTitle(service.getString(R.string.app_name))
                .setContentIntent(intent)
                .setOngoing(true)
                .build();
    }
}
