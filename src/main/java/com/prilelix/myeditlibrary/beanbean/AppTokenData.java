/*
 * Holds an access token, its type and an expires_in count as public fields.
 */
package com.prilelix.myeditlibrary.beanbean;

public class AppTokenData extends BaseData{



    public String access_token;
    public String token_type;
    public int expires_in;

}
