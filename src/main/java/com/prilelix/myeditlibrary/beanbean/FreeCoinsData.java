/*
 * Holds a list of coin offers. Each entry has a fixed flag, amount bounds kept as strings, links
 * and an optional EventData.
 */
package com.prilelix.myeditlibrary.beanbean;

import java.util.List;

public class FreeCoinsData extends BaseData{


    public List<DataBean> data;

    public static class DataBean {

        public String id;
        public String name;
        public String icon_url;
        public String amount;
        public String amount_min;
        public String amount_max;
        public String currency;
        public boolean fixed;
        public String image_url;
        public String description;
        public String type;
        public String redirect_url;
        public EventData event;

    }
}
