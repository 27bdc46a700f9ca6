/*
 * Lets a user reset a forgotten password by phone: the user requests a verification code, then
 * submits the code with a new password. Both requests are built by updating a helper with the form
 * values, wrapping it in a DataJsonAsyncTask and running it on dataPool tagged GET_CODE or
 * SUBMIT_DATA, and updateView branches on that tag. A successful code request starts a 60-second
 * TimeCount that locks the code button. A successful reset hands the account and password back to
 * the caller.
 */
package com.weltania.chat.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.weltania.chat.R;
import com.weltania.chat.service.model.ChildBaseModel;
import com.weltania.chat.service.model.UserInfoModel;
import com.weltania.chat.service.net.GetResetPasswordAuthCodeHelper;
import com.weltania.chat.service.net.ResetPasswordHelper;
import com.weltania.chat.service.sharedPreferences.MyPreferenceLoGo;
import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.chat.ui.view.BackAndRightTextTitleView;
import com.weltania.chat.utils.WeltaniaUtils;

import netlib.model.ErrorModel;
import netlib.net.DataJsonAsyncTask;
import netlib.util.StringUtil;

public class NewResetPasswordActivity extends BaseWeltaniaActivity {

    /**
     * Mode tags passed to dataPool.execute so that updateView can tell which request a result
     * answers.
     */
    private final static int GET_CODE = 1;
    private final static int SUBMIT_DATA = 2;

    private ResetPasswordHelper resetHelper;

