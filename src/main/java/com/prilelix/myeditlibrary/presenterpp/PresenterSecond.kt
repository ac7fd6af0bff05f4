/*
 * Drives a ViewSecond screen's post sync, deleted-post upload, login and paged post list. Each
 * call goes through HttpApi, with work on the Rx io scheduler and callbacks on the Android main
 * thread. Every method builds a fresh request map, subscribes with a ResponseDingyue subclass and
 * forwards the outcome to a matching view method. On a socket timeout, syncUserPost and getLogin
 * send the same request again. They report any other error through their fail callbacks with the
 * ErrorData, while getPostsData reports errors through two view calls.
 */
package com.prilelix.myeditlibrary.presenterpp

import android.content.Context

import com.prilelix.myeditlibrary.Suppt
import com.prilelix.myeditlibrary.apiapi.ErrorData
import com.prilelix.myeditlibrary.apiapi.HttpApi
import com.prilelix.myeditlibrary.apiapi.ResponseDingyue
import com.prilelix.myeditlibrary.basebase.RxBaseShixian
import com.prilelix.myeditlibrary.beanbean.BaseData
import com.prilelix.myeditlibrary.beanbean.MorePostsData
import com.prilelix.myeditlibrary.beanbean.UserInfoData
import com.prilelix.myeditlibrary.httpbase.UserTokenManager
import com.prilelix.myeditlibrary.interinter.ViewSecond
import com.prilelix.myeditlibrary.utilutil.HttpConstantUtils
import com.prilelix.myeditlibrary.utilutil.RizhiGongju

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class PresenterSecond(var mContext: Context) : RxBaseShixian<ViewSecond>() {

    /**
     * 同步用户的Post，超时时重试
     * @param strMorePost
     */
    fun syncUserPost(strMorePost: String?) {
        val map: MutableMap<String, Any?> = HashMap()
        // The post payload goes under the single key body; a null strMorePost is still put into
        // the map, as a null value.
        map["body"] = strMorePost
        HttpApi.getInstance(mContext)!!.getMorePost(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResponseDingyue<MorePostsData>(view) {
                override fun success(morePostsBean: MorePostsData?) {
                    super.success(morePostsBean)
                    view!!.syncPostSuccess(morePostsBean)
                }

                override fun error(e: Throwable, bean: ErrorData?) {
                    super.error(e)
                    RizhiGongju.d("LikeMainActivity getToken getLogin : " + e)
                    // The timeout is recognised by the exception's text, so any error whose
                    // toString contains SocketTimeoutException starts another call with the same
                    // strMorePost, and no count is kept between attempts.
                    if (e.toString().contains("SocketTimeoutException")) {
                        syncUserPost(strMorePost)
                    } else {
                        view!!.syncPostFail(bean)
                    }
                }
            })
    }

    /**
     * 上传删除的post
     */
    fun deleteUserPost() {
        val map = HashMap<String, Any>()
        // The ids to delete are read from UserTokenManager at call time rather than passed in by
        // the caller.
        map["post_ids"] = UserTokenManager().userPostId
        HttpApi.getInstance(mContext)!!.syncPost(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResponseDingyue<BaseData>(view) {
                override fun success(bean: BaseData?) {
                    super.success(bean)
                    view!!.syncPostFinish(bean)
                }

                // A failed delete upload reaches only the base error handling; syncPostFinish is
                // called only on success.
                override fun error(e: Throwable) {
                    super.error(e)
                }
            })
    }

    /**
     * 获取用户登录
     */
    fun getLogin(response: String?) {
        val map: MutableMap<String, Any?> = HashMap()
        map["client_id"] = HttpConstantUtils.appID
        map["client_secret"] = HttpConstantUtils.appscert
        // body carries the caller's response string, while client_id, client_secret and the push
        // registration id come from shared constants.
        map["body"] = response
        map["jpush_registration_id"] = Suppt.RegistrationID
        HttpApi.getInstance(mContext)!!.postUser(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResponseDingyue<UserInfoData>(view) {
                override fun success(userInfoBean: UserInfoData?) {
                    super.success(userInfoBean)
                    view!!.loginSucces(userInfoBean)
                }

                override fun error(e: Throwable, bean: ErrorData?) {
                    super.error(e)
                    RizhiGongju.d("LikeMainActivity getToken getLogin : " + e)
                    // Same timeout retry as syncUserPost: the login is sent again with the same
                    // response string.
                    if (e.toString().contains("SocketTimeoutException")) {
                        getLogin(response)
                    } else {
                        view!!.loginFail(bean)
                    }
                }
            })
    }

    /**
     * 获取Post列表
     */
    fun getPostsData(isrefresh: Boolean, page: Int) {
        val map = HashMap<String, Any>()
        map["page"] = page
        HttpApi.getInstance(mContext)!!.postList(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResponseDingyue<MorePostsData>(view) {
                override fun success(bean: MorePostsData?) {
                    super.success(bean)
                    view!!.getPostsDataSuccess(isrefresh, bean)
                }

                override fun error(e: Throwable, bean: ErrorData?) {
                    super.error(e)
                    // Both httpErr and getMorePostFail run on any error, and there is no timeout
                    // retry here.
                    view!!.httpErr()
                    view!!.getMorePostFail(bean)
                }
            })
    }

}
