// Stand-in for the support library's LocalBroadcastManager (obfuscated as android.support.v4.c.j):
// delivers intents inside the process on the main thread to the receivers whose filter matches.
package android.support.v4.c;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

public class j {
    private static j instance;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<BroadcastReceiver, IntentFilter> receivers = new LinkedHashMap<>();

    private j(Context context) { this.context = context; }

    public static synchronized j a(Context context) {
        if (instance == null) {
            instance = new j(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void a(BroadcastReceiver receiver, IntentFilter filter) {
        // Registering the same receiver again replaces its filter in this stub. The library keeps
        // every filter a receiver was registered with.
        receivers.put(receiver, filter);
    }

    public synchronized void a(BroadcastReceiver receiver) { receivers.remove(receiver); }

    public synchronized boolean a(Intent intent) {
        boolean sent = false;
        for (Map.Entry<BroadcastReceiver, IntentFilter> entry : receivers.entrySet()) {
            if (entry.getValue().match(context.getContentResolver(), intent, false, "j") >= 0) {
                BroadcastReceiver receiver = entry.getKey();
                handler.post(() -> receiver.onReceive(context, intent));
                sent = true;
            }
        }
        return sent;
    }
}
