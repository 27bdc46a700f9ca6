/*
 * Title bar widget with a left text button, a centered title and a right image, whose clicks go to
 * optional callbacks. All three constructors run initView, which stores the child views in fields
 * so the setters can later change text, images, backgrounds, visibility and enabled state. When no
 * LeftClickListener is set, the left button finishes the hosting Activity. The right image does
 * nothing until a RightClickListener is registered. Both listeners are read at click time, so they
 * can be set at any point after construction.
 */
package com.weltania.chat.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltania.chat.R;

public class RightImageTitleView extends LinearLayout {

    /**
     * Read on every left click; while it is null, the left button finishes the Activity instead.
     */
    private LeftClickListener leftListener;

    public interface RightClickListener {
        void onClick(View v);
    }

    public interface LeftClickListener {
        void onClick(View view);
    }

    private RightClickListener listener;
    TextView titleText;
    ImageView rightView;
    TextView leftView;

    public RightImageTitleView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initView(context);
    }

    public RightImageTitleView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
    }

    public RightImageTitleView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(final Context context) {
        // attachToRoot is true, so the returned view is this layout itself, and the lookups below
        // search its newly inflated children.
        final View view = LayoutInflater.from(context).inflate(R.layout.right_image_title, this, true);
        titleText = (TextView) view.findViewById(R.id.title_text);
        leftView = (TextView) view.findViewById(R.id.back);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a custom listener, the context is cast to Activity, so a view built with
                // any other context fails here when the left button is clicked.
                if (leftListener != null) {
                    leftListener.onClick(view);
                } else {
                    ((Activity) context).finish();
                }
            }
        });

        rightView = (ImageView) view.findViewById(R.id.rightView);
        rightView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(view);
                }
            }
        });

    }

    /**
     * Sets the background, not the image source, so it draws beneath whatever setRightImageView
     * puts in the foreground.
     */
    public void setRightView(Drawable drawable) {
        rightView.setBackgroundDrawable(drawable);
    }

    public void setLeftText(String text) {
        leftView.setText(text);
    }

    public void setleftText(int resid) {
        leftView.setText(resid);
    }

    public void setLeftBackGround(int resid) {
        leftView.setBackgroundResource(resid);
    }

    public void setRightImageView(int drawableid) {
        rightView.setImageResource(drawableid);
    }

    public void setTitle(int id) {
        titleText.setText(id);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * Has the same effect as setLeftBackGround.
     */
    public void setLeftView(int resid) {
        leftView.setBackgroundResource(resid);
    }

    /**
     * Hiding uses INVISIBLE rather than GONE, so the hidden side keeps its space and the title
     * does not shift.
     */
    public void setLeftVisiable(boolean visiable) {
        if (visiable) {
            leftView.setVisibility(View.VISIBLE);
        } else {
            leftView.setVisibility(View.INVISIBLE);
        }
    }

    public void setRightVisiable(boolean visiable) {
        if (visiable) {
            rightView.setVisibility(View.VISIBLE);
        } else {
            rightView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A disabled view delivers no clicks, so this also turns off the default finish behaviour.
     */
    public void setLeftEnable(boolean enable) {
        leftView.setEnabled(enable);
    }

    public void setRightClickListener(RightClickListener listener) {
        this.listener = listener;
    }

    public void setLeftClickListener(LeftClickListener listener) {
        this.leftListener = listener;
    }
}
