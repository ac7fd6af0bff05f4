/*
 * Holds the choice of base address and the endpoint paths that HttpService annotations resolve
 * against the Retrofit base URL; getNetURL picks the address, and two constants are absolute URLs
 * built by concatenation.
 */
package com.prilelix.myeditlibrary.apiapi;

import com.prilelix.myeditlibrary.utilutil.HttpConstantUtils;

public class URLHelper {
    /**
     * Read by getNetURL: true selects INNER_URL, false selects HttpConstantUtils.baseUrl.
     */
    public static boolean DEBUG = false;
    public static final String INNER_URL = "http://api.example/";

    public static String getNetURL() {
        if (DEBUG) {
            return INNER_URL;
        } else {
            return HttpConstantUtils.baseUrl;
        }
    }

    /**
     * Plain literal constants like this are compile-time constants, which is what lets HttpService
     * use them as annotation values.
     */
    public static final String URL_CREATE_ORDER = "api/orders";

    public static final String URL_USER = "api/users?include=posts,account";

    /**
     * Built once at class initialization, when DEBUG still holds its false initializer (writing
     * DEBUG from outside initializes the class first). It therefore takes whatever
     * HttpConstantUtils.baseUrl holds at that moment plus api/orders/, and being non-constant it
     * cannot appear in an annotation.
     */
    public static final String URL_COINS_PAY = getNetURL() + "api/orders/";

    public static final String URL_USER_TOKEN = "api/authorizations";

    public static final String URL_APP_TOKEN = "api/authorizations";

    public static final String URL_ORDER_LIST = "api/orders";

    public static final String URL_VERSION = "api/versions/{version}";

    public static final String URL_LOGOUT = "api/authorizations/current";

    public static final String URL_POSTLIST = "api/posts?type=";

    public static final String URL_USER_POST = "api/posts";

    public static final String URL_FEED_BACK = "api/feedback";

    public static final String URL_REWARD = "api/events/rewards";

    public static final String URL_NOTIFICATION = "api/notifications/clients";

    public static final String URL_POST_PAY = "api/payments/google-pay/notifications";
    /**
     * 绑定邮箱
     **/
    public static final String URL_BOUND_EMAIL = "api/user/emails";

    public static final String URL_BOUND_EMAIL_EVENT = "api/events/bind-email";

    public static final String URL_GET_CHECKIN = "api/events/daily-check-in";

    public static final String URL_REFRESH_USER = "api/user?include=account,posts,posts";

    public static final String URL_MESSAGE = "api/notifications";

    public static final String URL_MESSAGE_DETAIL = "api/notifications/{messageId}";


    public static final String URL_PRODUCT = "api/products";

    public static final String URL_VERSION_LAST = "api/versions/latest?include=client";

    public static final String URL_ADS = "api/ads";

    public static final String URL_WATCH_ADS = "api/events/watch-ads";

    /**
     * Reads HttpConstantUtils.baseUrl directly, so unlike getNetURL it ignores DEBUG.
     */
    public static final String URL_VER_PAY = HttpConstantUtils.baseUrl + "api/payments/google-pay/notifications";

    public static final String URL_EXCHANGE_LIKE = "api/events/like-posts";

    public static final String URL_POSTGOOGLEPLAY = "api/payments/google-pay/notifications";

    public static final String URL_POST_RATE = "api/events/rate-this-app";

    public static final String URL_POST_RANDOM = "api/posts/random";

    public static final String URL_INSTAL_APP = "api/events/{id}/download-apps";

}
