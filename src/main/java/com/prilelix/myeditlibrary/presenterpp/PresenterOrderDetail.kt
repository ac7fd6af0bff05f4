package com.prilelix.myeditlibrary.presenterpp

import android.content.Context
import android.os.Handler
import android.os.Looper

import com.google.gson.Gson
import com.squareup.okhttp.Callback
import com.squareup.okhttp.FormEncodingBuilder
import com.squareup.okhttp.OkHttpClient
import com.squareup.okhttp.Request
import com.squareup.okhttp.Response
import com.prilelix.myeditlibrary.apiapi.URLHelper
import com.prilelix.myeditlibrary.basebase.RxBaseShixian
import com.prilelix.myeditlibrary.beanbean.OrderDetailData
import com.prilelix.myeditlibrary.httpbase.UserTokenManager
import com.prilelix.myeditlibrary.interinter.ViewOrderDetail
import com.prilelix.myeditlibrary.utilutil.RizhiGongju

import java.io.IOException

class PresenterOrderDetail(private val mContext: Context) : RxBaseShixian<ViewOrderDetail>() {

    /**
     * 获取Order Detail
     * @param orderId
     */
    fun getOrderDetail(orderId: String) {
        view!!.showModalLoading()
        // A new OkHttpClient is built for each call. This request does not go through HttpApi or
        // the Rx schedulers.
        val client = OkHttpClient()
        val formBody = FormEncodingBuilder()
            .add("payment_channel", "coin_pay")
            .build()
        // The include query asks for the product, the service log with its sub-logs, and the post
        // along with the order. The access token is read when the request is built.
        val request = Request.Builder()
            .url(URLHelper.URL_COINS_PAY + orderId + "?include=product,service_log,service_log.sub_logs,post")
            .addHeader("Authorization", "Bearer " + UserTokenManager().tokenAccess)
            .get()
            .build()
        // enqueue runs the call asynchronously. OkHttp invokes both callbacks on its own worker
        // thread, so they post their view calls to the main thread.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(request: Request, e: IOException) {
                RizhiGongju.e(" requestCoinsPay -- onError" + e.message)
                Handler(Looper.getMainLooper()).post {
                    view!!.closeModalLoading()
                    view!!.httpErr()
                }
            }

            override fun onResponse(response: Response) {
                // body().string() reads the whole body and can only be read once. Only a
                // successful answer is parsed; an error status goes to httpErr.
                val result = response.body().string()
                RizhiGongju.d("result : " + result)
                Handler(Looper.getMainLooper()).post {
                    view!!.closeModalLoading()
                    if (!response.isSuccessful) {
                        view!!.httpErr()
                        return@post
                    }
                    val baseData = Gson().fromJson(result, OrderDetailData::class.java)
                    view!!.orderDetail(baseData)
                }
            }

        })
    }

}
