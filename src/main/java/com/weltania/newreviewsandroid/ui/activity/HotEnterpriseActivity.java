/*
 * An activity whose view and widget setup hooks both do nothing, so it sets no layout or
 * listeners.
 */
package com.weltania.newreviewsandroid.ui.activity;

import com.weltania.chat.ui.activity.BaseWeltaniaActivity;

public class HotEnterpriseActivity extends BaseWeltaniaActivity {
    @Override
    protected void initViews() {
        
    }

    @Override
    protected void initWidgetActions() {

    }
}
