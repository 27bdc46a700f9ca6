package com.weltania.chat.ui.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltania.chat.R;

/**
 * Title bar of most screens: back arrow on the left, an optional "close" text next to it, the
 * title in the middle and an optional text button on the right. Without a LeftClickListener the
 * back arrow finishes the activity that holds the bar.
 */
public class BackAndRightTextTitleView extends RelativeLayout {

    public interface LeftClickListener {
        void onClick(View view);
    }

    public interface LeftTextViewClickListener {
        void onClick();
    }

    public interface RightClickListener {
        void onClick(View v);
    }

    private ImageView backView;
    private TextView leftTextView;
    private TextView titleText;
    private TextView rightText;

    private LeftClickListener leftListener;
    private LeftTextViewClickListener leftTextListener;
    private RightClickListener rightListener;

    public BackAndRightTextTitleView(Context context) {
        super(context);
        initView(context);
    }

    public BackAndRightTextTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BackAndRightTextTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_back_and_right_text_title, this, true);
        backView = (ImageView) findViewById(R.id.title_view_back);
        leftTextView = (TextView) findViewById(R.id.title_view_left_text);
        titleText = (TextView) findViewById(R.id.title_view_title);
        rightText = (TextView) findViewById(R.id.title_view_right_text);

        backView.setImageResource(R.drawable.title_back);
        leftTextView.setText(R.string.title_close);

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (leftListener != null) {
                    leftListener.onClick(view);
                } else if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });

        leftTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (leftTextListener != null) {
                    leftTextListener.onClick();
                } else if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });

        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rightListener != null) {
                    rightListener.onClick(view);
                }
            }
        });
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setTitle(int resid) {
        titleText.setText(resid);
    }

    /**
     * Shows the right text button with this text; an empty text hides it.
     */
    public void setRightText(String text) {
        rightText.setText(text);
        rightText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void setRightText(int resid) {
        setRightText(getContext().getString(resid));
    }

    public void setRightTextVisible(boolean visible) {
        rightText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setBackVisible(boolean visible) {
        backView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setLeftTextVisiblity(boolean visible) {
        leftTextView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setLeftClickListener(LeftClickListener listener) {
        this.leftListener = listener;
    }

    public void setLeftTextViewClickListener(LeftTextViewClickListener listener) {
        this.leftTextListener = listener;
    }

    public void setRightClickListener(RightClickListener listener) {
        this.rightListener = listener;
    }
}
