/*
 * Shows a public group's name, owner and member count. The name comes from the EMGroupInfo in the
 * "groupinfo" extra. The owner and the member count come only from the EMGroup that EMGroupManager
 * returns for that group id.
 */
package com.weltania.chat.activity;

import android.widget.TextView;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupInfo;
import com.easemob.chat.EMGroupManager;
import com.weltania.chat.R;
import com.weltania.chat.ui.activity.BaseWeltaniaActivity;
import com.weltania.chat.ui.view.BackAndRightTextTitleView;

/**
 * 群简介: name, owner and member count of a public group. Extra "groupinfo": the EMGroupInfo of
 * the group tapped in the public group list.
 */
public class GroupSimpleDetailActivity extends BaseWeltaniaActivity {

    private EMGroupInfo groupInfo;
    private BackAndRightTextTitleView titleView;
    private TextView nameText;
    private TextView ownerText;
    private TextView memberCountText;

    @Override
    protected void initData() {
        super.initData();
        // The extra is read as a Serializable and cast to EMGroupInfo.
        groupInfo = (EMGroupInfo) getIntent().getSerializableExtra("groupinfo");
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_group_simle_details);
        titleView = (BackAndRightTextTitleView) findViewById(R.id.titleView);
        titleView.setTitle(R.string.group_chat);
        titleView.setRightTextVisible(false);
        nameText = (TextView) findViewById(R.id.name);
        ownerText = (TextView) findViewById(R.id.tv_owner);
        memberCountText = (TextView) findViewById(R.id.tv_member_count);
    }

    @Override
    protected void initWidgetActions() {
        nameText.setText(groupInfo.getGroupName());
        // When the manager returns null, the owner and count views keep their contents from the
        // layout and only the name is set.
        EMGroup group = EMGroupManager.getInstance().getGroup(groupInfo.getGroupId());
        if (group != null) {
            ownerText.setText(group.getOwner());
            // The member count is the size of the group's member list, shown as decimal text.
            memberCountText.setText(String.valueOf(group.getMembers().size()));
        }
    }
}
