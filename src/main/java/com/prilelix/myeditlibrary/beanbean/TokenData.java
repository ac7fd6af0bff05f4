/*
 * Holds an access token, a refresh token, their type and expires_in.
 */
package com.prilelix.myeditlibrary.beanbean;

public class TokenData extends BaseData {

    public String token_type;
    public int expires_in;
    public String access_token;
    public String refresh_token;
}
