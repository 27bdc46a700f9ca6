/*
 * Plays the local audio file of one voice chat message on tap, animating the row's icon while it
 * plays and restoring the still icon when playback ends or is stopped. The static isPlaying and
 * currentPlayListener fields are shared by every instance, so a tap on any row first stops
 * whichever listener is playing. A tap on the message already playing only stops it. playVoice
 * records the message id on a ChatActivity host and marks a received message listened.
 * stopPlayVoice clears the static fields and that id, then asks the message adapter to redraw.
 */
package com.weltania.chat.ui.adapter;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.easemob.chat.EMMessage;
import com.easemob.chat.VoiceMessageBody;
import com.weltania.chat.R;
import com.weltania.chat.ui.activity.ChatActivity;

import java.io.File;

/**
 * 点击播放语音消息。A second tap on the playing message stops it; a tap on another voice
 * message stops the current one and plays that one.
 */
public class VoicePlayClickListener implements View.OnClickListener {

    private static final String TAG = "VoicePlayClickListener";

    /** True while a voice message is playing. */
    public static boolean isPlaying = false;
    /** The listener whose message is playing, so that another row can stop it. */
    public static VoicePlayClickListener currentPlayListener = null;

    private EMMessage message;
    private VoiceMessageBody voiceBody;
    private ImageView voiceIconView;
    private ImageView iv_read_status;
    private MessageAdapter adapter;
    private Activity activity;
    private String username;
    /**
     * Created per playback and released either in stopPlayVoice or when preparing fails, so it is
     * null whenever this listener is not playing.
     */
    private MediaPlayer mediaPlayer;
    private AnimationDrawable voiceAnimation;

    /**
     * @param username the user or group of the open chat
     */
    public VoicePlayClickListener(EMMessage message, ImageView voiceIconView, ImageView iv_read_status,
                                  MessageAdapter adapter, Activity activity, String username) {
        this.message = message;
        // The cast requires the listener to be attached to voice messages only; any other body
        // type throws ClassCastException here.
        this.voiceBody = (VoiceMessageBody) message.getBody();
        this.voiceIconView = voiceIconView;
        this.iv_read_status = iv_read_status;
        this.adapter = adapter;
        this.activity = activity;
        this.username = username;
    }

    @Override
    public void onClick(View v) {
        if (isPlaying && currentPlayListener != null) {
            // Messages are compared by id, so a different listener object for the same message
            // still counts as the same one; a null id never matches.
            boolean same = currentPlayListener.message.getMsgId() != null
                    && currentPlayListener.message.getMsgId().equals(message.getMsgId());
            // The playing listener is stopped in both cases before deciding whether to start this
            // one.
            currentPlayListener.stopPlayVoice();
            if (same) {
                return;
            }
        }
        String path = voiceBody.getLocalUrl();
        // A received message that is still downloading has no usable file yet, so the tap only
        // shows a toast.
        if (message.direct == EMMessage.Direct.RECEIVE && message.status == EMMessage.Status.INPROGRESS) {
            Toast.makeText(activity, R.string.Is_download_voice_click_later, Toast.LENGTH_SHORT).show();
            return;
        }
        // Also rejects a path that names a folder or a file that no longer exists.
        if (path == null || !new File(path).isFile()) {
            Log.e(TAG, "voice file not found: " + path + " (chat " + username + ")");
            Toast.makeText(activity, R.string.Is_download_voice_click_later, Toast.LENGTH_SHORT).show();
            return;
        }
        playVoice(path);
    }

    private void playVoice(String filePath) {
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
        } catch (Exception e) {
            Log.e(TAG, "cannot play " + filePath, e);
            mediaPlayer.release();
            mediaPlayer = null;
            return;
        }
        // Natural completion runs the same teardown as a manual stop.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopPlayVoice();
            }
        });
        // Set before start, so a tap on another row can find and stop this playback.
        isPlaying = true;
        currentPlayListener = this;
        if (activity instanceof ChatActivity) {
            ((ChatActivity) activity).playMsgId = message.getMsgId();
        }
        mediaPlayer.start();
        showAnimation();

        // A received message counts as listened once it is played.
        if (message.direct == EMMessage.Direct.RECEIVE && !message.isListened()) {
            message.setListened(true);
            if (iv_read_status != null) {
                iv_read_status.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void showAnimation() {
        if (message.direct == EMMessage.Direct.RECEIVE) {
            voiceIconView.setImageResource(R.drawable.voice_from_icon);
        } else {
            voiceIconView.setImageResource(R.drawable.voice_to_icon);
        }
        // When the icon's drawable is not an AnimationDrawable, no animation runs and
        // voiceAnimation stays null, which stopPlayVoice tolerates.
        Drawable drawable = voiceIconView.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            voiceAnimation = (AnimationDrawable) drawable;
            voiceAnimation.start();
        }
    }

    /**
     * Stops the playback and puts the row back to its still icon.
     */
    public void stopPlayVoice() {
        if (voiceAnimation != null) {
            voiceAnimation.stop();
            voiceAnimation = null;
        }
        // The _f3 drawables are the still icons the row shows when idle.
        if (message.direct == EMMessage.Direct.RECEIVE) {
            voiceIconView.setImageResource(R.drawable.chatfrom_voice_playing_f3);
        } else {
            voiceIconView.setImageResource(R.drawable.chatto_voice_playing_f3);
        }
        // The null check makes a second stop, or a stop after a failed prepare, leave the player
        // alone.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // isPlaying is cleared unconditionally, while currentPlayListener is cleared only when it
        // still refers to this listener.
        isPlaying = false;
        if (currentPlayListener == this) {
            currentPlayListener = null;
        }
        if (activity instanceof ChatActivity) {
            ((ChatActivity) activity).playMsgId = null;
        }
        // Redrawing the adapter refreshes the rows after the playback state changed.
        adapter.notifyDataSetChanged();
    }
}
