/*
 * Sells coin packs: it loads products into a two-column grid, confirms a tapped pack in a dialog,
 * creates an order and then starts the billing flow. Control runs from presenter.getCoinsList to
 * getCoinsListSucces, then from a tap to showSureDialog and presenter.createOrder, and on to
 * postOrderSucces, which hands the order to Suppt.myBilling. Both payment-upload callbacks end in
 * refreshUserCoins, and its success updates the stored user, refreshes the home screen and opens
 * InsOrderActivity. The loading dialog opened on confirm is cancelled by whichever callback ends
 * the request.
 */
package com.prilelix.myeditlibrary.uiui.fragmentfrag

import android.content.Intent
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.prilelix.myeditlibrary.R
import com.prilelix.myeditlibrary.Suppt
import com.prilelix.myeditlibrary.adapteradapter.InsBuyCoinsAda
import com.prilelix.myeditlibrary.adapteradapter.OnItemClick
import com.prilelix.myeditlibrary.basebase.suipian.RxBaseSuipian
import com.prilelix.myeditlibrary.beanbean.CreateOrderData
import com.prilelix.myeditlibrary.beanbean.GooglePayData
import com.prilelix.myeditlibrary.beanbean.HomeProductsData
import com.prilelix.myeditlibrary.beanbean.RefreshUserData
import com.prilelix.myeditlibrary.dialogdialog.DialogLoading
import com.prilelix.myeditlibrary.dialogdialog.DialogMsg
import com.prilelix.myeditlibrary.httpbase.UserTokenManager
import com.prilelix.myeditlibrary.interinter.ViewStoreBuy
import com.prilelix.myeditlibrary.presenterpp.PresenterStoreBuy
import com.prilelix.myeditlibrary.uiui.activityact.InsHomeActivity
import com.prilelix.myeditlibrary.uiui.activityact.InsOrderActivity
import com.prilelix.myeditlibrary.utilutil.AppGongju
import com.prilelix.myeditlibrary.utilutil.RizhiGongju

