/*
 * Shows the evaluation layout with no title, listeners or reply handling; updateView only passes
 * to the base class.
 */
package com.weltania.chat.ui.activity;

import com.weltania.chat.R;

/**
 * 评价
 * 
 */
public class ChatApprarseActivity extends BaseWeltaniaActivity {

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_chat_appraise);

	}

	@Override
	protected void initWidgetActions() {


	}

	@Override
	protected void updateView(Object object, int mode) {
		super.updateView(object, mode);

	}

}
