/*
 * Shows a daily check-in dialog whose root panel slides up from the bottom of a full-screen
 * transparent window and slides back down before it closes. onCreateView builds the views, sets up
 * the window and posts the entry animation, and onStart then stretches the window to fill its
 * parent. Clicks on the check-in text and the close icon are only passed on to the registered
 * MsgClickListener, while the back key runs the exit animation. isAnimatorRun is shared between
 * the key handler and startAnimation, so a back press during a slide is swallowed.
 */
package com.prilelix.myeditlibrary.dialogdialog

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.prilelix.myeditlibrary.R
import com.prilelix.myeditlibrary.utilutil.RizhiGongju

class DialogQianDao : DialogBase(), View.OnClickListener {

    // 签到
    var tvCheckIn: TextView? = null

    // 关闭
    var ivClose: ImageView? = null

    // 签到信息
    var tvDes: TextView? = null

    // day数
    var day = 0

    // 根布局
    var llRoot: RelativeLayout? = null

    // 签到标题
    var tvTitle: TextView? = null

    // 签到图片
    var ivCheckIn: ImageView? = null

    /**
     * 动画状态是否在执行
     */
    var isAnimatorRun = false

    /**
     * Receives every click on the check-in text and the close icon; while null, those clicks do
     * nothing.
     */
    private var msgClickListener: MsgClickListener? = null

    fun setMsgClickListener(listener: MsgClickListener?) {
        msgClickListener = listener
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        RizhiGongju.e(TAG, "onCreateView...")
        mView = inflater.inflate(R.layout.dialog_checkin_ins, null)
        llRoot = mView!!.findViewById(R.id.ll_root)
        tvTitle = mView!!.findViewById(R.id.tv_title)
        ivClose = mView!!.findViewById(R.id.iv_close)
        tvDes = mView!!.findViewById(R.id.tv_des)
        tvCheckIn = mView!!.findViewById(R.id.tv_check_in)
        ivCheckIn = mView!!.findViewById(R.id.ivCheckIn)

        // Kept in a field so onStart can resize the same window later.
        window = dialog!!.window
        window!!.requestFeature(Window.FEATURE_NO_TITLE)
        window!!.setGravity(Gravity.BOTTOM)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Posted so it runs after layout, when llRoot.height is known; a 600 px panel starts at
        // translationY 600 and rises to 0.
        llRoot!!.post(object : Runnable {
            override fun run() {
                startAnimation(llRoot!!.height, 0, false)
            }
        })
        tvCheckIn!!.setOnClickListener(this)
        ivClose!!.setOnClickListener(this)
        // day is read only here, so it must be set before the view is created, and later changes
        // are not shown.
        tvDes!!.text = "Daily Check In Rewards: day $day"

        // Returning true for every key consumes all key events, so the default back handling never
        // closes the dialog.
        this.dialog!!.setOnKeyListener { dialogInterface, keyCode, keyEvent ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (keyEvent.action == KeyEvent.ACTION_DOWN) {
                    // 退出动画
                    if (!isAnimatorRun) {
                        // Slides the panel down by its own height, then dismisses; skipped while a
                        // slide is running.
                        startAnimation(0, llRoot!!.height, true)
                    }
                    // 退出动画在执行时,拦截返回事件,使其不能返回
                }
            }
            true
        }

        return mView
    }


    override fun onResume() {
        super.onResume()
        RizhiGongju.d(TAG, "onResume time=" + System.currentTimeMillis())
    }

    override fun onStart() {
        super.onStart()
        // Depends on window having been assigned in onCreateView; the full-screen size gives the
        // bottom-aligned panel room to slide.
        window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }

    /**
     * 签到弹窗以动画形式出入
     * @param fromY 起始Y偏移
     * @param toY 结束Y偏移
     * @param isCloseWindow 动画结束后是否关闭弹窗
     */
    fun startAnimation(fromY: Int, toY: Int, isCloseWindow: Boolean) {
        // The scale from 0 to 1 runs for entry and exit alike, lasting 50 ms alongside the 250 ms
        // slide.
        val animatorSet = AnimatorSet()
        val animatorX: ObjectAnimator = ObjectAnimator.ofFloat(llRoot, "scaleX", 0f, 1f)
        val animatorY: ObjectAnimator = ObjectAnimator.ofFloat(llRoot, "scaleY", 0f, 1f)
        animatorX.duration = 50
        animatorY.duration = 50
        animatorSet.duration = 50
        animatorSet.interpolator = DecelerateInterpolator()
        animatorSet.play(animatorX).with(animatorY)
        animatorSet.start()
        val translationAnimator: ObjectAnimator = ObjectAnimator.ofFloat(llRoot, "translationY", fromY.toFloat(), toY.toFloat())
        translationAnimator.duration = 250
        translationAnimator.interpolator = AccelerateInterpolator()
        // The running flag tracks only the slide, not the scale.
        translationAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
                isAnimatorRun = true
            }

            override fun onAnimationEnd(animator: Animator) {
                isAnimatorRun = false
                // Dismissing only after the slide ends lets the exit motion finish on screen.
                if (isCloseWindow) {
                    this@DialogQianDao.dismiss()
                }
            }

            override fun onAnimationCancel(animator: Animator) {
            }

            override fun onAnimationRepeat(animator: Animator) {
            }
        })
        translationAnimator.start()
    }

    override fun onClick(v: View) {
        // Passes the clicked view, so the caller can tell the check-in text from the close icon;
        // the dialog does not close itself here.
        msgClickListener?.onClickCallBack(v)
    }


    interface MsgClickListener {
        fun onClickCallBack(v: View)
    }


    override fun onDestroyView() {
        super.onDestroyView()

    }
}
