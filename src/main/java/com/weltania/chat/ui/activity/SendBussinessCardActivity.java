/*
 * Sends a chosen contact the business card of another user through the chat SDK. The user whose
 * card is sent comes from the "friendid" extra. Tapping a contact in the inherited pick list
 * stores that contact and requests the card owner's profile on a background task. When updateView
 * gets the profile, the first entry's photo, nickname, job position and company go into fields,
 * and sendBusinessCard posts them as attributes of an empty text message, then opens the chat with
 * the contact on success.
 */
package com.weltania.chat.ui.activity;

import android.content.Intent;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.weltania.chat.R;
import com.weltania.chat.domain.User;
import com.weltania.chat.service.model.AddContactModel;
import com.weltania.chat.service.model.FriendInfoModel;
import com.weltania.chat.service.net.RequestFriendInfoHelper;
import com.weltania.chat.ui.constant.WeltaniaConstant;
import com.weltania.newreviewsandroid.WeltaniaChat;

import java.util.List;

import netlib.model.ErrorModel;
import netlib.net.DataJsonAsyncTask;
import netlib.util.AppUtil;
import netlib.util.ErrorCodeUtil;

public class SendBussinessCardActivity extends PickContactNoCheckboxActivity implements WeltaniaConstant {

    private RequestFriendInfoHelper helper;
    private String nickname;
    private String avatar;
    private String company;
    private String jobposition;
    /**
     * Id of the user whose card is sent, read once in initData; it is both the profile being
     * requested and the friendId attribute of the card.
     */
    private String toBeSent;

    @Override
    protected void initData() {
        super.initData();
        toBeSent = getIntent().getStringExtra("friendid");
        helper = new RequestFriendInfoHelper(this);
    }


    /**
     * Recipient picked in onListItemClick and read when the profile reply arrives, so tapping
     * another contact before that reply changes who gets the card.
     */
    private User selectUser;
    @Override
    protected void onListItemClick(int position) {
        selectUser = contactAdapter.getItem(position);
        // The 0 passed to execute matches the only mode for which updateView sends a card.
        helper.update(WeltaniaChat.getuserid(), toBeSent);
        asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, helper);
        dataPool.execute(asyncTask, 0);
        showLoadDialog();
    }

    @Override
    protected void updateView(Object object, int mode) {
        super.updateView(object, mode);
        if (object == null) {
            Toast.makeText(this, R.string.load_data_error, Toast.LENGTH_SHORT).show();
        } else if (object instanceof ErrorModel) {
            ErrorModel errorModel = (ErrorModel) object;
            Toast.makeText(this, ErrorCodeUtil.convertErrorCode(this, errorModel.getErrorCode()), Toast.LENGTH_SHORT).show();
        } else if (mode == 0) {
            if (object instanceof AddContactModel) {
                AddContactModel modelList = (AddContactModel) object;
                List<FriendInfoModel> list = modelList.getFriendinfo();
                // Only the first profile entry is used; a null or empty list shows the
                // fetch-failed toast and sends nothing.
                if (list != null && list.size() > 0) {
                    FriendInfoModel model = list.get(0);
                    avatar = model.getPhoto();
                    nickname = model.getNickname();
                    jobposition = model.getJobposition();
                    company = model.getCompany();
                    sendBusinessCard(selectUser.getUsername());
                } else {
                    String st = getResources().getString(R.string.get_userinfo_fail);
                    Toast.makeText(this, st, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private void sendBusinessCard(String toChatUsername)
    {
        EMConversation conversation = EMChatManager.getInstance().getConversation(toChatUsername);
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        // Card data travels only in these attributes, since the body text is empty; keys are
        // matched as written, including jobpositon.
        message.setAttribute("is_business_card", "true");
        message.setAttribute("avatar", avatar);
        message.setAttribute("nickname", nickname);
        message.setAttribute("jobpositon", jobposition);
        message.setAttribute("company", company);
        message.setAttribute("friendId", toBeSent);
        String from = null;
        from = toChatUsername;
        message.setChatType(EMMessage.ChatType.Chat);
        TextMessageBody txtBody = new TextMessageBody("");
        message.addBody(txtBody);
        message.setReceipt(from);
        // Adding to the conversation before sending puts the card in its message list ahead of
        // delivery.
        conversation.addMessage(message);
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
            @Override
            public void onSuccess() {
                // On success the chat with the recipient is opened and this screen closed, unless
                // ChatActivity is already the top activity.
                if (!AppUtil.isActivityTopStartThisProgram(SendBussinessCardActivity.this, ChatActivity.class.getName())) {
                    Intent intent = new Intent(SendBussinessCardActivity.this, ChatActivity.class);
                    intent.putExtra("friendid", selectUser.getUsername());
                    hideLoadDialog();
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onError(int i, String s) {
                // A failed send only hides the load dialog; the user stays on the pick list and
                // can tap again.
                hideLoadDialog();
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });

    }

}
