/*
 * Carries one address-book entry. BaseHuanXinLoginActivity.readPhoneContacts fills only name and
 * phonenumber, and uploadPhoneContacts then sends the list as JSON through Gson. With Gson's
 * default settings, fields left null are left out of that JSON.
 */
package com.weltania.chat.service.model;

import netlib.model.BaseModel;

/**
 * A phone-book contact and whether they are on the app / a friend.
 */
public class PhoneContactInfoModel extends BaseModel {

    private static final long serialVersionUID = 6565640547167649506L;

    /**
     * Set to the number itself when the contact has no display name.
     */
    private String name;

    /**
     * Digits only, one entry per distinct number. A 13-digit number that starts with 86 loses
     * those two digits, so "+86 138 1234 5678" becomes 8613812345678 and then 13812345678.
     */
    private String phonenumber;

    private String friendid;

    private String status;

    /**
     * Index letter of the list.
     */
    private String header;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public String getFriendid() {
        return friendid;
    }

    public void setFriendid(String friendid) {
        this.friendid = friendid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }
}
