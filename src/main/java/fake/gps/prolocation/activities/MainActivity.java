/*
 * Hosts a navigation drawer that swaps map, history and settings fragments into one frame, and
 * records each switch on a stack of menu ids so Back can walk back through them. Drawer
 * selections, the history-item broadcast and startup all go through navigate, which builds the
 * fragment, sets the title, logs an analytics event and checks the menu item. The rate, share and
 * more-apps items open external links instead of swapping fragments. When Play Services is
 * available, analytics, the banner ad and an interstitial are set up at creation, and the banner
 * view is rebuilt on each configuration change.
 */
package fake.gps.prolocation.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.b.m;
import android.support.v4.c.j;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.e;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import fake.gps.prolocation.R;
import fake.gps.prolocation.analytics.AnalyticsEvent;
import fake.gps.prolocation.base.ExternalLinks;
import fake.gps.prolocation.core.AdHelper;
import fake.gps.prolocation.fragment.HistoryFragment;
import fake.gps.prolocation.fragment.MapFragment;
import fake.gps.prolocation.fragment.SettingsFragment;

import java.util.Stack;

public class MainActivity extends e implements NavigationView.a {

    private NavigationView navigationView;
    private DrawerLayout drawerLayout;

    /**
     * Menu ids of visited screens, newest on top; the same id is never pushed twice in a row. All
     * access is synchronized on the stack itself.
     */
    private final Stack<Integer> backStack = new Stack<>();

    /**
     * When a history item click is broadcast locally, opens the map screen and passes on the
     * broadcast intent's extras.
     */
    private final BroadcastReceiver itemClickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            navigate(R.id.nav_map, intent.getExtras());
        }
    };

    /**
     * Returns false without changing anything for ids other than map, history and settings, which
     * lets the drawer handler try its own cases. For example, choosing history after map leaves
     * the stack as [map, history]; choosing history again replaces the fragment but pushes
     * nothing.
     */
    private boolean navigate(int menuId, Bundle extras) {
        m fragment;
        switch (menuId) {
            case R.id.nav_map:
                fragment = new MapFragment();
                setTitle(R.string.app_name);
                AdHelper.trackEvent(AnalyticsEvent.MENU_MAP_CLICKED);
                break;
            case R.id.nav_history:
                fragment = new HistoryFragment();
                AdHelper.trackEvent(AnalyticsEvent.MENU_HISTORY_CLICKED);
                setTitle(R.string.nav_history);
                break;
            case R.id.nav_settings:
                fragment = new SettingsFragment();
                AdHelper.trackEvent(AnalyticsEvent.MENU_SETTINGS_CLICKED);
                setTitle(R.string.nav_settings);
                break;
            default:
                return false;
        }
        fragment.g(extras);
        e().a().a(R.id.frame, fragment).a();
        synchronized (backStack) {
            if (backStack.empty() || backStack.lastElement() != menuId) {
                backStack.push(menuId);
            }
        }
        navigationView.getMenu().findItem(menuId).setChecked(true);
        return true;
    }

    private boolean navigateTo(int menuId) {
        return navigate(menuId, null);
    }

    /**
     * Builds a new banner that takes the old one's id, layout params and ad unit, then puts it in
     * the same parent. The new view starts hidden and is loaded only when Play Services is
     * available.
     */
    private void recreateAdView() {
        AdView adView = findViewById(R.id.ad_view);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adView.getLayoutParams();
        RelativeLayout parentView = (RelativeLayout) adView.getParent();
        parentView.removeView(adView);
        adView.c();
        adView = new AdView(this);
        adView.setAdSize(AdSize.g);
        adView.setAdUnitId(getString(R.string.ad_unit_id_banner));
        adView.setId(R.id.ad_view);
        adView.setLayoutParams(params);
        adView.setVisibility(View.GONE);
        parentView.addView(adView);

        if (AdHelper.isPlayServicesAvailable(this)) {
            AdHelper.loadBanner(this, R.id.ad_view);
        }
    }

    @Override
    public boolean a(MenuItem item) {
        int id = item.getItemId();
        if (!navigateTo(id)) {
            switch (id) {
                case R.id.nav_rate:
                    ExternalLinks.rateApp(this);
                    AdHelper.trackEvent(AnalyticsEvent.MENU_RATE_APP_CLICKED);
                    break;
                case R.id.nav_share:
                    ExternalLinks.shareApp(this);
                    AdHelper.trackEvent(AnalyticsEvent.MENU_SHARE_APP_CLICKED);
                    break;
                case R.id.nav_more:
                    ExternalLinks.showMoreApps(this);
                    AdHelper.trackEvent(AnalyticsEvent.MENU_MORE_APPS_CLICKED);
                    break;
                default:
                    return false;
            }
        }
        drawerLayout.f(Gravity.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.g(Gravity.START)) {
            drawerLayout.f(Gravity.START);
        } else {
            synchronized (backStack) {
                // With fewer than two entries there is no earlier screen to return to, so the
                // default Back handling runs.
                if (backStack.size() < 2) {
                    super.onBackPressed();
                } else {
                    // Drop the current screen; navigating to the previous one pushes it again.
                    backStack.pop();
                    // For [map, history, settings], this pops settings, then pops history and
                    // navigates to it, which leaves [map, history].
                    navigateTo(backStack.pop());
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        recreateAdView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        a(toolbar);

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        drawerLayout = findViewById(R.id.drawer_layout);
        android.support.v7.app.b drawerToggle = new android.support.v7.app.b(this, drawerLayout, toolbar,
                R.string.empty, R.string.empty);
        drawerLayout.a(drawerToggle);
        drawerToggle.a();

        // The same receiver instance is unregistered in onDestroy.
        j.a(this).a(itemClickReceiver,
                new IntentFilter("action_history_item_clicked"));

        // Map is the first screen, so it sits at the bottom of the back stack.
        navigateTo(R.id.nav_map);

        // recreateAdView makes the same availability check before it loads a new banner.
        if (AdHelper.isPlayServicesAvailable(this)) {
            AdHelper.initAnalytics(getApplication());
            AdHelper.loadBanner(this, R.id.ad_view);
            AdHelper.initInterstitial(this);
        }
    }

    @Override
    protected void onDestroy() {
        j.a(this).a(itemClickReceiver);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        com.a.a.b.a(this);
    }
}
