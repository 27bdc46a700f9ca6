/*
 * Adapts a chat conversation to list rows. The messages are kept as a snapshot copy, which
 * notifyDataSetChanged takes again. getItemViewType sorts each message by direction and kind into
 * image, voice, card, first JX message or text. getView reuses a recycled row of the same type,
 * except for JX rows, which are always built new. Each bind hands the row the shared loader,
 * avatar options, conversation, members and timer map, then calls updateView. The text row inside
 * sets the text, a long-press menu and the send status, and sends messages that are not yet sent.
 * cancelTimers must be called when the screen closes so the rows' timers stop.
 */
package com.weltania.chat.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.weltania.chat.Constant;
import com.weltania.chat.R;
import com.weltania.chat.domain.User;
import com.weltania.chat.ui.activity.ContextMenu;
import com.weltania.chat.ui.adapter.item.BaseChatItem;
import com.weltania.chat.ui.adapter.item.ChatCardItem;
import com.weltania.chat.ui.adapter.item.ChatConstant;
import com.weltania.chat.ui.adapter.item.ChatImageItem;
import com.weltania.chat.ui.adapter.item.ChatJXMsgItem;
import com.weltania.chat.ui.adapter.item.ChatViewHolder;
import com.weltania.chat.ui.adapter.item.ChatVoiceItem;
import com.weltania.chat.ui.adapter.item.ListElement;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * 聊天页面的消息列表。Rows come in the conversation's order, oldest first, so a row's position is
 * also its index in the conversation (BaseChatItem reads the message before it by position).
 */
public class MessageAdapter extends BaseAdapter implements ChatConstant {

    private Context context;
    private String toChatUsername;
    private EMConversation conversation;
    private List<EMMessage> messages;
    private List<User> members;
    private boolean isGroup;
    private ImageLoader imageLoader;
    private DisplayImageOptions avatarOptions;
    /**
     * Shared with every row through setCompent; cancelTimers cancels and clears them all.
     */
    private Map<String, Timer> timers = new HashMap<String, Timer>();

