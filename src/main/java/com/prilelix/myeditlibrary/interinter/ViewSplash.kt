/*
 * Receives non-null app info and app token beans, plus a requestFail callback that carries no
 * details.
 */
package com.prilelix.myeditlibrary.interinter

import com.prilelix.myeditlibrary.basebase.RxBaseView
import com.prilelix.myeditlibrary.beanbean.AppInfoData
import com.prilelix.myeditlibrary.beanbean.AppTokenData

interface ViewSplash : RxBaseView {
    fun getVersionSucces(bean: AppInfoData)
    fun getTokenSucces(bean: AppTokenData)
    fun requestFail()
}
