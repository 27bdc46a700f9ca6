package com.weltania.newreviewsandroid.ui.activity;

import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.weltania.chat.domain.User;
import com.weltania.chat.ui.activity.BaseWeltaniaActivity;
import com.weltania.chat.ui.event.IEvent;
import com.weltania.chat.ui.event.SkipUserEvent;
import com.weltania.chat.ui.util.MainListenerUtil;
import com.weltania.chat.ui.util.MainNetUtil;
import com.weltania.chat.ui.util.MainReceiverUtil;
import com.weltania.chat.widget.HomeViewPager;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.event.UserInviteEvent;
import com.weltania.newreviewsandroid.ui.adapter.HomeAdapter;
import com.weltania.newreviewsandroid.ui.util.LngLatConstans;
import com.umeng.analytics.MobclickAgent;

import netlib.util.AppUtil;

import java.util.HashMap;

public class ReviewsHomeActivity extends BaseWeltaniaActivity implements EMEventListener {

    private HomeViewPager homeViewPager;
    private TextView showView, reviewsView, sociallyView, updownView, creditView;
    private LinearLayout showLayout, reviewsLayout, sociallyLayout, updownLayout, creditLayout;
    private ImageView showImg, buinessImg, shejiaoImg, upImg, xinyongImg;
    private Fragment fragment;
    private HomeAdapter adapter;
    private ImageView mUnRead;
    private MainListenerUtil mainListenerUtil;

    @Override
    protected void initData() {
        super.initData();
        adapter = new HomeAdapter(getSupportFragmentManager());
        EMChatManager.getInstance().registerEventListener(this,
                new EMNotifierEvent.Event[]{EMNotifierEvent.Event.EventNewMessage,
                        EMNotifierEvent.Event.EventOfflineMessage, EMNotifierEvent.Event.EventConversationListChanged, EMNotifierEvent.Event.EventNewCMDMessage});
        // The chat service's contact, connection and group callbacks, while the home screen is open.
        mainListenerUtil = new MainListenerUtil(this, new MainNetUtil(this, asyncTask, dataPool, dataServiceHelper, TAG),
                new MainReceiverUtil(), new HashMap<String, User>());
        mainListenerUtil.registerListener();
        EMChat.getInstance().setAppInited();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_reviews_home_layout);
        homeViewPager = (HomeViewPager) findViewById(R.id.viewpager);
        showView = (TextView) findViewById(R.id.btn_buiness_xiu);
        reviewsView = (TextView) findViewById(R.id.btn_buiness_reviews);
        sociallyView = (TextView) findViewById(R.id.btn_buiness_shejiao);
        updownView = (TextView) findViewById(R.id.btn_buiness_updown);
        creditView = (TextView) findViewById(R.id.btn_buiness_xinyong);

        showLayout = (LinearLayout) findViewById(R.id.linear_buiness_xiu);
        reviewsLayout = (LinearLayout) findViewById(R.id.linear_buiness_reviews);
        sociallyLayout = (LinearLayout) findViewById(R.id.linear_buiness_shejiao);
        updownLayout = (LinearLayout) findViewById(R.id.linear_buiness_updown);
        creditLayout = (LinearLayout) findViewById(R.id.linear__buiness_xinyong);

