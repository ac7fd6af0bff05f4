/*
 * Callbacks for login, post sync, an update check, an app offer, a user message, refreshed coins
 * and a token. Every bean is declared non-null; only the userInfoMessage text accepts null.
 */
package com.prilelix.myeditlibrary.interinter

import com.prilelix.myeditlibrary.basebase.RxBaseView
import com.prilelix.myeditlibrary.beanbean.FreeCoinsData
import com.prilelix.myeditlibrary.beanbean.MorePostsData
import com.prilelix.myeditlibrary.beanbean.RefreshUserData
import com.prilelix.myeditlibrary.beanbean.TokenData
import com.prilelix.myeditlibrary.beanbean.UserInfoData
import com.prilelix.myeditlibrary.beanbean.VersionUpdateData

interface ViewHome : RxBaseView {
    fun success()
    fun loginSucces(bean: UserInfoData)
    fun syncPostSuccess(morePostsBean: MorePostsData)
    fun checkUpdateSuccess(bean: VersionUpdateData)
    fun requestApp(bean: FreeCoinsData)
    fun userInfoMessage(member: String?)
    fun refreshUserCoinsSucces(bean: RefreshUserData)
    fun getTokenSuccess(bean: TokenData)
}
