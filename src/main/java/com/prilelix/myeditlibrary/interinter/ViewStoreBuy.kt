/*
 * Callbacks for the coin product list, order creation, Google Play payment success or failure, and
 * a refreshed balance; every bean is non-null, and postGooglePayFail carries no details.
 */
package com.prilelix.myeditlibrary.interinter

import com.prilelix.myeditlibrary.basebase.RxBaseView
import com.prilelix.myeditlibrary.beanbean.CreateOrderData
import com.prilelix.myeditlibrary.beanbean.GooglePayData
import com.prilelix.myeditlibrary.beanbean.HomeProductsData
import com.prilelix.myeditlibrary.beanbean.RefreshUserData

interface ViewStoreBuy : RxBaseView {
    fun getCoinsListSucces(bean: HomeProductsData)
    fun postOrderSucces(bean: CreateOrderData)
    fun postGooglePaySucces(bean: GooglePayData)
    fun postGooglePayFail()
    fun refreshUserCoinsSucces(bean: RefreshUserData)
}
