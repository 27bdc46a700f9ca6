/*
 * Title bar with a back arrow and a title text. A tap on the arrow calls the listener given to
 * setListener if there is one, and otherwise finishes the hosting activity.
 */
package com.weltania.newreviewsandroid.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltania.newreviewsandroid.R;

import netlib.util.PhoneUtil;
import netlib.util.TouchUtil;

public class CommonBackTitleView extends RelativeLayout {

    private Context mContext;

    private ImageView mBack;
    private TextView  mTitle;

    private OnClickListener listener;

    public CommonBackTitleView(Context context) {
        super(context);
        initData(context);
        initView();
        initWidgetAction();
    }

    public CommonBackTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context);
        initView();
        initWidgetAction();
    }

    public CommonBackTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData(context);
        initView();
        initWidgetAction();
    }

    private void initData(Context context){
        mContext = context;
    }

    private void initView(){
        LayoutInflater.from(mContext).inflate(R.layout.view_common_title, this, true);

        mBack = (ImageView) findViewById(R.id.back_image);
        mTitle = (TextView) findViewById(R.id.title_view);
    }

    private void initWidgetAction(){

        // Enlarges the back arrow's touch area by 20 dp converted to pixels.
        TouchUtil.createTouchDelegate(mBack, PhoneUtil.dip2px(mContext, 20));

        mBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The listener is read when the tap happens, so setListener can be called at any
                // time after construction.
                if(listener != null){
                    listener.onClick(arg0);
                }else {
                    ((Activity)mContext).finish();
                }

            }
        });
    }

    public void setBackListener(OnClickListener listener){

    }

    /**
     * Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE.
     */
    public void setBackVisibility(int visibility) {
        mBack.setVisibility(visibility);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }


    /**
     * Replaces the default finish behavior of the back arrow; passing null restores it.
     */
    public void setListener(OnClickListener listener){
        this.listener = listener;
    }
}
