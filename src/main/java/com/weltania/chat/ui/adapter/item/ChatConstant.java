/*
 * Shared constants for the chat item views: relative directory names for voice, image and video
 * files, and one integer code for each message type and direction, numbered 0 to 20 without gaps.
 */
package com.weltania.chat.ui.adapter.item;

public interface ChatConstant
{
	public static final String VOICE_DIR = "chat/audio/";
	/**
	 * ChatImageItem passes this to ChatUitl.showImageView when a sent image's local file is
	 * missing.
	 */
	public static final String IMAGE_DIR = "chat/image/";
	public static final String VIDEO_DIR = "chat/video";
	// 消息类型
	public static final int MESSAGE_TYPE_RECV_TXT = 0;
	public static final int MESSAGE_TYPE_SENT_TXT = 1;
	public static final int MESSAGE_TYPE_SENT_IMAGE = 2;
	public static final int MESSAGE_TYPE_SENT_LOCATION = 3;
	public static final int MESSAGE_TYPE_RECV_LOCATION = 4;
	public static final int MESSAGE_TYPE_RECV_IMAGE = 5;
	public static final int MESSAGE_TYPE_SENT_VOICE = 6;
	public static final int MESSAGE_TYPE_RECV_VOICE = 7;
	public static final int MESSAGE_TYPE_SENT_VIDEO = 8;
	public static final int MESSAGE_TYPE_RECV_VIDEO = 9;

	public static final int MESSAGE_TYPE_SENT_FILE = 10;
	public static final int MESSAGE_TYPE_RECV_FILE = 11;
	public static final int MESSAGE_TYPE_SENT_VOICE_CALL = 12;
	public static final int MESSAGE_TYPE_RECV_VOICE_CALL = 13;
	public static final int MESSAGE_TYPE_SENT_VIDEO_CALL = 14;
	public static final int MESSAGE_TYPE_RECV_VIDEO_CALL = 15;
	public static final int MESSAGE_TYPE_SENT_CARD = 16;
	public static final int MESSAGE_TYPE_RECV_CARD = 17;
	public static final int MESSAGE_TYPE_SYSTEM = 18;
	public static final int MESSAGE_TYPE_SENT_JXMSG = 19;
	public static final int MESSAGE_TYPE_RECV_JXMSG = 20;
	/**
	 * Equals the count of the codes 0 through 20 above, so adding a type code means raising this
	 * by one.
	 */
	public static final int TOTAL_MESSAGE_TYPE = 21;

	public static final int REQUEST_MODE = 32;
	public static final int GROUP_SHOW_NICK_NAME_MAX = 5;
}
