/*
 * Holds the server's answer to the phone-book match as strings: type, num, the two names, company
 * and jobposition. It extends BaseModel and has getters only. Since num is a String, a caller must
 * parse it before using it as a count.
 */
package com.weltania.chat.service.model;

import netlib.model.BaseModel;

/**
 * Reply to the phone-book match after registering: how many contacts already use the app.
 */
public class MatePhoneInfoModel extends BaseModel {

    private static final long serialVersionUID = 3501630693605827405L;

    private String type;

    private String num;

    private String myname;

    private String friendname;

    private String company;

    private String jobposition;

    public String getType() {
        return type;
    }

    public String getNum() {
        return num;
    }

    public String getMyname() {
        return myname;
    }

    public String getFriendname() {
        return friendname;
    }

    public String getCompany() {
        return company;
    }

    public String getJobposition() {
        return jobposition;
    }
}
