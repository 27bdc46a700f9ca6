/*
 * Lets a ViewPager's swiping be switched off: while the flag is set, both touch entry points
 * return false, so the pager neither takes gestures from its children nor drags pages, and only
 * setCurrentItem moves it.
 */
package com.weltania.chat.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be turned off; pages then change only through setCurrentItem.
 */
public class HomeViewPager extends ViewPager {

    /**
     * Starts false, so the pager swipes normally until setNotTouchScoll(true) is called.
     */
    private boolean notTouchScroll = false;

    public HomeViewPager(Context context) {
        super(context);
    }

    public HomeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param notTouchScroll true turns swiping off
     */
    public void setNotTouchScoll(boolean notTouchScroll) {
        this.notTouchScroll = notTouchScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (notTouchScroll) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (notTouchScroll) {
            return false;
        }
        return super.onTouchEvent(ev);
    }
}
