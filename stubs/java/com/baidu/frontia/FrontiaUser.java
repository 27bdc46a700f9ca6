// Stands in for Baidu Frontia's FrontiaUser (a signed-in social account): a small local
// replacement.
package com.baidu.frontia;

public class FrontiaUser extends FrontiaAccount {

    private final String accessToken;

    public FrontiaUser(String id, String name, String accessToken) {
        super(id, name);
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /** Profile of a signed-in user. Fields the local replacement cannot know are empty. */
    public static class FrontiaUserDetail {

        private final String id;
        private final String name;

        public FrontiaUserDetail(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getHeadUrl() {
            return "";
        }

        public String getBirthday() {
            return "";
        }

        public String getCity() {
            return "";
        }

        public String getProvince() {
            return "";
        }

        public String getSex() {
            return "";
        }
    }
}
