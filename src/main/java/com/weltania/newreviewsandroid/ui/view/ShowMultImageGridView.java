package com.weltania.newreviewsandroid.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The picture grid of a show row: as tall as all its rows, so a list row shows every picture
 * without a scroll of its own.
 */
public class ShowMultImageGridView extends GridView {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    /**
     * Columns used when the layout does not set android:numColumns.
     */
    private static final int DEFAULT_COLUMNS = 3;

    public ShowMultImageGridView(Context context) {
        super(context);
        setNumColumns(DEFAULT_COLUMNS);
    }

    public ShowMultImageGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColumns(attrs);
    }

    public ShowMultImageGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initColumns(attrs);
    }

    private void initColumns(AttributeSet attrs) {
        if (attrs.getAttributeValue(ANDROID_NS, "numColumns") == null) {
            setNumColumns(DEFAULT_COLUMNS);
        }
    }

    /**
     * Measures with the largest AT_MOST height, so the grid takes the height of all its rows.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
