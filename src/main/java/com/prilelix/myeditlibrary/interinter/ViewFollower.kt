/*
 * Callbacks for three product lists, order and coin-payment results, ads, an app offer, binding
 * and a refreshed balance. The product, ads and app beans are non-null, while the order and
 * refresh beans may be null.
 */
package com.prilelix.myeditlibrary.interinter

import com.prilelix.myeditlibrary.basebase.RxBaseView
import com.prilelix.myeditlibrary.beanbean.CreateOrderData
import com.prilelix.myeditlibrary.beanbean.FollowerBannerData
import com.prilelix.myeditlibrary.beanbean.FreeCoinsData
import com.prilelix.myeditlibrary.beanbean.HomeProductsData
import com.prilelix.myeditlibrary.beanbean.RefreshUserData

interface ViewFollower : RxBaseView {
    fun getFollowerCoinsSucces(bean: HomeProductsData)
    fun getFollowerCashSucces(bean: HomeProductsData)
    fun getFollowerSubSucces(bean: HomeProductsData)
    fun postOrderSucces(bean: CreateOrderData?)
    fun postCoinsPaySucces(bean: CreateOrderData?)
    fun getAdsSuccess(bean: FollowerBannerData)
    fun requestApp(bean: FreeCoinsData)
    fun bindSuccess()
    fun refreshUserCoinsSucces(bean: RefreshUserData?)
}
