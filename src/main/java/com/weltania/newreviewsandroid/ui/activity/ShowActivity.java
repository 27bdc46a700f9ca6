/*
 * Home of the show section, a three-page pager where index 0 is "near", 1 is "attention" and 2 is
 * "anonymous". Tapping a tab button or swiping the pager sets the same state: one indicator view
 * visible, one button in the active colour and the title's right icon. The right title button logs
 * a per-tab analytics event, then opens PublishShowActivity in anonymous or personal mode, or
 * shows a popup for users whose claim is 3. A RefreshShowEvent closes that popup.
 */
package com.weltania.newreviewsandroid.ui.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.weltania.chat.service.model.UserInfoModel;
import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.chat.ui.activity.BaseWeltaniaActivity;
import com.weltania.chat.ui.event.IEvent;
import com.weltania.chat.ui.view.RightImageTitleView;
import com.weltania.chat.widget.HomeViewPager;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.event.RefreshShowEvent;
import com.weltania.newreviewsandroid.ui.adapter.ShowaAdapter;
import com.weltania.newreviewsandroid.ui.view.ShowOneShowPopView;
import com.umeng.analytics.MobclickAgent;

/**
 * 秀场首页
 */
public class ShowActivity extends BaseWeltaniaActivity {
    private RightImageTitleView titleView;
    private HomeViewPager viewPager;
    private ShowaAdapter adapter;

    /**
     * Underline-style indicators; in each handler below exactly one of these three is VISIBLE and
     * the others INVISIBLE.
     */
    private View near;
    private View attention;
    private View anonymous;
    private TextView attentionBtn;
    private TextView nearBtn;
    private TextView anonymousBtn;
    /**
     * Shown instead of the publish screen when the user's claim equals 3.
     */
    private ShowOneShowPopView popView;

