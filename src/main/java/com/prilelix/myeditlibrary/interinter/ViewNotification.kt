/*
 * Paged RxLceeView of NotificationData.DataBeanX; each list comes with an isRefresh flag, and
 * setTotalPage takes the page count.
 */
package com.prilelix.myeditlibrary.interinter

import com.prilelix.myeditlibrary.basebase.jiekou.RxLceeView
import com.prilelix.myeditlibrary.beanbean.NotificationData

interface ViewNotification : RxLceeView<NotificationData.DataBeanX> {
    fun notificationList(isRefresh: Boolean, bean: NotificationData?)
    fun setTotalPage(page: Int)
}
