/*
 * Drives the coin requests of a VIewComment: product and banner lists, an install reward, and an
 * order paid with coins. Rx calls run on the io scheduler and deliver on the main thread, while
 * the coin payment uses a raw OkHttp call whose callbacks are posted back by hand. Calls chain:
 * createOrder passes the new order's id to requestCoinsPay, and both requestCoinsPay and
 * addInstallCoins end in refreshUserCoins. Each step closes the modal loader before the next step
 * reopens it.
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
import com.prilelix.myeditlibrary.apiapi.ErrorData
import com.prilelix.myeditlibrary.apiapi.HttpApi
import com.prilelix.myeditlibrary.apiapi.ResponseDingyue
import com.prilelix.myeditlibrary.apiapi.URLHelper
import com.prilelix.myeditlibrary.basebase.RxBaseShixian
import com.prilelix.myeditlibrary.beanbean.BaseData
import com.prilelix.myeditlibrary.beanbean.CreateOrderData
import com.prilelix.myeditlibrary.beanbean.FollowerBannerData
import com.prilelix.myeditlibrary.beanbean.HomeProductsData
import com.prilelix.myeditlibrary.beanbean.RefreshUserData
import com.prilelix.myeditlibrary.httpbase.UserTokenManager
import com.prilelix.myeditlibrary.interinter.VIewComment
import com.prilelix.myeditlibrary.utilutil.RizhiGongju

import java.io.IOException
import java.util.HashMap

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The view comes from RxBaseShixian and may be null. Handlers check for null before using it, but
 * methods that open the loader first dereference it with !!, so a view must be attached when they
 * are called.
 */
class PresenterComment(var mContext: Context) : RxBaseShixian<VIewComment>() {
    /**
     * Fetches products with the caller's map and hands the result, possibly null, to
     * getCommentCoinsSucces; it opens no loader, yet closes one on error.
     */
    fun getDataCoins(map: Map<String, Any?>) {
        HttpApi.getInstance(mContext)!!
                .getProduct(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : rx.Observer<HomeProductsData?> {
                    override fun onError(e: Throwable) {
                        if (view != null) {
                            view!!.closeModalLoading()
                            view!!.httpErr()
                        }
                    }

                    override fun onCompleted() {}
                    override fun onNext(bean: HomeProductsData?) {
                        if (view != null) {
                            view!!.getCommentCoinsSucces(bean)
                        }
                    }
                })
    }

    /**
     * Loads banner ads; a failure is only logged, so the screen keeps what it showed and hears
     * nothing.
     */
    fun getBannersAds(map: Map<String, Any?>) {
        HttpApi.getInstance(mContext)!!
                .getAds(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : rx.Observer<FollowerBannerData> {
                    override fun onError(e: Throwable) {
                        RizhiGongju.e("getCashData onError: " + e.message)
                    }

                    override fun onCompleted() {}
                    override fun onNext(bean: FollowerBannerData) {
                        RizhiGongju.e("getCashData onNext: " + bean.data.size)
                        if (view != null) {
                            view!!.getAdsSuccess(bean)
                        }
                    }
                })
    }


    /**
     * 做完任务后 增加金币
     */
    fun addInstallCoins(id: String?) {
        // Claims the reward for the given id with an empty parameter map. On success the loader
        // closes and refreshUserCoins fetches the new balance, which reopens the loader.
        RizhiGongju.e("Request to install app gold coin reward")
        view!!.showModalLoading()
        val map: MutableMap<String, Any?> = HashMap()
        HttpApi.getInstance(mContext)!!.installApp(id, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResponseDingyue<BaseData?>(view) {
                    override fun success(baseBean: BaseData?) {
                        super.success(baseBean)
                        if (view != null) {
                            view!!.closeModalLoading()
                            refreshUserCoins()
                        }
                    }

                    override fun error(e: Throwable, errorBean: ErrorData?) {
                        super.error(e, errorBean)
                        if (view != null) {
                            view!!.closeModalLoading()
                            // With no ErrorData the call stops here. An error that carries
                            // ErrorData (e.g. the reward already claimed) is reported, not resent.
                            if (errorBean == null) {
                                return
                            }
                            RizhiGongju.e("getCashData onError: " + e.message)
                            view!!.httpErr()
                        }
                    }
                })
    }


