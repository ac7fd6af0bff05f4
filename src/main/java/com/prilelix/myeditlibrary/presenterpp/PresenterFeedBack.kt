/*
 * Sends user feedback for a ViewFeedBack. The content and email go in a map through
 * HttpApi.postFeed on the io scheduler, and the result comes back on the main thread. The loader
 * opens before the request and closes on either outcome; success calls feedBackseccess and failure
 * calls httpErr.
 */
package com.prilelix.myeditlibrary.presenterpp

import android.content.Context

import com.prilelix.myeditlibrary.apiapi.HttpApi
import com.prilelix.myeditlibrary.apiapi.ResponseDingyue
import com.prilelix.myeditlibrary.basebase.RxBaseShixian
import com.prilelix.myeditlibrary.beanbean.BaseData
import com.prilelix.myeditlibrary.interinter.ViewFeedBack
import com.prilelix.myeditlibrary.utilutil.RizhiGongju

import java.util.HashMap

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class PresenterFeedBack(private val mContext: Context) : RxBaseShixian<ViewFeedBack>() {
    fun feedBack(content: String?, email: String?) {
        val map: MutableMap<String, Any?> = HashMap()
        map["content"] = content
        map["email"] = email
        view!!.showModalLoading()
        HttpApi.getInstance(mContext)!!.postFeed(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResponseDingyue<BaseData?>(view) {
                    // These handlers use view!! with no null check, so the view must still be
                    // attached when the response arrives.
                    override fun success(baseBean: BaseData?) {
                        super.success(baseBean)
                        view!!.closeModalLoading()
                        view!!.feedBackseccess()
                    }

                    override fun error(e: Throwable) {
                        super.error(e)
                        view!!.closeModalLoading()
                        view!!.httpErr()
                        RizhiGongju.e("onError ： $e")
                    }
                })
    }

}
