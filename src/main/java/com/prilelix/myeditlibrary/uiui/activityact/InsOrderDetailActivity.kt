/*
 * Shows the details of one order fetched by id. init finds the views, attaches a non-scrolling
 * sub-log list and asks PresenterOrderDetail for the order named in the orderId extra. The
 * ViewOrderDetail callback orderDetail then fills the screen on the UI thread. The order's type
 * decides which of the coins, followers or post-based sections is made visible, and service_log
 * decides whether the status row and subscription sub-log list appear. subLogList is shared with
 * its adapter, so it is refilled in place rather than replaced.
 */
package com.prilelix.myeditlibrary.uiui.activityact

import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.prilelix.myeditlibrary.R
import com.prilelix.myeditlibrary.adapteradapter.InsOrderSubscribleAda2
import com.prilelix.myeditlibrary.basebase.huodong.RxBaseHuodong
import com.prilelix.myeditlibrary.beanbean.OrderDetailData
import com.prilelix.myeditlibrary.interinter.ViewOrderDetail
import com.prilelix.myeditlibrary.presenterpp.PresenterOrderDetail
import com.prilelix.myeditlibrary.utilutil.StatusBarGongju

class InsOrderDetailActivity:RxBaseHuodong<ViewOrderDetail,PresenterOrderDetail>(),ViewOrderDetail {
    private var btnBack: ImageView? = null
    private var rvSub: RecyclerView? = null
    /**
     * This is the same list instance handed to the adapter in init. orderDetail edits it in place
     * so the adapter keeps seeing it.
     */
    private var subLogList: MutableList<OrderDetailData.ServiceLogBean.SubLogsBean.DataBean?>? = null
    private var subLogAdapter: InsOrderSubscribleAda2? = null
    private var llSub: LinearLayout? = null
    private var llOrderCoin: LinearLayout? = null

