/*
 * Receives one NotificationData.DataBeanX item, possibly null, when a message detail loads.
 */
package com.prilelix.myeditlibrary.interinter

import com.prilelix.myeditlibrary.basebase.RxBaseView
import com.prilelix.myeditlibrary.beanbean.NotificationData

interface ViewMessageDetail : RxBaseView {
    fun getMessageDetailSuccess(bean: NotificationData.DataBeanX?)
}
