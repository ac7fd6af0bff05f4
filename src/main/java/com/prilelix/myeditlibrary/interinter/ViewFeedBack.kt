/*
 * PresenterFeedBack calls feedBackseccess once a feedback post succeeds.
 */
package com.prilelix.myeditlibrary.interinter

import com.prilelix.myeditlibrary.basebase.RxBaseView

interface ViewFeedBack : RxBaseView {
    fun feedBackseccess()
}
