/*
 * Widens a voice message bubble by filling its text view with blank padding that grows with the
 * length of the clip.
 */
package com.weltania.chat.ui.util;

import android.content.Context;
import android.widget.TextView;

public class ChatVoiceUtil {
    private static ChatVoiceUtil chatVoiceUtil;

    /**
     * The context is only passed to the constructor, which does not keep it.
     */
    public static ChatVoiceUtil getInstance(Context mContext) {
        if (chatVoiceUtil == null)
            chatVoiceUtil = new ChatVoiceUtil(mContext);
        return chatVoiceUtil;
    }

    public ChatVoiceUtil(Context mContext) {
    }

    /**
     * The text is cleared first, so a clip of 3 seconds or less leaves it empty. Longer clips get
     * longer padding; for example, 25 falls in the 20 to 39 band and gets the second-longest run.
     */
    public void controlMy(int audioTime, TextView msg) {
        msg.setText("");
        if (audioTime >= 40)
            msg.setText("　　　　　　　");
        else if (audioTime >= 20 && audioTime < 40)
            msg.setText("　　　　　　");
        else if (audioTime >= 10 && audioTime < 20)
            msg.setText("　　　　");
        else if (audioTime >= 5 && audioTime < 10)
            msg.setText("　　");
        else if (audioTime > 3 && audioTime < 5)
            msg.setText("　");

    }
}
