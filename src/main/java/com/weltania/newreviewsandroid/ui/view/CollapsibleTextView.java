/*
 * Text block that shows at most a set number of lines and, when the text is longer, adds an arrow
 * that toggles between the clipped and the full text. setText stores the line limit, clears a
 * one-shot flag and requests a layout. The next onLayout checks the line count once: it either
 * hides the arrow or posts InnerRunnable, which switches mState between shrunk and spread and
 * applies the matching line limit and image. A tap on the arrow area clears the flag again, so
 * each tap costs one layout pass and one toggle.
 */
package com.weltania.newreviewsandroid.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltania.newreviewsandroid.R;

import netlib.util.PhoneUtil;
import netlib.util.TouchUtil;

public class CollapsibleTextView extends LinearLayout {

    /**
     * NONE is set when the text fits and the arrow is hidden; SHRINKUP and SPREAD alternate with
     * each toggle.
     */
    private static final int COLLAPSIBLE_STATE_NONE = 0;//不能伸缩
    private static final int COLLAPSIBLE_STATE_SHRINKUP = 1;//伸缩状态（向上收缩的状态，合理值为1）
    private static final int COLLAPSIBLE_STATE_SPREAD = 2;//伸缩状态（向下展开的状态，合理值为2）

    private Context context;

    private int maxLine;
    private int mState;

    /**
     * One-shot guard: onLayout measures only while this is false and then sets it true, so
     * ordinary layout passes do not toggle the text.
     */
    private boolean flag = false;

    private ImageView imageView;
    private TextView textView;
    private LinearLayout layout;

    /**
     * When true, the next setText starts from SHRINKUP, so the first pass expands to the full text
     * instead of clipping it.
     */
    private boolean isShow;

    private View.OnClickListener listener;

    public CollapsibleTextView(Context context) {
        super(context);
        initView(context);
        initAction();
    }

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initAction();
    }

    public CollapsibleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initAction();
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_collapsible_text, this, true);
        imageView = (ImageView) findViewById(R.id.image);
        textView = (TextView) findViewById(R.id.text);
        layout = (LinearLayout) findViewById(R.id.layout);
    }

    private void initAction() {

        // Widens the tappable area of the arrow layout by 50 dp converted to pixels.
        TouchUtil.createTouchDelegate(layout, PhoneUtil.dip2px(context,50f));

        //默认为展开
        mState = COLLAPSIBLE_STATE_SPREAD;

        layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps do nothing while the arrow is hidden, which is the case once the text has
                // been found to fit within maxLine lines.
                if (imageView.getVisibility() == View.VISIBLE) {
                    //若布局是可见的, 决定是否需要伸缩
                    flag = false;
                    //强制重新布局
                    requestLayout();
                    if(listener!=null){
                        listener.onClick(v);
                    }
                }
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        //flag被重置后只处理一次
        if (!flag) {
            flag = true;
            // The line count is read after super.onLayout, so it reflects the current text and
            // width.
            if (textView.getLineCount() <= maxLine) {
                mState = COLLAPSIBLE_STATE_NONE;
                imageView.setVisibility(View.GONE);
                textView.setMaxLines(maxLine);
            } else {
                // The toggle is posted rather than run here, so setMaxLines and the image change
                // happen outside the layout pass in progress.
                post(new InnerRunnable());
            }
        }
    }

    class InnerRunnable implements Runnable {
        public void run() {
            if (mState == COLLAPSIBLE_STATE_SPREAD) {
                textView.setMaxLines(maxLine);
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.pull_text_detail);
                mState = COLLAPSIBLE_STATE_SHRINKUP;
            } else if (mState == COLLAPSIBLE_STATE_SHRINKUP) {
                textView.setMaxLines(Integer.MAX_VALUE);
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.up_text_detail);
                mState = COLLAPSIBLE_STATE_SPREAD;
            }
        }
    }

    public void setIsShow(boolean isShow){
        this.isShow = isShow;
    }

    /**
     * Resets flag so the new text is measured, then picks the starting state from isShow. For
     * example, with isShow false and 8 lines of text against a maxLine of 3, the first pass clips
     * the text to 3 lines and shows the pull arrow.
     */
    public void setText(String string, int maxLine) {
        this.maxLine = maxLine;
        textView.setText(string);
        flag = false;
        if(isShow){
            mState = COLLAPSIBLE_STATE_SHRINKUP;
        }else {
            mState = COLLAPSIBLE_STATE_SPREAD;
        }
        requestLayout();
    }

    /**
     * The listener is called after the toggle has been requested, and receives the tapped layout
     * as its view.
     */
    public void setListener(View.OnClickListener listener){
        this.listener = listener;
    }
}
