/*
 * Inflates the public chat bottom bar layout into this view. Each constructor runs the same three
 * init steps, and only the inflation step does any work.
 */
package com.weltania.chat.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.weltania.chat.R;

/**
 * 聊天页面底部
 *
 */
public class ChatBottomPublicView extends LinearLayout {

    private Context mContext;

    public ChatBottomPublicView(Context context) {
        super(context);
        mContext=context;
        initData();
        initViews();
        initAction();
    }

    public ChatBottomPublicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        initData();
        initViews();
        initAction();
    }

    public ChatBottomPublicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext=context;
        initData();
        initViews();
        initAction();
    }

    private void initData() {

    }

    private void initViews() {
        // Passing this view as root with attachToRoot true makes the layout's children direct
        // children of this LinearLayout rather than of a separate nested view.
        LayoutInflater.from(mContext).inflate(R.layout.chat_bottom_layout_public, ChatBottomPublicView.this, true);
    }

    private void initAction() {


    }

}
