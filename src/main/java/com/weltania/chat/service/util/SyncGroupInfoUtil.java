/*
 * Keeps the local group database and the in-memory group list from WeltaniaChat.getInstance() in
 * step with the server. A full sync runs doSyncGroups on a worker thread, and updateLocalDao then
 * wipes every stored group and member. It filters each returned group through
 * saveOneGroupAndMembers, saves the kept list and posts message 32 so the handler fires refresh
 * events. receiverController dispatches broadcasts by sync mode: 1 saves one delivered group, 2
 * schedules a full sync and 6 fetches one group by id. Failed full syncs retry every 30 seconds
 * through message 16 until onDestory removes them. State shared across calls is the static
 * instance, the lazily created groupDao and savaGroupList.
 */
package com.weltania.chat.service.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.weltania.chat.domain.User;
import com.weltania.chat.service.db.GroupDao;
import com.weltania.chat.service.model.ChildBaseModel;
import com.weltania.chat.service.model.GetGroupInfoModel;
import com.weltania.chat.service.model.GroupInfo;
import com.weltania.chat.service.model.GroupMemberInfoModel;
import com.weltania.chat.service.net.DeleteGroupHelper;
import com.weltania.chat.service.net.GetGroupInfoHelper;
import com.weltania.chat.ui.constant.GroupConstant;
import com.weltania.chat.ui.event.ChatAllHistoryRefreshEvent;
import com.weltania.chat.ui.event.ChatGroupMemberEvent;
import com.weltania.chat.ui.event.GroupDetailEvent;
import com.weltania.chat.ui.event.GroupEvent;
import com.weltania.chat.ui.event.GroupRefreshEvent;
import com.weltania.newreviewsandroid.WeltaniaChat;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import netlib.net.HttpClientUtil;
import netlib.util.LibIOUtil;

public class SyncGroupInfoUtil {
    /**
     * Single shared instance; destoryNull clears it so the next getInstance builds a new one with
     * a new context.
     */
    private static SyncGroupInfoUtil syncGroupInfoUtil;
    private Context mContext;
    private GetGroupInfoHelper helper;
    private GroupDao groupDao;
    /**
     * Collects the groups kept during one full sync; it is cleared at the start of each sync, then
     * handed to the memory list and to the DAO.
     */
    private List<GroupInfo> savaGroupList = new ArrayList<GroupInfo>();
    /**
     * Last group id received in a mode 6 broadcast; only receiverController writes it.
     */
    private String groupid;


    public SyncGroupInfoUtil(Context context) {
        this.mContext = context;
    }

    /**
     * Only the context passed on the first call is kept; later contexts are ignored until
     * destoryNull runs.
     */
    public static SyncGroupInfoUtil getInstance(Context context) {
        if (syncGroupInfoUtil == null) {
            syncGroupInfoUtil = new SyncGroupInfoUtil(context);
        }
        return syncGroupInfoUtil;
    }

    public static final String SYNC_GROUP_CHANGED_ACTION = "GroupInfoChanged";
    public static final String SYNC_GROUP_CHANGED_SYNC_MODE = "SyncMode";
    public static final String SYNC_GROUP_CHANGED_SINGLE_GROUP = "SingleGroup";
    public static final String SYNC_GROUP_CHANGED_TYPE = "group_type";

//群信息更新广播
    public void sendSyncOneGroup(String type, GetGroupInfoModel model) {
        // The action is the package name plus the suffix, so a receiver must register that same
        // combined string.
        Intent intent = new Intent(mContext.getPackageName() + SYNC_GROUP_CHANGED_ACTION);
        // Restricts delivery to receivers inside this app's package.
        intent.setPackage(mContext.getPackageName());
        intent.putExtra(SYNC_GROUP_CHANGED_SYNC_MODE, 1); //sync_mode == 1, sync one group
        intent.putExtra(SYNC_GROUP_CHANGED_SINGLE_GROUP, model);
        intent.putExtra(SYNC_GROUP_CHANGED_TYPE, type);

        mContext.sendBroadcast(intent);
    }

    public void sendSyncAllGroup() {
        Intent intent = new Intent(mContext.getPackageName() + SYNC_GROUP_CHANGED_ACTION);
        intent.putExtra(SYNC_GROUP_CHANGED_SYNC_MODE, 2); //sync_mode == 2, sync all group
        mContext.sendBroadcast(intent);
    }

