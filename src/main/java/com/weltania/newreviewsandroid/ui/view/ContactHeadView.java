/*
 * Header for a contact list: a search box that works as a button opening local contact search, and
 * an auth-message row with an unread badge. Both clicks log a MobclickAgent event and then start
 * an activity from mContext. dealNewMsg can be called from any thread; it posts its badge update
 * to the UI thread, which requires the view's context to be an Activity.
 */
package com.weltania.newreviewsandroid.ui.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.ui.activity.MyAuthMsgActivity;
import com.weltania.newreviewsandroid.ui.activity.SearchLocalContactActivity;
import com.umeng.analytics.MobclickAgent;

public class ContactHeadView extends RelativeLayout {

    private Context mContext;
    private EditText mSearchEditText;
    private TextView mUnRead;
    private RelativeLayout mAuthLayout;

    public ContactHeadView(Context context) {
        super(context);
        initData(context);
        initView();
        initWidgetAction();
    }

    public ContactHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context);
        initView();
        initWidgetAction();
    }

    public ContactHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData(context);
        initView();
        initWidgetAction();
    }

    /**
     * Four-argument form of the RelativeLayout constructor, which exists from Lollipop on; the
     * annotation marks this constructor for those API levels.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ContactHeadView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initData(context);
        initView();
        initWidgetAction();
    }

    private void initData(Context context) {
        mContext = context;
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_contact_header, this, true);
        mSearchEditText = (EditText) findViewById(R.id.search_contact_edittext);
        mAuthLayout = (RelativeLayout) findViewById(R.id.auth_message_layout);
        mUnRead = (TextView) findViewById(R.id.message_unread);
    }

    private void initWidgetAction() {
        mSearchEditText.setOnClickListener(new OnClickListener() {

            /**
             * 打开本地联系人搜索
             */
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "chat_adds_search");
                Intent intent = new Intent(mContext,SearchLocalContactActivity.class);
                mContext.startActivity(intent);
            }
        });

        // Opening the messages hides the badge, so the next dealNewMsg call starts counting from 1
        // again.
        mAuthLayout.setOnClickListener(new OnClickListener() {

            /**
             * 打开验证消息，隐藏未读数
             */
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "chat_adds_test");
                mUnRead.setVisibility(View.GONE);
                Intent intent = new Intent(mContext,MyAuthMsgActivity.class);
                mContext.startActivity(intent);
            }
        });
        // Without focus the EditText can't take input or raise the keyboard, so the first tap goes
        // straight to the click listener and opens the search screen.
        mSearchEditText.setFocusable(false);
    }

    /**
     * Casts mContext to Activity to reach runOnUiThread, so a context that is not an Activity
     * throws ClassCastException here.
     */
    public void dealNewMsg() {
        ((Activity)mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A hidden badge means zero unread, so it restarts at "1" whatever old text it
                // holds. A visible "3" becomes "4", and text that is not a number stays unchanged
                // because the parse failure is swallowed.
                if (mUnRead.getVisibility() == GONE) {
                    mUnRead.setText("1");
                    mUnRead.setVisibility(VISIBLE);
                }else {
                    try {
                        String num = mUnRead.getText().toString();
                        mUnRead.setText(""+(Integer.parseInt(num) + 1));
                    }catch (Exception e) {
                        // 未读数不是数字时保持原样
                    }
                }
            }
        });
    }
}
