/*
 * Fetches one friend's details from the server on a background thread, saves them as a local
 * contact and tells the contact and chat-history screens to refresh through EventBus. When a
 * refresh is requested and an unread view has been set, it also raises the unread count of the
 * new-friends entry and updates the address-book badge. Group sync is handed to MainUtil.
 */
package com.weltania.chat.ui.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import com.easemob.chat.EMNotifier;
import com.weltania.chat.domain.User;
import com.weltania.chat.service.db.UserDao;
import com.weltania.chat.service.model.AddContactModel;
import com.weltania.chat.service.model.FriendInfoModel;
import com.weltania.chat.service.net.RequestFriendHelper;
import com.weltania.chat.ui.event.ChatAllHistoryRefreshEvent;
import com.weltania.chat.ui.event.ContactListRefreshEvent;
import com.weltania.newreviewsandroid.WeltaniaChat;

import de.greenrobot.event.EventBus;

import netlib.helper.DataServiceHelper;
import netlib.net.DataAsyncTaskPool;
import netlib.net.DataJsonAsyncTask;
import netlib.net.HttpClientUtil;

public class SyncContactOrGroupUtil {
	public static final String GROUP = "group";
	public static final String CONTACT = "contact";
	public static int CONTACT_MODE = 1;
	public static int GROUP_MODE = 2;
	/**
	 * 未读数提示文本框
	 */
	private TextView unreadView;
	private Context mContext;
	private RequestFriendHelper getContactInfoHelper;
	private UserDao userDao;
	protected DataJsonAsyncTask asyncTask;
	protected DataAsyncTaskPool dataPool;
	protected DataServiceHelper dataServiceHelper;
	protected String TAG;

	public SyncContactOrGroupUtil(Context context,
			DataJsonAsyncTask asyncTask, DataAsyncTaskPool dataPool,DataServiceHelper dataServiceHelper, String TAG) {
		mContext = context;
		this.asyncTask = asyncTask;
		this.dataPool = dataPool;
		this.dataServiceHelper = dataServiceHelper;
		this.TAG = TAG;
		getContactInfoHelper = new RequestFriendHelper(context);
		userDao = new UserDao(context);
	}

	public void syncContact(final String friendid,final boolean refresh) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Log.d("liubinhou","sync contact " + friendid);
				Object model;
				// The helper keeps request state across update, createReqUrl, createReqParams and
				// parseJson. The steps are locked together so concurrent syncs cannot pair one
				// friend's request with another's reply.
				synchronized (getContactInfoHelper) {
					getContactInfoHelper.update(WeltaniaChat.getInstance().getuserid(), friendid);
					String serverStr = HttpClientUtil.doPostRequest(getContactInfoHelper.createReqUrl(), getContactInfoHelper.createReqParams(), mContext);
					model = getContactInfoHelper.parseJson(serverStr);
				}
				// Runs outside the lock but still on the worker thread.
				updateContact(model, CONTACT_MODE,refresh);
			}
		}).start();
	}

	protected void updateContact(Object object, int mode,boolean refresh) {
		// Anything other than an AddContactModel with at least one friend entry is ignored, and
		// only the first entry is saved.
		if (object != null && object instanceof AddContactModel) {
			AddContactModel addContactModel = (AddContactModel) object;
			if (addContactModel.getFriendinfo() != null
					&& addContactModel.getFriendinfo().size() > 0) {
				FriendInfoModel info = addContactModel.getFriendinfo().get(0);
				User user = new User();
				user = ChageModelUtil.FriendInfoModelToUser(info);
				user = MainUtil.setUserHead(user);
				userDao.saveContact(user);
				// 刷新联系人页面
				EventBus.getDefault().post(new ContactListRefreshEvent());
				EventBus.getDefault().post(new ChatAllHistoryRefreshEvent());
				Log.d("liubinhou","unreadView = " + unreadView);
				Log.d("liubinhou","refresh = " + refresh);
				// The badge changes only when unreadView is set and refresh is true; otherwise
				// only the save and the two events happen.
				if (unreadView != null && refresh) {
					refreshUI();
				}
			}
		}
	}

	public void syncGroup(final String groupid) {
		MainUtil.synchronizationGroupInfo(mContext, groupid);
	}
	
	public void setUnreadView (TextView textView) {
		unreadView = textView;
	}
	
	/**
	 * Adds one to the unread count of the item_new_friends entry in the contact list if it exists.
	 * It then signals a new message and, when an unread view is set, redraws its label, which
	 * requires mContext to be an Activity.
	 */
	public void refreshUI() {
		User user = WeltaniaChat.getInstance().getContactList().get("item_new_friends");
		if (user != null) {
			user.setUnreadMsgCount(user.getUnreadMsgCount() + 1);
		}
		// 刷新bottom bar消息未读数
		EMNotifier.getInstance(mContext).notifyOnNewMsg();
		if (unreadView != null) {
			MainUtil.updateUnreadAddressLable(unreadView, (Activity)mContext);
		}
	}
}
