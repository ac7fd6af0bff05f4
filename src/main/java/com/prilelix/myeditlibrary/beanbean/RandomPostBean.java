/*
 * Holds one post record with boxed fields, so any value left unset reads null rather than 0 or
 * false. meta.coins carries a coin value as a String that needs parsing before arithmetic.
 */
package com.prilelix.myeditlibrary.beanbean;

public class RandomPostBean {

    public Integer id;
    public String post_id;
    public String fid;
    public String type;
    public String short_code;
    public Integer comments_count;
    public Integer likes_count;
    public Integer video_views;
    public String taken_at;
    public String image_thumbnail_url;
    public String image_thumbnail_url_hd;
    public String created_at;
    public String updated_at;
    public Object deleted_at;
    public String link;
    public String image_s3;
    public Integer user_id;
    public Boolean is_private;
    public Integer followed_count;
    public MetaDTO meta;

    public static class MetaDTO {
        public String coins;
    }
}
