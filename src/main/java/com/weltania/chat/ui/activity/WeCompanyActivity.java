/*
 * Edits the user's company name: the current value arrives in the "strgs" extra. Pressing save
 * writes the new text into the locally stored user info, queues a server update of the "cname"
 * field, and finishes right away with a result intent, without waiting for the server reply.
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
 * 主要功能 :我的公司信息的保存修改画面
 */
public class WeCompanyActivity extends BaseWeltaniaActivity implements WeltaniaConstant{
	/**用户请求的操作类**/
	private MyselfHepler helper;
	/**标题栏**/
	private BackAndRightTextTitleView titleView;
	protected int REQUEST_FIRT;
	private EditText company ;
	private Context mContext;
	@Override
	protected void initData() {
		super.initData();
		mContext = this;
		helper = new MyselfHepler(this);
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_we_company);
		titleView = (BackAndRightTextTitleView) findViewById(R.id.titleView);
		titleView.setTitle(R.string.company);
		titleView.setRightText(R.string.save_edit);
		Intent intent = getIntent();
		// getExtras() returns null when the intent carries no extras, so callers must supply
		// "strgs".
		String strgs = intent.getExtras().getString("strgs");
		 company = (EditText) findViewById(R.id.we_company);
		company.setText(strgs);
	}

	@Override
	protected void initWidgetActions() {
		titleView.setRightClickListener(new BackAndRightTextTitleView.RightClickListener() {
			
			@Override
			public void onClick(View v) {
				// The local copy is saved before the request is sent, so it holds the new value
				// even if the server update fails.
				UserInfoModel model = UserInfoSharePreferences.getUserInfo(mContext);
				model.setCompany(company.getText().toString());
				UserInfoSharePreferences.saveUserInfo(model, mContext);
				helper.update(WeltaniaChat.getuserid(), "cname", company.getText().toString());
				asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, helper);
				dataPool.execute(asyncTask, 0);
				Intent intent = new Intent();
				intent.putExtra("back", "Back Data");
				// The result code is whatever REQUEST_FIRT holds, and "back" carries a fixed
				// string, not the new text.
				setResult(REQUEST_FIRT, intent);
				finish();
			}
		});
	}
	

}
