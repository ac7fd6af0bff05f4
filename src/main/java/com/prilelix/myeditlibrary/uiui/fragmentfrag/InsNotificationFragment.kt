/*
 * Shows a paged list of notifications and opens a detail screen for the one tapped. The
 * RxLceeListSuipian base drives loading: it calls loadData for the current page, the presenter
 * fetches that page, and setTotalPage caps paging through setMaxPage. The base also builds the
 * list adapter through getAdapter and passes taps to onItemClick.
 */
package com.prilelix.myeditlibrary.uiui.fragmentfrag

import android.content.Context
import android.content.Intent
import android.view.View

import com.prilelix.myeditlibrary.R
import com.prilelix.myeditlibrary.adapteradapter.InsNotificationAda
import com.prilelix.myeditlibrary.adapteradapter.base.SuperAdapter
import com.prilelix.myeditlibrary.basebase.suipian.RxLceeListSuipian
import com.prilelix.myeditlibrary.beanbean.NotificationData
import com.prilelix.myeditlibrary.interinter.ViewNotification
import com.prilelix.myeditlibrary.presenterpp.PresenterNotification
import com.prilelix.myeditlibrary.uiui.activityact.InsMsgDetailActivity

class InsNotificationFragment : RxLceeListSuipian<NotificationData.DataBeanX, ViewNotification, PresenterNotification>(), ViewNotification {
    private var notificationAdapter: InsNotificationAda? = null
    private var notificationList: MutableList<NotificationData.DataBeanX?>? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_notification_ins
    }

    override fun isBindEventBusHere(): Boolean {
        return false
    }

    override fun init() {
        super.init()
        firstLoad()
        notificationList = ArrayList()
    }

    override fun createPresenter(): PresenterNotification {
        return PresenterNotification(context)
    }

    override fun loadData(pullToRefresh: Boolean) {
        // The request map holds only the page key, read from the base's currentPage. pullToRefresh
        // is passed on to the presenter unchanged.
        var map: MutableMap<String, Any?> = HashMap()
        map["page"] = currentPage
        presenter!!.getNotificationList(pullToRefresh, map)
    }

    override fun onItemClick(itemView: View, viewType: Int, position: Int) {
        super.onItemClick(itemView, viewType, position)
        val intent = Intent(context, InsMsgDetailActivity::class.java)
        // The detail screen gets the tapped item's id under the messageId extra. The item is read
        // from the adapter by position, so a null item throws here.
        intent.putExtra("messageId", adapter.getItem(position)!!.id)
        startActivity(intent)
    }

    override fun notificationList(isRefresh: Boolean, bean: NotificationData?) {}
    override fun setTotalPage(page: Int) {
        setMaxPage(page)
    }

    /**
     * The list argument is not used; the adapter is built on notificationList, the list this
     * fragment creates in init.
     */
    override fun getAdapter(list: List<NotificationData.DataBeanX>?): SuperAdapter<NotificationData.DataBeanX> {
        return InsNotificationAda(activity as Context, notificationList, R.layout.recyclerview_item_notification)
    }

    override fun getEmptyMessage(): String {
        return "No Data"
    }

    override fun getEmptyImage(): Int {
        return 0
    }

    override fun httpErr() {}

}
