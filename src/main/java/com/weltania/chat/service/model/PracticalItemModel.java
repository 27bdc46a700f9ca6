package com.weltania.chat.service.model;

import java.io.Serializable;

/**
 * One practical tool: its name, icon, the page it opens and the chat id of its service account.
 */
public class PracticalItemModel implements Serializable {

    private static final long serialVersionUID = 4433010285512736571L;

    private String servicechatid;

    private String servicename;

    private String serviceicon;

    private String serviceurl;

    public String getServicechatid() {
        return servicechatid;
    }

    public String getServicename() {
        return servicename;
    }

    public String getServiceicon() {
        return serviceicon;
    }

    public String getServiceurl() {
        return serviceurl;
    }
}
