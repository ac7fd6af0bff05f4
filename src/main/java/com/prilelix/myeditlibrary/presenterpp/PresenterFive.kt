/*
 * Fetches a random set of likes for the current user and exchanges a post by id, reporting to a
 * ViewFive. Both requests open modal loading, run on the io scheduler and report on the main
 * thread, closing loading in each callback. Failures are wrapped in an ErrorData whose message the
 * view receives through httpError.
 */
package com.prilelix.myeditlibrary.presenterpp

import android.content.Context
import com.prilelix.myeditlibrary.apiapi.ErrorData
import com.prilelix.myeditlibrary.apiapi.HttpApi
import com.prilelix.myeditlibrary.basebase.RxBaseShixian
import com.prilelix.myeditlibrary.beanbean.CheckInData
import com.prilelix.myeditlibrary.beanbean.RandomPostBean
import com.prilelix.myeditlibrary.httpbase.UserTokenManager
import com.prilelix.myeditlibrary.interinter.ViewFive
import org.json.JSONException
import org.json.JSONObject
import retrofit2.adapter.rxjava.HttpException
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class PresenterFive(var mContext: Context?) : RxBaseShixian<ViewFive>() {

    /**
     * Loading opens only when a view is attached, but each callback asserts the view with !!, so
     * it must still be attached when the result arrives. On error, httpError runs before
     * closeModalLoading; on success, loading closes first.
     */
    fun getRandomLikes() {
        if (getView() != null) getView()!!.showModalLoading()
        val map: HashMap<String, Any?> = HashMap()
        map["user_id"] = UserTokenManager.getInstance()!!.getUserId()
        HttpApi.getInstance(mContext!!)!!.getRandomLikes(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<RandomPostBean?> {
                override fun onError(e: Throwable) {
                    // The message here is always the throwable's own message; no HTTP error body
                    // is read, unlike in exChangePost.
                    val error = ErrorData()
                    error.setMessage(e.message)
                    getView()!!.httpError(error)
                    getView()!!.closeModalLoading()
                }

                override fun onNext(bean: RandomPostBean?) {
                    getView()!!.closeModalLoading()
                    getView()!!.getRandomLikesSuccess(bean)
                }

                override fun onCompleted() {}
            })
    }

    /**
     * Sends the single id as post_ids, as an Int rather than a list, and passes the returned
     * CheckInData to exChangePostSuccess.
     */
    fun exChangePost(id: Int) {
        if (getView() != null) getView()!!.showModalLoading()
        val map: HashMap<String, Any?> = HashMap()
        map["post_ids"] = id
        HttpApi.getInstance(mContext!!)!!.exChangePost(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<CheckInData?> {
                override fun onError(e: Throwable) {
                    val data = ErrorData()
                    // An HttpException's message comes from the "message" field of the error
                    // body, and optString gives "" when that field is absent. A body that is not
                    // JSON (e.g. an HTML 502 page), or any other failure, keeps the throwable's
                    // message.
                    data.setMessage(e.message)
                    if (e is HttpException) {
                        try {
                            // For example, an error body of {"message":"Already exchanged"} sets
                            // the message to Already exchanged.
                            val obj = JSONObject(e.response()!!.errorBody()!!.string())
                            data.setMessage(obj.optString("message"))
                        } catch (x: JSONException) {
                        }
                    }
                    getView()!!.httpError(data)
                    getView()!!.closeModalLoading()
                }

                override fun onNext(bean: CheckInData?) {
                    getView()!!.closeModalLoading()
                    getView()!!.exChangePostSuccess(bean)
                }

                override fun onCompleted() {}
            })
    }
}
