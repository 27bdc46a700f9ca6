/*
 * Lists the friends sorted by header and lets one be picked with a single tap. The adapter is
 * created empty in initData and filled once in initWidgetActions from the global contact map. Taps
 * go through onListItemClick, which subclasses can override. The default returns the username and
 * finishes.
 */
package com.weltania.chat.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.weltania.chat.R;
import com.weltania.chat.adapter.ContactAdapter;
import com.weltania.chat.domain.User;
import com.weltania.newreviewsandroid.WeltaniaChat;
import com.weltania.newreviewsandroid.ui.view.CommonBackTitleView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 选择一个联系人: the friend list sorted by letter; tapping a row calls onListItemClick. By
 * default the picked contact's id is returned to the caller as the "username" extra.
 */
public class PickContactNoCheckboxActivity extends BaseWeltaniaActivity {

    protected ContactAdapter contactAdapter;
    private ListView listView;
    private CommonBackTitleView titleView;

    @Override
    protected void initData() {
        super.initData();
        // Starts empty; the rows are filled in initWidgetActions.
        contactAdapter = new ContactAdapter(this, R.layout.row_contact);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_pick_contact_no_checkbox);
        titleView = (CommonBackTitleView) findViewById(R.id.titleView);
        listView = (ListView) findViewById(R.id.list);
    }

    @Override
    protected void initWidgetActions() {
        titleView.setTitle(getString(R.string.select_contacts));
        listView.setAdapter(contactAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts header views so the value is an adapter position even if a header is
                // added.
                onListItemClick(position - listView.getHeaderViewsCount());
            }
        });
        // The contact map is read once here, so contacts changed later appear only when the screen
        // is opened again.
        contactAdapter.refresh(sortedContacts());
    }

    private List<User> sortedContacts() {
        List<User> users = new ArrayList<User>();
        Map<String, User> contacts = WeltaniaChat.getInstance().getContactList();
        if (contacts != null) {
            users.addAll(contacts.values());
        }
        // Null headers count as "". The sort is case-sensitive, and ties keep the map's iteration
        // order.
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
     * Called with the adapter position of the tapped contact.
     */
    protected void onListItemClick(int position) {
        User user = contactAdapter.getItem(position);
        setResult(RESULT_OK, new Intent().putExtra("username", user.getUsername()));
        finish();
    }
}
