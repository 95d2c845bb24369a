/*
 * Draws a pointer over its child views and moves it with acceleration in a direction set through
 * moveCursor. moveCursor records the direction and the time and, while moving, queues
 * CursorMoveTask on the view's handler. Each run turns the elapsed time into acceleration, clamps
 * the velocity, moves the position within the view bounds and redraws, then posts itself again
 * until direction and velocity are all zero. dispatchDraw paints the pointer on top of the
 * children whenever cursorVisible is set.
 */
package com.velratra.streaming.UI.tv.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.listeners.GatewayProbeTask;

public class CursorLayout extends FrameLayout {

    public final Point direction = new Point(0, 0);
    public final PointF position = new PointF(960f, 540f);

    public final PointF velocity = new PointF(0, 0);
    public final Point lastPoint = new Point(0, 0);

    public long lastUpdateTime = System.currentTimeMillis();

    public final Paint paint = new Paint();

    public final PointF previousPosition = new PointF();
    public static int cursorRadius;
    public static float cursorStrokeWidth;
    public static float maxSpeed;
    public boolean cursorVisible = false;
    public final GatewayProbeTask hideCursorTask = new GatewayProbeTask(4, this);
    public final CursorMoveTask moveRunnable = new CursorMoveTask();

    public CursorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // In the layout editor the display query is skipped, so the static sizes keep their
        // earlier values, 0 if never set.
        if (!isInEditMode()) {
            paint.setAntiAlias(true);
            setWillNotDraw(false);

            Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point size = new Point();
            display.getRealSize(size);

            // These are static, so every instance shares the values from the last constructor.
            // Integer division on the real display width: 1920 gives stroke 4, radius 12 and
            // maxSpeed 76, in pixels.
            cursorStrokeWidth = size.x / 400;
            cursorRadius = size.x / 150;
            maxSpeed = size.x / 25;
        }

    }

    public void setCursorVisible(boolean visible) {
        cursorVisible = visible;
        if (!visible) {
            if (getHandler() != null) {
                // Only hiding schedules hideCursorTask, 50 ms later; with no handler, as when
                // detached, nothing is posted.
                getHandler().postDelayed(hideCursorTask, 50);
            }
        }
    }

    public final void moveCursor(int x, int y, boolean moving) {

        lastUpdateTime = System.currentTimeMillis();

        if (!moving) {
            // Stopping clears the velocity but leaves the direction and any queued task, which
            // returns at its next run if the direction is zero too.
            velocity.set(0, 0);
        } else {
            // Removing first keeps at most one copy of the task queued.
            getHandler().removeCallbacks(moveRunnable);
            getHandler().post(moveRunnable);
        }

        // -100 keeps the current direction on that axis
        direction.set(x == -100 ? direction.x : x, y == -100 ? direction.y : y);

    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // Drawn after super.dispatchDraw so the pointer lies over the children: a half-transparent
        // white fill, then a gray outline of the same radius.
        if (!isInEditMode() && cursorVisible) {

            float fromX, fromY;

            fromX = position.x;
            fromY = position.y;

            int color = Color.argb(128, 255, 255, 255);
            paint.setColor(color);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(fromX, fromY, cursorRadius, paint);

            paint.setColor(Color.GRAY);
            paint.setStrokeWidth(cursorStrokeWidth);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(fromX, fromY, cursorRadius, paint);

        }

    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (!isInEditMode() && cursorVisible) {
            position.set(width / 2f, height / 2f);
        }
    }

    public final class CursorMoveTask implements Runnable {

        @Override
        public final void run() {

            // dt is in milliseconds, counted from the last run or the last moveCursor call.
            long dt = System.currentTimeMillis() - lastUpdateTime;
            lastUpdateTime = System.currentTimeMillis();

            // Direction is clamped to -1..1, so acceleration is 0.05 pixels per millisecond on
            // each axis: a 16 ms step adds 0.8, and from rest with maxSpeed 76 the cap is reached
            // after 95 such steps. With direction zero nothing is added, so the velocity keeps its
            // value until moveCursor stops it.
            float accelerationX = 0.05f * dt * (direction.x > 1 ? 1 : Math.max(direction.x, -1));
            float accelerationY = 0.05f * dt * (direction.y > 1 ? 1 : Math.max(direction.y, -1));

            float x = velocity.x + accelerationX;
            float y = velocity.y + accelerationY;

            x = x > maxSpeed ? maxSpeed : Math.max(x, -maxSpeed);
            y = y > maxSpeed ? maxSpeed : Math.max(y, -maxSpeed);

            velocity.set(x, y);

            // Speeds under 0.1 snap to zero so that the stop check below can be met.
            if (Math.abs(velocity.x) < 0.1f) {
                velocity.x = 0;
            }

            if (Math.abs(velocity.y) < 0.1f) {
                velocity.y = 0;
            }

            if (direction.x == 0 && direction.y == 0 && velocity.x == 0 && velocity.y == 0) {
                return;
            }

            previousPosition.set(position);
            position.offset(velocity.x, velocity.y);

            if (position.x < 0) {
                position.x = 0;
            } else if (position.x > getWidth()) {
                position.x = getWidth();
            }

            if (position.y < 0) {
                position.y = 0;
            } else if (position.y > getHeight()) {
                position.y = getHeight();
            }

            invalidate();

            // With no handler the task is not posted again and the movement stops.
            if (getHandler() != null) {
                getHandler().post(this);
            }

        }
    }

}
