/*
 * Renders one voice message row in the chat list, with separate layouts for received and sent
 * messages. Each constructor stores the direction and a fresh ChatViewHolder before calling
 * initView, which inflates the matching layout and fills the holder. updateView then binds the row
 * to a message and its list position. Binding sets the duration label and the tap-to-play and
 * long-press listeners, and restores the playing animation for the message ChatActivity marks as
 * playing. It then shows unread, download or send status, depending on the message direction.
 */
package com.weltania.chat.ui.adapter.item;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMMessage;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.weltania.chat.Constant;
import com.weltania.chat.R;
import com.weltania.chat.ui.activity.ChatActivity;
import com.weltania.chat.ui.activity.ContextMenu;
import com.weltania.chat.ui.adapter.VoicePlayClickListener;
import com.weltania.chat.ui.util.ChatVoiceUtil;

@SuppressLint("ViewConstructor")
public class ChatVoiceItem extends BaseChatItem implements ListElement {
    /**
     * fromType and holder must be set before initView, because initView reads fromType to pick the
     * layout and writes the found views into holder; the other two constructors follow the same
     * order.
     */
    public ChatVoiceItem(Context context, EMMessage.Direct Type) {
        super(context);
        this.fromType = Type;
        holder = new ChatViewHolder();
        initView();
    }

    public ChatVoiceItem(Context context, AttributeSet attrs, EMMessage.Direct Type) {
        super(context, attrs);
        this.fromType = Type;
        holder = new ChatViewHolder();
        initView();
    }

    public ChatVoiceItem(Context context, AttributeSet attrs, int defStyle, EMMessage.Direct Type) {
        super(context, attrs, defStyle);
        this.fromType = Type;
        holder = new ChatViewHolder();
        initView();
    }

    /**
     * Inflates with attachToRoot true, so the row layout becomes a child of this view and
     * findViewById searches it; both layouts need every id looked up here, or the matching holder
     * field is null.
     */
    public void initView() {
        if (fromType == EMMessage.Direct.RECEIVE) {
            LayoutInflater.from(context).inflate(R.layout.row_received_voice, this, true);
        } else {
            LayoutInflater.from(context).inflate(R.layout.row_sent_voice, this, true);
        }
        timestamp = (TextView) findViewById(R.id.timestamp);
        holder.iv = ((ImageView) findViewById(R.id.iv_voice));
        holder.voiceText = ((TextView) findViewById(R.id.text_voice));
        holder.voiceLayout = (LinearLayout) findViewById(R.id.layout_voice);
        holder.head_iv = (ImageView) findViewById(R.id.iv_userhead);
        holder.tv = (TextView) findViewById(R.id.tv_length);
        holder.head_bv = ((TextView) findViewById(R.id.iv_text));
        holder.pb = (ProgressBar) findViewById(R.id.pb_sending);
        holder.staus_iv = (ImageView) findViewById(R.id.msg_status);
        holder.iv_read_status = (ImageView) findViewById(R.id.iv_unread_voice);
        holder.nickName = (TextView) findViewById(R.id.nickName);
    }

    /**
     * Binding runs in a fixed order: avatar, then voice-specific views, then the shared row
     * handling, and last the timestamp for this position.
     */
    public void updateView(EMMessage message, int position) {
        handAvatarView(message);
        handleVoiceMessage(message, position);
        createCommonDeal(this, holder, message, position);
        handleTimeView(timestamp, message, position);
    }

