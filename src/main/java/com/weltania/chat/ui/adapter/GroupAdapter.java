package com.weltania.chat.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.weltania.chat.R;
import com.weltania.chat.domain.Group;
import com.weltania.chat.service.db.GroupDao;
import com.weltania.chat.service.model.GroupInfo;
import com.weltania.newreviewsandroid.WeltaniaChat;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊列表适配器: one row per group with its name and member count. A group without a name is
 * shown under its members' names.
 */
public class GroupAdapter extends ArrayAdapter<Group> {

    private LayoutInflater inflater;
    private GroupDao groupDao;

    /**
     * The resource is kept by the ArrayAdapter only; rows are built in getView.
     */
    public GroupAdapter(Context context, int res) {
        super(context, res, new ArrayList<Group>());
        inflater = LayoutInflater.from(context);
        groupDao = new GroupDao(context);
    }

    /**
     * Replaces the rows with the given groups; null shows none.
     */
    public void refreshData(List<Group> groups) {
        setNotifyOnChange(false);
        clear();
        if (groups != null) {
            addAll(groups);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_group, parent, false);
        }
        Group group = getItem(position);
        String name = group.getGroup_name();
        if (TextUtils.isEmpty(name)) {
            GroupInfo info = WeltaniaChat.getInstance().getGroupList() == null ? null
                    : WeltaniaChat.getInstance().getGroupList().get(group.getHuanxin_group_id());
            if (info != null && info.getAffiliations() != null && info.getAffiliations().getMembers() != null) {
                name = groupDao.getMembersName(info.getAffiliations().getMembers());
            }
        }
        ((TextView) convertView.findViewById(R.id.name)).setText(name);
        ((TextView) convertView.findViewById(R.id.group_member_count)).setText("(" + group.getAffiliationscount() + ")");
        return convertView;
    }
}