        showImg = (ImageView) findViewById(R.id.img_show);
        buinessImg = (ImageView) findViewById(R.id.img_buiness);
        shejiaoImg = (ImageView) findViewById(R.id.img_shejiao);
        upImg = (ImageView) findViewById(R.id.img_up_down);
        xinyongImg = (ImageView) findViewById(R.id.img_xinyong);
        mUnRead = (ImageView) findViewById(R.id.home_unread_msg_image);
    }

    @Override
    protected void initWidgetActions() {
        homeViewPager.setAdapter(adapter);
        //不可滑动
        homeViewPager.setNotTouchScoll(true);
        homeViewPager.setOffscreenPageLimit(5);

        showLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                MobclickAgent.onEvent(context,"label_home");
                homeViewPager.setCurrentItem(0, false);
                setAllNoSelect();
                showView.setTextColor(getResources().getColor(R.color.home_show_selected));
                showImg.setImageResource(R.drawable.home_bottom_tab_select);
            }
        });
        reviewsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                MobclickAgent.onEvent(context,"label_review");
                homeViewPager.setCurrentItem(1, false);
                setAllNoSelect();
                reviewsView.setTextColor(getResources().getColor(R.color.home_comment_selected));
                buinessImg.setImageResource(R.drawable.company_bottom_tab_select);
            }
        });
        sociallyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                MobclickAgent.onEvent(context,"label_business");
                homeViewPager.setCurrentItem(2, false);
                setAllNoSelect();
                sociallyView.setTextColor(getResources().getColor(R.color.home_credit_selected));
                shejiaoImg.setImageResource(R.drawable.industry_bottom_tab_select);
            }
        });
        updownLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                MobclickAgent.onEvent(context,"label_chat");
                homeViewPager.setCurrentItem(3, false);
                setAllNoSelect();
                updownView.setTextColor(getResources().getColor(R.color.home_updown_selected));
                upImg.setImageResource(R.drawable.message_bottom_tab_select);
                mUnRead.setVisibility(View.GONE);
            }
        });
        creditLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                MobclickAgent.onEvent(context,"label_ucenter");
                homeViewPager.setCurrentItem(4, false);
                setAllNoSelect();
                creditView.setTextColor(getResources().getColor(R.color.home_social_selected));
                xinyongImg.setImageResource(R.drawable.person_bottom_tab_select);
            }
        });
    }

    protected void setAllNoSelect() {
        showView.setTextColor(getResources().getColor(R.color.sign));
        reviewsView.setTextColor(getResources().getColor(R.color.sign));
        sociallyView.setTextColor(getResources().getColor(R.color.sign));
        updownView.setTextColor(getResources().getColor(R.color.sign));
        creditView.setTextColor(getResources().getColor(R.color.sign));

        showImg.setImageResource(R.drawable.home_bottom_tab_select_no);
        buinessImg.setImageResource(R.drawable.company_bottom_tab_select_no);
        shejiaoImg.setImageResource(R.drawable.industry_bottom_tab_select_no);
        upImg.setImageResource(R.drawable.message_bottom_tab_select_no);
        xinyongImg.setImageResource(R.drawable.person_bottom_tab_select_no);
    }


    @Override
    public void onEvent(EMNotifierEvent emNotifierEvent) {
        Log.e("tag", "EMNotifierEvent_home");
        switch (emNotifierEvent.getEvent()) {
            case EventNewMessage: // 普通消息
                if(homeViewPager.getCurrentItem()==3){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mUnRead.setVisibility(View.VISIBLE);
                        }
                    });
                }
                break;
            default:
                break;
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        Log.e("tag", "onKeyDown");
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LngLatConstans.latitude = 0;
        LngLatConstans.longitude = 0;
        EMChatManager.getInstance().unregisterEventListener(this);
        mainListenerUtil.onDestory();
    }

    // 按下返回键直接结束页面
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            finish();
            Log.e("tag","onKeyDown");
            return true;
        }else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public void onEvent(IEvent event) {
        super.onEvent(event);
        if(event instanceof UserInviteEvent){
            if(!AppUtil.isActivityTopStartThisProgram(context,MyAuthMsgActivity.class.getName())){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mUnRead.setVisibility(View.VISIBLE);
                    }
                });
            }
        } else if(event instanceof SkipUserEvent){
            homeViewPager.setCurrentItem(4, false);
            setAllNoSelect();
            creditView.setTextColor(getResources().getColor(R.color.home_social_selected));
            xinyongImg.setImageResource(R.drawable.person_bottom_tab_select);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (EMChatManager.getInstance().getUnreadMsgsCount() == 0) {
            mUnRead.setVisibility(View.GONE);
        }
    }
}
