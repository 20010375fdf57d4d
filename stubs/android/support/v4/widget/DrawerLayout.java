// Stand-in for the support library's DrawerLayout: the first child is the content, the second the
// drawer, which opens over the content and closes again.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {
    private DrawerListener listener;

    public DrawerLayout(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        getChildAt(1).setVisibility(View.GONE);
    }

    public void a(DrawerListener listener) { this.listener = listener; }

    /** Opens or closes the drawer. */
    public void setDrawerOpen(boolean open) {
        // Toggles the second child at once with no slide, where the library finds the drawer by
        // its layout gravity; f and g ignore their gravity.
        getChildAt(1).setVisibility(open ? View.VISIBLE : View.GONE);
        if (listener != null) {
            listener.onDrawerStateChanged(open);
        }
    }

    /** Closes the drawer. */
    public void f(int gravity) { setDrawerOpen(false); }

    /** Whether the drawer is open. */
    public boolean g(int gravity) { return getChildAt(1).getVisibility() == View.VISIBLE; }

    public interface DrawerListener {
        void onDrawerStateChanged(boolean open);
    }
}
