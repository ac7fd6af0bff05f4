/*
 * Builds the account and tools screen. onCreateView inflates the layout, initView binds the views
 * and click listeners, and setData fills a vertical tool list from the shared Suppt.appInfoBean
 * options. Taps on tools are dispatched by redirect_type, and taps on header views by view id;
 * several of these treat an empty access token from UserTokenManager as logged out and call
 * AppGongju.qidongdenglu instead. onResume redraws the user header and the notification dot every
 * time the screen comes back. Logout and email binding go through PresenterMore, whose callbacks
 * logoutSuccess, bindSuccess and httpErr update the token state and the UI.
 */
package com.prilelix.myeditlibrary.uiui.fragmentfrag

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prilelix.myeditlibrary.R
import com.prilelix.myeditlibrary.Suppt
import com.prilelix.myeditlibrary.adapteradapter.InsMoreToolAda2
import com.prilelix.myeditlibrary.basebase.suipian.DkBaseSuipian
import com.prilelix.myeditlibrary.beanbean.AppInfoData
import com.prilelix.myeditlibrary.beanbean.BaseData
import com.prilelix.myeditlibrary.dialogdialog.DialogCommon
import com.prilelix.myeditlibrary.httpbase.UserTokenManager
import com.prilelix.myeditlibrary.interinter.VIewMore
import com.prilelix.myeditlibrary.presenterpp.PresenterMore
import com.prilelix.myeditlibrary.recyviewview.UserCircleImageView
import com.prilelix.myeditlibrary.uiui.activityact.InsBaseWebViewActivity
import com.prilelix.myeditlibrary.uiui.activityact.InsFeedBackActivity
import com.prilelix.myeditlibrary.uiui.activityact.InsHomeActivity
import com.prilelix.myeditlibrary.uiui.activityact.InsMessageActivity
import com.prilelix.myeditlibrary.uiui.activityact.InsOrderActivity
import com.prilelix.myeditlibrary.utilutil.AppGongju
import com.prilelix.myeditlibrary.utilutil.HttpConstantUtils
import com.prilelix.myeditlibrary.utilutil.ToastGongju

