package com.weltania.newreviewsandroid.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid that is as tall as all its rows, for use inside a scrolling page (the photo grid of the
 * publish screen).
 */
public class CustomGridView extends GridView {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    /**
     * Columns used when the layout does not set android:numColumns.
     */
    private static final int DEFAULT_COLUMNS = 3;

    public CustomGridView(Context context) {
        super(context);
        setNumColumns(DEFAULT_COLUMNS);
    }

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColumns(attrs);
    }

    public CustomGridView(Context context, AttributeSet attrs, int defStyleAttr) {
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
