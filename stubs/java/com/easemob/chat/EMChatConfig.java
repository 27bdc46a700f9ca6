// Stand-in for the EaseMob chat SDK (com.easemob, 2.x API): a small local replacement.
package com.easemob.chat;

/** Configuration; files stay on this device, so the storage is the local file system. */
public class EMChatConfig {
    private static final EMChatConfig INSTANCE = new EMChatConfig();

    private EMChatConfig() {
    }

    public static EMChatConfig getInstance() {
        return INSTANCE;
    }

    /** The base that relative file URLs are resolved against. */
    public String getStorageUrl() {
        return "file://";
    }
}
