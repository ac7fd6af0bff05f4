/*
 * Drives the likes view through network calls: coin and cash product lists, banner ads, further
 * pages of posts, order creation, coin payment of an order, and the install reward followed by a
 * refresh of the user's coins. Most calls go through HttpApi as Rx streams that work on the io
 * scheduler and deliver to the main thread. getMorePost and requestCoinsPay build OkHttp requests
 * directly and post their view updates back with a main-looper Handler. Results and failures go to
 * the attached view, usually together with closing its modal loading. addInstallCoins feeds into
 * refreshUserCoins, and getMorePost hands the raw page text on to getUserPost.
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
import com.squareup.okhttp.Response
import com.prilelix.myeditlibrary.apiapi.ErrorData
import com.prilelix.myeditlibrary.apiapi.HttpApi
import com.prilelix.myeditlibrary.apiapi.ResponseDingyue
import com.prilelix.myeditlibrary.apiapi.URLHelper
import com.prilelix.myeditlibrary.basebase.RxBaseShixian
import com.prilelix.myeditlibrary.beanbean.CreateOrderData
import com.prilelix.myeditlibrary.beanbean.FollowerBannerData
import com.prilelix.myeditlibrary.beanbean.HomeProductsData
import com.prilelix.myeditlibrary.beanbean.MorePostsData
import com.prilelix.myeditlibrary.beanbean.RefreshUserData
import com.prilelix.myeditlibrary.httpbase.UserTokenManager
import com.prilelix.myeditlibrary.interinter.ViewLikes
import com.prilelix.myeditlibrary.utilutil.RizhiGongju

import java.io.IOException

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The view comes from the base class and is dereferenced with !!, so a view must be attached
 * before any callback here runs, or a NullPointerException is thrown.
 */
