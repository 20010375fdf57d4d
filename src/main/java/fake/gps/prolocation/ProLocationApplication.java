/*
 * Loads the saved settings into Configuration's static fields once per process start.
 */
package fake.gps.prolocation;

import android.app.Application;

import fake.gps.prolocation.base.Configuration;

/**
 * Reads the saved settings back once the app process starts, before any screen or service uses
 * them.
 */
public class ProLocationApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Runs after super.onCreate. Until it returns, Configuration holds its built-in defaults.
        Configuration.load(this);
    }
}
