/*
 * Handles command messages from the chat service by reading an integer "type" attribute and acting
 * on it. A friend request is saved as a pending invitation and shown as a notification. An
 * acceptance adds the sender as a contact, marks the invitation agreed and shows a notification. A
 * deletion removes the contact and its conversation, and a verification result updates the stored
 * user profile and shows a notification. Each branch posts an EventBus event so open screens can
 * refresh, and every exception is caught and only logged, so a failing step silently skips the
 * rest of its branch.
 */
package com.weltania.newreviewsandroid.ui.util;

import android.content.Context;
import android.util.Log;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.weltania.chat.domain.InviteMessage;
import com.weltania.chat.domain.User;
import com.weltania.chat.service.db.InviteMessgeDao;
import com.weltania.chat.service.db.UserDao;
import com.weltania.chat.service.model.NotificationModel;
import com.weltania.chat.service.model.UserInfoModel;
import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.newreviewsandroid.service.event.AuthEvent;
import com.weltania.newreviewsandroid.service.event.UserDeleteRefreshEvent;
import com.weltania.newreviewsandroid.service.event.UserInviteEvent;
import com.weltania.newreviewsandroid.service.event.UserNewAddRefreshEvent;

import de.greenrobot.event.EventBus;

public class PenetrateUtil {



    /**
     * Message type codes, which BuinessNotifyUitl also uses to choose what a tap on the
     * notification opens. No branch handles codes 4 or 5, so such messages do nothing.
     */
    public static int TYPE_REQUEST = 1;//好友请求
    public static int TYPE_AGREE = 2;//同意
    public static int TYPE_DELETE = 3;//删除
    public static int TYPE_AUTH_PERSION = 6;//实名认证通知结果
    public static int TYPE_AUTH_COMPANY = 7;//企业认证通知结果



    /**
     * userDao is used by the agree and delete branches, and mInviteDao by the request and agree
     * branches.
     */
    public static void cmdPenetrate(Context mContext, EMMessage message,UserDao userDao,InviteMessgeDao mInviteDao) {
		try {

            int type = message.getIntAttribute("type");
            Log.e("tag","透传type=" + type);
            if(type == TYPE_REQUEST){//添加好友请求

                InviteMessage inviteMessage = new InviteMessage();
                inviteMessage.setAvatar(message.getStringAttribute("photo"));
                inviteMessage.setNickname(message.getStringAttribute("nickname"));
                inviteMessage.setJob(message.getStringAttribute("jobposition"));
                inviteMessage.setFrom(message.getStringAttribute("huanxinid"));
                inviteMessage.setReason(message.getStringAttribute("reason"));
                // Stored with status BEAPPLYED; the agree branch later looks the invitation up by
                // the same huanxinid and rewrites it as AGREED.
                inviteMessage.setStatus(InviteMessage.InviteMesageStatus.BEAPPLYED);

                // Saved before the event is posted, so a screen that refreshes on UserInviteEvent
                // can read the new row.
                mInviteDao.saveMessage(inviteMessage);//保存到数据库

                EventBus.getDefault().post(new UserInviteEvent());

                // The friend id is set on the model, but the intent built for this type does not
                // read it.
                NotificationModel model = new NotificationModel();
                model.setType(type);
                model.setTitle("收到新的好友请求");
                model.setFriendId(message.getStringAttribute("huanxinid"));
                BuinessNotifyUitl.showNotification(mContext, model);
            }else if(type == TYPE_AGREE){//同意好友请求



                //添加默认用户
                User user = new User();
                user.setUsername(message.getStringAttribute("huanxinid")); // 环信id
                user.setNick(message.getStringAttribute("nickname")); // 昵称
                user.setAvatar(message.getStringAttribute("photo")); // 头像
                user.setCompany(message.getStringAttribute("company")); // 公司
                user.setArea("");
                user.setProduct("");
                // Only jobposition is read with a default, an empty string for when the attribute
                // is absent; area, product and remarks are always stored empty.
                user.setPosition(message.getStringAttribute("jobposition", ""));
                user.setRemarks("");//备注
                userDao.saveContact(user);

                //保存一条消息
                NotificationModel model = new NotificationModel();
                model.setType(type);
                model.setTitle(message.getStringAttribute("nickname")+"验证通过,现在可以发起聊天了");
                BuinessNotifyUitl.showNotification(mContext, model);

                // Runs after the contact is saved and the notification is shown, so an exception
                // here still leaves both in place but skips the refresh event below.
                InviteMessage msg = mInviteDao.getInviteMsg(message.getStringAttribute("huanxinid"));
                msg.setStatus(InviteMessage.InviteMesageStatus.AGREED);
                mInviteDao.saveMessage(msg);

                EventBus.getDefault().post(new UserNewAddRefreshEvent());//刷新添加好友界面
            }else if(type == TYPE_DELETE){//删除好友(透传)

                // The delete command carries the chat id under "userid" rather than "huanxinid";
                // that one id keys both the contact row and the conversation.
                String userId = message.getStringAttribute("userid");
                userDao.deleteContact(userId);
                EMChatManager.getInstance().deleteConversation(userId);//删除会话历史记录

                EventBus.getDefault().post(new UserDeleteRefreshEvent());//删除界面刷新


            }else if(type == TYPE_AUTH_PERSION){//实名认证结果通知(透传)
                NotificationModel model = new NotificationModel();
                model.setTitle(message.getStringAttribute("msg"));
                model.setClick("");
                model.setType(type);
                BuinessNotifyUitl.showNotification(mContext, model);

                UserInfoModel userInfoModel = UserInfoSharePreferences.getUserInfo(mContext);
                // State 1 stores authentication level 3 and state 2 stores level 2. Any other
                // state leaves the profile unchanged, though it is still saved back. For example,
                // state 2 with a stored profile sets authentication to 2.
                if(1 == message.getIntAttribute("state") && userInfoModel!=null){//1通过//2没通过
                    userInfoModel.setAuthentication(3);
                }else if(2 == message.getIntAttribute("state") && userInfoModel!=null){
                    userInfoModel.setAuthentication(2);
                }
                UserInfoSharePreferences.saveUserInfo(userInfoModel,mContext);

                AuthEvent authEvent = new AuthEvent();
                // type_persion lets listeners tell a personal result from a company one.
                authEvent.setType(AuthEvent.type_persion);
                EventBus.getDefault().post(authEvent);

            }else if(type == TYPE_AUTH_COMPANY){//企业认证结果通知(透传)
                NotificationModel model = new NotificationModel();
                model.setTitle(message.getStringAttribute("msg"));
                model.setClick("");
                model.setType(type);
                BuinessNotifyUitl.showNotification(mContext, model);

                UserInfoModel userInfoModel = UserInfoSharePreferences.getUserInfo(mContext);
                // Uses the same state mapping as the personal branch, but applies it to the claim
                // field: 1 gives 3 and 2 gives 2.
                Log.e("tag","state=" + message.getIntAttribute("state"));
                if(1 == message.getIntAttribute("state") && userInfoModel!=null){//1通过//2没通过
                    userInfoModel.setClaim(3);
                }else if(2 == message.getIntAttribute("state") && userInfoModel!=null){
                    userInfoModel.setClaim(2);
                }
                UserInfoSharePreferences.saveUserInfo(userInfoModel, mContext);

                AuthEvent authEvent = new AuthEvent();
                authEvent.setType(AuthEvent.type_company);
                EventBus.getDefault().post(authEvent);

            }
		} catch (Exception e) {
            // Logs and swallows every exception, so the caller never learns that a branch stopped
            // part way.
            Log.e("tag","异常了=" + e);
		}
	}
}
