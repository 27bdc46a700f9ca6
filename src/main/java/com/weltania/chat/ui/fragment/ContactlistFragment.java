/*
 * Shows the signed-in user's friends in a pull-to-refresh list with a letter sidebar, a search box
 * and a fixed header row, and lets the user delete a friend from a long-press menu. A worker
 * thread builds the list from the contact map cached in WeltaniaChat and sorts it by each user's
 * header letter. It then hands the list to the adapter through a UI handler. When the cache is
 * missing, or on pull-down, the friend list is downloaded through the shared data pool. updateView
 * receives that reply under DOWN_CONTACT_MODE, saves it to the database and cache, and rebuilds
 * the list. A deletion first sends a server request tagged mode 0, then removes the contact from
 * the IM SDK and the local database on a background thread.
 */
package com.weltania.chat.ui.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.util.HanziToPinyin;
import com.weltania.chat.Constant;
import com.weltania.chat.R;
import com.weltania.chat.adapter.ContactAdapter;
import com.weltania.chat.domain.User;
import com.weltania.chat.service.db.InviteMessgeDao;
import com.weltania.chat.service.db.UserDao;
import com.weltania.chat.service.model.AddContactModel;
import com.weltania.chat.service.model.ChildBaseModel;
import com.weltania.chat.service.model.FriendInfoModel;
import com.weltania.chat.service.net.RemoveFriendHelper;
import com.weltania.chat.service.net.RequestFriendInfoHelper;
import com.weltania.chat.ui.activity.FriendsProfileForAcitity;
import com.weltania.chat.ui.event.ChangeUserEvent;
import com.weltania.chat.ui.event.ChatAllHistoryContactEvent;
import com.weltania.chat.ui.event.ChatAllHistoryRefreshEvent;
import com.weltania.chat.ui.event.ContactListRefreshEvent;
import com.weltania.chat.ui.event.DailySignEvent;
import com.weltania.chat.ui.event.IEvent;
import com.weltania.chat.ui.view.ContactsHeadView;
import com.weltania.chat.ui.view.RightImageTitleView;
import com.weltania.chat.view.XListView;
import com.weltania.chat.widget.Sidebar;
import com.weltania.newreviewsandroid.WeltaniaChat;
import com.weltania.newreviewsandroid.service.event.UserDeleteRefreshEvent;
import com.weltania.newreviewsandroid.service.event.UserInviteEvent;
import com.weltania.newreviewsandroid.service.event.UserNewAddRefreshEvent;
import com.weltania.newreviewsandroid.ui.view.ContactHeadView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import netlib.model.ErrorModel;
import netlib.net.DataJsonAsyncTask;
import netlib.util.ErrorCodeUtil;

/**
 * 联系人列表页
 * 
 */
