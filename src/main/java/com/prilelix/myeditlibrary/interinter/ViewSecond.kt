/*
 * Pairs success and failure callbacks for login, post loading and post sync, with each failure
 * carrying ErrorData; syncPostFinish takes a BaseData. Every parameter may be null.
 */
package com.prilelix.myeditlibrary.interinter

import com.prilelix.myeditlibrary.apiapi.ErrorData
import com.prilelix.myeditlibrary.basebase.RxBaseView
import com.prilelix.myeditlibrary.beanbean.BaseData
import com.prilelix.myeditlibrary.beanbean.MorePostsData
import com.prilelix.myeditlibrary.beanbean.UserInfoData

interface ViewSecond : RxBaseView{
    fun loginSucces(bean: UserInfoData?)
    fun loginFail(bean: ErrorData?)
    fun getMorePostFail(bean: ErrorData?)
    fun getPostsDataSuccess(isRefresh: Boolean, bean: MorePostsData?)
    fun syncPostSuccess(bean: MorePostsData?)
    fun syncPostFail(bean: ErrorData?)
    fun syncPostFinish(bean: BaseData?)
}
