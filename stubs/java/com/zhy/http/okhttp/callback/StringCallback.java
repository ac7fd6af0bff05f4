// Stand-in for okhttputils (com.zhy.http.okhttp), written for this project. It is not the real
// library: it holds only the members this project's code calls, on top of the served OkHttp 2.
package com.zhy.http.okhttp.callback;

import com.squareup.okhttp.Request;

/**
 * Receives the answer of a RequestCall on the main thread: the body text of a 2xx answer, or an
 * error (no answer, a non-2xx answer, or a request that could not be built; request is null in
 * the last case).
 */
public abstract class StringCallback {
    public abstract void onError(Request request, Exception e);

    public abstract void onResponse(String response);
}
