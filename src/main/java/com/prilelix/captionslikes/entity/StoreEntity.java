/*
 * A read-only response holder: a status code and the store's coin packages, each with a price
 * string, a coin quantity and a third_product_id.
 */
package com.prilelix.captionslikes.entity;

import java.util.List;

/** The coin packages of the store. */
public class StoreEntity {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * price stays a String, so it is shown as given and never computed with here.
     */
    public static class DataBean {
        private String price;
        private int quantity;
        private String third_product_id;

        public String getPrice() {
            return price;
        }

        public int getQuantity() {
            return quantity;
        }

        public String getThird_product_id() {
            return third_product_id;
        }
    }
}