    /**
     * @param context        the chat screen; the rows cast it to Activity and ChatActivity
     * @param toChatUsername the friend's or the group's chat id
     * @param isGroup        group chat: rows show the sender's nickname
     * @param members        group members for nicknames and avatars, or null
     */
    public MessageAdapter(Context context, String toChatUsername, boolean isGroup, List<User> members) {
        this.context = context;
        this.toChatUsername = toChatUsername;
        this.isGroup = isGroup;
        this.members = members;
        // The conversation is looked up once. The message list is a copy, so rows change only when
        // notifyDataSetChanged copies again.
        this.conversation = EMChatManager.getInstance().getConversation(toChatUsername);
        this.messages = new ArrayList<EMMessage>(conversation.getAllMessages());
        imageLoader = ImageLoader.getInstance();
        // One set of avatar options for all rows: the same placeholder for loading, empty and
        // failed loads, caching in memory and on disk, and corners rounded with radius 10.
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.mini_avatar_shadow)
                .showImageForEmptyUri(R.drawable.mini_avatar_shadow)
                .showImageOnFail(R.drawable.mini_avatar_shadow)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(10))
                .build();
    }

    /**
     * Reads the conversation again, so rows added or removed since show up, and redraws.
     */
    @Override
    public void notifyDataSetChanged() {
        // Without this copy, super's redraw would still show the old snapshot.
        messages = new ArrayList<EMMessage>(conversation.getAllMessages());
        super.notifyDataSetChanged();
    }

    /** Stops the picture progress timers; called when the chat screen closes. */
    public void cancelTimers() {
        for (Timer timer : timers.values()) {
            timer.cancel();
        }
        timers.clear();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public EMMessage getItem(int position) {
        // Out-of-range positions give null. getItemViewType and getView dereference the result, so
        // they expect in-range positions.
        if (position < 0 || position >= messages.size()) {
            return null;
        }
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs every value from getItemViewType to lie in 0 to this count minus one.
        return TOTAL_MESSAGE_TYPE;
    }

    @Override
    public int getItemViewType(int position) {
        EMMessage message = getItem(position);
        boolean send = message.direct == EMMessage.Direct.SEND;
        switch (message.getType()) {
            case IMAGE:
                return send ? MESSAGE_TYPE_SENT_IMAGE : MESSAGE_TYPE_RECV_IMAGE;
            case VOICE:
                return send ? MESSAGE_TYPE_SENT_VOICE : MESSAGE_TYPE_RECV_VOICE;
            case TXT:
                // The card check comes first, so a text carrying both the card and the JX
                // attribute shows as a card.
                if ("true".equals(message.getStringAttribute(Constant.MESSAGE_ATTR_IS_BUSINESS_CARD, ""))) {
                    return send ? MESSAGE_TYPE_SENT_CARD : MESSAGE_TYPE_RECV_CARD;
                }
                if (isFirstJXMsg(message)) {
                    return send ? MESSAGE_TYPE_SENT_JXMSG : MESSAGE_TYPE_RECV_JXMSG;
                }
                return send ? MESSAGE_TYPE_SENT_TXT : MESSAGE_TYPE_RECV_TXT;
            default:
                // Other kinds have no row of their own and show as text rows.
                return send ? MESSAGE_TYPE_SENT_TXT : MESSAGE_TYPE_RECV_TXT;
        }
    }

    /**
     * ChatJXMsgItem only has a layout for jxmsgtype 1.
     */
    private boolean isFirstJXMsg(EMMessage message) {
        try {
            // If the attribute lookup throws, the message is treated as plain text.
            JSONObject jxmsg = message.getJSONObjectAttribute(Constant.MESSAGE_IS_JX_MSG);
            // optInt gives 0 when jxmsgtype is missing.
            return jxmsg != null && jxmsg.optInt("jxmsgtype") == Constant.JXMSG_TYPE_FIRST;
        } catch (EaseMobException e) {
            return false;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EMMessage message = getItem(position);
        int type = getItemViewType(position);
        BaseChatItem row;
        if (type == MESSAGE_TYPE_SENT_JXMSG || type == MESSAGE_TYPE_RECV_JXMSG) {
            // A JX row is built for its own message, so it is never reused.
            row = new ChatJXMsgItem(context, message.direct, message);
        } else if (convertView instanceof BaseChatItem) {
            row = (BaseChatItem) convertView;
        } else {
            row = createRow(type, message.direct);
        }
        // Everything is handed over again on each bind, because a recycled row may have shown
        // another position before.
        row.setCompent(imageLoader, avatarOptions, toChatUsername, members, this, isGroup,
                false, conversation, timers, toChatUsername);
        ((ListElement) row).updateView(message, position);
        return row;
    }

    /**
     * Maps a type to its row class. The text types and any unlisted type get a text row.
     */
    private BaseChatItem createRow(int type, EMMessage.Direct direct) {
        switch (type) {
            case MESSAGE_TYPE_SENT_IMAGE:
            case MESSAGE_TYPE_RECV_IMAGE:
                return new ChatImageItem(context, direct);
            case MESSAGE_TYPE_SENT_VOICE:
            case MESSAGE_TYPE_RECV_VOICE:
                return new ChatVoiceItem(context, direct);
            case MESSAGE_TYPE_SENT_CARD:
            case MESSAGE_TYPE_RECV_CARD:
                return new ChatCardItem(context, direct);
            default:
                return new ChatTextItem(context, direct);
        }
    }

    /**
     * 文字消息
     */
    static class ChatTextItem extends BaseChatItem implements ListElement {

        ChatTextItem(Context context, EMMessage.Direct fromType) {
            super(context);
            // fromType must be set before initView, which picks the layout from it.
            this.fromType = fromType;
            // The holder must exist before initView fills its fields.
            holder = new ChatViewHolder();
            initView();
        }

        @Override
        public void initView() {
            if (fromType == EMMessage.Direct.RECEIVE) {
                LayoutInflater.from(context).inflate(R.layout.row_received_message, this, true);
            } else {
                LayoutInflater.from(context).inflate(R.layout.row_sent_message, this, true);
            }
            timestamp = (TextView) findViewById(R.id.timestamp);
            holder.pb = (ProgressBar) findViewById(R.id.pb_sending);
            holder.staus_iv = (ImageView) findViewById(R.id.msg_status);
            holder.head_iv = (ImageView) findViewById(R.id.iv_userhead);
            holder.head_bv = (TextView) findViewById(R.id.iv_text);
            holder.tv = (TextView) findViewById(R.id.tv_chatcontent);
            holder.nickName = (TextView) findViewById(R.id.nickName);
        }

        @Override
        public void updateView(EMMessage message, int position) {
            handAvatarView(message);
            handleTextMessage(message, position);
            createCommonDeal(this, holder, message, position);
            handleTimeView(timestamp, message, position);
        }

        private void handleTextMessage(final EMMessage message, final int position) {
            String text = "";
            // Bodies that are not text, which getItemViewType sends here, show as empty text.
            if (message.getBody() instanceof TextMessageBody) {
                text = ((TextMessageBody) message.getBody()).getMessage();
            }
            holder.tv.setText(text);
            holder.tv.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Messages from the system sender get no menu. The request code is 3, and the
                    // position returned lets the caller find the message.
                    if (message.getFrom() == null || !Constant.isJXSystemValue(message.getFrom())) {
                        ((Activity) context).startActivityForResult(new Intent(context, ContextMenu.class)
                                .putExtra("position", position)
                                .putExtra("type", EMMessage.Type.TXT.ordinal()), 3);
                    }
                    // Returns true even when no menu opens, so the long press never falls through
                    // to a click.
                    return true;
                }
            });

            // Received messages skip the status views altogether.
            if (message.direct == EMMessage.Direct.SEND) {
                switch (message.status) {
                    case SUCCESS:
                        holder.pb.setVisibility(View.GONE);
                        holder.staus_iv.setVisibility(View.GONE);
                        break;
                    case FAIL:
                        holder.pb.setVisibility(View.GONE);
                        holder.staus_iv.setVisibility(View.VISIBLE);
                        break;
                    case INPROGRESS:
                        holder.pb.setVisibility(View.VISIBLE);
                        holder.staus_iv.setVisibility(View.GONE);
                        break;
                    default:
                        // A new (or resent) message is sent from its row.
                        sendMsgInBackground(message, holder);
                }
            }
        }
    }
}
