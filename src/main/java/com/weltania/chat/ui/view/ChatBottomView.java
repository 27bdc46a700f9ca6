/*
 * Chat page bottom bar that switches between an inquire panel and the normal input row. Every
 * constructor inflates the layout, looks up the child views and then wires click listeners, so the
 * lookups must finish before initAction runs. Two images swap which of the two areas is visible,
 * and both notify the optional callback. Clicking the inquire panel itself asks the callback for
 * the inquireUrl action.
 */
package com.weltania.chat.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.weltania.chat.R;
import com.weltania.chat.widget.PasteEditText;

/**
 * 聊天页面底部
 *
 */
public class ChatBottomView extends LinearLayout {

    private Context mContext;
    private PasteEditText editText;
    private LinearLayout inquireLayout;
    private ImageView inquireHideIamge;
    /**
     * Optional listener that may be null at any time; every use is guarded, so clicks still toggle
     * visibility without one.
     */
    private CallBack callBack;
    private ImageView inquireShowIamge;
    private LinearLayout rl_bottom;
    private RelativeLayout showImageLayout;

    public ChatBottomView(Context context) {
        super(context);
        mContext = context;
        initData();
        initViews();
        initAction();
    }

    public ChatBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initData();
        initViews();
        initAction();
    }

    public ChatBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initData();
        initViews();
        initAction();
    }

    private void initData() {

    }

    private void initViews() {
        // Inflating with this view as root attaches the layout's children directly, so the
        // findViewById calls below search this view's own subtree.
        LayoutInflater.from(mContext).inflate(R.layout.chat_bottom_layout_normal, ChatBottomView.this, true);

        inquireLayout = (LinearLayout) findViewById(R.id.layout_inquire_hide);
        inquireHideIamge = (ImageView) findViewById(R.id.iv_inquire_normal);
        inquireShowIamge=(ImageView)findViewById(R.id.img_inquire_show);
        editText = (PasteEditText) findViewById(R.id.et_sendmessage);
        rl_bottom = (LinearLayout) findViewById(R.id.rl_bottom);
        showImageLayout=(RelativeLayout)findViewById(R.id.layout_inquire_show);


    }

    private void initAction() {
        inquireHideIamge.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if (callBack != null) {
                    callBack.onClickInquire();
                }
                // Moves focus to the text field, hides the inquire panel and shows the input row;
                // the other image's handler below reverses both visibilities.
                editText.requestFocus();
                inquireLayout.setVisibility(View.GONE);
                rl_bottom.setVisibility(View.VISIBLE);
            }
        });

       inquireShowIamge.setOnClickListener(new OnClickListener() {
           @Override
           public void onClick(View v) {
               if (callBack != null) {
                   callBack.onClickInquire();
               }
               inquireLayout.setVisibility(View.VISIBLE);
               rl_bottom.setVisibility(View.GONE);
           }
       });
        // Unlike the two images, this click only forwards to inquireUrl and changes no visibility.
        inquireLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callBack!=null){
                    callBack.inquireUrl();
                }
            }
        });

    }

    public interface CallBack {
        void onClickInquire();
        void inquireUrl();

    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Only makes the inquire-show area visible; nothing in this class hides it again.
     */
    public void setShowPractical(){
        showImageLayout.setVisibility(VISIBLE);
    }
}
