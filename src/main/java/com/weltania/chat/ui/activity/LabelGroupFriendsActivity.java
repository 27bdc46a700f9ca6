/*
 * Lists the friends that belong to one label. The label arrives as a serialized LabelAutoItemModel
 * in the launching intent's extras. initData reads that model and creates the ContactAdapter.
 * initWidgetActions attaches the adapter and makes a tapped row open the friend's profile, then
 * fills the title and the list. Each FriendInfoModel is converted into a User, because that is the
 * type ContactAdapter displays.
 */
package com.weltania.chat.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.weltania.chat.R;
import com.weltania.chat.adapter.ContactAdapter;
import com.weltania.chat.domain.User;
import com.weltania.chat.service.model.FriendInfoModel;
import com.weltania.chat.service.model.LabelAutoItemModel;
import com.weltania.chat.ui.constant.WeltaniaConstant;
import com.weltania.chat.ui.view.BackAndRightTextTitleView;

import java.util.ArrayList;
import java.util.List;

public class LabelGroupFriendsActivity extends BaseWeltaniaActivity implements WeltaniaConstant {
    private ListView friendsListView;
    private ContactAdapter adapter;
    private BackAndRightTextTitleView topBar;
    private LabelAutoItemModel labelAutoItemModel;
    /**
     * Must equal the key LabelAutoGroupActivity uses when putting the model into the Bundle.
     */
    private final String LABEL_AUTO_ITEM_MDOEL = "LabelAutoItemModel";
    /**
     * Extra name FriendsProfileForAcitity receives with the friend's id.
     */
    private final String FRIENDID = "friendid";
    private List<User> userList;

    @Override
    protected void initData() {
        super.initData();
        userList = new ArrayList<User>();
        // The launching intent must carry extras, because getExtras() is dereferenced directly.
        labelAutoItemModel = (LabelAutoItemModel) getIntent().getExtras().getSerializable(LABEL_AUTO_ITEM_MDOEL);
        adapter = new ContactAdapter(this, R.layout.row_contact);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_label_group_friends);
        friendsListView = (ListView) findViewById(R.id.list_friends);
        topBar = (BackAndRightTextTitleView) findViewById(R.id.top_bar);
    }

    @Override
    protected void initWidgetActions() {
        friendsListView.setAdapter(adapter);
        friendsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(LabelGroupFriendsActivity.this, FriendsProfileForAcitity.class);
                // username holds the friend's userid (set in detailModel), so the profile receives
                // that id.
                intent.putExtra(FRIENDID, adapter.getItem(position).getUsername());
                startActivity(intent);
            }
        });

        detailTitle();
        detailModel();
    }

    /**
     * A null model or null friend list leaves the adapter untouched. Area, product and header are
     * set to empty strings because FriendInfoModel supplies no value for them.
     */
    private void detailModel() {
        if (labelAutoItemModel != null && labelAutoItemModel.getFriendList() != null) {
            for (int i = 0; i < labelAutoItemModel.getFriendList().size(); i++) {
                FriendInfoModel model = labelAutoItemModel.getFriendList().get(i);
                User user = new User();
                user.setUsername(model.getUserid());
                user.setNick(model.getNickname());
                user.setAvatar(model.getPhoto());
                user.setCompany(model.getCompany());
                user.setArea("");
                user.setProduct("");
                user.setPosition(model.getJobposition());
                user.setHeader("");
                userList.add(user);
            }
            // The adapter is refreshed once, after all users are added. An empty friend list
            // refreshes it with an empty list.
            adapter.refresh(userList);
        }
    }

    private void detailTitle() {
        if (labelAutoItemModel != null && labelAutoItemModel.getLabelname() != null) {
            // Names longer than five characters are cut to five, e.g. "Marketing" becomes
            // "Marke...  (count)", while "Sales" is shown whole.
            if (labelAutoItemModel.getLabelname().length() > 5) {
                String title = labelAutoItemModel.getLabelname();
                topBar.setTitle(title.substring(0, 5) + "...  (" + labelAutoItemModel.getCount() + ")");
            } else {
                topBar.setTitle(labelAutoItemModel.getLabelname() + "  (" + labelAutoItemModel.getCount() + ")");
            }
        }
    }
}
