/*
 * Loads an order list for a ViewOrder screen through HttpApi, running the request on the Rx io
 * scheduler and observing the result on the main thread. A modal loading indicator is shown before
 * the request and closed in both the success and the error callback, so those calls must stay
 * paired.
 */
package com.prilelix.myeditlibrary.presenterpp

import android.content.Context

import com.prilelix.myeditlibrary.apiapi.HttpApi
import com.prilelix.myeditlibrary.apiapi.ResponseDingyue
import com.prilelix.myeditlibrary.basebase.RxBaseShixian
import com.prilelix.myeditlibrary.beanbean.OrderListData
import com.prilelix.myeditlibrary.interinter.ViewOrder

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class PresenterOrder(private val mContext: Context) : RxBaseShixian<ViewOrder>() {

    fun getOrderList(pullToRefresh: Boolean, map: Map<String, Any>?) {
        view!!.showModalLoading()
        HttpApi.getInstance(mContext)!!.getOrderList(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResponseDingyue<OrderListData>(view) {
                override fun success(orderListBean: OrderListData?) {
                    super.success(orderListBean)
                    view!!.closeModalLoading()
                    view!!.showContent()
                    // pullToRefresh is handed back untouched, because the presenter keeps no
                    // paging state of its own.
                    view!!.orderList(pullToRefresh, orderListBean)
                }

                override fun error(e: Throwable) {
                    super.error(e)
                    view!!.closeModalLoading()

                }
            })
    }

}
