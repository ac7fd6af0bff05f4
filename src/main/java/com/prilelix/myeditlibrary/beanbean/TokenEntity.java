package com.prilelix.myeditlibrary.beanbean;

/** The captions app's client token (oauth/token with client_credentials). */
public class TokenEntity {
    private String token_type;
    private int expires_in;
    private String access_token;

    public String getToken_type() {
        return token_type;
    }

    public int getExpires_in() {
        return expires_in;
    }

    public String getAccess_token() {
        return access_token;
    }
}
