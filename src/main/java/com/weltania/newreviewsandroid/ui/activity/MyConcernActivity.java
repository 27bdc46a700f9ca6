/*
 * Mirrors the collection screen for followed people. The title shows whether the list belongs to
 * the signed-in user, and a FollowPersonFragment built from the intent's extras fills the
 * my_concen container. initViews must have bound back before initWidgetActions attaches its click
 * handler and touch delegate.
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
import com.weltania.newreviewsandroid.ui.fragment.FollowPersonFragment;

import netlib.util.PhoneUtil;
import netlib.util.TouchUtil;

public class MyConcernActivity extends BaseWeltaniaActivity {


    public static final String FOCUID = "focuid";
    private LinearLayout layout;
    private TextView person, back;

    @Override
    protected void initViews() {
        setContentView(R.layout.my_concern);
        back = (TextView) findViewById(R.id.back);
        person = (TextView) findViewById(R.id.person);
        layout = (LinearLayout) findViewById(R.id.my_concen);
        // The id stored under FOCUID is compared with the stored user id. Only an exact string
        // match gives the own-list title, so a missing extra falls to the other-user title.
        if (!UserInfoSharePreferences.getUserInfo(context).getUserid().equals(this.getIntent().getExtras().getString(FOCUID))) {
            person.setText("TA的关注");
        } else {
            person.setText("我的关注");
        }
    }

    @Override
    protected void initWidgetActions() {
        TouchUtil.createTouchDelegate(back, PhoneUtil.dip2px(context, 50));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The full extras bundle, including FOCUID, is forwarded, so the fragment receives the id
        // of the user whose follows are listed.
        Fragment followcompany = FollowPersonFragment.getInstance(getIntent().getExtras());
        transaction.replace(R.id.my_concen, followcompany);
        transaction.commit();
    }

}
