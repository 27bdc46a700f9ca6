/*
 * Handles the second registration step: it asks the server to text a verification code to the
 * number from the phoneNum extra, then checks the typed code, password and name before sending the
 * code and phone to the server for verification. A code request is sent as soon as the widgets are
 * wired. Each request answered with result 0 starts a 60-second TimeCount that locks the resend
 * button and shows the seconds left. Replies arrive in updateView and are told apart by the
 * GET_AYTHCODE and NEXT_TO_THIRD modes. When verification succeeds, the phone, name and password
 * are bundled to AddCompanyActivity.
 */
package com.weltania.chat.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.weltania.chat.R;
import com.weltania.chat.service.model.ChildBaseModel;
import com.weltania.chat.service.net.GetAuthCodeHelper;
import com.weltania.chat.service.net.NewRegisterSecondHelper;
import com.weltania.chat.ui.view.BackAndRightTextTitleView;
import com.weltania.chat.utils.WeltaniaUtils;

import netlib.model.ErrorModel;
import netlib.net.DataJsonAsyncTask;

public class NewRegisterSecondActivity extends BaseWeltaniaActivity {

    private TextView areaText;
    private TextView getAuthCodeBtn;
    private TextView nextStep;
    private BackAndRightTextTitleView titleView;
    private EditText authCodeEditText;
    private EditText passwordEditText;
    private EditText nameEditText;


    private static final String VERIFY_TYPE = "0";

    /**
     * Null until a code request succeeds; each later success replaces it with a new timer.
     */
    private TimeCount time;

    private String mPhone;

    private GetAuthCodeHelper getAuthHelper;

    private NewRegisterSecondHelper newRegistHelper;

    /**
     * Request modes; updateView compares against these, so each must match the value passed to
     * dataPool.execute.
     */
    private static final int GET_AYTHCODE = 1;

    private static final int NEXT_TO_THIRD = 2;

    /**
     * Bundle keys under which the results of this step are passed on.
     */
    private static final String PHONE_KEY = "phonenumber";

    private static final String PASSWORD = "password";

    private static final String NICK_NAME_KEY = "nick_name";

    /**
     * Captured in startStepThird and kept so the success branch can forward the password and name,
     * which the verify request does not send.
     */
    private String authCode;

    private String password;

    private String name;

