/*
 * Keeps app-wide static ad and analytics state: one tracker, one interstitial ad and a call
 * counter. initAnalytics must run before trackEvent sends anything, and initInterstitial before
 * maybeShowInterstitial can show anything. Until then, trackEvent only logs and
 * maybeShowInterstitial only counts. After creation, the interstitial loads again from its
 * listener's c callback, so a new ad can be ready for later calls.
 */
package fake.gps.prolocation.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.GoogleApiAvailability;

import fake.gps.prolocation.R;
import fake.gps.prolocation.analytics.AnalyticsEvent;

public class AdHelper {
    private static Tracker tracker = null;
    private static InterstitialAd interstitial = null;
    /**
     * Counts every call to maybeShowInterstitial, whether or not an ad is shown.
     */
    private static long interstitialCounter = 0;
    
    public static void maybeShowInterstitial() {
        interstitialCounter++;
        // Only every seventh call may show an ad: calls 7, 14 and 21 pass this check. Even then an
        // ad shows only if interstitial.a() returns true.
        if (interstitialCounter % 7 == 0) {
            if (interstitial != null && interstitial.a()) {
                interstitial.show();
            }
        }
    }

    public static void loadBanner(final Activity activity, int adViewId) {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad.
        final AdView adView = activity.findViewById(adViewId);
        // The banner becomes visible only from the listener's a callback, so until then it keeps
        // the visibility the layout gave it.
        adView.setAdListener(new AdListener() {
            @Override
            public void a() {
                adView.setVisibility(View.VISIBLE);
            }
        });
        adView.loadAd(adRequest);
    }

    public static void initAnalytics(Application application) {
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(application.getApplicationContext());
        analytics.enableAutoActivityReports(application);
        analytics.a(20);

        AdHelper.tracker = analytics.newTracker(application.getString(R.string.analytics_tracker_id));
        AdHelper.tracker.a(true);
    }

    public static void trackEvent(AnalyticsEvent event) {
        // Errors while sending are caught and logged at debug level rather than passed back to the
        // caller.
        try {
            if (AdHelper.tracker != null) {
                AdHelper.tracker.send(new HitBuilders.EventBuilder(event.getCategory(), event.getAction()).build());
            } else {
                Log.d("Analytics", String.format("Event tracking not initialized [%s]", event.toString()));
            }
        } catch (Throwable t) {
            Log.d("Analytics", String.format("Event tracking not working [%s]", event.toString()));
        }
    }

    public static boolean isPlayServicesAvailable(Context context) {
        // Zero is the success status of isGooglePlayServicesAvailable, so any other status counts
        // as unavailable.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0;
    }

    public static void initInterstitial(Context context) {
        AdHelper.interstitial = new InterstitialAd(context);
        AdHelper.interstitial.setAdUnitId(context.getString(R.string.ad_unit_id_interstitical));
        AdHelper.interstitial.setAdListener(new AdListener() {
            @Override
            public void c() {
                AdHelper.loadInterstitial();
            }
        });
        // The first load starts here; later loads are started from the listener's c callback
        // above.
        AdHelper.loadInterstitial();
    }

    private static void loadInterstitial() {
        if (AdHelper.interstitial != null) {
            AdRequest request = new AdRequest.Builder().build();
            AdHelper.interstitial.loadAd(request);
        }
    }
}
