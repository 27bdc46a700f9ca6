/*
 * Lists the users blocked in the group whose id arrives as the "groupId" extra. It shows each
 * user's contact show name where the contact list has one, and the raw username otherwise. The
 * list is built once in initWidgetActions and is not refreshed while the screen is open.
 */
package com.weltania.chat.activity;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.weltania.chat.R;
import com.weltania.chat.domain.User;
import com.weltania.chat.ui.activity.BaseWeltaniaActivity;
import com.weltania.chat.ui.view.BackAndRightTextTitleView;
import com.weltania.newreviewsandroid.WeltaniaChat;

import java.util.ArrayList;
import java.util.List;

/**
 * 群黑名单: the users kept out of the group "groupId" (the id NewGroupDetailActivity blocks users
 * under), by friend name where known.
 */
public class GroupBlacklistActivity extends BaseWeltaniaActivity {

    private String groupId;
    private BackAndRightTextTitleView titleView;
    private ListView listView;

    @Override
    protected void initData() {
        super.initData();
        // With no extra this is null, and that null is passed on to getBlockedUsers.
        groupId = getIntent().getStringExtra("groupId");
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_group_blacklist);
        titleView = (BackAndRightTextTitleView) findViewById(R.id.titleView);
        titleView.setTitle(R.string.blacklist);
        titleView.setRightTextVisible(false);
        listView = (ListView) findViewById(R.id.list);
    }

    @Override
    protected void initWidgetActions() {
        List<String> names = new ArrayList<String>();
        try {
            // If this throws, names keeps whatever was collected before the failure, usually
            // nothing, and the list shows those rows.
            for (String username : EMGroupManager.getInstance().getBlockedUsers(groupId)) {
                // getContactList is called twice. A null contact list, or no entry for the
                // username, falls back to the username.
                User user = WeltaniaChat.getInstance().getContactList() == null ? null
                        : WeltaniaChat.getInstance().getContactList().get(username);
                names.add(user == null ? username : user.getShowname());
            }
        } catch (EaseMobException e) {
            // A group the chat service does not know has nobody blocked.
        }
        // android.R.layout.simple_list_item_1 shows one text line per name.
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }
}
