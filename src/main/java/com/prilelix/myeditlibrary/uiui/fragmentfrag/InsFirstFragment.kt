/*
 * Shows the signed-in user's profile counts and coin balance, a banner carousel and three
 * two-column product grids (cash, coins, subscribe), and runs the purchase sequence that starts
 * when one of them is tapped. initView binds the views, builds adapters over the mutable lists and
 * then reads four presenter properties; the list data later arrives through the ViewFollower
 * callbacks, which refill those same list objects in place. A tap while logged out starts login;
 * otherwise a confirm dialog leads to presenter.createOrder. postOrderSucces then uses orderType
 * to choose between the billing flow (type 1, using purchaseId and orderId) and coin payment (type
 * 2). Coin payment refreshes the balance and then either opens the order screen or asks the user
 * to bind an email. purchaseId, orderType and orderId are shared fields set in that order, so each
 * step reads what the one before it wrote.
 */
package com.prilelix.myeditlibrary.uiui.fragmentfrag

import android.app.Dialog
import android.content.Context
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
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.prilelix.myeditlibrary.R
import com.prilelix.myeditlibrary.Suppt
import com.prilelix.myeditlibrary.adapteradapter.InsFollowerCashAda
import com.prilelix.myeditlibrary.adapteradapter.InsFollowerCoinsAda
import com.prilelix.myeditlibrary.adapteradapter.InsFollowerSubscribeAda
import com.prilelix.myeditlibrary.adapteradapter.OnItemClick
import com.prilelix.myeditlibrary.basebase.suipian.DkBaseSuipian
import com.prilelix.myeditlibrary.beanbean.CreateOrderData
import com.prilelix.myeditlibrary.beanbean.FollowerBannerData
import com.prilelix.myeditlibrary.beanbean.FreeCoinsData
import com.prilelix.myeditlibrary.beanbean.HomeProductsData
import com.prilelix.myeditlibrary.beanbean.RefreshUserData
import com.prilelix.myeditlibrary.dialogdialog.DialogCommon
import com.prilelix.myeditlibrary.dialogdialog.DialogEnough
import com.prilelix.myeditlibrary.dialogdialog.DialogMsg
import com.prilelix.myeditlibrary.httpbase.UserTokenManager
import com.prilelix.myeditlibrary.interinter.ViewFollower
import com.prilelix.myeditlibrary.presenterpp.PresenterFirst
import com.prilelix.myeditlibrary.recyviewview.SlideShowViewBanner
import com.prilelix.myeditlibrary.recyviewview.UserCircleImageView
import com.prilelix.myeditlibrary.uiui.activityact.InsBaseWebViewActivity
import com.prilelix.myeditlibrary.uiui.activityact.InsHomeActivity
import com.prilelix.myeditlibrary.uiui.activityact.InsMessageActivity
import com.prilelix.myeditlibrary.uiui.activityact.InsOrderActivity
import com.prilelix.myeditlibrary.utilutil.AppGongju
import com.prilelix.myeditlibrary.utilutil.HttpConstantUtils
import com.prilelix.myeditlibrary.utilutil.RizhiGongju
import com.prilelix.myeditlibrary.utilutil.ToastGongju

import kotlin.jvm.JvmStatic

/**
 * Acts as both the ViewFollower that the presenter reports to and the click listener for the
 * header and footer views registered in initView.
 */
class InsFirstFragment : DkBaseSuipian<ViewFollower,PresenterFirst>(),ViewFollower,View.OnClickListener{
    private val TAG = "FirstFragment"
    /**
     * Passed to billingFlow along with orderId. It is assigned when a cash-grid item or a banner
     * sold as a product is tapped.
     */
    private var purchaseId: String? = null
    /**
     * Nullable only by declaration; initView assigns it, and every later use dereferences it with
     * !!.
     */
    private var slideShowView: SlideShowViewBanner? = null
    /**
     * Unlike the product lists, this field is replaced wholesale by getAdsSuccess, so the banner
     * click handler always indexes whichever list was assigned last.
     */
    private var bannerList = mutableListOf<FollowerBannerData.DataBean>()
    /**
     * The adapters keep a reference to these list objects, which is why the success callbacks use
     * clear and addAll instead of assigning new lists.
     */
    private var followerCoinsList = mutableListOf<HomeProductsData.DataBean>()
    private var followerCashList = mutableListOf<HomeProductsData.DataBean>()
    private var followerSubcribeList = mutableListOf<HomeProductsData.DataBean>()
    private var followerCoinsAdapter:InsFollowerCoinsAda?=null
    private var followerCashAdapter:InsFollowerCashAda?=null
    private var followerSubcribeAdapter:InsFollowerSubscribeAda?=null

