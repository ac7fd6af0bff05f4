/*
 * Holds one user profile record: counts, flags, timestamps and nested objects for a page of posts,
 * paging state and an account balance. Every field is public, so callers read and write them
 * directly. Only MetaBean adds getters and setters, and they just mirror its two public fields.
 */
package com.prilelix.myeditlibrary.beanbean;

import java.util.List;

public class UserInfoData extends BaseData {

    public int id;
    public String fid;
    public int followers_count;
    public int followings_count;
    public int notification_count;
    public String name;
    public String full_name;
    public String last_actived_at;
    public String last_logged_at;
    public boolean is_verified;
    public boolean is_private;
    public String avatar;
    public String biography;//个人描述
    public int media_count;//post的数量
    public String created_at;
    public String updated_at;
    public boolean name_has_changed;
    public boolean bound_email;
    /**
     * Wraps the post list in its own object instead of holding a List directly, so callers reach
     * the entries through posts.data.
     */
    public PostsBean posts;
    /**
     * Paging state for the posts. When has_next_page is true, next_page_url names the next page to
     * request.
     */
    public MetaBean meta;
    public AccountBean account;

    public static class MetaBean {

        public boolean has_next_page;
        public String next_page_url;

        /**
         * Keeps the raw field name after the is prefix, so the accessor name carries the
         * underscore.
         */
        public boolean isHas_next_page() {
            return has_next_page;
        }

        public void setHas_next_page(boolean has_next_page) {
            this.has_next_page = has_next_page;
        }

        public String getNext_page_url() {
            return next_page_url;
        }

        public void setNext_page_url(String next_page_url) {
            this.next_page_url = next_page_url;
        }
    }

    public static class PostsBean {

        public List<DataBean> data;

        /**
         * One post entry. It has the same fields as UserPostData except the selected flag.
         */
        public static class DataBean {

            public int id;
            public String post_id;
            public String short_code;
            public String fid;
            public int user_id;
            public int likes_count;
            public int comments_count;
            public String link;
            public String image_thumbnail_url;
            public String image_thumbnail_url_hd;
            public String taken_at;
            public String type;
            public int video_views;
            public String created_at;
            public String updated_at;
        }
    }

    public static class AccountBean {

        public AmountBean amount;
        public String currency;
        public int id;

        public static class AmountBean {

            /**
             * Typed as int here while amount and currency are strings, so they are not parsed from
             * each other.
             */
            public int formatted;
            public String amount;
            public String currency;
        }
    }
}
