/*
 * Binds a phone number to a third-party login before that login can finish. initData reads the
 * provider token, nickname, login type and photo from the launching intent. The get-code click
 * sends the typed number with that type and token, and the next click checks the three fields and
 * sends the registration request. Both requests run through dataPool with a mode tag, and
 * updateView branches on it: tag 0 starts a resend countdown, while THIRD_REGISTER_MODE either
 * logs in through loginBackData or forwards everything to AddCompanyActivity.
 */
package com.weltania.chat.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.weltania.chat.R;
import com.weltania.chat.service.model.LoginModel;
import com.weltania.chat.service.net.ThirdGetVerifcodeHelper;
import com.weltania.chat.service.net.ThirdRegisterHelper;
import com.weltania.chat.ui.constant.WeltaniaConstant;
import com.weltania.chat.ui.view.BackAndRightTextTitleView;
import com.weltania.chat.utils.CountDownUtils;
import com.weltania.chat.utils.WeltaniaUtils;

import java.util.Map;

import netlib.model.ErrorModel;
import netlib.net.DataJsonAsyncTask;
import netlib.util.ErrorCodeUtil;

public class BindPhoneActivity extends BaseThirdLoginActivity implements WeltaniaConstant {
    /**
     * Extra keys used both to read this screen's intent and to fill the intent for
     * AddCompanyActivity.
     */
    public static final String CODE_KEY = "code";
    public static final String PHONE_KEY = "phonenumber";
    public static final String NICK_NAME_KEY = "nick_name";
    public static final String LOGIN_TYPE_KEY = "login_type";
    public static final String TOKEN_KEY = "token";
    public static final String PHOTO_KEY = "photo";
    private BackAndRightTextTitleView titleView;
    private EditText register_password_edittext;
    private TextView getAuthCode;
    private TextView next;

    private ThirdGetVerifcodeHelper getVerifcodeHelper;
    private ThirdRegisterHelper thirdHelper;
    /**
     * -1 marks a missing login type; it is sent as a string, so the server receives "-1" in that
     * case.
     */
    private int thirdLogin = -1;
    private EditText phone, code, name;
    private String mPhone, sjphone, yzmnumber, myname;
    private CountDownUtils timeUtil;
    private String openId, nickName,photo;
    /**
     * Mode tag for the registration request; updateView takes the registration branch only for
     * this value, while the code request uses tag 0.
     */
    private int THIRD_REGISTER_MODE = 16;
    private int FIRST_THIRD_REGISTER_MODE = 17;

    @Override
    protected void initData() {
        super.initData();
        getVerifcodeHelper = new ThirdGetVerifcodeHelper(this);
        thirdHelper = new ThirdRegisterHelper(this);
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            openId = bundle.getString(TOKEN_KEY);
            nickName = bundle.getString(NICK_NAME_KEY);
            thirdLogin = bundle.getInt(LOGIN_TYPE_KEY, -1);
            photo = bundle.getString(PHOTO_KEY);
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_bund_phone);
        titleView = (BackAndRightTextTitleView) findViewById(R.id.titleView);
        titleView.setTitle(R.string.bund_phone_title);

        register_password_edittext = (EditText) findViewById(R.id.register_password_edittext);
        // phone is bound to the same view as register_password_edittext, so both read the typed
        // number; the code request reads one and the registration request the other.
        phone = (EditText) findViewById(R.id.register_password_edittext);
        code = (EditText) findViewById(R.id.register_authcode_edittext);
        name = (EditText) findViewById(R.id.register_name_edittext);
        // Pre-fills the name with the provider nickname, which initData has already read.
        name.setText(nickName);

