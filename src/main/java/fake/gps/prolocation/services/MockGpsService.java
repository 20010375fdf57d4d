/*
 * Registers a test network location provider and keeps feeding it Configuration.location on a
 * background thread, so the joystick's changes reach that provider. onCreate removes any existing
 * test provider and adds a fresh one before the push loop starts. The loop is one self-repeating
 * message: each run waits Configuration.updateInterval, pushes the location and queues itself
 * again. onStartCommand makes the service foreground and starts JoystickService, and onDestroy
 * stops the loop, removes the provider and stops JoystickService.
 */
package fake.gps.prolocation.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.LocationManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Process;

import com.google.android.gms.maps.model.LatLng;

import fake.gps.prolocation.base.Configuration;
import fake.gps.prolocation.base.ExternalLinks;
import fake.gps.prolocation.core.MockLocations;

public class MockGpsService extends Service {
    private LocationManager locationManager;

    private HandlerThread handlerThread;
    private Handler handler;

    private void pushLocation() {
        LatLng location = Configuration.location;
        try {
            locationManager.setTestProviderLocation(
                    LocationManager.NETWORK_PROVIDER, MockLocations.toLocation(location));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void removeMockProvider() {
        try {
            // Removal runs only while the network provider is reported as enabled.
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                locationManager.removeTestProvider(LocationManager.NETWORK_PROVIDER);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addMockProvider() {
        try {
            // A SecurityException here means this app is not permitted to add mock locations, so
            // the permission handler runs and the provider is never enabled.
            locationManager.addTestProvider(LocationManager.NETWORK_PROVIDER, false, false,
                    false, false, false, false, false,
                    Criteria.POWER_LOW, Criteria.ACCURACY_FINE);
        } catch (SecurityException e) {
            ExternalLinks.handleMissingMockPermission(this);
            return;
        }
        if (!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            locationManager.setTestProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Removing first clears any test provider left from an earlier run before a new one is
        // registered.
        removeMockProvider();
        addMockProvider();

        handlerThread = new HandlerThread(ExternalLinks.getThreadName(), Process.THREAD_PRIORITY_FOREGROUND);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                try {
                    // The sleep runs on the handler thread, so the main thread is not blocked
                    // between pushes.
                    Thread.sleep(Configuration.updateInterval);
                    pushLocation();
                    // Re-queueing from inside handleMessage keeps exactly one pending message,
                    // which is how the loop repeats every updateInterval.
                    sendEmptyMessage(0);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        };

        handler.sendEmptyMessage(0);
    }

    @Override
    public void onDestroy() {
        // Pending messages are dropped before the thread quits so that no further push is queued.
        handler.removeMessages(0);
        handlerThread.quit();
        removeMockProvider();
        ExternalLinks.stopService(this, JoystickService.class);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Notification id 1 keeps the service in the foreground for as long as it runs.
        startForeground(1, ExternalLinks.createNotification(this));
        ExternalLinks.startService(this, JoystickService.class);
        return START_STICKY;
    }
}
