/*
 * Edits the user's job position: the current value arrives in the "strzw" extra. Save stores the
 * new text in the locally kept user info, queues a server update of the "jobposition" field and
 * closes the screen with a result intent. updateView adds nothing to the base class handling.
 */
package com.weltania.chat.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.weltania.newreviewsandroid.WeltaniaChat;
import com.weltania.chat.R;
import com.weltania.chat.service.model.UserInfoModel;
import com.weltania.chat.service.net.MyselfHepler;
import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.chat.ui.constant.WeltaniaConstant;
import com.weltania.chat.ui.view.BackAndRightTextTitleView;

import netlib.net.DataJsonAsyncTask;

/**
 * 主要功能 :职位信息保存修改画面
 */
public class WeJobPositionActivity extends BaseWeltaniaActivity implements WeltaniaConstant {
	/**上下文对象**/
	private Context mContext;
	/**用户请求的操作类**/
	private MyselfHepler helper;
	/**标题栏**/
	private BackAndRightTextTitleView titleView;
	private EditText position ;
	private int REQUEST_POSTTION;
	@Override
	protected void initData() {
		super.initData();
		mContext = this;
		helper = new MyselfHepler(this);
	}
	
	@Override
	protected void initViews() {
		setContentView(R.layout.activity_we_job_position);
		 titleView = (BackAndRightTextTitleView) findViewById(R.id.titleView);
		titleView.setTitle(R.string.jobposition);
		titleView.setRightText(R.string.save_edit);
		Intent intent = getIntent();
		// getExtras() returns null when the intent has no extras, so callers must pass "strzw".
		String strzw = intent.getExtras().getString("strzw");
		 position = (EditText) findViewById(R.id.we_job_position);
		position.setText(strzw);
	}

	@Override
	protected void initWidgetActions() {
		titleView.setRightClickListener(new BackAndRightTextTitleView.RightClickListener() {
			
			@Override
			public void onClick(View v) {
				// The local user info is updated before the request is queued, so it keeps the new
				// position whatever the server answers.
				UserInfoModel model = UserInfoSharePreferences.getUserInfo(mContext);
				model.setJobposition(position.getText().toString());
				UserInfoSharePreferences.saveUserInfo(model, mContext);
				helper.update(WeltaniaChat.getuserid(), "jobposition", position.getText().toString());
				asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, helper);
				dataPool.execute(asyncTask, 0);
				Intent intent = new Intent();
				intent.putExtra("back", "Back Data");
				// The result code is the value of REQUEST_POSTTION, and "back" holds a fixed
				// string rather than the edited text.
				setResult(REQUEST_POSTTION, intent);
				finish();
			}
		});
	}
	
	/**
	 * Only forwards to the base class; this screen does no reply handling of its own.
	 */
	protected void updateView(Object object, int mode) {
		super.updateView(object, mode);
	}

}
