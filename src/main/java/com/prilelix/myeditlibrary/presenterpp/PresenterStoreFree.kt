package com.prilelix.myeditlibrary.presenterpp

import android.content.Context

import com.prilelix.myeditlibrary.apiapi.ErrorData
import com.prilelix.myeditlibrary.apiapi.HttpApi
import com.prilelix.myeditlibrary.apiapi.ResponseDingyue
import com.prilelix.myeditlibrary.basebase.RxBaseShixian
import com.prilelix.myeditlibrary.httpbase.UserTokenManager
import com.prilelix.myeditlibrary.interinter.ViewStoreFree
import com.prilelix.myeditlibrary.utilutil.HttpConstantUtils
import com.prilelix.myeditlibrary.utilutil.ToastGongju

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The store's Free page: the reward tasks and their claims. Each claim that pays coins is followed
 * by a coins refresh; a refused claim shows the server's message.
 */
class PresenterStoreFree(private val mContext: Context) : RxBaseShixian<ViewStoreFree>() {

    /** The list loads quietly; claims show the modal loading while they run. */
    private fun <T> send(call: Observable<T>, loading: Boolean = true, done: (T) -> Unit) {
        if (loading) view?.showModalLoading()
        call.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResponseDingyue<T>(view) {
                override fun success(bean: T) {
                    super.success(bean)
                    if (loading) view?.closeModalLoading()
                    if (view != null) done(bean)
                }

                override fun error(e: Throwable, errorBean: ErrorData?) {
                    super.error(e, errorBean)
                    if (loading) view?.closeModalLoading()
                    ToastGongju.show(errorBean?.message ?: "Net Error")
                }
            })
    }

    private val api get() = HttpApi.getInstance(mContext)!!

    fun getFreeList() {
        val map = HashMap<String, Any?>()
        map["user_id"] = UserTokenManager().getUserId()
        map["client_id"] = HttpConstantUtils.appID
        map["include"] = "event"
        send(api.getReward(map), false) { view!!.freeListSuccess(it) }
    }

    /** The check-in state (streak) for the dialog; checkIn does the check-in. */
    fun getCheckIn() = send(api.getCheckIn(HashMap<String, Any?>())) { view!!.checkInSuccess(it) }

    fun checkIn() = send(api.checkIn(HashMap<String, Any?>())) { refreshUserCoins() }

    fun postRate() = send(api.postRate(HashMap<String, Any?>())) { refreshUserCoins() }

    fun postWatchAd() = send(api.postWatchAd(HashMap<String, Any?>())) { refreshUserCoins() }

    /** id is the download-app task's id. */
    fun Install(id: String?) = send(api.installApp(id, HashMap<String, Any?>())) { refreshUserCoins() }

    fun boundEmail(email: String?) {
        val map = HashMap<String, Any?>()
        map["email_address"] = email
        send(api.boundEmailEvent(map)) { view!!.bindSuccess() }
    }

    fun refreshUserCoins() = send(api.refreshUser(HashMap<String, Any?>())) { view!!.refreshUserCoinsSucces(it) }
}
