/*
 * Shows two pages in a ViewPager, notifications at index 0 and messages at index 1. Two tab
 * layouts and two indicator views are kept in step with the page. The shared field type holds the
 * selected index; tab taps, swipes and the starting "type" intent extra all write it, and
 * updateIndicator redraws from it. init binds the views and then builds the pager. showContacts
 * either requests three permissions or calls init directly, and a granted result calls init as
 * well.
 */
package com.prilelix.myeditlibrary.uiui.activityact

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.prilelix.myeditlibrary.R
import com.prilelix.myeditlibrary.adapteradapter.InsPagerFragmentAda
import com.prilelix.myeditlibrary.basebase.RxBaseView
import com.prilelix.myeditlibrary.basebase.huodong.RxBaseHuodong
import com.prilelix.myeditlibrary.presenterpp.PresenterMessage
import com.prilelix.myeditlibrary.uiui.fragmentfrag.InsMessageFragment
import com.prilelix.myeditlibrary.uiui.fragmentfrag.InsNotificationFragment
import com.prilelix.myeditlibrary.utilutil.StatusBarGongju

/**
 * PresenterMessage is built without a view reference, and httpErr here does nothing.
 */
class InsMessageActivity : RxBaseHuodong<RxBaseView, PresenterMessage>(), View.OnClickListener {
    lateinit var btnBack: ImageView
    lateinit var titleRecent: TextView
    lateinit var titleR: TextView
    lateinit var llIndoor: LinearLayout
    lateinit var llOutdoor: LinearLayout
    lateinit var layoutTab: LinearLayout
    lateinit var tab: LinearLayout
    lateinit var vp: ViewPager
    lateinit var indicator1: View
    lateinit var indicator2: View


    private lateinit var messageFragment: InsMessageFragment
    private lateinit var notificationFragment: InsNotificationFragment
    /**
     * Index of the page on screen: 0 for notifications, 1 for messages.
     */
    private var type = 0
    override fun initBar() {
        super.initBar()
        StatusBarGongju.setStatusBarColor(this, R.color.white)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){//android6.0以后可以对状态栏进行修改
            val decorView: View = window.decorView
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_message_ins
    }

    override fun createPresenter(): PresenterMessage {
        return PresenterMessage()
    }

    override fun init() {
        super.init()
        // initView must come first, because initData writes to titleRecent, the tabs and the
        // indicators it binds.
        initView()
        initData()
    }