    private lateinit var tvCoinsNum:TextView
    private lateinit var rlMessage:RelativeLayout
    private lateinit var ivPoint:ImageView
    private lateinit var llCoinsNum:LinearLayout
    private lateinit var llLogin:LinearLayout
    private lateinit var ivUserHead:UserCircleImageView
    private lateinit var tvUserName:TextView
    private lateinit var tvTitle:TextView
    private lateinit var llFollower:LinearLayout
    private lateinit var llSubscribe:LinearLayout
    private lateinit var llCoins:LinearLayout
    private lateinit var llCashTitle:LinearLayout
    private lateinit var tvFollowerNum:TextView
    private lateinit var tvPostsNum:TextView
    private lateinit var tvFollowingNum:TextView
    private lateinit var rvCash: RecyclerView
    private lateinit var tvFollowerDes:TextView
    private lateinit var tvFollowerDes2:TextView
    private lateinit var rvSubscribe: RecyclerView
    private lateinit var rvCoins: RecyclerView
    private lateinit var tvFaq:TextView
    private lateinit var tvContact:TextView

    /**
     * Assigned only in the email-binding branch of refreshUserCoinsSucces; bindSuccess dismisses
     * it, so that dialog must have been created before bindSuccess runs.
     */
    private lateinit var boundDialog: DialogCommon

