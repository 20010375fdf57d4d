// Stand-in for the support library's ActivityCompat (obfuscated as android.support.v4.b.a).
package android.support.v4.b;

import android.content.Context;
import android.os.Process;

public class a {
    public static int a(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
