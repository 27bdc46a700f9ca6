/*
 * Header for the contacts list with a new-friends row, an add-contact row and a badge showing the
 * unread new-friend count. Each constructor inflates the layout, finds the rows and attaches
 * listeners that start activities from the stored context. It then refreshes the badge once.
 * refreshUnread is public so callers can update the badge later from the shared contact list.
 */
package com.weltania.chat.ui.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltania.chat.R;
import com.weltania.chat.domain.User;
import com.weltania.chat.ui.activity.AddPhoneContactActivity;
import com.weltania.chat.ui.activity.NewFriendsMsgActivity;
import com.weltania.newreviewsandroid.WeltaniaChat;

public class ContactsHeadView extends LinearLayout {

    private Context mContext;
    private RelativeLayout newFriendsLayout;
    private RelativeLayout addLayout;
    /**
     * Looked up but given no listener here, as is autoLayout below.
     */
    private RelativeLayout discussLayout;
    private RelativeLayout autoLayout;
    private TextView unreadFriend;

    public ContactsHeadView(Context context) {
        super(context);
        mContext = context;
        initData();
        initViews();
        initAction();
    }

    public ContactsHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initData();
        initViews();
        initAction();
    }

    public ContactsHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initData();
        initViews();
        initAction();
    }

    private void initData() {

    }


    private void initViews() {
        LayoutInflater.from(mContext).inflate(R.layout.view_contacts_head, ContactsHeadView.this, true);
        newFriendsLayout = (RelativeLayout) findViewById(R.id.layout_new_friends);
        addLayout = (RelativeLayout) findViewById(R.id.layout_add_friends);
        discussLayout = (RelativeLayout) findViewById(R.id.layout_discuss);
        autoLayout = (RelativeLayout) findViewById(R.id.layout_atuo);
        unreadFriend = (TextView) findViewById(R.id.unread_newfriend);
    }

    private void initAction() {

        newFriendsLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the context passed to the constructor, so launching depends on that context
                // being able to start an activity.
                mContext.startActivity(new Intent(mContext, NewFriendsMsgActivity.class));
            }
        });
        addLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(new Intent(mContext, AddPhoneContactActivity.class));
            }
        });
        refreshUnread();
    }



    /**
     * Reads the entry stored under the key item_new_friends in the shared contact list and shows
     * its unread count on the badge. A null list returns with no change, and a missing entry only
     * logs an error, leaving the badge as it was.
     */
    public void refreshUnread() {
        if (WeltaniaChat.getInstance().getContactList() == null) {
            return;
        }
        User user = WeltaniaChat.getInstance().getContactList().get("item_new_friends");
        if (user != null) {
            if (user.getUnreadMsgCount() > 0) {
                unreadFriend.setVisibility(View.VISIBLE);
                unreadFriend.setText(user.getUnreadMsgCount() + "");
            } else {
                // INVISIBLE rather than GONE keeps the badge's space in the layout when the count
                // is zero or negative.
                unreadFriend.setVisibility(View.INVISIBLE);
            }
        } else {
            Log.e("tag", "NEW_FRIENDS_USERNAME is NULL");
        }
    }
}
