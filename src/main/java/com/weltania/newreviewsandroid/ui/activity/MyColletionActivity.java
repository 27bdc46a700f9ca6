/*
 * Shows a collection screen whose title tells whether it belongs to the signed-in user or to
 * someone else, and hosts a FollowCompanyFragment built from the launching intent's extras.
 * initViews picks the title by comparing the stored user id with the FOCUI extra.
 * initWidgetActions then wires the back control and installs the fragment in the my_collection
 * container, using views bound in initViews.
 */
package com.weltania.newreviewsandroid.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.chat.ui.activity.BaseWeltaniaActivity;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.ui.fragment.FollowCompanyFragment;

import netlib.util.PhoneUtil;
import netlib.util.TouchUtil;

public class MyColletionActivity extends BaseWeltaniaActivity {


    /**
     * Extra key holding the id of the user whose collection is shown. It has the same value as
     * MyConcernActivity.FOCUID.
     */
    public static final String FOCUI = "focuid";
    private LinearLayout layout;
    private TextView company,back;

    @Override
    protected void initViews() {
            setContentView(R.layout.my_collection);
            layout= (LinearLayout) findViewById(R.id.my_collection);
        company=(TextView) findViewById(R.id.company);
        back=(TextView) findViewById(R.id.back);
        // The intent must carry extras. A missing FOCUI entry gives null, equals then returns
        // false, and the other-user title is shown.
        if(!UserInfoSharePreferences.getUserInfo(context).getUserid().equals(this.getIntent().getExtras().getString(FOCUI))){
            company.setText("TA的收藏");
        }else{
            company.setText("我的收藏");
        }

    }

    @Override
    protected void initWidgetActions() {
        TouchUtil.createTouchDelegate(back, PhoneUtil.dip2px(context,50));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        FragmentManager fragmentManager=getSupportFragmentManager();
        FragmentTransaction transaction=fragmentManager.beginTransaction();
        // The whole extras bundle, FOCUI included, goes to the fragment, so the fragment sees the
        // same user id the title was chosen from.
        Fragment followcompany= FollowCompanyFragment.getInstance(getIntent().getExtras());
        transaction.replace(R.id.my_collection, followcompany);
        transaction.commit();
    }
}
