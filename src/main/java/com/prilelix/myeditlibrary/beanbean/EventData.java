/*
 * Plain record for an event, with ids, texts, image and icon links, a delay time and a per-user
 * participation count. Unlike the other records here, it does not extend BaseData.
 */
package com.prilelix.myeditlibrary.beanbean;

public class EventData {

    public String id;
    public int client_id;
    public String name;
    public String description;
    public String type;
    public String image_url;
    public String icon_url;
    public int extra_id;
    public String redirect_url;
    public int delay_time;
    public int participate_times_per_user;
    public String created_at;
    public String updated_at;
    public Object deleted_at;

}
