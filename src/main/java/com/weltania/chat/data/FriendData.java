/*
 * Mutable holder for one person of a tickable list: id, name, profession, chat log and head image
 * URL, plus the checked flag that setChecked changes as rows are ticked.
 */
package com.weltania.chat.data;

/**
 * One person of the batch-add list, and whether it is ticked.
 */
public class FriendData {

    private String id;
    private String name;
    private String profession;
    private String chatLog;
    private String headImageUrl;
    /**
     * A primitive boolean, so a newly built entry starts unticked.
     */
    private boolean checked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getChatLog() {
        return chatLog;
    }

    public void setChatLog(String chatLog) {
        this.chatLog = chatLog;
    }

    public String getHeadImageUrl() {
        return headImageUrl;
    }

    public void setHeadImageUrl(String headImageUrl) {
        this.headImageUrl = headImageUrl;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String toString() {
        // Prints only id, name and checked, enough to tell which rows are ticked.
        return "FriendData [id=" + id + ", name=" + name + ", checked=" + checked + "]";
    }
}
