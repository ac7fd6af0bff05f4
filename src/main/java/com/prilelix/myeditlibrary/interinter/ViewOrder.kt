/*
 * Same paging shape for OrderListData.DataBean: each list arrives with isRefresh, and setTotalPage
 * takes the page count.
 */
package com.prilelix.myeditlibrary.interinter

import com.prilelix.myeditlibrary.basebase.jiekou.RxLceeView
import com.prilelix.myeditlibrary.beanbean.OrderListData

interface ViewOrder : RxLceeView<OrderListData.DataBean>{
    fun orderList(isRefresh: Boolean, bean: OrderListData?)
    fun setTotalPage(page:Int)
}
