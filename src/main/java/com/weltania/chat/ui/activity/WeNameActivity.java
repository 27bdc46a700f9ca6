/*
 * Lets the user change their nickname and sends the change to the server. The launching Intent
 * gives a type and the current value; only type 1 sets the server field name "nickname" and the
 * label used in the title and messages. Saving trims the input, checks it is non-empty and shorter
 * than 11 characters, asks for confirmation, then runs the update from MyselfHepler on a
 * DataJsonAsyncTask with mode 0. updateView receives the reply; on result code 0 it stores the new
 * nickname in shared preferences, passes it to the chat SDK and returns it to the caller under
 * "back".
 */
package com.weltania.chat.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.weltania.chat.R;
import com.weltania.chat.service.model.ChildBaseModel;
import com.weltania.chat.service.model.UserInfoModel;
import com.weltania.chat.service.net.MyselfHepler;
import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.chat.ui.constant.WeltaniaConstant;
import com.weltania.chat.ui.dialog.PublicDialog;
import com.weltania.chat.ui.view.BackAndRightTextTitleView;
import com.weltania.chat.utils.WeltaniaUtils;

import netlib.model.ErrorModel;
import netlib.net.DataJsonAsyncTask;

public class WeNameActivity extends BaseWeltaniaActivity implements WeltaniaConstant {

    protected static final int REQUEST_NAME = 1;
    /**
     * 类型
     * 1:名字
     */
    private int type;

    private int PHONE_NAME;


    private EditText name;
    private String value;

    private BackAndRightTextTitleView titleView;

    private UserInfoModel userInfo;
    private MyselfHepler helper;
    private String member;
    private String tipText;

    private RelativeLayout relativelayout_group_description;
    private RelativeLayout myNameLayout;

    private Context mContext;

    @Override
    protected void initData() {

        super.initData();

        mContext = this;

        helper = new MyselfHepler(this);
        type = getIntent().getIntExtra("type", 0);
        value = getIntent().getStringExtra("value");

        // member and tipText are set only for type 1; any other type leaves them null.
        if (type == 1) {
            member = "nickname";
            tipText = "姓名";
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.we_name);

        titleView = (BackAndRightTextTitleView) findViewById(R.id.titleView);

        titleView.setTitle("修改" + tipText);
        titleView.setRightText(R.string.save);

        myNameLayout = (RelativeLayout) findViewById(R.id.myname_or_groupname);
        relativelayout_group_description = (RelativeLayout) findViewById(R.id.relativelayout_group_description);

        if (type == 1) {
            myNameLayout.setVisibility(View.VISIBLE);
            relativelayout_group_description.setVisibility(View.GONE);
        }
        name = (EditText) findViewById(R.id.we_name);
        name.setText(value);
        name.setHint("请输入姓名");
        // Puts the cursor after the prefilled name; a null value gives empty text and position 0.
        name.setSelection(name.getText().length());
    }

    @Override
    protected void initWidgetActions() {
        // Read once here; the confirm callback uses its user id for the update request.
        userInfo = getUserInfo();


        titleView.setRightClickListener(new BackAndRightTextTitleView.RightClickListener() {
            @Override
            public void onClick(View v) {
                String updateText = name.getText().toString();
                Log.d("TAG", "updateText:====" + updateText);
                // Whitespace-only input trims to empty and falls into the first branch. The length
                // check counts Java chars after trimming, so "abcdefghij" (10) passes and
                // "abcdefghijk" (11) is rejected.
                if (!TextUtils.isEmpty(updateText))
                    updateText = updateText.trim();
                if (TextUtils.isEmpty(updateText)) {
                    WeltaniaUtils.showSimpleDialog(context, "请填写要修改的" + tipText);
                } else if (updateText.length() >= 11) {
                    WeltaniaUtils.showSimpleDialog(context, "字数限制为10个汉字或20个字符");
                } else {
                    PublicDialog mPublicDialog = new PublicDialog(WeNameActivity.this, R.style.my_dialog);
                    mPublicDialog.setText("提示", "是否修改？");
                    mPublicDialog.setListener(new PublicDialog.callBack() {
                        @Override
                        public void onRightClick() {

                            // Mode 0 passed to execute is the mode updateView checks before
                            // treating the reply as a ChildBaseModel.
                            helper.update(userInfo.getUserid(), member, name.getText().toString().trim());
                            asyncTask = new DataJsonAsyncTask(TAG,
                                    dataServiceHelper, helper);
                            dataPool.execute(asyncTask, 0);
                            showLoadDialog();

                        }

                        @Override
                        public void onLeftClick() {

                        }
                    });
                    mPublicDialog.show();

                }
            }
        });

    }

    private UserInfoModel getUserInfo() {
        UserInfoModel userModel = UserInfoSharePreferences.getUserInfo(context);
        return userModel;
    }

    @Override
    protected void updateView(Object object, int mode) {
        super.updateView(object, mode);

        // A null reply shows a generic load error, an ErrorModel shows a save failure, and only a
        // mode-0 reply is parsed as the server result.
        if (object == null) {//请求出错

            Toast.makeText(this, R.string.load_data_error,
                    Toast.LENGTH_SHORT).show();
        } else if (object instanceof ErrorModel) {
            ErrorModel model = (ErrorModel) object;

            Toast.makeText(this, R.string.save_neterror, Toast.LENGTH_LONG).show();

        } else if (mode == 0) {


            ChildBaseModel model = (ChildBaseModel) object;

            if (model.getResult() == 0) {
                WeltaniaUtils.showSimpleDialog(context, "修改成功");
                // Reads the stored model fresh from preferences and changes only the nickname
                // before saving it back.
                UserInfoModel usermodel = UserInfoSharePreferences.getUserInfo(mContext);

                if (type == 1) {
                    usermodel.setNickname(name.getText().toString().trim());
                }
                UserInfoSharePreferences.saveUserInfo(usermodel, mContext);

                //更新聊天当前用户昵称
                try {
                    // Any exception from the chat SDK is swallowed so the result is still returned
                    // and the screen still closes.
                    if (name.getText() != null)
                        EMChatManager.getInstance().updateCurrentUserNick(name.getText().toString());
                } catch (Exception e) {

                }
                Intent intent = new Intent();
                intent.putExtra("back", name.getText().toString().trim());
                setResult(RESULT_OK, intent);
                finish();

            } else {
                WeltaniaUtils.showSimpleDialog(context, model.getMsg());
            }

        }

    }
}
