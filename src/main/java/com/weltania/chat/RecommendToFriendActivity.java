/*
 * Puts a single recommend row on top of the contact-picking base screen. initData reads the friend
 * ID from the launching intent. Tapping the row closes any open chat screen, starts the
 * business-card sender with that ID, and then finishes this screen.
 */
package com.weltania.chat;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.weltania.chat.domain.User;
import com.weltania.chat.ui.activity.ChatActivity;
import com.weltania.chat.ui.activity.PickContactNoCheckboxActivity;
import com.weltania.chat.ui.activity.SendBussinessCardActivity;
import com.weltania.chat.ui.constant.WeltaniaConstant;
import com.weltania.chat.ui.view.BackAndRightTextTitleView;

/**
 * Recommend to friend
 */
public class RecommendToFriendActivity extends PickContactNoCheckboxActivity implements WeltaniaConstant{

	private BackAndRightTextTitleView titleView;
	private RelativeLayout recommend;

	private String friendID;


	@Override
	protected void initData() {
		super.initData();

		// This is null when the launching intent has no "friendid" extra, and that null is handed
		// on unchanged to the card sender.
		friendID = getIntent().getStringExtra("friendid");
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_recommend_to_friend);

		titleView = (BackAndRightTextTitleView) findViewById(R.id.titleView);
		titleView.setTitle(R.string.info_setting);

		recommend = (RelativeLayout) findViewById(R.id.recommend_layout);
	}


	@Override
	protected void initWidgetActions() {
		recommend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The chat screen is reached through its static instance reference and closed
				// before the card screen starts.
				if (ChatActivity.activityInstance != null) {
					ChatActivity.activityInstance.finish();
				}
				Intent intent = new Intent(RecommendToFriendActivity.this, SendBussinessCardActivity.class);
				intent.putExtra("friendid", friendID);
				startActivityForResult(intent,1);
				finish();
			}
		});
	}

	private User selectUser;
}
