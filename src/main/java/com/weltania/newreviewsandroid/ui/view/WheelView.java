package com.weltania.newreviewsandroid.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.weltania.newreviewsandroid.service.net.data.WheelItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: the items scroll under a middle row, and when the scrolling stops the item
 * nearest the middle snaps into it and is reported as selected. offset blank rows above and below
 * let the first and last items reach the middle; the view shows offset * 2 + 1 rows.
 */
public class WheelView extends ScrollView {

    private static final int ITEM_HEIGHT_DP = 40;
    private static final int TEXT_SIZE_SP = 16;
    private static final int COLOR_SELECTED = 0xFF333333;
    private static final int COLOR_NORMAL = 0xFFBBBBBB;
    /**
     * How often the scroll position is checked after the finger lifts, to find when it stops.
     */
    private static final long CHECK_DELAY_MS = 50;

    private LinearLayout views;
    private List<WheelItemModel> items = new ArrayList<WheelItemModel>();
    private int offset = 1;
    private int itemHeight;
    /**
     * Index into items of the item in the middle row.
     */
    private int selectedIndex = 0;
    private OnWheelViewListener onWheelViewListener;
    private int lastScrollY;
    private Runnable scrollerTask;

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setVerticalScrollBarEnabled(false);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_HEIGHT_DP,
                context.getResources().getDisplayMetrics());
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);

        scrollerTask = new Runnable() {
            @Override
            public void run() {
                int y = getScrollY();
                if (y != lastScrollY) {
                    lastScrollY = y;
                    postDelayed(scrollerTask, CHECK_DELAY_MS);
                    return;
                }
                snapTo(Math.round((float) y / itemHeight));
            }
        };
    }

    /**
     * Number of blank rows above and below the items. Set it before setItems.
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    public void setItems(List<WheelItemModel> list) {
        items.clear();
        items.addAll(list);
        views.removeAllViews();
        for (int i = 0; i < offset; i++) {
            views.addView(createRow(""));
        }
        for (WheelItemModel item : items) {
            views.addView(createRow(item.getDisplayname()));
        }
        for (int i = 0; i < offset; i++) {
            views.addView(createRow(""));
        }
        requestLayout();
        setSeletion(selectedIndex);
    }

    /**
     * Moves the given item into the middle row without reporting it. May be called before
     * setItems; the index is kept and applied when the items arrive.
     */
    public void setSeletion(int position) {
        selectedIndex = position;
        refreshColors();
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, selectedIndex * itemHeight);
            }
        });
    }

    private TextView createRow(String text) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
        tv.setSingleLine(true);
        tv.setText(text);
        tv.setTextColor(COLOR_NORMAL);
        return tv;
    }

    private void refreshColors() {
        int middle = selectedIndex + offset;
        for (int i = 0; i < views.getChildCount(); i++) {
            ((TextView) views.getChildAt(i)).setTextColor(i == middle ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    private void snapTo(int index) {
        if (items.isEmpty()) {
            return;
        }
        index = Math.max(0, Math.min(items.size() - 1, index));
        smoothScrollTo(0, index * itemHeight);
        selectedIndex = index;
        refreshColors();
        if (onWheelViewListener != null) {
            onWheelViewListener.onSelected(index, items.get(index));
        }
    }

    /**
     * Always exactly offset * 2 + 1 rows high.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int index = Math.round((float) t / itemHeight);
        if (index >= 0 && index < items.size() && index != selectedIndex) {
            selectedIndex = index;
            refreshColors();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // A fling may go on after the finger lifts; the task waits until it stops.
            lastScrollY = getScrollY();
            postDelayed(scrollerTask, CHECK_DELAY_MS);
        }
        return super.onTouchEvent(ev);
    }

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, WheelItemModel item);
    }
}
