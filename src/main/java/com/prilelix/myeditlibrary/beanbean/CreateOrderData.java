/*
 * Data holder for an order result: ids, status text, timestamps, the charged amount and the
 * product ordered, all as public fields with no accessors or logic. Money values, both the amount
 * and the product price, are strings split into currency, amount and formatted, so any arithmetic
 * needs the caller to parse them. ProductBean mirrors a product listing, including its sale and
 * promotion fields.
 */
package com.prilelix.myeditlibrary.beanbean;

public class CreateOrderData extends BaseData{


    /**
     * id and sn are strings, while user_id, client_id and product_id are ints that read 0 when
     * unset.
     */
    public String id;
    public String sn;
    public int user_id;
    public int client_id;
    public int product_id;
    public String type;
    public String purchase_channel;
    public String currency;
    public AmountBean amount;
    public int product_quantity;
    public String status;
    public String status_description;
    /**
     * payment_channel and post_id are Object, so each keeps whatever runtime type was assigned and
     * needs a check before use.
     */
    public Object payment_channel;
    public Object post_id;
    public String purchased_at;
    public String refunded_at;
    public String created_at;
    public String updated_at;


    public ProductBean product;

    public static class ProductBean {
        public int id;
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

    public static class AmountBean {
        public String currency;
        public String amount;
        public String formatted;
    }
}
