package com.weltania.chat.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.util.DateUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weltania.chat.R;
import com.weltania.chat.domain.User;
import com.weltania.chat.service.model.GroupInfo;
import com.weltania.chat.ui.util.AvatarUtil;
import com.weltania.chat.utils.CommonUtils;
import com.weltania.newreviewsandroid.WeltaniaChat;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 会话列表适配器: one row per conversation with the peer's (or group's) name and avatar, the
 * digest of the last message, its time and the unread count.
 */
public class ChatAllHistoryAdapter extends ArrayAdapter<EMConversation> {

    /**
     * The list shown; it is the list given to the constructor.
     */
    private List<EMConversation> conversationList;
    private LayoutInflater inflater;
    private DisplayImageOptions avatarOptions;

    public ChatAllHistoryAdapter(Context context, int textViewResourceId, List<EMConversation> objects) {
        super(context, textViewResourceId, objects);
        conversationList = objects;
        inflater = LayoutInflater.from(context);
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.team)
                .showImageForEmptyUri(R.drawable.team)
                .showImageOnFail(R.drawable.team).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).build();
    }

    /**
     * Shows the given conversations. The caller may pass the same list it gave the constructor.
     */
    public void refresh(List<EMConversation> list) {
        if (list != conversationList) {
            conversationList.clear();
            if (list != null) {
                conversationList.addAll(list);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_chat_history, parent, false);
            holder = new ViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            holder.avatarText = (TextView) convertView.findViewById(R.id.avatar_head_text);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.unread = (TextView) convertView.findViewById(R.id.unread_msg_number);
            holder.message = (TextView) convertView.findViewById(R.id.message);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        EMConversation conversation = getItem(position);
        String username = conversation.getUserName();
        String name = username;
        String avatarUrl = null;
        if (conversation.isGroup()) {
            Map<String, GroupInfo> groups = WeltaniaChat.getInstance().getGroupList();
            GroupInfo group = groups == null ? null : groups.get(username);
            if (group != null && !TextUtils.isEmpty(group.getGroupname())) {
                name = group.getGroupname();
            }
        } else {
            Map<String, User> contacts = WeltaniaChat.getInstance().getContactList();
            User user = contacts == null ? null : contacts.get(username);
            if (user != null) {
                if (!TextUtils.isEmpty(user.getShowname())) {
                    name = user.getShowname();
                }
                avatarUrl = user.getAvatar();
            }
        }
        holder.name.setText(name);

        if (conversation.isGroup()) {
            holder.avatarText.setVisibility(View.GONE);
            holder.avatar.setVisibility(View.VISIBLE);
            holder.avatar.setImageResource(R.drawable.group_icon);
        } else if (TextUtils.isEmpty(avatarUrl)) {
            // No picture: the last character of the name on a coloured background.
            holder.avatar.setVisibility(View.GONE);
            holder.avatarText.setVisibility(View.VISIBLE);
            holder.avatarText.setText(name.length() > 0 ? name.substring(name.length() - 1) : "");
            holder.avatarText.setBackgroundResource(AvatarUtil.getInstanse(getContext()).backAvatarId(username));
        } else {
            holder.avatarText.setVisibility(View.GONE);
            holder.avatar.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(avatarUrl, holder.avatar, avatarOptions);
        }

        int unread = conversation.getUnreadMsgCount();
        if (unread > 0) {
            holder.unread.setText(unread > 99 ? "99+" : String.valueOf(unread));
            holder.unread.setVisibility(View.VISIBLE);
        } else {
            holder.unread.setVisibility(View.INVISIBLE);
        }

        EMMessage lastMessage = conversation.getLastMessage();
        if (lastMessage != null) {
            holder.message.setText(CommonUtils.getMessageDigest(lastMessage, getContext()));
            holder.time.setText(DateUtils.getTimestampString(new Date(lastMessage.getMsgTime())));
        } else {
            holder.message.setText("");
            holder.time.setText("");
        }
        return convertView;
    }

    private static class ViewHolder {
        ImageView avatar;
        TextView avatarText;
        TextView name;
        TextView unread;
        TextView message;
        TextView time;
    }
}
