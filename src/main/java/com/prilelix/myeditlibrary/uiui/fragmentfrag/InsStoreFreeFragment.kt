/*
 * Shows a coins screen with two lists built from one server response: coin tasks (check-in,
 * rating, email binding, rewarded ads, liking posts) and app-download tasks. init binds the views,
 * creates both adapters over mutable lists and asks the presenter for the task list.
 * freeListSuccess sorts each item into one list by its type string and notifies both adapters.
 * Task clicks branch on the same type strings. refreshUserCoinsSucces closes any open dialog,
 * updates the stored user, refreshes the home activity and reloads the list, so the tasks stay
 * current after a reward.
 */
package com.prilelix.myeditlibrary.uiui.fragmentfrag

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAdCallback
import com.prilelix.myeditlibrary.R
import com.prilelix.myeditlibrary.Suppt
import com.prilelix.myeditlibrary.adapteradapter.InsAppCoinsAda
import com.prilelix.myeditlibrary.adapteradapter.InsFreeCoinsAda
import com.prilelix.myeditlibrary.adapteradapter.OnItemClick
import com.prilelix.myeditlibrary.basebase.suipian.RxBaseSuipian
import com.prilelix.myeditlibrary.beanbean.CheckInData
import com.prilelix.myeditlibrary.beanbean.FreeCoinsData
import com.prilelix.myeditlibrary.beanbean.RefreshUserData
import com.prilelix.myeditlibrary.dialogdialog.DialogCommon
import com.prilelix.myeditlibrary.dialogdialog.DialogQianDao
import com.prilelix.myeditlibrary.httpbase.UserTokenManager
import com.prilelix.myeditlibrary.interinter.ViewStoreFree
import com.prilelix.myeditlibrary.presenterpp.PresenterStoreFree
import com.prilelix.myeditlibrary.uiui.activityact.InsHomeActivity
import com.prilelix.myeditlibrary.utilutil.AppGongju
import com.prilelix.myeditlibrary.utilutil.ToastGongju

