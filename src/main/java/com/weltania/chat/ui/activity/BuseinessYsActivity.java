/*
 * Privacy settings screen with two on/off flags, isfriend and isphone, each shown as a pair of
 * images where one is visible. initSwitch sets the images from the stored user info; a click reads
 * which image is visible and sends the opposite value through PrivacyHelper. updateView uses the
 * mode tag to know which flag and direction was requested, flips the images and the cached model
 * on result 0, then saves the model to shared preferences.
 */
package com.weltania.chat.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.weltania.chat.R;
import com.weltania.chat.service.model.ChildBaseModel;
import com.weltania.chat.service.model.UserInfoModel;
import com.weltania.chat.service.net.PrivacyHelper;
import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.chat.ui.view.BackAndRightTextTitleView;
import com.weltania.chat.utils.WeltaniaUtils;

import netlib.model.ErrorModel;
import netlib.net.DataJsonAsyncTask;
import netlib.util.ErrorCodeUtil;

/**
 * 隐私
 */
public class BuseinessYsActivity extends BaseWeltaniaActivity implements View.OnClickListener {
	private static final String ISFRIEND = "isfriend";
	private static final String ISPHONE = "isphone";
	/**
	 * String values sent to the server for a flag, separate from the int mode tags below.
	 */
	private static final String CLOSE = "0";
	private static final String OPEN = "1";
	/**
	 * One mode tag per flag and direction, so updateView knows which image pair and which model
	 * field to change; the four values must stay distinct.
	 */
	private static final int ISFRIEND_OPEN = 1;
	private static final int ISFRIEND_CLOSE = 0;
	private static final int ISPHONE_OPEN = 2;
	private static final int ISPHONE_CLOSE = 3;
	private BackAndRightTextTitleView titleView;
	private RelativeLayout yz_addfriend_switch, search_me_switch;
	private ImageView yz_switch_open, yz_switch_close, search_me_switch_open, search_me_switch_close;
	private PrivacyHelper helper;
	private UserInfoModel Usermodel;
	

