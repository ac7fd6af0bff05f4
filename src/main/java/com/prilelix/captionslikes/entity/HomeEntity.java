/*
 * A read-only response holder: a status code plus a list of picture entries, each with an id, two
 * image URLs and a purchase flag.
 */
package com.prilelix.captionslikes.entity;

import java.util.List;

/** A picture category's pictures. */
public class HomeEntity {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One picture of the category. purchased_by_this_user is false unless the answer sets it,
     * since a Java boolean defaults to false.
     */
    public static class DataBean {
        private String id;
        private String image_url;
        private String icon_url;
        private boolean purchased_by_this_user;

        public String getId() {
            return id;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getIcon_url() {
            return icon_url;
        }

        public boolean isPurchased_by_this_user() {
            return purchased_by_this_user;
        }
    }
}
