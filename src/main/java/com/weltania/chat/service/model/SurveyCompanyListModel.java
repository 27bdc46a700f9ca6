/*
 * Wraps the search reply: companylist holds the SurveyCompanyModel entries, and totalcount is
 * spelled in lower case, unlike totalCount in the other list replies.
 */
package com.weltania.chat.service.model;

import java.util.List;
import netlib.model.BaseModel;

/**
 * Companies found for a name.
 */
public class SurveyCompanyListModel extends BaseModel {

    private static final long serialVersionUID = 8073436077787560320L;

    private List<SurveyCompanyModel> companylist;

    private int totalcount;

    public List<SurveyCompanyModel> getCompanylist() {
        return companylist;
    }

    public int getTotalcount() {
        return totalcount;
    }
}
