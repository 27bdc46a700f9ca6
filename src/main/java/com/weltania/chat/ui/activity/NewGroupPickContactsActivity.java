/*
 * Shows the friend list sorted by header, with a check per row. When the title's right text is
 * pressed, it turns the checked friends who are not already members into a result that depends on
 * the mode read from the extras. initData must run before initWidgetActions, which attaches the
 * adapter that initData builds. The invite mode sends a network task through the base class's
 * pool. Its reply comes back to updateView under mode 0, and that branch closes the screen on
 * success.
 */
package com.weltania.chat.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weltania.chat.R;
import com.weltania.chat.domain.User;
import com.weltania.chat.service.model.GetGroupInfoModel;
import com.weltania.chat.service.net.InviteFriendHelper;
import com.weltania.chat.service.util.SyncGroupInfoUtil;
import com.weltania.chat.ui.adapter.PickContactAdapter;
import com.weltania.chat.ui.view.BackAndRightTextTitleView;
import com.weltania.chat.utils.WeltaniaUtils;
import com.weltania.newreviewsandroid.WeltaniaChat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import netlib.model.ErrorModel;
import netlib.net.DataJsonAsyncTask;

/**
 * 选择群成员: the friend list with a checkbox per row. Extras: "addmembertype" 1 (or none) picks the
 * members of a new group and opens CreateGroupActivity with them ("friendid", a JSON list of
 * User); 2 returns the newly picked users to the caller ("newaddfriendid", a JSON list of User);
 * 3 invites the newly picked friends into the group "groupId". "alreadfriendid" (a JSON list of
 * user ids) names the members already in, shown checked and kept.
 */
public class NewGroupPickContactsActivity extends BaseWeltaniaActivity {

    private static final int TYPE_CREATE = 1;
    private static final int TYPE_ADD_TO_NEW = 2;
    private static final int TYPE_INVITE = 3;

    private BackAndRightTextTitleView titleView;
    private ListView listView;
    private PickContactAdapter contactAdapter;
    private List<User> contacts;
    private List<String> exitingMembers;
    private int type;
    private String groupId;
    private InviteFriendHelper inviteHelper;

    @Override
    protected void initData() {
        super.initData();
        // A missing extra means creating a new group.
        type = getIntent().getIntExtra("addmembertype", TYPE_CREATE);
        groupId = getIntent().getStringExtra("groupId");
        exitingMembers = new ArrayList<String>();
        String already = getIntent().getStringExtra("alreadfriendid");
        if (already != null) {
            // If the JSON parses to null, the existing-member list stays empty.
            List<String> ids = new Gson().fromJson(already, new TypeToken<List<String>>() {
            }.getType());
            if (ids != null) {
                exitingMembers.addAll(ids);
            }
        }
        // The order fixed here is also the index order of the adapter's checked array, so this
        // list must not be reordered once the adapter holds it.
        contacts = sortedContacts();
        contactAdapter = new PickContactAdapter(this, R.layout.row_contact_with_checkbox, contacts, exitingMembers, false);
        inviteHelper = new InviteFriendHelper(this);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_pick_contacts);
        titleView = (BackAndRightTextTitleView) findViewById(R.id.titleView);
        titleView.setTitle(R.string.select_contacts);
        titleView.setRightText(R.string.ok);
        listView = (ListView) findViewById(R.id.list);
    }

    @Override
    protected void initWidgetActions() {
        listView.setAdapter(contactAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter shows the choice on the row's checkbox; members already in stay checked.
                boolean[] checked = contactAdapter.getCheckedArray();
                // The position is used directly as an index into contacts, since this list adds no
                // header views.
                checked[position] = !checked[position];
                contactAdapter.notifyDataSetChanged();
            }
        });
        titleView.setRightClickListener(new BackAndRightTextTitleView.RightClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * Copies the global contact map, where a null map gives an empty list, and sorts by header
     * with null taken as "". The comparison is case-sensitive. Example: headers "B", null, "A"
     * sort to null, "A", "B".
     */
    private List<User> sortedContacts() {
        List<User> users = new ArrayList<User>();
        Map<String, User> contactList = WeltaniaChat.getInstance().getContactList();
        if (contactList != null) {
            users.addAll(contactList.values());
        }
        Collections.sort(users, new Comparator<User>() {
            @Override
            public int compare(User lhs, User rhs) {
                String l = lhs.getHeader() == null ? "" : lhs.getHeader();
                String r = rhs.getHeader() == null ? "" : rhs.getHeader();
                return l.compareTo(r);
            }
        });
        return users;
    }

    /**
     * The checked friends that are not members yet.
     */
    private List<User> getToBeAddMembers() {
        List<User> picked = new ArrayList<User>();
        boolean[] checked = contactAdapter.getCheckedArray();
        for (int i = 0; i < contacts.size(); i++) {
            // Matching is by username. Example: contacts a, b, c checked true, true, false with a
            // already a member gives only b.
            if (checked[i] && !exitingMembers.contains(contacts.get(i).getUsername())) {
                picked.add(contacts.get(i));
            }
        }
        return picked;
    }

    private void save() {
        List<User> picked = getToBeAddMembers();
        // The result may be an empty JSON list when nothing new was checked.
        if (type == TYPE_ADD_TO_NEW) {
            setResult(RESULT_OK, new Intent().putExtra("newaddfriendid", new Gson().toJson(picked)));
            finish();
        } else if (type == TYPE_INVITE) {
            // With nothing new to invite, the screen closes without a network call.
            if (picked.isEmpty()) {
                finish();
                return;
            }
            List<String> ids = new ArrayList<String>();
            for (User user : picked) {
                ids.add(user.getUsername());
            }
            // Sends the current user id, a JSON array of the picked usernames and the target group
            // id. The group id is null if the extra was absent.
            inviteHelper.update(WeltaniaChat.getuserid(), new Gson().toJson(ids), groupId);
            asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, inviteHelper);
            // Mode 0 is the value updateView checks to handle this reply.
            dataPool.execute(asyncTask, 0);
            showLoadDialog();
        } else {
            // This branch covers mode 1 and any other value not handled above.
            startActivity(new Intent(this, CreateGroupActivity.class).putExtra("friendid", new Gson().toJson(picked)));
            finish();
        }
    }

    @Override
    protected void updateView(Object object, int mode) {
        super.updateView(object, mode);
        // On a failed or empty reply the screen stays open, so the user can press the right text
        // again.
        if (object == null || object instanceof ErrorModel) {
            Toast.makeText(this, R.string.register_login_neterror, Toast.LENGTH_SHORT).show();
        } else if (mode == 0) {
            GetGroupInfoModel model = (GetGroupInfoModel) object;
            // A result of 0 means success. The returned group info is synced and the screen
            // closes; any other result shows the server's message.
            if (model.getResult() == 0) {
                SyncGroupInfoUtil.getInstance(this).sendSyncOneGroup("", model);
                finish();
            } else {
                WeltaniaUtils.showSimpleDialog(context, model.getMsg());
            }
        }
    }
}