    /**
     * Network calls run on a new thread because Android forbids them on the main thread. Whatever
     * parseJson returns goes to updateLocalDao, which also handles a null or wrong-typed result by
     * scheduling a retry.
     */
    public void doSyncGroups() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (helper==null){
                    helper=new GetGroupInfoHelper(mContext);
                }
                helper.update(WeltaniaChat.getuserid(), "");
                String serverStr = HttpClientUtil.doPostRequest(helper.createReqUrl(), helper.createReqParams(), mContext);
                updateLocalDao(helper.parseJson(serverStr));
            }
        }).start();
    }

    /**
     * 从服务器获取单个群组
     */
    public void getThisGroup(final String groupid) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // A fresh helper per call, unlike doSyncGroups, so parallel single-group fetches
                // never share request state.
                GetGroupInfoHelper helper = new GetGroupInfoHelper(mContext);
                helper.update(WeltaniaChat.getuserid(), groupid);
                String serverStr = HttpClientUtil.doPostRequest(helper.createReqUrl(), helper.createReqParams(), mContext);
                updateView(helper.parseJson(serverStr));
            }
        }).start();
    }

    /**
     * groupinfo is carried through to updateViewDissolve because the cleanup needs both its group
     * id and its getHuanxingroupid value.
     */
    public void dissolveGroup(final String groupid, final GroupInfo groupinfo) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                DeleteGroupHelper deleterHelper = new DeleteGroupHelper(mContext);
                deleterHelper.update(WeltaniaChat.getuserid(), groupid);
                String serverStr = HttpClientUtil.doPostRequest(deleterHelper.createReqUrl(), deleterHelper.createReqParams(), mContext);
                updateViewDissolve(deleterHelper.parseJson(serverStr), groupinfo);
            }
        }).start();
    }

    /**
     * 更新群组
     *
     * @param object
     */
    public void updateView(Object object) {
        // On result 0 the model goes out as a mode 1 broadcast, which returns through
        // receiverController to syncOneGroup. Any other result shows the server message as a
        // toast.
        if (object != null && object instanceof GetGroupInfoModel) {
            GetGroupInfoModel modelList = (GetGroupInfoModel) object;
            if (modelList.getResult() == 0) {
                sendSyncOneGroup("", modelList);
            } else {
                // This runs on a worker thread, so the toast is posted to the handler rather than
                // shown here; a null server message becomes an empty string so toString in case 7
                // cannot fail.
                Message msg = new Message();
                if (modelList.getMsg() == null) {
                    msg.obj = "";
                } else {
                    msg.obj = modelList.getMsg();
                }
                msg.what = 7;
                handler.sendMessage(msg);
            }
        }
    }


    /**
     * 删除群组通知
     *
     * @param object
     */
    public void updateViewDissolve(Object object, GroupInfo groupinfo) {
        // Only a result of 0 changes anything. groupDao is not created here; its only caller path,
        // through saveOneGroupAndMember, has already created it.
        if (object != null && object instanceof ChildBaseModel) {
            ChildBaseModel childBaseModel = (ChildBaseModel) object;
            if (childBaseModel.getResult() == 0) {
                GroupEvent dissolveid = new GroupEvent();
                dissolveid.setGroupEvent(2);//数据库删除群组
                dissolveid.setGroupid(groupinfo.getHuanxingroupid());
                EventBus.getDefault().post(dissolveid);
                WeltaniaChat.getInstance().removeGroup(groupinfo.getHuanxingroupid());
                groupDao.deleteGroup(groupinfo.getGroupid());
            }
        }
    }

    /**
     * 删除群组
     *
     * @param groupid
     */
    public void removeGroup(String groupid) {
        // Member rows are deleted one by one before the group row itself.
        if (groupDao == null) {
            groupDao = new GroupDao(mContext);
        }
        List<User> memberslist = groupDao.getGroupMembers(groupid);
        for (User user : memberslist) {
            groupDao.deleteMember(user.getUsername(), groupid);
        }
        groupDao.deleteGroup(groupid);
    }


    /**
     * 同步一个群组
     */
    public void syncOneGroup(final GetGroupInfoModel model) {
        // The DAO is created on the calling thread before the worker starts.
        if (groupDao == null) {
            groupDao = new GroupDao(mContext);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only the first group in the list is used; a null or empty list does nothing and
                // posts no events.
                if (model.getGroupsinfo() != null && model.getGroupsinfo().size() != 0) {
                    GroupInfo groupinfo = model.getGroupsinfo().get(0);
                    saveOneGroupAndMember(groupinfo);
                    Message msg = new Message();
                    msg.obj = groupinfo;
                    // Message 48 passes the saved group to the handler so the refresh events are
                    // posted from the handler's thread.
                    msg.what = 48;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }


    /**
     * Case 7 shows a toast, 16 starts a full sync, 32 follows a full sync, and 48 follows a
     * single-group sync and needs a GroupInfo in msg.obj.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler =new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what){
                case 7:
                    Toast.makeText(mContext, msg.obj.toString(),Toast.LENGTH_SHORT).show();
                    break;
                case 16://全部更新
                    doSyncGroups();
                    break;
                case 32:
                    ChatAllHistoryRefreshEvent historyevent=new ChatAllHistoryRefreshEvent();
                    EventBus.getDefault().post(historyevent);
                    EventBus.getDefault().post(new GroupRefreshEvent());
                    EventBus.getDefault().post(new ChatAllHistoryRefreshEvent());
                    break;
                case 48:
                    ChatAllHistoryRefreshEvent historyevent3=new ChatAllHistoryRefreshEvent();
                    EventBus.getDefault().post(historyevent3);
                    GroupDetailEvent groupDetail=new GroupDetailEvent();
                    groupDetail.setGroupid(((GroupInfo)msg.obj).getGroupid());
                    EventBus.getDefault().post(groupDetail);
                    EventBus.getDefault().post(new GroupRefreshEvent());
                    ChatGroupMemberEvent memberNickEvent=new ChatGroupMemberEvent();
                    memberNickEvent.setHuanxingroupid(((GroupInfo)msg.obj).getHuanxingroupid());
                    EventBus.getDefault().post(memberNickEvent);
                    break;
            }
        };
    };

    /**
     * 本地数据库适配文件
     */
    public void updateLocalDao(Object object) {
        // Runs on the worker thread started by doSyncGroups.
        if (groupDao == null) {
            groupDao = new GroupDao(mContext);
        }
        // A null or unexpected result schedules message 16 after 30000 ms (30 s), which calls
        // doSyncGroups again. The loop repeats until a sync succeeds or onDestory removes the
        // pending message.
        if (null == object || !(object instanceof GetGroupInfoModel)) {
            handler.sendEmptyMessageDelayed(16,30000);
            return;
        }
        GetGroupInfoModel model = (GetGroupInfoModel) object;
        if(model.getResult()==0){
             long deleteBegin=System.currentTimeMillis();
            // Everything is deleted before rebuilding, so any group missing from the response
            // disappears locally.
            groupDao.deleteMembersAndGroups();
            Log.e("tag", "删除群组耗时"+(System.currentTimeMillis()-deleteBegin));
            List<GroupInfo>groupinfolist=model.getGroupsinfo();
            // A null list is treated as empty: all groups stay deleted, and message 32 is still
            // sent.
            if (groupinfolist == null) {
                groupinfolist = new ArrayList<GroupInfo>();
            }
            // Cleared so groups kept by an earlier sync are not saved again.
            savaGroupList.clear();
            for(GroupInfo groupinfo:groupinfolist){
                // Each group is filtered; groups the current user no longer belongs to are removed
                // rather than kept.
                saveOneGroupAndMembers(groupinfo);
            }
            // The memory list is replaced before the database write, so both end up holding the
            // same kept groups.
            WeltaniaChat.getInstance().setGroupList(savaGroupList);
            long begin=System.currentTimeMillis();
            groupDao.svaeGroupMember(savaGroupList);
            Log.e("tag", "群组同步耗时" + (System.currentTimeMillis() - begin));
            Message msg=new Message();
            msg.what=32;
            handler.sendMessage(msg);
        }else{
            handler.sendEmptyMessageDelayed(16,30000);
        }


    }

    /**
     * 保存一个群组和其成员
     */
    public void saveOneGroupAndMembers(GroupInfo groupinfo) {
        if (groupDao == null) {
            groupDao = new GroupDao(mContext);
        }
        boolean isMe = false;
        // A group with no member list is treated as gone and removed from memory and the database.
        if (groupinfo.getAffiliations() == null || groupinfo.getAffiliations().getMembers() == null) {
            WeltaniaChat.getInstance().removeGroup(groupinfo.getHuanxingroupid());
            groupDao.deleteGroup(groupinfo.getGroupid());
            return;
        }
        // Compares each member id with the current user id and stops at the first match.
        for (GroupMemberInfoModel member : groupinfo.getAffiliations().getMembers()) {
            if (member.getUserid().equals(WeltaniaChat.getuserid())) {
                isMe = true;
                break;
            }
        }
        if (!isMe) {//当前用户已不在群成员中，移除该群组
            GroupEvent dissolveid = new GroupEvent();
            dissolveid.setGroupEvent(2);//删除该群组
            dissolveid.setGroupid(groupinfo.getHuanxingroupid());
            EventBus.getDefault().post(dissolveid);
            WeltaniaChat.getInstance().removeGroup(groupinfo.getHuanxingroupid());
            groupDao.deleteGroup(groupinfo.getGroupid());
            return;
        }

        savaGroupList.add(groupinfo);
        WeltaniaChat.getInstance().addOneGroup(groupinfo);
    }

    /**
     * 保存一个群组和其成员
     */
    private void saveOneGroupAndMember(GroupInfo groupinfo) {
        if (groupDao == null) {
            groupDao = new GroupDao(mContext);
        }
        boolean isMe = false;
        if (groupinfo.getAffiliations() == null || groupinfo.getAffiliations().getMembers() == null) {
            WeltaniaChat.getInstance().removeGroup(groupinfo.getHuanxingroupid());
            groupDao.deleteGroup(groupinfo.getGroupid());
            return;
        }
        for (GroupMemberInfoModel member : groupinfo.getAffiliations().getMembers()) {
            if (member.getUserid().equals(WeltaniaChat.getuserid())) {
                isMe = true;
                break;
            }
        }
        // With exactly one member, for example members [me], a dissolve request is sent. With
        // members [other], it returns without changing anything locally.
        if(groupinfo.getAffiliations() != null&&groupinfo.getAffiliations().getMembers().size()==1){
            if(isMe){
                dissolveGroup(groupinfo.getGroupid(),groupinfo);
            }
            return;
        }
        if (!isMe) {//当前用户已不在群成员中，移除该群组
            GroupEvent dissolveid = new GroupEvent();
            dissolveid.setGroupEvent(2);//退出群组
            dissolveid.setGroupid(groupinfo.getHuanxingroupid());
            EventBus.getDefault().post(dissolveid);
            WeltaniaChat.getInstance().removeGroup(groupinfo.getHuanxingroupid());
            groupDao.deleteGroup(groupinfo.getGroupid());
            return;
        }else{
            Log.e("tag", "file=" + LibIOUtil.getImagePath(mContext)+groupinfo.getHuanxingroupid());
            File file = new File(LibIOUtil.getImagePath(mContext) + groupinfo.getHuanxingroupid());
            if ( file.exists()) {
                file.delete();
                MemoryCacheUtils.removeFromCache("file://" + LibIOUtil.getImagePath(mContext) + groupinfo.getHuanxingroupid() , ImageLoader.getInstance().getMemoryCache());
                ImageLoader.getInstance().getDiskCache().remove("file://" + LibIOUtil.getImagePath(mContext) + groupinfo.getHuanxingroupid());
            }
            Log.e("tag", "file.exists()="+ file.exists());
            // Remove then add replaces this group's entry in the memory list.
            WeltaniaChat.getInstance().removeGroup(groupinfo.getHuanxingroupid());
            WeltaniaChat.getInstance().addOneGroup(groupinfo);
            List<GroupInfo>oneGrouplist=new ArrayList<GroupInfo>();
            oneGrouplist.add(groupinfo);
            // A one-element list reuses the batch save used by full syncs.
            groupDao.svaeGroupMember(oneGrouplist);
        }
    }


    /**
     * 获取发送过来的群信息，要么单个，要么全局
     *
     * @param intent
     */
    public void receiverController(Context context, Intent intent) {
        Log.e("tag", "receiverController");
        int mode;
        // A missing extra gives -1, which falls to the default case and is ignored.
        mode = intent.getIntExtra(SYNC_GROUP_CHANGED_SYNC_MODE, -1);
        switch (mode) {
            case 1:
                GetGroupInfoModel model = (GetGroupInfoModel) intent.getSerializableExtra(SYNC_GROUP_CHANGED_SINGLE_GROUP);
                syncOneGroup(model);
                break;
            case 2://同步所有群组
                Message msg = new Message();
                msg.what = 16;
                // A full sync starts one second later through message 16 rather than immediately.
                handler.sendMessageDelayed(msg, 1 * 1000);
                break;
            case 6: //获取单个群组
                groupid = intent.getStringExtra(GroupConstant.GROUPID);
                getThisGroup(groupid);
                break;

            default:
                break;
        }
    }

    public void onDestory() {
        // Stops only the retry loop; running threads and queued messages 7, 32 and 48 are left
        // alone.
        handler.removeMessages(16);
    }

    public void destoryNull() {
        // Leaves this instance's handler and pending messages untouched; only the static reference
        // is dropped.
        syncGroupInfoUtil = null;
    }
}
