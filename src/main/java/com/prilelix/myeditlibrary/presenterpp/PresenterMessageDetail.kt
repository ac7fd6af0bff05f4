/*
 * Loads one notification by id and hands it to the view; unlike the other presenters here, it
 * shows no modal loading.
 */
package com.prilelix.myeditlibrary.presenterpp

import android.content.Context

import com.prilelix.myeditlibrary.apiapi.ErrorData
import com.prilelix.myeditlibrary.apiapi.HttpApi
import com.prilelix.myeditlibrary.apiapi.ResponseDingyue
import com.prilelix.myeditlibrary.basebase.RxBaseShixian
import com.prilelix.myeditlibrary.beanbean.NotificationData
import com.prilelix.myeditlibrary.interinter.ViewMessageDetail

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class PresenterMessageDetail(var mContext: Context) : RxBaseShixian<ViewMessageDetail>() {

    /**
     * 获取消息详情
     */
    fun getMessageDetail(messageId: String?) {
        // The id goes straight to getMessageDetail, and a null id is passed on as it is. The
        // stream works on io and delivers on the main thread.
        HttpApi.getInstance(mContext)!!
                .getMessageDetail(messageId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResponseDingyue<NotificationData.DataBeanX?>(view) {
                    override fun success(baseBean: NotificationData.DataBeanX?) {
                        super.success(baseBean)
                        view!!.getMessageDetailSuccess(baseBean)
                    }

                    // A failure gets only the base ResponseDingyue handling.
                    // getMessageDetailSuccess is not called, so the view receives no callback of
                    // its own.
                    override fun error(e: Throwable, errorBean: ErrorData?) {
                        super.error(e, errorBean)
                    }
                })
    }
}
