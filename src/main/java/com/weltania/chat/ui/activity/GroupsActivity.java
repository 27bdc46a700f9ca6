/*
 * Lists the user's groups. The list is built from the group map cached in WeltaniaChat and
 * converted with ChageModelUtil, and an empty-state view is shown when the list is empty.
 * Pull-to-refresh asks SyncGroupInfoUtil to sync every group. The list is rebuilt only when a
 * GroupRefreshEvent reaches onEvent, which also stops the refresh spinner. Tapping a row opens
 * ChatActivity as a group chat, and the new-group icon opens the contact picker in create mode.
 */
package com.weltania.chat.ui.activity;

import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.weltania.newreviewsandroid.WeltaniaChat;
import com.weltania.chat.R;
import com.weltania.chat.service.db.GroupDao;
import com.weltania.chat.domain.Group;
import com.weltania.chat.service.util.SyncGroupInfoUtil;
import com.weltania.chat.ui.adapter.GroupAdapter;
import com.weltania.chat.ui.event.GroupRefreshEvent;
import com.weltania.chat.ui.event.IEvent;
import com.weltania.chat.ui.util.ChageModelUtil;
import com.weltania.chat.view.XListView;

import java.util.ArrayList;
import java.util.List;

import netlib.util.KeyBoardUtil;

/**
 * 群聊界面
 */

public class GroupsActivity extends BaseWeltaniaActivity implements XListView.IXListViewListener {
    /**
     * Holds the live screen from initData until onDestroy and is null outside that span.
     */
    public static GroupsActivity instance;
    protected List<Group> grouplist;
    private GroupAdapter groupAdapter;
    private XListView groupListView;
    private ImageView createNewGroup;
    private static final int NEWCREATE_GROUP_TYPE = 1;
    private View no_groups;
    private GroupDao groupDao;
    @Override
    protected void initData() {
        super.initData();
        groupDao = new GroupDao(this);
        instance = this;
        if (WeltaniaChat.getInstance().getGroupList() != null) {
            // Copies the values of the cached group map into a list and converts them to Group, so
            // the list order follows the map's iteration order.
            grouplist = ChageModelUtil.groupInfoListToGroup(new ArrayList<>(WeltaniaChat.getInstance()
                    .getGroupList().values()));
        }
        groupAdapter = new GroupAdapter(this, R.layout.search_bar_with_padding);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.fragment_groups);
        groupListView = (XListView) findViewById(R.id.list);
        groupListView.setAdapter(groupAdapter);
        createNewGroup = (ImageView) findViewById(R.id.iv_new_contact);
        no_groups = (View) findViewById(R.id.no_groups);
        // The empty view is made visible here only when there are no groups.
        if (grouplist.size() == 0) {
            no_groups.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void initWidgetActions() {
        // Pull-to-load-more is off and pull-to-refresh is on; a pull calls onRefresh through the
        // listener set below.
        groupListView.setPullLoadEnable(false);
        groupListView.setPullRefreshEnable(true);
        groupListView.setXListViewListener(this);

        groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(GroupsActivity.this, ChatActivity.class);
                // Row 0 opens nothing. Every other row n uses adapter item n - 1, because the list
                // positions are one ahead of the adapter.
                if (position != 0) {
                    // 当是群聊会话
                    intent.putExtra("chatType", 2);
                    intent.putExtra("groupId", groupAdapter.getItem(position - 1).getHuanxin_group_id());
                    // Started with request code 0, but onActivityResult does nothing with the
                    // result.
                    startActivityForResult(intent, 0);
                }
            }
        });
        groupListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Hides the soft keyboard on a touch when the window's input mode is not already
                // hidden and a view has focus. It returns false so scrolling and clicks still go
                // through.
                if (GroupsActivity.this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
                    if (GroupsActivity.this.getCurrentFocus() != null)
                        KeyBoardUtil.hideSoftKeyboard(GroupsActivity.this);
                }
                return false;
            }
        });


        // 新建群聊
        createNewGroup.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Mode 1 starts a new group, while CreateGroupActivity uses mode 2 to add members
                // to one.
                Intent intent = new Intent(GroupsActivity.this, NewGroupPickContactsActivity.class);
                // 创建群组
                intent.putExtra("addmembertype", 1);
                startActivity(intent);
            }
        });

        
        // Fills the adapter with the list built in initData.
        groupAdapter.refreshData(grouplist);
    }

    /**
     * 进入公开群聊列表
     */
    public void onPublicGroups(View view) {
        // Takes a View so it can serve directly as a click handler.
        startActivity(new Intent(this, PublicGroupActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        instance = null;
    }

    public void back(View view) {
        finish();
    }

    @Override
    public void onRefresh() {
        Log.e("tag", "执行到这里了-----刷新群组列表");
        // Only sends the sync request. The refresh spinner stops when the matching
        // GroupRefreshEvent arrives in onEvent.
        refreshGroup();
    }

    @Override
    public void onLoadMore() {

    }

    private void refreshGroup() {
        SyncGroupInfoUtil.getInstance(this).sendSyncAllGroup();
    }

    /**
     * 事件处理方法
     * 
     * @param event
     */
    @Override
    public void onEvent(IEvent event) {
        super.onEvent(event);
        // On a group refresh, stops the spinner and rebuilds the list from the cache. It then
        // shows or hides the empty view and hands the new list to the adapter.
        if (event instanceof GroupRefreshEvent) {
            Log.e("tag", "群组刷新------2");
            groupListView.stopRefresh();
            if (WeltaniaChat.getInstance().getGroupList() != null) {
                grouplist = ChageModelUtil.groupInfoListToGroup(new ArrayList<>(WeltaniaChat.getInstance()
                        .getGroupList().values()));
            }
            if (grouplist.size() == 0) {
                no_groups.setVisibility(View.VISIBLE);
            }else{
                no_groups.setVisibility(View.GONE);
            }
            groupAdapter.refreshData(grouplist);
        }
    }
}
