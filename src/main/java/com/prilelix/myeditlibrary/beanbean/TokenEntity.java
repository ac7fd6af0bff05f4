/*
 * Gson sets the private access_token by reflection, and nothing else here can set it.
 */
package com.prilelix.myeditlibrary.beanbean;

/** The captions app's client token (oauth/token with client_credentials). */
public class TokenEntity {
    private String access_token;

    public String getAccess_token() {
        return access_token;
    }
}
