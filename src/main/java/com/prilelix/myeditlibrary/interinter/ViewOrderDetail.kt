/*
 * Receives the loaded OrderDetailData, which may be null.
 */
package com.prilelix.myeditlibrary.interinter

import com.prilelix.myeditlibrary.basebase.RxBaseView
import com.prilelix.myeditlibrary.beanbean.OrderDetailData

interface ViewOrderDetail : RxBaseView {
    fun orderDetail(bean: OrderDetailData?)
}
