/*
 * Hosts the map on which the user picks a point to mock, and starts and stops MockGpsService. Each
 * run of r() checks location permission, then overlay permission, then the mock location setting,
 * and each check ends the chain by returning false when it had to open a dialog or settings
 * screen. The location check is what calls setupMap, which receives the map and registers its
 * listeners: a map tap places a single marker through showTeleportMarker, and the marker listener
 * saves the point to Configuration and HistoryDatabase and starts the service. The fab stops the
 * service and clears the location source.
 */
package fake.gps.prolocation.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.b.m;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.d;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.b;
import com.google.android.gms.maps.c;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.e;
import com.google.android.gms.maps.model.g;

import fake.gps.prolocation.R;
import fake.gps.prolocation.analytics.AnalyticsEvent;
import fake.gps.prolocation.base.Configuration;
import fake.gps.prolocation.base.ExternalLinks;
import fake.gps.prolocation.base.HistoryDatabase;
import fake.gps.prolocation.base.MapLocationSource;
import fake.gps.prolocation.core.AdHelper;
import fake.gps.prolocation.core.LocationSearch;
import fake.gps.prolocation.services.MockGpsService;

import java.util.Locale;

/**
 * The map fragment which displays the map and handles the teleport logic
 */
public class MapFragment extends m implements LocationSearch.LocationCallback {

    /**
     * Both location permissions are requested together, and shouldShowPermissionRationale and
     * setupMap both treat the pair as a whole.
     */
    private static final String[] locationPermissions = new String[] {
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION };

    /**
     * Distinct request codes for the permission request and the overlay settings activity, so
     * their results can be told apart.
     */
    private static final int LOCATION_PERMISSIONS_REQUEST_CODE = 1;
    private static final int OVERLAY_PERMISSIONS_REQUEST_CODE = 2;

    private Context context;
    /**
     * Stays null until the callback in setupMap delivers it; the fab handler and
     * onLocationSelected check for null, while showTeleportMarker assumes it is set.
     */
    private c map;
    private FloatingActionButton fab;

    /**
     * ANDs a(permission) over both entries, starting from true, so the result is true only when
     * a(...) returns true for every permission; a single false makes it false.
     */
    private boolean shouldShowPermissionRationale() {
        boolean showRationale = true;
        for (String permission : locationPermissions) {
            showRationale &= a(permission);
        }
        return showRationale;
    }