    @Override
    protected void initData() {
        super.initData();
        adapter = new ShowaAdapter(getSupportFragmentManager());
        popView = new ShowOneShowPopView(context);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_show);
        titleView = (RightImageTitleView) findViewById(R.id.title);
        viewPager = (HomeViewPager) findViewById(R.id.viewpager);
        attentionBtn = (TextView) findViewById(R.id.btn_attention);
        nearBtn = (TextView) findViewById(R.id.btn_near);
        near = findViewById(R.id.near);
        attention = findViewById(R.id.attention);
        anonymousBtn = (TextView) findViewById(R.id.btn_anonymous);
        anonymous = findViewById(R.id.anonymous);

    }

    @Override
    protected void initWidgetActions() {
        titleView.setTitle("秀场");
        titleView.setRightImageView(R.drawable.show_me);
        viewPager.setNotTouchScoll(false);
        // With page indices 0 to 2, a limit of 2 keeps both other pages alive from any page, so
        // switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
        // Starts on "near", matching the initial indicator and icon state expected by the
        // handlers.
        viewPager.setCurrentItem(0,false);



        // Each button sets the pager page and then repeats that page's case from onPageSelected,
        // so any change to a tab's look has to be made in both places.
        anonymousBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context,"show_bagua");
                viewPager.setCurrentItem(2, false);
                anonymous.setVisibility(View.VISIBLE);
                near.setVisibility(View.INVISIBLE);
                attention.setVisibility(View.INVISIBLE);
                attentionBtn.setTextColor(getResources().getColor(R.color.adctive));
                nearBtn.setTextColor(getResources().getColor(R.color.adctive));
                anonymousBtn.setTextColor(getResources().getColor(R.color.onaction));
                // Only the anonymous tab uses this title icon; the other two restore show_me.
                titleView.setRightImageView(R.drawable.show_me_anonymous);
            }
        });
        attentionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context,"show_focushow");
                viewPager.setCurrentItem(1,false);
                anonymous.setVisibility(View.INVISIBLE);
                near.setVisibility(View.INVISIBLE);
                attention.setVisibility(View.VISIBLE);
                attentionBtn.setTextColor(getResources().getColor(R.color.onaction));
                nearBtn.setTextColor(getResources().getColor(R.color.adctive));
                anonymousBtn.setTextColor(getResources().getColor(R.color.adctive));
                titleView.setRightImageView(R.drawable.show_me);
            }
        });
        nearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context,"show_near");
                viewPager.setCurrentItem(0,false);
                anonymous.setVisibility(View.INVISIBLE);
                near.setVisibility(View.VISIBLE);
                attention.setVisibility(View.INVISIBLE);
                attentionBtn.setTextColor(getResources().getColor(R.color.adctive));
                nearBtn.setTextColor(getResources().getColor(R.color.onaction));
                anonymousBtn.setTextColor(getResources().getColor(R.color.adctive));
                titleView.setRightImageView(R.drawable.show_me);
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Runs on swipes as well as on button taps that change the page; indices outside 0
                // to 2 leave the state untouched.
                switch (position) {
                    case 0:
                        anonymous.setVisibility(View.INVISIBLE);
                        near.setVisibility(View.VISIBLE);
                        attention.setVisibility(View.INVISIBLE);
                        attentionBtn.setTextColor(getResources().getColor(R.color.adctive));
                        nearBtn.setTextColor(getResources().getColor(R.color.onaction));
                        anonymousBtn.setTextColor(getResources().getColor(R.color.adctive));
                        titleView.setRightImageView(R.drawable.show_me);
                        break;
                    case 1:
                        anonymous.setVisibility(View.INVISIBLE);
                        near.setVisibility(View.INVISIBLE);
                        attention.setVisibility(View.VISIBLE);
                        attentionBtn.setTextColor(getResources().getColor(R.color.onaction));
                        nearBtn.setTextColor(getResources().getColor(R.color.adctive));
                        anonymousBtn.setTextColor(getResources().getColor(R.color.adctive));
                        titleView.setRightImageView(R.drawable.show_me);
                        break;
                    case 2:
                        anonymous.setVisibility(View.VISIBLE);
                        near.setVisibility(View.INVISIBLE);
                        attention.setVisibility(View.INVISIBLE);
                        attentionBtn.setTextColor(getResources().getColor(R.color.adctive));
                        nearBtn.setTextColor(getResources().getColor(R.color.adctive));
                        anonymousBtn.setTextColor(getResources().getColor(R.color.onaction));
                        titleView.setRightImageView(R.drawable.show_me_anonymous);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                }
        });

        titleView.setRightClickListener(new RightImageTitleView.RightClickListener() {
            @Override
            public void onClick(View view) {
                // One analytics event per tab, logged before any publish screen or popup opens.
                if (viewPager.getCurrentItem() == 0) {
                    MobclickAgent.onEvent(context,"show_near_publish");
                } else if (viewPager.getCurrentItem() == 1) {
                    MobclickAgent.onEvent(context,"show_focushow_publish");
                } else if (viewPager.getCurrentItem() == 2) {
                    MobclickAgent.onEvent(context,"show_bagua_publish");
                }


                Intent intent = new Intent(context, PublishShowActivity.class);
                // The anonymous tab publishes without reading the stored user info.
                if(viewPager.getCurrentItem()==2){
                    intent.putExtra("type",PublishShowActivity.TYPE_ANONYMOUS);
                    startActivity(intent);
                }else {
                    UserInfoModel userInfo = UserInfoSharePreferences.getUserInfo(context);

                    // A null user info falls through to a personal publish; only claim 3 gets the
                    // popup, anchored at the bottom centre.
                    if (userInfo != null && userInfo.getClaim() == 3) {
                        popView.showAtLocation(titleView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    } else {
                        intent.putExtra("type",PublishShowActivity.TYPE_PERSION);
                        startActivity(intent);
                    }
                }
            }
        });

    }

    @Override
    public void onEvent(IEvent event) {
        // The base class handles every event first; here only RefreshShowEvent is acted on, and
        // only while the popup is showing.
        super.onEvent(event);
        if(event instanceof RefreshShowEvent){
            if(popView.isShowing()){
                popView.dismiss();
            }
        }
    }
}
