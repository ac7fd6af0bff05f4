/*
 * Store screen that shows a buy page and a free page as child fragments in a ViewPager under two
 * tab rows. Tab taps, the public setFragment call and page swipes all go through updateIndicator,
 * which colors the tab texts and shows one of two indicator views. The type field holds the index
 * last chosen by a tap or by setFragment and decides whether activity results reach the buy page.
 * onResume refreshes the coin count and passes the refresh on to both child pages, and the
 * companion hands out one shared instance.
 */
package com.prilelix.myeditlibrary.uiui.fragmentfrag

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

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.prilelix.myeditlibrary.R
import com.prilelix.myeditlibrary.adapteradapter.InsPagerFragmentAda
import com.prilelix.myeditlibrary.httpbase.UserTokenManager
import com.prilelix.myeditlibrary.uiui.activityact.InsMessageActivity
import com.prilelix.myeditlibrary.utilutil.AppGongju

import java.util.ArrayList

class InsThreeFragment : Fragment(), View.OnClickListener {
    /**
     * Page index 0 or 1; swipes do not change it, so after a swipe it can differ from the page on
     * screen.
     */
    private var type = 0 // 0代表Buy，1代表Free
    private var rootView: View? = null
    private var tvTitle: TextView? = null
    private var rlMessage: RelativeLayout? = null
    private var ivPoint: ImageView? = null
    private var llCoinsNum: LinearLayout? = null
    private var tvCoinsNum: TextView? = null
    private var llFree: LinearLayout? = null
    private var tvFree: TextView? = null
    private var llBuy: LinearLayout? = null
    private var tvBuy: TextView? = null
    private var vp: ViewPager? = null
    private var adapter: InsPagerFragmentAda? = null
    private var fragments: ArrayList<Fragment>? = null
    private var storeBuyFragment: InsStoreBuyFragment? = null
    private var storeFreeFragment: InsStoreFreeFragment? = null
    private var indicator1: View? = null
    private var indicator2: View? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // rootView must be set before initView runs, because initView dereferences it with !! for
        // every lookup.
        rootView = inflater.inflate(R.layout.fragment_store_ins_ins, null)
        initView()
        return rootView
    }

    private fun initView() {
        rlMessage = rootView!!.findViewById<RelativeLayout>(R.id.rlMessage)
        ivPoint = rootView!!.findViewById<ImageView>(R.id.ivPoint)
        tvTitle = rootView!!.findViewById(R.id.tvTitle)
        llCoinsNum = rootView!!.findViewById<LinearLayout>(R.id.llCoinsNum)
        tvCoinsNum = rootView!!.findViewById(R.id.tvCoinsNum)
        indicator1 = rootView!!.findViewById(R.id.indicator1)
        indicator2 = rootView!!.findViewById(R.id.indicator2)
        llBuy = rootView!!.findViewById<LinearLayout>(R.id.llBuy)
        tvBuy = rootView!!.findViewById(R.id.tvBuy)
        llFree = rootView!!.findViewById(R.id.llFree)
        tvFree = rootView!!.findViewById(R.id.tvFree)
        vp = rootView!!.findViewById<ViewPager>(R.id.vp)

        tvTitle!!.text = "Store"
        rlMessage!!.setOnClickListener(this)
        llBuy!!.setOnClickListener(this)
        llFree!!.setOnClickListener(this)
        // Touches only the tab views, so it can run before the adapter exists; it matches the
        // starting value of type, which is 0.
        updateIndicator(0)
        adapter = InsPagerFragmentAda(childFragmentManager)
        fragments = ArrayList<Fragment>()
        storeBuyFragment = InsStoreBuyFragment()
        storeFreeFragment = InsStoreFreeFragment()
        // The order of adding fixes the page indices: 0 is the buy page and 1 is the free page,
        // the same numbers used by updateIndicator and onClick.
        fragments!!.add(storeBuyFragment!!)
        fragments!!.add(storeFreeFragment!!)
        adapter!!.setList(fragments!!)
        vp!!.setAdapter(adapter)
        // With only two pages, this limit keeps both child fragments alive beside the visible one.
        vp!!.offscreenPageLimit = 2
        vp!!.setCurrentItem(type)
        // A swipe only updates the tab visuals here; type keeps its old value.
        vp!!.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                updateIndicator(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    // 指示條顯示及文字顏色切換
    private fun updateIndicator(currentIndex: Int) {
        // The tab of the current page is disabled, so tapping it again does nothing. Any index
        // other than 0 or 1 leaves both tabs enabled and matches no branch below, so colors and
        // indicators stay as they were.
        llBuy!!.setEnabled(currentIndex != 0)
        llFree!!.setEnabled(currentIndex != 1)
        when (currentIndex) {
            0 -> {
                tvBuy!!.setTextColor(resources.getColor(R.color.color_main))
                tvFree!!.setTextColor(resources.getColor(R.color.color_8c))
                indicator1!!.visibility = View.VISIBLE
                indicator2!!.visibility = View.GONE
            }

            1 -> {
                tvFree!!.setTextColor(resources.getColor(R.color.color_main))
                tvBuy!!.setTextColor(resources.getColor(R.color.color_8c))
                indicator1!!.visibility = View.GONE
                indicator2!!.visibility = View.VISIBLE
            }
        }
    }

    override fun onClick(v: View) {
        when (v.getId()) {
            // An empty access token calls AppGongju.qidongdenglu with the context; otherwise
            // InsMessageActivity is opened.
            R.id.rlMessage -> if (TextUtils.isEmpty(
                    UserTokenManager().getTokenAccess()
                )
            ) AppGongju.qidongdenglu(context) else startActivity(
                Intent(
                    context,
                    InsMessageActivity::class.java
                )
            )

            R.id.llBuy -> {
                type = 0
                vp!!.setCurrentItem(type)
                updateIndicator(type)
            }

            R.id.llFree -> {
                type = 1
                vp!!.setCurrentItem(type)
                updateIndicator(type)
            }
        }
    }

    /**
     * Needs the view to exist, since vp is used with !!; calling it before onCreateView throws.
     */
    fun setFragment(currentIndex: Int) {
        vp!!.setCurrentItem(currentIndex)
        type = currentIndex
        updateIndicator(currentIndex)
    }

    override fun onResume() {
        super.onResume()
        refreshUserUI()
    }

    // 刷新用户UI
    fun refreshUserUI() {
        // Does nothing until the fragment is attached and its views are inflated. This also holds
        // back the child refreshes below until then.
        if (activity != null) {
            if (tvCoinsNum != null) {
                if (UserTokenManager().getTokenAccess() == "") {
                    tvCoinsNum!!.text = "0"
                } else {
                    // Prefixing an empty string turns the formatted value into text.
                    tvCoinsNum!!.text = "" + UserTokenManager().getFormatted()
                }
                if (storeBuyFragment != null) storeBuyFragment!!.refreshUserUI()
                if (storeFreeFragment != null) storeFreeFragment!!.refreshUserUI()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results reach only the buy page, and only while type is 0; after a swipe this follows
        // type, not the visible page.
        if (type == 0) {
            storeBuyFragment!!.onActivityResult(requestCode, resultCode, data)
        }
    }

    companion object {
        /**
         * Created on the first read of instance and returned on every later read; it stays in the
         * companion independent of any view lifecycle.
         */
        private var storeFragment: InsThreeFragment? = null
        val instance: InsThreeFragment?
            get() {
                if (storeFragment == null) {
                    storeFragment = InsThreeFragment()
                }
                return storeFragment
            }
    }
}
