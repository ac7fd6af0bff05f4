/*
 * Each getRetrofit call builds a fresh OkHttpClient and Retrofit with 30-second connect and read
 * timeouts. The client's interceptor calls token() on every request, so a login or logout changes
 * the header of the very next request without rebuilding anything. The no-argument form uses a
 * Gson converter; the other form takes any converter factory.
 */
package com.prilelix.myeditlibrary.apiapi;

import com.prilelix.myeditlibrary.httpbase.UserTokenManager;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit of the library's API: base URLHelper.getNetURL(), Rx calls, and each
 * request sent with "Authorization: Bearer" and the user's token, or the app token when logged out.
 */
public class RetrofitGongchang {

    public static Retrofit getRetrofit() {
        return getRetrofit(GsonConverterFactory.create());
    }

    public static Retrofit getRetrofit(Converter.Factory factory) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request.Builder request = chain.request().newBuilder();
                        String token = token();
                        // With neither token set, the request goes out with no Authorization
                        // header.
                        if (!token.isEmpty()) {
                            // header() replaces any Authorization the request already carries
                            // instead of adding a second one.
                            request.header("Authorization", "Bearer " + token);
                        }
                        return chain.proceed(request.build());
                    }
                })
                .build();
        return new Retrofit.Builder()
                .baseUrl(URLHelper.getNetURL())
                .client(client)
                .addConverterFactory(factory)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    private static String token() {
        UserTokenManager manager = UserTokenManager.getInstance();
        // A missing token manager means no header, not a failure.
        if (manager == null) {
            return "";
        }
        String token = manager.getTokenAccess();
        if (token == null || token.isEmpty()) {
            // Example: with the user token empty and an app token set, the request carries the app
            // token.
            token = manager.getTokenAccessApp();
        }
        return token == null ? "" : token;
    }
}