    private var tvOrderNumCoins:TextView? = null
    private var llOrderFollower: LinearLayout? = null
    private var ivOrderFollower: ImageView? = null
    private var tvOrderNumFollower:TextView? = null
    private var llOrderLike:LinearLayout? = null
    private var ivPost:ImageView? = null
    private var ivOrderLike:ImageView? = null
    private var tvOrderNumLike:TextView? = null
    private var tvOrderNumber:TextView? = null
    private var tvOrderPayMethod:TextView? = null
    private var tvOrderPayAmount:TextView? = null
    private var tvOrderTransaction:TextView? = null
    private var tvOrderStatus:TextView? = null
    private var llInsStatus:LinearLayout? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_order_detail
    }

    override fun initBar() {
        super.initBar()
        StatusBarGongju.setStatusBarColor(this, R.color.white)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //android6.0以后可以对状态栏文字颜色和图标进行修
            val decorView = window.decorView
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    override fun createPresenter(): PresenterOrderDetail {
        return PresenterOrderDetail(this)
    }

    override fun init() {
        super.init()
        // InsOrderActivity sets this extra. If it is missing, the forced non-null call to the
        // presenter below throws.
        val orderId = intent.getStringExtra("orderId")
        btnBack = findViewById(R.id.btn_back)
        rvSub = findViewById(R.id.rvSub)
        llSub = findViewById(R.id.llSub)
        llOrderCoin = findViewById(R.id.ll_order_coins)
        tvOrderNumCoins = findViewById(R.id.tv_order_num_coins)
        llOrderFollower = findViewById(R.id.ll_order_follower)
        ivOrderFollower = findViewById(R.id.ivOrderFollower)
        tvOrderNumFollower = findViewById(R.id.tv_order_num_follower)
        llOrderLike = findViewById(R.id.ll_order_like)
        ivPost = findViewById(R.id.iv_post)
        ivOrderLike = findViewById(R.id.ivOrderLike)
        tvOrderNumLike = findViewById(R.id.tv_order_num_like)
        tvOrderNumber = findViewById(R.id.tv_order_number)
        tvOrderPayMethod = findViewById(R.id.tv_order_pay_method)
        tvOrderPayAmount = findViewById(R.id.tv_order_pay_amount)
        tvOrderTransaction = findViewById(R.id.tv_order_transaction)
        llInsStatus = findViewById(R.id.ll_ins_status)
        tvOrderStatus = findViewById(R.id.tv_order_status)
        btnBack!!.setOnClickListener {
            finish()
        }
        subLogList = ArrayList()
        subLogAdapter = InsOrderSubscribleAda2(R.layout.item_order_sub_ins,subLogList)
        // Vertical scrolling is turned off on the layout manager, so the sub-log rows never scroll
        // inside this RecyclerView.
        rvSub!!.layoutManager = object : LinearLayoutManager(this, VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        rvSub!!.adapter = subLogAdapter
        // The adapter is attached before the request, since orderDetail refills the list the
        // adapter already holds.
        presenter.getOrderDetail(orderId!!)

    }

    override fun orderDetail(bean: OrderDetailData?) {
        // Every view update runs on the main thread, whichever thread delivers the result.
        runOnUiThread{
            tvOrderNumber!!.text = bean!!.sn
            tvOrderPayMethod!!.text = bean.purchase_channel
            tvOrderPayAmount!!.text = bean.amount.formatted
            tvOrderTransaction!!.text = bean.purchased_at
            // Glide refuses to start a load for a destroyed activity, so each load is guarded by
            // isDestroyed.
            if (!isDestroyed)Glide.with(this@InsOrderDetailActivity).load(bean.product.image_url).apply(RequestOptions().skipMemoryCache(true)).into(ivOrderLike!!)


            // Post thumbnails are scaled to fit and then given corners rounded by 10 pixels.
            val options: RequestOptions = RequestOptions()
                .transforms(FitCenter(), RoundedCorners(10))
            // type picks the one section to reveal. Likes, comments and views share llOrderLike
            // and tvOrderNumLike and differ only in the text prefix and subscription handling. A
            // type outside these five reveals nothing.
            when (bean.type) {
                "coins" -> {
                    llOrderCoin!!.visibility = View.VISIBLE
                    tvOrderNumCoins!!.text = "+" + bean.product.quantity
                }
                "followers" -> {
                    llOrderFollower!!.visibility = View.VISIBLE
                    if (bean.product.is_subscription) {
                        // Subscriptions show the daily quantity times the period: quantity_per_day
                        // 50 and period 7 give +50*7.
                        tvOrderNumFollower!!.text = "+" + bean.product.drip_feed_options.quantity_per_day + "*" + bean.product.drip_feed_options.period
                    } else {
                        tvOrderNumFollower!!.text = "+" + bean.product.quantity
                    }
                }
                "likes" -> {
                    if (bean.product.is_subscription) {
                        tvOrderNumLike!!.text = "Likes " + "+" + bean.product.drip_feed_options.quantity_per_day + "*" + bean.product.drip_feed_options.period
                    } else {
                        tvOrderNumLike!!.text = "Likes +" + bean.product.quantity
                    }
                    llOrderLike!!.visibility = View.VISIBLE
                    // Likes, comments and views also show the target post's thumbnail.
                    if (!isDestroyed)Glide.with(this@InsOrderDetailActivity).load(bean.post.image_thumbnail_url_hd).apply(options).into(ivPost!!)
                }
                "comments" -> {
                    llOrderLike!!.visibility = View.VISIBLE
                    tvOrderNumLike!!.text = "Comments +" + bean.product.quantity
                    if (!isDestroyed)Glide.with(this@InsOrderDetailActivity).load(bean.post.image_thumbnail_url_hd).apply(options).into(ivPost!!)
                }
                "views" -> {
                    llOrderLike!!.visibility = View.VISIBLE
                    tvOrderNumLike!!.text = "Views +" + bean.product.quantity
                    if (!isDestroyed)Glide.with(this@InsOrderDetailActivity).load(bean.post.image_thumbnail_url_hd).apply(options).into(ivPost!!)
                }
            }

            // The product image goes to the follower and like icons whatever the type is.
            if (!isDestroyed)Glide.with(this@InsOrderDetailActivity).load(bean.product.image_url).apply(RequestOptions().skipMemoryCache(true)).into(ivOrderFollower!!)
            if (!isDestroyed)Glide.with(this@InsOrderDetailActivity).load(bean.product.image_url).apply(RequestOptions().skipMemoryCache(true)).into(ivOrderLike!!)
            // Without a service log the status row and sub-log list are hidden. With one, the
            // status text is set and the list is shown only for subscriptions.
            if (bean.service_log != null){
                tvOrderStatus!!.text = bean.service_log.status
                if (bean.service_log.is_subscription){
                    llSub!!.visibility = View.VISIBLE
                }else{
                    llSub!!.visibility = View.GONE
                }
                // Clearing and refilling instead of assigning a new list keeps the adapter's
                // reference valid. notifyDataSetChanged then redraws all rows.
                subLogList!!.clear()
                subLogList!!.addAll(bean.service_log.sub_logs.data)
                subLogAdapter!!.notifyDataSetChanged()
            }else{
                llInsStatus!!.visibility = View.GONE
                llSub!!.visibility = View.GONE
            }
        }
    }

    override fun httpErr() {

    }
}
