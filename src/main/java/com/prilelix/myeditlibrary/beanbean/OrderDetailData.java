/*
 * Holds a single order in public fields: identifiers, status strings, the paid amount, channels
 * and timestamps, plus the ordered product, its service log with per-step sub-logs, and the linked
 * post. Money values are strings inside AmountBean and PriceBean, so arithmetic needs parsing
 * first. ProductBean borrows its drip-feed options type from HomeProductsData.
 */
package com.prilelix.myeditlibrary.beanbean;

import java.util.List;

public class OrderDetailData extends BaseData {

    public int id;
    public int user_id;
    public int client_id;
    public int product_id;
    public int product_quantity;
    public int post_id;
    public String sn;
    public String type;
    public String status;
    public String status_description;
    /**
     * amount keeps formatted, currency and amount as strings. The order also has its own currency
     * field, stored separately from amount.currency.
     */
    public AmountBean amount;
    public String currency;
    public String purchase_channel;
    public String payment_channel;
    public String created_at;
    public String updated_at;
    public String refunded_at;
    public String purchased_at;
    public ProductBean product;
    public ServiceLogBean service_log;
    public PostBean post;

    public static class AmountBean {

        public String formatted;
        public String currency;
        public String amount;
    }

    public static class ProductBean {

        public int id;
        public String title;
        public String description;
        public String platform;
        public String type;
        public String remark;
        public PriceBean price;
        public String currency;
        public String price_undiscounted;
        public boolean on_sale;
        public String discount;
        public boolean best_seller;
        /**
         * in_promotion is an int, while on_sale, best_seller and is_subscription are booleans, so
         * in_promotion is compared by value rather than read as a flag.
         */
        public int in_promotion;
        public boolean is_subscription;
        public int quantity;
        public int service_api_id;
        public String third_product_id;
        public int sort;
        public int category_id;
        public String purchase_channel;
        public String image_url;
        /**
         * drip_feed_options is typed HomeProductsData.DataBean.DripFeedOptionsBean, so changing
         * that class changes this field's shape too.
         */
        public HomeProductsData.DataBean.DripFeedOptionsBean drip_feed_options;
        public Object deleted_at;
        public String created_at;
        public String updated_at;

        public static class PriceBean {

            public String formatted;
            public String currency;
            public String amount;
        }
    }

    public static class ServiceLogBean {

        public int id;
        public int order_id;
        public int user_id;
        public int add_count;
        public int add_finish_count;
        public String status;
        public int add_count_before;
        public boolean is_subscription;
        /**
         * sub_logs wraps its list in data, so entries are reached through
         * service_log.sub_logs.data, with a null check at each level.
         */
        public SubLogsBean sub_logs;

        public static class SubLogsBean {

            public List<DataBean> data;

            public static class DataBean {
                public int user_id;
                public int order_id;
                public int id;
                public int add_count;
                public int add_finish_count;
                public String status;
                /**
                 * add_count_before is Object here, while the enclosing ServiceLogBean stores it as
                 * int, so a sub-log value needs a type check before numeric use.
                 */
                public Object add_count_before;
                public boolean is_subscription;
                public String created_at;
                /**
                 * parent_log_id holds a log id, and nothing here checks that it matches the
                 * enclosing service_log.id.
                 */
                public int parent_log_id;


            }
        }
    }

    public static class PostBean {
        public int id;
        public int user_id;
        public String post_id;
        public String fid;
        public String type;
        public String short_code;
        public int comments_count;
        public int likes_count;
        public int video_views;
        public String taken_at;
        public String image_thumbnail_url;
        public String image_thumbnail_url_hd;
        public String created_at;
        public String updated_at;
        public String link;
    }
}
