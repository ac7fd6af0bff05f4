/*
 * A bottom-anchored dialog fragment with a title, a check-in button and a close icon, built like
 * DialogMsg but with no text set from outside. onCreateView inflates the layout, makes the window
 * transparent, slides the panel up once it has a height, and sends both clicks to the public
 * msgClickListener. The back key starts a slide-out that dismisses when it ends, and isAnimatorRun
 * blocks repeat presses while a slide is running.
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
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.prilelix.myeditlibrary.R
import com.prilelix.myeditlibrary.utilutil.RizhiGongju

class DialogPrivate : DialogBase(), View.OnClickListener {
    var llRoot: RelativeLayout? = null
    var tvTitle: TextView? = null
    var tv_check_in: TextView? = null
    var ivClose: ImageView? = null
    /**
     * A public var instead of a setter; assign it before the user can click, since onClick
     * silently does nothing while it is null.
     */
    var msgClickListener: MsgClickListener? = null
    var isAnimatorRun = false
    private var day = 0

    fun setDay(day: Int) {
        this.day = day
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        RizhiGongju.e(TAG, "onCreateView...")
        val view = inflater.inflate(R.layout.dialog_private_ins, null)
        mView = view
        llRoot = view.findViewById(R.id.ll_root)
        tvTitle = view.findViewById(R.id.tv_title)
        tv_check_in = view.findViewById(R.id.tv_check_in)
        ivClose = view.findViewById(R.id.iv_close)

        // requestFeature must run before the window's content is set, which DialogFragment does
        // only after onCreateView returns.
        window = dialog!!.window
        window!!.requestFeature(Window.FEATURE_NO_TITLE) //无标题
        window!!.setGravity(Gravity.BOTTOM)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // post waits for layout, so height is the measured panel height; e.g. 400 px gives a slide
        // from translationY 400 up to 0.
        llRoot!!.post { startAnimation(llRoot!!.height, 0, false) }
        ivClose!!.setOnClickListener(this)
        tv_check_in!!.setOnClickListener(this)

        // Returning true swallows every key, so back never cancels the dialog directly; it only
        // starts the closing slide, and dismiss runs at the slide's end.
        dialog!!.setOnKeyListener { _, keyCode, event -> //重写返回键监听事件
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                //在动画执行的时候不响应返回键
                if (event!!.action == KeyEvent.ACTION_DOWN && !isAnimatorRun) {
                    startAnimation(0, llRoot!!.height, true)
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
        // The window fills the screen so the panel can sit at the bottom over a transparent
        // backdrop.
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * 动画效果
     */
    fun startAnimation(start: Int, end: Int, close: Boolean) {
        // start and end are translationY in pixels: (height, 0) slides in, and (0, height) slides
        // out when close is true. The 250 ms slide drives isAnimatorRun and the dismiss, while
        // the 50 ms scale set runs separately.
        val animatorSet = AnimatorSet()
        val animatorX = ObjectAnimator.ofFloat(llRoot, "scaleX", 0f, 1f)
        val animatorY =
            ObjectAnimator.ofFloat(llRoot, "scaleY", 0f, 1f)
        animatorX.duration = 50
        animatorY.duration = 50
        animatorSet.duration = 50
        animatorSet.interpolator = DecelerateInterpolator()
        animatorSet.play(animatorX).with(animatorY)
        animatorSet.start()
        val animator = ObjectAnimator.ofFloat(
            llRoot, "translationY",
            start.toFloat(), end.toFloat()
        )
        animator.duration = 250
        animator.interpolator = AccelerateInterpolator()
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                isAnimatorRun = true
            }
            override fun onAnimationEnd(animation: Animator) {
                isAnimatorRun = false
                if (close) dismiss()
            }
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animator.start()
    }

    /**
     * Both the close icon and the check-in button reach the listener; neither closes the dialog
     * unless the listener does.
     */
    override fun onClick(v: View) {
        if (msgClickListener != null) {
            msgClickListener!!.onClickCallBack(v)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface MsgClickListener {
        fun onClickCallBack(v: View?)
    }
}
