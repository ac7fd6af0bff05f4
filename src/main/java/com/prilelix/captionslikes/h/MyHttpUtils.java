/*
 * Sends GET and form POST requests through one shared OkHttp client and delivers the answer body
 * as a String. Both public methods build a request and pass it to call. call adds a bearer token
 * if Suppt holds one, enqueues the request on OkHttp's threads, and routes every outcome through
 * mainHandler so callbacks can touch views. Each request ends in a call to onResponse or to
 * onError.
 */
package com.prilelix.captionslikes.h;

import android.os.Handler;
import android.os.Looper;

import com.prilelix.myeditlibrary.Suppt;
import com.prilelix.myeditlibrary.beanbean.TokenEntity;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.Map;

/**
 * The captions half's HTTP client (OkHttp 2). Every call carries the client token Suppt keeps and
 * reports on the main thread; an answer other than 2xx goes to onError.
 */
public class MyHttpUtils {
    /**
     * Created lazily by getInstance; the synchronized method keeps two threads from making two
     * clients.
     */
    private static MyHttpUtils instance;
    /**
     * One client for all calls, so connections and threads are shared.
     */
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper, so every callback runs on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized MyHttpUtils getInstance() {
        if (instance == null) instance = new MyHttpUtils();
        return instance;
    }

    /** GET with params as the query. */
    public void getAsyn(String url, Map<String, String> params, ResultCallback<String> callback) {
        HttpUrl.Builder builder = HttpUrl.parse(url).newBuilder();
        // Each entry becomes one query parameter, encoded by HttpUrl; for example, q mapped to "a
        // b" becomes ?q=a%20b.
        for (Map.Entry<String, String> e : params.entrySet()) builder.addQueryParameter(e.getKey(), e.getValue());
        call(new Request.Builder().url(builder.build()), callback);
    }

    /** POST with params as a form. */
    public void postByMap(String url, Map<String, String> params, ResultCallback<String> callback) {
        FormEncodingBuilder form = new FormEncodingBuilder();
        // A null value is sent as an empty field instead of being passed to the builder.
        for (Map.Entry<String, String> e : params.entrySet()) form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        call(new Request.Builder().url(url).post(form.build()), callback);
    }

    private void call(Request.Builder builder, final ResultCallback<String> callback) {
        // Read on every call, so a token saved later applies to the next request; with no token
        // the request goes out without an Authorization header.
        TokenEntity token = Suppt.getInstance().getToken();
        if (token != null && token.getAccess_token() != null) {
            builder.header("Authorization", "Bearer " + token.getAccess_token());
        }
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                error(callback, request, e);
            }

            @Override
            public void onResponse(Response response) {
                try {
                    // Read before the status check, so a failing answer's text ends up in the
                    // error message, for example "HTTP 404: " followed by the body; the read
                    // happens here, off the main thread.
                    final String body = response.body().string();
                    if (!response.isSuccessful()) {
                        error(callback, response.request(), new IOException("HTTP " + response.code() + ": " + body));
                        return;
                    }
                    // Posted to the main thread; body is final so the Runnable can capture it.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(body);
                        }
                    });
                } catch (IOException e) {
                    error(callback, response.request(), e);
                }
            }
        });
    }

    /**
     * Shared by network failures, non-2xx answers and body read errors, and always reports on the
     * main thread.
     */
    private void error(final ResultCallback<String> callback, final Request request, final Exception e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, e);
            }
        });
    }
}
