/*
 * Builds a touch listener that lets a view placed with WindowManager layout params be dragged
 * around the screen. Each press records the view's origin and the finger's raw point. Each move
 * shifts the view by the finger's travel, clamps it to the screen and pushes the params to the
 * window. A release reports the final position to an optional callback. The view must already
 * carry WindowManager.LayoutParams, because they are cast and captured when the listener is
 * created.
 */
package fake.gps.prolocation.core;

import android.content.Context;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

public class DragHelper {

    public static View.OnTouchListener createDragListener(View view, DragEndListener dragEndListener) {
        return new View.OnTouchListener() {
            private int startX;
            private int startY;
            private float touchX;
            private float touchY;
            // The same params object is changed and handed back to updateViewLayout, so the
            // listener and the window share one position.
            private final WindowManager.LayoutParams params = (WindowManager.LayoutParams) view
                    .getLayoutParams();

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                try {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Later moves measure travel from these four values; a move with no
                            // preceding press works from their zero defaults.
                            startX = params.x;
                            startY = params.y;
                            touchX = event.getRawX();
                            touchY = event.getRawY();
                            break;

                        case MotionEvent.ACTION_UP:
                            // Reports the last clamped position; the window was already updated on
                            // each move.
                            if (dragEndListener != null) {
                                dragEndListener.onDragEnd(params.x, params.y);
                            }
                            break;

                        case MotionEvent.ACTION_MOVE:
                            Context context = view.getContext();
                            Point size = DisplayUtils.getScreenSize(context);

                            // The new origin is the origin at press time plus the finger's total
                            // travel. Example: pressed at x=100, then moved 30 px right, gives
                            // 130. Past the right or bottom edge, travel counts from the edge.
                            int intX = startX + (int) (event.getRawX() - touchX);
                            int intY = startY + (int) (event.getRawY() - touchY);
                            // At the left edge the view is pinned to 0 without moving the anchor,
                            // so dragging back moves the view only once the finger has undone the
                            // overshoot.
                            if (intX <= 0) {
                                params.x = 0;
                            } else if (intX > size.x - view.getWidth()) {
                                params.x = size.x - view.getWidth();
                                startX = params.x;
                                touchX = event.getRawX();
                            } else {
                                params.x = intX;
                            }

                            if (intY <= 0) {
                                params.y = 0;
                            } else if (intY > size.y - view.getHeight()) {
                                // Same re-anchoring as for x, against the bottom edge.
                                params.y = size.y - view.getHeight();
                                startY = params.y;
                                touchY = event.getRawY();
                            } else {
                                params.y = intY;
                            }
                            WindowManager windowManager = (WindowManager)
                                    context.getSystemService(Context.WINDOW_SERVICE);
                            windowManager.updateViewLayout(view, params);
                            break;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Returning true even after a caught exception keeps the gesture's later events
                // coming to this listener.
                return true;
            }
        };
    }

    public interface DragEndListener {
        /**
         * Receives the window position, in pixels, at the moment the finger lifts.
         */
        void onDragEnd(int x, int y);
    }
}
