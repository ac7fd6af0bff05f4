/*
 * Takes a non-null token on login; getWebUser is declared to return Unit?.
 */
package com.prilelix.myeditlibrary.interinter

import com.prilelix.myeditlibrary.basebase.RxBaseView
import com.prilelix.myeditlibrary.beanbean.TokenData

interface ViewLogin : RxBaseView {
    fun loginSucces(bean: TokenData)
    fun getWebUser(): Unit?
}
