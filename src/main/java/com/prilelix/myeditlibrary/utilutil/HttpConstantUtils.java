package com.prilelix.myeditlibrary.utilutil;

/**
 * Where both halves of the app find the backend: its base URL, the app's client credentials and
 * the captions half's endpoints. The backend is the stand-in in stubs/server (ApiServer), which
 * serves every url* below and knows these credentials.
 */
public class HttpConstantUtils {

    /**
     * The backend's root, with a trailing slash. URLHelper joins the library's relative paths to
     * it. The system property "prilelix.baseUrl" (read once, when this class loads) can point the
     * app at another port, for example a stand-in a test started on a free port.
     */
    public static final String baseUrl = System.getProperty("prilelix.baseUrl", "http://localhost:8080/");

    /** The app's client credentials, sent as client_id and client_secret. */
    public static final String appID = "1";
    public static final String appscert = "captions-stand-in-secret";

    // Full URLs for the captions half, built from baseUrl.

    /** POST grant_type=client_credentials, client_id, client_secret, scope: the client token. */
    public static final String urlStarPage = baseUrl + "api/authorizations";
    /** GET, with the app's version code appended: the app info. */
    public static final String urlInfo = baseUrl + "api/versions/";
    /** GET type=pictures&category_id=N[&user_id], type=captions or type=diamonds. */
    public static final String urlCategory = baseUrl + "api/goods";
    /** POST name, password. */
    public static final String urlLogin = baseUrl + "api/photo/login";
    /** POST name, password. */
    public static final String urlRegister = baseUrl + "api/photo/register";
    /** POST to this + user id + "/goods/" + picture id: buys the picture for 15 coins. */
    public static final String urlOpenImage = baseUrl + "api/photo/users/";
    /**
     * Read only by StoreFragment.addCoins, which nothing calls, so the stand-in does not serve it.
     */
    public static final String urlAdd = baseUrl + "api/photo/diamonds/";
}
