package com.weltania.chat.service.model;

/**
 * One keyword of the search history and when it was last searched.
 */
public class SearchHistoryItemModel {

    private String keywords;

    private long timestamp;

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
