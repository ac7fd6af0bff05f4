/*
 * Shows the user's selected post with its comment count, a two-column grid of coin-priced comment
 * packages and a banner, and turns taps on a package or the banner into orders. init finds the
 * views, builds the grid, asks the presenter for the package list and the banner, then draws the
 * post state; the presenter's success callbacks fill the grid and the banner later. A tap first
 * needs a non-empty access token and then a selected post; it then opens a confirmation dialog
 * that checks the coin balance before the presenter creates the order. The post arrives from
 * outside through setPost, and the companion instance is set in init and cleared in onDestroyView.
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

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.prilelix.myeditlibrary.R
import com.prilelix.myeditlibrary.Suppt
import com.prilelix.myeditlibrary.adapteradapter.InsFollowerCoinsAda
import com.prilelix.myeditlibrary.adapteradapter.OnItemClick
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

class InsCommentFragment : RxBaseSuipian<VIewComment, PresenterComment>(), VIewComment, View.OnClickListener {
    private var llChangePost: LinearLayout? = null
    private var ivPostImg: ImageView? = null
    private var ivPostCommentImg: ImageView? = null
    private var tvPostComments: TextView? = null
    private var ivPostChange: ImageView? = null
    private var tvFollowerDes2: TextView? = null
    private var rvTwo: RecyclerView? = null
    private var ivLikesCoins: ImageView? = null
    private var comDialog: DialogLoading? = null
    private var commentCoinsList: MutableList<HomeProductsData.DataBean>? = null
    private var commentCoinsAdapter: InsFollowerCoinsAda? = null
    private var tvFaq: TextView? = null
    private var tvContact: TextView? = null
    private var tvNoPost: TextView? = null
    private var ivBanner: ImageView? = null
    /**
     * Filled by getAdsSuccess, possibly with an empty list; the banner click and isInstallSuccess
     * read only its first entry.
     */
    private var bannerBean: FollowerBannerData? = null
    /**
     * The post that orders are placed for; null means no post is selected, which shows the
     * placeholder and blocks ordering.
     */
    private var postBean: UserPostData? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_post_comment_ins
    }

    /**
     * Needs parentView to be inflated already, and must run before initAdapter, which uses rvTwo.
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
        tvFollowerDes2!!.setText("Real & active Ins comments")
        // The contact text is replaced only once the shared app info exists; otherwise the
        // layout's own text stays.
        if (null != Suppt.appInfoBean) tvContact!!.setText(Suppt.appInfoBean!!.contact_email)
    }

    override fun createPresenter(): PresenterComment {
        return PresenterComment(context!!)
    }

    override fun init() {
        super.init()
        instance = this
        initView()
        initAdapter()
        comDialog = DialogLoading(context)
        val coins = HashMap<String, String>()
        coins["type"] = "comments"
        coins["purchase_channel"] = "coins"
        coins["platform"] = "android"
        // The package list comes back in getCommentCoinsSucces and network failures in httpErr.
        presenter!!.getDataCoins(coins)
        val ads = HashMap<String, String>()
        ads["type"] = "banner"
        ads["position"] = "comments"
        ads["include"] = "target"
        // The result comes back in getAdsSuccess.
        presenter!!.getBannersAds(ads)
        // Runs last because it needs the views; if setPost stored a post before init, that post is
        // drawn here.
        initUserPost()
    }

    private fun initAdapter() {
        // The adapter keeps this same list, so getCommentCoinsSucces refills it in place instead
        // of assigning a new one.
        commentCoinsList = ArrayList()
        commentCoinsAdapter = InsFollowerCoinsAda(commentCoinsList, context, R.layout.item_follower_coins_ins)
        val gridLayoutManager = GridLayoutManager(context, 2)
        rvTwo!!.setLayoutManager(gridLayoutManager)
        rvTwo!!.setAdapter(commentCoinsAdapter)
        commentCoinsAdapter!!.setOnItemClickListener(object : OnItemClick {
            override fun onClick(position: Int) {
                // An empty access token means no logged-in user, so the login flow starts instead
                // of an order.
                if (UserTokenManager().getTokenAccess().equals("")) {
                    AppGongju.qidongdenglu(getContext())
                } else {
                    if (postBean == null) {
                        ToastGongju.show("You have no posts on ins and cannot add like now")
                        return
                    }
                    // Type 2 marks a coin purchase, which makes showSureDialog compare the price
                    // with the stored balance.
                    showSureDialog(
                        commentCoinsList!!.get(position).id,
                        commentCoinsList!!.get(position).description,
                        2,
                        commentCoinsList!!.get(position).price.formatted
                    )
                }
            }
        })
    }

    override fun onClick(v: View) {
        if (v.id == R.id.tvFaq) {
            if (AppGongju.isFastClick()) return
            val intent = Intent(context, InsBaseWebViewActivity::class.java)
            intent.putExtra("flag", "talkingData")
            intent.putExtra("talkingPageName", "FAQ")
            intent.putExtra("whichUrl", HttpConstantUtils.baseUrl + "pages/faq")
            intent.putExtra("Froms", "")
            intent.putExtra("H5MoreBtnText", "")
            intent.putExtra("H5MoreBtnPath", "")
            startActivity(intent)
        } else if (v.id == R.id.tvContact) {
            if (AppGongju.isFastClick()) return
            AppGongju.contactUs(context)
        } else if (v.id == R.id.ivBanner) {
            if (UserTokenManager().getTokenAccess().equals("")) AppGongju.qidongdenglu(context)
            else {
                // A non-empty redirect_url makes the banner an external link; otherwise its target
                // is sold like a package.
                if (bannerBean!!.data.get(0).redirect_url != "") {
                    openGooglePlay(0)
                } else {
                    if (postBean == null) {
                        ToastGongju.show("Please check a post to add comments!")
                        return
                    }
                    var whichSelecte = 2
                    // A cash target gets type 1, which skips the coin balance check in
                    // showSureDialog.
                    if (bannerBean!!.data.get(0).target.purchase_channel == "cash") whichSelecte =
                        1
                    showSureDialog(
                        bannerBean!!.data.get(0).target.id,
                        bannerBean!!.data.get(0).description,
                        whichSelecte,
                        bannerBean!!.data.get(0).target.price.formatted
                    )
                }
            }
        } else if (v.id == R.id.llChangePost) {
            if (UserTokenManager().getTokenAccess().equals("")) AppGongju.qidongdenglu(context)
            else (parentFragment as InsSecondFragment).selectPost()
        }
    }

    /**
     * Opens the redirect_url of the given banner entry with ACTION_VIEW; if no installed app can
     * handle the URI, nothing happens.
     */
    fun openGooglePlay(position: Int) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setData(Uri.parse(bannerBean!!.data.get(position).redirect_url))
        if (intent.resolveActivity(context!!.packageManager) != null) context!!.startActivity(
            intent
        )
    }

    /**
     * Does nothing when the view is gone (instance cleared in onDestroyView) or not yet built
     * (tvNoPost still null), so setPost can be called at any time.
     */
    private fun initUserPost() {
        if (null == instance) return
        if (null == tvNoPost) return
        if (postBean == null) {
            tvNoPost!!.setVisibility(View.VISIBLE)
            tvPostComments!!.setVisibility(View.GONE)
            ivPostCommentImg!!.setVisibility(View.GONE)
            ivPostImg!!.setImageResource(R.mipmap.pic_no_post)
        } else {
            // Glide is not started for a detached fragment or a finishing activity; the counters
            // below are still updated.
            if (null != context && null != activity && !activity!!.isFinishing) {
                Glide.with(context!!).load(postBean!!.image_thumbnail_url_hd)
                    .apply(
                        RequestOptions().transforms(
                            FitCenter(),
                            RoundedCorners(10)
                        ).skipMemoryCache(true)
                    )
                    .into(ivPostImg!!)
            }
            if (null == tvPostComments) return
            tvPostComments!!.setVisibility(View.VISIBLE)
            ivPostCommentImg!!.setVisibility(View.VISIBLE)
            tvPostComments!!.setText(postBean!!.comments_count.toString() + "")
            tvNoPost!!.setVisibility(View.GONE)
        }
    }

    /**
     * Order confirmation; type 2 means coins and type 1 means cash, and formatted is the price
     * text shown and checked. Example: formatted "500" with a stored balance of 300 opens the
     * recharge prompt with "500" and places no order, while a balance of 600 creates the order.
     */
    private fun showSureDialog(productId: String, description: String, type: Int, formatted: String) {
        val msg = DialogMsg()
        msg.setCancelable(true)
        msg.setMsg("Prompt", description, "CANCEL", "SURE")
        msg.setHtml(true)
        msg.setMsgClickListener(object : DialogMsg.MsgClickListener {
            override fun onClickCallBack(view: View?) {
                when (view!!.id) {
                    R.id.iv_close -> msg.dismiss()
                    R.id.tv_left -> msg.dismiss()
                    R.id.tv_right -> {
                        //点击确认按钮去下单(1.判断余额 2.创建订单)
                        if (type == 2) {
                            // formatted must parse as a whole number here, since it is compared
                            // with the balance as an Int.
                            if (formatted.toInt() > UserTokenManager().getFormatted()) {
                                //余额不足去冲值充金币
                                setEnough(formatted)
                                msg.dismiss()
                                return
                            }
                        }
                        // postBean was checked for null when the tap was handled, before this
                        // dialog opened.
                        presenter!!.createOrder(productId, postBean!!.id)
                        msg.dismiss()
                    }
                }
            }
        })
        msg.show(childFragmentManager, context!!.javaClass.name)
    }

    /**
     * Tells the user the balance is too low; its recharge button switches the home activity to the
     * page_4_layout page.
     */
    private fun setEnough(formatted: String) {
        val enough = DialogEnough()
        enough.setCancelable(true)
        enough.show(childFragmentManager, javaClass.name)
        enough.setMsg(formatted)
        enough.setMsgClickListener(object : DialogEnough.MsgClickListener {
            override fun onClickCallBack(view: View) {
                when (view.id) {
                    R.id.iv_close -> enough.dismiss()
                    R.id.tv_recharge -> {
                        enough.dismiss()
                        // Needs InsHomeActivity.instance to be set, so the home activity must
                        // still be alive.
                        InsHomeActivity.instance!!.showPage(R.id.page_4_layout)
                    }
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
    }

    private fun isInstallSuccess() {
        // Gives install coins for the banner's event only when the redirect_url target is found
        // installed.
        if (AppGongju.shiFouAnZhaung(activity, bannerBean!!.data.get(0).redirect_url)) {
            presenter!!.addInstallCoins(bannerBean!!.data.get(0).event.id)
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // With instance null, later setPost calls only store the post, because initUserPost
        // returns early.
        instance = null
    }

    /**
     * Stores the post and redraws right away; passing null brings back the no-post placeholder.
     */
    fun setPost(bean: UserPostData?) {
        postBean = bean
        initUserPost()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    override fun isBindEventBusHere(): Boolean {
        return false
    }

    override fun httpErr() {
        ToastGongju.show("Network error, please try again later!")
    }

    /**
     * Replaces the whole package list with the server's data; an adapter position indexes this
     * list directly.
     */
    override fun getCommentCoinsSucces(bean: HomeProductsData?) {
        commentCoinsList!!.clear()
        commentCoinsList!!.addAll(bean!!.data)
        commentCoinsAdapter!!.notifyDataSetChanged()
    }

    /**
     * Saves the returned user data, asks the home activity to refresh its fragments, then opens
     * the order list.
     */
    override fun refreshUserCoinsSucces(bean: RefreshUserData?) {
        UserTokenManager().refreshUserInfo(bean!!)
        InsHomeActivity.instance!!.refreshFragment()
        startActivity(Intent(context, InsOrderActivity::class.java))
    }

    /**
     * bannerBean is stored even when empty; only entry 0 is ever drawn or used on click.
     */
    override fun getAdsSuccess(bean: FollowerBannerData?) {
        bannerBean = bean
        // An empty banner list hides the image, so a click cannot reach entry 0 of an empty list.
        if (bean!!.data.size == 0) {
            ivBanner!!.setVisibility(View.GONE)
            return
        }
        RizhiGongju.d("banner.size : " + bean.data.size)
        if (null != context && null != activity && !activity!!.isFinishing) {
            Glide.with(context!!).load(bean.data.get(0).image_url)
                .apply(RequestOptions().skipMemoryCache(true))
                .into(ivBanner!!)
        }
        ivBanner!!.setVisibility(View.VISIBLE)
    }

    /**
     * Redraws every grid item without changing the list, for callers whose user data has changed.
     */
    fun refreshUserUI() {
        if (commentCoinsAdapter != null) commentCoinsAdapter!!.notifyDataSetChanged()
    }

    companion object {
        /**
         * Points to the live fragment from init until onDestroyView; only this class can set it.
         */
        var instance: InsCommentFragment? = null
            private set
    }
}
