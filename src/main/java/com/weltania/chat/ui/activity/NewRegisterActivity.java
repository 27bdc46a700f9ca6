/*
 * Collects a phone number for the first registration step, checks it locally and then with the
 * server, and routes the user by the server's answer. While typing, the next button is enabled
 * only from 11 characters up. Pressing it validates the number, stores it in phone, and runs a
 * StartRegisterHelper request whose reply comes back through updateView under mode 0. Result 0
 * opens OfterRevisionRegisterActivity with the number, result 1 offers to log in instead, and any
 * other result shows the server's message. The static instance points at this activity from
 * initData until onDestroy.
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
import com.weltania.chat.ui.event.IEvent;
import com.weltania.chat.ui.view.BackAndRightTextTitleView;
import com.weltania.chat.utils.WeltaniaUtils;
import com.weltania.newreviewsandroid.service.event.FinishCurrentEvent;

import netlib.model.ErrorModel;
import netlib.net.DataJsonAsyncTask;

public class NewRegisterActivity extends BaseThirdLoginActivity {

    private EditText mEditText;

    private BackAndRightTextTitleView titleView;

    private TextView mNextBtn;

    private StartRegisterHelper helper;

    /**
     * Set in startNext before the request is sent, so updateView forwards the number that was
     * actually checked even if the field has changed since.
     */
    private String phone;

    public static final int REGULAR_REGISTER_TYPE = -1;

    public static NewRegisterActivity instance = null;

    @Override
    protected void initData() {
        super.initData();
        // Built once and reused; doRegister refills it with each new number before every request.
        helper = new StartRegisterHelper(this);
        instance = this;
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_register);

        titleView = (BackAndRightTextTitleView) findViewById(R.id.titleView);
        titleView.setTitle(R.string.register_title);
        titleView.setRightText("");
        mNextBtn = (TextView) findViewById(R.id.register_first_Next);
        mEditText = (EditText) findViewById(R.id.register_edittext);
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        titleView.setRightClickListener(new BackAndRightTextTitleView.RightClickListener() {
            @Override
            public void onClick(View v) {
                //登录
                Intent intent = new Intent(NewRegisterActivity.this, WeltaniaLoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
        // Starts disabled so an empty field cannot be submitted; the watcher below turns it on and
        // off.
        mNextBtn.setBackgroundResource(R.drawable.button_wsr);//默认为不可点击
        mNextBtn.setEnabled(false);
        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
                // Only length is tested here, so an 11-character entry like 12345678901 enables
                // the button and real validation waits for startNext; deleting back to 10
                // characters disables it again.
                if (mEditText.getText().length() >= 11) {

                    mNextBtn.setBackgroundResource(R.drawable.selector_blue_button);
                    mNextBtn.setEnabled(true);
                } else {
                    mNextBtn.setBackgroundResource(R.drawable.button_wsr);
                    mNextBtn.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });

        mNextBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                startNext();
            }
        });
    }

    /**
     * 本地第一步校验
     */
    private void startNext() {
        phone = mEditText.getText().toString();
        // An invalid number stops here with a dialog, and no request is sent.
        if (!WeltaniaUtils.isMobileNO(phone)) {
            WeltaniaUtils.showSimpleDialog(context, "手机号码不正确");
        } else {
            doRegister(phone);
        }
    }

    /**
     * 注册
     */
    private void doRegister(String phoneNum) {
        helper.update(phoneNum, "0");
        asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, helper);
        // Mode 0 is the value updateView tests for this reply, so the two must stay equal.
        dataPool.execute(asyncTask, 0);
        // The load dialog is hidden at the top of updateView, whatever the outcome.
        showLoadDialog();
    }

    @Override
    protected void updateView(Object object, int mode) {
        super.updateView(object, mode);
        hideLoadDialog();
        // A null result or an ErrorModel only shows a toast and leaves the user on this screen to
        // retry.
        if (object == null) {
            Toast.makeText(this, R.string.load_data_error, Toast.LENGTH_SHORT).show();
        } else if (object instanceof ErrorModel) {
            ErrorModel model = (ErrorModel) object;
            Toast.makeText(this, R.string.register_login_neterror, Toast.LENGTH_SHORT).show();
        } else {
            if (mode == 0) {// 手机号校验
                ChildBaseModel temp = (ChildBaseModel) object;
                if (temp.getResult() == 0) {// result=0 手机号可以注册
                    Intent intent = new Intent(NewRegisterActivity.this, OfterRevisionRegisterActivity.class);
                    intent.putExtra("registerType", REGULAR_REGISTER_TYPE);
                    intent.putExtra("phoneNum", phone);
                    startActivity(intent);
                } else if (temp.getResult() == 1) {
                    PublicDialog dialog = new PublicDialog(NewRegisterActivity.this, R.style.my_dialog);
                    dialog.setText("提示", "手机号已经注册，可以立即登录");
                    dialog.setListener(new PublicDialog.callBack() {

                        @Override
                        public void onRightClick() {
                            MyPreferenceLoGo pref = new MyPreferenceLoGo(context);
                            // Saves the typed number as the login name before leaving; it reads
                            // the field again rather than using phone.
                            pref.setloginName(mEditText.getText().toString(), 0, null, null);
                            //登录
                            Intent intent = new Intent(NewRegisterActivity.this, WeltaniaLoginActivity.class);
                            startActivity(intent);
                            // Finishing removes this step, so going back from the login screen
                            // does not return here.
                            finish();
                        }

                        @Override
                        public void onLeftClick() {
                        }
                    });
                    dialog.show();
                } else {// 注册出错
                    WeltaniaUtils.showSimpleDialog(context, temp.getMsg());
                }
            }
        }
    }

    @Override
    protected String selfClassName() {
        return NewRegisterActivity.class.getName();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference so it does not outlive the activity.
        instance = null;
    }

    @Override
    public void onEvent(IEvent event) {
        super.onEvent(event);
        // A FinishCurrentEvent delivered here closes this screen; other events are handled only by
        // the base class.
        if (event instanceof FinishCurrentEvent) {
            finish();
        }
    }
}