class PresenterLikes(private val mContext: Context) : RxBaseShixian<ViewLikes>() {
     /**
      * Reading this property sends the request, and its value is only Unit. It asks for products
      * of type likes, bought with coins, on android. A result closes the loading and goes to
      * getLikesCoinsSucces, and a stream error goes to httpErr.
      */
     val dataCoins: Unit
        get() {
            val map = HashMap<String, Any>()
            map["type"] = "likes"
            map["purchase_channel"] = "coins"
            map["platform"] = "android"
            // getInstance and getProduct are forced non-null with !!, so a null from either throws
            // before anything is subscribed.
            HttpApi.getInstance(mContext)!!
                    .getProduct(map)!!
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<HomeProductsData> {
                        override fun onCompleted() {

                        }

                        override fun onError(e: Throwable) {
                            view!!.httpErr()
                        }

                        override fun onNext(bean: HomeProductsData?) {
                            view!!.closeModalLoading()
                            view!!.getLikesCoinsSucces(bean)

                        }
                    })
        }

     val dataSubscribe: Unit
        get() {

        }

    /**
     * The caller's map goes to getAds unchanged. This method neither shows nor closes the loading,
     * and errors are only logged.
     */
    fun getBannersAds(map:Map<String,Any>?) {

        HttpApi.getInstance(mContext)!!
                .getAds(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :Observer<FollowerBannerData>{
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                        RizhiGongju.e("getCashData onError: " + e.message)
                    }

                    override fun onNext(bean: FollowerBannerData) {
                        // The number of entries in bean.data is logged before the whole bean is
                        // handed to the view.
                        RizhiGongju.e("getCashData onNext: " + bean.data.size)
                        view!!.getAdsSuccess(bean)
                    }
                })



    }


    // Refresh the number of gold coins after installing the app
    fun addInstallCoins(id:String?){

        RizhiGongju.e("Request to refresh coins")
        view!!.showModalLoading()
        val map = HashMap<String, Any>()
        // The request carries the given id and an empty parameter map. The chain after installApp
        // uses ?., so a null from installApp ends it without subscribing.
        HttpApi.getInstance(mContext)!!
                .installApp(id, map)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : ResponseDingyue<RefreshUserData>(view) {
                    override fun success(refreshUserBean: RefreshUserData?) {
                        super.success(refreshUserBean)
                        view!!.closeModalLoading()
                        // A credited install leads straight into a balance refresh. That refresh
                        // shows the loading again and reports the new coins through
                        // refreshUserCoinsSucces.
                        refreshUserCoins()
                    }

                    override fun error(e: Throwable, errorBean: ErrorData?) {
                        super.error(e, errorBean)
                        view!!.closeModalLoading()
                        // A failure without a parsed error body ends here. One with a body (e.g.
                        // the reward already claimed) is reported, and the request is not resent.
                        if(errorBean==null)
                        {
                            return
                        }
                        RizhiGongju.e("getCashData onError: " + e.message)
                        view!!.httpErr()
                    }
                })
    }



    /**
     * Sends the same request as dataCoins, but with purchase_channel set to cash, and passes a
     * result to getLikesCashSucces. Reading the property sends the request.
     */
    val dataCash: Unit
        get() {
            val map = HashMap<String, Any>()
            map["type"] = "likes"
            map["purchase_channel"] = "cash"
            map["platform"] = "android"
            HttpApi.getInstance(mContext)!!
                    .getProduct(map)!!
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<HomeProductsData> {
                        override fun onCompleted() {
                        }

                        override fun onError(e: Throwable) {
                        }

                        override fun onNext(bean: HomeProductsData?) {
                            view!!.closeModalLoading()
                            view!!.getLikesCashSucces(bean)
                        }
                    })
        }

    /**
     * loadMoreUrl is used as the whole request URL, so it must be an absolute http or https
     * address; OkHttp's url builder throws IllegalArgumentException for anything else.
     */
    fun getMorePost(loadMoreUrl: String) {
        RizhiGongju.e( " load more posts URL： $loadMoreUrl")
        view!!.showModalLoading()
        val builder = Request.Builder()
                .url(loadMoreUrl)
        // If tokenAccess equals the empty string, the app token goes into the Authorization header
        // instead. A token with any characters, even spaces, is sent as it is.
        if (UserTokenManager().tokenAccess.equals("", ignoreCase = false)) {
            builder.addHeader("Authorization", "Bearer " + UserTokenManager().tokenAccessApp)
        } else {
            builder.header("Authorization", "Bearer " + UserTokenManager().tokenAccess)
        }

        val request = builder.build()
        var httpClient = OkHttpClient()
        val call = httpClient.newCall(request)
        // enqueue delivers these callbacks on OkHttp's worker threads, not on the main thread, so
        // view calls are posted to the main thread.
        call.enqueue(object : Callback {

            override fun onFailure(request: Request, e: IOException) {
                Handler(Looper.getMainLooper()).post {
                    view!!.closeModalLoading()
                    view!!.httpErr()
                }
            }

            // Whatever the HTTP status, the body is read fully here on the worker thread and its
            // text passed to getUserPost. The loading stays open until that second request
            // finishes.
            override fun onResponse(response: Response) {
                getUserPost(response.body().string())
            }
        })

    }
    /**
     * Sends the text from getMorePost under the key body to HttpApi.getMorePost and receives
     * MorePostsData. There is no subscribeOn, so subscribing happens on the calling OkHttp thread.
     * The last observeOn makes success and error arrive on the main thread.
     */
    private fun getUserPost(strMorePost: String)  {
        val params = java.util.HashMap<String, Any>()
        params["body"] = strMorePost
        HttpApi
                .getInstance(mContext)!!
                .getMorePost(params)
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResponseDingyue<MorePostsData>(view) {
                    override fun success(morePostsBean: MorePostsData?) {
                        super.success(morePostsBean)
                        view!!.closeModalLoading()
                        view!!.getPostSucces(morePostsBean)
                    }

                    override fun error(e: Throwable) {
                        super.error(e)
                        view!!.closeModalLoading()
                        view!!.httpErr()
                    }
                })
    }
    /**
     * Orders one unit of the product for the given post. In the map, product_quantity is the
     * string "1", while post_id stays an Int. A created order goes to postOrderSucces.
     */
    fun createOrder(id: String?, postId: Int) {
        view!!.showModalLoading()
        val map = HashMap<String, Any?>()
        map["product_id"] = id
        map["post_id"] = postId
        map["product_quantity"] = "1"
        HttpApi.getInstance(mContext)!!
                .postOrder(map)!!
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResponseDingyue<CreateOrderData>(view) {
                    override fun success(bean: CreateOrderData?) {
                        super.success(bean)
                        view!!.closeModalLoading()
                        view!!.postOrderSucces(bean)
                    }

                    // This overrides the single-argument error, unlike addInstallCoins and
                    // refreshUserCoins, which use the form with ErrorData. Any call to it closes
                    // the loading and reports httpErr with no check of an error body.
                    override fun error(e: Throwable) {
                        super.error(e)
                        RizhiGongju.e("getCashData onError: " + e.message)
                        view!!.closeModalLoading()
                        view!!.httpErr()
                    }
                })
    }
    /**
     * Sends an empty map to refreshUser and passes the RefreshUserData to refreshUserCoinsSucces.
     * It is called on its own and also at the end of a successful addInstallCoins.
     */
    fun refreshUserCoins() {
        view!!.showModalLoading()
        val map = HashMap<String, Any>()
        HttpApi.getInstance(mContext)!!
                .refreshUser(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResponseDingyue<RefreshUserData>(view) {
                    override fun success(refreshUserBean: RefreshUserData?) {
                        super.success(refreshUserBean)
                        view!!.closeModalLoading()
                        view!!.refreshUserCoinsSucces(refreshUserBean)
                    }

                    override fun error(e: Throwable, errorBean: ErrorData?) {
                        super.error(e, errorBean)
                        view!!.closeModalLoading()
                        // Only an error with a parsed error body reaches the view. Like
                        // addInstallCoins, the refresh is not sent again.
                        if(errorBean==null)
                        {
                            return
                        }
                        RizhiGongju.e("getCashData onError: " + e.message)
                        view!!.httpErr()
                    }
                })
    }

    /**
     * Pays an existing order with coins by a form POST of payment_channel=coin_pay. Unlike
     * getMorePost, it always sends the user's access token, with no app-token fallback.
     */
    fun requestCoinsPay(orderId: String) {


        view!!.showModalLoading()
        val httpClient = OkHttpClient()
        val builder = FormEncodingBuilder()
        builder.add("payment_channel", "coin_pay")
        val formBody = builder.build()

        // The order id is appended between the base and /payments, so orderId "42" gives
        // URL_COINS_PAY + "42/payments".
        val request = Request.Builder()
                .url(URLHelper.URL_COINS_PAY + orderId + "/payments")
                .addHeader("Authorization", "Bearer " + UserTokenManager().tokenAccess)
                .post(formBody)
                .build()

        val call = httpClient.newCall(request)

        call.enqueue(object : Callback {

            // Both callbacks run on an OkHttp worker thread and post their view calls to the main
            // thread.
            override fun onFailure(request: Request, e: IOException) {
                RizhiGongju.e(" requestCoinsPay -- onError" + e.message)
                Handler(Looper.getMainLooper()).post {
                    view!!.closeModalLoading()
                    view!!.httpErr()
                }

            }


            // onResponse runs for any HTTP status: only a successful answer is parsed as
            // CreateOrderData, and an error status or a body that is not an order is reported.
            override fun onResponse(response: Response) {

                val res = response.body().string()
                RizhiGongju.e("Coins payment success ： $res")

                // The body was already read into res, so parsing uses that text, not the response.
                // A 402 status gives null without parsing. A 200 whose text Gson cannot read also
                // gives null, because JsonSyntaxException is a subclass of JsonParseException.
                val data = if (!response.isSuccessful) null
                        else try { Gson().fromJson<CreateOrderData>(res, CreateOrderData::class.java) } catch (e: JsonParseException) { null }
                // Parsing finishes on the worker thread, and only its result crosses to the main
                // thread. The view therefore sees either postCoinsPaySucces with data or httpErr,
                // never both.
                Handler(Looper.getMainLooper()).post {
                    view!!.closeModalLoading()
                    if (data == null) view!!.httpErr() else view!!.postCoinsPaySucces(data)
                }

            }
        })

    }


}
