/*
 * A two-outcome callback; MyHttpUtils uses it with T as String and calls it on the main thread.
 */
package com.prilelix.captionslikes.h;

import com.squareup.okhttp.Request;

/** Told the outcome of one HTTP call: the response (as T) or the error. */
public interface ResultCallback<T> {
    void onError(Request request, Exception e);

    void onResponse(T response);
}
