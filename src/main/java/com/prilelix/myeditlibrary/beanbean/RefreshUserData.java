/*
 * Holds a refreshed user profile: identity, counters, timestamps, flags, a notification count and
 * an account with an amount. Its shape overlaps UserData but adds bound_email and
 * notification_count and drops posts and meta.
 */
package com.prilelix.myeditlibrary.beanbean;

public class RefreshUserData extends BaseData {

    public int id;
    public String name;
    public String full_name;
    public String avatar;
    public String biography;
    public boolean bound_email;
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
    public int notification_count;
    public AccountBean account;

    public static class AccountBean {

        public int id;
        public String currency;
        public AmountBean amount;

        public static class AmountBean {

            /**
             * formatted and amount are ints here, unlike the string amounts in the order classes.
             */
            public int formatted;
            public String currency;
            public int amount;
        }
    }
}
