/*
 * Holds a list of products, each with descriptive text, a string-based price, sale and promotion
 * flags and optional drip feed settings. Everything is a public field, and no logic runs here.
 */
package com.prilelix.myeditlibrary.beanbean;

import java.util.List;

public class HomeProductsData extends BaseData{


    public List<DataBean> data;

    public static class DataBean {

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
        /**
         * quantity is a String here, while the product records in the order and banner data use an
         * int.
         */
        public String quantity;
        public String third_product_id;
        public String currency;
        public PriceBean price;
        public boolean best_seller;
        public boolean on_sale;
        public int in_promotion;
        public String discount;
        public String price_undiscounted;
        public String third_product_id_computed;
        public String apple_store_id;
        public DripFeedOptionsBean drip_feed_options;
        public String created_at;
        public String updated_at;
        public static class PriceBean {

            public String currency;
            public String amount;
            public String formatted;
        }

        public static class DripFeedOptionsBean {

            /**
             * Every drip feed value, counts included, is a String, so numeric use needs the caller
             * to parse it; drip_feed_options stays null when unset.
             */
            public String period;
            public String runs;
            public String interval;
            public String quantity_per_run;
            public String quantity_total;
            public String quantity_per_day;

        }
    }
}
