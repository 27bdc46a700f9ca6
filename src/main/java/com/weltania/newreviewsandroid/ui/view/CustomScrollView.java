package com.weltania.newreviewsandroid.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A scroll view that reports two things: every scroll change, and how far the user pulls down
 * while it is already at the top (used to stretch the header picture). When the finger lifts the
 * pull distance springs back to 0.
 */
public class CustomScrollView extends ScrollView {

    /**
     * The reported pull distance is half the finger's travel, so the header follows with some
     * resistance.
     */
    private static final float PULL_RATIO = 0.5f;
    private static final long SPRING_BACK_MS = 200;

    private OnScrollListener callBack;
    private float startY = -1;
    private int pullDistance;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallBack(OnScrollListener callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (callBack != null) {
            callBack.onScrollChangedListener(l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (startY < 0 || getScrollY() > 0) {
                    // The DOWN went to a child, or the view is still scrolled, so the pull is
                    // measured from this MOVE.
                    startY = ev.getY();
                }
                float dy = ev.getY() - startY;
                if (getScrollY() == 0 && dy > 0) {
                    pullDistance = (int) (dy * PULL_RATIO);
                    if (callBack != null) {
                        callBack.onPullScroll(pullDistance);
                    }
                    return true;
                }
                if (pullDistance > 0) {
                    // Pushed back above the starting point: the header is back at its size.
                    pullDistance = 0;
                    if (callBack != null) {
                        callBack.onPullScroll(0);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startY = -1;
                if (pullDistance > 0) {
                    springBack();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void springBack() {
        ValueAnimator animator = ValueAnimator.ofInt(pullDistance, 0);
        animator.setDuration(SPRING_BACK_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (callBack != null) {
                    callBack.onPullScroll((Integer) animation.getAnimatedValue());
                }
            }
        });
        pullDistance = 0;
        animator.start();
    }

    public interface OnScrollListener {
        /**
         * topDistance: how far the view is pulled down past its top, in pixels; 0 when released.
         */
        void onPullScroll(int topDistance);

        void onScrollChangedListener(int l, int t, int oldl, int oldt);
    }
}
