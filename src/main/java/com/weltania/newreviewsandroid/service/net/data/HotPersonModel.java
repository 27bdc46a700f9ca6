/*
 * Holds a page of popular people: a count plus a list of Item. Each Item carries identity,
 * company, position, an authentication int, a follow flag and a follower count. Only the follow
 * flag and the follower count can be written.
 */
package com.weltania.newreviewsandroid.service.net.data;

import java.util.List;
import netlib.model.BaseModel;

/**
 * A page of popular people.
 */
public class HotPersonModel extends BaseModel {

    /**
     * A separate int from dataResult, not derived from the list's size.
     */
    private int datacount;

    /**
     * Null until filled, so iterate only after a null check.
     */
    private List<Item> dataResult;

    public int getDatacount() {
        return datacount;
    }

    public List<Item> getDataResult() {
        return dataResult;
    }

    /**
     * A popular person.
     */
    public static class Item extends BaseModel {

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
         * Kept apart from focused. Nothing here changes it when the flag changes.
         */
        private int focusedcount;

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
         * Does not touch focusedcount. For a follow, a caller that wants to show 20 becoming 21
         * also calls setFocusedcount.
         */
        public void setFocused(int focused) {
            this.focused = focused;
        }

        public int getFocusedcount() {
            return focusedcount;
        }

        /**
         * Takes any int, with no lower bound, so repeated decrements can go below zero.
         */
        public void setFocusedcount(int focusedcount) {
            this.focusedcount = focusedcount;
        }
    }
}
