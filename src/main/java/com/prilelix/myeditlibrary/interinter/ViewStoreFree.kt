/*
 * Callbacks for a free-coins list, a check-in result, binding and a refreshed balance; every bean
 * may be null.
 */
package com.prilelix.myeditlibrary.interinter

import com.prilelix.myeditlibrary.basebase.RxBaseView
import com.prilelix.myeditlibrary.beanbean.CheckInData
import com.prilelix.myeditlibrary.beanbean.FreeCoinsData
import com.prilelix.myeditlibrary.beanbean.RefreshUserData

interface ViewStoreFree : RxBaseView {
    fun freeListSuccess(bean: FreeCoinsData?)
    fun checkInSuccess(bean: CheckInData?)
    fun bindSuccess()
    fun refreshUserCoinsSucces(bean: RefreshUserData?)
}
