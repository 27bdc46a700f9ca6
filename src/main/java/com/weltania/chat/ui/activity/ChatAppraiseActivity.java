/*
 * Evaluation screen that passes its "type" extra on to FeedBackActivity when the button is
 * pressed, and closes itself when a FeedBackCloseEvent arrives, so it leaves together with the
 * feedback flow.
 */
package com.weltania.chat.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.weltania.chat.R;
import com.weltania.chat.ui.event.FeedBackCloseEvent;
import com.weltania.chat.ui.event.IEvent;
import com.weltania.chat.ui.view.BackAndRightTextTitleView;

/**
 * 评价
 * 
 */
public class ChatAppraiseActivity extends BaseWeltaniaActivity {
	private BackAndRightTextTitleView titleView;
	private Button button;
	private String type;

	@Override
	protected void initData() {
		// The launching intent is expected to carry extras with a "type" string, kept for the
		// feedback screen.
		Bundle mBundle = getIntent().getExtras();
		type = mBundle.getString("type");
		super.initData();
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_chat_appraise);
		titleView = (BackAndRightTextTitleView) findViewById(R.id.titleView);
		titleView.setTitle(R.string.for_us_evaluate);
		button = (Button) findViewById(R.id.appraise_button);

	}

	@Override
	protected void initWidgetActions() {
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ChatAppraiseActivity.this, FeedBackActivity.class);
				intent.putExtra("type", type);
				startActivity(intent);
			}
		});

	}

	@Override
	protected void updateView(Object object, int mode) {
		super.updateView(object, mode);

	}
	@Override
	public void onEvent(IEvent event) {
		super.onEvent(event);
		// Other events go only to the base handler.
		if(event instanceof  FeedBackCloseEvent){
			finish();
		}


	}

}