    private fun initView() {
        btnBack = findViewById(R.id.btn_back)
        titleRecent = findViewById(R.id.title_recent)
        titleR = findViewById(R.id.title_r)
        llIndoor = findViewById(R.id.ll_indoor)
        llOutdoor = findViewById(R.id.ll_outdoor)
        layoutTab = findViewById(R.id.layout_tab)
        tab = findViewById(R.id.tab)
        vp = findViewById(R.id.vp)
        indicator1 = findViewById(R.id.indicator_1)
        indicator2 = findViewById(R.id.indicator_2)
        btnBack.setOnClickListener(this)
        llIndoor.setOnClickListener(this)
        llOutdoor.setOnClickListener(this)
    }
    private lateinit var adapter : InsPagerFragmentAda
    private lateinit var fragments : ArrayList<Fragment>
    fun initData(){
        titleRecent.text = "Notifications"
        // A missing extra gives 0. A value such as 5 hides both indicators in updateIndicator.
        // ViewPager limits currentItem to the last page, so the pager lands on index 1 while type
        // stays 5 until a tap or swipe.
        type = intent.getIntExtra("type",0)
        updateIndicator(type)
        adapter= InsPagerFragmentAda(supportFragmentManager)
        fragments = ArrayList()
        notificationFragment = InsNotificationFragment()
        messageFragment = InsMessageFragment()
        // The insertion order fixes the page indices that type, the tabs and updateIndicator rely
        // on.
        fragments.add(notificationFragment)
        fragments.add(messageFragment)
        adapter.setList(fragments)
        vp.adapter = adapter
        // With only two pages, a limit of 2 keeps both fragments attached, so switching pages does
        // not recreate either one.
        vp.offscreenPageLimit = 2
        // The page change listener is added after this line, so the starting page does not reach
        // onPageSelected; the updateIndicator call above covers it.
        vp.currentItem = type
        // A swipe moves the indicator and the tabs along, as a tap on a tab does.
        vp.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                type = position
                updateIndicator(type)
            }
        })
    }

    companion object {
        /**
         * Sent with the permission request, and matched in onRequestPermissionsResult to recognise
         * its answer.
         */
        private const val PERMISSIONS_REQUEST_CODE = 100
        private const val DEFAULT_TLD = "com"
    }


    //indicator状态处理
    private fun updateIndicator(tabIndex: Int) {
        // The tab that leads to the current page is disabled, so tapping it again does nothing.
        // For tabIndex 1, llOutdoor stays enabled, llIndoor is disabled and indicator2 is shown.
        llOutdoor.isEnabled = tabIndex != 0
        llIndoor.isEnabled = tabIndex != 1
        // Both indicators are hidden first, so exactly one shows for index 0 or 1 and none for any
        // other value.
        indicator1.visibility = View.GONE
        indicator2.visibility = View.GONE
        when (tabIndex) {
            0 -> indicator1.visibility = View.VISIBLE
            1 -> indicator2.visibility = View.VISIBLE
        }
    }




    /**
     * 检查权限，已授权则初始化，否则申请
     * Manifest.permission.ACCESS_COARSE_LOCATION；
     * Manifest.permission.ACCESS_FINE_LOCATION；
     * Manifest.permission.READ_PHONE_STATE； 进行权限的获取
     */
    fun showContacts() {
        // If any one of the three permissions is missing, all three are requested. The answer
        // arrives in onRequestPermissionsResult with PERMISSIONS_REQUEST_CODE (100) as requestCode.
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
            != PackageManager.PERMISSION_GRANTED
            || ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            != PackageManager.PERMISSION_GRANTED
            || ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_PHONE_STATE
            )
            != PackageManager.PERMISSION_GRANTED
        ) {
            val toastMessage: String = ""
            Toast.makeText(
                applicationContext,
                toastMessage,
                Toast.LENGTH_SHORT
            ).show()
            ActivityCompat.requestPermissions(
                this@InsMessageActivity, arrayOf(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE
                ),
                PERMISSIONS_REQUEST_CODE
            )
        } else {
            // When the permissions are already granted, init runs straight away. Each call rebinds
            // the views and builds a new adapter and new fragments.
            init()
        }
    }

    /**
     * 是否授权
     * [.showContacts]
     * @param requestCode 授权码
     * @param permissions 权限
     * @param grantResults 授权结果
     */
    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            PERMISSIONS_REQUEST_CODE ->
                // 请求被取消时 grantResults 为空
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // This is the same init that showContacts calls when the permissions are
                    // already granted.
                    init()
                } else {
                    Toast.makeText(
                        applicationContext,
                        "获取位置权限失败，请手动开启",
                        Toast.LENGTH_SHORT
                    ).show()
                }

            else -> {
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_back -> finish()
            R.id.ll_outdoor -> {
                // Setting currentItem also fires onPageSelected when the page actually changes.
                // That path sets the same type and runs updateIndicator a second time with the
                // same value.
                type = 0
                vp.currentItem = type
                updateIndicator(type)
            }

            R.id.ll_indoor -> {
                type = 1
                vp.currentItem = type
                updateIndicator(type)
            }

        }
    }

    override fun httpErr() {}

    fun onRemember() {
        if (!nameCheck()) {
            passWordCheck()
        }
    }

    private fun nameCheck(): Boolean {
        return false
    }

    private fun passWordCheck(): Boolean {
        return false
    }

    private fun LoginSuccess(pinName: String) {
    }

}
