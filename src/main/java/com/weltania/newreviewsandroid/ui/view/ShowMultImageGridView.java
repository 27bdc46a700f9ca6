package com.weltania.newreviewsandroid.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The picture grid of a show row: a {@link CustomGridView}, as tall as all its rows, so a list row
 * shows every picture without a scroll of its own.
 */
public class ShowMultImageGridView extends CustomGridView {

    public ShowMultImageGridView(Context context) {
        super(context);
    }

    public ShowMultImageGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShowMultImageGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
