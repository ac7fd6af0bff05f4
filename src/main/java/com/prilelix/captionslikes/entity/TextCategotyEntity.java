/*
 * A read-only response holder for the caption categories, each a title with its list of caption
 * strings.
 */
package com.prilelix.captionslikes.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The caption categories: each has a title and its captions.
 */
public class TextCategotyEntity {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Only DataBean is Serializable, so a single category can be passed as a Serializable extra
     * while the outer holder cannot.
     */
    public static class DataBean implements Serializable {
        private String title;
        private List<String> details;

        public String getTitle() {
            return title;
        }

        public List<String> getDetails() {
            return details;
        }
    }
}
