// Stand-in for the appcompat AlertDialog (obfuscated as android.support.v7.app.d) and its builder
// d.a, on the framework's AlertDialog.
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.view.View;

public class d {
    public static class a {
        private final AlertDialog.Builder builder;

        /**
         * Builds a framework dialog with the framework's theme, not the AppCompat dialog styling
         * the library applies.
         */
        public a(Context context) { builder = new AlertDialog.Builder(context); }

        public a a(boolean cancelable) { builder.setCancelable(cancelable); return this; }

        public a a(int title) { builder.setTitle(title); return this; }

        public a a(CharSequence title) { builder.setTitle(title); return this; }

        public a b(int message) { builder.setMessage(message); return this; }

        public a b(View view) { builder.setView(view); return this; }

        public a a(int text, OnClickListener listener) { builder.setPositiveButton(text, listener); return this; }

        public a b(int text, OnClickListener listener) { builder.setNegativeButton(text, listener); return this; }

        public a c(int text, OnClickListener listener) { builder.setNeutralButton(text, listener); return this; }

        /** Shows the dialog. */
        public AlertDialog c() { return builder.show(); }
    }
}
