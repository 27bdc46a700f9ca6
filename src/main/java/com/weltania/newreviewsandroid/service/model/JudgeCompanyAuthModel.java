/*
 * Holds an int authentication flag, an int claim flag and an authenticatperson string behind plain
 * getters and setters, with BaseModel as its superclass.
 */
package com.weltania.newreviewsandroid.service.model;

import netlib.model.BaseModel;

public class JudgeCompanyAuthModel extends BaseModel {

    /**
     * Both int flags read 0 until set, so an unset value looks the same as a real 0.
     */
    private int authentication;
    private int claim;

    public String getAuthenticatperson() {
        return authenticatperson;
    }

    public void setAuthenticatperson(String authenticatperson) {
        this.authenticatperson = authenticatperson;
    }

    private String authenticatperson;

    public int getAuthentication() {
        return authentication;
    }

    public void setAuthentication(int authentication) {
        this.authentication = authentication;
    }

    public int getClaim() {
        return claim;
    }

    public void setClaim(int claim) {
        this.claim = claim;
    }
}
