package com.prilelix.myeditlibrary.presenterpp

import android.content.Context

import com.prilelix.myeditlibrary.Suppt
import com.prilelix.myeditlibrary.apiapi.ErrorData
import com.prilelix.myeditlibrary.apiapi.HttpApi
import com.prilelix.myeditlibrary.apiapi.ResponseDingyue
import com.prilelix.myeditlibrary.basebase.RxBaseShixian
import com.prilelix.myeditlibrary.beanbean.TokenData
import com.prilelix.myeditlibrary.beanbean.UserInfoData
import com.prilelix.myeditlibrary.httpbase.UserTokenManager
import com.prilelix.myeditlibrary.interinter.ViewLogin
import com.prilelix.myeditlibrary.utilutil.HttpConstantUtils
import com.prilelix.myeditlibrary.utilutil.ToastGongju

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Login: the profile page's HTML goes to api/users, which makes or updates the user; the user is
 * kept, then the user's token is asked for and handed to the view.
 */
class PresenterLogin(private val mContext: Context) : RxBaseShixian<ViewLogin>() {

    fun getLogin(html: String?) {
        view?.showModalLoading()
        val map = HashMap<String, Any?>()
        map["client_id"] = HttpConstantUtils.appID
        map["client_secret"] = HttpConstantUtils.appscert
        map["body"] = html
        map["jpush_registration_id"] = Suppt.RegistrationID
        HttpApi.getInstance(mContext)!!.postUser(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResponseDingyue<UserInfoData>(view) {
                override fun success(bean: UserInfoData) {
                    super.success(bean)
                    UserTokenManager().saveUserInfo(bean)
                    getToken(bean.name)
                }

                override fun error(e: Throwable, errorBean: ErrorData?) {
                    super.error(e, errorBean)
                    failed(errorBean)
                }
            })
    }

    private fun getToken(name: String) {
        val map = HashMap<String, Any?>()
        map["client_id"] = HttpConstantUtils.appID
        map["client_secret"] = HttpConstantUtils.appscert
        map["username"] = name
        HttpApi.getInstance(mContext)!!.postUserToken(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResponseDingyue<TokenData>(view) {
                override fun success(bean: TokenData) {
                    super.success(bean)
                    view?.closeModalLoading()
                    view?.loginSucces(bean)
                }

                override fun error(e: Throwable, errorBean: ErrorData?) {
                    super.error(e, errorBean)
                    failed(errorBean)
                }
            })
    }

    private fun failed(errorBean: ErrorData?) {
        view?.closeModalLoading()
        ToastGongju.show(errorBean?.message ?: "Login failed, please log in again!")
    }
}
