/*
 * Holds the result of one search: a count plus two lists, one of CompanyItem and one of UserItem.
 * Each item keeps a follow flag and a follower count that are the only writable fields. The outer
 * model itself has getters only.
 */
package com.weltania.newreviewsandroid.service.net.data;

import java.util.List;
import netlib.model.BaseModel;

/**
 * Companies and people found for a search key.
 */
public class SearchModel extends BaseModel {

    /**
     * A single int next to both lists. Nothing here ties it to either list's size or to their sum.
     */
    private int count;

    /**
     * Null until filled. An empty search can leave it null or empty, so check for both.
     */
    private List<CompanyItem> companylist;

    /**
     * Null until filled, just like companylist.
     */
    private List<UserItem> peoplelist;

    public int getCount() {
        return count;
    }

    public List<CompanyItem> getCompanylist() {
        return companylist;
    }

    public List<UserItem> getPeoplelist() {
        return peoplelist;
    }

    /**
     * A company found.
     */
    public static class CompanyItem extends BaseModel {

        private String companyid;

        private String companyname;

        private String industry;

        private String location;

        private String firmscale;

        /**
         * 1 when the user follows the company.
         */
        private int collcet;

        /**
         * Its followers.
         */
        private int count;

        public String getCompanyid() {
            return companyid;
        }

        public String getCompanyname() {
            return companyname;
        }

        public String getIndustry() {
            return industry;
        }

        public String getLocation() {
            return location;
        }

        public String getFirmscale() {
            return firmscale;
        }

        public int getCollcet() {
            return collcet;
        }

        /**
         * Changes only the flag. To move both, for example collcet from 0 to 1 and count from 40
         * to 41, a caller makes two calls, setCollcet and setCount.
         */
        public void setCollcet(int collcet) {
            this.collcet = collcet;
        }

        /**
         * This count belongs to the company and is distinct from the outer SearchModel count.
         */
        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

    /**
     * A person found.
     */
    public static class UserItem extends BaseModel {

        private String userid;

        private String nickname;

        private String useravatar;

        private String companyname;

        private String position;

        /**
         * An int whose values this class does not define.
         */
        private int authentication;

        /**
         * 1 when the user follows them.
         */
        private int focused;

        /**
         * Their followers.
         */
        private int count;

        public String getUserid() {
            return userid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUseravatar() {
            return useravatar;
        }

        public String getCompanyname() {
            return companyname;
        }

        public String getPosition() {
            return position;
        }

        public int getAuthentication() {
            return authentication;
        }

        public int getFocused() {
            return focused;
        }

        /**
         * Leaves count as it was. A follow that should show one more follower also needs setCount.
         */
        public void setFocused(int focused) {
            this.focused = focused;
        }

        /**
         * The person's own count, unrelated to SearchModel.count.
         */
        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
