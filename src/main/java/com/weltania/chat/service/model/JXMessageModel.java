package com.weltania.chat.service.model;

import netlib.model.BaseModel;

/**
 * The card of a JX message (the "jxmsg" attribute of a chat message): type, texts, image and
 * the page it opens.
 */
public class JXMessageModel extends BaseModel {

    private static final long serialVersionUID = 2967096457459748638L;

    private int jxmsgtype;

    private String title;

    private String subtitle;

    private String imageurl;

    private String msgurl;

    public int getJxmsgtype() {
        return jxmsgtype;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getImageurl() {
        return imageurl;
    }

    public String getMsgurl() {
        return msgurl;
    }
}
