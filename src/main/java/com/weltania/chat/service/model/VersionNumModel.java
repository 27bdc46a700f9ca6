package com.weltania.chat.service.model;

import netlib.model.BaseModel;

/**
 * The newest app version as the server reports it, and the user's copy of it.
 */
public class VersionNumModel extends BaseModel {

    private static final long serialVersionUID = 6398369571487776706L;

    public VersionNumModel() {
    }

    public VersionNumModel(int update, String versionname, String url, int filter) {
        this.update = update;
        this.versionname = versionname;
        this.url = url;
        this.filter = filter;
    }

    /**
     * 0 no update; other values as SplashActivity reads them (optional / forced update).
     */
    private int update;

    private String versionname;

    private String url;

    /**
     * Version of the industry lists; a newer one drops the local copy.
     */
    private int filter;

    private String titletext;

    private String describe;

    private String updatetext;

    private String cacletext;

    public int getUpdate() {
        return update;
    }

    public String getVersionname() {
        return versionname;
    }

    public String getUrl() {
        return url;
    }

    public int getFilter() {
        return filter;
    }

    public String getTitletext() {
        return titletext;
    }

    public String getDescribe() {
        return describe;
    }

    public String getUpdatetext() {
        return updatetext;
    }

    public String getCacletext() {
        return cacletext;
    }

    @Override
    public String toString() {
        return "VersionNumModel [update=" + update + ", versionname=" + versionname + ", url=" + url
                + ", filter=" + filter + "]";
    }
}
