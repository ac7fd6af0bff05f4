/*
 * Shows the signed-in user's posts in a load-more list, next to a three-page pager of likes,
 * comments and videos child fragments that all receive whichever post is selected. Presenter
 * callbacks fill the list: getPostsData pages in by startPage, a refresh clears the list and
 * auto-selects the first post, and the pagination meta turns load-more on or off. The sync button
 * loads a profile page in a hidden WebView and passes its HTML through a JavaScript bridge to the
 * presenter. loginSucces then walks next-page URLs with a second WebView, collecting post ids, and
 * finally asks the presenter to delete posts and reloads page 1. Views are bound in onCreateView
 * before any listener or adapter call, and the !! accesses depend on that order.
 */
package com.prilelix.myeditlibrary.uiui.fragmentfrag

import android.content.Intent
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.prilelix.myeditlibrary.R
import com.prilelix.myeditlibrary.Suppt
import com.prilelix.myeditlibrary.adapteradapter.InsPagerFragmentAda
import com.prilelix.myeditlibrary.adapteradapter.InsUserPostAda
import com.prilelix.myeditlibrary.apiapi.ErrorData
import com.prilelix.myeditlibrary.basebase.suipian.RxBaseSuipian
import com.prilelix.myeditlibrary.beanbean.BaseData
import com.prilelix.myeditlibrary.beanbean.MorePostsData
import com.prilelix.myeditlibrary.beanbean.UserData
import com.prilelix.myeditlibrary.beanbean.UserInfoData
import com.prilelix.myeditlibrary.beanbean.UserPostData
import com.prilelix.myeditlibrary.dialogdialog.DialogLoading
import com.prilelix.myeditlibrary.dialogdialog.DialogMsg
import com.prilelix.myeditlibrary.httpbase.UserTokenManager
import com.prilelix.myeditlibrary.interinter.ViewSecond
import com.prilelix.myeditlibrary.presenterpp.PresenterSecond
import com.prilelix.myeditlibrary.recyviewview.loadmore.OnLoadMoreListener
import com.prilelix.myeditlibrary.recyviewview.loadmore.RxRecyclerView
import com.prilelix.myeditlibrary.uiui.activityact.InsHomeActivity
import com.prilelix.myeditlibrary.uiui.activityact.InsMessageActivity
import com.prilelix.myeditlibrary.utilutil.AppGongju
import com.prilelix.myeditlibrary.utilutil.RizhiGongju
import com.prilelix.myeditlibrary.utilutil.ToastGongju

import java.util.ArrayList

/**
 * Implementing ViewSecond makes the presenter's results arrive in the override callbacks below,
 * and View.OnClickListener routes every tab and header click through onClick.
 */
class InsSecondFragment : RxBaseSuipian<ViewSecond, PresenterSecond>(), ViewSecond, View.OnClickListener {
    /**
     * Index in postList of the selected post; it is reset to 0 on refresh and when signed out, and
     * selectPost uses it to mark that row again.
     */
    private var selectPositon = 0

