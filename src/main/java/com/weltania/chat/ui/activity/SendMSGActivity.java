/*
 * Sends a friend request with a short greeting. initData reads the target id and any prefilled
 * text from the intent, and initWidgetActions fills the message box. The title bar's right button
 * then posts the request through FriendRequestHelper on the shared data pool, and updateView
 * handles the reply by adding the contact through EMContactManager and closing the screen. The
 * last text sent with a result of 0 is stored through HitCallSharedPreferencesName and becomes the
 * next default. initWidgetActions uses msg, titleView and hitname, so initData and initViews must
 * run before it.
 */
package com.weltania.chat.ui.activity;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;
import com.weltania.chat.R;
import com.weltania.chat.service.model.ChildBaseModel;
import com.weltania.chat.service.model.UserInfoModel;
import com.weltania.chat.service.net.FriendRequestHelper;
import com.weltania.chat.service.sharedPreferences.HitCallSharedPreferencesName;
import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.chat.ui.constant.WeltaniaConstant;
import com.weltania.chat.ui.event.Send_ComplainEvent;
import com.weltania.chat.ui.view.BackAndRightTextTitleView;
import com.weltania.chat.utils.WeltaniaUtils;
import com.weltania.newreviewsandroid.WeltaniaChat;

import de.greenrobot.event.EventBus;

import netlib.model.ErrorModel;
import netlib.net.DataJsonAsyncTask;

public class SendMSGActivity extends BaseWeltaniaActivity implements WeltaniaConstant {

    private EditText msg;
    private static String friendID;
    private HitCallSharedPreferencesName hitname;
    private static String content;
    private FriendRequestHelper requestHelper;
    /**
     * Message sent with the request. It stays "" when the box is empty on click and no default
     * greeting was built.
     */
    private String sendMsg = "";
    private UserInfoModel userInfo;
    private String firstText;
    private String secondeText;
    private String thirdText;
    private BackAndRightTextTitleView titleView;

    @Override
    protected void initData() {
        super.initData();
        friendID = getIntent().getStringExtra("friendid");
        content = getIntent().getStringExtra("content");
        requestHelper = new FriendRequestHelper(this);
        hitname=new HitCallSharedPreferencesName(this);
        // When content is non-empty, the lengths of these three extras set the colour span
        // offsets, so none of them may be null in that case.
        firstText = getIntent().getStringExtra("firstText");
        secondeText = getIntent().getStringExtra("secondeText");
        thirdText = getIntent().getStringExtra("third");
    }


    @Override
    protected void initViews() {
        setContentView(R.layout.activity_sendmsg);
        titleView=(BackAndRightTextTitleView)findViewById(R.id.titleView);
        titleView.setTitle(R.string.say_hello);
        titleView.setRightText(R.string.send_request);
        msg = (EditText) findViewById(R.id.send_msg_edittext);
    }

    @Override
    protected void initWidgetActions() {

        userInfo = getUserInfo();

        titleView.setRightClickListener(new BackAndRightTextTitleView.RightClickListener() {
            @Override
            public void onClick(View v) {
                // Only a non-empty box replaces sendMsg. Whitespace-only input passes this check
                // and becomes "" after the trim.
                if(!TextUtils.isEmpty(msg.getText().toString()))
                {
                    sendMsg = msg.getText().toString().trim();
                }
                sendAddFriendReuquest();
            }
        });

        if(TextUtils.isEmpty(content))
        {
            // An empty stored text means nothing was stored yet, so a self-introduction is built
            // from the nickname, company and job position and saved as the default. Otherwise the
            // stored text is prefilled.
            if (hitname.gethitName().length() == 0) {
                    if (userInfo != null) {
                        sendMsg = "我是" + userInfo.getNickname() + "(" + userInfo.getCompany() + userInfo.getJobposition() + ")，很高兴认识你。";
                        msg.setText(sendMsg);
                        hitname.setloginName(sendMsg);
                    }
            }else{
                    msg.setText(hitname.gethitName());
            }
        }else{
            // The offsets assume content is at least first + second + third + 4 characters long,
            // or setSpan throws. Example: with lengths 3, 4 and 2, black covers 0–5, the second
            // colour 6–8 and black 9–13 (end exclusive).
            SpannableString spannableString = new SpannableString(content);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black))
                    ,0,firstText.length()+2,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_dazhaohau)),
                    firstText.length() + 3
                    ,firstText.length()+secondeText.length()+ 1,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)),
                    firstText.length()+secondeText.length()+ 2,
                    firstText.length()+secondeText.length()+thirdText.length()+4,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            msg.setText(spannableString);
        }
        // Puts the cursor after the last character so typing continues the prefilled text.
        msg.setSelection(msg.getText().length());
    }

    private void sendAddFriendReuquest() {
        // The request carries the current user id, the target id and sendMsg. Its result comes
        // back to updateView with mode 0.
        requestHelper.update(WeltaniaChat.getuserid(), friendID, sendMsg);
        asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, requestHelper);
        dataPool.execute(asyncTask, 0);
        showLoadDialog();
    }

    @Override
    protected void updateView(Object object, int mode) {
        super.updateView(object, mode);
        // Both null and ErrorModel mean the request failed. The screen stays open so the user can
        // send again.
        if (object == null) {
            Toast.makeText(context, R.string.send_msg_neterror, Toast.LENGTH_SHORT).show();
        } else if (object instanceof ErrorModel) {
            ErrorModel model = (ErrorModel) object;
            Toast.makeText(context, R.string.send_msg_neterror, Toast.LENGTH_SHORT).show();
        } else if (mode == 0) {
            ChildBaseModel model = (ChildBaseModel) object;
            // Result 0 is success. The contact is then also added through EMContactManager with
            // the same message; an exception there is only printed and does not stop the remaining
            // steps. The box text becomes the next default.
            if (model.getResult() == 0) {
                try {
                    EMContactManager.getInstance().addContact(friendID, sendMsg);
                } catch (EaseMobException e) {
                    e.printStackTrace();
                }
                hitname.setloginName(msg.getText().toString().trim());

                String successText = getResources().getString(R.string.send_successful);
                WeltaniaUtils.showSimpleDialog(context, successText);
                EventBus.getDefault().post(new Send_ComplainEvent(1));
                finish();
            } else {
                Log.d("TAG","已经发送过了");
                EventBus.getDefault().post(new Send_ComplainEvent(1));
                Toast.makeText(context, model.getMsg(), Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    private UserInfoModel getUserInfo() {
        UserInfoModel userModel = UserInfoSharePreferences.getUserInfo(context);
        return userModel;
    }

}