        getAuthCode = (TextView) findViewById(R.id.getAuthCode);
        next = (TextView) findViewById(R.id.register_second_next_btn);

    }

    @Override
    protected void initWidgetActions() {

        // 获取验证码
        getAuthCode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The number is sent as typed, with no format check; the login type becomes a
                // string by concatenation.
                getVerifcodeHelper.update(register_password_edittext.getText().toString(), "" + thirdLogin,
                        openId);
                asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, getVerifcodeHelper);
                dataPool.execute(asyncTask, 0);
                showLoadDialog();
            }
        });

        next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                sjphone = register_password_edittext.getText().toString();
                yzmnumber = code.getText().toString();
                myname = name.getText().toString();
                // Trimming makes a name of spaces count as empty, e.g. "  " trims to "" and the
                // name prompt appears below.
                if (!TextUtils.isEmpty(myname))
                    myname = myname.trim();// 过滤空余字符串

                // Checks run in the order phone, code, name; only the first missing field is
                // reported and no request is sent.
                if (sjphone.length() == 0) {
                    WeltaniaUtils.showSimpleDialog(context, "未填写手机号");
                } else if (yzmnumber.length() == 0) {
                    WeltaniaUtils.showSimpleDialog(context, "未填写验证码");
                } else if (myname.length() == 0) {
                    WeltaniaUtils.showSimpleDialog(context, "未填写姓名");
                } else {
                    // 第三方注册接口
                    thirdHelper.update(thirdLogin + "", openId, phone.getText().toString(),
                            code.getText().toString());
                    asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, thirdHelper);
                    dataPool.execute(asyncTask, THIRD_REGISTER_MODE);
                    showLoadDialog();
                }
            }
        });

    }

    @Override
    protected void updateView(Object object, int mode) {
        super.updateView(object, mode);

        // Closes the loading dialog before any branch, so it goes away for null, error and normal
        // replies alike.
        hideLoadDialog();

        if (object == null) {
            Toast.makeText(this, R.string.load_data_error, Toast.LENGTH_SHORT).show();
        } else {
            if (object instanceof ErrorModel) {
                ErrorModel errorModel = (ErrorModel) object;
                Toast.makeText(this, ErrorCodeUtil.convertErrorCode(this, errorModel.getErrorCode()),
                        Toast.LENGTH_SHORT).show();
            } else {
                if (mode == 0) {
                    Map<String, Object> map = (Map) object;
                    // The result is compared by its string form, so it matches only if it prints
                    // exactly "0.0" or "2.0", as a Double zero or two does; any other value leaves
                    // the screen unchanged.
                    String result = map.get("result").toString();
                    Log.d("TAG", "result：" + result);

                    if ("0.0".equals(result)) {
                        Log.d("TAG", "启动验证码计时");
                        // Counts down 60 s in 1 s steps on the get-code view.
                        timeUtil = new CountDownUtils(60 * 1000, 1000, getAuthCode);
                        timeUtil.start();

                    } else if ("2.0".equals(result)) {
                        WeltaniaUtils.showSimpleDialog(context, "" + map.get("msg").toString());
                    }

                } else if (mode == THIRD_REGISTER_MODE) {
                    LoginModel model = (LoginModel) object;
                    // Result 0 hands the model to the inherited login handling; result 1 sends
                    // token, name, type, photo, number and code on to AddCompanyActivity; any
                    // other result does nothing.
                    if (model.getResult() == 0) {
                        loginBackData(model);
                    } else if (model.getResult() == 1) {
                        Intent intent = new Intent();
                        intent.setClass(this, AddCompanyActivity.class);
                        intent.putExtra(PHOTO_KEY,photo);
                        intent.putExtra(TOKEN_KEY, openId);
                        intent.putExtra(NICK_NAME_KEY, myname);
                        intent.putExtra(LOGIN_TYPE_KEY, thirdLogin);
                        intent.putExtra(PHONE_KEY, phone.getText().toString());
                        intent.putExtra(CODE_KEY, code.getText().toString());

                        startActivity(intent);
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown before the activity goes away; timeUtil stays null when no code was
        // ever sent.
        if (timeUtil != null) {
            timeUtil.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected String selfClassName() {
        return BindPhoneActivity.class.getName();
    }

}
