/*
 * Runs the library home's network calls on the io scheduler and delivers each answer on the main
 * thread to the attached ViewHome. view?. skips the callback whenever view is null. Each
 * subscriber names the view for ResponseDingyue's error log.
 */
package com.prilelix.myeditlibrary.presenterpp

import android.content.Context

import com.prilelix.myeditlibrary.Suppt
import com.prilelix.myeditlibrary.apiapi.ErrorData
import com.prilelix.myeditlibrary.apiapi.HttpApi
import com.prilelix.myeditlibrary.apiapi.ResponseDingyue
import com.prilelix.myeditlibrary.basebase.RxBaseShixian
import com.prilelix.myeditlibrary.beanbean.AppInfoData
import com.prilelix.myeditlibrary.beanbean.RefreshUserData
import com.prilelix.myeditlibrary.beanbean.TokenData
import com.prilelix.myeditlibrary.interinter.ViewHome
import com.prilelix.myeditlibrary.utilutil.HttpConstantUtils

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The library home's start: the app token, then the app info every page reads
 * (Suppt.appInfoBean); and the logged-in user's refresh.
 */
class PresenterHome(private val mContext: Context) : RxBaseShixian<ViewHome>() {

    fun getAppToken() {
        val map = HashMap<String, Any?>()
        map["client_id"] = HttpConstantUtils.appID
        map["client_secret"] = HttpConstantUtils.appscert
        // The client id and secret come from HttpConstantUtils. The returned token goes only to
        // getTokenSuccess, and this presenter keeps no copy.
        HttpApi.getInstance(mContext)!!.postUserToken(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResponseDingyue<TokenData>(view) {
                override fun success(bean: TokenData) {
                    super.success(bean)
                    view?.getTokenSuccess(bean)
                }

                // Both HTTP and network failures end in httpErr, and super.error still logs them.
                override fun error(e: Throwable, errorBean: ErrorData?) {
                    super.error(e, errorBean)
                    view?.httpErr()
                }
            })
    }

    /** The app info for this version; view.success() once it is kept in Suppt.appInfoBean. */
    fun getAppInfo() {
        // The installed versionName is sent as the version argument.
        val version = mContext.packageManager.getPackageInfo(mContext.packageName, 0).versionName
        HttpApi.getInstance(mContext)!!.getAppInfo(version, HashMap<String, Any?>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResponseDingyue<AppInfoData>(view) {
                override fun success(bean: AppInfoData) {
                    super.success(bean)
                    // The bean is stored before view.success(), so the view can read
                    // Suppt.appInfoBean inside that callback.
                    Suppt.appInfoBean = bean
                    view?.success()
                }

                override fun error(e: Throwable, errorBean: ErrorData?) {
                    super.error(e, errorBean)
                    view?.httpErr()
                }
            })
    }

    /**
     * There is no error override: a failed refresh is only logged through ResponseDingyue's
     * default error, and the view is never told.
     */
    fun refreshUserInfo() {
        HttpApi.getInstance(mContext)!!.refreshUser(HashMap<String, Any?>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResponseDingyue<RefreshUserData>(view) {
                override fun success(bean: RefreshUserData) {
                    super.success(bean)
                    view?.refreshUserCoinsSucces(bean)
                }
            })
    }
}
