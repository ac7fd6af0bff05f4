/*
 * Hands out Retrofit service implementations from one shared factory object, creating an
 * interface's implementation on first request and caching it by class name so later requests for
 * that interface reuse it.
 */
package com.prilelix.myeditlibrary.apiapi;

import java.util.HashMap;

import retrofit2.Converter;

public class ManagerGongChang {

    /**
     * Created lazily by getFactory, which checks for null again inside the class lock before
     * creating it.
     */
    private static ManagerGongChang factory;
    /**
     * Keyed by Class.getName() and shared by both getManager overloads.
     */
    private static HashMap<String, Object> serviceMap = new HashMap<>();

    public static ManagerGongChang getFactory() {
        if (factory == null) {
            synchronized (ManagerGongChang.class) {
                if (factory == null) {
                    factory = new ManagerGongChang();
                }
            }
        }
        return factory;
    }

    @SuppressWarnings("unchecked")
    public <T> T getManager(Class<T> tClass) {
        T manager;
        if ((manager = (T) serviceMap.get(tClass.getName())) == null) {
            serviceMap.put(tClass.getName(), manager = RetrofitGongchang.getRetrofit().create(tClass));
        }
        return manager;
    }

    @SuppressWarnings("unchecked")
    public <T> T getManager(Class<T> tClass, Converter.Factory factory) {
        T manager;
        // The converter factory only matters on first creation: if the class is already cached by
        // either overload, the stored instance is returned and factory is ignored.
        if ((manager = (T) serviceMap.get(tClass.getName())) == null) {
            serviceMap.put(tClass.getName(), manager = RetrofitGongchang.getRetrofit(factory).create(tClass));
        }
        return manager;
    }
}
