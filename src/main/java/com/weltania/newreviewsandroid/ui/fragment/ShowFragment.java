/*
 * Hosts three swipeable pages from ShowaAdapter under a bar of three text buttons, each with an
 * indicator view. Page 0 pairs with the anonymous button, 1 with near and 2 with attention. A tap
 * jumps to its page without animation, and a swipe reaches the same state through onPageSelected:
 * the selected button gets R.color.action and shows its indicator, while the other two get
 * R.color.adctive and hidden indicators. A RefreshShowEvent closes the popup view if it is open.
 */
package com.weltania.newreviewsandroid.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltania.chat.ui.event.IEvent;
import com.weltania.chat.ui.fragment.BaseWeltaniaFragment;
import com.weltania.chat.widget.HomeViewPager;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.event.RefreshShowEvent;
import com.weltania.newreviewsandroid.ui.adapter.ShowaAdapter;
import com.weltania.newreviewsandroid.ui.view.ShowOneShowPopView;

public class ShowFragment extends BaseWeltaniaFragment {

    /**
     * Created in initData; onEvent closes it when a RefreshShowEvent arrives.
     */
    private ShowOneShowPopView popView;


    private HomeViewPager viewPager;
    private TextView attentionBtn;
    private TextView nearBtn;
    private TextView anonymousBtn;
    private View anonymous;
    private View near;
    private View attention;

    private ShowaAdapter adapter;

    @Override
    protected void initData() {
        super.initData();

        // Uses the child fragment manager, so the pages are owned by this fragment rather than by
        // the activity.
        adapter = new ShowaAdapter(getChildFragmentManager());


        popView = new ShowOneShowPopView(context);
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.fragment_show_fragment, container, false);
        viewPager = (HomeViewPager) rootView.findViewById(R.id.viewpager);


        attentionBtn = (TextView) rootView.findViewById(R.id.btn_attention);
        nearBtn = (TextView) rootView.findViewById(R.id.btn_near);
        near = rootView.findViewById(R.id.near);
        attention = rootView.findViewById(R.id.attention);

        anonymousBtn = (TextView) rootView.findViewById(R.id.btn_anonymous);
        anonymous = rootView.findViewById(R.id.anonymous);

        return rootView;
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();

        viewPager.setNotTouchScoll(false);
        // A limit of 2 around any of three pages keeps all three alive, so switching tabs does not
        // rebuild them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
        // Starts on page 0, the anonymous tab.
        viewPager.setCurrentItem(0, false);

        anonymousBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The indicator and colour changes below repeat what onPageSelected does for page
                // 0, so a tap and a swipe end in the same state.
                viewPager.setCurrentItem(0, false);
                anonymous.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps each indicator's space, so the bar does not
                // shift when the selection moves.
                near.setVisibility(View.INVISIBLE);
                attention.setVisibility(View.INVISIBLE);
                attentionBtn.setTextColor(getResources().getColor(R.color.adctive));
                nearBtn.setTextColor(getResources().getColor(R.color.adctive));
                anonymousBtn.setTextColor(getResources().getColor(R.color.action));
            }
        });

        attentionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The attention button opens the last page, index 2.
                viewPager.setCurrentItem(2, false);

                anonymous.setVisibility(View.INVISIBLE);
                near.setVisibility(View.INVISIBLE);
                attention.setVisibility(View.VISIBLE);
                attentionBtn.setTextColor(getResources().getColor(R.color.action));
                nearBtn.setTextColor(getResources().getColor(R.color.adctive));
                anonymousBtn.setTextColor(getResources().getColor(R.color.adctive));
            }
        });
        nearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The near button opens the middle page, index 1.
                viewPager.setCurrentItem(1, false);
                anonymous.setVisibility(View.INVISIBLE);
                near.setVisibility(View.VISIBLE);
                attention.setVisibility(View.INVISIBLE);

                attentionBtn.setTextColor(getResources().getColor(R.color.adctive));
                nearBtn.setTextColor(getResources().getColor(R.color.action));
                anonymousBtn.setTextColor(getResources().getColor(R.color.adctive));
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Runs for both swipes and programmatic page changes. Any position outside 0 to 2
                // matches no case and leaves the bar as it was.
                switch (position) {
                    case 0:
                        anonymous.setVisibility(View.VISIBLE);
                        near.setVisibility(View.INVISIBLE);
                        attention.setVisibility(View.INVISIBLE);
                        attentionBtn.setTextColor(getResources().getColor(R.color.adctive));
                        nearBtn.setTextColor(getResources().getColor(R.color.adctive));
                        anonymousBtn.setTextColor(getResources().getColor(R.color.action));
                        break;
                    case 1:
                        anonymous.setVisibility(View.INVISIBLE);
                        near.setVisibility(View.VISIBLE);
                        attention.setVisibility(View.INVISIBLE);

                        attentionBtn.setTextColor(getResources().getColor(R.color.adctive));
                        nearBtn.setTextColor(getResources().getColor(R.color.action));
                        anonymousBtn.setTextColor(getResources().getColor(R.color.adctive));
                        break;
                    case 2:
                        anonymous.setVisibility(View.INVISIBLE);
                        near.setVisibility(View.INVISIBLE);
                        attention.setVisibility(View.VISIBLE);
                        attentionBtn.setTextColor(getResources().getColor(R.color.action));
                        nearBtn.setTextColor(getResources().getColor(R.color.adctive));
                        anonymousBtn.setTextColor(getResources().getColor(R.color.adctive));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onEvent(IEvent event) {
        super.onEvent(event);
        if (event instanceof RefreshShowEvent) {
            // The popup is dismissed only when it is currently showing.
            if (popView.isShowing()) {
                popView.dismiss();
            }
        }
    }
}
