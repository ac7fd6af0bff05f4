/*
 * Logs the user out and binds an email address for the view, each with one HttpApi request that
 * runs on io and answers on the main thread. Both show the modal loading first and close it on
 * success or on error.
 */
package com.prilelix.myeditlibrary.presenterpp

import android.content.Context

import com.prilelix.myeditlibrary.apiapi.ErrorData
import com.prilelix.myeditlibrary.apiapi.HttpApi
import com.prilelix.myeditlibrary.apiapi.ResponseDingyue
import com.prilelix.myeditlibrary.basebase.RxBaseShixian
import com.prilelix.myeditlibrary.beanbean.BaseData
import com.prilelix.myeditlibrary.interinter.VIewMore
import com.prilelix.myeditlibrary.utilutil.ToastGongju

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class PresenterMore(private val mContext: Context?) : RxBaseShixian<VIewMore>() {
    /**
     * Sends an empty map to logOut. The BaseData result, which may be null, goes to logoutSuccess.
     */
    fun Logout() {
        view!!.showModalLoading()
        val map = HashMap<String, Any>()
        // mContext is nullable in the constructor, so !! here throws if the presenter was built
        // with null.
        HttpApi.getInstance(mContext!!)!!
                .logOut(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResponseDingyue<BaseData>(view) {
                    override fun success(baseBean: BaseData?) {
                        super.success(baseBean)
                        view!!.closeModalLoading()
                        view!!.logoutSuccess(baseBean)
                    }

                    // On failure only the loading is closed; logoutSuccess is not called, and the
                    // view gets no error callback.
                    override fun error(e: Throwable, errorBean: ErrorData?) {
                        super.error(e, errorBean)

                        view!!.closeModalLoading()
                    }
                })
    }

    fun boundEmail(email: String?) {
        val map = java.util.HashMap<String, Any?>()
        view!!.showModalLoading()
        // The email is sent under the key email_address even when it is null.
        map["email_address"] = email
        HttpApi.getInstance(mContext!!)!!
                .boundEmail(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResponseDingyue<BaseData>(view) {
                    override fun success(bean: BaseData?) {
                        super.success(bean)
                        view!!.closeModalLoading()
                        view!!.bindSuccess()
                    }

                    override fun error(e: Throwable, errorBean: ErrorData?) {
                        super.error(e, errorBean)
                        view!!.closeModalLoading()
                        // The same fixed toast text is shown for every error, whatever the server
                        // returned in errorBean.
                        ToastGongju.show("Net Error")
                    }
                })
    }
}