    /**
     * Returns true when both permissions are granted (after calling setupMap) or when the SDK is
     * below M; on M or later without both grants it requests them or shows a dialog and returns
     * false, which stops the chain in r().
     */
    private boolean ensureLocationPermission() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context,Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            setupMap();
            return true;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // When the rationale check holds, the permissions are requested right away; otherwise
            // a non-cancelable dialog offers to request them, to call finish() on j(), or to open
            // the app details settings.
            if (shouldShowPermissionRationale()) {
                a(locationPermissions, LOCATION_PERMISSIONS_REQUEST_CODE);
            } else {
                new d.a(context)
                        .a(false)
                        .a(R.string.dialog_location_title)
                        .b(R.string.dialog_location_message)
                        .a(R.string.dialog_button_continue, (dialog, which) ->
                                a(locationPermissions, LOCATION_PERMISSIONS_REQUEST_CODE))
                        .b(android.R.string.cancel, (dialog, which) ->
                                j().finish())
                        .c(R.string.dialog_button_settings, (dialog, which) -> {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            // The package URI points the details screen at this app's own package.
                            intent.setData(Uri.parse("package:" + context.getPackageName()));
                            // NO_HISTORY and EXCLUDE_FROM_RECENTS keep the settings screen out of
                            // the back stack and the recents list.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY
                                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            context.startActivity(intent);
                        })
                        .c();
            }
            return false;
        }
        return true;
    }

    /**
     * When ExternalLinks reports that mocking is not enabled, it opens the mock location settings
     * and returns false, ending this pass of the chain in r().
     */
    private boolean ensureMockSettingsEnabled() {
        if (!ExternalLinks.isMockLocationEnabled(context)) {
            ExternalLinks.openMockLocationSettings(context);
            return false;
        }
        return true;
    }

    /**
     * On M and later it returns true only if Settings.canDrawOverlays is granted; otherwise it
     * shows a dialog whose button opens the overlay permission screen for this package, and
     * returns false. Below M there is no runtime check, so it returns true.
     */
    private boolean ensureOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(context)) {
                new d.a(context)
                        .a(false)
                        .a(R.string.dialog_overlay_title)
                        .b(R.string.dialog_overlay_message)
                        .a(R.string.dialog_button_settings, (dialog, which) -> {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                        Uri.parse("package:" + context.getPackageName())), OVERLAY_PERMISSIONS_REQUEST_CODE);
                            }
                        })
                        .c();
            } else {
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * The map arrives through a callback, so everything that needs it is registered inside that
     * callback; code that runs before the callback sees map as null.
     */
    private void setupMap() {
        ((SupportMapFragment) m().a(R.id.map)).a((c googleMap) -> {
            map = googleMap;
            // A missing style resource is swallowed so the map still loads with its default look.
            try {
                map.a(e.a(context, R.raw.map_style));
            } catch (Resources.NotFoundException nfe) {
                // keep the default map style
            }
            map.c().b(false);
            map.c().a(false);
            map.a(false);
            // Rechecked inside the callback because the callback runs later than the grant check
            // that led here; map.b gets true only when both permissions are granted.
            boolean hasPermissions =
                    ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                                    == PackageManager.PERMISSION_GRANTED;
            map.b(hasPermissions);

            // The location source is attached only while ExternalLinks reports the service
            // running; otherwise it is passed null.
            map.a(ExternalLinks.isMockServiceRunning(context) ? MapLocationSource.getInstance() : null);
            // Opens at the location and zoom last saved in Configuration.
            map.a(b.a(Configuration.location, Configuration.zoom));
            map.a((c.OnMapClickListener) latLng -> showTeleportMarker(latLng, false));
            // Each time this fires, the zoom from map.a() is written back and saved, so the next
            // setupMap restores it.
            map.a((c.a) () -> {
                Configuration.zoom = map.a().zoom;
                Configuration.save(context);
            });
            // Returning false leaves the default marker handling in place.
            map.a((c.d) marker -> {
                // keep the default marker click behaviour
                return false;
            });
            // Clears the map, then stores marker.a() in Configuration and in the history before
            // starting MockGpsService and attaching the location source; the running check keeps
            // an already running service from being started a second time.
            map.a((c.b) marker -> {
                map.b();
                Configuration.location = marker.a();
                Configuration.save(context);
                HistoryDatabase.addLocation(context, Configuration.location);

                if (!ExternalLinks.isMockServiceRunning(context)) {
                    // start the background services
                    ExternalLinks.startService(context, MockGpsService.class);
                }

                // notify the mock location provider to change the location
                map.a(MapLocationSource.getInstance());
                // show the red stop fab
                fab.setVisibility(View.VISIBLE);

                // show an interstitial
                AdHelper.maybeShowInterstitial();
                // track in analytics
                AdHelper.trackEvent(AnalyticsEvent.MAP_TELEPORT_CLICKED);
            });

            // A history selection arrives in the Bundle from g() under the same key
            // HistoryFragment uses; the marker is then shown with the camera moved to it.
            Bundle args = g();
            if (args != null && args.containsKey("extra_history_item_latlng")) {
                // directly show the selected coordinate after history selection
                showTeleportMarker(args.getParcelable("extra_history_item_latlng"), true);
            }
        });
    }

    /**
     * Moves the camera only when animate is true; map taps pass false, so the view stays where the
     * user tapped.
     */
    private void showTeleportMarker(LatLng latLng, boolean animate) {
        if (animate) {
            map.a(b.a(latLng));
        }
        // only show one marker and clear all existing ones
        map.b();
        // The snippet prints latLng.a and latLng.b to seven decimals with Locale.US, so the
        // separator is always a dot: 1.5 and 2 become "1.5000000, 2.0000000". The trailing b() is
        // called on the marker that was just added.
        map.a(new g()
                .a(latLng)
                .a(a(R.string.click_to_teleport_here))
                .b(String.format(Locale.US, "%.7f, %.7f", latLng.a, latLng.b)))
                .b();
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        d(true);
        // inflate the layout
        return inflater.inflate(R.layout.fragment_map, container, false);
    }

    @Override
    public void a(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_map, menu);
        // Passes this fragment as the callback, so search results reach onLocationSelected.
        LocationSearch.attach(context, menu.findItem(R.id.search), this);
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        context = view.getContext();
        fab = view.findViewById(R.id.fab);
        // Stops the service only if it is running, detaches the location source only when a map
        // exists, then hides the fab.
        fab.setOnClickListener(v -> {
            // stop the mock service
            if (ExternalLinks.isMockServiceRunning(context)) {
                ExternalLinks.stopService(context, MockGpsService.class);
            }
            // stop notifying the mock location provider; without a map yet there is none to clear
            if (map != null) {
                map.a((com.google.android.gms.maps.d) null);
            }
            // hide the fab
            fab.setVisibility(View.GONE);
            // track in analytics
            AdHelper.trackEvent(AnalyticsEvent.MAP_STOP_BUTTON_CLICKED);
        });
    }

    @Override
    public void onLocationSelected(LatLng location) {
        // Search results that arrive before the map is ready are dropped.
        if (map != null) {
            // use the search result for the selection
            showTeleportMarker(location, true);
            // track in analytics
            AdHelper.trackEvent(AnalyticsEvent.MAP_SEARCH_RESULT_CLICKED);
        }
    }

    @Override
    public void r() {
        // The && chain short-circuits: each check runs only if the earlier ones passed, so at most
        // one dialog or settings screen opens per pass, and the rating dialog needs every check to
        // pass plus com.a.a.b.b(context).
        super.r();
        // ensure all permissions are granted and show rate app dialog
        if (ensureLocationPermission()
                && ensureOverlayPermission()
                && ensureMockSettingsEnabled()
                && com.a.a.b.b(context)) {
            // show the app rating dialog
            com.a.a.b.a(new com.a.a.b.a() {
                @Override
                public void a() { AdHelper.trackEvent(AnalyticsEvent.RATE_APP_DIALOG_YES_BUTTON_CLICKED); }
                @Override
                public void b() { AdHelper.trackEvent(AnalyticsEvent.RATE_APP_DIALOG_NO_BUTTON_CLICKED); }
                @Override
                public void c() { AdHelper.trackEvent(AnalyticsEvent.RATE_APP_DIALOG_CANCEL_BUTTON_CLICKED); }
            });
            // track in analytics
            AdHelper.trackEvent(AnalyticsEvent.RATE_APP_DIALOG_SHOWN);
        }
        // the stop fab is only visible if mocking is enabled
        fab.setVisibility(ExternalLinks.isMockServiceRunning(context) ? View.VISIBLE : View.GONE);
    }
}
