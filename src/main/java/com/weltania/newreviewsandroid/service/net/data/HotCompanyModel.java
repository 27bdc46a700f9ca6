/*
 * Holds a page of popular companies: a count plus a list of Item. Each Item carries company facts,
 * a follow flag and its count, an employee count and a list of Employee, each with an id and an
 * avatar.
 */
package com.weltania.newreviewsandroid.service.net.data;

import java.util.List;
import netlib.model.BaseModel;

/**
 * A page of popular companies.
 */
public class HotCompanyModel extends BaseModel {

    /**
     * A separate int from dataresult. Nothing here ties it to the list's size, so it can differ
     * from dataresult.size().
     */
    private int datacount;

    /**
     * Null until filled, so callers that iterate it need a null check.
     */
    private List<Item> dataresult;

    public int getDatacount() {
        return datacount;
    }

    public List<Item> getDataresult() {
        return dataresult;
    }

    /**
     * A popular company with some of its people.
     */
    public static class Item extends BaseModel {

        private String companyid;

        private String companyname;

        private String industry;

        private String location;

        private String firmscale;

        /**
         * 1 when the user follows the company.
         */
        private int collect;

        /**
         * Nothing in this class links this count to collect. Calling setCollect leaves it
         * unchanged.
         */
        private int collectcount;

        /**
         * Independent of employeeList. For example, it can read 50 while the list holds only 3
         * employees.
         */
        private int employeecount;

        /**
         * Null until filled. When present, each entry carries only a userid and a useravatar.
         */
        private List<Employee> employeeList;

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

        public int getCollect() {
            return collect;
        }

        /**
         * Only collect and collectcount are writable. A caller that toggles a follow and wants the
         * count to move with it calls both setters, for example collect from 0 to 1 and
         * collectcount from 12 to 13.
         */
        public void setCollect(int collect) {
            this.collect = collect;
        }

        public int getCollectcount() {
            return collectcount;
        }

        /**
         * Takes any int, with no check against negatives or against collect.
         */
        public void setCollectcount(int collectcount) {
            this.collectcount = collectcount;
        }

        public int getEmployeecount() {
            return employeecount;
        }

        public List<Employee> getEmployeeList() {
            return employeeList;
        }
    }

    /**
     * A person shown under a popular company.
     */
    public static class Employee extends BaseModel {

        /**
         * Together with useravatar, this is the only data an Employee carries, and both are
         * read-only.
         */
        private String userid;

        private String useravatar;

        public String getUserid() {
            return userid;
        }

        public String getUseravatar() {
            return useravatar;
        }
    }
}
