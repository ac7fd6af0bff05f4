/*
 * Shows a screen for buying likes on one chosen post. It loads coin-priced and cash-priced product
 * grids and a banner through PresenterLikes, and shows the post's thumbnail and like count. A tap
 * on a product or the banner checks for a login token and a post, then opens a confirmation dialog
 * that calls createOrder. postOrderSucces then either starts store billing for cash or charges
 * coins, and the coin path ends by refreshing the user and opening InsOrderActivity. The fields
 * orderType, purchaseId and orderId are written before an order is created and read in its
 * callbacks, so they describe only the latest order.
 */
package com.prilelix.myeditlibrary.uiui.fragmentfrag

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.billingclient.api.SkuDetails
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.prilelix.myeditlibrary.R
import com.prilelix.myeditlibrary.Suppt
import com.prilelix.myeditlibrary.adapteradapter.InsFollowerCashAda
import com.prilelix.myeditlibrary.adapteradapter.InsFollowerCoinsAda
import com.prilelix.myeditlibrary.adapteradapter.OnItemClick
import com.prilelix.myeditlibrary.basebase.suipian.DkBaseSuipian
import com.prilelix.myeditlibrary.beanbean.CreateOrderData
import com.prilelix.myeditlibrary.beanbean.FollowerBannerData
import com.prilelix.myeditlibrary.beanbean.GooglePayData
import com.prilelix.myeditlibrary.beanbean.HomeProductsData
import com.prilelix.myeditlibrary.beanbean.MorePostsData
import com.prilelix.myeditlibrary.beanbean.RefreshUserData
import com.prilelix.myeditlibrary.beanbean.UserPostData
import com.prilelix.myeditlibrary.dialogdialog.DialogEnough
import com.prilelix.myeditlibrary.dialogdialog.DialogLoading
import com.prilelix.myeditlibrary.dialogdialog.DialogMsg
import com.prilelix.myeditlibrary.httpbase.UserTokenManager
import com.prilelix.myeditlibrary.interinter.ViewLikes
import com.prilelix.myeditlibrary.presenterpp.PresenterLikes
import com.prilelix.myeditlibrary.uiui.activityact.InsBaseWebViewActivity
import com.prilelix.myeditlibrary.uiui.activityact.InsHomeActivity
import com.prilelix.myeditlibrary.uiui.activityact.InsOrderActivity
import com.prilelix.myeditlibrary.utilutil.AppGongju
import com.prilelix.myeditlibrary.utilutil.HttpConstantUtils
import com.prilelix.myeditlibrary.utilutil.RizhiGongju
import com.prilelix.myeditlibrary.utilutil.ToastGongju