    private lateinit var rootView: View
    private var loadingDialog: DialogLoading? = null
    private var nullView: View? = null
    private var ivClosePost: ImageView? = null
    private var llSelectPost: LinearLayout? = null
    private var rvPost: RxRecyclerView? = null
    private var postAdapter: InsUserPostAda? = null
    private var contentView: SwipeRefreshLayout? = null
    /**
     * Backing list handed to InsUserPostAda; it is cleared and appended in place so the adapter
     * sees changes after notifyDataSetChanged, which is why the reference is never replaced after
     * onCreateView.
     */
    private var postList: MutableList<UserPostData>? = null
    private var tvNoPost: TextView? = null
    private var rlMessage: RelativeLayout? = null
    private var llSyncIns: LinearLayout? = null
    private var tvSync: TextView? = null
    private var ivSync: ImageView? = null
    private var ivPoint: ImageView? = null
    private var llCoinsNum: LinearLayout? = null
    private var tvCoinsNum: TextView? = null
    /**
     * Whether the sync walk has another page, taken from meta.has_next_page or from the saved user
     * info.
     */
    private var isLoadMore = false
    /**
     * Next page URL that webViewPost loads during a sync.
     */
    private var loadMoreUrl: String? = null
    /**
     * 1-based page number for getPostsData; reset to 1 by pull-to-refresh and after a finished
     * sync, incremented by load-more.
     */
    private var startPage = 1
    /**
     * Loads the profile page for a sync; created in initView and destroyed in onDestroyView.
     */
    private var webView: WebView? = null
    /**
     * Loads each next-page URL during the sync walk; same lifetime as webView.
     */
    private var webViewPost: WebView? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_main_post_ins
    }

    companion object {
        /**
         * Set in onCreateView and cleared in onDestroyView; getInstance below builds a new
         * fragment each call and does not read it.
         */
        private var instance: InsSecondFragment? = null

        fun getInstance(): InsSecondFragment {
            return InsSecondFragment()
        }
    }

    /**
     * Order matters: inflate, bind views in initView (updateIndicator touches the tabs), build the
     * pager, create postList, then refreshUserUI, whose initPostData hands postList to the
     * adapter.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.fragment_main_post_ins, container, false)
        instance = this
        initView()

        // selectType starts at 0, so the first tab is drawn as selected before the pager exists.
        updateIndicator(selectType)

        // 创建Fragment列表
        adapter = InsPagerFragmentAda(this.childFragmentManager)
        // Pages are nested inside this fragment, so their adapter uses the child fragment manager.
        fragments = ArrayList()

        // 添加第一个Fragment - LikeFragment
        likesFragment = InsLikeFragment()

        // 添加第二个Fragment - CommentFragment
        commentFragment = InsCommentFragment()

        // 添加第三个Fragment - VideoFragment
        videosFragment = InsVideoFragment()
        // Insertion order fixes the page indexes: 0 likes, 1 comments, 2 videos, matching
        // selectType and tab1 to tab3.
        fragments.add(likesFragment!!)
        fragments.add(commentFragment!!)
        fragments.add(videosFragment!!)
        adapter.setList(fragments)
        vp.setAdapter(adapter)
        // With three pages, a limit of 2 keeps every page attached whichever one is showing.
        vp.setOffscreenPageLimit(2)
        vp.setCurrentItem(selectType)
        vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // A swipe keeps selectType, the tab indicator and the adapter's select type in step,
            // then redraws every row.
            override fun onPageSelected(position: Int) {
                selectType = position
                updateIndicator(position)
                postAdapter!!.setSelectType(selectType)
                postAdapter!!.notifyDataSetChanged()
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })


        // Must exist before refreshUserUI below, since initPostData passes this list to the
        // adapter.
        postList = ArrayList()

        // Pull-to-refresh shows the timer dialog and goes back to page 1; getPostsDataSuccess with
        // isRefresh true clears the list and cancels the dialog.
        contentView!!.setOnRefreshListener {
            loadingDialog!!.showTimerDialog()
            startPage = 1
            presenter!!.getPostsData(true, startPage)
            RizhiGongju.d("load getPostsData  111")
        }
        rvPost!!.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(view: View) {
                // The page is advanced before the request; getMorePostFail steps it back.
                startPage++
                RizhiGongju.d("load getPostsData  333")
                presenter!!.getPostsData(false, startPage)
            }
        })
        // First fill: builds the adapter and, when tokenAccess is not empty, requests page 1.
        refreshUserUI()

        return rootView
    }

    override fun init() {
        super.init()
    }

    private var tab1: LinearLayout? = null
    private var tab2: LinearLayout? = null
    private var tab3: LinearLayout? = null
    private lateinit var vp: ViewPager
      private lateinit var indicator1: View
      private lateinit var indicator2: View
      private lateinit var indicator3: View
      private  var tvTab1: TextView? = null
      private  var tvTab2: TextView? = null
      private  var tvTab3: TextView? = null
     private lateinit var adapter: InsPagerFragmentAda
     private lateinit var fragments: ArrayList<Fragment>
        private var likesFragment: InsLikeFragment? = null
      private var commentFragment: InsCommentFragment? = null
        private var videosFragment: InsVideoFragment? = null
         /**
          * Current pager page: 0 likes, 1 comments, 2 videos. Value 2 limits item clicks to video
          * posts, and onActivityResult forwards only at 0.
          */
         private var selectType = 0
    /**
     * Every lookup runs against rootView, so this needs the inflated layout; the WebViews use
     * context!!, so the fragment must be attached.
     */
    private fun initView() {
        tvNoPost = rootView.findViewById(R.id.tvNoPost)
        rlMessage = rootView.findViewById(R.id.rlMessage)
        llSyncIns = rootView.findViewById(R.id.llSyncIns)
        tvSync = rootView.findViewById(R.id.tvSync)
        ivSync = rootView.findViewById(R.id.ivSync)
        llCoinsNum = rootView.findViewById(R.id.llCoinsNum)
        ivPoint = rootView.findViewById(R.id.ivPoint)
        tvCoinsNum = rootView.findViewById(R.id.tvCoinsNum)
        nullView = rootView.findViewById<View>(R.id.nullView)
        ivClosePost = rootView.findViewById(R.id.ivClosePost)
        llSelectPost = rootView.findViewById(R.id.llSelectPost)
        rvPost = rootView.findViewById(R.id.recyclerView)
        tab1 = rootView.findViewById(R.id.tab1)
        tab2 = rootView.findViewById(R.id.tab2)
        tab3 = rootView.findViewById(R.id.tab3)
        vp = rootView.findViewById(R.id.vp)
        val tvTitle = rootView.findViewById<TextView>(R.id.tvTitle)
        // The title text is fixed here and is not changed when the tab changes.
        tvTitle.text = "Likes"
        contentView = rootView.findViewById(R.id.contentView)
        indicator1 = rootView.findViewById(R.id.indicator1)
        indicator2 = rootView.findViewById(R.id.indicator2)
        indicator3 = rootView.findViewById(R.id.indicator3)
        tvTab1 = rootView.findViewById(R.id.tvTab1)
        tvTab2 = rootView.findViewById(R.id.tvTab2)
        tvTab3 = rootView.findViewById(R.id.tvTab3)
        tab1!!.setOnClickListener(this)
        tab2!!.setOnClickListener(this)
        tab3!!.setOnClickListener(this)
        ivClosePost!!.setOnClickListener(this)
        rlMessage!!.setOnClickListener(this)
        llCoinsNum!!.setOnClickListener(this)
        nullView!!.setOnClickListener(this)
        llSyncIns!!.setOnClickListener(this)
        // Neither WebView is put into the layout; each only loads pages and sends their HTML back
        // through its JavaScript bridge.
        webView = WebView(context!!)
        webViewPost = WebView(context!!)
        loadingDialog = DialogLoading(context)
    }

    override fun createPresenter(): PresenterSecond? {
        return PresenterSecond(context!!)
    }
    /**
     * The selected tab is disabled so tapping it again does nothing, gets black text and a visible
     * underline, and the others are enabled with color_66 and no underline. For tabIndex 1: tab2
     * disabled, tvTab2 black, indicator2 visible; tab1 and tab3 enabled, indicators GONE. A value
     * outside 0 to 2 enables every tab and hides every underline.
     */
    private fun updateIndicator(tabIndex: Int) {
        tab1!!.setEnabled(!(tabIndex == 0))
        tab2!!.setEnabled(!(tabIndex == 1))
        tab3!!.setEnabled(!(tabIndex == 2))
        tvTab1!!.setTextColor(resources.getColor(if ((tabIndex == 0)) R.color.color_black else R.color.color_66))
        tvTab2!!.setTextColor(resources.getColor(if ((tabIndex == 1)) R.color.color_black else R.color.color_66))
        tvTab3!!.setTextColor(resources.getColor(if ((tabIndex == 2)) R.color.color_black else R.color.color_66))
        indicator1!!.visibility = if ((tabIndex == 0)) View.VISIBLE else View.GONE
        indicator2!!.visibility = if ((tabIndex == 1)) View.VISIBLE else View.GONE
        indicator3!!.visibility = if ((tabIndex == 2)) View.VISIBLE else View.GONE
    }
    /**
     * Builds the adapter on the first call once rvPost is bound, only redraws on later calls, and
     * returns when neither exists. It then leaves an already filled list alone while tokenAccess
     * is not empty, requests posts while it is not empty, and otherwise empties and hides the
     * list.
     */
    fun initPostData() {

        if (postAdapter == null && rvPost != null) {
            postAdapter = InsUserPostAda(R.layout.item_post_ins, postList)
            // Clicks select one post and push it to all three pages.
            postAdapter!!.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, BaseViewHolder>, view: View, position: Int) {
                    RizhiGongju.d("onItemClick 111", "$position ........selectType :  $selectType")
                    // 视频页只能选择视频帖子
                    if (selectType == 2) {
                        if (postList!![position].type != "video") {
                            ToastGongju.show("Please choose a video")
                            return
                        }
                    }
                    // A click at index size, one past the last post, changes nothing.
                    if (position == postList!!.size) {
                        return
                    }
                    // Every flag is cleared before the new one is set, so exactly one post is
                    // marked selected.
                    postList!![selectPositon].selected = false
                    for (data in postList!!) {
                        data.selected = false
                    }
                    postList!![position].selected = true
                    postAdapter!!.notifyDataSetChanged()
                    selectPositon = position
                    // Hides the picker panel once a post is chosen.
                    llSelectPost!!.visibility = View.GONE

                    likesFragment!!.setPost(postList!![position])
                    commentFragment!!.setPost(postList!![position])
                    videosFragment!!.setPost(postList!![position])
                }
            }
            val manager = LinearLayoutManager(context)
            manager.orientation = RecyclerView.VERTICAL
            rvPost!!.layoutManager = manager
            rvPost!!.adapter = postAdapter
        } else if  (postAdapter != null) {
            postAdapter!!.notifyDataSetChanged()
        } else {
            return
        }
        // When tokenAccess is not empty and posts are already loaded, the list is kept and no
        // request is sent.
        if (postList!!.size > 0  &&  UserTokenManager().tokenAccess != "") {
            return
        }
        if (UserTokenManager().tokenAccess != "") {
            RizhiGongju.d("load getPostsData  222")
            // Sent as a refresh, so getPostsDataSuccess clears the list and selects the first
            // post.
            presenter!!.getPostsData(true, startPage)
            rvPost!!.setVisibility(View.VISIBLE)
            RizhiGongju.e("rvCommonAdapterPost ： 22222222: " +  postList!!.size)
        } else {
            // With an empty tokenAccess the selection, list, refresh spinner and picker panel are
            // all reset.
            selectPositon = 0
            rvPost!!.setVisibility(View.GONE)
            postList!!.clear()
            postAdapter!!.notifyDataSetChanged()
            contentView!!.isRefreshing = (false)
            llSelectPost!!.visibility = View.GONE
        }

    }

    /**
     * The ivPoint check skips the update when resuming before initView has bound the views.
     */
    override fun onResume() {
        super.onResume()

        if (ivPoint != null) {
            // The dot shows only when userNotificationCount is not 0.
            ivPoint!!.visibility = if (UserTokenManager().userNotificationCount == 0) View.GONE else View.VISIBLE
        }
    }

    /**
     * Returns early while detached or before initView has bound tvCoinsNum. Otherwise it reloads
     * posts via initPostData, sets the coin text, clears the pages' posts when tokenAccess is
     * empty, and asks each child page to refresh itself.
     */
    fun refreshUserUI() {
        if (activity == null || tvCoinsNum == null)
            return
        initPostData()
        if (UserTokenManager().tokenAccess == "") {
            tvCoinsNum!!.text = "0"
            likesFragment!!.setPost(null)
            commentFragment!!.setPost(null)
            videosFragment!!.setPost(null)

        } else {

            RizhiGongju.d("TokenManager.getInstance().getUserAvatar() : " ,  UserTokenManager().userAvatar)
            // Appending "" turns the formatted value into the String the TextView is given.
            tvCoinsNum!!.text = (UserTokenManager().formatted).toString() + ""
        }

        if (likesFragment != null) {
            likesFragment!!.refreshUserUI()
        }
        if (commentFragment != null) {
            commentFragment!!.refreshUserUI()
        }
        if (videosFragment != null) {
            videosFragment!!.refreshUserUI()
        }
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Both WebViews go with the view; initView makes new ones on the next onCreateView.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        instance = null
        webView!!.destroy()
        webViewPost!!.destroy()
    }

    override fun isBindEventBusHere():Boolean {
        return false
    }

    /**
     * Rewrites only the coin count, and needs tvCoinsNum to be bound.
     */
    fun setText() {
        tvCoinsNum!!.text = (UserTokenManager().formatted).toString() + ""
    }

    /**
     * Dispatches by view id. A tab click sets selectType and the indicator, then moves the pager,
     * which runs onPageSelected and passes selectType to the adapter.
     */
    override fun onClick(v: View) {
        val viewId = v.id
         if (viewId == R.id.ivClosePost) {  //取消帖子选择页面
            llSelectPost!!.visibility = View.GONE
        } else if (viewId == R.id.nullView) {  //取消帖子选择页面
            llSelectPost!!.visibility = View.GONE
        } else if (viewId == R.id.rlMessage) {     //点击消息中心  跳转到了消息列表页
            if (TextUtils.isEmpty(UserTokenManager().tokenAccess )) {
                // An empty tokenAccess sends the user to AppGongju.qidongdenglu instead of the
                // message list.
                AppGongju.qidongdenglu(context)
            } else {
                this.startActivity(Intent(context, InsMessageActivity::class.java))
            }
        } else if (viewId == R.id.llSyncIns) {     //点击SyncIns
            showSyncDialog()
        } else if (viewId == R.id.llCoinsNum) {
            (activity as InsHomeActivity?)!!.showPage(R.id.page_4_layout)
        } else if (viewId == R.id.tab1) {
            //点赞
            selectType = 0
            updateIndicator(0)
            vp!!.currentItem = selectType
        } else if (viewId == R.id.tab2) {
            //评论
            selectType = 1
            updateIndicator(1)
            vp!!.currentItem = selectType
        } else if (viewId == R.id.tab3) {
            // 视频
            selectType = 2
            updateIndicator(2)
            vp!!.currentItem = selectType
        }
    }
    /**
     * Only the tv_right button (SURE) starts getWebUser; iv_close and tv_left just dismiss.
     */
    private fun showSyncDialog() {
        val syncDialog = DialogMsg()
        syncDialog.setCancelable(true)
        syncDialog.show(childFragmentManager, context!!.javaClass.name)
        syncDialog.setMsg("Tips", "Resynchro your profile and posts from ins, this might take a few minutes, continue?", "CANCEL", "SURE")
        syncDialog.setMsgClickListener(object : DialogMsg.MsgClickListener {
            override fun onClickCallBack(view: View?) {
                val viewId = view!!.id
                if (viewId == R.id.iv_close) {
                    syncDialog.dismiss()
                } else if (viewId == R.id.tv_left) {
                    syncDialog.dismiss()
                } else if (viewId == R.id.tv_right) {     //确定后开始同步
                    getWebUser()
                    syncDialog.dismiss()
                }
            }
        })
    }

    /**
     * Needs Suppt.appInfoBean and its meta, otherwise it toasts and stops. It switches the button
     * to SYNCING and disables it, so no second sync can start until loginFail, syncPostFail or
     * syncPostFinish enables it again.
     */
    private fun getWebUser() {
        if (Suppt.appInfoBean == null || Suppt.appInfoBean!!.meta == null) {
            ToastGongju.show("Network error, please exit and try again")
            return
        }
        tvSync!!.text = "SYNCING"
        tvSync!!.setTextColor(resources.getColor(R.color.syncing))
        ivSync!!.setImageResource(R.mipmap.icon_syncing)
        llSyncIns!!.setBackgroundResource(R.drawable.bg_syncing_line)
        llSyncIns!!.isEnabled = false

        // The URL is the base insta_end_url plus userNickname plus "/"; onPageFinished rebuilds
        // the same string to recognise this page.
        val url = Suppt.appInfoBean!!.meta.insta_end_url + UserTokenManager().userNickname  + "/"
        RizhiGongju.e("PostFragment 加载网页: $url")
        webView!!.settings.javaScriptEnabled = true
        // JavaScript and the local_obj bridge are set up before loadUrl so the script injected in
        // onPageFinished can call showSource.
        webView!!.addJavascriptInterface(InJavaScriptLocalObj(), "local_obj")
        //设置Web视图
        webView!!.webViewClient = MyWebViewClient()
        webView!!.loadUrl(url)
    }

    /**
     * Called only when isLoadMore is true, and relies on loadMoreUrl being set by loginSucces or
     * syncPostSuccess.
     */
    private fun getWebUserPost() {

        RizhiGongju.e("SecondFragment 加载网页: $loadMoreUrl")
        webViewPost!!.settings.javaScriptEnabled = true
        webViewPost!!.addJavascriptInterface(InJavaScriptLocalObjPost(), "local_obj")
        //设置Web视图
        webViewPost!!.webViewClient = MyPostWebViewClient()

        webViewPost!!.loadUrl(loadMoreUrl!!)
    }

    /**
     * Called from the page's injected script. Empty HTML, and the wrapper with an empty head and
     * body, are dropped; anything else goes to presenter.getLogin, which answers in loginSucces or
     * loginFail.
     */
    inner class InJavaScriptLocalObj {
        @JavascriptInterface
        fun showSource(html: String) {
            RizhiGongju.e("SecondFragment 获取 HTML: ")
             RizhiGongju.e("SecondFragment 获取 HTML 为: $html")
            if (!TextUtils.isEmpty(html) && !html.contains("<head><head></head><body></body></head>"))  {
                RizhiGongju.e("SecondFragment 获取 HTML: 有数据")
                presenter!!.getLogin(html)
            }
        }
    }

    private inner class MyWebViewClient : WebViewClient() {
        override fun shouldInterceptRequest(view: WebView, url: String): WebResourceResponse? {
            return super.shouldInterceptRequest(view, url)
        }

        /**
         * 重写此方法可以让webview处理https请求
         */
        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            super.onReceivedSslError(view, handler, error)
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // Every navigation is loaded in the same hidden WebView, and returning true stops the
            // system from handling it.
            webView!!.loadUrl(url)
            return true
        }

        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            super.onReceivedError(view, request, error)
        }

        override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
            super.onReceivedHttpError(view, request, errorResponse)
        }

        /**
         * Acts only when progress is 100. A URL containing "login" signs the user out and calls
         * AppGongju.qidongdenglu. HTML is pulled only when the URL equals the profile URL, so
         * other pages reached through redirects are not sent on.
         */
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)

            RizhiGongju.e(" SecondFragment :完成 : $url")
            if (Suppt.appInfoBean == null || Suppt.appInfoBean!!.meta == null) {
                ToastGongju.show("Network error, please exit and re-enter the app")
                return
            }
            val loadUrl = Suppt.appInfoBean!!.meta.insta_end_url + UserTokenManager().userNickname + "/"
            if (webView != null && webView!!.getProgress() == 100) {
                if (url.contains("login") ) {//页面进行登陆刷新
                    ToastGongju.show("Login is invalid, please log in again")
                    Suppt.LogOut()
                    AppGongju.qidongdenglu(context)
                }
                if (url ==  loadUrl) {
                    RizhiGongju.e("SecondFragment 相同 ; $url")
                    // The script wraps the html element's innerHTML in head tags and passes it to
                    // local_obj.showSource.
                    view.loadUrl("javascript:window.local_obj.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');")
                }
            }
        }



        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
        }
    }

    /**
     * Applies the same empty-page filter, then passes the page to presenter.syncUserPost, which
     * answers in syncPostSuccess or syncPostFail.
     */
    inner class InJavaScriptLocalObjPost {
        @JavascriptInterface
        fun showSource(html: String) {
            Log.d("SecondFragment ", "获取帖子HTML: $html")
            if (!TextUtils.isEmpty(html)  && !html.contains("<head><head></head><body></body></head>")){
                presenter!!.syncUserPost(html)
            }
        }
    }

    private inner class MyPostWebViewClient : WebViewClient() {

        override fun shouldInterceptRequest(view: WebView, url: String): WebResourceResponse? {
            return super.shouldInterceptRequest(view, url)
        }

        /**
         * 重写此方法可以让webview处理https请求
         */
        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            super.onReceivedSslError(view, handler, error)
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            webViewPost!!.loadUrl(url)
            return true
        }

        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            super.onReceivedError(view, request, error)

        }

        override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
            super.onReceivedHttpError(view, request, errorResponse)
        }

        /**
         * Unlike the profile client, this one pulls the HTML from any page that finished loading,
         * with no URL check.
         */
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            if (webViewPost != null && webViewPost!!.getProgress() == 100) {
                view.loadUrl("javascript:window.local_obj.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');")
            }
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
        }
    }

    /**
     * Always shows the picker panel; with an empty list it stops there, otherwise it marks
     * selectPositon as the only selected row. The adapter must already exist.
     */
    fun selectPost() {
        llSelectPost!!.visibility = View.VISIBLE
        if (postList!!.size == 0) {
            return
        }
        for (postData in postList!!) {
            postData.selected = false
        }
        postList!![selectPositon].selected = true
        postAdapter!!.notifyDataSetChanged()
    }

    /**
     * Forwarded only to the likes page, and only while it is the selected page.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if (selectType == 0) {
            likesFragment!!.onActivityResult(requestCode, resultCode, data)
        }

    }
    /**
     * Continues the sync walk. Each post id plus a comma is added to the saved userPostId: saved
     * "11," with ids 12 and 13 becomes "11,12,13,". With a next page the walk loads it, which
     * comes back here through webViewPost and syncUserPost; without one it calls deleteUserPost,
     * which ends in syncPostFinish.
     */
    override fun syncPostSuccess(bean: MorePostsData?) {
        RizhiGongju.e("LikeFragment : ", "rvCommonAdapterPost.size() 获取数据 ； " + bean!!.data.size)
        loadMoreUrl = bean.meta.next_page_url
        isLoadMore = bean.meta.has_next_page
        RizhiGongju.d(" 是否还有更多帖子  ： ", "isLoadMore： $isLoadMore")
        var postId = UserTokenManager().userPostId
        for (i in 0 until bean.data.size) {
            postId = postId + bean.data[i].id.toString() + ","
        }
        UserTokenManager().saveUserPostId(postId)

        if (isLoadMore) {
            RizhiGongju.d("继续加载帖子")
            getWebUserPost()
        } else {        //没有更多帖子，同步完成
            RizhiGongju.d("删除帖子")
            presenter!!.deleteUserPost()
        }
    }

    /**
     * Saves the user info, then reads the next-page URL and flag from what was saved. It resets
     * the saved post ids and rebuilds them from the userPosts JSON parsed into UserData: ids 5 and
     * 7 give "5,7,". It then starts the walk or, with no next page, calls deleteUserPost, both
     * only when tokenAccess is not empty.
     */
    override fun loginSucces(bean: UserInfoData?) {
        RizhiGongju.e("SecondFragment : " , "创建用户成功 : " + bean!!.name)

        UserTokenManager().saveUserInfo(bean)
        loadMoreUrl = UserTokenManager().userNextPageUrl
        isLoadMore = UserTokenManager().userHasNextPage
        RizhiGongju.d( "isLoadMore : $isLoadMore  loadMoreUrl : $loadMoreUrl")
        UserTokenManager().saveUserPostId("")
        val postsJson = UserTokenManager().userPosts
        val userinfo = Gson().fromJson(postsJson, UserData::class.java)
        val posts =  userinfo.posts
        var postId:String = ""
        for (i in 0 until posts.data.size) {
            postId = postId + posts.data[i].id.toString() + ","
        }
        UserTokenManager().saveUserPostId(postId)
        if (UserTokenManager().tokenAccess != "" &&  isLoadMore) {
            RizhiGongju.d( "获取更多帖子")
            getWebUserPost()
        } else {        //没有更多帖子，同步完成
            RizhiGongju.d( "删除 获取更多帖子" )
            if (UserTokenManager().tokenAccess != "") {
                presenter!!.deleteUserPost()
            }
        }


    }

    /**
     * Restores the SYNC button, signs out through Suppt.LogOut and calls AppGongju.qidongdenglu.
     */
    override fun loginFail(bean: ErrorData?) {
        ToastGongju.show("Login failed, please log in again!")
        tvSync!!.text = "SYNC"
        tvSync!!.setTextColor(resources.getColor(R.color.color_33))
        ivSync!!.setImageResource(R.mipmap.icon_sync)
        llSyncIns!!.setBackgroundResource(R.drawable.bg_black_line)
        llSyncIns!!.isEnabled = true
        Suppt.LogOut()
        AppGongju.qidongdenglu(context)
    }



    /**
     * On a refresh the list is cleared and the first post is auto-selected and pushed to the
     * pages; an empty page shows tvNoPost and clears the pages. Rows are then appended, so a
     * load-more page lands after the existing ones.
     */
    override fun getPostsDataSuccess(isRefresh : Boolean, bean: MorePostsData?) {
        RizhiGongju.e("LikeFragment : ", "isRefresh : $isRefresh  rvCommonAdapterPost.size() 获取数据 ； " + bean!!.data.size)

        if (isRefresh) {
            postList!!.clear()
            if (bean.data.size > 0) {
                tvNoPost!!.visibility = View.GONE
                selectPositon = 0
                // The flag is set on the incoming item before addAll, so the first row already
                // shows as selected.
                bean.data[0].selected = true
                likesFragment!!.setPost(bean.data[0])
                commentFragment!!.setPost(bean.data[0])
                videosFragment!!.setPost(bean.data[0])
            } else {
                tvNoPost!!.visibility = View.VISIBLE
                likesFragment!!.setPost(null)
                commentFragment!!.setPost(null)
                videosFragment!!.setPost(null)
            }
        }
        postList!!.addAll(bean.data)
        postAdapter!!.notifyDataSetChanged()

        contentView!!.isRefreshing = (false)
        loadingDialog!!.cancel()

        // Load-more stays on while current_page is below total_pages: page 2 of 3 keeps it on,
        // page 3 of 3 turns it off.
        if (bean.meta.pagination.current_page >= bean.meta.pagination.total_pages) {
            rvPost!!.setLoadMoreEnabled(false)
        } else {
            rvPost!!.setLoadMoreEnabled(true)
        }
    }

    override fun getMorePostFail(bean: ErrorData?) {
        // A failed load-more gives its page back, so the next one asks for it again.
        if (startPage > 1) startPage--
        postAdapter!!.notifyDataSetChanged()
        // Both the pull spinner and the timer dialog are cleared, whichever one started the
        // request.
        contentView!!.isRefreshing = (false)
        loadingDialog!!.cancel()
        if (bean!= null) {
            ToastGongju.show(bean.message)
        }

    }

    /**
     * Restores the SYNC button so the user can start a sync again.
     */
    override fun syncPostFail(bean: ErrorData?) {
        ToastGongju.show("Network error, please try again")
        tvSync!!.text = "SYNC"
        tvSync!!.setTextColor(resources.getColor(R.color.color_33))
        ivSync!!.setImageResource(R.mipmap.icon_sync)
        llSyncIns!!.setBackgroundResource(R.drawable.bg_black_line)
        llSyncIns!!.isEnabled = true
    }

    /**
     * The context and tvSync check skips the UI work when the result arrives without a bound view.
     * Otherwise it restores the button and reloads page 1 as a refresh, so the list shows the
     * synced posts.
     */
    override fun syncPostFinish(bean: BaseData?) {
        RizhiGongju.d("删除用户帖子成功")
        if (context != null && tvSync != null) {
            tvSync!!.text = "SYNC"
            tvSync!!.setTextColor( resources.getColor(R.color.color_33))
            ivSync!!.setImageResource(R.mipmap.icon_sync)
            llSyncIns!!.setBackgroundResource(R.drawable.bg_black_line)
            llSyncIns!!.isEnabled = true
            startPage = 1
            presenter!!.getPostsData(true, startPage)
        }
    }



    override fun httpErr() {

    }
}
