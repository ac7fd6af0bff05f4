/*
 * Loads follower products, banner ads and free-coin rewards for a ViewFollower, and creates
 * orders, pays them with coins, claims install rewards, refreshes the user's data and binds an
 * email. Each call builds a parameter map, sends it through HttpApi on the io scheduler and hands
 * the result to a view callback on the main thread. Only requestCoinsPay calls OkHttp directly,
 * posting its results back through a main-looper Handler. The four properties send their request
 * each time they are read. Methods that open modal loading close it in each success and error
 * branch before the view callback, and addInstallCoins ends by calling refreshUserCoins.
 */
package com.prilelix.myeditlibrary.presenterpp

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.squareup.okhttp.Callback
import com.squareup.okhttp.FormEncodingBuilder
import com.squareup.okhttp.OkHttpClient
import com.squareup.okhttp.Request
import com.squareup.okhttp.RequestBody
import com.squareup.okhttp.Response
import com.prilelix.myeditlibrary.apiapi.ErrorData
import com.prilelix.myeditlibrary.apiapi.HttpApi
import com.prilelix.myeditlibrary.apiapi.ResponseDingyue
import com.prilelix.myeditlibrary.apiapi.URLHelper
import com.prilelix.myeditlibrary.basebase.RxBaseShixian
import com.prilelix.myeditlibrary.beanbean.BaseData
import com.prilelix.myeditlibrary.beanbean.CreateOrderData
import com.prilelix.myeditlibrary.beanbean.FollowerBannerData
import com.prilelix.myeditlibrary.beanbean.FreeCoinsData
import com.prilelix.myeditlibrary.beanbean.HomeProductsData
import com.prilelix.myeditlibrary.beanbean.RefreshUserData
import com.prilelix.myeditlibrary.httpbase.UserTokenManager
import com.prilelix.myeditlibrary.interinter.ViewFollower
import com.prilelix.myeditlibrary.utilutil.HttpConstantUtils
import com.prilelix.myeditlibrary.utilutil.RizhiGongju
import com.prilelix.myeditlibrary.utilutil.ToastGongju
import java.io.IOException
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * mContext must be non-null whenever a request starts, since each HttpApi call passes mContext!!
 * to getInstance. getView() is read again inside every callback and asserted with !!, so a view
 * must still be attached when each result arrives.
 */
class PresenterFirst(var mContext: Context?) : RxBaseShixian<ViewFollower>() {

    /**
     * Reading this property sends a request, and its value is only Unit. Each access fetches the
     * coin-priced follower products again. A failure reaches the view through httpErr.
     */
    val coinsData: Unit
        get() {
            val map: HashMap<String, Any?> = HashMap()
            map["type"] = "followers"
            map["purchase_channel"] = "coins"
            map["platform"] = "android"
            HttpApi.getInstance(mContext!!)!!.getProduct(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<HomeProductsData> {
                    override fun onNext(bean: HomeProductsData?) {
                        // bean!! requires a non-null item; the coin-priced product list is then
                        // handed to getFollowerCoinsSucces.
                        getView()!!.getFollowerCoinsSucces(bean!!)
                    }

                    override fun onCompleted() {}

                    override fun onError(e: Throwable) {
                        getView()!!.httpErr()
                    }
                })
        }

    /**
     * This is the same query as coinsData plus is_subscription=1. Results go to
     * getFollowerSubSucces, and errors to httpErr.
     */
    val subData: Unit
        get() {
            val map: HashMap<String, Any?> = HashMap()
            map["type"] = "followers"
            map["purchase_channel"] = "coins"
            map["platform"] = "android"
            // is_subscription is sent as the string "1", not as a number.
            map["is_subscription"] = "1"
            HttpApi.getInstance(mContext!!)!!.getProduct(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<HomeProductsData> {
                    override fun onNext(bean: HomeProductsData?) {
                        getView()!!.getFollowerSubSucces(bean!!)
                    }

                    override fun onCompleted() {}

                    override fun onError(e: Throwable) {
                        getView()!!.httpErr()
                    }
                })
        }

