/*
 * Sends a friend request, with an optional message, to the user whose id arrives in the
 * USERID_TO_ADD extra. initData reads the extras, and initViews inflates the title and the message
 * field. The title's right-hand send action calls doRequestAddFriend, which posts the current
 * user's id, the target id and the typed text. The server's reply message is shown in a dialog
 * whatever the result, and the screen closes only on result 0.
 */
package com.weltania.newreviewsandroid.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.weltania.chat.service.model.ChildBaseModel;
import com.weltania.chat.service.model.UserInfoModel;
import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.chat.ui.activity.BaseWeltaniaActivity;
import com.weltania.chat.ui.view.BackAndRightTextTitleView;
import com.weltania.chat.utils.WeltaniaUtils;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.net.callback.NetWorkCallBack;
import com.weltania.newreviewsandroid.service.net.route.AddFriendRoute;

import java.util.HashMap;

public class SendFriendRequestActivity extends BaseWeltaniaActivity {
    /**
     * Intent extra keys that callers use to pass the target user's id and company name.
     */
    public static final String USERID_TO_ADD = "userid_to_add";
    public static final String USER_COMPANY_NAME = "user_company_name";
    private String mUserID;
    private String mCompanyName;
    private BackAndRightTextTitleView mTitle;
    private EditText mReason;

    @Override
    protected void initData() {
        super.initData();
        if (getIntent() != null) {
            // Either extra is null when absent, and a null friend id is sent as it is.
            mUserID = getIntent().getStringExtra(USERID_TO_ADD);
            mCompanyName = getIntent().getStringExtra(USER_COMPANY_NAME);
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_send_friend_request);
        mTitle = (BackAndRightTextTitleView) findViewById(R.id.send_request_title);
        mReason = (EditText) findViewById(R.id.request_reason);
    }

    @Override
    protected void initWidgetActions() {
        mTitle.setTitle("验证详情");
        mTitle.setRightText("发送");
        mTitle.setLeftClickListener(new BackAndRightTextTitleView.LeftClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitle.setRightClickListener(new BackAndRightTextTitleView.RightClickListener() {
            @Override
            public void onClick(View v) {
                doRequestAddFriend();
            }
        });
    }

    /**
     * Runs only when a stored user with a non-empty id exists; otherwise the tap does nothing and
     * shows no dialog. An empty message field is sent as an empty msg value.
     */
    private void doRequestAddFriend() {
        UserInfoModel model = UserInfoSharePreferences.getUserInfo(context);
        if (model != null && !TextUtils.isEmpty(model.getUserid())) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("userid", model.getUserid());
            params.put("friendid", mUserID);
            params.put("msg", mReason.getText().toString());
            showLoadDialog();
            AddFriendRoute.doAddFriend(context, getLocalClassName(), params, new NetWorkCallBack() {
                @Override
                public void onSuccess(Object data) {
                    hideLoadDialog();
                    // A reply that is not a ChildBaseModel gets a generic error dialog, and the
                    // screen stays open.
                    if (data instanceof ChildBaseModel) {
                        ChildBaseModel addFriendModel = (ChildBaseModel) data;
                        WeltaniaUtils.showSimpleDialog(context, addFriendModel.getMsg());
                        // The dialog is shown first, and then result 0 closes the screen; any
                        // other result keeps it open for another try.
                        if (addFriendModel.getResult() == 0) {
                            finish();
                        }
                    } else {
                        WeltaniaUtils.showSimpleDialog(context, "服务器返回异常");
                    }
                }

                @Override
                public void onFail(String error) {
                    hideLoadDialog();
                    WeltaniaUtils.showSimpleDialog(context, error);
                }
            });
        }
    }
}
