/*
 * A feedback form that checks the message length, posts the message with an optional contact field
 * for the stored user, and closes the screen when the server reports success. The submit button's
 * listener does the check and calls doSubmit. doSubmit builds the request and handles the
 * response.
 */
package com.weltania.newreviewsandroid.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.weltania.chat.service.model.ChildBaseModel;
import com.weltania.chat.service.model.UserInfoModel;
import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.chat.ui.activity.BaseWeltaniaActivity;
import com.weltania.chat.ui.view.BackAndRightTextTitleView;
import com.weltania.chat.utils.WeltaniaUtils;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.net.callback.NetWorkCallBack;
import com.weltania.newreviewsandroid.service.net.route.FeedBackRoute;

import java.util.HashMap;

/**
 * 意见反馈
 */

public class FeedBackActivity extends BaseWeltaniaActivity {

    private BackAndRightTextTitleView mTitle;

    private EditText mContent;
    private EditText mContact;

    private Button mSubmit;

    @Override
    protected void initViews() {
        setContentView(R.layout.return_suggest);
        mTitle = (BackAndRightTextTitleView) findViewById(R.id.title_view);
        mContent = (EditText) findViewById(R.id.suggest_content);
        mContact = (EditText) findViewById(R.id.contact);
        mSubmit = (Button) findViewById(R.id.feedback_sure);
    }

    @Override
    protected void initWidgetActions() {

        mTitle.setTitle("意见反馈");

        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the lower bound is checked here: 4 characters shows the dialog, 5 or more
                // submits. The contact field is not checked.
                if (mContent.getText().toString().length() < 5) {
                    WeltaniaUtils.showSimpleDialog(context, "字数限制5~200");
                } else {
                    doSubmit();
                }
            }
        });

    }

    private void doSubmit() {
        UserInfoModel userInfoModel = UserInfoSharePreferences.getUserInfo(context);
        // Without a stored user id the submit silently does nothing.
        if (userInfoModel == null || TextUtils.isEmpty(userInfoModel.getUserid())) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", userInfoModel.getUserid());
        params.put("content", mContent.getText().toString());
        params.put("contactway", mContact.getText().toString());

        showLoadDialog();
        FeedBackRoute.feedBack(context, getLocalClassName(), params, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object result) {
                hideLoadDialog();
                if (result instanceof ChildBaseModel) {
                    ChildBaseModel model = (ChildBaseModel) result;
                    // Both branches show the server's message; only result code 0 also finishes
                    // the activity.
                    if (model.getResult() == 0) {
                        WeltaniaUtils.showSimpleDialog(context, model.getMsg());
                        finish();
                    } else {
                        WeltaniaUtils.showSimpleDialog(context, model.getMsg());
                    }
                }

            }

            @Override
            public void onFail(String result) {
                hideLoadDialog();
                WeltaniaUtils.showSimpleDialog(context, result);
            }
        });
    }
}