    @Override
    protected void initData() {
        super.initData();
        mPhone = getIntent().getStringExtra("phoneNum");
        getAuthHelper = new GetAuthCodeHelper(context);
        newRegistHelper = new NewRegisterSecondHelper(context);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_register_second);
        titleView = (BackAndRightTextTitleView) findViewById(R.id.titleView);
        titleView.setTitle(R.string.register_second_title);
        getAuthCodeBtn = (TextView) findViewById(R.id.getAuthCode);
        nextStep = (TextView) findViewById(R.id.register_second_next_btn);
        authCodeEditText = (EditText) findViewById(R.id.register_authcode_edittext);
        passwordEditText = (EditText) findViewById(R.id.register_password_edittext);
        nameEditText = (EditText) findViewById(R.id.register_name_edittext);
    }

    @Override
    protected void initWidgetActions() {
        getAuthCodeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                getAuthCode();
            }
        });

        nextStep.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                startStepThird();
            }
        });
        // Requests a code right away when the screen opens, so the user need not press the button
        // first.
        getAuthCode();

    }

    /**
     * 本地第二步校验
     */
    private void startStepThird() {
        authCode = authCodeEditText.getText().toString();
        password = passwordEditText.getText().toString();
        name = nameEditText.getText().toString();
        // Only non-empty input is trimmed; a name of only spaces trims to "" and is caught below
        // as missing.
        if (!TextUtils.isEmpty(name)) {
            name = name.trim();
        }

        // The checks run in order and the first failure wins, so an empty password reports missing
        // rather than out of range; a 5-character password passes the empty checks but fails the 6
        // to 20 rule, while 20 characters pass.
        if (authCode.length() == 0) {
            WeltaniaUtils.showSimpleDialog(context, "未填写验证码");
        } else if (password.length() == 0) {
            WeltaniaUtils.showSimpleDialog(context, "未填写密码");
        } else if (name.length() == 0) {
            WeltaniaUtils.showSimpleDialog(context, "未填写姓名");
        } else if (password.length() > 20 || password.length() < 6) {
            WeltaniaUtils.showSimpleDialog(context, "请输入密码为6-20位的字母、数字或下划线");
        } else {//第二步验证，到第三步
            nextToThird(authCode, mPhone);
        }

    }

    /**
     * 获取验证码
     */
    private void getAuthCode() {
        // Each call refills the shared helper and replaces asyncTask before executing it.
        getAuthHelper.updata(mPhone, VERIFY_TYPE);
        asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, getAuthHelper);
        dataPool.execute(asyncTask, GET_AYTHCODE);
        showLoadDialog();
    }

    /**
     * 跳转下一步
     */
    private void nextToThird(String verifycode, String phoneNum) {
        newRegistHelper.update(verifycode, phoneNum);
        asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, newRegistHelper);
        dataPool.execute(asyncTask, NEXT_TO_THIRD);
        showLoadDialog();
    }

    @Override
    protected void updateView(Object object, int mode) {
        super.updateView(object, mode);
        // Null and ErrorModel replies only show a toast; after a failed code request the resend
        // button stays clickable because no timer starts.
        if (object == null) {
            Toast.makeText(this, R.string.load_data_error, Toast.LENGTH_SHORT).show();
        } else if (object instanceof ErrorModel) {
            ErrorModel model = (ErrorModel) object;
            Toast.makeText(this, R.string.register_login_neterror, Toast.LENGTH_SHORT).show();

        } else {
            if (mode == GET_AYTHCODE) {// 获取验证码
                ChildBaseModel temp = (ChildBaseModel) object;
                if (temp.getResult() == 0) {
                    WeltaniaUtils.showSimpleDialog(context, "短信验证码已发送，请注意查收");
                    // 60000 ms in total with a 1000 ms step, so onTick runs about once a second
                    // for one minute.
                    time = new TimeCount(60000, 1000);
                    time.start();
                } else if (temp.getResult() == 2) {
                    WeltaniaUtils.showSimpleDialog(context, "短信验证码已发送，60秒内不可继续获取");
                } else {
                    WeltaniaUtils.showSimpleDialog(context, "网络连接错误");
                }
            } else if (mode == NEXT_TO_THIRD) {//  下一步
                ChildBaseModel temp = (ChildBaseModel) object;
                if (temp.getResult() == 0) {// 第二步验证成功
                    // Shows the server message and opens the next screen; this activity is not
                    // finished, so going back returns here.
                    WeltaniaUtils.showSimpleDialog(context, temp.getMsg());
                    Intent intent = new Intent(context, AddCompanyActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString(PHONE_KEY, mPhone);
                    bundle.putString(NICK_NAME_KEY, name);
                    bundle.putString(PASSWORD, password);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (temp.getResult() == 2) {
                    WeltaniaUtils.showSimpleDialog(context, "验证码错误");
                } else {// 第二步验证失败
                    WeltaniaUtils.showSimpleDialog(context, temp.getMsg());
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Cancels a running countdown so onTick and onFinish stop touching the button after
        // destruction; time is still null if no code was ever sent.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    /* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Returns the button to its clickable resend state once the minute is over.
            getAuthCodeBtn.setText("重新获取");
            getAuthCodeBtn.setClickable(true);
            getAuthCodeBtn.setTextColor(Color.WHITE);
            getAuthCodeBtn.setBackgroundDrawable(NewRegisterSecondActivity.this.getResources().getDrawable(R.drawable.verify));
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            getAuthCodeBtn.setBackgroundDrawable(NewRegisterSecondActivity.this.getResources().getDrawable(R.drawable.verify_line));
            getAuthCodeBtn.setClickable(false);
            getAuthCodeBtn.setTextColor(0xFF028CEA);
            // Integer division drops the fraction, so 45300 ms left shows "45 秒".
            getAuthCodeBtn.setText(millisUntilFinished / 1000 + " 秒");
        }
    }
}
