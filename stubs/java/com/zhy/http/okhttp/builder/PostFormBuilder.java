// Stand-in for okhttputils (com.zhy.http.okhttp), written for this project. It is not the real
// library: it holds only the members this project's code calls, on top of the served OkHttp 2.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

/** Collects the URL, headers and form fields of a POST. A repeated name keeps the last value. */
public class PostFormBuilder {
    private String url;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> params = new LinkedHashMap<>();

    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostFormBuilder addHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public PostFormBuilder addParams(String name, String value) {
        params.put(name, value);
        return this;
    }

    public RequestCall build() {
        return new RequestCall(url, headers, params);
    }
}
