/*
 * Filters local contacts as the user types and opens a chat with the tapped one. Each text change
 * runs doSearchContact, which queries UserDao with the trimmed key and moves contacts with a
 * non-empty chat conversation to the front. The list then goes to ContactAdapter. Conversations
 * come from the EMChatManager singleton, and a tap starts ChatActivity with the contact's nick and
 * username as extras.
 */
package com.weltania.newreviewsandroid.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.weltania.chat.adapter.ContactAdapter;
import com.weltania.chat.domain.User;
import com.weltania.chat.service.db.UserDao;
import com.weltania.chat.ui.activity.BaseWeltaniaActivity;
import com.weltania.chat.ui.activity.ChatActivity;
import com.weltania.newreviewsandroid.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

public class SearchLocalContactActivity extends BaseWeltaniaActivity {

    private ImageView mBack;
    private EditText mSearchKey;
    private ListView mSearchResult;
    private UserDao userDao;
    private ContactAdapter mAdapter;

    @Override
    protected void initData() {
        super.initData();
        // Both objects use the context field from the base activity, so they are created here,
        // before the views are wired.
        userDao = new UserDao(this.context);
        mAdapter = new ContactAdapter(this.context, R.layout.row_contact);
    }

    @Override
    protected void initViews() {

        setContentView(R.layout.activity_search_local_contact);

        mBack = (ImageView) findViewById(R.id.back);
        mSearchKey = (EditText) findViewById(R.id.search_key);
        mSearchResult = (ListView) findViewById(R.id.search_contact_result);

    }

    @Override
    protected void initWidgetActions() {

        mAdapter.setHideHeader(true);

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mSearchKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including clearing the field, runs a fresh query and replaces the
                // list.
                doSearchContact(s.toString().trim());
            }
        });

        mSearchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Adapter adapter = parent.getAdapter();
                // Reads the row from the list's adapter and casts it to User; a null item opens
                // nothing.
                User user = (User) adapter.getItem(position);
                if (user != null) {
                    Intent intent = new Intent(SearchLocalContactActivity.this.context, ChatActivity.class);
                    intent.putExtra("chat_user_name", user.getNick());
                    intent.putExtra("friendid", user.getUsername());
                    startActivity(intent);
                }
            }
        });

        mSearchResult.setAdapter(mAdapter);

    }

    /**
     * Gives the adapter a new list built from the sorted result.
     */
    private void doSearchContact(String key) {
        List<User> list = new ArrayList<User>();
        list.addAll(sortSearchResult(key));
        mAdapter.refresh(list);
    }

    private List<User> searchByKey(String key) {
        List<User> list = new ArrayList<User>();
        list.addAll(userDao.searchByKey(context, key));
        return list;
    }

    /**
     * Contacts with a recent conversation come first, in the DAO's own order, because the outer
     * loop runs over users. If the DAO returns A, B, C and only C has a conversation, the result
     * is C, A, B.
     */
    private List<User> sortSearchResult(String key) {
        List<User> result = new ArrayList<User>();
        List<User> searchResult = new ArrayList<User>();
        List<User> temp = new ArrayList<User>();

        searchResult.addAll(searchByKey(key));

        List<EMConversation> tempConver = new ArrayList<EMConversation>();
        tempConver.addAll(loadConversationsWithRecentChat());
        List<User> added = new ArrayList<User>();
        temp.addAll(searchResult);
        // contacts with a recent conversation come first
        for (User user : temp) {
            for (EMConversation conversation : tempConver) {
                if (user.getUsername().equals(conversation.getUserName())) {
                    result.add(user);
                    added.add(user);
                }
            }
        }
        // removeAll relies on User equality to drop contacts already placed at the front.
        searchResult.removeAll(added);
        result.addAll(searchResult);
        return result;
    }

    private List<EMConversation> loadConversationsWithRecentChat() {

        // Removes the conversation keyed by the admin_name string from the map getAllConversations
        // returns before reading it.
        if (EMChatManager.getInstance().getAllConversations() != null) {
            if (EMChatManager.getInstance().getAllConversations().containsKey(context.getResources().getString(R.string.admin_name))) {
                EMChatManager.getInstance().getAllConversations().remove(context.getResources().getString
                        (R.string.admin_name));
            }
        }

        Hashtable<String, EMConversation> contacts = EMChatManager.getInstance().getAllConversations();
        List<EMConversation> conversations = new ArrayList<EMConversation>();
        List<EMConversation> emconver = new ArrayList<EMConversation>();
        List<String> allEMchatId = new ArrayList<String>();
        emconver.addAll(contacts.values());
        for (EMConversation conversation : emconver) {
            // Keeps only conversations that hold messages and whose user name is not "admin".
            if (conversation.getAllMessages().size() != 0 && !conversation.getUserName().equals("admin")) {
                conversations.add(conversation);
                allEMchatId.add(conversation.getUserName());
            }
        }
        // sort conversation by last chat time
        sortConversationByLastChatTime(conversations);
        return conversations;
    }

    private void sortConversationByLastChatTime(List<EMConversation> conversationList) {
        // Sorts newest first by last message time. If con1 is at 200 and con2 at 100, compare
        // returns -1, so con1 goes first. A pair where either side has no last message counts as
        // equal.
        Collections.sort(conversationList, new Comparator<EMConversation>() {
            @Override
            public int compare(final EMConversation con1, final EMConversation con2) {

                EMMessage con2LastMessage = con2.getLastMessage();
                EMMessage con1LastMessage = con1.getLastMessage();

                if (con2LastMessage != null && con1LastMessage != null) {
                    if (con2LastMessage.getMsgTime() == con1LastMessage.getMsgTime()) {
                        return 0;
                    } else if (con2LastMessage.getMsgTime() > con1LastMessage.getMsgTime()) {
                        return 1;
                    } else {
                        return -1;
                    }
                }

                return 0;
            }

        });
    }
}
