/*
 * Hosts a CreditFragment. initViews inflates the credit_fragment layout, and initWidgetActions
 * then places a new fragment into its R.id.credit container, so the layout must be set before the
 * transaction runs.
 */
package com.weltania.newreviewsandroid.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.LinearLayout;

import com.weltania.chat.ui.activity.BaseWeltaniaActivity;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.ui.fragment.CreditFragment;

public class SearcherCompanyActivity extends BaseWeltaniaActivity {



    private LinearLayout layout;

    @Override
    protected void initViews() {
        setContentView(R.layout.credit_fragment);
        layout = (LinearLayout) findViewById(R.id.credit);
    }

    @Override
    protected void initWidgetActions() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment creditfragment = new CreditFragment();
        // replace removes any fragment already in the container, so it holds only this one; commit
        // schedules the change rather than applying it at once.
        transaction.replace(R.id.credit,creditfragment);
        transaction.commit();
    }

}
