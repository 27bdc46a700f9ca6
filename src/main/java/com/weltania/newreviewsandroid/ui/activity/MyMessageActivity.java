/*
 * Presents two message pages in a HomeViewPager with two tab labels, realname and anonymous, whose
 * colours and backgrounds mark the current page. initData builds the adapter over the support
 * fragment manager, initViews binds the views, and initWidgetActions joins them. A swipe reaches
 * onPageSelected, and a tap on a label restyles both labels and then jumps to that label's page.
 * Both paths apply the same two-state styling: the selected label gets white text on the select
 * shape, and the other gets the unselected text colour and the title background colour.
 */
package com.weltania.newreviewsandroid.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltania.chat.ui.activity.BaseWeltaniaActivity;
import com.weltania.chat.widget.HomeViewPager;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.ui.adapter.MyMessageAdapter;

public class MyMessageActivity extends BaseWeltaniaActivity {
    private HomeViewPager viewPager;
    private TextView realname, mAnonymous;
    private ImageView back;
    private MyMessageAdapter adapter;

    @Override
    protected void initData() {
        super.initData();
        // The adapter is created here because setAdapter in initWidgetActions needs this instance
        // already assigned; otherwise the pager would receive null.
        adapter = new MyMessageAdapter(getSupportFragmentManager());
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_my_message);
        viewPager = (HomeViewPager) findViewById(R.id.viewpager);
        realname = (TextView) findViewById(R.id.realname);
        mAnonymous = (TextView) findViewById(R.id.anonymous);
        back = (ImageView) findViewById(R.id.stand_back);
    }

    @Override
    protected void initWidgetActions() {
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 is the realname page and position 1 is the anonymous page. Any other
                // position matches no case and leaves both labels as they are.
                switch (position) {
                    case 0:
                        realname.setTextColor(getResources().getColor(R.color.white));
                        realname.setBackgroundResource(R.drawable.shape_title_select_bg);
                        mAnonymous.setTextColor(getResources().getColor(R.color.find_title_text_unselect));
                        mAnonymous.setBackgroundResource(R.color.final_total_title_color);

                        break;
                    case 1:
                        mAnonymous.setTextColor(getResources().getColor(R.color.white));
                        mAnonymous.setBackgroundResource(R.drawable.shape_title_select_bg);
                        realname.setTextColor(getResources().getColor(R.color.find_title_text_unselect));
                        realname.setBackgroundResource(R.color.final_total_title_color);
                        break;


                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        realname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                realname.setTextColor(getResources().getColor(R.color.white));
                realname.setBackgroundResource(R.drawable.shape_title_select_bg);
                mAnonymous.setTextColor(getResources().getColor(R.color.find_title_text_unselect));
                mAnonymous.setBackgroundResource(R.color.final_total_title_color);
                // Passing false switches pages without a scroll animation. Because the labels are
                // already styled, onPageSelected, which fires when the item actually changes,
                // reapplies the same state.
                viewPager.setCurrentItem(0, false);
            }
        });
        mAnonymous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAnonymous.setTextColor(getResources().getColor(R.color.white));
                mAnonymous.setBackgroundResource(R.drawable.shape_title_select_bg);
                realname.setTextColor(getResources().getColor(R.color.find_title_text_unselect));
                realname.setBackgroundResource(R.color.final_total_title_color);
                viewPager.setCurrentItem(1, false);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish closes this screen directly, where the collection and concern screens go
                // through onBackPressed.
                finish();
            }
        });
    }
}
