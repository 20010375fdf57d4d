package fake.gps.prolocation.joystick;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import fake.gps.prolocation.R;

/**
 * Circular joystick. While it is pressed, a background thread posts a listener update every
 * updateIntervalMs, and the listener runs on the UI thread.
 */
public class JoystickView extends View implements Runnable {
    private Paint mainPaint, ringPaint, buttonPaint;
    private Thread thread = new Thread(this);
    private long updateIntervalMs = 500L;

    private int outerRadius;
    private int knobRadius;

    private int knobX = 0;
    private int knobY = 0;
    private double centerX = 0;
    private double centerY = 0;

    private int angle = 0;
    private int direction = 0;

    private JoystickListener listener;


    public JoystickView(Context context) {
        super(context);
        initPaints();
    }

    public JoystickView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    public JoystickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    /**
     * Execute when a view component gets drawn on the screen
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Integer division happens before widening. Example: width 301 gives a center of 150.0.
        centerX = (getWidth()) / 2;
        centerY = (getHeight()) / 2;

        // Draw the main colored circle
        canvas.drawCircle((int) centerX, (int) centerY, outerRadius + 1, ringPaint);
        canvas.drawCircle((int) centerX, (int) centerY, outerRadius, mainPaint);
        // Draw the button
        canvas.drawCircle(knobX, knobY, knobRadius, buttonPaint);
    }

    /**
     * Get the necessary size for our view
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always square, using the smaller side. An unspecified mode counts as 100 px.
        final int d = Math.min(measureSize(widthMeasureSpec), measureSize(heightMeasureSpec));
        setMeasuredDimension(d, d);
    }

    private int measureSize(int measureSpec) {
        if (MeasureSpec.getMode(measureSpec) == MeasureSpec.UNSPECIFIED) {
            return 100;
        } else {
            return MeasureSpec.getSize(measureSpec);
        }
    }

    /**
     * This method is called whenever the height or width of the view changes.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        knobX = getWidth() / 2;
        // Uses the width for Y too, relying on onMeasure having asked for a square size.
        knobY = getWidth() / 2;
        int size = Math.min(w, h);
        // Example: size 200 gives a knob radius of 25 and an outer radius of 75.
        knobRadius = (int) (0.25 * (size / 2));
        outerRadius = (int) ((size / 2) * 0.75);
    }

    /**
     * It all happens here, tracking when the user moves the handle of the
     * joystick, calculating all trigger events and boundaries.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        knobX = (int) event.getX();
        knobY = (int) event.getY();
        double abs = Math.sqrt((knobX - centerX) * (knobX - centerX)
                + (knobY - centerY) * (knobY - centerY));
        // A touch outside the ring is pulled back onto it along the same ray. Example: center
        // (100,100), radius 75, touch at (250,100): distance 150, so the knob goes to (175,100).
        if (abs > outerRadius) {
            knobX = (int) ((knobX - centerX) * outerRadius / abs + centerX);
            knobY = (int) ((knobY - centerY) * outerRadius / abs + centerY);
        }
        invalidate();
        // Handle when the user has released the touch zone, or a parent has cancelled the press.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Snaps to the center before the final report, so the release event is always angle 0,
            // power 0, direction 0.
            knobX = (int) centerX;
            knobY = (int) centerY;
            thread.interrupt();
            // Handle the listener
            if (listener != null) {
                // Arguments are evaluated left to right. getDirection must stay after getAngle
                // because it reads the angle field that getAngle sets.
                listener.onMove(getAngle(), getPower(), getDirection());
            }
        }
        // Handle when the zone has been pressed for the first time.
        if (listener != null) {
            // Each press restarts the repeating thread after interrupting the old one. Without a
            // listener no thread is started.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (thread != null && thread.isAlive()) {
                    thread.interrupt();
                }
                thread = new Thread(this);
                thread.start();
                // Initial event
                if (listener != null) {
                    listener.onMove(getAngle(), getPower(), getDirection());
                }
            }
        }
        return true;
    }

    /**
     * Get the angle in degree from 0 to 180 and -0 to -180.
     */
    private int getAngle() {
        int myAngle = 0;
        if (knobX > centerX) {
            if (knobY < centerY) {
                // Top right (1st part of the unit circle)
                myAngle = (int) (Math.atan((knobY - centerY)
                        / (knobX - centerX))
                        * 57.2957795 + 90);
                this.angle = myAngle;
            } else if (knobY > centerY) {
                // Bottom right (2nd part of the unit circle)
                myAngle = (int) (Math.atan((knobY - centerY)
                        / (knobX - centerX))
                        * 57.2957795)
                        + 90;
                this.angle = myAngle;
            } else {
                // Angle is exactly 90 degrees (Right)
                myAngle = 90;
                this.angle = myAngle;
            }
        } else if (knobX < centerX) {
            if (knobY < centerY) {
                // Top left (3rd part of the unit circle)
                myAngle = (int) (Math.atan((knobY - centerY)
                        / (knobX - centerX))
                        * 57.2957795 - 90);
                this.angle = myAngle;
            } else if (knobY > centerY) {
                // Bottom left (4th part of the unit circle)
                myAngle = (int) (Math.atan((knobY - centerY)
                        / (knobX - centerX))
                        * 57.2957795)
                        - 90;
                this.angle = myAngle;
            } else {
                // Angle is exactly 90 degrees (Left)
                myAngle = -90;
                this.angle = myAngle;
            }
        } else if (knobY <= centerY) {
            // Exactly 0 degree!
            myAngle = 0;
            this.angle = myAngle;
        } else {
            // For straight down, the sign follows the previous angle, so the value does not jump
            // between -180 and 180.
            if (angle < 0) {
                // Exactly 180 degree! (when transitioning from the 3rd to the
                // 2nd part of the unit circle)
                myAngle = -180;
                this.angle = myAngle;
            } else {
                // Exactly 180 degree! (when transitioning from the 4th to the
                // 1st part of the unit circle)
                myAngle = 180;
                this.angle = myAngle;
            }
        }

        return myAngle;

    }