class InsStoreFreeFragment : RxBaseSuipian<ViewStoreFree, PresenterStoreFree>(),
    ViewStoreFree {
    private var rvFreeCoins: RecyclerView? = null
    private var freeCoinsList: MutableList<FreeCoinsData.DataBean>? = null
    private var freeCoinsAdapter: InsFreeCoinsAda? = null
    private var llApp:LinearLayout? = null
    private var rvAppCoins: RecyclerView? = null
    private var appCoinsAdapter: InsAppCoinsAda? = null
    private var appCoinsList: MutableList<FreeCoinsData.DataBean>? = null
    private var llTOBuy: LinearLayout? = null
    /**
     * These type strings are compared with DataBean.type; DOWNLOAD_APP items go to the app list,
     * the five others go to the coin task list, and items of any other type are never shown.
     */
    private val DAILY_CHECK_IN = "daily_check_in";        //签到
    private val DOWNLOAD_APP = "download_apps";            //下载app
    private val RATE_THIS_APP = "rate_this_app";        //给个评价
    private val BIND_EMAIL = "bind_email";         //绑定邮箱
    private val WATCH_ADS = "watch_ads"              //看广告
    private val LIKE_POSTS = "like_posts";             //给点赞
    /**
     * Kept as fields, not locals, so refreshUserCoinsSucces can close whichever dialog is still
     * open once coins are refreshed.
     */
    private var checkInDialog: DialogQianDao? = null
    private var boundDialog: DialogCommon? = null
    override fun init() {
        super.init()

        rvFreeCoins = parentView.findViewById(R.id.rvFreeCoins)
        llApp = parentView.findViewById(R.id.llApp)
        rvAppCoins = parentView.findViewById(R.id.rvAppCoins)
        llTOBuy = parentView.findViewById(R.id.llTOBuy)
        freeCoinsList = ArrayList<FreeCoinsData.DataBean>()
        freeCoinsAdapter = InsFreeCoinsAda(
                freeCoinsList!!,context!!,R.layout.item_free_coins_ins
        )
        freeCoinsAdapter!!.setOnItemClickListener(object : OnItemClick {
            override fun onClick(index: Int) {
                // An empty access token is treated as logged out: the login screen is opened and
                // the click does nothing else.
                if (UserTokenManager.getInstance()!!.tokenAccess==""){
                    AppGongju.qidongdenglu(getContext())
                    return
                }
                val itemType = freeCoinsList!![index].type
                if (itemType == DAILY_CHECK_IN) {
                    if (UserTokenManager.getInstance()!!.tokenAccess==""){
                        AppGongju.qidongdenglu(getContext())
                        return
                    }
                    presenter!!.getCheckIn()
                } else if (itemType == RATE_THIS_APP) {
                    // Stamped before leaving for the store; onResume compares against it to decide
                    // whether the rating reward can be claimed.
                    RATETIME = System.currentTimeMillis()
                    rateNow(freeCoinsList!![index].redirect_url)
                } else if (itemType == WATCH_ADS) {
                    showAds()
                } else if (itemType == LIKE_POSTS) {
                    // Like-post tasks are done elsewhere, so this only switches the home activity
                    // to its third page.
                    InsHomeActivity.Companion.getInstance()!!.showPage(R.id.page_3_layout)
                } else if (itemType == BIND_EMAIL) {
                    showBoundDialog("")
                }
            }
        })
        rvFreeCoins!!.setAdapter(freeCoinsAdapter)
        var layoutManager = LinearLayoutManager(getContext())
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL)
        rvFreeCoins!!.setLayoutManager(layoutManager)
        appCoinsList = ArrayList<FreeCoinsData.DataBean>()
        // Unlike the coin task adapter, which gets the context, this adapter is given the fragment
        // itself.
        appCoinsAdapter = InsAppCoinsAda(appCoinsList!!,this, R.layout.item_free_app_ins)
        appCoinsAdapter!!.setOnItemClickListener(object : OnItemClick {
            override fun onClick(index: Int) {
                // Opens the item's redirect_url with a plain view intent, leaving the choice of
                // handler to the system.
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(appCoinsList!![index].redirect_url)
                startActivity(intent)
            }
        })
        rvAppCoins!!.setAdapter(appCoinsAdapter)
        layoutManager = LinearLayoutManager(getContext())
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL)
        rvAppCoins!!.setLayoutManager(layoutManager)

        // The buy button asks the parent fragment to show its first child; the cast means this
        // fragment must be hosted inside InsThreeFragment.
        llTOBuy!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                (parentFragment as InsThreeFragment?)!!.setFragment(0)
            }
        })
        // Only starts the load; the lists are filled later in freeListSuccess.
        presenter!!.getFreeList()
    }

    /**
     * Checks three cases in order: a loaded shared rewarded ad is shown, an adsErrorCode of -1
     * gives a "not loaded yet" toast, and any other code gives "No ads to watch."
     */
    private fun showAds() {
            if (Suppt.rewardedAd!!.isLoaded) {
                val adCallback: RewardedAdCallback = object : RewardedAdCallback() {
                    override fun onRewardedAdOpened() {}
                    // A rewarded ad can be shown only once, so reInitAds is called each time it
                    // is closed, whether or not the reward was earned.
                    override fun onRewardedAdClosed() {
                        Suppt.getInstance()!!.reInitAds()
                    }
                    override fun onUserEarnedReward(rewardItem: RewardItem) {
                        Toast.makeText(
                                activity,
                                "Advertisement viewing completed!",
                                Toast.LENGTH_SHORT
                        ).show()
                        // The server is told about the watched ad only in this callback, so
                        // closing the ad early earns nothing.
                        presenter!!.postWatchAd()
                    }

                    override fun onRewardedAdFailedToShow(adError: AdError) {}
                }
                Suppt.rewardedAd!!.show(
                        activity,
                        adCallback
                )
            } else if (Suppt.adsErrorCode == -1) {
                Toast.makeText(activity, "The rewarded ad wasn't loaded yet.", Toast.LENGTH_SHORT)
                    .show()
            } else {
                Log.d("TAG", "The rewarded ad wasn't loaded yet.")
                Toast.makeText(activity, "No ads to watch.", Toast.LENGTH_SHORT).show()
            }

    }

    override fun getLayoutId(): Int
        = R.layout.fragment_store_free_ins

    /**
     * Returns false, so no EventBus registration is needed for this fragment.
     */
    override fun isBindEventBusHere(): Boolean {
        return false
    }

    override fun createPresenter(): PresenterStoreFree? {
        return PresenterStoreFree(context!!)
    }
    /**
     * Zero means no rating is pending; rateNow sets it and onResume resets it after claiming.
     */
    private var RATETIME: Long = 0


    override fun onResume() {
        super.onResume()
        if (RATETIME != 0L) {
            // The gap must be over 15 * 1000 = 15000 ms. Example: coming back after 10 s does
            // nothing and leaves RATETIME set, so a later resume past 15 s still posts the rating
            // and then clears it.
            if (System.currentTimeMillis() - RATETIME>15*1000){//15秒
                RATETIME = 0
                presenter!!.postRate()
            }
        }
    }
    /**
     * Takes the package name from the text after the first "=", so
     * ".../details?id=com.example.app" checks "com.example.app"; a URL without "=" makes split[1]
     * throw. The install reward is requested only if that package is present.
     */
    fun installApp(redirect_url: String, eventId: String?) {
        // the package name follows the "=" in the store link
        val split =
            redirect_url.split("=".toRegex()).toTypedArray()
        val isInstalled = AppGongju.shiFouAnZhaung(activity,split[1])
        if (isInstalled) {
            presenter!!.Install(eventId)
        } else {
            ToastGongju.show("You did not download the app, please download and try again！")
        }
    }

    /**
     * The email dialog is stored in boundDialog so the submit callback can read its text field and
     * refreshUserCoinsSucces can cancel it.
     */
    private fun showBoundDialog(des: String) {
        boundDialog = DialogCommon(
                context,
                R.style.dialog,
                "",
                object : DialogCommon.OnCloseListener {
                    override fun onClickCancel(dialog: Dialog?, confirm: Boolean) {
                        dialog!!.dismiss()
                    }

                    override fun onClickSubmit(dialog: Dialog?, confirm: Boolean) {
                        // Whitespace and control characters at both ends are trimmed. An invalid
                        // address only shows a toast and leaves the dialog open. A valid one calls
                        // boundEmail without closing the dialog here; refreshUserCoinsSucces
                        // cancels it.
                        val email = boundDialog!!.contentTxt!!.text.toString().trim { it <= ' ' }
                        // 判断邮箱是否合法
                        if (AppGongju.isEmail(email)) {
                            presenter!!.boundEmail(email)
                        } else {
                            Toast.makeText(context, "Please enter the correct email address!", Toast.LENGTH_LONG).show()
                        }
                    }
                })
        boundDialog!!.setDes(des)
        boundDialog!!.show()
    }

    fun rateNow(redirect_url: String?) {
        try {
            var intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(redirect_url)
            // Tries the Play Store app first. If nothing resolves, the same URL is retried without
            // a package so any handler, such as a browser, can open it. If that fails too, nothing
            // happens and the user sees no message.
            intent.setPackage("com.android.vending")
            if (intent.resolveActivity(context!!.packageManager) != null) {
                //可以接收
                context!!.startActivity(intent)
            } else {
                //没有应用市场，我们通过浏览器跳转到Google Play
                intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(redirect_url)
                if (intent.resolveActivity(context!!.packageManager) != null) {
                    //有浏览器
                    context!!.startActivity(intent)
                }
            }
        } catch (e: ActivityNotFoundException) {
            Log.e("", "GoogleMarket Intent not found")
        }
    }


    override fun httpErr() {

    }

    /**
     * Both lists are cleared before refilling, so repeated loads replace the items rather than
     * append to them; item order follows the server response within each list.
     */
    override fun freeListSuccess(bean: FreeCoinsData?) {
        freeCoinsList!!.clear()
        appCoinsList!!.clear()
        for (datum in bean!!.data) {
            if (datum.type == DAILY_CHECK_IN) {
                freeCoinsList!!.add(datum)
            } else if (datum.type ==  RATE_THIS_APP) {
                freeCoinsList!!.add(datum)
            } else if (datum.type ==  BIND_EMAIL) {
                freeCoinsList!!.add(datum)
            } else if (datum.type ==  WATCH_ADS) {
                freeCoinsList!!.add(datum)
            } else if (datum.type ==  LIKE_POSTS) {
                freeCoinsList!!.add(datum)
            } else if (datum.type ==  DOWNLOAD_APP) {
                appCoinsList!!.add(datum)
            }
        }
        // Hides the whole app-download section, header included, when no DOWNLOAD_APP items came
        // back.
        if (appCoinsList!!.size == 0) llApp!!.setVisibility(View.GONE) else llApp!!.setVisibility(View.VISIBLE)
        freeCoinsAdapter!!.notifyDataSetChanged()
        appCoinsAdapter!!.notifyDataSetChanged()
    }

    /**
     * getCheckIn leads here. The dialog shows the consecutive check-in count, and only its
     * check-in button calls presenter.checkIn; the close icon just dismisses it.
     */
    override fun checkInSuccess(bean: CheckInData?) {
         checkInDialog = DialogQianDao()
        checkInDialog!!.isCancelable = true
        checkInDialog!!.day = bean!!.meta.continuous_checked_times
        checkInDialog!!.show(childFragmentManager, context!!.javaClass.name)
        checkInDialog!!.setMsgClickListener(object : DialogQianDao.MsgClickListener {
            override fun onClickCallBack(v: View) {
                val id = v!!.id
                if (id == R.id.iv_close) {
                    checkInDialog!!.dismiss()
                } else if (id == R.id.tv_check_in) {
                    presenter!!.checkIn()
                }
            }
        })
    }

    /**
     * Both dialogs are closed, the stored user info is replaced with the new data, and the home
     * activity refreshes its fragments. Fetching the list again updates each task's state.
     */
    override fun refreshUserCoinsSucces(bean: RefreshUserData?) {
        if (checkInDialog != null) checkInDialog!!.dismiss()
        if (boundDialog != null) boundDialog!!.cancel()
        UserTokenManager.getInstance()!!.refreshUserInfo(bean!!)
        InsHomeActivity.getInstance()!!.refreshFragment()
        presenter!!.getFreeList()

    }

    /**
     * Binding the email only starts a coin refresh; the bind dialog stays open until
     * refreshUserCoinsSucces runs.
     */
    override fun bindSuccess() {
        presenter!!.refreshUserCoins()
    }

    /**
     * Redraws the coin task list from the current data without fetching anything; the safe call
     * makes it a no-op before init has created the adapter.
     */
    fun refreshUserUI() {
        freeCoinsAdapter?.notifyDataSetChanged()
    }
}
