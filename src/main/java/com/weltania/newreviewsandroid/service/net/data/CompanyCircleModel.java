package com.weltania.newreviewsandroid.service.net.data;

import netlib.model.BaseModel;

/**
 * One score ring on a company page: its name and percentage.
 */
public class CompanyCircleModel extends BaseModel {

    private String circleName;

    private int progress;

    public String getCircleName() {
        return circleName;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
