/*
 * Shows a single message. init reads the "messageId" extra and asks PresenterMessageDetail to load
 * it. getMessageDetailSuccess fills the title, time and content views from the result. httpErr
 * does nothing, so on failure the views keep whatever the layout shows.
 */
package com.prilelix.myeditlibrary.uiui.activityact

import android.os.Build
import android.view.View
import android.widget.TextView
import com.prilelix.myeditlibrary.R
import com.prilelix.myeditlibrary.basebase.huodong.RxBaseHuodong
import com.prilelix.myeditlibrary.beanbean.NotificationData
import com.prilelix.myeditlibrary.interinter.ViewMessageDetail
import com.prilelix.myeditlibrary.presenterpp.PresenterMessageDetail
import com.prilelix.myeditlibrary.utilutil.StatusBarGongju

class InsMsgDetailActivity : RxBaseHuodong<ViewMessageDetail,PresenterMessageDetail>(),
    ViewMessageDetail {
    private lateinit var tvMessageTitle : TextView
    private lateinit var tvMessageTime : TextView
    private lateinit var tvMessageContent : TextView
    /**
     * Nullable because getStringExtra returns null when the extra is absent. The value is passed
     * to the presenter unchanged either way.
     */
    private var messageId : String? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_message_detail
    }

    override fun initBar() {
        super.initBar()
        StatusBarGongju.setStatusBarColor(this, R.color.white)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){//android6.0以后可以对状态栏进行修改
            val decorView: View = window.decorView
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }
    override fun createPresenter(): PresenterMessageDetail {
        return PresenterMessageDetail(this)
    }

    override fun init() {
        super.init()
        findViewById<View>(R.id.btn_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })
        tvMessageTitle = findViewById(R.id.tvMessageTitle)
        tvMessageTime = findViewById(R.id.tvMessageTime)
        tvMessageContent = findViewById(R.id.tvMessageContent)
        messageId = intent.getStringExtra("messageId")
        // The three text views are bound above before the request starts, so the success callback
        // finds them set. The !! throws if presenter is null here.
        presenter!!.getMessageDetail(messageId)
    }
    override fun getMessageDetailSuccess(bean: NotificationData.DataBeanX?) {
        // The !! throws when the presenter reports a null bean. The title and the alert text come
        // from the nested data object, while the time comes from created_at on the outer bean.
        tvMessageTitle.text = bean!!.data.title
        tvMessageTime.text = bean.created_at
        tvMessageContent.text = bean.data.alert
    }

    override fun httpErr() {
    }
}
