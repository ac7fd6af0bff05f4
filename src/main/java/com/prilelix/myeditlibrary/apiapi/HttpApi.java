/*
 * Puts every server call of the library behind one shared object. Each method passes its arguments
 * unchanged to the HttpService from ManagerGongChang and returns that call's Observable. Nothing
 * is sent until a caller subscribes, and the caller chooses the threads, as PresenterHome does
 * with Schedulers.io() and the main thread.
 */
package com.prilelix.myeditlibrary.apiapi;

import android.content.Context;

import com.prilelix.myeditlibrary.beanbean.AppInfoData;
import com.prilelix.myeditlibrary.beanbean.BaseData;
import com.prilelix.myeditlibrary.beanbean.CheckInData;
import com.prilelix.myeditlibrary.beanbean.CreateOrderData;
import com.prilelix.myeditlibrary.beanbean.FollowerBannerData;
import com.prilelix.myeditlibrary.beanbean.FreeCoinsData;
import com.prilelix.myeditlibrary.beanbean.HomeProductsData;
import com.prilelix.myeditlibrary.beanbean.MorePostsData;
import com.prilelix.myeditlibrary.beanbean.NotificationData;
import com.prilelix.myeditlibrary.beanbean.OrderListData;
import com.prilelix.myeditlibrary.beanbean.RandomPostBean;
import com.prilelix.myeditlibrary.beanbean.RefreshUserData;
import com.prilelix.myeditlibrary.beanbean.TokenData;
import com.prilelix.myeditlibrary.beanbean.UserInfoData;

import java.util.Map;

import rx.Observable;

/** The library's API calls, each handed to HttpService through ManagerGongChang. */
public class HttpApi {
    private static final HttpApi instance = new HttpApi();

    /** One instance serves every caller; the calls need no context of their own. */
    public static HttpApi getInstance(Context context) {
        // The context is never read, so every caller gets the same eagerly built instance,
        // whatever it passes.
        return instance;
    }

    private HttpService service() {
        // The service is fetched from the factory on every call, so each method uses whatever
        // HttpService the factory returns at that moment.
        return ManagerGongChang.getFactory().getManager(HttpService.class);
    }

    /** The app's settings for this version. */
    public Observable<AppInfoData> getAppInfo(String version, Map<String, Object> map) {
        // The version travels as its own argument beside the map; PresenterHome passes the
        // installed versionName and an empty map.
        return service().huoqubanben(version, map);
    }

    /** Saves the logged-in Instagram user. */
    public Observable<UserInfoData> postUser(Map<String, Object> map) {
        return service().postUser(map);
    }

    /** The user's token. */
    public Observable<TokenData> postUserToken(Map<String, Object> map) {
        // PresenterHome hands the answer to the view's getTokenSuccess.
        return service().postUserToken(map);
    }

    public Observable<RefreshUserData> refreshUser(Map<String, Object> map) {
        return service().refreshUser(map);
    }

    public Observable<BaseData> logOut(Map<String, Object> map) {
        // logout answers with nothing beyond BaseData's status code and message.
        return service().logout(map);
    }

    public Observable<HomeProductsData> getProduct(Map<String, Object> map) {
        return service().huoqushangping(map);
    }

    /** Banner ads. */
    public Observable<FollowerBannerData> getAds(Map<String, Object> map) {
        return service().huoquguanggao(map);
    }

    /** Reward events (free coins tasks and apps to install). */
    public Observable<FreeCoinsData> getReward(Map<String, Object> map) {
        return service().requestApp(map);
    }

    public Observable<CreateOrderData> postOrder(Map<String, Object> map) {
        return service().getCreateOrder(map);
    }

    public Observable<OrderListData> getOrderList(Map<String, Object> map) {
        return service().getOrderList(map);
    }

    /** Coins for installing the app of reward event id. */
    public Observable<RefreshUserData> installApp(String id, Map<String, Object> map) {
        // The answer is the same RefreshUserData type that refreshUser returns.
        return service().huoquanzhuangjinbi(id, map);
    }

    public Observable<BaseData> boundEmail(Map<String, Object> map) {
        return service().boundEmail(map);
    }

    public Observable<BaseData> boundEmailEvent(Map<String, Object> map) {
        return service().boundEmailEvent(map);
    }

    public Observable<CheckInData> getCheckIn(Map<String, Object> map) {
        // Returns the check-in state as CheckInData, while checkIn below answers only with
        // BaseData.
        return service().getCheckIn(map);
    }

    public Observable<BaseData> checkIn(Map<String, Object> map) {
        return service().qiandao(map);
    }

    /** Coins for rating the app. */
    public Observable<BaseData> postRate(Map<String, Object> map) {
        return service().pinglun(map);
    }

    /** Coins for a watched rewarded ad. */
    public Observable<BaseData> postWatchAd(Map<String, Object> map) {
        return service().chakanguanggao(map);
    }

    public Observable<MorePostsData> getMorePost(Map<String, Object> map) {
        return service().getMorePost(map);
    }

    public Observable<BaseData> syncPost(Map<String, Object> map) {
        return service().syncPost(map);
    }

    public Observable<MorePostsData> postList(Map<String, Object> map) {
        // Answers with MorePostsData, the same type getMorePost returns.
        return service().postList(map);
    }

    public Observable<RandomPostBean> getRandomLikes(Map<String, Object> map) {
        return service().getRandomLikes(map);
    }

    public Observable<CheckInData> exChangePost(Map<String, Object> map) {
        // Answers with CheckInData, the same type as getCheckIn, whose amount holds the coins.
        return service().exChangePost(map);
    }

    public Observable<NotificationData> getNotification(Map<String, Object> map) {
        return service().getNotification(map);
    }

    public Observable<NotificationData> getMessage(Map<String, Object> map) {
        // Shares NotificationData with getNotification; getMessageDetail returns one inner
        // DataBeanX of that type.
        return service().getMessage(map);
    }

    public Observable<NotificationData.DataBeanX> getMessageDetail(String messageId) {
        // This is the only call without a map: the message id alone selects the answer.
        return service().getMessageDetail(messageId);
    }

    public Observable<BaseData> postFeed(Map<String, Object> map) {
        return service().postFeed(map);
    }
}
