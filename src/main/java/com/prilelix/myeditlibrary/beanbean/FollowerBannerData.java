/*
 * Holds a list of banner entries. Each entry has placement data, redirect and callback links, and
 * two nested records: a target product and an EventData event. All values are public fields with
 * no accessors or checks, and the list and nested records stay null until assigned.
 */
package com.prilelix.myeditlibrary.beanbean;

import java.util.List;

public class FollowerBannerData extends BaseData{


    public List<DataBean> data;

    public static class DataBean {

        public int id;
        public int client_id;
        public String name;
        public String type;
        public String description;
        public String image_url;
        public int target_id;
        public String position;
        public String target_type;
        public String redirect_url;
        public String created_at;
        public String updated_at;
        public Object deleted_at;
        public String callback_url;
        public TargetBean target;
        /**
         * Reuses EventData, so any change to that class also changes the shape of each banner
         * entry.
         */
        public EventData event;

        public static class TargetBean {

            /**
             * The target's id is a String, unlike the int id on the banner entry itself. Its price
             * is a nested currency, amount and formatted set of strings.
             */
            public String id;
            public String type;
            public String platform;
            public String title;
            public String description;
            public String image_url;
            public String purchase_channel;
            public String remark;
            public int category_id;
            public int sort;
            public int quantity;
            public String third_product_id;
            public int service_api_id;
            public String created_at;
            public String updated_at;
            public Object deleted_at;
            public String currency;
            public PriceBean price;
            public boolean on_sale;
            public int in_promotion;
            public String discount;
            public String price_undiscounted;
            public boolean best_seller;


            public static class PriceBean {

                public String currency;
                public String amount;
                public String formatted;


            }
        }
    }
}
