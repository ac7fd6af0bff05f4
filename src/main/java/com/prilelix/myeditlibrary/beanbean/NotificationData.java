/*
 * Holds one page of notifications. Each DataBeanX entry carries identifiers, timestamps, read
 * state and a DataBean with a title, alert text and extras naming a target and URLs, while
 * meta.pagination holds the page counts.
 */
package com.prilelix.myeditlibrary.beanbean;

import java.util.List;

public class NotificationData extends BaseData {

    public List<DataBeanX> data;
    public MetaBean meta;

    public static class DataBeanX {

        public String id;
        public String type;
        public String notifiable_type;
        public int notifiable_id;
        /**
         * read_at is Object, so it may be null or a value of any type, and a null check must come
         * before any cast.
         */
        public Object read_at;
        public String created_at;
        public String updated_at;
        public DataBean data;

        public static class DataBean {

            public String title;
            public String alert;
            public ExtrasBean extras;

            public static class ExtrasBean {

                public String redirect_url;
                public String callback_url;
                public String type;
                public String target_id;
                public String target_type;
            }
        }
    }

    public static class MetaBean {

        public PaginationBean pagination;

        public static class PaginationBean {

            public int total;
            public int count;
            public int per_page;
            public int current_page;
            public int total_pages;
            public Object links;

        }
    }
}
