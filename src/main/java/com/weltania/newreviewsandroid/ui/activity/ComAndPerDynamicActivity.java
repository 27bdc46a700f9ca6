/*
 * Hosts a PersonDynamicFragment in the frame view and hands it the launching Intent's extras
 * unchanged.
 */
package com.weltania.newreviewsandroid.ui.activity;

import android.annotation.TargetApi;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.weltania.chat.ui.activity.BaseWeltaniaActivity;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.ui.fragment.PersonDynamicFragment;
import com.weltania.newreviewsandroid.ui.view.CommonBackTitleView;

public class ComAndPerDynamicActivity extends BaseWeltaniaActivity {

    private CommonBackTitleView titleView;

    private FrameLayout frameLayout;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_company_dynamic);
        titleView = (CommonBackTitleView) findViewById(R.id.titleview);
        frameLayout = (FrameLayout) findViewById(R.id.frame);
    }

    @TargetApi(12)
    @Override
    protected void initWidgetActions() {
        // Without extras no fragment is added and the frame stays empty; when extras are present,
        // the transaction replaces whatever fragment the frame already holds.
        if (getIntent().getExtras() != null) {

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.frame, PersonDynamicFragment.getInstance(getIntent().getExtras()));
            ft.commit();
        }
    }
}
