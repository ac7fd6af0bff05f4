/*
 * Shows a paged list of notification entries inside a list fragment, with PresenterNotification
 * fetching the pages. init runs the base setup and then firstLoad. loadData sends the current page
 * number to the presenter. notificationList, the view callback, reveals the content and passes the
 * pagination's total page count on to setMaxPage. Tapping an item opens InsMsgDetailActivity for
 * that entry's id.
 */
package com.prilelix.myeditlibrary.uiui.fragmentfrag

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

class InsMessageFragment : RxLceeListSuipian<NotificationData.DataBeanX, ViewNotification, PresenterNotification>(),
    ViewNotification {

    private lateinit var notificationAdapter: InsNotificationAda


    override fun getLayoutId(): Int {

        return R.layout.fragment_notification_ins

    }

    override fun init() {
        super.init()
        firstLoad()
    }

    override fun createPresenter(): PresenterNotification {
        return PresenterNotification(getContext())
    }


    /**
     * The request map carries only the "page" key, taken from the base class's currentPage, so the
     * presenter decides the page size.
     */
    override fun loadData(pullToRefresh: Boolean) {

        val parms = HashMap<String, Any>()
        parms["page"] = currentPage
        presenter!!.getMessageList(pullToRefresh, parms)

    }

    /**
     * bean and meta are force-unwrapped, so a null response or a missing meta throws here rather
     * than showing an empty state.
     */
    override fun notificationList(isRefresh: Boolean, bean: NotificationData?) {
        val meta = bean!!.meta
        showContent()
        // The total page count goes through setTotalPage to setMaxPage, which bounds later paging;
        // for example, total_pages 3 allows pages up to 3.
        setTotalPage(meta!!.pagination.total_pages)
    }

    override fun onItemClick(itemView: View, viewType: Int, position: Int) {
        super.onItemClick(itemView, viewType, position)

    val intent: Intent = Intent(context, InsMsgDetailActivity::class.java)
    // The position comes straight from the adapter, so it must index the adapter's current list;
    // the entry's id travels as the "messageId" extra.
    val dataBean: NotificationData.DataBeanX = adapter!!.getItem(position)
    intent.putExtra("messageId",dataBean.id )
    startActivity(intent)
    }


    override fun setTotalPage(page: Int) {
        setMaxPage(page)
    }

    override fun getAdapter(list: List<NotificationData.DataBeanX>?): SuperAdapter<NotificationData.DataBeanX> {
        // The adapter is also kept in notificationAdapter, which is reassigned each time the base
        // class asks for a new adapter.
        notificationAdapter = InsNotificationAda(activity, list, R.layout.recyclerview_item_notification)
        return notificationAdapter
    }

    override fun getEmptyImage(): Int {
        return 0
    }

    override fun getEmptyMessage(): String {
        return "No Data"
    }

    override fun httpErr() {

    }

    override fun isBindEventBusHere(): Boolean {
        return false
    }

}
