/*
 * Draws a circular progress ring: a full background circle and, over it, an arc that starts at the
 * top and sweeps progress over maxProgress times 360 degrees. The constructor reads stroke widths,
 * colors, starting progress, cap style and direction from XML attributes and applies them through
 * the same setters used later. onMeasure forces the view square and sizes the circle and arc
 * bounds from the wider stroke so the ring fits inside the view. Each setter updates a paint or
 * the sweep and then invalidates, and setProgress is kept from code shrinking so it can still be
 * found by name.
 */
package com.velratra.streaming.UI.tv.views;

import com.velratra.streaming.R;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Keep;

public class CircleProgressbar extends View {

    public final Paint foregroundPaint = new Paint();
    public final Paint backgroundPaint = new Paint();

    public int measuredWidth, measuredHeight;
    public int circleRadius;
    public int center;
    public final RectF arcBounds = new RectF();

    /**
     * -90 degrees is the top of the circle in Canvas angles, so the arc grows from twelve o'clock.
     */
    public final int startAngle = -90;
    public float progress = 0;
    /**
     * Degrees passed to drawArc; negative while clockwise is set.
     */
    public float sweepAngle = 0;
    public float maxProgress = 100;
    public boolean clockwise;

    public int maxStrokeWidth;
    public final int backgroundStrokeWidth;
    /**
     * Stroke widths are read as plain pixel counts with a default of 10, and are fixed after
     * construction.
     */
    public final int foregroundStrokeWidth;

    public int backgroundProgressColor;
    public int foregroundProgressColor;

    public ObjectAnimator animator;

    public CircleProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.circleProgressbar,
                0, 0);

        // Read the values from the XML attributes
        backgroundStrokeWidth = typedArray.getInteger(R.styleable.circleProgressbar_backgroundStrokeWidth, 10);
        foregroundStrokeWidth = typedArray.getInteger(R.styleable.circleProgressbar_foregroundStrokeWidth, 10);

        backgroundProgressColor = typedArray.getColor(R.styleable.circleProgressbar_backgroundProgressColor, Color.GRAY);
        foregroundProgressColor = typedArray.getColor(R.styleable.circleProgressbar_foregroundProgressColor, Color.BLACK);

        // Defaults to the field's initial value of 0.
        progress = typedArray.getFloat(R.styleable.circleProgressbar_progress, progress);

        boolean roundedCorner = typedArray.getBoolean(R.styleable.circleProgressbar_roundedCorner, false);
        clockwise = typedArray.getBoolean(R.styleable.circleProgressbar_clockwise, false);

        typedArray.recycle();

        // Foreground arc
        foregroundPaint.setStrokeWidth(foregroundStrokeWidth);
        foregroundPaint.setAntiAlias(true);
        foregroundPaint.setStyle(Paint.Style.STROKE);
        foregroundPaint.setColor(foregroundProgressColor);

        // Background circle
        backgroundPaint.setStrokeWidth(backgroundStrokeWidth);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(backgroundProgressColor);
        backgroundPaint.setStyle(Paint.Style.STROKE);

        // Apply the values read from the XML attributes through their setters
        if (roundedCorner) {
            setRoundedCorner(roundedCorner);
        }

        // At 0 the sweep is already 0, so only a positive value needs setProgress.
        if (progress > 0) {
            setProgress(progress);
        }

        if (clockwise) {
            setClockwise(clockwise);
        }

    }

    public int getForegroundProgressColor() {
        return foregroundProgressColor;
    }

    public float getMaxProgress() {
        return maxProgress;
    }

    public float getProgress() {
        return progress;
    }

    @Override
    public final void onDraw(Canvas canvas) {

        // The full circle is drawn first so the arc drawn after it sits on top; useCenter false
        // draws only the stroked curve, with no wedge to the center.
        canvas.drawCircle(center, center, circleRadius, backgroundPaint);

        // We draw the arc given the values in degrees
        canvas.drawArc(
                arcBounds,
                startAngle, sweepAngle,
                false,
                foregroundPaint
        );

        super.onDraw(canvas);
    }

    /**
     * Example: a 200 by 150 view with strokes 10 and 6 is measured as 150 square, with center 75,
     * maxStrokeWidth 10, radius min(95, 70) = 70 and arc bounds (5, 5, 145, 145). Circle and arc
     * both run along 5 to 145, so the outer edge of the 10 pixel stroke reaches exactly 0 and 150.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measuredWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        measuredHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);

        center = Math.min(measuredWidth, measuredHeight);

        // Force to be squared
        int min = Math.min(measuredWidth, measuredHeight);
        setMeasuredDimension(min, min);

        center = Math.min(measuredWidth, measuredHeight) / 2;

        int finalWidth, finalHeight;

        // Bigger stroke width
        maxStrokeWidth = Math.max(backgroundStrokeWidth, foregroundStrokeWidth);
        int halfWidth = maxStrokeWidth / 2;

        finalWidth = measuredWidth - maxStrokeWidth;
        finalHeight = measuredHeight - maxStrokeWidth;

        circleRadius = Math.min(finalWidth / 2, finalHeight / 2);

        min = Math.min(measuredWidth - halfWidth, measuredHeight - halfWidth);
        arcBounds.set(maxStrokeWidth / 2, maxStrokeWidth / 2, min, min);
    }

    public void setBackgroundProgressColor(int color) {
        this.backgroundProgressColor = color;
        backgroundPaint.setColor(color);
        requestLayout();
        invalidate();
    }

    /**
     * Called twice with the same flag, the second call finds the sign already matching and leaves
     * the sweep as it is.
     */
    public void setClockwise(boolean isClockwise) {
        this.clockwise = isClockwise;
        // The clockwise flag is stored as a negative sweep, which mirrors the arc around its start
        // angle; clearing the flag makes the sweep positive again.
        if (isClockwise == (sweepAngle > 0)) {
            sweepAngle = -sweepAngle;
        }
        invalidate();
    }

    public void setForegroundProgressColor(int color) {
        this.foregroundProgressColor = color;
        foregroundPaint.setColor(color);
        requestLayout();
        invalidate();
    }

    /**
     * Only stored; the sweep uses the new maximum from the next setProgress call on.
     */
    public void setMaxProgress(float maxProgress) {
        this.maxProgress = maxProgress;
    }

    /**
     * Example: with maxProgress 100, setProgress(25) gives a sweep of 90 degrees, or -90 while
     * clockwise is set.
     */
    @Keep
    public void setProgress(float progress) {
        this.progress = Math.min(progress, maxProgress);
        sweepAngle = (progress * 360 / maxProgress);

        if (clockwise) {
            if (sweepAngle > 0) {
                sweepAngle = -sweepAngle;
            }
        }

        invalidate();
    }

    /**
     * false selects SQUARE caps, which extend each stroke end by half its width, rather than the
     * Paint default BUTT.
     */
    public void setRoundedCorner(boolean isRounded) {
        if (isRounded) {
            foregroundPaint.setStrokeCap(Paint.Cap.ROUND);
            backgroundPaint.setStrokeCap(Paint.Cap.ROUND);
        } else {
            foregroundPaint.setStrokeCap(Paint.Cap.SQUARE);
            backgroundPaint.setStrokeCap(Paint.Cap.SQUARE);
        }
        invalidate();
    }

}
