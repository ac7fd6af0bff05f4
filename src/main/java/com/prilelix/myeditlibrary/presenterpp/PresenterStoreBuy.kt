package com.prilelix.myeditlibrary.presenterpp

import android.content.Context

import com.prilelix.myeditlibrary.apiapi.ErrorData
import com.prilelix.myeditlibrary.apiapi.HttpApi
import com.prilelix.myeditlibrary.apiapi.ResponseDingyue
import com.prilelix.myeditlibrary.basebase.RxBaseShixian
import com.prilelix.myeditlibrary.beanbean.CreateOrderData
import com.prilelix.myeditlibrary.beanbean.HomeProductsData
import com.prilelix.myeditlibrary.beanbean.RefreshUserData
import com.prilelix.myeditlibrary.interinter.ViewStoreBuy

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The store's Buy page: the coin packages sold for cash, their orders and the coins refresh.
 * Failures of the order and refresh calls reach the view's httpErr, which closes its loading.
 */
class PresenterStoreBuy(private val mContext: Context?) : RxBaseShixian<ViewStoreBuy>() {

    fun getCoinsList() {
        val map = HashMap<String, Any?>()
        map["type"] = "coins"
        map["purchase_channel"] = "cash"
        map["platform"] = "android"
        HttpApi.getInstance(mContext!!)!!.getProduct(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResponseDingyue<HomeProductsData>(view) {
                override fun success(bean: HomeProductsData) {
                    super.success(bean)
                    view?.getCoinsListSucces(bean)
                }
            })
    }

    /** One unit of the product; the order id then goes to Play billing. */
    fun createOrder(id: String?) {
        val map = HashMap<String, Any?>()
        map["product_id"] = id
        map["product_quantity"] = "1"
        HttpApi.getInstance(mContext!!)!!.postOrder(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResponseDingyue<CreateOrderData>(view) {
                override fun success(bean: CreateOrderData) {
                    super.success(bean)
                    view?.postOrderSucces(bean)
                }

                override fun error(e: Throwable, errorBean: ErrorData?) {
                    super.error(e, errorBean)
                    view?.httpErr()
                }
            })
    }

    fun refreshUserCoins() {
        HttpApi.getInstance(mContext!!)!!.refreshUser(HashMap<String, Any?>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResponseDingyue<RefreshUserData>(view) {
                override fun success(bean: RefreshUserData) {
                    super.success(bean)
                    view?.refreshUserCoinsSucces(bean)
                }

                override fun error(e: Throwable, errorBean: ErrorData?) {
                    super.error(e, errorBean)
                    view?.httpErr()
                }
            })
    }
}
