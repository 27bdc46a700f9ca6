/*
 * Keeps one clamped progress value and two colors; each setter stores its value and calls
 * invalidate, so onDraw repaints from the current fields. onDraw scales the ring and text from the
 * smaller content side, draws a full background ring, overlays the progress arc with the same
 * paint, then centers the label.
 */
package com.weltania.newreviewsandroid.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring showing a rate from 0 to 100 with the rate as text ("75%") in the middle. The part
 * reached is drawn in the primary color (the text too), the rest of the ring in the progress
 * color.
 */
public class RateTextCircularProgressBar extends View {

    /**
     * The full-ring value: progress 50 sweeps 360 * 50 / 100 = 180 degrees.
     */
    private static final int MAX = 100;
    /**
     * Ring width and text size as fractions of the view's smaller side.
     */
    private static final float RING_RATIO = 0.08f;
    private static final float TEXT_RATIO = 0.22f;

    private int progress = 0;
    private int primaryColor = Color.GREEN;
    private int progressColor = Color.LTGRAY;
    private Paint ringPaint;
    private Paint textPaint;
    /**
     * Reused across draws; onDraw only resets its bounds.
     */
    private RectF oval = new RectF();

    public RateTextCircularProgressBar(Context context) {
        super(context);
        init();
    }

    public RateTextCircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RateTextCircularProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Values outside 0..100 are clamped.
     */
    public void setProgress(int progress) {
        // Clamping example: 130 becomes 100, -5 becomes 0.
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    public void setPrimaryColor(int color) {
        this.primaryColor = color;
        invalidate();
    }

    public void setProgressColor(int color) {
        this.progressColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The smaller content side; a 200x120 content area gives size 120, ring width 9.6 and text
        // size 26.4.
        int size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // Zero or less before layout, or when padding fills the view; nothing is drawn then.
        if (size <= 0) {
            return;
        }
        float ringWidth = size * RING_RATIO;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // Inset by half the stroke so the ring's outer edge stays inside the content area: 60 -
        // 4.8 = 55.2.
        float radius = size / 2f - ringWidth / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        ringPaint.setStrokeWidth(ringWidth);
        // The background circle goes first so the progress arc paints over it; one paint serves
        // both, so its color is set before each arc.
        ringPaint.setColor(progressColor);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        ringPaint.setColor(primaryColor);
        // Starts at 12 o'clock and runs clockwise.
        canvas.drawArc(oval, -90, 360f * progress / MAX, false, ringPaint);

        textPaint.setColor(primaryColor);
        textPaint.setTextSize(size * TEXT_RATIO);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Ascent is negative and descent positive, so subtracting their mean moves the baseline
        // down and centers the glyphs on cy.
        canvas.drawText(progress + "%", cx, cy - (fm.ascent + fm.descent) / 2f, textPaint);
    }
}
