/*
 * Holds company search fields: name, service, shareholder, industry, area, street, writefloor and
 * funds, all Strings that default to null. It implements Serializable and does not extend
 * BaseModel. Because every field is a String, instances can go wherever Java serialization is
 * required, such as Android Bundle extras.
 */
package com.weltania.newreviewsandroid.service.net.data;

import java.io.Serializable;

public class CompanySearchModel implements Serializable {

    private String companyname;
    private String service;
    private String shareholder;
    private String industry;
    private String area;
    private String street;
    private String writefloor;
    /**
     * Kept as text even when it holds an amount, so callers must parse it before comparing values.
     */
    private String funds;

    /**
     * Plain getter; the name may be null if it was never set.
     */
    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getShareholder() {
        return shareholder;
    }

    public void setShareholder(String shareholder) {
        this.shareholder = shareholder;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getWritefloor() {
        return writefloor;
    }

    public void setWritefloor(String writefloor) {
        this.writefloor = writefloor;
    }

    public String getFunds() {
        return funds;
    }

    public void setFunds(String funds) {
        this.funds = funds;
    }
}
