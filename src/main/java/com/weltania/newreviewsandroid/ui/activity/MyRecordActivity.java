/*
 * Pairs a record page and a contacts page in a HomeViewPager, with two tab labels styled to show
 * which page is current. initData creates the MyRecordAdapter and initViews binds the pager,
 * labels and back image. initWidgetActions then attaches the adapter and listeners, so both the
 * adapter and the views must exist before that call. A swipe reaches onPageSelected and a tap
 * reaches the label's click handler. Either way, the chosen label gets white text on the select
 * shape, and the other is reset to the unselected text colour and the title background.
 */
package com.weltania.newreviewsandroid.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltania.chat.ui.activity.BaseWeltaniaActivity;
import com.weltania.chat.widget.HomeViewPager;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.ui.adapter.MyRecordAdapter;

public class MyRecordActivity extends BaseWeltaniaActivity {
    private ImageView back;
    private HomeViewPager viewPager;
    private TextView recordBtn, contactsBtn;

    private MyRecordAdapter adapter;

    @Override
    protected void initData() {
        super.initData();
        // The support fragment manager is handed to the adapter here, and this must happen before
        // initWidgetActions calls setAdapter.
        adapter = new MyRecordAdapter(getSupportFragmentManager());
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_my_record);
        viewPager = (HomeViewPager) findViewById(R.id.viewpager);
        recordBtn = (TextView) findViewById(R.id.btn_record);
        contactsBtn = (TextView) findViewById(R.id.btn_contacts);
        back = (ImageView) findViewById(R.id.go_back);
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
                // Index 0 is the record page and index 1 is the contacts page. With no default
                // case, a third index would leave the labels unchanged.
                switch (position) {
                    case 0:
                        recordBtn.setTextColor(getResources().getColor(R.color.white));
                        recordBtn.setBackgroundResource(R.drawable.shape_title_select_bg);
                        contactsBtn.setTextColor(getResources().getColor(R.color.find_title_text_unselect));
                        contactsBtn.setBackgroundResource(R.color.final_total_title_color);

                        break;
                    case 1:
                        contactsBtn.setTextColor(getResources().getColor(R.color.white));
                        contactsBtn.setBackgroundResource(R.drawable.shape_title_select_bg);
                        recordBtn.setTextColor(getResources().getColor(R.color.find_title_text_unselect));
                        recordBtn.setBackgroundResource(R.color.final_total_title_color);
                        break;


                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        recordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recordBtn.setTextColor(getResources().getColor(R.color.white));
                recordBtn.setBackgroundResource(R.drawable.shape_title_select_bg);
                contactsBtn.setTextColor(getResources().getColor(R.color.find_title_text_unselect));
                contactsBtn.setBackgroundResource(R.color.final_total_title_color);
                // Styling happens before the jump. With animation off, the item changes at once
                // and onPageSelected restyles to the same state. Tapping the tab that is already
                // current changes nothing further.
                viewPager.setCurrentItem(0, false);

            }
        });
        contactsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactsBtn.setTextColor(getResources().getColor(R.color.white));
                contactsBtn.setBackgroundResource(R.drawable.shape_title_select_bg);
                recordBtn.setTextColor(getResources().getColor(R.color.find_title_text_unselect));
                recordBtn.setBackgroundResource(R.color.final_total_title_color);
                viewPager.setCurrentItem(1, false);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends the activity and returns to whatever screen launched it.
                finish();
            }
        });
    }
}
