/*
 * Declares the server's REST endpoints as a Retrofit service interface, whose implementation is
 * built at run time by ManagerGongChang.getManager from the Retrofit instance that
 * RetrofitGongchang supplies. Each call returns an RxJava 1 Observable that, once subscribed,
 * sends one request and emits the reply parsed into the named bean type. POST methods are
 * form-encoded and send every map entry as a body field, while GET and DELETE methods put every
 * map entry into the query string. Paths are relative to the base URL of that Retrofit instance. A
 * @Path parameter fills the braced placeholder of its URLHelper constant, so huoqubanben("12",
 * map) requests api/versions/12 and huoquanzhuangjinbi fills {id} in
 * api/events/{id}/download-apps. Callers build the maps, so the fields each request carries are
 * decided entirely in the calling code.
 */
package com.prilelix.myeditlibrary.apiapi;

import com.prilelix.myeditlibrary.beanbean.AppInfoData;
import com.prilelix.myeditlibrary.beanbean.AppTokenData;
import com.prilelix.myeditlibrary.beanbean.BaseData;
import com.prilelix.myeditlibrary.beanbean.CheckInData;
import com.prilelix.myeditlibrary.beanbean.CreateOrderData;
import com.prilelix.myeditlibrary.beanbean.FollowerBannerData;
import com.prilelix.myeditlibrary.beanbean.FreeCoinsData;
import com.prilelix.myeditlibrary.beanbean.GooglePayData;
import com.prilelix.myeditlibrary.beanbean.HomeProductsData;
import com.prilelix.myeditlibrary.beanbean.MorePostsData;
import com.prilelix.myeditlibrary.beanbean.NotificationData;
import com.prilelix.myeditlibrary.beanbean.OrderListData;
import com.prilelix.myeditlibrary.beanbean.RandomPostBean;
import com.prilelix.myeditlibrary.beanbean.RefreshUserData;
import com.prilelix.myeditlibrary.beanbean.TokenData;
import com.prilelix.myeditlibrary.beanbean.UserInfoData;
import com.prilelix.myeditlibrary.beanbean.VersionUpdateData;

import java.util.Map;