    /**
     * Like coinsData, but with purchase_channel=cash and without is_subscription. On failure the
     * error is only written to the log, and the view gets no callback.
     */
    val cashData: Unit
        get() {
            val map: HashMap<String, Any?> = HashMap()
            map["type"] = "followers"
            map["purchase_channel"] = "cash"
            map["platform"] = "android"
            HttpApi.getInstance(mContext!!)!!.getProduct(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<HomeProductsData> {
                    override fun onError(e: Throwable) {
                        RizhiGongju.e("getCashData onError: " + e.message)
                    }

                    // The item count is logged before the list reaches getFollowerCashSucces.
                    override fun onNext(bean: HomeProductsData) {
                        RizhiGongju.e("getCashData onNext: " + bean.data.size)
                        getView()!!.getFollowerCashSucces(bean)
                    }

                    override fun onCompleted() {}
                })
        }

    /**
     * Fetches banners with type=banner, position=followers and include=target, sending a new
     * request on each read. As with cashData, a failure is only logged and no view callback runs.
     */
    val ads: Unit
        get() {
            val map: HashMap<String, Any?> = HashMap()
            map["type"] = "banner"
            map["position"] = "followers"
            map["include"] = "target"
            HttpApi.getInstance(mContext!!)!!.getAds(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<FollowerBannerData> {
                    override fun onError(e: Throwable) {
                        RizhiGongju.e("getCashData onError: " + e.message)
                    }

                    override fun onNext(bean: FollowerBannerData) {
                        RizhiGongju.e("getCashData onNext: " + bean.data.size)
                        getView()!!.getAdsSuccess(bean)
                    }

                    override fun onCompleted() {}
                })
        }

    /**
     * Asks for the free-coin reward list for the stored user id and this app's client id, with
     * include=event, and passes the result to the view's requestApp. No modal loading is opened,
     * so neither callback has any loading to close.
     */
    fun requestApp() {
        val map: HashMap<String, Any?> = HashMap()
        map["user_id"] = UserTokenManager().getUserId()
        map["client_id"] = HttpConstantUtils.appID
        map["include"] = "event"
        HttpApi.getInstance(mContext!!)!!.getReward(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<FreeCoinsData> {
                // An error is reported through httpErr; the request is not sent again.
                override fun onError(e: Throwable) {
                    RizhiGongju.e("getCashData onError: " + e.message)
                    getView()!!.httpErr()
                }

                override fun onNext(bean: FreeCoinsData) {
                    RizhiGongju.e("getCashData onNext: " + bean.data.size)
                    getView()!!.requestApp(bean)
                }

                override fun onCompleted() {}
            })
    }

    /**
     * Creates an order for one unit of the given product. Loading opens before the request.
     * Success closes it and passes the order to postOrderSucces, and error closes it and calls
     * httpErr. Here the one-argument error(e) is overridden, while the other ResponseDingyue
     * subscribers in this class override error(e, errorBean).
     */
    fun createOrder(id: String?) {
        getView()!!.showModalLoading()
        val map: HashMap<String, Any?> = HashMap()
        map["product_id"] = id
        map["product_quantity"] = "1"
        HttpApi.getInstance(mContext!!)!!.postOrder(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResponseDingyue<CreateOrderData?>(getView()) {
                override fun success(bean: CreateOrderData?) {
                    super.success(bean)
                    getView()!!.closeModalLoading()
                    getView()!!.postOrderSucces(bean)
                }

                override fun error(e: Throwable) {
                    super.error(e)
                    RizhiGongju.e("getCashData onError: " + e.message)
                    getView()!!.closeModalLoading()
                    getView()!!.httpErr()
                }
            })
    }

    /**
     * Refreshes the user's data and, once loading closes, passes the RefreshUserData to
     * refreshUserCoinsSucces. addInstallCoins also calls it after a successful claim.
     */
    fun refreshUserCoins() {
        RizhiGongju.e("request to refresh coins")
        getView()!!.showModalLoading()
        val map: HashMap<String, Any?> = HashMap()
        // refreshUser is sent an empty parameter map.
        HttpApi.getInstance(mContext!!)!!.refreshUser(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResponseDingyue<RefreshUserData?>(getView()) {
                override fun success(refreshUserBean: RefreshUserData?) {
                    super.success(refreshUserBean)
                    getView()!!.closeModalLoading()
                    getView()!!.refreshUserCoinsSucces(refreshUserBean)
                }

                override fun error(e: Throwable, errorBean: ErrorData?) {
                    super.error(e, errorBean)
                    getView()!!.closeModalLoading()
                    // A null errorBean ends the call here. A server-reported error is reported
                    // to the view, not resent.
                    if (errorBean == null)
                        return
                    RizhiGongju.e("getCashData onError: " + e.message)
                    getView()!!.httpErr()
                }
            })
    }

