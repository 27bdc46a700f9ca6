/*
 * Lets a user who signed in through a third-party account bind a phone number. The app checks with
 * the server whether the number is already registered, then either continues to registration with
 * the third-party details or offers to go to the login screen. initData reads those details from
 * the launching Intent. The next button unlocks at 11 or more characters. startNext checks the
 * number's format, and doRegister sends the request under THIRD_LOAD_MODE. updateView then acts on
 * result code 0, 1 or any other code.
 */
package com.weltania.chat.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.weltania.chat.R;
import com.weltania.chat.service.model.ChildBaseModel;
import com.weltania.chat.service.net.StartRegisterHelper;
import com.weltania.chat.service.sharedPreferences.MyPreferenceLoGo;
import com.weltania.chat.ui.dialog.PublicDialog;
import com.weltania.chat.ui.view.BackAndRightTextTitleView;
import com.weltania.chat.utils.WeltaniaUtils;

import netlib.model.ErrorModel;
import netlib.net.DataJsonAsyncTask;

public class ThirdBindPhoneActivity extends BaseHuanXinLoginActivity {

    private TextView mNextBtn;//下一步的btn
    private EditText mEditText;//输入
    private StartRegisterHelper helper;//检验手机号是否注册
    private String phone;
    private BackAndRightTextTitleView titleView;
    /**
     * The mode passed to dataPool and matched in updateView to identify the phone check result.
     */
    private static final int THIRD_LOAD_MODE = 1;
    private int thirdLoginType;
    private String photo;
    private String openId;
    private String nickName;
    private String uniquid;
    /**
     * Public so the launching screen can fill the extras that initData reads.
     */
    public static final String LOGIN_TYPE_KEY="login_type";
    public static final String TOKEN_KEY="token";
    public static final String PHOTO_KEY="photo";
    public static final String NICK_NAME_KEY="nick_name";
    public static final String UNIONID="unionid";

    @Override
    protected void initData() {
        super.initData();
        helper = new StartRegisterHelper(context);
        photo=getIntent().getStringExtra(PHOTO_KEY);
        // The value stored under TOKEN_KEY is kept as openId and passed on to registration as
        // "token".
        openId=getIntent().getStringExtra(TOKEN_KEY);
        nickName=getIntent().getStringExtra(NICK_NAME_KEY);
        uniquid=getIntent().getStringExtra(UNIONID);
        // Defaults to -1 when the extra is absent. It is passed on unchanged as registerType.
        thirdLoginType=getIntent().getIntExtra(LOGIN_TYPE_KEY,-1);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_third_bindphone);
        titleView = (BackAndRightTextTitleView) findViewById(R.id.titleView);
        titleView.setTitle("绑定手机号");
        mNextBtn = (TextView) findViewById(R.id.register_first_Next);
        mEditText = (EditText) findViewById(R.id.register_edittext);
    }

    @Override
    protected void initWidgetActions() {

        mNextBtn.setBackgroundResource(R.drawable.button_wsr);//初始化不能按
        mNextBtn.setEnabled(false);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the length is checked here. The number's format is checked by isMobileNO in
                // startNext when the button is pressed.
                if (mEditText.getText().length()>=11) {
                    mNextBtn.setBackgroundResource(R.drawable.selector_blue_button);
                    mNextBtn.setEnabled(true);
                }else{
                    mNextBtn.setBackgroundResource(R.drawable.button_wsr);
                    mNextBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        /**
         * 下一步监听
         */
        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNext();
            }
        });
    }

    /**
     * 请求网络，检验手机是否已经注册
     */
    private void startNext() {
        // Kept in a field so updateView can pass the exact number that was checked on to the
        // registration screen.
        phone = mEditText.getText().toString();
        if (!WeltaniaUtils.isMobileNO(phone)) {
            WeltaniaUtils.showSimpleDialog(context, "手机号码不正确");
        } else {
            doRegister(phone);//请求后台，判断该手机号是否注册
        }
    }
    private void doRegister(String phoneNum) {
        helper.update(phoneNum, "0");
        asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, helper);
        dataPool.execute(asyncTask, THIRD_LOAD_MODE);
        showLoadDialog();

    }

    @Override
    protected void updateView(Object object, int mode) {
        super.updateView(object, mode);
        // Hidden for every response, including null and error responses.
        hideLoadDialog();
        if (object == null) {
            Toast.makeText(this, R.string.load_data_error,
                    Toast.LENGTH_SHORT).show();
        } else if (object instanceof ErrorModel) {
            ErrorModel errorModel = (ErrorModel) object;
            Toast.makeText(this, R.string.register_login_neterror,
                    Toast.LENGTH_SHORT).show();
        } else if (mode == THIRD_LOAD_MODE) {
            ChildBaseModel model = (ChildBaseModel) object;
            // Result 0 opens OfterRevisionRegisterActivity with the phone number and all the
            // third-party details. This screen is not finished, so the user can come back to it.
            if (model.getResult() == 0) {
                Intent intent = new Intent(this, OfterRevisionRegisterActivity.class);
                intent.putExtra("registerType", thirdLoginType);
                intent.putExtra("phoneNum", phone);
                intent.putExtra("photo", photo);
                intent.putExtra("token", openId);
                intent.putExtra("nickName", nickName);
                intent.putExtra("unionid", uniquid);
                startActivity(intent);
            }else if(model.getResult()==1){
                // Result 1 shows a dialog, and only its right button does anything; the left
                // button closes the dialog without leaving this screen.
                PublicDialog mPublicDialog=new PublicDialog(this,R.style.my_dialog);
                mPublicDialog.setText("提示","手机号已经注册，可以立即登录");
                mPublicDialog.setListener(new PublicDialog.callBack() {
                    @Override
                    public void onLeftClick() {
                    }

                    @Override
                    public void onRightClick() {
                        //记录第一次登陆的账号。在后面登陆。
                        MyPreferenceLoGo mPreference = new MyPreferenceLoGo(context);
                        // Saves the number currently in the input through setloginName before the
                        // login screen opens. This screen then finishes, so back does not return
                        // to it.
                        mPreference.setloginName(mEditText.getText().toString(),0,null,null);
                        Intent intent = new Intent(ThirdBindPhoneActivity.this,WeltaniaLoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
                mPublicDialog.show();
            } else {
                // Any other result code shows the server's own message.
                WeltaniaUtils.showSimpleDialog(context, model.getMsg());
            }
        }
    }
}