public class ContactlistFragment extends BaseFragmentWithPopu implements
        XListView.IXListViewListener {
    private ContactAdapter adapter;
    /**
     * Backing list for the adapter. getContactList clears and refills this same instance on a
     * worker thread, and uiHandler passes it to adapter.refresh.
     */
    private List<User> contactList;
    private XListView listView;
    /**
     * Mirrors onHiddenChanged so that onResume skips the rebuild while the fragment is hidden.
     */
    private boolean hidden;
    private Sidebar sidebar;
    private InputMethodManager inputMethodManager;
    /**
     * Not added to the list, whose header is mHeadView. After each rebuild it is only asked to
     * refreshUnread.
     */
    private ContactsHeadView headView;
    private EditText query;
    private ImageButton clearSearch;
    /**
     * Request for the delete-friend call. onContextItemSelected fills in the current user id and
     * the chosen friend's id before each run.
     */
    private RemoveFriendHelper removeHelper;
    /**
     * 需要删除的用户
     */
    private User tobeDeleteUser;
    /**
     * Request for the whole friend list. downContactList fills in the current user id and null
     * before each run.
     */
    private RequestFriendInfoHelper helper;
    /**
     * Fixed header row added above the contacts. Its measured height sets the sidebar's top
     * margin, and it reacts to UserInviteEvent.
     */
    private ContactHeadView mHeadView;

    /**
     * Tag passed to dataPool.execute so that updateView can tell a friend-list download (256) from
     * a delete reply (0).
     */
    private int DOWN_CONTACT_MODE = 256;
    private int REFRESH_LIST = 512;

    /**
     * Map from user id to User, cleared and refilled from each successful download before it is
     * saved and handed to WeltaniaChat.
     */
    private Map<String, User> userlist;
    private Map<String, User> newUserList = new HashMap<String, User>();


    @Override
    protected void initBaseData(Bundle savedInstanceState) {
        super.initBaseData(savedInstanceState);

        if (savedInstanceState != null
                && savedInstanceState.getBoolean("isConflict", false))
            return;
    }

    @Override
    protected void initData() {
        super.initData();
        inputMethodManager = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        contactList = new ArrayList<User>();
        removeHelper = new RemoveFriendHelper(getActivity());
        headView = new ContactsHeadView(context);
        helper = new RequestFriendInfoHelper(context);
        userlist = new HashMap<String, User>();
        mHeadView = new ContactHeadView(context);
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_list, container, false);
        titleView = (RightImageTitleView) view.findViewById(R.id.titleView);
        titleView.setTitle(context.getResources().getString(R.string.address_book));
        titleView.setLeftVisiable(false);
        titleView.setRightView(context.getResources().getDrawable(R.drawable.add));
        listView = (XListView) view.findViewById(R.id.list);
        sidebar = (Sidebar) view.findViewById(R.id.sidebar);
        sidebar.setListView(listView);
        query = (EditText) view.findViewById(R.id.query);
        String strSearch = getResources().getString(R.string.search);
        query.setHint(strSearch);
        clearSearch = (ImageButton) view.findViewById(R.id.search_clear);

        adapter = new ContactAdapter(getActivity(), R.layout.row_contact);
        // On older Android releases addHeaderView must be called before setAdapter, so this order
        // matters.
        listView.addHeaderView(mHeadView);
        listView.setAdapter(adapter);

        // 注册上下文菜单
        registerForContextMenu(listView);

        return view;
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();

        // Posted so it runs after layout, when mHeadView has its real height. Read any earlier,
        // getHeight returns 0 and the sidebar would cover the header.
        mHeadView.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) sidebar.getLayoutParams();
                layoutParams.topMargin = mHeadView.getHeight();
                sidebar.setLayoutParams(layoutParams);
            }
        });

        // A pull-down calls onRefresh, which always downloads. Load-more is off, so onLoadMore is
        // never triggered.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);

        titleView.setRightClickListener(new RightImageTitleView.RightClickListener() {
            @Override
            public void onClick(View view) {
                // Anchors the popup inherited from the base class to the title bar.
                popuWindow.showPopupWindow(titleView);
            }
        });

        query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        clearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                query.getText().clear();

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Log.e("tag", "position=" + position);
                // position counts the header rows, and getAdapter here returns the adapter that
                // wraps them. A header position therefore yields null, and the null check skips
                // it.
                User user = (User) adapterView.getAdapter().getItem(position);
                if (user != null) {
                    startActivity(new Intent(getActivity(),
                            FriendsProfileForAcitity.class).putExtra("friendid",
                            user.getUsername()));
                }
            }
        });

        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Hides the keyboard on any touch unless the window keeps soft input hidden or
                // nothing has focus. Returning false lets the list still scroll and handle clicks.
                if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        && getActivity().getCurrentFocus() != null)
                    inputMethodManager.hideSoftInputFromWindow(
                            getActivity().getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                return false;
            }
        });

        // First rebuild once the widgets are wired. With no cached map, this leads to a download.
        refresh();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // 头部条目对应的item为空，所以需要判断 user 是否为空
        User user = (User) listView.getAdapter().getItem(((AdapterView.AdapterContextMenuInfo) menuInfo).position);
        // Users for which Constant.isJXSystemValue is true get no menu, so they cannot be deleted
        // from here.
        if (user != null && !Constant.isJXSystemValue(user.getUsername())) {
            getActivity().getMenuInflater().inflate(R.menu.context_contact_list,
                    menu);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // 头部条目对应的item为空，所以需要判断 tobeDeleteUser 是否为空
        if (item.getItemId() == R.id.delete_contact) {
            // Kept in a field because the server reply arrives later in updateView, which reads it
            // to finish the local deletion.
            tobeDeleteUser = (User) listView.getAdapter().getItem(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position);
            if (tobeDeleteUser == null) {
                return true;
            }
            Log.e("tag", "tobeDeleteUser_userid=" + tobeDeleteUser.getUsername());
            removeHelper.update(WeltaniaChat.getuserid(), tobeDeleteUser.getUsername());
            asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, removeHelper);
            // Mode 0 routes the reply to the delete branch of updateView. The dialog shown next is
            // left to the base class.
            dataPool.execute(asyncTask, 0);
            showLoadDialog();
            return true;
        }
        return super.onContextItemSelected(item);
    }


    private void downContactList() {
        helper.update(WeltaniaChat.getuserid(), null);
        asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, helper);
        // The reply comes back to updateView under DOWN_CONTACT_MODE, which on success saves the
        // list and calls refresh.
        dataPool.execute(asyncTask, DOWN_CONTACT_MODE);
    }


    @Override
    protected void updateView(Object object, int mode) {
        super.updateView(object, mode);
        // Stopped first, so the pull indicator ends for every reply, including null and error
        // replies.
        listView.stopRefresh();
        if (object == null) {
            Toast.makeText(getActivity(), R.string.load_data_error, Toast.LENGTH_SHORT).show();
        } else {
            if (object instanceof ErrorModel) {
                ErrorModel errorModel = (ErrorModel) object;
                Toast.makeText(context, ErrorCodeUtil.convertErrorCode(context, errorModel.getErrorCode()), Toast.LENGTH_SHORT).show();
            } else {
                // Delete reply. Result 0 starts the local removal of the stored user; any other
                // result shows the server's message and keeps the contact.
                if (mode == 0) {
                    if (object instanceof ChildBaseModel) {
                        ChildBaseModel childBaseModel = (ChildBaseModel) object;
                        if (childBaseModel.getResult() == 0) {
                            // deleteContact works on a background thread, so the invitation
                            // records below are removed before the IM contact and database row are
                            // gone.
                            deleteContact(tobeDeleteUser);
                            InviteMessgeDao dao = new InviteMessgeDao(getActivity());
                            dao.deleteMessage(tobeDeleteUser.getUsername());
                        } else {
                            Toast.makeText(getActivity(), childBaseModel.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }


                // Download reply. Each FriendInfoModel becomes a User, with authentication stored
                // as a string.
                if (mode == DOWN_CONTACT_MODE && object != null && object instanceof AddContactModel) {
                    AddContactModel modelList = (AddContactModel) object;
                    if (modelList.getResult() == 0) {
                        List<FriendInfoModel> list = modelList.getFriendinfo();
                        userlist.clear();
                        for (int i = 0; i < list.size(); i++) {
                            User friend = new User();
                            friend.setUsername(list.get(i).getUserid());
                            friend.setArea(list.get(i).getArea());
                            friend.setAvatar(list.get(i).getPhoto());
                            friend.setNick(list.get(i).getNickname());
                            friend.setCompany(list.get(i).getCompany());
                            friend.setPosition(list.get(i).getJobposition());
                            friend.setRemarks(list.get(i).getRemark());
                            friend.setAuthentication("" + list.get(i).getAuthentication());
                            // The header letter comes from the remark if it is not blank,
                            // otherwise from the nickname, otherwise it is empty. Only the first
                            // character of the trimmed text is converted: if HanziToPinyin's first
                            // token target for it starts with "l", the header is "L".
                            if (TextUtils.isEmpty(friend.getRemark()) || TextUtils.isEmpty(friend.getRemark().trim())) {
                                if (friend.getNick() != null && !TextUtils.isEmpty(friend.getNick().trim())) {
                                    friend.setHeader(HanziToPinyin.getInstance().get(friend.getNick().trim().substring(0, 1)).get(0).target.substring(0, 1).toUpperCase());
                                } else {
                                    friend.setHeader("");
                                }
                            } else {
                                friend.setHeader(HanziToPinyin.getInstance().get(friend.getRemark().trim().substring(0, 1)).get(0).target.substring(0, 1).toUpperCase());
                            }

                            // Keyed by user id, so if the reply repeats an id only its last entry
                            // is kept.
                            userlist.put(friend.getUsername(), friend);

                        }

                        // The condition also passes for an empty map, so an empty friend list
                        // still replaces the saved contacts and the cache and triggers a refresh.
                        if (userlist != null && userlist.size() >= 0) {
                            UserDao dao = new UserDao(context);
                            List<User> users = new ArrayList<User>(userlist.values());
                            // Database first, then the cache. The event lets the chat-history
                            // screen re-read names and avatars, and refresh then rebuilds this
                            // list from the new cache.
                            dao.saveContactList(users);
                            WeltaniaChat.getInstance().setContactList(userlist);
                            EventBus.getDefault().post(new ChatAllHistoryRefreshEvent());
                            refresh();
                        }
                    }

                }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds on every return to the foreground so that contact changes made on other screens
        // show up.
        if (!hidden) {
            refresh();
        }

    }

    /**
     * 删除联系人
     *
     * @param tobeDeleteUser
     */
    public void deleteContact(final User tobeDeleteUser) {
        String st1 = getResources().getString(R.string.deleting);
        final String st2 = getResources().getString(R.string.Delete_failed);
        // The dialog blocks outside taps and is dismissed on both the success and failure paths.
        final ProgressDialog pd = new ProgressDialog(getActivity());
        pd.setMessage(st1);
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        new Thread(new Runnable() {
            public void run() {
                try {
                    // Order is IM contact, then conversation, then local database row. An
                    // exception at any step skips the later steps and the list refresh.
                    EMContactManager.getInstance().deleteContact(
                            tobeDeleteUser.getUsername());
                    EMChatManager.getInstance().deleteConversation(
                            tobeDeleteUser.getUsername(), false);
                    UserDao dao = new UserDao(getActivity());
                    dao.deleteContact(tobeDeleteUser.getUsername());
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {

                            Log.e("tag", "删除成功，刷新列表1");
                            pd.dismiss();
                            refresh();
                            // Tells other listeners that a contact was removed, after the list
                            // rebuild has been started.
                            EventBus.getDefault().post(new UserDeleteRefreshEvent());
                            Log.e("tag", "删除成功，刷新列表2");

                        }
                    });
                } catch (final Exception e) {
                    // The error message goes to analytics, then the user sees the failure text
                    // followed by the exception message.
                    MobclickAgent.reportError(context,e.getMessage());
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            pd.dismiss();
                            Toast.makeText(getActivity(),
                                    st2 + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }).start();

    }


    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Log.e("tag", "执行到这里了1" + contactList);
                    adapter.refresh(contactList);
                    headView.refreshUnread();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 刷新ui
     */
    private synchronized void refresh() {
        try {
            // The lock on refresh only covers starting the thread. The worker then runs
            // getContactList, which takes the same monitor, so two rebuilds never interleave their
            // clear and addAll.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getContactList();
                    // Sent even when no cached map was found, in which case the adapter just
                    // redraws the old contents.
                    uiHandler.sendEmptyMessage(0);
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取contactList
    private synchronized void getContactList() {
        // Built in a temporary list, so contactList is cleared only once the sorted result is
        // ready.
        List<User> contactList_tmp = new ArrayList<>();
        Map<String, User> users = WeltaniaChat.getInstance().getContactList();
        if (users != null) {
            // Merges into the shared map returned by WeltaniaChat, not into a copy. An entry in
            // newUserList replaces a downloaded one with the same key.
            users.putAll(newUserList);
            Log.e("tag", "通讯录列表=" + WeltaniaChat.getInstance().getContactList());
            Iterator<Map.Entry<String, User>> iterator = users.entrySet()
                    .iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, User> entry = iterator.next();
                // Entries under these four fixed keys are left out of the shown list.
                if (!entry.getKey().equals("item_new_friends")
                        && !entry.getKey().equals(
                        "item_groups")
                        && !entry.getKey().equals(
                        "phone_contact_list")
                        && !entry.getKey().equals(
                        "label_auto_group"))
                    contactList_tmp.add(entry.getValue());
            }
            // 排序
            Collections.sort(contactList_tmp, new Comparator<User>() {

                @Override
                public int compare(User lhs, User rhs) {

                    // Null users or null headers compare as equal, so Collections.sort, which is
                    // stable, leaves them in iteration order. An empty header sorts before any
                    // letter: headers "B", "", "A" come out as "", "A", "B".
                    if (lhs != null && rhs != null && lhs.getHeader() != null && rhs.getHeader() != null) {
                        return lhs.getHeader().compareTo(rhs.getHeader());
                    } else {
                        return 0;
                    }
                }
            });

            contactList.clear();
            contactList.addAll(contactList_tmp);
        } else {
            // With no cached map, contactList keeps its old contents. A successful download then
            // stores a map and calls refresh again.
            downContactList();
        }


    }

    @Override
    public void onRefresh() {
        // Always downloads, even when a cached map exists.
        downContactList();

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onEvent(IEvent event) {
        super.onEvent(event);
        // A ChangeUserEvent only causes a rebuild when its login type is 1.
        if (event instanceof ChangeUserEvent) {
            Log.e("tag", "刷新1");
            if (((ChangeUserEvent) event).getLoginType() == 1) {
                refresh();
            }
        } else if (event instanceof ContactListRefreshEvent) {
            refresh();
        } else if (event instanceof DailySignEvent) {
        } else if (event instanceof ChatAllHistoryContactEvent) {
            // Asks the server for a fresh list rather than rebuilding from the cache.
            downContactList();
        }

        // This chain is checked separately from the one above, so it runs for every event as well.
        if (event instanceof UserNewAddRefreshEvent) {
            refresh();
        } else if (event instanceof UserDeleteRefreshEvent) {
            refresh();
        } else if (event instanceof UserInviteEvent) {
            // An invite only updates the header row; the contact list is left as it is.
            mHeadView.dealNewMsg();
        }

    }

    /**
     * 返回非null表示需要刷新
     */
    private Map<String, User> judgeContactlistState() {
        // Returns the database contact list only when the cache holds the "item_new_friends" key
        // mapped to null. A missing key or a non-null entry returns null.
        Map<String, User> userList = WeltaniaChat.getInstance()
                .getContactList();
        if (userList.containsKey("item_new_friends")) {
            User user = userList.get("item_new_friends");
            if (user == null) {
                return WeltaniaChat.getInstance().getDatabaseContactList();
            }

        }
        return null;
    }
}
