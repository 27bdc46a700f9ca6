/*
 * Shows the fixed activity_myself_layout screen. No views are bound and no listeners or data are
 * set up.
 */
package com.weltania.newreviewsandroid.ui.activity;

import com.weltania.chat.ui.activity.BaseWeltaniaActivity;
import com.weltania.newreviewsandroid.R;

public class MySelfActivity extends BaseWeltaniaActivity{
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_myself_layout);
    }

    @Override
    protected void initWidgetActions() {

    }
}
