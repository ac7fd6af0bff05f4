/*
 * Callbacks for coin and cash product lists, a post list, order creation, coin payment, ads and a
 * refreshed balance. Every bean may be null, so each implementation must handle a missing result.
 */
package com.prilelix.myeditlibrary.interinter

import com.prilelix.myeditlibrary.basebase.RxBaseView
import com.prilelix.myeditlibrary.beanbean.CreateOrderData
import com.prilelix.myeditlibrary.beanbean.FollowerBannerData
import com.prilelix.myeditlibrary.beanbean.HomeProductsData
import com.prilelix.myeditlibrary.beanbean.MorePostsData
import com.prilelix.myeditlibrary.beanbean.RefreshUserData

interface ViewLikes : RxBaseView{
    fun getLikesCoinsSucces(bean: HomeProductsData?)
    fun getLikesCashSucces(bean: HomeProductsData?)
    fun getPostSucces(bean: MorePostsData?)
    fun postOrderSucces(bean: CreateOrderData?)
    fun postCoinsPaySucces(bean: CreateOrderData?)
    fun getAdsSuccess(bean: FollowerBannerData?)
    fun refreshUserCoinsSucces(bean: RefreshUserData?)
}