    /**
     * Claims the install reward for the given id, which goes to installApp along with an empty
     * map. On success, loading closes and refreshUserCoins runs. That call opens loading again and
     * delivers the refreshed user data, so the view sees two loading cycles in a row: installApp,
     * then refreshUser.
     */
    fun addInstallCoins(id: String?) {
        RizhiGongju.e("Request to install app gold coins reward")
        getView()!!.showModalLoading()
        val map: HashMap<String, Any?> = HashMap()
        HttpApi.getInstance(mContext!!)!!.installApp(id, map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResponseDingyue<RefreshUserData?>(getView()) {
                override fun success(refreshUserBean: RefreshUserData?) {
                    super.success(refreshUserBean)
                    getView()!!.closeModalLoading()
                    refreshUserCoins()
                }

                override fun error(e: Throwable, errorBean: ErrorData?) {
                    super.error(e, errorBean)
                    getView()!!.closeModalLoading()
                    // As in refreshUserCoins, only a non-null errorBean (e.g. the reward already
                    // claimed) reaches the view, and the request is not sent again.
                    if (errorBean == null)
                        return
                    RizhiGongju.e("getCashData onError: " + e.message)
                    getView()!!.httpErr()
                }
            })
    }

    /**
     * Pays an existing order with coins by POSTing the form field payment_channel=coin_pay to
     * URL_COINS_PAY + orderId + "/payments". For example, orderId 42 gives URL_COINS_PAY followed
     * by 42/payments. The access token from UserTokenManager is sent in a Bearer Authorization
     * header. A new OkHttpClient is built for each call, and enqueue runs the request
     * asynchronously, so this method returns before the payment finishes.
     */
    fun requestCoinsPay(orderId: String) {
        getView()!!.showModalLoading()
        RizhiGongju.e("requestCoinsPay :::::")
        val client: OkHttpClient = OkHttpClient()
        val builder: FormEncodingBuilder = FormEncodingBuilder()
        builder.add("payment_channel", "coin_pay")
        RizhiGongju.e(" requestCoinsPay url  -" + URLHelper.URL_COINS_PAY + orderId + "/payments")
        val body: RequestBody = builder.build()

        client.newCall(
            Request.Builder()
                .url(URLHelper.URL_COINS_PAY + orderId + "/payments")
                .addHeader("Authorization", "Bearer " + UserTokenManager().getTokenAccess())
                .post(body)
                .build()
        ).enqueue(object : Callback {
            // OkHttp calls back on its worker thread, so the view calls are posted to the main
            // thread.
            override fun onFailure(request: Request, e: IOException) {
                RizhiGongju.e(" requestCoinsPay -- onError" + e.message)
                Handler(Looper.getMainLooper()).post {
                    getView()!!.closeModalLoading()
                    getView()!!.httpErr()
                }
            }

            override fun onResponse(response: Response) {
                // string() consumes the body, so it is read once into s and reused for both the
                // log and the JSON parse. An error status, or a body that is not an order, is a
                // failed payment.
                val s = response.body().string()
                RizhiGongju.e("Coins payment success  ： " + s)
                // isSuccessful holds only for status codes 200 to 299, so a 402 yields null
                // without any parsing. Gson's fromJson also returns null for an empty body, which
                // likewise ends in httpErr.
                val data: CreateOrderData? = if (!response.isSuccessful) null
                        else try { Gson().fromJson(s, CreateOrderData::class.java) } catch (e: JsonParseException) { null }
                Handler(Looper.getMainLooper()).post {
                    getView()!!.closeModalLoading()
                    if (data == null) getView()!!.httpErr() else getView()!!.postCoinsPaySucces(data)
                }
            }

        })
    }

    /**
     * Binds the given email address. Both paths close loading. Success calls bindSuccess, while
     * any error shows the fixed "Net Error" toast instead of httpErr, whatever errorBean holds.
     */
    fun boundEmail(email: String?){
        val map = HashMap<String, Any?>()
        getView()!!.showModalLoading()
        map["email_address"] = email
        HttpApi.getInstance(mContext!!)!!.boundEmail(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResponseDingyue<BaseData?>(getView()) {
                override fun success(bean: BaseData?) {
                    super.success(bean)
                    getView()!!.closeModalLoading()
                    getView()!!.bindSuccess()
                }

                override fun error(e: Throwable, errorBean: ErrorData?) {
                    super.error(e, errorBean)
                    getView()!!.closeModalLoading()
                    ToastGongju.show("Net Error")
                }
            })
    }
}
