package com.weltania.chat.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.util.HanziToPinyin;
import com.google.gson.Gson;
import com.weltania.applib.controller.HXSDKHelper;
import com.weltania.chat.R;
import com.weltania.chat.domain.User;
import com.weltania.chat.service.db.DbOpenHelper;
import com.weltania.chat.service.db.UserDao;
import com.weltania.chat.service.model.AddContactModel;
import com.weltania.chat.service.model.FriendInfoModel;
import com.weltania.chat.service.model.LoginModel;
import com.weltania.chat.service.model.PhoneContactInfoModel;
import com.weltania.chat.service.model.UserInfoModel;
import com.weltania.chat.service.net.GetGroupInfoHelper;
import com.weltania.chat.service.net.GetPhoneContactStatusHelper;
import com.weltania.chat.service.net.RequestFriendInfoHelper;
import com.weltania.chat.service.sharedPreferences.MyPreferenceLoGo;
import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.chat.service.util.SyncGroupInfoUtil;
import com.weltania.chat.ui.event.LoginEvent;
import com.weltania.chat.ui.util.LoginVolleyNetUtil;
import com.weltania.newreviewsandroid.WeltaniaChat;
import com.weltania.newreviewsandroid.ui.activity.ReviewsHomeActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import netlib.helper.DataServiceHelper;
import netlib.net.DataJsonAsyncTask;

/**
 * Base of the login, register and phone-contact screens. After the app server accepted a login
 * or registration, loginBackData stores the user, logs in to the chat server, downloads friends
 * and groups and then opens the home screen. It also uploads the phone's address book
 * (uploadPhoneContacts) so the server can tell which contacts already use the app.
 */
public abstract class BaseHuanXinLoginActivity extends BaseWeltaniaActivity {

    /**
     * Request mode of the address-book upload; the reply (AllContactsInfoModel) arrives in the
     * subclass's updateView under this mode.
     */
    protected static final int UPLOAD_PHONE_CONTACT_MODE = 0x501;

    private static final int SYNC_CONTACT_MODE = 0x502;
    private static final int SYNC_GROUP_MODE = 0x503;

    /**
     * Contacts read from the phone by the last uploadPhoneContacts call.
     */
    protected List<PhoneContactInfoModel> modellist;

    private GetPhoneContactStatusHelper phoneContactHelper;
    private RequestFriendInfoHelper friendHelper;
    private GetGroupInfoHelper groupHelper;
    /**
     * Friends and groups are synced in parallel; the home screen opens when both replies are in.
     */
    private int pendingSyncs;

    @Override
    protected void initData() {
        super.initData();
        modellist = new ArrayList<PhoneContactInfoModel>();
        phoneContactHelper = new GetPhoneContactStatusHelper(this);
        friendHelper = new RequestFriendInfoHelper(this);
        groupHelper = new GetGroupInfoHelper(this);
    }

    @Override
    protected void initWidgetActions() {
    }

    /**
     * 登录成功后的处理
     */
    protected void loginBackData(LoginModel model) {
        loginBackData(model, false);
    }

    /**
     * @param model      reply of the app server's login or registration (result 0)
     * @param isRegister true right after a registration
     */
    protected void loginBackData(LoginModel model, boolean isRegister) {
        final UserInfoModel userInfo = model.getUserinfo();
        if (userInfo == null || TextUtils.isEmpty(userInfo.getHuanxinid())) {
            hideLoadDialog();
            Toast.makeText(this, R.string.login_failure_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        showLoadDialog();
        if (isRegister) {
            // The phone number is remembered as the login name of the next login screen.
            MyPreferenceLoGo logo = new MyPreferenceLoGo(this);
            int type = logo.getLoginType() < 0 ? 0 : logo.getLoginType();
            logo.setloginName(userInfo.getMobile(), type, userInfo.getNickname(), userInfo.getPhoto());
        }
        EMChatManager.getInstance().login(userInfo.getHuanxinid(), userInfo.getHuanxinpassword(),
                new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                storeUser(userInfo);
                                try {
                                    EMChatManager.getInstance().loadAllConversations();
                                } catch (Exception e) {
                                    Log.e(TAG, "loadAllConversations", e);
                                }
                                syncFriendsAndGroups(userInfo.getUserid());
                            }
                        });
                    }

