/*
 * Title bar with a centered title and clickable text on each side. Each constructor inflates the
 * layout and wires both side texts. Clicks are forwarded to listeners looked up at click time, so
 * listeners can be set at any point after construction. Without a left listener, the left text
 * closes the host activity.
 */
package com.weltania.chat.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltania.chat.R;

/**
 * 标题两边都是mText，可以自己设置点击监听
 *
 */
public class LeftRightTextView extends LinearLayout {

    private TextView leftText;
    private TextView titleText;
    private TextView rightText;
    private ImageView leftView;
    private ImageView rightView;
    /**
     * Receives right-text clicks; when it is null, a right click does nothing.
     */
    private RightClickListener listener;
    private LeftClickListener leftListener;

    public LeftRightTextView(final Context context, AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public LeftRightTextView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LeftRightTextView(final Context context) {
        super(context);
        initView(context);
    }

    /**
     * The context is final because the click handler captures it. The fallback cast to Activity
     * needs the view to be built with an Activity context; otherwise a ClassCastException is
     * thrown at click time.
     */
    private void initView(final Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_title_left_right, this, true);
        titleText = (TextView) view.findViewById(R.id.title_text);
        leftText = (TextView) view.findViewById(R.id.left_text);
        rightText = (TextView) view.findViewById(R.id.right_text);
        leftText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftListener != null) {
                    leftListener.onClick(v);
                } else {
                    ((Activity) context).finish();
                }
            }
        });
        rightText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    public void setTitle(String text) {
        titleText.setText(text);
    }

    /**
     * Sets both side texts at once; the title is set separately through setTitle.
     */
    public void setLetfRightText(String left, String right) {
        leftText.setText(left);
        rightText.setText(right);

    }

    public void setRightClickListener(RightClickListener listener) {
        this.listener = listener;
    }

    /**
     * Setting this replaces the default finish behaviour of the left text, and passing null
     * restores it.
     */
    public void setLeftClickListener(LeftClickListener leftListener) {
        this.leftListener = leftListener;
    }

    public interface RightClickListener {
        void onClick(View view);
    }

    public interface LeftClickListener {
        void onClick(View view);
    }
}
