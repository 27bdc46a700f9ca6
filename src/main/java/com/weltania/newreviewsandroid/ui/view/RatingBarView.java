package com.weltania.newreviewsandroid.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.weltania.newreviewsandroid.R;

/**
 * A row of five stars. As an input (the default) a tap or drag over the row sets the count to the
 * star under the finger; setTouchable(false) or setClickable(false) makes it display only.
 */
public class RatingBarView extends LinearLayout {

    private static final int STAR_TOTAL = 5;
    private static final long STAR_ANIM_MS = 200;

    private int starCount = 0;
    private boolean touchable = true;
    private Drawable starFull;
    private Drawable starEmpty;

    public RatingBarView(Context context) {
        super(context);
        init(context);
    }

    public RatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setClickable(true);
        starFull = context.getResources().getDrawable(R.drawable.star_full);
        starEmpty = context.getResources().getDrawable(R.drawable.star_empty);
        for (int i = 0; i < STAR_TOTAL; i++) {
            ImageView star = new ImageView(context);
            star.setImageDrawable(starEmpty);
            addView(star, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * The number of whole stars set by the user or by setStar; 0 until one is set.
     */
    public int getStarCount() {
        return starCount;
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    /**
     * Shows count full stars (clamped to 0..5) and empty ones after them; with animation each full
     * star scales in.
     */
    public void setStar(int count, boolean animation) {
        starCount = Math.max(0, Math.min(STAR_TOTAL, count));
        for (int i = 0; i < STAR_TOTAL; i++) {
            ImageView star = (ImageView) getChildAt(i);
            star.setImageDrawable(i < starCount ? starFull : starEmpty);
            if (animation && i < starCount) {
                ScaleAnimation scale = new ScaleAnimation(0f, 1f, 0f, 1f,
                        ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                scale.setDuration(STAR_ANIM_MS);
                star.startAnimation(scale);
            }
        }
    }

    /**
     * Shows a fractional score: the whole part as full stars, one half star (the given drawable)
     * when the fraction is at least 0.5, and empty stars for the rest. For example 3.6 shows three
     * full stars, a half star and one empty star.
     */
    public void setFloatStar(float count, Drawable halfStar) {
        float value = Math.max(0f, Math.min(STAR_TOTAL, count));
        int full = (int) value;
        boolean half = value - full >= 0.5f;
        starCount = full;
        for (int i = 0; i < STAR_TOTAL; i++) {
            ImageView star = (ImageView) getChildAt(i);
            if (i < full) {
                star.setImageDrawable(starFull);
            } else if (i == full && half) {
                star.setImageDrawable(halfStar);
            } else {
                star.setImageDrawable(starEmpty);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchable || !isClickable() || !isEnabled()) {
            // Display only: the touch goes on to the row or screen underneath.
            return false;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE
                || action == MotionEvent.ACTION_UP) {
            float x = event.getX();
            int count = 0;
            for (int i = 0; i < STAR_TOTAL; i++) {
                View star = getChildAt(i);
                if (x >= star.getLeft()) {
                    count = i + 1;
                }
            }
            if (count != starCount) {
                setStar(count, false);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
