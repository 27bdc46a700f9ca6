/*
 * Holds one company match as four strings: companyid, companyname, legal and createdate. It
 * extends BaseModel with getters only. createdate stays a String, so any date handling must parse
 * it first.
 */
package com.weltania.chat.service.model;

import netlib.model.BaseModel;

/**
 * A company found for a name.
 */
public class SurveyCompanyModel extends BaseModel {

    private static final long serialVersionUID = 3854352684560854801L;

    private String companyid;

    private String companyname;

    private String legal;

    private String createdate;

    public String getCompanyid() {
        return companyid;
    }

    public String getCompanyname() {
        return companyname;
    }

    public String getLegal() {
        return legal;
    }

    public String getCreatedate() {
        return createdate;
    }
}
