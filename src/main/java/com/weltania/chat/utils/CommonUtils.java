package com.weltania.chat.utils;

import android.content.Context;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.weltania.chat.Constant;
import com.weltania.chat.R;

/**
 * Helpers around chat messages.
 */
public class CommonUtils {

    /**
     * Short text of a message for notifications and the conversation list: the text itself for a
     * text message, a bracketed kind ("[名片]", "[图片]", "[语音]" ...) for the others.
     */
    public static String getMessageDigest(EMMessage message, Context context) {
        switch (message.getType()) {
            case TXT:
                // A business card's text is empty; its data travels in attributes.
                if ("true".equals(message.getStringAttribute(Constant.MESSAGE_ATTR_IS_BUSINESS_CARD, ""))) {
                    return context.getString(R.string.business_card);
                }
                return ((TextMessageBody) message.getBody()).getMessage();
            case IMAGE:
                return context.getString(R.string.picture);
            case VOICE:
                return context.getString(R.string.voice);
            case VIDEO:
                return context.getString(R.string.video);
            case LOCATION:
                return context.getString(R.string.location_message);
            case FILE:
                return context.getString(R.string.file);
            default:
                return "";
        }
    }
}
