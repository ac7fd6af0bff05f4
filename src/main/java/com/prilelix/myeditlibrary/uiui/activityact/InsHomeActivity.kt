package com.prilelix.myeditlibrary.uiui.activityact

import android.view.View
import androidx.fragment.app.Fragment
import com.prilelix.myeditlibrary.R
import com.prilelix.myeditlibrary.adapteradapter.InsPagerFragmentAda
import com.prilelix.myeditlibrary.basebase.huodong.RxBaseHuodong
import com.prilelix.myeditlibrary.beanbean.FreeCoinsData
import com.prilelix.myeditlibrary.beanbean.MorePostsData
import com.prilelix.myeditlibrary.beanbean.RefreshUserData
import com.prilelix.myeditlibrary.beanbean.TokenData
import com.prilelix.myeditlibrary.beanbean.UserInfoData
import com.prilelix.myeditlibrary.beanbean.VersionUpdateData
import com.prilelix.myeditlibrary.httpbase.UserTokenManager
import com.prilelix.myeditlibrary.interinter.ViewHome
import com.prilelix.myeditlibrary.presenterpp.PresenterHome
import com.prilelix.myeditlibrary.recyviewview.NoScrollViewPager
import com.prilelix.myeditlibrary.uiui.fragmentfrag.InsFirstFragment
import com.prilelix.myeditlibrary.uiui.fragmentfrag.InsFiveFragment
import com.prilelix.myeditlibrary.uiui.fragmentfrag.InsMoreFragment
import com.prilelix.myeditlibrary.uiui.fragmentfrag.InsSecondFragment
import com.prilelix.myeditlibrary.uiui.fragmentfrag.InsThreeFragment
import com.prilelix.myeditlibrary.utilutil.ToastGongju

/**
 * The library half's start. It gets the app token, then the app info, and then shows its five
 * pages on the bottom tabs: Follower, Likes, Exchange likes, Store and More.
 */
class InsHomeActivity : RxBaseHuodong<ViewHome, PresenterHome>(), ViewHome, View.OnClickListener {
    private val tabs = intArrayOf(R.id.page_1_layout, R.id.page_2_layout, R.id.page_3_layout, R.id.page_4_layout, R.id.page_5_layout)
    private lateinit var vp: NoScrollViewPager
    private var firstFragment: InsFirstFragment? = null
    private var secondFragment: InsSecondFragment? = null
    private var fiveFragment: InsFiveFragment? = null
    private var threeFragment: InsThreeFragment? = null
    private var moreFragment: InsMoreFragment? = null

    companion object {
        @JvmField
        var instance: InsHomeActivity? = null

        @JvmStatic
        fun getInstance(): InsHomeActivity? = instance
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_home_ins
    }

    override fun createPresenter(): PresenterHome {
        return PresenterHome(this)
    }

    override fun init() {
        super.init()
        instance = this
        vp = findViewById(R.id.vp)
        for (id in tabs) findViewById<View>(id).setOnClickListener(this)
        presenter.getAppToken()
    }

    override fun onDestroy() {
        if (instance === this) instance = null
        super.onDestroy()
    }

    override fun getTokenSuccess(bean: TokenData) {
        UserTokenManager().saveAppToken(bean)
        presenter.getAppInfo()
    }

    /** The app info is in Suppt.appInfoBean: the pages, which read it, can be made. */
    override fun success() {
        firstFragment = InsFirstFragment.newInstance()
        secondFragment = InsSecondFragment.getInstance()
        fiveFragment = InsFiveFragment.newInstance()
        threeFragment = InsThreeFragment()
        moreFragment = InsMoreFragment()
        val adapter = InsPagerFragmentAda(supportFragmentManager)
        adapter.setList(listOf<Fragment>(firstFragment!!, secondFragment!!, fiveFragment!!, threeFragment!!, moreFragment!!))
        vp.adapter = adapter
        vp.offscreenPageLimit = tabs.size
        showPage(R.id.page_1_layout)
    }

    override fun onClick(v: View) {
        showPage(v.id)
    }

    /** Shows the page of the tab with this id (R.id.page_1_layout … page_5_layout). */
    fun showPage(id: Int) {
        for (tab in tabs) findViewById<View>(tab).isSelected = tab == id
        if (vp.adapter != null) vp.setCurrentItem(tabs.indexOf(id), false)
    }

    /** Each page shows the saved user (or "Login" and 0 coins) again. */
    fun refreshFragment() {
        firstFragment?.refreshUserUI()
        secondFragment?.refreshUserUI()
        fiveFragment?.refreshUserUI()
        threeFragment?.refreshUserUI()
        moreFragment?.refreshUserUI()
    }

    /** Fetches the logged-in user (coins, counts) and refreshes the pages. */
    fun refreshUserInfo() {
        if (UserTokenManager().getTokenAccess() != "") presenter.refreshUserInfo()
    }

    override fun refreshUserCoinsSucces(bean: RefreshUserData) {
        UserTokenManager().refreshUserInfo(bean)
        refreshFragment()
    }

    override fun loginSucces(bean: UserInfoData) {
        UserTokenManager().saveUserInfo(bean)
        refreshFragment()
    }

    override fun syncPostSuccess(morePostsBean: MorePostsData) {
        refreshFragment()
    }

    override fun checkUpdateSuccess(bean: VersionUpdateData) {}

    override fun requestApp(bean: FreeCoinsData) {}

    override fun userInfoMessage(member: String?) {
        if (member != null) ToastGongju.show(member)
    }

    override fun httpErr() {
        ToastGongju.show(this, R.string.net_err)
    }
}
