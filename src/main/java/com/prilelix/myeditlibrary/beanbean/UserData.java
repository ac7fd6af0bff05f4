/*
 * Holds a user profile with counters, flags and an account amount, plus a first page of posts.
 * meta.has_next_page and meta.next_page_url tell whether more posts exist and where to fetch them.
 */
package com.prilelix.myeditlibrary.beanbean;

import java.util.List;

public class UserData extends BaseData {

    public int id;
    public String name;
    public String full_name;
    public String avatar;
    public String biography;
    public String fid;
    public int followers_count;
    public int followings_count;
    public int media_count;
    public String last_logged_at;
    public String last_actived_at;
    public String created_at;
    public String updated_at;
    public boolean name_has_changed;
    public boolean is_verified;
    public boolean is_private;
    public AccountBean account;
    public PostsBean posts;
    public MetaBean meta;

    public static class AccountBean {

        public int id;
        public String currency;
        public Amount amount;

        /**
         * Amount is a separate class from RefreshUserData.AccountBean.AmountBean despite having
         * the same fields, so values must be copied field by field.
         */
        public static class Amount {
            public int formatted;
            public String currency;
            public int amount;
        }
    }

    public static class PostsBean {

        public List<UserPostData> data;
    }

    public static class MetaBean {

        public boolean has_next_page;
        public String next_page_url;


    }
}
