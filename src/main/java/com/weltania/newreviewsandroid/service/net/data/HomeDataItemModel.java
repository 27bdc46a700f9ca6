/*
 * Holds a named, typed group of entries, each with user, company, position and post data plus a
 * list of images. It implements Serializable directly instead of extending BaseModel. Item and
 * Image are inner, non-static classes, so each Item needs an enclosing HomeDataItemModel and each
 * Image needs an enclosing Item.
 */
package com.weltania.newreviewsandroid.service.net.data;

import java.io.Serializable;
import java.util.List;

public class HomeDataItemModel implements Serializable {


    private String name;
    private int type;

    /**
     * Package-private with no accessor here, so it can only be read or set from the same package.
     */
    List<Item> list;

    /**
     * Because this class is not static, serializing an Item also writes out its enclosing
     * HomeDataItemModel, which is why that class must be Serializable too.
     */
    public class Item implements Serializable {
        private String type;

        private String userid;

        private String useravatar;

        private String nickname;

        private String userstatus;

        private String companyname;

        private String showid;

        private String showpostfix;

        private String showtitle;

        private String latitude;

        private String longitude;

        private String likecount;

        private String commitcount;

        private String publishtime;

        private String authentication;

        private String liked;

        private String position;


        /**
         * An int, while the Item's own type field is a String.
         */
        private int showtype;

        private List<Image> showimagelist;

        /**
         * Only this nested level defines accessors, and it exposes just one image string.
         */
        public class Image implements Serializable {
            private String image;

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

        }

    }
}
