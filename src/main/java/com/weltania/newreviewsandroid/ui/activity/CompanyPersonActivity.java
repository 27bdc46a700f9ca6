/*
 * Hosts CompanyPersonFragment in the R.id.frame container and hands it the launch intent's extras
 * bundle as it is.
 */
package com.weltania.newreviewsandroid.ui.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.weltania.chat.ui.activity.BaseWeltaniaActivity;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.ui.fragment.CompanyPersonFragment;

/**
 * 公司人员页面
 */

public class CompanyPersonActivity extends BaseWeltaniaActivity{


    private String companyid;
    public static final String COMPANYID="companyid";

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_company_person);

    }

    @Override
    protected void initWidgetActions() {
        // Without extras no fragment is added and the frame stays empty; with extras the fragment
        // replaces whatever is in the frame.
        if (getIntent().getExtras()!=null){
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            CompanyPersonFragment companyPersonFragment = CompanyPersonFragment.getInstance(getIntent().getExtras());
            transaction.replace(R.id.frame, companyPersonFragment);
            transaction.commit();
        }

    }
}
