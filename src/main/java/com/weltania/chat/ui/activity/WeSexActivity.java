/*
 * Lets the user pick a sex, coded "1" for the man button and "0" for the woman button, and saves
 * it to the server. initWidgetActions preselects a button from the stored user info and keeps the
 * sex field in step with the radio group. The title's right button sends the update through
 * MyselfHepler on a DataJsonAsyncTask with mode 0. On result code 0 updateView writes the value
 * into the stored user info and returns it to the caller under "sex".
 */
package com.weltania.chat.ui.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.weltania.chat.R;
import com.weltania.chat.service.model.ChildBaseModel;
import com.weltania.chat.service.model.UserInfoModel;
import com.weltania.chat.service.net.MyselfHepler;
import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.chat.ui.constant.WeltaniaConstant;
import com.weltania.chat.ui.view.BackAndRightTextTitleView;
import com.weltania.chat.utils.WeltaniaUtils;

import netlib.model.ErrorModel;
import netlib.net.DataJsonAsyncTask;

public class WeSexActivity extends BaseWeltaniaActivity implements WeltaniaConstant {

    static final int SEND_SMS_REQUEST = 0;
    static final int CALL_REQUEST = 1;

    private BackAndRightTextTitleView titleView;
    private MyselfHepler helper;
    private UserInfoModel userInfo;

    private RadioGroup sex_RadioGroup;
    private RadioButton manRadio;
    private RadioButton womenRadio;

    /**
     * Starts as "1", matching the man button, until stored user info or a radio change replaces
     * it.
     */
    private String sex = "1";
    private static final String MEMBER = "sex";

    @Override
    protected void initData() {
        super.initData();

        helper = new MyselfHepler(this);

    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_we_sex);

        titleView = (BackAndRightTextTitleView) findViewById(R.id.titleView);
        titleView.setTitle(R.string.sex);
        titleView.setRightText(R.string.save_edit);

        sex_RadioGroup = (RadioGroup) findViewById(R.id.sex_radioGroup);
        manRadio = (RadioButton) findViewById(R.id.man_radiobutton);
        womenRadio = (RadioButton) findViewById(R.id.women_radiobutton);

    }

    @Override
    protected void initWidgetActions() {
        userInfo = getUserInfo();
        if (userInfo != null) {
            // Any stored value other than "0", for example "1" or "2", selects the man button and
            // sets "1".
            if (userInfo.getSex().equals("0")) {
                womenRadio.setChecked(true);
                manRadio.setChecked(false);
                sex = "0";
            } else {
                womenRadio.setChecked(false);
                manRadio.setChecked(true);
                sex = "1";
            }
        }

        titleView.setRightClickListener(new BackAndRightTextTitleView.RightClickListener() {

            @Override
            public void onClick(View v) {
                updateSex();
            }
        });

        // Registered after the preselection above, so the setChecked calls do not pass through it;
        // the field is set directly there instead.
        sex_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.man_radiobutton:
                        Log.d("TAG", "选中男了");
                        sex = "1";
                        break;
                    case R.id.women_radiobutton:
                        Log.d("TAG", "选中女了");
                        sex = "0";
                        break;

                }
            }
        });

    }

    private UserInfoModel getUserInfo() {
        UserInfoModel userModel = UserInfoSharePreferences.getUserInfo(context);
        return userModel;
    }

    /**
     * Sends the current value even when it matches what is already stored.
     */
    private void updateSex() {

        helper.update(userInfo.getUserid(), MEMBER, sex);

        asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, helper);
        dataPool.execute(asyncTask, 0);
        showLoadDialog();
    }

    @Override
    protected void updateView(Object object, int mode) {
        super.updateView(object, mode);

        // A null reply shows a load error, an ErrorModel shows a save failure, and only a mode-0
        // reply is read as the server result.
        if (object == null) {//请求出错

            Toast.makeText(this, R.string.load_data_error,
                    Toast.LENGTH_SHORT).show();
        } else if (object instanceof ErrorModel) {
            ErrorModel model = (ErrorModel) object;

            Toast.makeText(this, R.string.save_neterror, Toast.LENGTH_SHORT).show();

        } else if (mode == 0) {


            ChildBaseModel model = (ChildBaseModel) object;

            if (model.getResult() == 0) {
                WeltaniaUtils.showSimpleDialog(context, "修改成功");

                // Updates the model loaded in initWidgetActions and saves it whole, so its other
                // fields are written back as they were read.
                userInfo.setSex(sex);
                UserInfoSharePreferences.saveUserInfo(userInfo, context);

                Intent intent = new Intent();
                intent.putExtra("sex", sex);
                setResult(RESULT_OK, intent);
                finish();


            } else {
                WeltaniaUtils.showSimpleDialog(context, model.getMsg());
            }

        }

    }

}
