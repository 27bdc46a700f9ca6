package com.weltania.newreviewsandroid.service.model;

import netlib.model.BaseModel;

/**
 * Reply with the user's company claim: the company, contact, licence image and its state.
 */
public class CompanyCertificationModel extends BaseModel {

    private String companyid;

    private String company;

    private String contactperson;

    private String contactphone;

    private String businesslicense;

    /**
     * Name of the uploaded licence image.
     */
    private String image;

    /**
     * Address of the licence image.
     */
    private String imageurl;

    /**
     * State of the claim, as kept in UserInfoModel.claim.
     */
    private int type;

    public String getCompanyid() {
        return companyid;
    }

    public String getCompany() {
        return company;
    }

    public String getContactperson() {
        return contactperson;
    }

    public String getContactphone() {
        return contactphone;
    }

    public String getBusinesslicense() {
        return businesslicense;
    }

    public String getImage() {
        return image;
    }

    public String getImageurl() {
        return imageurl;
    }

    public int getType() {
        return type;
    }
}
