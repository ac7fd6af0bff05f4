/*
 * Holds one page of orders. Each DataBean has order identifiers, an amount, statuses, timestamps,
 * a product and a reduced service log, and meta.pagination holds the counts. Similar fields have
 * different types than in OrderDetailData: id is a String, post_id and payment_channel are Object,
 * and every ServiceLogBean field is a String. Values moving between the two classes therefore need
 * conversion.
 */
package com.prilelix.myeditlibrary.beanbean;

import java.util.List;

public class OrderListData extends BaseData {

    public List<DataBean> data;
    public MetaBean meta;

    public static class DataBean {

        /**
         * id is a String here but an int in OrderDetailData. Comparing the two needs parsing, and
         * Integer.parseInt throws NumberFormatException on a non-numeric id.
         */
        public String id;
        public int user_id;
        public int client_id;
        public int product_id;
        public String sn;
        public Object post_id;
        public Object payment_channel;
        public AmountBean amount;
        public String currency;
        public String type;
        public String status;
        public String status_description;
        public String purchase_channel;
        public String created_at;
        public String updated_at;
        public String refunded_at;
        public String purchased_at;
        public int product_quantity;
        public ProductBean product;
        public ServiceLogBean service_log;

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
            public int in_promotion;
            public boolean is_subscription;
            public int quantity;
            public int service_api_id;
            public String third_product_id;
            public int sort;
            public int category_id;
            public String purchase_channel;
            public String image_url;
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

        /**
         * Every counter is a String, so a progress figure needs parsing first. For example,
         * add_finish_count "250" of add_count "1000" gives 250 / 1000, which is 25 percent.
         */
        public static class ServiceLogBean {

            public String id;
            public String order_id;
            public String user_id;
            public String add_count;
            public String add_finish_count;
            public String status;
            public String add_count_before;
        }
    }

    public static class MetaBean {

        public PaginationBean pagination;

        /**
         * total_pages and current_page are plain ints that read 0 when never set.
         */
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