class InsLikeFragment : DkBaseSuipian<ViewLikes, PresenterLikes>(), ViewLikes,
    View.OnClickListener {
    private val TAG = "InsLikeFragment"
    private var loadingDialog: DialogLoading? = null
    private lateinit var ivBanner: ImageView
    private lateinit var ivPostLikeImg: ImageView
    private var iap_is_ok = false
    private var isLoadMore = false
    private var tvNoPost: TextView? = null
    private var tvPostLike: TextView? = null
    private var tvLikesDes: TextView? = null
    private var tvLikesDes2: TextView? = null
    private var llCashTitle: LinearLayout? = null
    private var llSubscribe: LinearLayout? = null

    private var buyList: List<SkuDetails>? = null
    private var googlePayBean: GooglePayData? = null
    /**
     * The post that likes are ordered for. While it is null, product clicks and the banner
     * purchase path stop with a toast, and initUserPost shows the no-post placeholder.
     */
    private var postBean: UserPostData? = null
    private lateinit var ivPostImg: ImageView
    /**
     * Filled by getAdsSuccess. Banner clicks only ever read entry 0 of its data.
     */
    private var bannerBean: FollowerBannerData? = null
    private var tvFaq:TextView? = null
    private var tvContact:TextView? = null
    /**
     * Stores the post and redraws it at once. Before the view exists, initUserPost returns early
     * and onCreateView draws the post later.
     */
    fun setPost(bean: UserPostData?) {
        postBean = bean
        initUserPost()
    }
    private var loadMoreUrl: String? = null
    private var llChangePost: LinearLayout? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_likes_ins
    }

    override fun createPresenter(): PresenterLikes? {
        // Needs an attached context, because context!! throws otherwise.
        return PresenterLikes(context!!)
    }

    override fun isBindEventBusHere(): Boolean {
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated here directly. It is the same resource that getLayoutId returns.
        val view = inflater.inflate(R.layout.fragment_likes_ins, container, false)
        // initView must run first because initAdapter dereferences rvCash and rvCoins, which are
        // found there.
        initView(savedInstanceState, view)
        // The adapters must exist before any product callback arrives, since getLikesCoinsSucces
        // and getLikesCashSucces call notifyDataSetChanged on them with !!.
        initAdapter() //获取产品列表
        presenter!!.dataCoins
        presenter!!.dataCash
        presenter!!.dataSubscribe
        // Query for the banner shown on this screen. The result is handled by getAdsSuccess.
        val params = HashMap<String, String>()
        params["type"] = "banner"
        params["position"] = "likes"
        params["include"] = "target"
        presenter!!.getBannersAds(params)
        buyList = ArrayList()

        // Draws a post that setPost delivered before the views were bound.
        initUserPost()
        return view
    }

    @SuppressLint("QueryPermissionsNeeded")
    fun openGooglePlay(position: Int) {
        // Opens the banner entry's redirect_url with ACTION_VIEW. If no installed activity
        // resolves the intent, nothing happens.
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(bannerBean!!.data[position].redirect_url)
        if (intent.resolveActivity(context!!.packageManager) != null) {
            context!!.startActivity(intent)
        }
    }

    /**
     * Shared with the cash adapter. Callbacks clear and refill this same list rather than
     * replacing it, so the adapter keeps seeing its contents.
     */
    private var likesCashList = ArrayList<HomeProductsData.DataBean>()
    private var likesCashAdapter: InsFollowerCashAda? = null
    private var rvCash: RecyclerView? = null
    private var rvCoins: RecyclerView? = null
    private var rvSubscribe: RecyclerView? = null
    private var mMapCameraChangingZoom = 0f
    private var likesCoinsList = ArrayList<HomeProductsData.DataBean>()
    private var likesCoinsAdapter: InsFollowerCoinsAda? = null
    /**
     * Builds two 2-column grids whose click handlers apply the same gates. An empty access token
     * sends the user to AppGongju.qidongdenglu, and a missing post shows a toast.
     */
    private fun initAdapter() {
        //cash
        likesCashAdapter = InsFollowerCashAda(likesCashList, context, R.layout.item_follower_cash_ins)
        likesCashAdapter!!.setOnItemClickListener(object : OnItemClick {
            override fun onClick(position: Int) {

                if (UserTokenManager.getInstance()!!.tokenAccess == "") {
                    AppGongju.qidongdenglu(this@InsLikeFragment.context)
                    return
                }
                if (postBean == null) {
                    ToastGongju.show("You have no posts on Ins and cannot add like now")
                    return
                }
                // Only cash items set purchaseId, which toBuyGooglepay later hands to billingFlow
                // as the store product id.
                purchaseId = likesCashList.get(position).third_product_id
                // Type 1 marks a cash purchase, and the coin grid passes 2. showSureDialog and
                // postOrderSucces branch on this value.
                showSureDialog(
                    likesCashList.get(position).id,
                    likesCashList[position].description,
                    1,
                    likesCashList[position].price.formatted
                )
            }
        })
        rvCash!!.layoutManager = GridLayoutManager(context, 2)
        rvCash!!.adapter = likesCashAdapter
        //coins
        likesCoinsAdapter = InsFollowerCoinsAda(likesCoinsList, context, R.layout.item_follower_coins_ins)
        likesCoinsAdapter!!.setOnItemClickListener(object : OnItemClick {
            override fun onClick(position: Int) {

                if (UserTokenManager.getInstance()!!.tokenAccess == "") {
                    AppGongju.qidongdenglu(this@InsLikeFragment.context)
                    return
                }

                if (postBean == null) {
                    ToastGongju.show("You have no posts on Ins and cannot add like now")
                    return
                }
                // For coins the formatted price is later compared with the user's coin balance, so
                // it must be a plain integer string.
                showSureDialog(
                    likesCoinsList[position].id,
                    likesCoinsList[position].description,
                    2,
                    likesCoinsList[position].price.formatted
                )
            }
        })
        rvCoins!!.layoutManager = GridLayoutManager(context, 2)
        rvCoins!!.adapter = likesCoinsAdapter
    }

    /**
     * Binds the views and wires this fragment as their click listener. It also sets the fixed
     * description text on both labels.
     */
    private fun initView(savedInstanceState: Bundle?, view: View) {
        loadingDialog = DialogLoading(context)
        llCashTitle = view.findViewById(R.id.llCashTitle)
        llSubscribe = view.findViewById(R.id.llSubscribe)
        llChangePost = view.findViewById(R.id.llChangePost)
        tvLikesDes = view.findViewById(R.id.tvFollowerDes1)
        tvLikesDes2 = view.findViewById(R.id.tvFollowerDes2)
        rvCash = view.findViewById(R.id.rvCash)
        rvCoins = view.findViewById(R.id.rvCoins)
        rvSubscribe = view.findViewById(R.id.rvSubscribe)
        ivPostImg = view.findViewById(R.id.ivPostImg)
        ivPostLikeImg = view.findViewById(R.id.ivPostLikeImg)

        tvPostLike = view.findViewById(R.id.tvPostLike)
        tvNoPost = view.findViewById(R.id.tvNoPost)
        ivBanner = view.findViewById(R.id.ivBanner)
        tvFaq = view.findViewById(R.id.tvFaq)
        tvContact = view.findViewById(R.id.tvContact)

        tvLikesDes!!.text = "Real & Active ins Likes"
        tvLikesDes2!!.text = "Real & Active ins Likes"
        tvFaq!!.setOnClickListener(this)
        tvContact!!.setOnClickListener(this)
        ivBanner!!.setOnClickListener(this)
        llChangePost!!.setOnClickListener(this)
        // Without app info, the contact label keeps its layout text.
        if (Suppt.appInfoBean!=null)
            tvContact!!.text = Suppt.appInfoBean!!.contact_email
    }


    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onVisible() {
        super.onVisible()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    /**
     * From KitKat on, reads LOCATION_MODE and reports true unless it is off, with a missing
     * setting giving false. On older releases it reports true when the allowed-providers string is
     * non-empty.
     */
    fun isLocationEnabled(): Boolean {
        var mode = 0
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                mode = Settings.Secure.getInt(context!!.contentResolver, Settings.Secure.LOCATION_MODE)
            } catch (e: Settings.SettingNotFoundException) {
                e.printStackTrace()
                return false
            }
            mode != Settings.Secure.LOCATION_MODE_OFF
        } else {
            val locationProviders: String = Settings.Secure.getString(
                context!!.contentResolver, Settings.Secure.LOCATION_PROVIDERS_ALLOWED
            )
            !TextUtils.isEmpty(locationProviders)
        }
    }

    //确认购买弹窗
    private fun showSureDialog(
        id: String,
        description: String,
        type: Int,
        formatted: String
    ) {
        // Confirmation dialog with the product description rendered as HTML. Close and CANCEL only
        // dismiss it, and SURE places the order.
        val msg = DialogMsg()
        msg.isCancelable = true
        msg.setMsg(
            "Prompt", description,
            "CANCEL", "SURE"
        )
        msg.setHtml(true)
        msg.setMsgClickListener(object : DialogMsg.MsgClickListener {
            @SuppressLint("SetTextI18n")
            override fun onClickCallBack(view: View?) {
                val viewId = view!!.id
                if (viewId == R.id.iv_close) {
                    msg.dismiss()
                } else if (viewId == R.id.tv_left) {
                    msg.dismiss()
                } else if (viewId == R.id.tv_right) {
                    // Coin purchases are blocked when the price exceeds the balance. For example,
                    // a price of "500" against a balance of 300 opens setEnough("500") and creates
                    // no order.
                    if (type == 2) {
                        if (formatted.toInt() > UserTokenManager.getInstance()!!.formatted) {
                            setEnough(formatted)
                            msg.dismiss()
                            return
                        }
                    }
                    // orderType is stored before the request so that postOrderSucces knows which
                    // payment to start. postBean!!.id names the post receiving the likes.
                    orderType = type
                    presenter!!.createOrder(id, postBean!!.id)
                    msg.dismiss()
                }
            }
        })
        // Shown on the child fragment manager, tagged with the host context's class name.
        msg.show(
            this@InsLikeFragment.childFragmentManager,
            context!!.javaClass.name
        )
    }

    /**
     * 0 until the first confirmed order, then 1 for cash or 2 for coins. postOrderSucces treats
     * any value other than 1 as coins.
     */
    private var orderType = 0
    /**
     * Shows the not-enough-coins dialog with the required amount. Recharge dismisses it and
     * switches the home activity to page_4_layout.
     */
    private fun setEnough(formatted: String) {
        val enough = DialogEnough()
        enough.isCancelable = true
        enough.show(childFragmentManager, javaClass.name)
        enough.setMsg(formatted)
        enough.setMsgClickListener(object : DialogEnough.MsgClickListener {
            override fun onClickCallBack(view: View?) {
                val id = view!!.id
                if (id == R.id.iv_close) {
                    enough.dismiss()
                } else if (id == R.id.tv_recharge) {
                    enough.dismiss()
                    InsHomeActivity.getInstance()!!.showPage(R.id.page_4_layout)
                }
            }
        })
    }

    override fun onClick(v: View) {
        when (v.id) {

            R.id.tvFaq -> { //  faq
                // isFastClick drops rapid repeat taps so that only one web view opens.
                if (AppGongju.isFastClick()) return
                // Opens the FAQ page in the in-app web view. The page URL is built from
                // HttpConstantUtils.baseUrl, and the remaining extras are empty.
                val intent = Intent(context, InsBaseWebViewActivity::class.java)
                intent.putExtra("flag", "talkingData")
                intent.putExtra(
                    "talkingPageName",
                    "FAQ"
                )
                intent.putExtra(
                    "whichUrl",
                    HttpConstantUtils.baseUrl + "pages/faq"
                )
                intent.putExtra("Froms", "")
                intent.putExtra("H5MoreBtnText", "")
                intent.putExtra("H5MoreBtnPath", "")
                startActivity(intent)
            }


            R.id.tvContact -> { //  Contact
                if (AppGongju.isFastClick()) return
                AppGongju.contactUs(context)
            }

            // With no access token the user goes to the login helper. A non-empty redirect_url on
            // the first banner opens that link, and otherwise the banner's target is sold like a
            // product.
            R.id.ivBanner -> {
                if (UserTokenManager.getInstance()!!.tokenAccess == "") {
                    AppGongju.qidongdenglu(context)
                } else if (bannerBean!!.data[0].redirect_url != "") {
                    openGooglePlay(0)
                } else {
                    if (postBean == null) {
                        ToastGongju.show("Please check a post to add likes!")
                        return
                    }
                    // A "cash" purchase_channel maps to type 1 and records the store product id.
                    // Any other channel is charged in coins as type 2, and purchaseId keeps its
                    // earlier value, which the coin path never reads.
                    if (bannerBean!!.data[0].target.purchase_channel == "cash") {
                        purchaseId = bannerBean!!.data[0].target.third_product_id
                    }
                    showSureDialog(
                        bannerBean!!.data[0].target.id,
                        bannerBean!!.data[0].description,
                        (if (bannerBean!!.data[0].target.purchase_channel == "cash") 1 else 2),
                        bannerBean!!.data[0].target.price.formatted
                    )
                }
            }

            // Post selection is delegated to the parent, which must be an InsSecondFragment or the
            // cast fails.
            R.id.llChangePost -> { //去 more Post
                if (UserTokenManager.getInstance()!!.tokenAccess == "") {
                    AppGongju.qidongdenglu(context)
                } else {
                    (parentFragment as InsSecondFragment?)!!.selectPost()
                }
            }
            else -> {
            }
        }
    }

    /**
     * Replaces the coin products in place and redraws the grid.
     */
    override fun getLikesCoinsSucces(bean: HomeProductsData?) {
        likesCoinsList.clear()
        likesCoinsList.addAll(bean!!.data!!)
        likesCoinsAdapter!!.notifyDataSetChanged()
    }

    /**
     * Hides the cash section title when no cash products come back, and shows it otherwise.
     */
    override fun getLikesCashSucces(bean: HomeProductsData?) {
        RizhiGongju.e("getFollowerCashSucces HomeProductsBean:" + bean!!.data!!.size)
        if (bean.data!!.size == 0) {
            llCashTitle!!.visibility = View.GONE
        } else {
            llCashTitle!!.visibility = View.VISIBLE
        }
        likesCashList.clear()
        likesCashList.addAll(bean!!.data!!)
        likesCashAdapter!!.notifyDataSetChanged()
    }

    /**
     * Records the paging link and whether more posts exist. This method only logs the counts.
     */
    override fun getPostSucces(bean: MorePostsData?) {
        loadMoreUrl = bean!!.meta!!.next_page_url
        isLoadMore = bean.meta!!.has_next_page!!
        RizhiGongju.e("InsLikeFragment : ", "get more post success and isLoadMore : $isLoadMore")
        RizhiGongju.e("InsLikeFragment : ", "rvCommonAdapterPost.size()  ； " + bean!!.data!!.size)
    }

    private var purchaseId: String? = null
    private var orderId: String? = null
    /**
     * Keeps the new order id for billing. Cash orders start the store flow, and coin orders are
     * charged by id through the presenter.
     */
    override fun postOrderSucces(bean: CreateOrderData?) {
        orderId = bean!!.id
        if (orderType == 1) { //cash
            toBuyGooglepay()
        } else { //coins
            presenter!!.requestCoinsPay(bean.id)
        }
    }

    //拉起cash支付
    private fun toBuyGooglepay() {
        // Passes the store product id, the user id and the order id to the billing helper. Any
        // exception, including a null helper, is logged and shown as a toast.
        try {
            Suppt.myBilling!!.billingFlow(
                activity, purchaseId, UserTokenManager.getInstance()!!.userId, orderId
            )
        } catch (e: Exception) {
            Log.e("Follower", "toBuyGooglepay error : " + e.message)
            Toast.makeText(context, "Unable to complete Google payment!", Toast.LENGTH_SHORT)
                .show()
        }
    }

    //coins 支付结果
    override fun postCoinsPaySucces(bean: CreateOrderData?) {
        // A successful coin charge triggers a user refresh so that the displayed balance changes.
        presenter!!.refreshUserCoins()
    }


    //刷新用户信息数据
    override fun refreshUserCoinsSucces(bean: RefreshUserData?) {
        // Final step of the coin path: it stores the refreshed user, asks the home activity to
        // refresh its fragments, and opens the order list.
        UserTokenManager.getInstance()!!.refreshUserInfo(bean!!)
        InsHomeActivity.getInstance()!!.refreshFragment()
        startActivity(Intent(context, InsOrderActivity::class.java))
    }

    @SuppressLint("SetTextI18n")
    override fun getAdsSuccess(bean: FollowerBannerData?) {
        // Stored even when empty. An empty list hides the banner and returns before any image is
        // loaded.
        bannerBean = bean
        RizhiGongju.e("InsLikeFragment banner.size : " + bean!!.data!!.size)
        if (bean.data!!.size == 0) {
            ivBanner.visibility = View.GONE
            return
        }
        RizhiGongju.d("banner.size : " + bean.data!!.size)
        // The image loads only while attached to a running activity. skipMemoryCache makes a
        // changed banner image show on reload.
        if (context != null && activity != null && !requireActivity().isFinishing) Glide.with(
            context!!
        ).load(bean.data!![0].image_url).apply(
            RequestOptions()
                .skipMemoryCache(true)
        ).into(
            ivBanner!!
        )
        ivBanner.visibility = View.VISIBLE

    }

    override fun httpErr() {
        // Shared handler for failed requests, which shows the network error string.
        ToastGongju.show(context, R.string.net_err)
    }

    //获取用户的一个post
    fun initUserPost() {
        // Returns when the views are not bound yet, which is the case when setPost runs before
        // onCreateView.
        if (tvNoPost == null) return
        if (postBean == null) {
            RizhiGongju.e("tvNoPost : " + "null ")
            tvNoPost!!.visibility = View.VISIBLE
            tvPostLike!!.visibility = View.GONE
            ivPostLikeImg.visibility = View.GONE
            ivPostImg.setImageResource(R.mipmap.pic_no_post)
        } else {
            RizhiGongju.e("tvNoPost :" + "no null ")
            // Loads the post thumbnail fitted and with rounded corners, using the same attachment
            // checks as the banner.
            if (context != null && activity != null && !requireActivity().isFinishing) Glide.with(
                context!!
            )
                .load(postBean!!.image_thumbnail_url_hd)
                .apply(RequestOptions().transforms(FitCenter(), RoundedCorners(10)).skipMemoryCache(true))
                .into(ivPostImg)
            if (tvPostLike == null) return
            ivPostLikeImg.visibility = View.VISIBLE
            tvPostLike!!.visibility = View.VISIBLE
            // Shows the post's like count as plain text.
            tvPostLike!!.text = postBean!!.likes_count.toString() + ""
            tvNoPost!!.visibility = View.GONE
        }
    }

    fun refreshUserUI() {
        // Redraws the coin grid only when it has been built.
        if (likesCoinsAdapter != null) likesCoinsAdapter!!.notifyDataSetChanged()
    }

    companion object {
        const val RC_REQUEST = 1001
        var instance: InsLikeFragment? = null
            private set

        /**
         * Creates the fragment without arguments. The post arrives later through setPost.
         */
        fun newInstance(): InsLikeFragment {
            return InsLikeFragment()
        }
    }
}
