/*
 * Hosts two share-list pages in a HomeViewPager and keeps two tab labels and their matching
 * indicator views in step with the current page. initData builds the adapter and initViews binds
 * the views. initWidgetActions configures the pager, shows page 0, and wires the back image, the
 * page-change listener and the label taps. Each path applies one of two states: the chosen label
 * takes the action colour and its indicator becomes visible, while the other label takes the
 * adctive colour and its indicator turns invisible.
 */
package com.weltania.newreviewsandroid.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltania.chat.ui.activity.BaseWeltaniaActivity;
import com.weltania.chat.widget.HomeViewPager;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.ui.adapter.MyShareListAdapter;
import com.weltania.newreviewsandroid.ui.view.ShowOneShowPopView;

public class MyShareListActivity extends BaseWeltaniaActivity {
    private TextView mRealName;
    private TextView mAnoymous;
    private View near, attention;
    private ImageView mBack;
    private ShowOneShowPopView popView;
    private HomeViewPager viewPager;
    private MyShareListAdapter mAdapter;

    @Override
    protected void initData() {
        super.initData();
        mAdapter = new MyShareListAdapter(getSupportFragmentManager());
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_my_sharelist_layout);
        viewPager = (HomeViewPager) findViewById(R.id.viewpager);
        mRealName = (TextView) findViewById(R.id.btn_near);
        mAnoymous = (TextView) findViewById(R.id.btn_attention);
        near = findViewById(R.id.near);
        attention = findViewById(R.id.attention);
        mBack = (ImageView) findViewById(R.id.share_back);

    }


    @Override
    protected void initWidgetActions() {
        viewPager.setNotTouchScoll(false);
        // A limit of 2 keeps up to two pages on each side of the current one alive, so switching
        // between the two tabs does not tear either page down.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(mAdapter);
        // This only selects page 0 without animation. The listener is attached further down, so no
        // styling runs here, and the labels and indicators keep their layout defaults until a
        // swipe or tap.
        viewPager.setCurrentItem(0, false);

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // setOnPageChangeListener holds a single listener and replaces any one set earlier through
        // this method.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any position other than 0 falls to the else branch and styles the second tab.
                if (position == 0) {
                    viewPager.setCurrentItem(0, false);
                    near.setVisibility(View.VISIBLE);
                    // INVISIBLE, rather than GONE, keeps the indicator's space, so the tab row
                    // does not shift when the selection changes.
                    attention.setVisibility(View.INVISIBLE);
                    mRealName.setTextColor(getResources().getColor(R.color.action));
                    mAnoymous.setTextColor(getResources().getColor(R.color.adctive));

                } else {
                    viewPager.setCurrentItem(1, false);
                    near.setVisibility(View.INVISIBLE);
                    attention.setVisibility(View.VISIBLE);
                    mRealName.setTextColor(getResources().getColor(R.color.adctive));
                    mAnoymous.setTextColor(getResources().getColor(R.color.action));

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mAnoymous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1, false);
                near.setVisibility(View.INVISIBLE);
                attention.setVisibility(View.VISIBLE);
                mRealName.setTextColor(getResources().getColor(R.color.adctive));
                mAnoymous.setTextColor(getResources().getColor(R.color.action));


            }
        });
        mRealName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0, false);
                near.setVisibility(View.VISIBLE);
                attention.setVisibility(View.INVISIBLE);
                mRealName.setTextColor(getResources().getColor(R.color.action));
                mAnoymous.setTextColor(getResources().getColor(R.color.adctive));
            }
        });
    }
}
