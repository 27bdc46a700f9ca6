/*
 * Holds two child pages from UpDownAdapter in a HomeViewPager and uses the "person" and "company"
 * text views as a two-way switch between them. Each click logs an analytics event, gives the
 * clicked view the selected color and background and the other view the unselected ones, and moves
 * the pager to page 0 or page 1. refreshData does nothing, and setUserVisibleHint only passes the
 * call to the base class.
 */
package com.weltania.newreviewsandroid.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltania.chat.ui.fragment.BaseViewPagerFragment;
import com.weltania.chat.widget.HomeViewPager;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.ui.adapter.UpDownAdapter;
import com.umeng.analytics.MobclickAgent;

public class UpDownFragment extends BaseViewPagerFragment {

    private HomeViewPager viewPager;
    private TextView person;
    private TextView company;
    private UpDownAdapter adapter;

    @Override
    protected void initData() {
        super.initData();
        // The child fragment manager ties the nested pages to this fragment's lifecycle instead of
        // the activity's.
        adapter = new UpDownAdapter(getChildFragmentManager());
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View includeView = LayoutInflater.from(context)
                .inflate(R.layout.fragment_updown, container, false);
        viewPager = (HomeViewPager) includeView.findViewById(R.id.viewpager);
        person = (TextView) includeView.findViewById(R.id.person);
        company = (TextView) includeView.findViewById(R.id.company);
        return includeView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    @Override
    protected void refreshData() {

    }


    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        viewPager.setAdapter(adapter);
        viewPager.setNotTouchScoll(true);

        // Selects page 0. The styling is applied to both views, so tapping the one already
        // selected leaves the state unchanged.
        person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "chat_record");
                person.setTextColor(getResources().getColor(R.color.white));
                person.setBackgroundResource(R.drawable.shape_title_select_bg);
                company.setTextColor(getResources().getColor(R.color.find_title_text_unselect));
                company.setBackgroundResource(R.color.final_total_title_color);
                viewPager.setCurrentItem(0, false);
            }
        });
        // Selects page 1. It mirrors the person handler, so the two views always end with opposite
        // styles.
        company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "chat_adds");
                company.setTextColor(getResources().getColor(R.color.white));
                company.setBackgroundResource(R.drawable.shape_title_select_bg);
                person.setTextColor(getResources().getColor(R.color.find_title_text_unselect));
                person.setBackgroundResource(R.color.final_total_title_color);
                viewPager.setCurrentItem(1, false);

            }
        });
    }


}
