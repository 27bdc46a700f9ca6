/*
 * Lets the signed-in user either change an existing password or set a first one, depending on the
 * stored user's getIssetpwd flag. initData loads the user and builds the UpdatePasswordHelper,
 * initViews binds the layout, and initWidgetActions relabels the two fields for the current mode
 * and wires the title's right-hand text to validation. Valid input reaches resetPWD, which hashes
 * the passwords, fills the helper and runs it on dataPool. The reply arrives in updateView, which
 * on success marks the password as set, saves the user and closes the screen.
 */
package com.weltania.chat.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.weltania.chat.R;
import com.weltania.chat.service.model.ChildBaseModel;
import com.weltania.chat.service.model.UserInfoModel;
import com.weltania.chat.service.net.UpdatePasswordHelper;
import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.chat.ui.constant.WeltaniaConstant;
import com.weltania.chat.ui.view.BackAndRightTextTitleView;
import com.weltania.chat.utils.WeltaniaUtils;

import netlib.model.ErrorModel;
import netlib.net.DataJsonAsyncTask;
import netlib.util.ErrorCodeUtil;
import netlib.util.StringUtil;

public class ModificationPasswordActivity extends BaseWeltaniaActivity implements
        WeltaniaConstant {

    /**
     * Stored user snapshot whose getIssetpwd flag picks change mode (true) or first-set mode
     * (false) everywhere on this screen.
     */
    private UserInfoModel usermodel;
    /**
     * Raw field text at click time, overwritten with its MD5 hash inside resetPWD; each click
     * reads the fields again, so a retry starts from plain text.
     */
    private String oldpassword;
    private String newpassword;
    private UpdatePasswordHelper updatePwdHelper;

    private BackAndRightTextTitleView titleView;
    private EditText oldpwdEdit, newpwdEdit;
    private TextView pow_text, new_pow_text;

    @Override
    protected void initData() {
        super.initData();
        usermodel = getUserInfo();
        updatePwdHelper = new UpdatePasswordHelper(context);
    }

    @Override
    protected void initViews() {

        setContentView(com.weltania.chat.R.layout.modification_password);
        titleView = (BackAndRightTextTitleView) findViewById(com.weltania.chat.R.id.titleView);
        titleView.setTitle(com.weltania.chat.R.string.modify_pwd);
        titleView.setRightText("保存");
        pow_text = (TextView) findViewById(com.weltania.chat.R.id.pow_text);
        new_pow_text = (TextView) findViewById(com.weltania.chat.R.id.new_pow_text);
        oldpwdEdit = (EditText) findViewById(com.weltania.chat.R.id.dq_pow_text);
        newpwdEdit = (EditText) findViewById(com.weltania.chat.R.id.newpwd);

    }

    @Override
    protected void initWidgetActions() {
        // Reloaded here so the labels follow the stored flag; if no user is stored, the layout's
        // own labels stay.
        usermodel = getUserInfo();
        if (usermodel != null) {
            if (usermodel.getIssetpwd()) {
                pow_text.setText("当前密码");
                new_pow_text.setText("新密码");
                oldpwdEdit.setHint("输入当前密码");
                newpwdEdit.setHint("输入新登录密码");
            } else {
                pow_text.setText("密码");
                new_pow_text.setText("确认密码");
                oldpwdEdit.setHint("输入密码");
                newpwdEdit.setHint("再次输入密码");
            }
        }
        titleView.setRightClickListener(new BackAndRightTextTitleView.RightClickListener() {
            @Override
            public void onClick(View v) {
                oldpassword = oldpwdEdit.getText().toString();
                newpassword = newpwdEdit.getText().toString();

                // Checks stop at the first failure: empty first field, empty second field, then,
                // in first-set mode only, a mismatch between the two. Change mode never compares
                // them because the second field holds the new password. Example: first-set mode
                // with "abc" and "abd" fails the third check, while "abc" twice reaches resetPWD.
                if (oldpassword.length() == 0) {
                    if (usermodel.getIssetpwd()) {
                        WeltaniaUtils.showSimpleDialog(context, "未输入当前密码");
                    } else {
                        WeltaniaUtils.showSimpleDialog(context, "未输入密码");
                    }
                    return;
                } else if (newpassword.length() == 0) {
                    if (usermodel.getIssetpwd()) {
                        WeltaniaUtils.showSimpleDialog(context, "请输入新密码");
                    } else {
                        WeltaniaUtils.showSimpleDialog(context, "未输入确认密码");
                    }

                } else if (!usermodel.getIssetpwd()
                        && !oldpassword.equals(newpassword)) {
                    WeltaniaUtils.showSimpleDialog(context, "密码和确认密码不一致！");

                } else {
                    resetPWD();
                }
            }
        });
    }

    @Override
    protected void updateView(Object object, int mode) {
        super.updateView(object, mode);
        if (object == null) {
            Toast.makeText(this, R.string.load_data_error, Toast.LENGTH_SHORT).show();
            return;
        }
        if (object instanceof ErrorModel) {
            ErrorModel errorModel = (ErrorModel) object;
            Toast.makeText(this, ErrorCodeUtil.convertErrorCode(this, errorModel.getErrorCode()),
                    Toast.LENGTH_SHORT).show();
        } else {
            // Only mode 0 is handled, the same value resetPWD passes to dataPool.execute. Result 0
            // counts as success, and the flag is set to true and saved so the stored user now has
            // a password. Any other result only shows the server message and keeps the screen
            // open.
            if (mode == 0) {
                ChildBaseModel model = (ChildBaseModel) object;
                if (model.getResult() == 0) {
                    Toast.makeText(this, model.getMsg(), Toast.LENGTH_SHORT).show();
                    usermodel.setIssetpwd(true);
                    UserInfoSharePreferences.saveUserInfo(usermodel, context);
                    finish();
                } else {
                    Toast.makeText(this, model.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

        }

    }

    public void resetPWD() {
        // The new password is always hashed, but the old one only in change mode. First-set mode
        // sends an empty old password and the mode string "1" instead of "0".
        newpassword = StringUtil.getMD5Str(newpassword);
        if (usermodel.getIssetpwd()) {
            oldpassword = StringUtil.getMD5Str(oldpassword);
        }
        updatePwdHelper.update(usermodel.getUserid(), usermodel.getIssetpwd() ? oldpassword : "", newpassword, usermodel.getIssetpwd() ? "0" : "1");
        // A new task wraps the helper on every call, so update must run first to load the request
        // values.
        asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper,
                updatePwdHelper);
        dataPool.execute(asyncTask, 0);
    }

    private UserInfoModel getUserInfo() {
        UserInfoModel userModel = UserInfoSharePreferences.getUserInfo(context);
        return userModel;
    }

}
