/*
 * Shows the next_popup_window layout and adds no widget actions, data loading or result handling
 * beyond what the base activity does.
 */
package com.weltania.chat.ui.activity;

import com.weltania.chat.R;

public class NextPopupWndowsActivity extends BaseWeltaniaActivity {
    @Override
    protected void initViews() {
        setContentView(R.layout.next_popup_window);
    }

    @Override
    protected void initWidgetActions() {

    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void updateView(Object object, int mode) {
        super.updateView(object, mode);
    }
}