    //创建订单
    fun createOrder(id: String?, postId: Int) {
        // Creates an order for one unit, then pays it with coins. Example: createOrder("p1", 7)
        // sends product_id=p1, post_id=7 and product_quantity="1", and on success passes the
        // returned order id to requestCoinsPay.
        view!!.showModalLoading()
        val map: MutableMap<String, Any?> = HashMap()
        map["product_id"] = id
        map["post_id"] = postId
        map["product_quantity"] = "1"
        HttpApi.getInstance(mContext)!!.postOrder(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResponseDingyue<CreateOrderData?>(view) {
                    override fun success(bean: CreateOrderData?) {
                        super.success(bean)
                        if (view != null) {
                            view!!.closeModalLoading()
                            requestCoinsPay(bean!!.id)
                        }
                    }

                    // On failure the loader closes and httpErr is shown. This overrides the
                    // one-argument error hook, while addInstallCoins and refreshUserCoins override
                    // the two-argument one.
                    override fun error(e: Throwable) {
                        super.error(e)
                        RizhiGongju.e("getCashData onError: " + e.message)
                        if (view != null) {
                            view!!.closeModalLoading()
                            view!!.httpErr()
                        }
                    }
                })
    }

    /**
     * Pays an existing order with coins by posting payment_channel=coin_pay to URL_COINS_PAY, then
     * the order id, then /payments; for orderId 42 the path ends in 42/payments. The bearer token
     * is read from UserTokenManager at call time.
     */
    fun requestCoinsPay(orderId: String) {
        view!!.showModalLoading()
        val client = OkHttpClient()
        val formEncodingBuilder = FormEncodingBuilder()
        formEncodingBuilder.add("payment_channel", "coin_pay")
        val build = formEncodingBuilder.build()
        val request: com.squareup.okhttp.Request = Request.Builder().url(URLHelper.URL_COINS_PAY + orderId + "/payments")
                .addHeader("Authorization", "Bearer " + UserTokenManager().tokenAccess)
                .post(build)
                .build()

        // OkHttp delivers these callbacks on its own worker thread, so each hands its view calls
        // to the main thread, where the Rx calls deliver theirs.
        client.newCall(request).enqueue(object : Callback {
            // A network failure with no response closes the loader and shows httpErr on the main
            // thread.
            override fun onFailure(request: com.squareup.okhttp.Request, e: IOException) {
                RizhiGongju.e(" requestCoinsPay -- onError" + e.message)
                Handler(Looper.getMainLooper()).post {
                    if (view != null) {
                        view!!.closeModalLoading()
                        view!!.httpErr()
                    }
                }
            }

            // onResponse fires for any HTTP status: an error status, or a body that is not an
            // order, is reported as a failed payment; only a paid order leads to a coins refresh.
            override fun onResponse(response: com.squareup.okhttp.Response) {
                // A response body can be read only once, so it is read into a string here, on the
                // worker thread, and reused for logging and parsing.
                val string = response.body().string()
                RizhiGongju.e("Coins payment success： $string")
                // Examples: status 402 gives null without parsing. Status 200 with an empty body
                // also gives null, since Gson returns null for empty input. Malformed JSON throws
                // JsonParseException and gives null.
                val data = if (!response.isSuccessful) null
                        else try { Gson().fromJson(string, CreateOrderData::class.java) } catch (e: JsonParseException) { null }
                Handler(Looper.getMainLooper()).post {
                    if (view != null) {
                        view!!.closeModalLoading()
                        if (data == null) view!!.httpErr() else refreshUserCoins()
                    }
                }
            }
        })
    }

    /**
     * 刷新金币
     */
    fun refreshUserCoins() {
        // Fetches the current balance with an empty map and passes it, possibly null, to
        // refreshUserCoinsSucces. It opens the loader itself, so callers close theirs first.
        view!!.showModalLoading()
        val map: MutableMap<String, Any?> = HashMap()
        HttpApi.getInstance(mContext)!!.refreshUser(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResponseDingyue<RefreshUserData?>(view) {
                    override fun success(refreshUserBean: RefreshUserData?) {
                        super.success(refreshUserBean)
                        if (view != null) {
                            view!!.closeModalLoading()
                            view!!.refreshUserCoinsSucces(refreshUserBean)
                        }
                    }

                    // Any failure closes the loader, but the view is not told. An error carrying
                    // ErrorData is only logged, so the old balance stays on screen.
                    override fun error(e: Throwable, errorBean: ErrorData?) {
                        super.error(e, errorBean)
                        if (view != null) {
                            view!!.closeModalLoading()
                            if (errorBean == null) {
                                return
                            }
                            RizhiGongju.e("getCashData onError: " + e.message)
                        }
                    }
                })
    }

}
