/*
 * Account security screen that sets its title and opens NewResetPasswordActivity from the
 * change-password row. It also shows the mobile number kept with the saved user info. Views are
 * looked up in initViews and used in initWidgetActions, so initWidgetActions must run after
 * initViews.
 */
package com.weltania.newreviewsandroid.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltania.chat.service.model.UserInfoModel;
import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.chat.ui.activity.BaseWeltaniaActivity;
import com.weltania.chat.ui.activity.NewResetPasswordActivity;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.ui.view.CommonBackTitleView;

public class AccountSafetyActivity extends BaseWeltaniaActivity {

    private CommonBackTitleView mTitle;
    private RelativeLayout     mModifyPassword;

    private TextView           mMyPhone;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_account_safety_layout);
        mTitle = (CommonBackTitleView)findViewById(R.id.account_safety_title);
        mModifyPassword = (RelativeLayout)findViewById(R.id.modify_password);
        mMyPhone= (TextView)findViewById(R.id.my_phone);
    }

    @Override
    protected void initWidgetActions() {
        mTitle.setTitle("账号安全");

        mModifyPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewResetPasswordActivity.class);
                context.startActivity(intent);
            }
        });

        // The stored user info is read once, when the screen is set up. If none is saved, the
        // phone field keeps its layout text. A number changed later does not show until the screen
        // is set up again.
        UserInfoModel model = UserInfoSharePreferences.getUserInfo(context);
        if(null != model){
            mMyPhone.setText(model.getMobile());
        }
    }
}
