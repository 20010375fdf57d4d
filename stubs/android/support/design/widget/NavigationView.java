// Stand-in for the design library's NavigationView: lists the items of the menu named by its
// app:menu attribute, marks the checked one and reports taps to its listener.
package android.support.design.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

public class NavigationView extends LinearLayout {
    private final Menu menu;
    private a listener;

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        menu = new PopupMenu(context, this).getMenu();
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if ("menu".equals(attrs.getAttributeName(i))) {
                new MenuInflater(context).inflate(attrs.getAttributeResourceValue(i, 0), menu);
            }
        }
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            TextView row = new TextView(context);
            row.setText(item.getTitle());
            row.setPadding(48, 36, 48, 36);
            row.setOnClickListener(v -> {
                if (listener != null) {
                    // The listener's result is ignored here, and this stub never checks an item
                    // itself. The library's NavigationView checks the tapped item when the
                    // listener returns true.
                    listener.a(item);
                }
            });
            addView(row);
        }
    }

    public Menu getMenu() { return menu; }

    public void setNavigationItemSelectedListener(a listener) { this.listener = listener; }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        for (int i = 0; i < menu.size(); i++) {
            getChildAt(i).setBackgroundColor(menu.getItem(i).isChecked() ? 0x33000000 : 0);
        }
        super.dispatchDraw(canvas);
    }

    public interface a {
        boolean a(MenuItem item);
    }
}
