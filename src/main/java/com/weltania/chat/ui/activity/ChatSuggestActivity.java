/*
 * A screen that only inflates activity_chat_suggest. Data loading and updates go to
 * BaseWeltaniaActivity, and no widget actions are set up.
 */
package com.weltania.chat.ui.activity;

import com.weltania.chat.R;

public class ChatSuggestActivity extends BaseWeltaniaActivity {

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_chat_suggest);
    }

    @Override
    protected void initWidgetActions() {

    }

    @Override
    protected void updateView(Object model, int reqCode) {
        super.updateView(model, reqCode);
    }
}
