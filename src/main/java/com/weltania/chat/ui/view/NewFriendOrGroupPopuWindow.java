/*
 * Popup with two rows, new friend and new group, each reporting its constant to an optional click
 * listener. Only the single-Context constructor stores the context and builds the content; the
 * others just call the superclass. showPopupWindow uses both the stored context and the measured
 * content, so it relies on instances built that way. showPopupWindow toggles the popup below an
 * anchor view.
 */
package com.weltania.chat.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.weltania.chat.R;

import netlib.util.PhoneUtil;

/**
 * 创建群聊和添加好友的popuwindow
 *
 */
public class NewFriendOrGroupPopuWindow extends PopupWindow {

    private RelativeLayout newFriendLayout;

    private RelativeLayout newGroupLayout;

    private Context mContext;

    private View contentView;

    /**
     * Values passed to PopItemClickListener.onClick: 0 for the new-friend row and 1 for the
     * new-group row.
     */
    public final static int NEW_FRIEND = 0;

    public final static int NEW_GROUP = 1;

    private PopItemClickListener listener;

    public NewFriendOrGroupPopuWindow() {
        super();
    }

    public NewFriendOrGroupPopuWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public NewFriendOrGroupPopuWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NewFriendOrGroupPopuWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewFriendOrGroupPopuWindow(Context context) {
        super(context);
        mContext = context;
        initPopuWindow(context);
    }

    public NewFriendOrGroupPopuWindow(int width, int height) {
        super(width, height);
    }

    public NewFriendOrGroupPopuWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    public NewFriendOrGroupPopuWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public NewFriendOrGroupPopuWindow(View contentView) {
        super(contentView);
    }

    /**
     * 初始化popuwindow
     *
     * @param context
     */
    private void initPopuWindow(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.new_friend_or_group_popuwindow, null);
        // Measuring with an unspecified size gives the content a measured width before it is
        // shown; showPopupWindow uses that width for its x offset.
        contentView.measure(0, 0);
        newFriendLayout = (RelativeLayout) contentView.findViewById(R.id.new_friend_layout);
        newGroupLayout = (RelativeLayout) contentView.findViewById(R.id.new_group_layout);
        initWidgetAction();
        setContentView(contentView);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background together with focusable and outside-touchable lets a touch
        // outside the popup dismiss it.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setFocusable(true);
        setOutsideTouchable(true);
        update();
    }

    private void initWidgetAction() {
        newFriendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(NEW_FRIEND);
                }
            }
        });

        newGroupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(NEW_GROUP);
                }
            }
        });
    }

    public void showPopupWindow(View parent) {
        // 右对齐，距屏幕右边10dp
        int w = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
        // The offset is screen width minus content width minus 10 dp. For example, a 1080 px
        // screen and 400 px of content, with 10 dp at density 3 equal to 30 px, give an x offset
        // of 650 px from the anchor's left edge.
        int xoffset = w - getContentView().getMeasuredWidth() - PhoneUtil.dip2px(mContext, 10);
        // Calling this while the popup is showing dismisses it instead, so the same button both
        // opens and closes the popup.
        if (!isShowing()) {
            showAsDropDown(parent, xoffset, 0);
        } else {
            dismiss();
        }
    }

    /**
     * Dismisses only when the popup is showing, so extra calls have no effect.
     */
    public void hidePopupWindow() {
        if (isShowing()) {
            dismiss();
        }
    }

    public void setPopuClickListener(PopItemClickListener clicklistener) {
        this.listener = clicklistener;
    }

    /**
     * 创建群聊和添加好友的popuwindow被点击的回调事件
     */
    public interface PopItemClickListener {
        void onClick(int position);
    }
}
