/*
 * Shows the user's chosen video post, a two-column grid of view packages priced in coins and a
 * promotional banner, and lets the user buy views for that post. init builds the views and adapter
 * first, then sends two presenter requests whose callbacks, getCommentCoinsSucces and
 * getAdsSuccess, fill the grid and the banner. setPost, called from outside, stores the post only
 * when its type is "video" and redraws the preview. A grid or banner click needs a non-empty
 * access token and a stored post before showSureDialog asks for confirmation; coin prices are
 * checked against the user's balance, which leads either to a recharge dialog or to
 * presenter.createOrder. The shared state is postBean, bannerBean and viewsCoinsList.
 */
package com.prilelix.myeditlibrary.uiui.fragmentfrag

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.billingclient.api.Purchase
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.prilelix.myeditlibrary.R
import com.prilelix.myeditlibrary.Suppt
import com.prilelix.myeditlibrary.adapteradapter.InsFollowerCoinsAda
import com.prilelix.myeditlibrary.basebase.suipian.RxBaseSuipian
import com.prilelix.myeditlibrary.beanbean.FollowerBannerData
import com.prilelix.myeditlibrary.beanbean.HomeProductsData
import com.prilelix.myeditlibrary.beanbean.RefreshUserData
import com.prilelix.myeditlibrary.beanbean.UserPostData
import com.prilelix.myeditlibrary.dialogdialog.DialogEnough
import com.prilelix.myeditlibrary.dialogdialog.DialogLoading
import com.prilelix.myeditlibrary.dialogdialog.DialogMsg
import com.prilelix.myeditlibrary.httpbase.UserTokenManager
import com.prilelix.myeditlibrary.interinter.VIewComment
import com.prilelix.myeditlibrary.presenterpp.PresenterComment
import com.prilelix.myeditlibrary.uiui.activityact.InsBaseWebViewActivity
import com.prilelix.myeditlibrary.uiui.activityact.InsHomeActivity
import com.prilelix.myeditlibrary.uiui.activityact.InsOrderActivity
import com.prilelix.myeditlibrary.utilutil.AppGongju
import com.prilelix.myeditlibrary.utilutil.HttpConstantUtils
import com.prilelix.myeditlibrary.utilutil.RizhiGongju
import com.prilelix.myeditlibrary.utilutil.ToastGongju

/**
 * Acts as the presenter's VIewComment callback target and as the single click listener for the
 * FAQ, contact, change-post and banner views.
 */
