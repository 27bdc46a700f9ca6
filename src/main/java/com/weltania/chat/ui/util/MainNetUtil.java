/*
 * Wraps each server call the chat screens need. Each method writes the current user id and its
 * arguments into a reusable helper, wraps that helper in a new DataJsonAsyncTask with the shared
 * TAG and dataServiceHelper, and submits it to dataPool with a fixed integer that is different for
 * every method (17 to 23). The helpers are created once, so each call overwrites the parameters
 * left by the one before. MainListenerUtil calls contactAgreedNet, contactAddedNet and
 * getGroupInfo from its callbacks.
 */
package com.weltania.chat.ui.util;

import android.content.Context;

import com.weltania.chat.domain.User;
import com.weltania.chat.service.net.CheckSignHelper;
import com.weltania.chat.service.net.DealFriendRequestHelper;
import com.weltania.chat.service.net.GetGroupInfoHelper;
import com.weltania.chat.service.net.RequestFriendInfoHelper;
import com.weltania.chat.service.net.SignHelper;
import com.weltania.newreviewsandroid.WeltaniaChat;

import netlib.helper.DataServiceHelper;
import netlib.net.DataAsyncTaskPool;
import netlib.net.DataJsonAsyncTask;

public class MainNetUtil {
    private Context mContext;
    private String TAG;
    /**
     * Replaced on every request, so it only refers to the most recently submitted task.
     */
    protected DataJsonAsyncTask asyncTask;
    protected DataAsyncTaskPool dataPool;
    protected DataServiceHelper dataServiceHelper;

    private RequestFriendInfoHelper requestHelper;
    private GetGroupInfoHelper getGroupInfoHelper;
    private DealFriendRequestHelper dealFriendHelper;
    private CheckSignHelper checkSignHelper;
    private SignHelper signHelper;

    public MainNetUtil(Context context,
                       DataJsonAsyncTask asyncTask,
                       DataAsyncTaskPool dataPool,
                       DataServiceHelper dataServiceHelper,
                       String TAG) {
        this.mContext = context;
        this.asyncTask = asyncTask;
        this.dataPool = dataPool;
        this.dataServiceHelper = dataServiceHelper;
        this.TAG = TAG;
        requestHelper = new RequestFriendInfoHelper(mContext);
        getGroupInfoHelper = new GetGroupInfoHelper(mContext);
        dealFriendHelper = new DealFriendRequestHelper(mContext);
        checkSignHelper = new CheckSignHelper(mContext);
        signHelper = new SignHelper(mContext);
    }


    //同意好友
    public void contactAgreedNet(String username) {
        // Uses the same requestHelper as contactAddedNet and onConnectedNet. Those calls differ
        // only in the integer they pass and the extra arguments.
        requestHelper.update(WeltaniaChat.getuserid(), username);
        asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, requestHelper);
        dataPool.execute(asyncTask, 17);
    }

    //添加好友
    public void contactAddedNet(String username, User user) {
        requestHelper.update(WeltaniaChat.getuserid(), username);
        asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, requestHelper);
        // The User and username are also passed as extra arguments to execute, along with the task
        // and its integer.
        dataPool.execute(asyncTask, 18, user, username);
    }

    //连接成功
    public void onConnectedNet() {
        // The second argument is null here, while the two contact methods pass a username.
        requestHelper.update(WeltaniaChat.getuserid(), null);
        asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, requestHelper);
        dataPool.execute(asyncTask, 19);
    }

    /**
     * 获取群信息
     */
    public void getGroupInfo(String groupId) {
        getGroupInfoHelper.update(WeltaniaChat.getuserid(), groupId);
        asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, getGroupInfoHelper);
        dataPool.execute(asyncTask, 20);
    }

    //接受处理好友请求
    public void dealFriendRequest(String username) {
        // Besides the current user and the username, the helper always gets an empty string and
        // "1".
        dealFriendHelper.update(WeltaniaChat.getuserid(), username, "", "1");
        asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, dealFriendHelper);
        dataPool.execute(asyncTask, 21);
    }

    //检测签名是否存在
    public void checkSign() {
        checkSignHelper.update(WeltaniaChat.getuserid());
        asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, checkSignHelper);
        dataPool.execute(asyncTask, 22);
    }

    //保存签名
    public void addSign() {
        signHelper.update(WeltaniaChat.getuserid());
        asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, signHelper);
        dataPool.execute(asyncTask, 23);

    }
}
