package com.weltania.chat.service.model;

import java.io.Serializable;

/**
 * One system message. messagetype says what objectid names (a user for "1", "3" and "5", a
 * background check for "2" and "6", a company for "4").
 */
public class SystemMessageDataModel implements Serializable {

    private static final long serialVersionUID = 6811020569287340139L;

    private String id;

    private String message;

    private String messagetype;

    private String objectid;

    private String sendtime;

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getMessagetype() {
        return messagetype;
    }

    public String getObjectid() {
        return objectid;
    }

    public String getSendtime() {
        return sendtime;
    }
}
