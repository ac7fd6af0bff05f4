/*
 * View callbacks for a random post, an exchange result, and httpError with ErrorData; every
 * parameter here may be null.
 */
package com.prilelix.myeditlibrary.interinter

import com.prilelix.myeditlibrary.apiapi.ErrorData
import com.prilelix.myeditlibrary.basebase.RxBaseView
import com.prilelix.myeditlibrary.beanbean.CheckInData
import com.prilelix.myeditlibrary.beanbean.RandomPostBean

interface ViewFive : RxBaseView {
    fun getRandomLikesSuccess(bean: RandomPostBean?)
    fun exChangePostSuccess(bean: CheckInData?)
    fun httpError(errorBean: ErrorData?)
}
