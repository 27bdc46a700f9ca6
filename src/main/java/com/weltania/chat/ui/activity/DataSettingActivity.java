/*
 * Shows the data_setting layout and adds no behaviour of its own to the base activity's setup and
 * update steps.
 */
package com.weltania.chat.ui.activity;

import com.weltania.chat.R;

public class DataSettingActivity extends BaseWeltaniaActivity {
	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.data_setting);
	}

	@Override
	protected void initWidgetActions() {
	}

	@Override
	protected void updateView(Object object, int mode) {
		super.updateView(object, mode);
	}
}
