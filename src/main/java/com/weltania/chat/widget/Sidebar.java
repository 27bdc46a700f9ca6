/*
 * Draws A to Z and # in equal bands down the view. While a finger is on it, the finger's height
 * picks a letter, and the list moves to the row where that letter's section begins. The list comes
 * from setListView. Its adapter, or the adapter wrapped inside a HeaderViewListAdapter, must be a
 * SectionIndexer whose section names are letters; otherwise touches only tint the bar. Drawing and
 * touch use the same band height: the view height divided by 27.
 */
package com.weltania.chat.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * Vertical letter index beside a contact list. Touching a letter scrolls the list to the first
 * section of the list's adapter (a SectionIndexer) whose name is that letter.
 */
public class Sidebar extends View {

    /**
     * The order sets the bands from top to bottom, so '#' is the bottom band.
     */
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
            "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private Paint paint;
    private ListView listView;

    public Sidebar(Context context) {
        super(context);
        init();
    }

    public Sidebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = getHeight() / (float) LETTERS.length;
        float x = getWidth() / 2f;
        for (int i = 0; i < LETTERS.length; i++) {
            // The baseline is the band's bottom raised by half the space the text leaves, which
            // roughly centres each letter; e.g. 540 px gives 20 px bands, and 12 px text puts A's
            // baseline at 20 - 4 = 16.
            canvas.drawText(LETTERS[i], x, itemHeight * (i + 1) - (itemHeight - paint.getTextSize()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The translucent tint marks the bar as pressed until UP or CANCEL clears it.
                setBackgroundColor(0x22000000);
                scrollToLetter(event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollToLetter(event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundColor(Color.TRANSPARENT);
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void scrollToLetter(float y) {
        if (listView == null || getHeight() == 0) {
            return;
        }
        // Picks the band under the finger, e.g. 20 px bands and y = 45 give index 2, which is C.
        // MOVE can report y outside the view, hence the clamp.
        int index = (int) (y / (getHeight() / (float) LETTERS.length));
        if (index < 0) {
            index = 0;
        } else if (index >= LETTERS.length) {
            index = LETTERS.length - 1;
        }
        ListAdapter adapter = listView.getAdapter();
        int headers = 0;
        // Header rows come before the wrapped adapter's rows, so their count is added to the
        // section's position.
        if (adapter instanceof HeaderViewListAdapter) {
            headers = ((HeaderViewListAdapter) adapter).getHeadersCount();
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        if (!(adapter instanceof SectionIndexer)) {
            return;
        }
        SectionIndexer indexer = (SectionIndexer) adapter;
        Object[] sections = indexer.getSections();
        if (sections == null) {
            return;
        }
        // Letters are compared ignoring case; a letter with no matching section leaves the list
        // where it is.
        for (int i = 0; i < sections.length; i++) {
            if (LETTERS[index].equalsIgnoreCase(String.valueOf(sections[i]))) {
                listView.setSelection(indexer.getPositionForSection(i) + headers);
                return;
            }
        }
    }
}
