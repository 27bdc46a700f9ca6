/*
 * Changes the account phone number in two steps. The get-code button checks the new number and
 * requests a code for it under mode 0; on success a 60 s TimeCount locks the button. The title's
 * save action checks that a code was typed and submits the user id, number and code under
 * UPDATE_INFO. On success the new number is written to the stored user info and the screen
 * finishes with RESULT_OK.
 */
package com.weltania.chat.ui.activity;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.weltania.chat.R;
import com.weltania.chat.service.model.ChildBaseModel;
import com.weltania.chat.service.model.UserInfoModel;
import com.weltania.chat.service.net.GetVerCodeHelper;
import com.weltania.chat.service.net.UpdataPHoneHelper;
import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.chat.ui.constant.WeltaniaConstant;
import com.weltania.chat.ui.view.BackAndRightTextTitleView;
import com.weltania.chat.utils.WeltaniaUtils;

import netlib.model.ErrorModel;
import netlib.net.DataJsonAsyncTask;
import netlib.util.ErrorCodeUtil;

/**
 * 更换手机号码
 * 
 */
public class BusinessPhoneNumberActivity extends BaseWeltaniaActivity implements WeltaniaConstant {
	private BackAndRightTextTitleView titleView;
	public TextView textView;
	private TimeCount time;
	public TextView mCurrentPhoneNum;
	private UserInfoModel Usermodel;
	private GetVerCodeHelper getHelper;
	private Button getcode;
	private EditText phone, validation;
	private String phoneNum, verifyCode;
	private UpdataPHoneHelper updataPhoneHelper;
	/**
	 * Mode tag for the submit request, 16 in decimal; it must differ from the code request's 0 so
	 * updateView can tell the replies apart.
	 */
	public static final int UPDATE_INFO=0x0010;

	@Override
	protected void initData() {
		super.initData();
		getHelper = new GetVerCodeHelper(this);
		updataPhoneHelper = new UpdataPHoneHelper(this);
		// Loaded here so initWidgetActions can show the current number and submitNewPhone can read
		// the user id.
		Usermodel = getUserInfo();

	}

	@Override
	protected void initViews() {
		setContentView(R.layout.buseiness_phone_number);
		titleView = (BackAndRightTextTitleView) findViewById(R.id.titleView);
		titleView.setTitle(R.string.modify_phone);
		titleView.setRightText("保存");
		mCurrentPhoneNum = (TextView) findViewById(R.id.xg_presentnumber);
		phone = (EditText) findViewById(R.id.phone);
		validation = (EditText) findViewById(R.id.validation);
		getcode = (Button) findViewById(R.id.getcode);

	}

	@Override
	protected void initWidgetActions() {
		titleView.setRightClickListener(new BackAndRightTextTitleView.RightClickListener() {

			@Override
			public void onClick(View v) {
				// Only the code is read here; the number comes from phoneNum, set at the last
				// get-code click.
				verifyCode = validation.getText().toString();
				if (TextUtils.isEmpty(verifyCode)) {

					WeltaniaUtils.showSimpleDialog(context, "请输入验证码");
				} else {
					//修改手机号码的方法
					submitNewPhone();
				}

			}
		});
		getcode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				phoneNum = phone.getText().toString();
				// Empty input and numbers rejected by isMobileNO each get their own dialog and
				// send nothing.
				if (TextUtils.isEmpty(phoneNum)) {

					WeltaniaUtils.showSimpleDialog(context, "请输入手机号");
				} else if (!WeltaniaUtils.isMobileNO(phoneNum)) {

					WeltaniaUtils.showSimpleDialog(context, "手机号输入有误");
				} else {
					sendVerifyCode();
				}

			}
		});
		mCurrentPhoneNum.setText("当前手机号：" + Usermodel.getMobile().toString());

	}

	private void sendVerifyCode() {
		// The second argument is "0" for every code request from this screen.
		getHelper.update(phoneNum, "0");
		asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, getHelper);
		dataPool.execute(asyncTask, 0);
		showLoadDialog();
	}
	private void submitNewPhone() {
		// Uses phoneNum as captured by the get-code click, so editing the field afterwards does
		// not change the submitted number.
		updataPhoneHelper.updata(Usermodel.getUserid(), phoneNum, verifyCode);
        asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, updataPhoneHelper);
        dataPool.execute(asyncTask, UPDATE_INFO);
        showLoadDialog();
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
				if (mode == 0) {// 获取验证码
					ChildBaseModel model = (ChildBaseModel) object;
					if (model.getResult() == 0) {
						time = new TimeCount(60000, 1000);
						time.start();
					}else{
						WeltaniaUtils.showSimpleDialog(context, "获取验证码失败");
					}
				}else if(mode==UPDATE_INFO){
					ChildBaseModel model=(ChildBaseModel) object;
					if(model.getResult()==0){
						WeltaniaUtils.showSimpleDialog(context, "修改手机号成功");
						// The new number is stored locally only after the server confirms;
						// failures show the server's msg and leave stored data unchanged.
						Usermodel.setMobile(phoneNum);
						setUserInfo(Usermodel);
						setResult(RESULT_OK);
						finish();
					}else{
						WeltaniaUtils.showSimpleDialog(context, model.getMsg());
					}

				}
			}

		}
	}
	private UserInfoModel getUserInfo() {
		UserInfoModel userModel = UserInfoSharePreferences
				.getUserInfo(context);
		return userModel;
	}

	private void setUserInfo(UserInfoModel userInfo) {
		UserInfoSharePreferences.saveUserInfo(userInfo, context);
	}

	@Override
	protected void onDestroy() {
		// Cancels a running countdown so its callbacks stop touching the button once the screen is
		// gone.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}
	/**
	 * Countdown that disables getcode while a code is pending and restores it when time runs out.
	 */
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			getcode.setText("重新获取");
			getcode.setClickable(true);
			getcode.setTextColor(0xffffffff);
			getcode.setBackgroundDrawable(getResources().getDrawable(R.drawable.verify));
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			getcode.setBackgroundDrawable(getResources().getDrawable(R.drawable.verify_line));
			getcode.setClickable(false);
			getcode.setTextColor(0xff028cea);
			// Shows whole seconds left by integer division, e.g. 45500 ms shows 45.
			getcode.setText(millisUntilFinished / 1000 + " 秒");
		}
	}
}