class InsStoreBuyFragment : RxBaseSuipian<ViewStoreBuy, PresenterStoreBuy>(), ViewStoreBuy {
    private val TAG = "StoreBuyFragment"
    private var rvBuyCoins: RecyclerView? = null
    private var buyCoinsList: ArrayList<HomeProductsData.DataBean>? = null
    private var buyCoinsAdapter: InsBuyCoinsAda? = null
    /**
     * Holds the third_product_id of the last pack tapped. postOrderSucces reads it, so a tap made
     * before an earlier order returns changes which product is billed.
     */
    private var purchaseId: String? = null
    private var llTOFree: LinearLayout? = null
    private var googlePayBean: GooglePayData? = null
    private var iap_is_ok = false
    private var isConsume = false
    private var loadingDialog: DialogLoading? = null
    private var orderId: String? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_store_buy_ins
    }

    override fun init() {
        super.init()
        rvBuyCoins = parentView.findViewById(R.id.rvBuyCoins)
        llTOFree = parentView.findViewById(R.id.llTOFree)
        // Switches the parent to its fragment 1. The cast requires this fragment to sit inside an
        // InsThreeFragment; otherwise the click throws ClassCastException.
        llTOFree!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                (parentFragment as InsThreeFragment).setFragment(1)
            }
        })
        buyCoinsList = ArrayList()
        // The adapter holds buyCoinsList itself, so getCoinsListSucces refills that same list in
        // place rather than replacing it.
        buyCoinsAdapter = InsBuyCoinsAda(buyCoinsList!!, context!!, R.layout.item_buy_coins_ins)
        buyCoinsAdapter!!.setOnItemClickListener(object : OnItemClick {
            override fun onClick(position: Int) {
                var tokenManager = UserTokenManager.getInstance()!!
                // An empty access token is treated as logged out: AppGongju.qidongdenglu is called
                // and no order is started.
                if (tokenManager.tokenAccess == "") {
                    AppGongju.qidongdenglu(getContext())
                } else {
                    purchaseId = buyCoinsList!!.get(position).third_product_id
                    // The dialog carries the pack's own id, which goes to createOrder, while
                    // purchaseId keeps the third-party id for billing.
                    showSureDialog(buyCoinsList!!.get(position).id, buyCoinsList!!.get(position).description)
                }
            }
        })
        var gridLayoutManager = GridLayoutManager(context, 2)
        rvBuyCoins!!.setLayoutManager(gridLayoutManager)
        rvBuyCoins!!.setAdapter(buyCoinsAdapter)
        loadingDialog = DialogLoading(context)
        presenter!!.getCoinsList()
    }

    private fun showSureDialog(productId: String, description: String) {
        var msgDialog = DialogMsg()
        msgDialog.setCancelable(true)
        msgDialog.setHtml(true)
        msgDialog.setMsg("Pay", description, "CANCEL", "SURE")
        msgDialog.setMsgClickListener(object : DialogMsg.MsgClickListener {
            override fun onClickCallBack(v: View?) {
                v?.let {
                    when (v.id) {
                        R.id.iv_close -> msgDialog.dismiss()
                        R.id.tv_left -> msgDialog.dismiss()
                        R.id.tv_right -> {
                            // The loading dialog stays up until postOrderSucces or httpErr cancels
                            // it.
                            loadingDialog!!.showTimerDialog()
                            presenter!!.createOrder(productId)
                            msgDialog.dismiss()
                        }
                    }
                }
            }
        })
        msgDialog.show(childFragmentManager, context!!.javaClass.name)
    }

    private fun toBuyGooglepay(purchaseId: String?) {
        RizhiGongju.i(TAG, "start google payment ,purchaseID  ：$purchaseId")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
    override fun createPresenter(): PresenterStoreBuy {
        return PresenterStoreBuy(context)
    }

    override fun getCoinsListSucces(bean: HomeProductsData) {
        // Clearing before adding replaces the shown products on each load, and an empty data list
        // leaves the grid empty.
        buyCoinsList!!.clear()
        buyCoinsList!!.addAll(bean.data)
        buyCoinsAdapter!!.notifyDataSetChanged()
    }

    override fun httpErr() {
        loadingDialog!!.cancel()
    }

    override fun postGooglePaySucces(bean: GooglePayData) {
        RizhiGongju.e("upload google payment voucher success : " + bean.code)
        // Coins are re-read from the server after the voucher upload, and the loading dialog is
        // cancelled later in refreshUserCoinsSucces.
        presenter!!.refreshUserCoins()
        RizhiGongju.e("upload google payment voucher finish ")
    }

    override fun postGooglePayFail() {
        loadingDialog!!.cancel()
        // A failed upload still refreshes coins, so the balance is re-read from the server in both
        // cases.
        presenter!!.refreshUserCoins()
    }

    override fun refreshUserCoinsSucces(bean: RefreshUserData) {
        loadingDialog!!.cancel()
        UserTokenManager.getInstance()!!.refreshUserInfo(bean)
        // InsHomeActivity.getInstance() must be non-null here, or this line throws.
        InsHomeActivity.getInstance()!!.refreshFragment()
        startActivity(Intent(context, InsOrderActivity::class.java))
    }

    override fun postOrderSucces(bean: CreateOrderData) {
        loadingDialog!!.cancel()
        orderId = bean.id
        // Billing starts with the stored purchaseId, the user id and the new order's id, which
        // ties the purchase to this order. Suppt.myBilling must be set before any order succeeds.
        Suppt.myBilling!!.billingFlow(
            getActivity(), purchaseId,
            UserTokenManager.getInstance()!!.userId, bean.id
        )
    }

    fun refreshUserUI() {
        // The adapter is null until init runs, so calling this earlier does nothing.
        if (buyCoinsAdapter != null) {
            buyCoinsAdapter!!.notifyDataSetChanged()
        }
    }

    override fun isBindEventBusHere(): Boolean {
        return false
    }
}