    /**
     * Get the direction of the button. The unit circle is divided by 8, when
     * the pointer "crosses" the limit we trigger an event.
     */
    private int getDirection() {
        int dir = this.direction;
        // The direction field is never assigned, so an angle of exactly 0 (straight up or
        // centered) returns 0.
        if (this.direction != 0 || this.angle != 0) {
            dir = 0;
            if (this.angle <= 0) {
                dir = (this.angle * -1) + 90;
            } else if (this.angle > 0) {
                if (this.angle <= 90) {
                    dir = 90 - this.angle;
                } else {
                    dir = 360 - (this.angle - 90);
                }
            }
            dir = dir + (180 / 8);
            dir = (dir / (360 / 8)) + 1;
            // 338–359° land on 9 and wrap to sector 1, which is right.
            if (dir > 8) {
                dir = 1;
            }
        }

        return dir;
    }

    /**
     * Get the strength of the power.
     */
    private int getPower() {
        double abs = Math.sqrt((knobX - centerX) * (knobX - centerX)
                + (knobY - centerY) * (knobY - centerY));
        // Percent of the ring radius. Touch clamping keeps it at 100 or below. Example: distance
        // 37.5 of 75 gives 50.
        return (int) (100 * abs / outerRadius);
    }

    /**
     * Initialize the paints that we would need (we only want to do this once
     * not in the onDraw function!)
     */
    protected void initPaints() {
        this.mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.mainPaint.setColor(ContextCompat.getColor(getContext(), R.color.main_circle));
        this.mainPaint.setStyle(Paint.Style.FILL);

        this.ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.ringPaint.setColor(ContextCompat.getColor(getContext(), R.color.secondary_circle));
        this.ringPaint.setStyle(Paint.Style.STROKE);

        this.buttonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.buttonPaint.setColor(ContextCompat.getColor(getContext(), R.color.button));
        this.buttonPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * The listener must be set before a press for the repeating thread to start. The interval is
     * read before each sleep.
     */
    public void setOnMoveListener(JoystickListener listener, long updateIntervalMs) {
        this.listener = listener;
        this.updateIntervalMs = updateIntervalMs;
    }

    /**
     * A view that goes while pressed stops repeating; the next press starts the thread again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        thread.interrupt();
    }

    public void run() {
        // Ends when interrupted between rounds or during sleep. Sleep clears the flag, so the
        // catch must break.
        while (!Thread.interrupted()) {
            // Posted so that the listener and the knob reads run on the UI thread that updates
            // them.
            post(new Runnable() {
                public void run() {
                    if (JoystickView.this.listener != null) {
                        JoystickView.this.listener.onMove(getAngle(), getPower(), getDirection());
                    }
                }
            });
            try {
                Thread.sleep(updateIntervalMs);
            } catch (InterruptedException e) {
                break;
            }
        }
    }
}
