/*
 * Holds a type, a target id and target type, and callback and redirect URLs.
 */
package com.prilelix.myeditlibrary.beanbean;

public class MyRecData {

    public String type;
    public String target_id;
    public String target_type;
    public String callback_url;
    public String redirect_url;
}
