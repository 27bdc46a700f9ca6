/*
 * Shows activity_chat_suggest under the evaluation title. Its button opens FeedBackActivity and
 * forwards the "type" extra read at start-up. initData must run before the click, so that type is
 * filled.
 */
package com.weltania.chat.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.weltania.chat.R;
import com.weltania.chat.ui.view.BackAndRightTextTitleView;

public class ChatSuggetActivity extends BaseWeltaniaActivity {
	private BackAndRightTextTitleView titleView;
	private Button button;
	private String type;
	@Override
	protected void initData() {
		super.initData();
		// The launching intent is expected to carry extras with a "type" string.
		type=getIntent().getExtras().getString("type");
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_chat_suggest);
		titleView = (BackAndRightTextTitleView) findViewById(R.id.titleView);
		titleView.setTitle(R.string.for_us_evaluate);
		button = (Button) findViewById(R.id.name_button);
	}

	@Override
	protected void initWidgetActions() {
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ChatSuggetActivity.this,
						FeedBackActivity.class);
				// The same "type" value that started this screen is passed on unchanged.
				intent.putExtra("type", type);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void updateView(Object model, int reqCode) {
		super.updateView(model, reqCode);
	}
	
}
