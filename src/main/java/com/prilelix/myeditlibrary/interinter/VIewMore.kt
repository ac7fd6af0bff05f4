/*
 * Declares view callbacks for logout and bind; the logout bean may be null.
 */
package com.prilelix.myeditlibrary.interinter

import com.prilelix.myeditlibrary.basebase.RxBaseView
import com.prilelix.myeditlibrary.beanbean.BaseData

interface VIewMore : RxBaseView {
    fun logoutSuccess(bean: BaseData?)
    fun bindSuccess()
}