	@Override
	protected void initData() {
		super.initData();
		helper = new PrivacyHelper(context);
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.buseiness_ys);
		titleView = (BackAndRightTextTitleView) findViewById(R.id.titleView);
		titleView.setTitle(R.string.privacy);
		yz_addfriend_switch = (RelativeLayout) findViewById(R.id.yz_addfriend_switch);
		search_me_switch = (RelativeLayout) findViewById(R.id.search_me_switch);
		yz_switch_open = (ImageView) findViewById(R.id.yz_switch_open);
		yz_switch_close = (ImageView) findViewById(R.id.yz_switch_close);
		search_me_switch_open = (ImageView) findViewById(R.id.search_me_switch_open);
		search_me_switch_close = (ImageView) findViewById(R.id.search_me_switch_close);
	}

	/**
	 * Sends the user id, the new "0"/"1" value and the flag name; contant is the mode tag
	 * updateView later receives, and Usermodel must already be loaded.
	 */
	private void changeStatus(String member, String closeOropen, int contant) {
		helper.update(Usermodel.getUserid(), closeOropen, member);
		asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, helper);
		dataPool.execute(asyncTask, contant);
		showLoadDialog();
	}

	@Override
	protected void initWidgetActions() {
		// Loaded before initSwitch and before any click can reach changeStatus, both of which read
		// it.
		Usermodel = getUserInfo();
		yz_addfriend_switch.setOnClickListener(this);
		search_me_switch.setOnClickListener(this);
		initSwitch();
	}
	private UserInfoModel getUserInfo() {
		UserInfoModel userModel = UserInfoSharePreferences
				.getUserInfo(context);
		return userModel;
	}
	@Override
	protected void updateView(Object object, int mode) {
		super.updateView(object, mode);

		if (object == null) {
			// 无数据 提示用户(加载数据异常)
			Toast.makeText(this, R.string.load_data_error, Toast.LENGTH_SHORT).show();
		} else {
			if (object instanceof ErrorModel) {
				// 出现错误 提示用户错误信息
				ErrorModel errorModel = (ErrorModel) object;
				Toast.makeText(this, ErrorCodeUtil.convertErrorCode(this, errorModel.getErrorCode()),
						Toast.LENGTH_SHORT).show();
			} else {
				// Example: with the open image showing, a click on the add-friend row sends
				// isfriend "0" under mode 0; result 0 then shows the close image and sets isfriend
				// to 0, while any other result shows an error dialog and keeps the images.
				if (mode == ISFRIEND_CLOSE) {
					ChildBaseModel model = (ChildBaseModel) object;
					if (model.getResult() == 0) {
						yz_switch_open.setVisibility(View.INVISIBLE);
						yz_switch_close.setVisibility(View.VISIBLE);
						Usermodel.setIsfriend(0);
					}else{
						WeltaniaUtils.showSimpleDialog(context, "设置出错");
					}
				} else if (mode == ISFRIEND_OPEN) {
					ChildBaseModel model = (ChildBaseModel) object;
					if (model.getResult() == 0) {
						yz_switch_open.setVisibility(View.VISIBLE);
						yz_switch_close.setVisibility(View.INVISIBLE);
						Usermodel.setIsfriend(1);
					}else{
						WeltaniaUtils.showSimpleDialog(context, "设置出错");
					}
				} else if (mode == ISPHONE_CLOSE) {
					ChildBaseModel model = (ChildBaseModel) object;
					if (model.getResult() == 0) {
						search_me_switch_open.setVisibility(View.INVISIBLE);
						search_me_switch_close.setVisibility(View.VISIBLE);
						Usermodel.setIsphone(0);
					}else{
						WeltaniaUtils.showSimpleDialog(context, "设置出错");
					}
				} else if (mode == ISPHONE_OPEN) {
					ChildBaseModel model = (ChildBaseModel) object;
					if (model.getResult() == 0) {
						search_me_switch_open.setVisibility(View.VISIBLE);
						search_me_switch_close.setVisibility(View.INVISIBLE);
						Usermodel.setIsphone(1);
					}else{
						WeltaniaUtils.showSimpleDialog(context, "设置出错");
					}
				}
				// Runs for every non-error reply, including failed results, so the stored flags
				// change only when a branch above updated the model.
				UserInfoSharePreferences.saveUserInfo(Usermodel,context);
			}
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.yz_addfriend_switch:
			// The visible image is the only record of the current state, so the request asks for
			// its opposite.
			if (yz_switch_open.getVisibility() == View.VISIBLE) {// 开
				// 要更改状态
				changeStatus(ISFRIEND, CLOSE, ISFRIEND_CLOSE);
			} else {
				// 要更改状态
				changeStatus(ISFRIEND, OPEN, ISFRIEND_OPEN);
			}
			break;
		case R.id.search_me_switch:
			if (search_me_switch_open.getVisibility() == View.VISIBLE) {// 开
				// 要更改状态
				changeStatus(ISPHONE, CLOSE, ISPHONE_CLOSE);
			} else {
				// 要更改状态
				changeStatus(ISPHONE, OPEN, ISPHONE_OPEN);
			}
			break;
		}
	}
	private void initSwitch() {
		// Only 0 counts as off; any other stored value shows the switch as on.
		if (Usermodel.getIsfriend() == 0) {
			yz_switch_open.setVisibility(View.INVISIBLE);
			yz_switch_close.setVisibility(View.VISIBLE);
		} else {
			yz_switch_open.setVisibility(View.VISIBLE);
			yz_switch_close.setVisibility(View.INVISIBLE);
		}

		if (Usermodel.getIsphone() == 0) {
			search_me_switch_open.setVisibility(View.INVISIBLE);
			search_me_switch_close.setVisibility(View.VISIBLE);
		} else {
			search_me_switch_open.setVisibility(View.VISIBLE);
			search_me_switch_close.setVisibility(View.INVISIBLE);
		}
	}
}
