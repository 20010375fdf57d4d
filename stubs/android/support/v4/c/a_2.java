// Stand-in for the support library's ContextCompat (obfuscated as android.support.v4.c.a_2).
package android.support.v4.c;

import android.content.Context;

public class a_2 {
    public static int a(Context context, String permission) {
        return android.support.v4.b.a.a(context, permission);
    }
}
