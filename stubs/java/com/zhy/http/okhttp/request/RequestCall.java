// Stand-in for okhttputils (com.zhy.http.okhttp), written for this project. It is not the real
// library: it holds only the members this project's code calls, on top of the served OkHttp 2.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A built POST, ready to send. execute hands it to OkHttp, which runs it on its own thread; the
 * callback is then called on the main thread.
 */
public class RequestCall {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final String url;
    private final Map<String, String> headers;
    private final Map<String, String> params;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public RequestCall(String url, Map<String, String> headers, Map<String, String> params) {
        this.url = url;
        this.headers = new LinkedHashMap<>(headers);
        this.params = new LinkedHashMap<>(params);
    }

    public void execute(final StringCallback callback) {
        final Request request;
        try {
            request = buildRequest();
        } catch (RuntimeException e) {
            // A bad URL or a null header or field value: OkHttp refuses to build the request.
            postError(callback, null, e);
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request failed, IOException e) {
                postError(callback, failed, e);
            }

            @Override
            public void onResponse(Response response) {
                try {
                    if (!response.isSuccessful()) {
                        response.body().close();
                        postError(callback, request, new IOException(
                                "HTTP " + response.code() + " " + response.message() + " for " + url));
                        return;
                    }
                    final String body = response.body().string();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(body);
                        }
                    });
                } catch (IOException e) {
                    postError(callback, request, e);
                }
            }
        });
    }

    private Request buildRequest() {
        FormEncodingBuilder form = new FormEncodingBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.add(param.getKey(), param.getValue());
        }
        Request.Builder builder = new Request.Builder().url(url);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        return builder.post(form.build()).build();
    }

    private void postError(final StringCallback callback, final Request request, final Exception e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, e);
            }
        });
    }
}
