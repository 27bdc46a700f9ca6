/*
 * Groups a company's summary: an image URL, a nested CompanyInfoModel, and the score and count
 * texts for comments, salary, reviews, gossip and show. It is a plain class with no BaseModel
 * superclass and no Serializable marker, and it is filled only through its setters.
 */
package com.weltania.newreviewsandroid.service.net.data;

public class CompanySummaryModel {
    private String imgURL;
    /**
     * Held by reference: getInfoModel returns the same object, so edits made through it change
     * this summary's data.
     */
    private CompanyInfoModel infoModel;

    /**
     * The score and totals are Strings, so a value such as "12" must be parsed before it is added
     * to another count.
     */
    private String score;
    private String totalComments;
    private String comment;
    private String salary;
    private String reviews;
    private String gossip;
    private String show;

    public String getImgURL() {
        return imgURL;
    }

    public void setImgURL(String imgURL) {
        this.imgURL = imgURL;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
    public String getTotalComments() {
        return totalComments;
    }

    public void setTotalComments(String totalComments) {
        this.totalComments = totalComments;
    }
    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getReviews() {
        return reviews;
    }

    public void setReviews(String reviews) {
        this.reviews = reviews;
    }

    public String getGossip() {
        return gossip;
    }

    public void setGossip(String gossip) {
        this.gossip = gossip;
    }

    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public CompanyInfoModel getInfoModel() {
        return infoModel;
    }

    /**
     * Replaces the nested reference; passing null leaves the summary without company info.
     */
    public void setInfoModel(CompanyInfoModel infoModel) {
        this.infoModel = infoModel;
    }
}