    private BackAndRightTextTitleView titleView;
    public EditText phonenumber;
    public EditText checkcode;
    public EditText password;
    public TextView getAuthCode;
    public Button submitbt;
    private GetResetPasswordAuthCodeHelper getCodeHelper;
    private String verifyCode;    //验证码
    private String pwd;
    /**
     * Code type sent with every code request; nothing in this class changes it.
     */
    private String verifyType = "1";    //验证码类型
    private String phoneNum;
    public static boolean checkcodeok = false;
    /**
     * Countdown started after a code request succeeds; kept in a field so that onDestroy can
     * cancel it.
     */
    private TimeCount time;
    /**
     * Shared by all three input fields, so an edit to any of them rechecks the whole form.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Raw lengths are used without trimming, so a field holding only spaces still counts
            // as filled; the stricter checks run on submit.
            if (phonenumber.getText().length() > 0
                    && checkcode.getText().length() > 0
                    && password.getText().length() > 0) {
                submitbt.setEnabled(true);
                submitbt.setBackgroundResource(R.drawable.selector_blue_button);
            } else {
                submitbt.setEnabled(false);
                submitbt.setBackgroundResource(R.drawable.button_unable);
            }
        }
    };

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_resetpwd);
        titleView = (BackAndRightTextTitleView) findViewById(R.id.titleView);
        titleView.setTitle("找回密码");
        submitbt = (Button) findViewById(R.id.next);
        phonenumber = (EditText) findViewById(R.id.phonenumber);
        checkcode = (EditText) findViewById(R.id.resetpwd_authcode_edittext);
        password = (EditText) findViewById(R.id.password);
        getAuthCode = (TextView) findViewById(R.id.resetpwd_getAuthCode);
    }

    @Override
    protected void initWidgetActions() {
        // Prefills the phone number from stored user info when a mobile number is saved; with no
        // saved model or an empty number, the field is left unchanged.
        UserInfoModel model = UserInfoSharePreferences.getUserInfo(context);
        if (model != null) {
            if (!TextUtils.isEmpty(model.getMobile())) {
                phonenumber.setText(model.getMobile());
            }
        }
        getAuthCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored in phoneNum because getAuthCodeData reads that field rather than the
                // view.
                phoneNum = phonenumber.getText().toString();
                // An invalid number only shows a dialog and returns, so no request is sent.
                if (!WeltaniaUtils.isMobileNO(phoneNum)) {
                    AlertDialog dialog = new AlertDialog.Builder(context)
                            .setTitle("手机号码错误")
                            .setMessage("请输入有效的手机号码")
                            .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();
                    return;
                }
                getAuthCodeData();
            }
        });
        // Disabled explicitly because the watchers are attached below, after the prefill, so
        // setting the phone text never ran the enabling check.
        submitbt.setEnabled(false);
        submitbt.setBackgroundResource(R.drawable.button_unable);
        submitbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code and password are trimmed before checking, unlike in the watcher's
                // check.
                verifyCode = checkcode.getText().toString().trim();
                pwd = password.getText().toString()
                        .trim();
                if (verifyCode.length() == 0) {
                    WeltaniaUtils.showSimpleDialog(context, "未填写验证码");
                } else {
                    // Length must be 6 to 20 inclusive after trimming: 5 characters shows the
                    // dialog, while 6 or 20 go on to submitPassword.
                    if (pwd.length() <= 20 && pwd.length() >= 6) {
                        submitPassword();
                    } else {
                        WeltaniaUtils.showSimpleDialog(context, "请输入密码为6-20位的字母、数字或下划线");
                    }

                }
            }
        });
        phonenumber.addTextChangedListener(textWatcher);
        checkcode.addTextChangedListener(textWatcher);
        password.addTextChangedListener(textWatcher);
    }

    @Override
    protected void initData() {
        super.initData();
        getCodeHelper = new GetResetPasswordAuthCodeHelper(context);
        resetHelper = new ResetPasswordHelper(context);
    }

    /**
     * 获取验证码
     */
    private void getAuthCodeData() {
        // Loads the phone number and code type into the helper, runs it asynchronously, then shows
        // a loading dialog.
        getCodeHelper.updata(phoneNum, verifyType);
        asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, getCodeHelper);
        dataPool.execute(asyncTask, GET_CODE);
        showLoadDialog();
    }

    private void submitPassword() {
        if (pwd != null) {
            // The value sent is the MD5 string of the trimmed input, recomputed from the field
            // rather than taken from the earlier pwd value.
            pwd = StringUtil.getMD5Str(password.getText().toString().trim());
        }
        // The number is reread here, so any edit made after requesting the code is what gets
        // submitted.
        phoneNum = phonenumber.getText().toString();
        resetHelper.update(phoneNum, verifyCode, pwd);
        asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, resetHelper);
        dataPool.execute(asyncTask, SUBMIT_DATA);
        showLoadDialog();
    }

    @Override
    protected void updateView(Object object, int mode) {
        super.updateView(object, mode);
        // A null result and an ErrorModel each show only a toast and leave the form as it is.
        if (object == null) {
            Toast.makeText(this, R.string.load_data_error, Toast.LENGTH_SHORT).show();
        } else if (object instanceof ErrorModel) {
            ErrorModel errorModel = (ErrorModel) object;
            Toast.makeText(this, R.string.register_login_neterror, Toast.LENGTH_SHORT).show();
        } else {
            if (mode == GET_CODE) {
                final ChildBaseModel model = (ChildBaseModel) object;
                // For the code request, result 0 starts the countdown. Result 1 shows the server
                // message with a button that opens NewRegisterActivity and closes this screen.
                // Result 2 and any other value show the message with a single confirm button.
                if (model.getResult() == 0) {
                    // 60000 ms total with a tick every 1000 ms, so the button text counts down
                    // once per second.
                    time = new TimeCount(60000, 1000);
                    time.start();
                } else if (model.getResult() == 2) {
                    AlertDialog dialog = new AlertDialog.Builder(context).setTitle("提示")
                            .setMessage(model.getMsg()).setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();
                } else if (model.getResult() == 1) {
                    AlertDialog dialog = new AlertDialog.Builder(context).setTitle("提示")
                            .setMessage(model.getMsg()).setPositiveButton("去注册", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(context, NewRegisterActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }).setNegativeButton("返回", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();
                } else {
                    AlertDialog dialog = new AlertDialog.Builder(context).setTitle("提示")
                            .setMessage(model.getMsg()).setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();
                }
            } else if (mode == SUBMIT_DATA) {
                ChildBaseModel model = (ChildBaseModel) object;
                // On result 0 the phone number is saved as the login name and returned with
                // RESULT_OK, along with the trimmed typed password, under the extras "account" and
                // "password". Any other result shows the server message and keeps the screen open.
                if (model.getResult() == 0) {
                    Intent intent = new Intent();
                    MyPreferenceLoGo myPreferenceLoGo = new MyPreferenceLoGo(context);
                    myPreferenceLoGo.setloginName(phoneNum, 0, null, null);
                    intent.putExtra("account", phoneNum);
                    intent.putExtra("password", password.getText().toString().trim());
                    WeltaniaUtils.showSimpleDialog(context, "密码重置成功");
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    AlertDialog dialog = new AlertDialog.Builder(context).setTitle("提示")
                            .setMessage(model.getMsg()).setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The timer is null until a code request succeeds; cancelling it stops its callbacks from
        // touching views of a destroyed activity.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    /**
     * Keeps the code button unclickable while showing the remaining seconds, then restores the
     * button on finish.
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Makes the code button clickable again with its normal text, colour and background.
            getAuthCode.setText("重新获取验证码");
            getAuthCode.setClickable(true);
            getAuthCode.setTextColor(Color.WHITE);
            getAuthCode.setBackgroundResource(R.drawable.verify);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            getAuthCode.setBackgroundResource(R.drawable.verify_line);
            getAuthCode.setClickable(false);
            getAuthCode.setTextColor(0xFF5FBA51);
            // Integer division drops the fraction: 42500 ms left shows 42.
            getAuthCode.setText((millisUntilFinished / 1000) + " 秒后可重新获取");
        }
    }
}
