/*
 * Holds one saved search as a key, a scope, a scopename and a long timestamp. Each has a getter
 * and a setter, so instances can be created and filled on the device.
 */
package com.weltania.newreviewsandroid.service.net.data;

import netlib.model.BaseModel;

/**
 * A saved search: the key, its scope and when it was searched.
 */
public class SearchHistoryItemModel extends BaseModel {

    private String searchkey;

    /**
     * Stored separately from scopename, and nothing here keeps the two consistent.
     */
    private String scope;

    private String scopename;

    /**
     * A long whose unit this class does not fix. It reads 0 until setTimestamp runs.
     */
    private long timestamp;

    public String getSearchkey() {
        return searchkey;
    }

    public void setSearchkey(String searchkey) {
        this.searchkey = searchkey;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getScopename() {
        return scopename;
    }

    public void setScopename(String scopename) {
        this.scopename = scopename;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Accepts any long, including 0 or negative values.
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