class InsVideoFragment : RxBaseSuipian<VIewComment, PresenterComment>(), VIewComment,
    View.OnClickListener {

    /**
     * getInstance returns the fragment while its view exists (stored in init, cleared in
     * onDestroyView) and null otherwise, so callers must check it.
     */
    companion object {
        /**
         * init writes this field and any instance's onDestroyView sets it back to null, so with
         * two live fragments the last one initialised wins.
         */
        private var instance: InsVideoFragment? = null

        private fun setInstance(instance: InsVideoFragment) {
            Companion.instance = instance
        }

        fun getInstance(): InsVideoFragment? {
            return instance
        }
    }

    /**
     * All view fields stay null until initView runs inside init.
     */
    private var ivPostImg: ImageView? = null
    private var ivPostCommentImg: ImageView? = null
    private var llChangePost: LinearLayout? = null
    private var tvPostComments: TextView? = null
    private var tvNoPost: TextView? = null
    private var ivPostChange: ImageView? = null
    private var tvFollowerDes2: TextView? = null
    private var rvTwo: RecyclerView? = null
    private var tvFaq: TextView? = null
    private var tvContact: TextView? = null
    /**
     * Last banner response. onClick and openGooglePlay index into its data, so they assume
     * getAdsSuccess has already stored a non-empty list.
     */
    private var bannerBean: FollowerBannerData? = null

    private var ivLikesCoins: ImageView? = null
    /**
     * Holds either null or a post whose type is "video", as setPost enforces. Every purchase path
     * checks it before opening the confirm dialog.
     */
    private var postBean: UserPostData? = null
    private var bannerList: MutableList<FollowerBannerData.DataBean>? = null
    private var ivBanner: ImageView? = null
    private var comDialog: DialogLoading? = null
    /**
     * This is the same list object handed to the adapter. getCommentCoinsSucces therefore refills
     * it in place, and giving the field a new list would cut it off from the grid.
     */
    private var viewsCoinsList: MutableList<HomeProductsData.DataBean>? = null
    private var viewsCoinsAdapter: InsFollowerCoinsAda? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_post_video_ins
    }

    /**
     * Each view is looked up in parentView, and the !! on the listener calls means the layout must
     * contain these ids. The contact text is only filled when Suppt.appInfoBean is already loaded.
     */
    private fun initView() {
        ivPostImg = parentView.findViewById(R.id.ivPostImg)
        ivPostCommentImg = parentView.findViewById(R.id.ivPostCommentImg)
        llChangePost = parentView.findViewById(R.id.llChangePost)
        tvPostComments = parentView.findViewById(R.id.tvPostComments) 
        ivPostChange = parentView.findViewById(R.id.ivPostChange)
        tvFollowerDes2 = parentView.findViewById(R.id.tvFollowerDes2)
        rvTwo = parentView.findViewById(R.id.rv_two)
        ivBanner = parentView.findViewById(R.id.ivBanner)
        tvNoPost = parentView.findViewById(R.id.tvNoPost)
        tvFaq = parentView.findViewById(R.id.tvFaq)
        tvContact = parentView.findViewById(R.id.tvContact)

        tvFaq!!.setOnClickListener(this)
        tvContact!!.setOnClickListener(this)
        llChangePost!!.setOnClickListener(this)
        ivBanner!!.setOnClickListener(this)

        tvFollowerDes2!!.text = "Real & active ins views"

        if (Suppt.appInfoBean != null) {
            tvContact!!.text = Suppt.appInfoBean!!.contact_email
        }
    }

    /**
     * Uses context!!, so it must run while the fragment is attached.
     */
    override fun createPresenter(): PresenterComment {
        return PresenterComment(context!!)
    }

    override fun init() {
        super.init()
        setInstance(this)
        // Views and the adapter must exist before the requests below. Their callbacks write into
        // viewsCoinsList, viewsCoinsAdapter and ivBanner.
        initView()
        initAdapter()

        comDialog = DialogLoading(context)
        // Parameters for the coin-priced "views" product list.
        var map: MutableMap<String, String> = HashMap()
        map["type"] = "views"
        map["purchase_channel"] = "coins"
        map["platform"] = "android"
        presenter!!.getDataCoins(map)

        // A new map is assigned rather than clearing the old one, so the map already passed to
        // getDataCoins keeps its entries.
        map = HashMap()
        map["type"] = "banner"
        map["position"] = "views"
        map["include"] = "target"
        presenter!!.getBannersAds(map)

        // Usually runs with postBean still null, so the placeholder is shown until setPost
        // supplies a video.
        initUserPost()
    }


    /**
     * Builds a two-column grid over viewsCoinsList. The click lambda receives the item position as
     * it.
     */
    private fun initAdapter() {
        bannerList = ArrayList()
        viewsCoinsList = ArrayList()
        viewsCoinsAdapter = InsFollowerCoinsAda(
            viewsCoinsList,
            context,
            R.layout.item_follower_coins_ins
        )
        val gridLayoutManager = GridLayoutManager(context, 2)
        rvTwo!!.layoutManager = gridLayoutManager
        rvTwo!!.adapter = viewsCoinsAdapter
        viewsCoinsAdapter!!.setOnItemClickListener {
            // An empty tokenAccess counts as logged out: the login screen is launched and nothing
            // else happens.
            if (UserTokenManager.instance!!.tokenAccess == "") {
                AppGongju.qidongdenglu(context)
                return@setOnItemClickListener
            }

            if (postBean == null) {
                ToastGongju.show("Please choose a video")
            } else {
                // Type 2 marks a coin purchase, which makes the confirm dialog check the balance
                // against the package's formatted price.
                showSureDialog(
                    viewsCoinsList!![it].id,
                    viewsCoinsList!![it].description,
                    2,
                    viewsCoinsList!![it].price!!.formatted
                )
            }
        }
    }


    /**
     * Returns early when detached or when initView has not run, since setPost may arrive before
     * init. A null post shows the placeholder image and hides the view count. Otherwise the HD
     * thumbnail is loaded fit-centred with 10px rounded corners and video_views is shown.
     */
    private fun initUserPost() {
        if (activity == null) {
            return
        }
        if (tvNoPost == null){
            return
        }

        if (postBean == null) {
            tvNoPost!!.visibility = View.VISIBLE
            tvPostComments!!.visibility = View.GONE
            ivPostCommentImg!!.visibility = View.GONE
            ivPostImg!!.setImageResource(R.mipmap.pic_no_post)
        } else {
            // Glide is only started while the activity is present and not finishing.
            if (context != null && activity != null && !activity!!.isFinishing) {
                Glide.with(context!!)
                    .load(postBean!!.image_thumbnail_url_hd)
                    .apply(
                        RequestOptions().transforms(FitCenter(), RoundedCorners(10))
                            .skipMemoryCache(true)
                    )
                    .into(ivPostImg!!)
            }

            if (tvPostComments == null) {
                return
            }

            ivPostCommentImg!!.visibility = View.VISIBLE
            tvPostComments!!.visibility = View.VISIBLE
            tvPostComments!!.text = postBean!!.video_views.toString() + ""
            tvNoPost!!.visibility = View.GONE
        }
    }


    /**
     * type is 2 for coin purchases and 1 for cash banner targets. For type 2, formatted must be an
     * integer string, because toInt throws otherwise.
     */
    private fun showSureDialog(
        productId: String,
        description: String,
        type: Int,
        formatted: String
    ) {

        val msg = DialogMsg()
        msg.setCancelable(true)
        msg.setHtml(true)
        msg.setMsg(
            "Prompt",
            description,
            "CANCEL", "SURE"
        )
        msg.setMsgClickListener(object : DialogMsg.MsgClickListener {
            override fun onClickCallBack(view: View?) {
                when (view!!.id) {
                    R.id.iv_close -> msg.dismiss()
                    R.id.tv_left -> msg.dismiss()
                    R.id.tv_right -> {
                        // Coin purchases need enough balance, otherwise offer a recharge
                        if (type == 2 && formatted.toInt() > UserTokenManager.instance!!.formatted) {
                            setEnough(formatted)
                            msg.dismiss()
                            return
                        }
                        // Relies on postBean still being set when SURE is pressed, since it was
                        // only checked when the dialog opened.
                        presenter!!.createOrder(productId, postBean!!.id)

                        msg.dismiss()
                    }
                }
            }
        })
        // The dialog is tagged with the host activity's class name.
        msg.show(childFragmentManager, context!!.javaClass.name)
    }

    private fun createOrder(productId: String, type: Int) {
    }

    /**
     * The message and listener are set after show. Recharge switches the home activity to
     * page_4_layout, which requires InsHomeActivity.instance to be non-null.
     */
    private fun setEnough(formatted: String) {
        val enough = DialogEnough()
        enough.setCancelable(true)
        enough.show(childFragmentManager, javaClass.name)
        enough.setMsg(formatted)
        enough.setMsgClickListener(object : DialogEnough.MsgClickListener {
            override fun onClickCallBack(view: View?) {
                when (view!!.id) {
                    R.id.iv_close -> enough.dismiss()
                    R.id.tv_recharge -> {
                        enough.dismiss()
                        InsHomeActivity.instance!!.showPage(R.id.page_4_layout)
                    }
                }
            }
        })
    }


    /**
     * Opens the redirect_url of the banner at position in any app that can view it. When no
     * activity resolves the intent, nothing happens.
     */
    fun openGooglePlay(position: Int) {
        // 创建一个Intent对象，打开横幅的跳转链接
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(bannerBean!!.data[position].redirect_url)
        // 判断是否有应用可以处理这个Intent
        if (intent.resolveActivity(context!!.packageManager) != null) {
            // 如果有应用可以处理这个Intent，就启动它
            context!!.startActivity(intent)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    /**
     * This fragment does not register for event-bus events.
     */
    override fun isBindEventBusHere(): Boolean {
        return false
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Clears the static reference so getInstance returns null once the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        instance = null
    }

    fun verifyDeveloperPayload(p: Purchase): Boolean {
        p.developerPayload
        return true
    }

    /**
     * Any non-video post, or null, clears the selection. Example: a bean of type "image" leaves
     * postBean null, the placeholder is shown, and purchases stop with the "choose a video" toast.
     */
    fun setPost(bean: UserPostData?) {
        postBean = if (bean == null) {
            null
        } else {
            if (bean.type == "video") {
                bean
            } else {
                null
            }
        }

        initUserPost()

    }

    override fun httpErr() {
        ToastGongju.show("Network error, please try again later!")
    }


    /**
     * Replaces the grid contents in place and redraws, assuming bean and its data are non-null.
     */
    override fun getCommentCoinsSucces(bean: HomeProductsData?) {
        viewsCoinsList!!.clear()
        viewsCoinsList!!.addAll(bean!!.data)
        viewsCoinsAdapter!!.notifyDataSetChanged()
    }

    /**
     * Stores the refreshed user info, including the balance compared in showSureDialog, asks the
     * home activity to refresh its fragments, then opens the order screen.
     */
    override fun refreshUserCoinsSucces(bean: RefreshUserData?) {
        UserTokenManager.instance!!.refreshUserInfo(bean!!)

        InsHomeActivity.instance!!.refreshFragment()
        startActivity(Intent(context, InsOrderActivity::class.java))
    }


    /**
     * bannerBean is kept even when empty. A null or empty list hides the banner, and otherwise
     * only the first entry's image is shown.
     */
    override fun getAdsSuccess(bean: FollowerBannerData?) {
        bannerBean = bean
        if (bean!!.data == null || bean.data.size <= 0) {
            ivBanner!!.visibility = View.GONE
        } else {
            RizhiGongju.d("banner.size : " + bean.data.size)
            if (context != null && activity != null && !activity!!.isFinishing) {
                Glide.with(context!!)
                    .load(bean.data[0].image_url)
                    .apply(RequestOptions().skipMemoryCache(true))
                    .into(ivBanner!!)
            }
            ivBanner!!.visibility = View.VISIBLE
        }
    }

    /**
     * FAQ and contact clicks are dropped when isFastClick reports a rapid repeat.
     */
    override fun onClick(v: View) {
        when (v.id) {

            R.id.tvFaq -> {
                if (AppGongju.isFastClick()) {
                    return
                }
                // Opens the FAQ page from baseUrl + "pages/faq" in the web view activity, with the
                // extra fields left empty.
                val intent = Intent(context, InsBaseWebViewActivity::class.java)
                intent.putExtra("flag", "talkingData")
                intent.putExtra("talkingPageName", "FAQ")
                intent.putExtra("whichUrl", HttpConstantUtils.baseUrl + "pages/faq")
                intent.putExtra("Froms", "")
                intent.putExtra("H5MoreBtnText", "")
                intent.putExtra("H5MoreBtnPath", "")
                startActivity(intent)
            }
            R.id.tvContact -> {
                if (AppGongju.isFastClick()) {
                    return
                }
                AppGongju.contactUs(context)
            }
            R.id.ivBanner -> {
                if (UserTokenManager.instance!!.tokenAccess == "") {
                    AppGongju.qidongdenglu(context)
                    return
                }
                // A non-empty redirect URL sends the user to that link. Otherwise the banner acts
                // as a purchase of its target product for the selected post.
                if (bannerBean!!.data[0].redirect_url != "") {
                    openGooglePlay(0)
                } else {
                    if (postBean == null) {
                        ToastGongju.show("Please check a post to add views!")
                    } else {
                        // Example: purchase_channel "cash" gives type 1 and skips the balance
                        // check, while any other value, such as "coins", gives type 2.
                        val type = if (bannerBean!!.data[0].target.purchase_channel != "cash") {
                            2
                        } else {
                            1
                        }
                        showSureDialog(
                            bannerBean!!.data[0].target.id,
                            bannerBean!!.data[0].description,
                            type,
                            bannerBean!!.data[0].target.price!!.formatted
                        )
                    }
                }
            }
            // Asks the parent to let the user pick a post, which fails with a cast exception if
            // the parent is not InsSecondFragment.
            R.id.llChangePost -> {
                if (UserTokenManager.instance!!.tokenAccess == "") {
                    AppGongju.qidongdenglu(context)
                    return
                }
                (parentFragment as InsSecondFragment).selectPost()
            }
        }
    }

    /**
     * Redraws the package grid, for example after the balance changes, and does nothing before
     * initAdapter has run.
     */
    fun refreshUserUI() {
        if (viewsCoinsAdapter != null){
            viewsCoinsAdapter!!.notifyDataSetChanged()
        }
    }

}
