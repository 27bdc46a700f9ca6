/*
 * Holds one company member for display, all as strings: an id, two names (membername and
 * showname), a picture, a job and the company name. It is Serializable and has getters only, so it
 * can be put into an Intent as a Serializable extra but not changed here.
 */
package com.weltania.chat.service.model;

import java.io.Serializable;

/**
 * One person working at a company.
 */
public class OtherPeopleModel implements Serializable {

    private static final long serialVersionUID = -1201766534716374962L;

    private String memberid;

    private String membername;

    private String showname;

    private String memberpic;

    private String memberjob;

    private String companyname;

    public String getMemberid() {
        return memberid;
    }

    public String getMembername() {
        return membername;
    }

    public String getShowname() {
        return showname;
    }

    public String getMemberpic() {
        return memberpic;
    }

    public String getMemberjob() {
        return memberjob;
    }

    public String getCompanyname() {
        return companyname;
    }
}
