/*
 * Fetches two paged message feeds for a ViewNotification screen through HttpApi, running each
 * request on the Rx io scheduler and delivering the result on the Android main thread. Both
 * methods pass the caller's query map on unchanged and share one success path. The raw
 * NotificationData goes to notificationList with the refresh flag. Then, only while the view is
 * attached, content is shown and the data list and page count are pushed. Their error callbacks
 * only call the base error handling.
 */
package com.prilelix.myeditlibrary.presenterpp

import android.content.Context

import com.prilelix.myeditlibrary.apiapi.HttpApi
import com.prilelix.myeditlibrary.apiapi.ResponseDingyue
import com.prilelix.myeditlibrary.basebase.RxBaseShixian
import com.prilelix.myeditlibrary.beanbean.NotificationData
import com.prilelix.myeditlibrary.interinter.ViewNotification
import com.prilelix.myeditlibrary.utilutil.RizhiGongju

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class PresenterNotification(private val mContext: Context?) : RxBaseShixian<ViewNotification>() {

    /**
     * 用户最新消息列表
     */
    fun getNotificationList(isRefresh: Boolean, map: Map<String, Any?>?) {
        RizhiGongju.d("notification getNotificationList" + view)
        HttpApi.getInstance(mContext!!)!!.getNotification(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResponseDingyue<NotificationData>(view) {
                override fun success(bean: NotificationData?) {
                    super.success(bean)
                    // notificationList receives the bean before the attachment check, so it is
                    // called even when the later showContent, setData and setTotalPage calls are
                    // skipped.
                    view!!.notificationList(isRefresh, bean)
                    val meta = bean!!.meta
                    val data = bean.data
                    if (isViewAttached) {
                        view!!.showContent()
                        view!!.setData(data)
                        // The page count is taken from meta.pagination, not from the size of data.
                        view!!.setTotalPage(meta.pagination.total_pages)
                    }
                }

                override fun error(e: Throwable) {
                    super.error(e)

                }
            })
    }

    /**
     * 用户消息列表
     */
    fun getMessageList(isRefresh: Boolean, map: Map<String, Any>?) {
        RizhiGongju.d("message getMessageList" + view)
        HttpApi.getInstance(mContext!!)!!.getMessage(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResponseDingyue<NotificationData>(view) {
                override fun success(bean: NotificationData?) {
                    super.success(bean)
                    // Same handling as getNotificationList; only the HttpApi call differs,
                    // getMessage instead of getNotification.
                    view!!.notificationList(isRefresh, bean)
                    val meta = bean!!.meta
                    val data = bean.data
                    if (isViewAttached) {
                        view!!.showContent()
                        view!!.setData(data)
                        view!!.setTotalPage(meta.pagination.total_pages)
                    }
                }

                override fun error(e: Throwable) {
                    super.error(e)

                }
            })
    }

}