    private void handleVoiceMessage(final EMMessage message, final int position) {
        // The message body must be a VoiceMessageBody, or this cast throws ClassCastException.
        VoiceMessageBody voiceBody = (VoiceMessageBody) message.getBody();
        // The length is shown with a trailing double quote, so a length of 5 displays as 5".
        holder.tv.setText(voiceBody.getLength() + "\"");
        ChatVoiceUtil.getInstance(this.context).controlMy(voiceBody.getLength(), holder.voiceText);
        // A new listener is attached on every bind, so a recycled row plays the message it now
        // shows; context must be an Activity for this cast to succeed.
        holder.voiceLayout.setOnClickListener(new VoicePlayClickListener(message, holder.iv, holder.iv_read_status, adapter,
                (Activity) context, username));
        // Returns true even when no menu opens, so the long press is consumed and the tap listener
        // does not also fire.
        holder.voiceLayout.setOnLongClickListener(new OnLongClickListener() {
            public boolean onLongClick(View v) {
                // Messages whose sender passes Constant.isJXSystemValue get no menu; any other
                // message opens ContextMenu for a result with request code 3, carrying the list
                // position and the VOICE type ordinal.
                if (!Constant.isJXSystemValue(message.getFrom()))
                    ((Activity) context).startActivityForResult((new Intent(context, ContextMenu.class)).putExtra("position", position)
                            .putExtra("type", EMMessage.Type.VOICE.ordinal()), 3);

                return true;
            }

        });
        // The row animates only when ChatActivity's playMsgId names this message and the static
        // VoicePlayClickListener.isPlaying flag is set, so a row rebound while scrolling picks the
        // animation back up; context must be a ChatActivity.
        if (((ChatActivity) context).playMsgId != null && ((ChatActivity) context).playMsgId.equals(message.getMsgId())
                && VoicePlayClickListener.isPlaying) {
            if (message.direct == EMMessage.Direct.RECEIVE) {
                holder.iv.setImageResource(R.drawable.voice_from_icon);
            } else {
                holder.iv.setImageResource(R.drawable.voice_to_icon);
            }
            // The cast requires voice_from_icon and voice_to_icon to be animation drawables.
            AnimationDrawable voiceAnimation = (AnimationDrawable) holder.iv.getDrawable();
            voiceAnimation.start();
        } else {
            // Otherwise a single still frame is shown, which also resets a recycled row that was
            // animating for another message.
            if (message.direct == EMMessage.Direct.RECEIVE)
                holder.iv.setImageResource(R.drawable.chatfrom_voice_playing_f3);
            else
                holder.iv.setImageResource(R.drawable.chatto_voice_playing_f3);

        }

        if (message.direct == EMMessage.Direct.RECEIVE) {
            // INVISIBLE rather than GONE keeps the unread marker's space, so the bubble does not
            // shift when the marker is hidden.
            if (message.isListened()) {
                // 隐藏语音未听标志
                holder.iv_read_status.setVisibility(View.INVISIBLE);
            } else {
                holder.iv_read_status.setVisibility(View.VISIBLE);
            }
            System.err.println("it is receive msg");
            // While the attachment is still downloading, the progress bar shows and a download
            // callback is set on the file body; both callbacks post their view changes through
            // runOnUiThread.
            if (message.status == EMMessage.Status.INPROGRESS) {
                holder.pb.setVisibility(View.VISIBLE);
                System.err.println("!!!! back receive");
                ((FileMessageBody) message.getBody()).setDownloadCallback(new EMCallBack() {

                    @Override
                    public void onSuccess() {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                holder.pb.setVisibility(View.INVISIBLE);
                                // Refreshing the adapter rebinds the rows, so this message is
                                // drawn again with its new status.
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }

                    @Override
                    public void onProgress(int i, String s) {

                    }

                    @Override
                    public void onError(int i, String s) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On error only the progress bar is hidden; the list is not
                                // refreshed.
                                holder.pb.setVisibility(View.INVISIBLE);

                            }
                        });
                    }
                });

            } else {
                holder.pb.setVisibility(View.INVISIBLE);
            }

            // Received messages stop here and skip the send-status switch below.
            return;
        }

        // sent voice message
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
            // Any status other than the three cases above hands the message and holder to
            // sendMsgInBackground.
            default:
                sendMsgInBackground(message, holder);
        }

    }

}