import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface HttpService {

    /**
     * 登录保存用户信息
     */
    @FormUrlEncoded
    @POST(URLHelper.URL_USER)
    Observable<UserInfoData> postUser(@FieldMap Map<String, Object> map);


    /**
     * 签到
     */
    @FormUrlEncoded
    @POST(URLHelper.URL_GET_CHECKIN)
    Observable<BaseData> qiandao(@FieldMap Map<String, Object> map);

    /**
     * 获取签到信息
     */
    @GET(URLHelper.URL_GET_CHECKIN)
    Observable<CheckInData> getCheckIn(@QueryMap Map<String, Object> map);

    /**
     * 获取用户信息
     */
    @GET(URLHelper.URL_REFRESH_USER)
    Observable<RefreshUserData> refreshUser(@QueryMap Map<String, Object> map);

    /**
     * 获取应用信息
     */
    @GET(URLHelper.URL_VERSION)
    Observable<AppInfoData> huoqubanben(@Path("version") String version, @QueryMap Map<String, Object> map);

    /**
     * 获取订单列表
     */
    @GET("api/orders")
    Observable<OrderListData> getOrderList(@QueryMap Map<String, Object> map);

    /**
     * 创建订单
     */
    @FormUrlEncoded
    @POST("api/orders")
    Observable<CreateOrderData> getCreateOrder(@FieldMap Map<String, Object> map);

    /**
     * 获取用户token
     */
    @FormUrlEncoded
    @POST("api/authorizations")
    Observable<TokenData> postUserToken(@FieldMap Map<String, Object> map);

    /**
     * 获取app token
     */
    @FormUrlEncoded
    @POST("api/authorizations")
    Observable<AppTokenData> getAppToken(@FieldMap Map<String, Object> map);

    /**
     * 退出登录
     */
    @DELETE("api/authorizations/current")
    Observable<BaseData> logout(@QueryMap Map<String, Object> map);

    /**
     * 帖子列表
     */
    @GET(URLHelper.URL_POSTLIST)
    Observable<MorePostsData> postList(@QueryMap Map<String, Object> map);

    /**
     * 反馈
     */
    @FormUrlEncoded
    @POST(URLHelper.URL_FEED_BACK)
    Observable<BaseData> postFeed(@FieldMap Map<String, Object> map);

    /**
     * 获取更多帖子
     */
    @FormUrlEncoded
    @POST(URLHelper.URL_USER_POST)
    Observable<MorePostsData> getMorePost(@FieldMap Map<String, Object> map);

    /**
     * 获取通知
     */
    @GET(URLHelper.URL_NOTIFICATION)
    Observable<NotificationData> getNotification(@QueryMap Map<String, Object> map);

    /**
     * 绑定邮箱
     */
    @FormUrlEncoded
    @POST(URLHelper.URL_BOUND_EMAIL)
    Observable<BaseData> boundEmail(@FieldMap Map<String, Object> map);

    /**
     * 消息
     */
    @GET(URLHelper.URL_MESSAGE)
    Observable<NotificationData> getMessage(@QueryMap Map<String, Object> map);

    /**
     * 消息详情
     */
    @GET(URLHelper.URL_MESSAGE_DETAIL)
    Observable<NotificationData.DataBeanX> getMessageDetail(@Path("messageId") String messageId);

    /**
     * 获取奖励
     */
    @GET(URLHelper.URL_REWARD)
    Observable<FreeCoinsData> requestApp(@QueryMap Map<String, Object> map);

    /**
     * 支付验证
     */
    @FormUrlEncoded
    @POST(URLHelper.URL_POST_PAY)
    Observable<BaseData> zhifuyanzheng(@FieldMap Map<String, Object> map);

    /**
     * 绑定邮箱
     */
    @FormUrlEncoded
    @POST(URLHelper.URL_BOUND_EMAIL_EVENT)
    Observable<BaseData> boundEmailEvent(@FieldMap Map<String, Object> map);

    /**
     * 获取商品列表
     */
    @GET(URLHelper.URL_PRODUCT)
    Observable<HomeProductsData> huoqushangping(@QueryMap Map<String, Object> map);

    /**
     * 获取广告
     */
    @GET(URLHelper.URL_ADS)
    Observable<FollowerBannerData> huoquguanggao(@QueryMap Map<String, Object> map);


    /**
     * 观看广告
     */
    @FormUrlEncoded
    @POST(URLHelper.URL_WATCH_ADS)
    Observable<BaseData> chakanguanggao(@FieldMap Map<String, Object> map);

    /**
     * 安装应用获取金币
     */
    @FormUrlEncoded
    @POST(URLHelper.URL_INSTAL_APP)
    Observable<RefreshUserData> huoquanzhuangjinbi(@Path("id") String id, @FieldMap Map<String, Object> map);

    /**
     * 交换点赞
     */
    @FormUrlEncoded
    @POST(URLHelper.URL_EXCHANGE_LIKE)
    Observable<CheckInData> exChangePost(@FieldMap Map<String, Object> map);

    /**
     * 评价应用
     */
    @FormUrlEncoded
    @POST(URLHelper.URL_POST_RATE)
    Observable<BaseData> pinglun(@FieldMap Map<String, Object> map);

    /**
     * 随机获取图片
     */
    @GET(URLHelper.URL_POST_RANDOM)
    Observable<RandomPostBean> getRandomLikes(@QueryMap Map<String, Object> map);

    /**
     * 同步post
     */
    @DELETE(URLHelper.URL_USER_POST)
    Observable<BaseData> syncPost(@QueryMap Map<String, Object> map);

    /**
     * google支付
     */
    @FormUrlEncoded
    @POST(URLHelper.URL_POSTGOOGLEPLAY)
    Observable<GooglePayData> postGooglePay(@FieldMap Map<String, Object> map);

    /**
     * 版本更新
     */
    @GET(URLHelper.URL_VERSION_LAST)
    Observable<VersionUpdateData> checkUpdate(@QueryMap Map<String, Object> map);
}