                    @Override
                    public void onError(int code, final String message) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                hideLoadDialog();
                                Log.e(TAG, "chat login failed: " + message);
                                Toast.makeText(getApplicationContext(), R.string.login_failure_failed,
                                        Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onProgress(int progress, String status) {
                    }
                });
    }

    /**
     * Keeps the logged-in user: profile in UserInfoSharePreferences, chat id, password and app
     * user id in the chat helper (which also names the local database after the chat id).
     */
    private void storeUser(UserInfoModel userInfo) {
        UserInfoSharePreferences.saveUserInfo(userInfo, this);
        // A database helper still open for another account is closed before the new id is set.
        String oldId = HXSDKHelper.getInstance().getHXId();
        if (oldId != null && !oldId.equals(userInfo.getHuanxinid())) {
            DbOpenHelper.getInstance(this).closeDB();
            WeltaniaChat.getInstance().setContactListNull();
            WeltaniaChat.getInstance().setGroupList(null);
        }
        WeltaniaChat.getInstance().setUserName(userInfo.getHuanxinid());
        WeltaniaChat.getInstance().setPassword(userInfo.getHuanxinpassword());
        WeltaniaChat.getInstance().setuserid(userInfo.getUserid());
    }

    /**
     * Downloads the friend list and the groups of the user, stores them in the local database and
     * the in-memory lists, then opens the home screen.
     */
    private void syncFriendsAndGroups(String userid) {
        pendingSyncs = 2;
        DataServiceHelper syncHelper = new DataServiceHelper() {
            @Override
            public void preExecute() {
            }

            @Override
            public Object doInBackground(Object... params) {
                return null;
            }

            @Override
            public void postExecute(String TAG, Object result, Object... params) {
                int mode = (Integer) params[0];
                if (mode == SYNC_CONTACT_MODE && result instanceof AddContactModel
                        && ((AddContactModel) result).getResult() == 0) {
                    saveFriends(((AddContactModel) result).getFriendinfo());
                } else if (mode == SYNC_GROUP_MODE) {
                    SyncGroupInfoUtil.getInstance(getApplicationContext()).updateLocalDao(result);
                }
                pendingSyncs--;
                if (pendingSyncs == 0) {
                    goHome();
                }
            }
        };
        friendHelper.update(userid, "");
        LoginVolleyNetUtil.downContactList(this, friendHelper, syncHelper, SYNC_CONTACT_MODE);
        groupHelper.update(userid, "");
        LoginVolleyNetUtil.doSyncGroups(this, groupHelper, syncHelper, SYNC_GROUP_MODE);
    }

    private void saveFriends(List<FriendInfoModel> friends) {
        Map<String, User> users = new HashMap<String, User>();
        if (friends != null) {
            for (FriendInfoModel info : friends) {
                User friend = new User();
                friend.setUsername(info.getUserid());
                friend.setArea(info.getArea());
                friend.setAvatar(info.getPhoto());
                friend.setNick(info.getNickname());
                friend.setCompany(info.getCompany());
                friend.setPosition(info.getJobposition());
                friend.setRemarks(info.getRemark());
                friend.setAuthentication("" + info.getAuthentication());
                // Index letter from the remark if set, otherwise from the nickname.
                String showName = TextUtils.isEmpty(friend.getRemark()) || TextUtils.isEmpty(friend.getRemark().trim())
                        ? friend.getNick() : friend.getRemark();
                friend.setHeader(headerOf(showName));
                users.put(friend.getUsername(), friend);
            }
        }
        new UserDao(this).saveContactList(new ArrayList<User>(users.values()));
        WeltaniaChat.getInstance().setContactList(users);
    }

    private static String headerOf(String name) {
        if (name == null || TextUtils.isEmpty(name.trim())) {
            return "";
        }
        ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(name.trim().substring(0, 1));
        if (tokens == null || tokens.isEmpty() || TextUtils.isEmpty(tokens.get(0).target)) {
            return "#";
        }
        String letter = tokens.get(0).target.substring(0, 1).toUpperCase();
        return letter.charAt(0) >= 'A' && letter.charAt(0) <= 'Z' ? letter : "#";
    }

    /**
     * Opens the home screen and closes the login and register screens (every screen that gets the
     * LoginEvent finishes).
     */
    private void goHome() {
        hideLoadDialog();
        startActivity(new Intent(this, ReviewsHomeActivity.class));
        EventBus.getDefault().post(new LoginEvent(LoginEvent.LOGIN_SUCCESS));
        finish();
    }

    /**
     * 上传通讯录: reads the phone's address book into modellist and sends it to the server, which answers
     * with each number's status; the reply arrives in updateView as UPLOAD_PHONE_CONTACT_MODE.
     *
     * @param showDialog whether the loading dialog is shown while the request runs
     */
    protected void uploadPhoneContacts(boolean showDialog) {
        modellist.clear();
        modellist.addAll(readPhoneContacts());
        phoneContactHelper.update(WeltaniaChat.getuserid(), new Gson().toJson(modellist));
        asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, phoneContactHelper);
        dataPool.execute(asyncTask, UPLOAD_PHONE_CONTACT_MODE);
        if (showDialog) {
            showLoadDialog();
        }
    }

    /**
     * Name and number of each phone contact; one entry per distinct number (digits only).
     */
    private List<PhoneContactInfoModel> readPhoneContacts() {
        List<PhoneContactInfoModel> list = new ArrayList<PhoneContactInfoModel>();
        Set<String> seen = new HashSet<String>();
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                String name = cursor.getString(0);
                String number = cursor.getString(1);
                if (number == null) {
                    continue;
                }
                number = number.replaceAll("[^0-9]", "");
                if (number.startsWith("86") && number.length() == 13) {
                    number = number.substring(2);
                }
                if (number.length() == 0 || !seen.add(number)) {
                    continue;
                }
                PhoneContactInfoModel model = new PhoneContactInfoModel();
                model.setName(TextUtils.isEmpty(name) ? number : name);
                model.setPhonenumber(number);
                list.add(model);
            }
        } catch (SecurityException e) {
            // No permission to read contacts: nothing is uploaded but the request still runs.
            Log.e(TAG, "read contacts", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
}