    /**
     * Written by postOrderSucces and then read by toBuyGooglepay as the order reference passed to
     * billingFlow.
     */
    private var orderId: String? = null
    /**
     * 1 means pay through the billing flow and 2 means pay with coins; set when SURE is pressed
     * and read when the created order comes back.
     */
    private var orderType = 0
    private var lastPosition:Int = 0
    companion object {
        const val RC_REQUEST = 1001

        @JvmStatic
        fun newInstance(): InsFirstFragment {
            return InsFirstFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_ins
    }

    override fun createPresenter(): PresenterFirst {
        return PresenterFirst(context)
    }

    /**
     * Inflates the base class's layoutId without attaching it to the container and wires the views
     * immediately, before the fragment's view is returned.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(layoutId, container, false)
        initView(savedInstanceState,view)
        return view
    }

    private fun initView(savedInstanceState: Bundle?, view: View) {
        llCashTitle = view.findViewById(R.id.llCashTitle)
        tvCoinsNum = view.findViewById(R.id.tvCoinsNum)
        llCoinsNum = view.findViewById(R.id.llCoinsNum)
        rlMessage = view.findViewById(R.id.rlMessage)
        ivPoint = view.findViewById(R.id.ivPoint)
        slideShowView = view.findViewById(R.id.slideShowView)
        ivUserHead = view.findViewById(R.id.ivUserHead)
        tvUserName = view.findViewById(R.id.tvUserName)
        llLogin = view.findViewById(R.id.llLogin)
        tvTitle = view.findViewById(R.id.tvTitle)
        llFollower = view.findViewById(R.id.llFollower)
        llCoins = view.findViewById(R.id.llCoins)
        llSubscribe = view.findViewById(R.id.llSubscribe)
        tvFollowerNum = view.findViewById(R.id.tvFollowerNum)
        tvPostsNum = view.findViewById(R.id.tvPostsNum)
        tvFollowingNum = view.findViewById(R.id.tvFollowingNum)
        tvFollowerDes = view.findViewById(R.id.tvFollowerDes)
        tvFollowerDes2 = view.findViewById(R.id.tvFollowerDes2)
        rvCash = view.findViewById(R.id.rvCash)
        rvSubscribe = view.findViewById(R.id.rvSubscribe)
        rvCoins = view.findViewById(R.id.rvCoins)
        tvFaq = view.findViewById(R.id.tvFaq)
        tvContact = view.findViewById(R.id.tvContact)
        // The contact email is shown only once app info has been loaded; otherwise the label keeps
        // its layout text.
        if(Suppt.appInfoBean!=null){
            val appInfoBean=Suppt.appInfoBean!!
            tvContact.text=appInfoBean.contact_email
        }
        tvTitle.text = "Follower"
        tvFollowerDes.text = "Real & active ins followers"
        tvFollowerDes2.text = "Real & active ins followers"
        // A banner that carries a non-empty redirect_url opens that link. Any other banner is sold
        // as a product, and purchase_channel "cash" maps to type 1 while any other channel maps to
        // type 2. For example, a banner with empty redirect_url and channel "coins" opens the
        // confirm dialog with type 2, so buying it is checked against the coin balance.
        slideShowView!!.setOnItemClickListener(object : SlideShowViewBanner.OnItemClickListener{
            override fun onItemClick(position: Int) {
                if (UserTokenManager().getTokenAccess() == "") {
                    AppGongju.qidongdenglu(context)
                }else{
                    if (bannerList.get(position).redirect_url != ""){
                        lastPosition = position
                        openGooglePlay(position)
                    }else {
                        purchaseId = bannerList.get(position).target.third_product_id
                        showSureDialog(
                            bannerList.get(position).target.id,
                            bannerList.get(position).description,
                            if(bannerList.get(position).target.purchase_channel == "cash") 1 else 2,
                            bannerList.get(position).target.price.formatted
                        )
                    }
                }
            }
        })

        // All five views share the fragment's onClick, which dispatches on view id.
        llCoinsNum!!.setOnClickListener(this)
        rlMessage!!.setOnClickListener(this)
        llLogin!!.setOnClickListener(this)
        tvFaq!!.setOnClickListener(this)
        tvContact!!.setOnClickListener(this)
        // On this first call the coins adapter is still null, so refreshUserUI only fills the
        // header; initAdapter runs afterwards.
        refreshUserUI()
        initAdapter()
        // These are bare property reads whose values are discarded, so they are evaluated only for
        // what their getters do.
        presenter.coinsData
        presenter.subData
        presenter.cashData
        presenter.ads
    }

    /**
     * Each list is recreated immediately before its adapter so that the adapter and the success
     * callbacks share the same list instance.
     */
    private fun initAdapter() {
        bannerList = mutableListOf()
        followerCashList = mutableListOf()
        followerCashAdapter = InsFollowerCashAda(followerCashList,context,R.layout.item_follower_cash_ins)
        rvCash!!.layoutManager = GridLayoutManager(context,2)
        rvCash!!.adapter = followerCashAdapter

        followerCoinsList = mutableListOf()
        followerCoinsAdapter = InsFollowerCoinsAda(followerCoinsList,context,R.layout.item_follower_coins_ins)
        rvCoins!!.layoutManager = GridLayoutManager(context,2)
        rvCoins!!.adapter = followerCoinsAdapter

        followerSubcribeList = mutableListOf()
        followerSubcribeAdapter = InsFollowerSubscribeAda(followerSubcribeList,context,R.layout.item_follower_subcribe_ins)
        rvSubscribe!!.layoutManager = GridLayoutManager(context,2)
        rvSubscribe!!.adapter = followerSubcribeAdapter

        // Only the cash grid sets purchaseId; its items always use type 1, so the product id is
        // needed later for the billing flow.
        followerCashAdapter!!.setOnItemClickListener(object : OnItemClick{
            override fun onClick(position: Int) {
                if (UserTokenManager().getTokenAccess() == "") {
                    AppGongju.qidongdenglu(context)
                }else{
                    purchaseId = followerCashList.get(position).third_product_id
                    showSureDialog(
                        followerCashList.get(position).id,
                        followerCashList.get(position).description,
                        1,
                        followerCashList.get(position).price.formatted
                    )
                }
            }
        })

        // Coin items use type 2 and leave purchaseId unchanged, because the coin payment path
        // never reads it.
        followerCoinsAdapter!!.setOnItemClickListener(object : OnItemClick{
            override fun onClick(position: Int) {
                if (UserTokenManager().getTokenAccess() == "") {
                    AppGongju.qidongdenglu(context)
                }else{
                    showSureDialog(
                        followerCoinsList.get(position).id,
                        followerCoinsList.get(position).description,
                        2,
                        followerCoinsList.get(position).price.formatted
                    )
                }
            }
        })

        followerSubcribeAdapter!!.setOnItemClickListener(object : OnItemClick{
            override fun onClick(position: Int) {
                if (UserTokenManager().getTokenAccess() == "") {
                    AppGongju.qidongdenglu(context)
                }else{
                    showSureDialog(
                        followerSubcribeList.get(position).id,
                        followerSubcribeList.get(position).description,
                        2,
                        followerSubcribeList.get(position).price.formatted
                    )
                }
            }
        })
    }

    /**
     * Shows the description as HTML with CANCEL and SURE. On SURE, a type-2 item compares its
     * price, parsed as an Int, with the user's balance from getFormatted. For example, a price of
     * "500" against a balance of 300 opens the not-enough dialog, while a balance of 600 creates
     * the order. For type 1 the && short-circuits, so the price is never parsed. For type 2 the
     * price must be an integer string, because toInt throws on anything else.
     */
    private fun showSureDialog(productId: String, description: String, type: Int, formatted: String) {
        val msg = DialogMsg()
        msg.setCancelable(true)
        msg.setMsg("Prompt", description, "CANCEL", "SURE")
        msg.setHtml(true)
        msg.setMsgClickListener(object : DialogMsg.MsgClickListener {
            override fun onClickCallBack(v: View?) {
                when (v!!.id) {
                    R.id.iv_close -> msg.dismiss()
                    R.id.tv_left -> msg.dismiss()
                    R.id.tv_right -> if (type == 2 && formatted.toInt() > UserTokenManager().getFormatted()) {
                        setEnough(formatted)
                        msg.dismiss()
                        return
                    } else {
                        // The type has to be stored before createOrder, because postOrderSucces
                        // reads it to choose the payment path.
                        orderType = type
                        presenter.createOrder(productId)
                        msg.dismiss()
                    }
                }
            }
        })
        // context!! throws if the fragment is detached when this dialog is shown.
        msg.show(childFragmentManager, context!!.javaClass.name)
    }

    /**
     * Offers a recharge that switches the host activity to page_4_layout through InsHomeActivity's
     * static instance, which must be non-null.
     */
    private fun setEnough(formatted: String) {
            val enough = DialogEnough()
            enough.setCancelable(true)
            enough.setMsg(formatted)
            enough.setMsgClickListener(object : DialogEnough.MsgClickListener {
                override fun onClickCallBack(v: View) {
                    when (v.id) {
                        R.id.iv_close -> enough.dismiss()
                        R.id.tv_recharge -> {
                            enough.dismiss()
                            InsHomeActivity.instance!!.showPage(R.id.page_4_layout)
                        }
                    }
                }
            })
            enough.show(childFragmentManager, javaClass.name)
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
        refreshUserUI()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    /**
     * On KitKat and later, reads the LOCATION_MODE setting and returns false if that setting is
     * missing. On older versions, returns true only if the allowed-providers string is non-empty.
     */
    fun isLocationEnabled(): Boolean {
        var locationMode = 0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            try {
                locationMode = Settings.Secure.getInt(context!!.contentResolver, Settings.Secure.LOCATION_MODE)
            } catch (e: Settings.SettingNotFoundException) {
                e.printStackTrace()
                return false
            }
            return locationMode != Settings.Secure.LOCATION_MODE_OFF
        } else {
            val locationProviders: String = Settings.Secure.getString(context!!.contentResolver, Settings.Secure.LOCATION_PROVIDERS_ALLOWED)
            return !TextUtils.isEmpty(locationProviders)
        }
    }

    /**
     * llLogin does something only when logged out. rlMessage requires login before opening
     * messages. tvContact and tvFaq ignore taps that AppGongju.isFastClick reports as too quick,
     * so repeated taps do not open duplicate screens.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.llLogin -> if (TextUtils.isEmpty(UserTokenManager().getTokenAccess())) {
                AppGongju.qidongdenglu(context)
            }
            // The cast with !! throws if the fragment is hosted by anything other than
            // InsHomeActivity.
            R.id.llCoinsNum -> (activity as InsHomeActivity?)!!.showPage(R.id.page_4_layout)
            R.id.rlMessage -> {
                if (TextUtils.isEmpty(UserTokenManager().getTokenAccess())) {
                    AppGongju.qidongdenglu(context)
                    return
                }
                startActivity(
                    Intent(
                        context,
                        InsMessageActivity::class.java
                    )
                )
            }
            R.id.tvContact ->{
                if (AppGongju.isFastClick()) {
                    return
                }
                AppGongju.contactUs(context)
            }
            R.id.tvFaq ->{
                //FAQ
                if (AppGongju.isFastClick()) {
                    return
                }
                // The FAQ page address is HttpConstantUtils.baseUrl plus "pages/faq"; the
                // remaining extras are passed as empty strings.
                val intent=Intent(context,InsBaseWebViewActivity::class.java)
                intent.putExtra("flag","talkingData")
                intent.putExtra("talkingPageName","FAQ")
                intent.putExtra("whichUrl",HttpConstantUtils.baseUrl+"pages/faq")
                intent.putExtra("Froms","")
                intent.putExtra("H5MoreBtnText","")
                intent.putExtra("H5MoreBtnPath","")
                startActivity(intent)
            }
        }
    }

    /**
     * Refills the coin grid in place and hides the whole coins section when the response is empty.
     */
    override fun getFollowerCoinsSucces(bean:HomeProductsData) {
        followerCoinsList.clear()
        followerCoinsList.addAll(bean.data)
        followerCoinsAdapter!!.notifyDataSetChanged()
        if(bean.data.size==0){
            llCoins.visibility=View.GONE
        }else{
            llCoins.visibility=View.VISIBLE
        }
    }

    /**
     * Sets section visibility before refilling, the reverse of the coins handler; the end state is
     * the same either way.
     */
    override fun getFollowerSubSucces(bean: HomeProductsData) {
        RizhiGongju.e("getSubscribeSuccess : "+bean.data.size)
        if(bean.data.size==0){
            llSubscribe.visibility=View.GONE
        }else{
            llSubscribe.visibility=View.VISIBLE
        }
        followerSubcribeList.clear()
        followerSubcribeList.addAll(bean.data)
        followerSubcribeAdapter!!.notifyDataSetChanged()
    }

    /**
     * Only the title container is hidden on an empty response; rvCash itself keeps its visibility.
     */
    override fun getFollowerCashSucces(bean: HomeProductsData) {
        RizhiGongju.e("getFollowerCashSucces HomeProductsBean:" + bean.data.size)
        if(bean.data.size==0){
            llCashTitle.visibility=View.GONE
        }else{
            llCashTitle.visibility=View.VISIBLE
        }
        followerCashList.clear()
        followerCashList.addAll(bean.data)
        followerCashAdapter!!.notifyDataSetChanged()
    }

    /**
     * The response bean is not used; this only rebuilds the carousel from the current bannerList
     * and hides it when that list is empty.
     */
    override fun requestApp(bean: FreeCoinsData) {
        slideShowView!!.visibility=if(bannerList.size==0) View.GONE else View.VISIBLE
        slideShowView!!.initBanner(viewContext as Context, bannerList, true, true)
    }

    /**
     * bean!! throws on a null order. Type 1 hands off to the billing flow; any other value pays
     * with coins for the same order id.
     */
    override fun postOrderSucces(bean: CreateOrderData?) {
        RizhiGongju.e("postOrderSucces :::::111")
        orderId = bean!!.id
        if (orderType == 1) {
            toBuyGooglepay()
        } else {
            presenter.requestCoinsPay(bean!!.id)
        }
    }

    /**
     * Any exception, including one from the !! on Suppt.myBilling or on the user instance, is
     * caught, logged and reported to the user with a toast.
     */
    private fun toBuyGooglepay() {
        try {
            Suppt.myBilling!!.billingFlow(activity , purchaseId , UserTokenManager.getInstance()!!.getUserId() , orderId)
        } catch (e:Exception) {
            Log.e("Follower" , "toBuyGooglepay error : " + e.message)
            Toast.makeText(this.context , "Unable to complete Google payment!" , Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * A completed coin payment triggers a coin refresh, which continues in refreshUserCoinsSucces.
     */
    override fun postCoinsPaySucces(bean: CreateOrderData?) {
        presenter.refreshUserCoins()
    }

    override fun bindSuccess() {
        ToastGongju.show("Success")
        boundDialog.dismiss()
    }

    /**
     * Saves the refreshed user info and asks the host activity to refresh its fragments. If an
     * email is already bound, opens the order list; otherwise it first shows the email-binding
     * dialog.
     */
    override fun refreshUserCoinsSucces(bean: RefreshUserData?) {
        UserTokenManager().refreshUserInfo(bean!!)
        InsHomeActivity.instance!!.refreshFragment()
        if(UserTokenManager().getUserBoundEmail()){
            startActivity(Intent(context, InsOrderActivity::class.java))
        }else{
            // Throws if app info has not been loaded, since this is asserted with !!.
            val appInfoBean=Suppt.appInfoBean!!
            var des=""
            // If several options have redirect_type "subscribe", the last one wins. If there are
            // none, des stays empty.
            for (option in (appInfoBean.client.options.data)) {
                if (option.redirect_type=="subscribe"){
                    des=option.value
                }
            }
            // Cancel still opens the order list. Submit trims the input and calls boundEmail only
            // if AppGongju.isEmail accepts it; otherwise the dialog stays open with a toast, and
            // bindSuccess closes it after a successful bind.
            boundDialog= DialogCommon(this.context,R.style.dialog,"",object : DialogCommon.OnCloseListener{
                override fun onClickCancel(dialog: Dialog?, confirm: Boolean) {
                    dialog!!.dismiss()
                    startActivity(Intent(context, InsOrderActivity::class.java))
                }
                override fun onClickSubmit(dialog: Dialog?, confirm: Boolean) {
                    val email:String=boundDialog.contentTxt!!.text.toString().trim()
                    if(AppGongju.isEmail(email)){
                        presenter.boundEmail(email)
                    }else{
                        Toast.makeText(context,"Please enter the correct email address!", Toast.LENGTH_LONG).show()
                    }
                }
            })
            boundDialog.setDes(des).show()
        }
    }

    /**
     * The response list is cast, not copied, and it becomes bannerList, so later banner taps index
     * into exactly the list the carousel was built from.
     */
    override fun getAdsSuccess(bean: FollowerBannerData) {
        bannerList= bean.data as MutableList<FollowerBannerData.DataBean>
        slideShowView!!.visibility=if(bannerList.size==0) View.GONE else View.VISIBLE
        slideShowView!!.initBanner(viewContext as Context, bannerList, true, true)
    }

    /**
     * Called from initView and onResume. The guard skips calls made before the views are bound or
     * while the fragment has no activity, since the lateinit views would otherwise throw.
     */
    fun refreshUserUI() {
        if (activity == null || !this::tvUserName.isInitialized) {
            return
        }
        if (followerCoinsAdapter != null) {followerCoinsAdapter!!.notifyDataSetChanged()}
        // An empty access token is treated as logged out: the counts panel is hidden, the coin
        // count is reset to "0" and a placeholder avatar is shown.
        if (UserTokenManager().getTokenAccess() == "") {
            //登录
            llFollower!!.visibility = View.GONE
            tvCoinsNum!!.text = "0"
            tvUserName!!.text = "Login"
            ivUserHead!!.setImageResource(R.mipmap.tags_1_in)
        } else {
            llFollower!!.visibility = View.VISIBLE
            RizhiGongju.d("TokenManager.getInstance().getUserAvatar() : ",UserTokenManager().getUserAvatar())
            // The avatar is loaded only while the activity is alive. The request bypasses Glide's
            // memory cache, so a changed avatar at the same address is not served from memory.
            if(context != null && activity != null && !activity!!.isFinishing){
                Glide.with(context!!).load(UserTokenManager().getUserAvatar())
                        .apply(RequestOptions().skipMemoryCache(true))
                        .into(ivUserHead)
            }
            tvUserName.setText(UserTokenManager().getUserNickname())
            tvFollowerNum!!.text = AppGongju.getInt2KNum(UserTokenManager().getUserFollowersCount())
            tvFollowingNum!!.text = AppGongju.getInt2KNum(UserTokenManager().getUserFollowingsCount())
            tvPostsNum!!.text = AppGongju.getInt2KNum(UserTokenManager().getUserMediaCount())
            // The balance comes from the same getFormatted value that showSureDialog compares
            // prices against.
            tvCoinsNum!!.text = "" + UserTokenManager().getFormatted().toString()
        }
    }
    
    /**
     * Opens the banner's redirect_url with ACTION_VIEW only if some activity can handle it;
     * otherwise the tap does nothing.
     */
    fun openGooglePlay(position:Int) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(bannerList.get(position).redirect_url)
        // Verify that the intent will resolve to an activity
        if (intent.resolveActivity(context!!.packageManager) != null) { context!!.startActivity(intent) }
    }

    /**
     * A single toast is the only reaction to a network error; lists and the banner keep whatever
     * they last held.
     */
    override fun httpErr() {
        ToastGongju.show(context, R.string.net_err)
    }

    override fun isBindEventBusHere(): Boolean {
        return true
    }

}
