/*
 * A single post record with the fields of UserInfoData.PostsBean.DataBean plus a selected flag. It
 * implements Serializable, so it can be passed whole through Java serialization.
 */
package com.prilelix.myeditlibrary.beanbean;

import java.io.Serializable;

public class UserPostData implements Serializable {
    public int id;
    public String post_id;
    public String short_code;
    public String fid;
    public int user_id;
    public int likes_count;
    public int comments_count;
    public String link;
    public String image_thumbnail_url;
    public String image_thumbnail_url_hd;
    public String taken_at;
    public String type;
    public int video_views;
    public String created_at;
    public String updated_at;
    /**
     * A selection state kept with the post data.
     */
    public boolean selected;
}
