// Small working replacement for the rate-dialog library (obfuscated as com.a.a.b): counts launches
// and, once LAUNCHES launches are counted and the user has not answered Rate or No, asks for a
// rating with Rate / No / Later. Rate opens the app's store page; Rate and No stop it for good;
// Later starts the count again. The state lives in the app's SharedPreferences.
package com.a.a;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public final class b {
    static final int LAUNCHES = 3;
    private static Activity activity;

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("rate_dialog", Context.MODE_PRIVATE);
    }

    /** Counts a launch and keeps the activity that shows the dialog. */
    public static void a(Activity launched) {
        activity = launched;
        SharedPreferences preferences = preferences(launched);
        preferences.edit().putInt("launches", preferences.getInt("launches", 0) + 1).apply();
    }

    /** Whether the dialog should show. */
    public static boolean b(Context context) {
        SharedPreferences preferences = preferences(context);
        return !preferences.getBoolean("done", false) && preferences.getInt("launches", 0) >= LAUNCHES;
    }

    /** Shows the dialog on the kept activity. */
    public static void a(a listener) {
        SharedPreferences preferences = preferences(activity);
        new AlertDialog.Builder(activity)
                .setTitle("Rate this app")
                .setMessage("If you enjoy this app, please take a moment to rate it.")
                .setPositiveButton("Rate", (dialog, which) -> {
                    preferences.edit().putBoolean("done", true).apply();
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + activity.getPackageName())));
                    listener.a();
                })
                .setNegativeButton("No", (dialog, which) -> {
                    preferences.edit().putBoolean("done", true).apply();
                    listener.b();
                })
                .setNeutralButton("Later", (dialog, which) -> {
                    preferences.edit().putInt("launches", 0).apply();
                    listener.c();
                })
                .show();
    }

    public interface a {
        /** Rate was pressed. */
        void a();

        /** No was pressed. */
        void b();

        /** Later was pressed. */
        void c();
    }
}
