// Stand-in for okhttputils (com.zhy.http.okhttp), written for this project. It is not the real
// library: it holds only the members this project's code calls, on top of the served OkHttp 2.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.PostFormBuilder;

/** Entry point: OkHttpUtils.post().url(..).addHeader(..).addParams(..).build().execute(callback). */
public class OkHttpUtils {
    private OkHttpUtils() {
    }

    /** Starts a form-encoded POST. */
    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }
}
