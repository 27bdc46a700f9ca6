/*
 * Shows the user detail layout and attaches no actions, so the screen has no interactive behavior.
 */
package com.weltania.newreviewsandroid.ui.activity;

import com.weltania.chat.ui.activity.BaseWeltaniaActivity;
import com.weltania.newreviewsandroid.R;

public class UserDetailActivity extends BaseWeltaniaActivity {
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_user_detail);
    }

    @Override
    protected void initWidgetActions() {

    }
}
