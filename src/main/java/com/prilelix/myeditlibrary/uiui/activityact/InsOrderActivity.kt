/*
 * Shows a paged list of orders and opens a detail screen for the tapped one. The list base class
 * owns currentPage, the adapter and paging. loadData turns the current page into a query for
 * PresenterOrder, and the ViewOrder callback orderList receives each page. orderList updates the
 * maximum page from the pagination data, then either replaces the adapter contents or appends to
 * them. Tapping a row passes that row's id to InsOrderDetailActivity under the key orderId.
 */
package com.prilelix.myeditlibrary.uiui.activityact

import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.prilelix.myeditlibrary.R
import com.prilelix.myeditlibrary.adapteradapter.InsOrderAda
import com.prilelix.myeditlibrary.adapteradapter.base.SuperAdapter
import com.prilelix.myeditlibrary.basebase.huodong.RxLceeListHuodong
import com.prilelix.myeditlibrary.beanbean.OrderListData
import com.prilelix.myeditlibrary.interinter.ViewOrder
import com.prilelix.myeditlibrary.presenterpp.PresenterOrder
import com.prilelix.myeditlibrary.utilutil.RizhiGongju
import com.prilelix.myeditlibrary.utilutil.StatusBarGongju

class InsOrderActivity : RxLceeListHuodong<OrderListData.DataBean, ViewOrder, PresenterOrder>(), ViewOrder {
    override fun init() {
        super.init()
        val btnBack = findViewById<ImageView>(R.id.btn_back)
        val titleRecent = findViewById<TextView>(R.id.title_recent)
        titleRecent.text = "Order"
        btnBack.setOnClickListener {
            finish()
        }
        // Loading starts only after the title and back button are set up.
        firstLoad()
    }

    override fun initBar() {
        super.initBar()
        StatusBarGongju.setStatusBarColor(this, R.color.white)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //android6.0以后可以对状态栏文字颜色和图标进行修
            val decorView = window.decorView
            // Dark status bar icons keep them readable on the white bar set just above.
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_order_ins
    }

    override fun createPresenter(): PresenterOrder {
        return PresenterOrder(this)
    }

    override fun loadData(pullToRefresh: Boolean) {
        val query: MutableMap<String, Any> = HashMap()
        // The page number is read from the base class's currentPage at the moment of the call.
        query["page"] = currentPage
        RizhiGongju.e("orderList  1111 : $pullToRefresh..currentPage:$currentPage")
        query["include"] = "product,service_log"
        presenter.getOrderList(pullToRefresh, query)
    }

    override fun setTotalPage(page: Int) {
        // A total of 0 is skipped so the previous maximum stays: total_pages 3 sets the maximum to
        // 3, while 0 leaves it as it was.
        if (page != 0){
            setMaxPage(page)
        }
    }

    override fun orderList(loadMore: Boolean, bean: OrderListData?) {
        RizhiGongju.e("orderList  1111 : " + loadMore + "....:" + adapter.count)
        // bean is forced non-null here, so a null result throws instead of reaching the list.
        RizhiGongju.e("orderList  1111 : " + loadMore + "....bean.data:" + bean!!.data.size)
        val meta = bean.meta
        showContent()
        setTotalPage(meta.pagination.total_pages)
        RizhiGongju.e("orderList  1111 : setTotalPage : " + meta.pagination.total_pages)
        // With loadMore false the adapter is cleared and given this page as its data. With
        // loadMore true the page is appended, so 10 rows plus a 10-row page gives 20.
        if (!loadMore) {
            adapter.clear()
            adapter.notifyDataSetHasChanged()
            setData(bean.data)
        } else {
            adapter.addAll(bean.data)
        }
        RizhiGongju.e("orderList  2222 : " + loadMore + "....:" + adapter.count)

    }

    override fun httpErr() {

    }

    override fun getEmptyImage(): Int {
        return 0
    }

    override fun getEmptyMessage(): String {
        return "No data"
    }

    override fun onItemClick(itemView: View, viewType: Int, position: Int) {
        super.onItemClick(itemView, viewType, position)
        val intent = Intent(this@InsOrderActivity,InsOrderDetailActivity::class.java)
        // The detail screen reads this key with getStringExtra and forces it non-null.
        intent.putExtra("orderId", adapter.list[position]!!.id)
        startActivity(intent)
    }

    override fun getAdapter(list: MutableList<OrderListData.DataBean>?): SuperAdapter<OrderListData.DataBean> {
        return InsOrderAda(this,list,R.layout.recyclerview_item_order)
    }
}
