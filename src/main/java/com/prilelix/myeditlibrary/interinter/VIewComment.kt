/*
 * Callbacks that PresenterComment uses to hand a VIewComment its product list, banner ads and
 * refreshed balance; any of these beans may arrive null.
 */
package com.prilelix.myeditlibrary.interinter

import com.prilelix.myeditlibrary.basebase.RxBaseView
import com.prilelix.myeditlibrary.beanbean.FollowerBannerData
import com.prilelix.myeditlibrary.beanbean.HomeProductsData
import com.prilelix.myeditlibrary.beanbean.RefreshUserData

interface VIewComment : RxBaseView {
    fun getCommentCoinsSucces(bean: HomeProductsData?)
    fun getAdsSuccess(bean: FollowerBannerData?)
    fun refreshUserCoinsSucces(bean: RefreshUserData?)
}