class InsMoreFragment : DkBaseSuipian<VIewMore, PresenterMore>(), VIewMore,
    View.OnClickListener {
    override fun createPresenter(): PresenterMore {
        return PresenterMore(getContext())
    }

    /**
     * Set in onCreateView; initView force-unwraps it, so initView must only run after the layout
     * has been inflated.
     */
    private var rootView: View? = null
    private var llLogin: LinearLayout? = null
    private var rlMessage: RelativeLayout? = null
    private var tvTitle: TextView? = null
    private var ivPoint: ImageView? = null
    private var llCoinsNum: LinearLayout? = null
    private var tvCoinsNum: TextView? = null
    private var ivUserHead: UserCircleImageView? = null
    private var tvUserName: TextView? = null
    private var tvLogout: TextView? = null
    private var rvTool: RecyclerView? = null
    /**
     * This is the same list the adapter shows, and click positions index into it, so the two must
     * stay in step.
     */
    private var mToolList: List<AppInfoData.ClientBean.OptionsBean.DataBeanX>? = null
    private var moreToolAdapter: InsMoreToolAda2? = null
    /**
     * Holds the open email dialog so that the submit listener and bindSuccess can reach it;
     * bindSuccess throws if no dialog has been shown yet.
     */
    private var boundDialog: DialogCommon? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_more_ins, null)
        initView()
        return rootView
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_more_ins
    }

    companion object {
        private var instance: InsMoreFragment? =
            null

        /**
         * Creates one fragment lazily and returns that same object on every later call; nothing
         * here clears the stored reference.
         */
        fun getInstance(): InsMoreFragment {
            if (instance == null) {
                instance = InsMoreFragment()
            }
            return instance!!
        }
    }

    /**
     * Looks up every view by id from rootView and makes this fragment the click handler for the
     * four header views, which onClick tells apart by id. setData runs last because it needs
     * rvTool to be bound.
     */
    private fun initView() {
        llLogin = rootView!!.findViewById(R.id.llLogin)
        rlMessage = rootView!!.findViewById(R.id.rlMessage)
        ivPoint = rootView!!.findViewById(R.id.ivPoint)
        tvTitle = rootView!!.findViewById(R.id.tvTitle)
        llCoinsNum = rootView!!.findViewById(R.id.llCoinsNum)
        tvCoinsNum = rootView!!.findViewById(R.id.tvCoinsNum)
        ivUserHead = rootView!!.findViewById(R.id.ivUserHead)
        tvUserName = rootView!!.findViewById(R.id.tvUserName)
        tvLogout = rootView!!.findViewById(R.id.tvLogout)
        rvTool = rootView!!.findViewById(R.id.rvTool)
        rlMessage!!.setOnClickListener(this)

        llCoinsNum!!.setOnClickListener(this)
        tvLogout!!.setOnClickListener(this)
        llLogin!!.setOnClickListener(this)
        setData()
    }

    private fun setData() {
        // When app info is not loaded, the method returns before the adapter and layout manager
        // are attached, so the tool list stays blank.
        if (Suppt.appInfoBean == null) return
        //设置工具数据
        mToolList = Suppt.appInfoBean!!.client.options.data
        moreToolAdapter = InsMoreToolAda2(R.layout.item_more_tool_ins, mToolList)
        moreToolAdapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
                view: View?,
                position: Int
            ) {
                // Each branch first drops the tap when AppGongju.isFastClick() returns true. The
                // orders, subscribe, notifications and feedback branches then treat an empty
                // tokenAccess as logged out and call AppGongju.qidongdenglu instead of opening
                // their screen.
                when (mToolList!![position].redirect_type) {
                    "orders" -> {
                        if (AppGongju.isFastClick()) return
                        if (UserTokenManager.getInstance()!!.tokenAccess == "") {
                            AppGongju.qidongdenglu(context)
                            return
                        }
                        startActivity(Intent(context, InsOrderActivity::class.java))
                    }
                    "subscribe" -> {
                        if (AppGongju.isFastClick()) return
                        if (UserTokenManager.getInstance()!!.tokenAccess == "") {
                            AppGongju.qidongdenglu(context)
                            return
                        }
                        // The option's value string becomes the description text of the email
                        // dialog.
                        showBoundDialog(mToolList!![position].value)
                    }
                    "notifications" -> {
                        if (AppGongju.isFastClick()) return
                        // TextUtils.isEmpty also counts a null token as logged out, whereas the ==
                        // "" checks in the other branches treat a null token as logged in.
                        if (TextUtils.isEmpty(UserTokenManager.getInstance()!!.tokenAccess)) {
                            AppGongju.qidongdenglu(context)
                            return
                        }
                        val intent = Intent(context, InsMessageActivity::class.java)
                        startActivity(intent)
                    }
                    "faqs" -> {
                        if (AppGongju.isFastClick()) return
                        val intent = Intent(context, InsBaseWebViewActivity::class.java)
                        // These extras tell InsBaseWebViewActivity what to load: the FAQ path is
                        // appended to HttpConstantUtils.baseUrl, and the Froms and the two
                        // H5MoreBtn extras are sent empty.
                        intent.putExtra("flag", "talkingData")
                        intent.putExtra("talkingPageName", "FAQ")
                        intent.putExtra("whichUrl", HttpConstantUtils.baseUrl + "pages/faq")
                        intent.putExtra("Froms", "")
                        intent.putExtra("H5MoreBtnText", "")
                        intent.putExtra("H5MoreBtnPath", "")
                        startActivity(intent)
                    }
                    "feedback" -> {
                        if (AppGongju.isFastClick()) return
                        if (UserTokenManager.getInstance()!!.tokenAccess == "") {
                            AppGongju.qidongdenglu(context)
                            return
                        }
                        val intent = Intent(context, InsFeedBackActivity::class.java)
                        startActivity(intent)
                    }
                    "share" -> {
                        if (AppGongju.isFastClick()) return
                        // appInfoBean is checked again at tap time because it is shared state that
                        // this fragment does not own.
                        if (Suppt.appInfoBean == null) {
                            ToastGongju.show("Network error, please exit and re-enter the app")
                            return
                        }
                        shareText(Suppt.appInfoBean!!.share_content)
                    }
                    "contact_us" -> {
                        if (AppGongju.isFastClick()) return
                        AppGongju.contactUs(context)

                    }
                }
            }
        })
        // Rows appear in the same order as options.data.
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        rvTool!!.layoutManager = linearLayoutManager
        rvTool!!.adapter = moreToolAdapter
    }

    override fun onResume() {
        super.onResume()
        refreshUserUI()
        // A count of 0 hides the dot; any other value, for example 3, shows it.
        ivPoint!!.visibility =
            if (UserTokenManager.getInstance()!!.userNotificationCount == 0) View.GONE else View.VISIBLE
    }

    private fun showBoundDialog(des: String) {
        // A new DialogCommon is built on each call and replaces boundDialog. Cancel only dismisses
        // it, while submit leaves it open until bindSuccess dismisses it.
        boundDialog = DialogCommon(
            context, R.style.dialog, "",
            object :
                DialogCommon.OnCloseListener {
                override fun onClickCancel(dialog: Dialog?, confirm: Boolean) {
                    dialog!!.dismiss()
                }

                override fun onClickSubmit(dialog: Dialog?, confirm: Boolean) {
                    val emailContent = boundDialog!!.contentTxt!!.text.toString().trim { it <= ' ' }
                    if (AppGongju.isEmail(emailContent)) {
                        presenter!!.boundEmail(emailContent)
                    } else {
                        Toast.makeText(
                            context,
                            "Please enter the correct email address!",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        )
        boundDialog!!.setDes(des)
        boundDialog!!.show()
    }

    fun refreshUserUI() {
        // Does nothing until the views are bound and the fragment is attached, so it can be called
        // before onCreateView without throwing.
        if (activity == null || tvUserName == null) return
        // In the logged-out state the header shows a Login label, zero coins and the default head
        // image, and Logout is hidden.
        if (UserTokenManager().tokenAccess == "") {
            //未登录
            tvUserName!!.text = "Login"
            tvLogout!!.visibility = View.GONE
            tvCoinsNum!!.text = "0"
            ivUserHead!!.setImageResource(R.mipmap.tags_1_in)
        } else {
            // Glide loads only while the host activity is not finishing. skipMemoryCache bypasses
            // Glide's memory cache for this avatar load.
            if (context != null && activity != null && !activity!!.isFinishing) {
                if (context != null && activity != null) {
                    Glide.with(context!!).load(UserTokenManager.getInstance()!!.userAvatar)
                        .apply(RequestOptions().skipMemoryCache(true))
                        .into(ivUserHead!!)
                }
            }
            tvUserName!!.text = UserTokenManager.getInstance()!!.userNickname
            tvLogout!!.visibility = View.VISIBLE
            // The formatted value is shown as the coin count, and concatenating it with "" turns
            // it into a string.
            tvCoinsNum!!.text = "" + UserTokenManager.getInstance()!!.formatted
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // This only acts when the user is logged out; a tap while logged in does nothing.
            R.id.llLogin -> if (UserTokenManager.getInstance()!!.tokenAccess == "") AppGongju.qidongdenglu(
                context
            )
            R.id.rlMessage -> {
                if (TextUtils.isEmpty(UserTokenManager.getInstance()!!.tokenAccess)) {
                    AppGongju.qidongdenglu(context)
                    return
                }
                val intent = Intent(context, InsMessageActivity::class.java)
                startActivity(intent)
            }
            // This assumes the host is InsHomeActivity and switches it to the page_4_layout page;
            // any other host, or no host at all, throws.
            R.id.llCoinsNum -> (activity as InsHomeActivity?)!!.showPage(R.id.page_4_layout)
            // This only sends the request; the local token is cleared later, in logoutSuccess.
            R.id.tvLogout -> presenter!!.Logout()
            else -> {
            }
        }
    }

    override fun logoutSuccess(bean: BaseData?) {
        // The token is cleared before the home activity refreshes and before InsSecondFragment, if
        // an instance exists, runs initPostData.
        UserTokenManager.getInstance()!!.clearToken()
        InsHomeActivity.getInstance()!!.refreshFragment()
        if (InsSecondFragment.getInstance() != null) InsSecondFragment.getInstance()!!.initPostData()
    }

    override fun bindSuccess() {
        ToastGongju.show("Success")
        boundDialog!!.dismiss()
    }

    override fun httpErr() {
        ToastGongju.show(context, R.string.net_err)
    }

    fun shareText(extraText: String?) {
        // Sends the text as a plain-text ACTION_SEND through the system chooser, using
        // action_share as both the subject and the chooser title.
        val shareIntent: Intent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.action_share))
        shareIntent.putExtra(Intent.EXTRA_TEXT, extraText)
        shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(
            Intent.createChooser(
                shareIntent,
                getString(R.string.action_share)
            )
        )
    }

    override fun isBindEventBusHere(): Boolean {
        return false
    }
}
