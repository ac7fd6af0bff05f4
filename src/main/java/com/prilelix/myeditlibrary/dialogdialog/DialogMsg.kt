/*
 * A bottom-anchored dialog fragment that shows a title, a body text, up to two text buttons and a
 * close icon. setMsg, setHtml and setClose store values that updateUi and onCreateView read while
 * the view is created, so they must be set before the dialog is shown. onCreateView inflates the
 * layout, makes the window transparent and bottom-aligned, slides the panel in once it is laid
 * out, and routes the three clicks to one MsgClickListener. The back key starts a slide-out that
 * dismisses at its end. HTML bodies are rendered twice: at once without images, then again from a
 * worker thread through mHandler.
 */
package com.prilelix.myeditlibrary.dialogdialog

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Html
import android.text.method.LinkMovementMethod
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
import com.prilelix.myeditlibrary.utilutil.TupianGongju

class DialogMsg : DialogBase(), View.OnClickListener {
    var llRoot: RelativeLayout? = null
    var tvTitle: TextView? = null
    var tvContent: TextView? = null
    var tvLeft: TextView? = null
    var line: View? = null
    var tvRight: TextView? = null
    var ivClose: ImageView? = null
    private var msgClickListener: MsgClickListener? = null

    fun setMsgClickListener(listener: MsgClickListener?) {
        msgClickListener = listener
    }
    /**
     * True from the start to the end of the 250 ms slide; the back-key handler checks it so a
     * second slide-out cannot start mid-animation.
     */
    var isAnimatorRun = false
    /**
     * Defaults to showing the close icon; it is read only in onCreateView, so setClose after
     * creation has no effect until the view is rebuilt.
     */
    private var isClose = true
    private var titlle: String? = null
    private var content: String? = null
    private var left: String? = null
    private var right: String? = null
    private var mContext: Context? = null
    private var color = false
    private var isHtml = false
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        RizhiGongju.e(TAG, "onCreateView...")
        val view = inflater.inflate(R.layout.dialog_msg_base_ins, null)
        mView = view
        llRoot = view.findViewById(R.id.ll_root)
        tvTitle = view.findViewById(R.id.tv_title)
        tvContent = view.findViewById(R.id.tv_content)
        tvLeft = view.findViewById(R.id.tv_left)
        line = view.findViewById(R.id.line)
        tvRight = view.findViewById(R.id.tv_right)
        ivClose = view.findViewById(R.id.iv_close)
        // dialog is non-null here because DialogFragment builds its dialog before asking for the
        // view; requestFeature has to run before the window's content is set.
        window = dialog!!.window
        window!!.requestFeature(Window.FEATURE_NO_TITLE) //无标题
        window!!.setGravity(Gravity.BOTTOM)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Posting defers the slide until after layout, so height is measured; with a 600 px panel,
        // translationY runs 600 to 0, from just below its resting place up into view.
        llRoot!!.post { startAnimation(llRoot!!.height, 0, false) }
        tvLeft!!.setOnClickListener(this)
        tvRight!!.setOnClickListener(this)
        ivClose!!.setOnClickListener(this)
        ivClose!!.visibility = if (isClose) View.VISIBLE else View.GONE
        // Returning true consumes every key event, so back never reaches the dialog's default
        // cancel; only an ACTION_DOWN of back starts the closing slide, and dismiss happens in its
        // end callback.
        dialog!!.setOnKeyListener { dialog, keyCode, event -> //重写返回键监听事件
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                //在动画执行的时候不响应返回键
                if (event.action == KeyEvent.ACTION_DOWN && !isAnimatorRun) {
                    startAnimation(0, llRoot!!.height, true)
                }
            }
            true
        }
        updateUi()
        return mView
    }

    fun updateUi() {
        tvTitle!!.setText(titlle)
        if (isHtml) {
            // Html collapses plain newlines, so "a\nb" becomes "a<br>b" to keep the line breaks;
            // content must be non-null when isHtml is set.
            val html = content!!.replace("\n", "<br>")
            // This first pass has no image getter, so the text appears at once while images are
            // still being fetched.
            tvContent!!.text = Html.fromHtml(html)
            val runnable: Runnable = object : Runnable {
                override fun run() {
                    // fromHtml calls this once per img tag on the worker thread, keeping the
                    // network fetch off the main thread; a null return leaves that image to Html's
                    // default handling.
                    val imgGetter = Html.ImageGetter { source ->
                        //设置图片显示具体大小
                        val drawable = TupianGongju.getImageNetwork(source)
                        if (drawable != null) {
                            drawable.setBounds(
                                0, 0, drawable.minimumWidth,
                                drawable.minimumHeight
                            )
                            drawable
                        } else null
                    }
                    // The Spanned is handed to the main thread as message 1 rather than set here,
                    // because views may only be touched from their own thread.
                    val msg = Message.obtain()
                    msg.what = 1
                    msg.obj = Html.fromHtml(html, imgGetter, null)
                    mHandler.sendMessage(msg)
                }
            }
            Thread(runnable).start()
        } else {
            tvContent!!.text = content
        }
        // Only an empty string hides the left button and its divider; a null left leaves both
        // visible with empty text, and nothing restores them if updateUi runs again with a
        // non-empty value.
        if (left == "") {
            tvLeft!!.visibility = View.GONE
            line!!.visibility = View.GONE
        }
        tvLeft!!.text = left
        tvRight!!.text = right
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment,
     * normally the main thread, which is where it swaps in the image-loaded text and makes its
     * links clickable.
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {
                    val text = msg.obj as CharSequence
                    if (text != null) {
                        tvContent!!.text = text
                        tvContent!!.movementMethod = LinkMovementMethod.getInstance()
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        RizhiGongju.d(TAG, "onResume time=" + System.currentTimeMillis())
    }

    override fun onStart() {
        super.onStart()
        // Stretches the window over the whole screen; the transparent background and bottom
        // gravity leave only the panel visible.
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * 动画效果
     */
    fun startAnimation(start: Int, end: Int, close: Boolean) {
        // start and end are translationY in pixels: (height, 0) slides in, and (0, height) slides
        // out. The scale from 0 to 1 runs in both directions. isAnimatorRun and the dismiss on
        // close follow the 250 ms slide, while the 50 ms scale set runs on its own.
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
     * The left, right and close views all arrive here, and the listener tells them apart by v; no
     * click dismisses the dialog by itself.
     */
    override fun onClick(v: View) {
        if (msgClickListener != null) {
            msgClickListener!!.onClickCallBack(v)
        }
    }

    interface MsgClickListener {
        fun onClickCallBack(v: View?)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun setMsg(title: String?, content: String?, left: String?, right: String?) {
        titlle = title
        this.content = content
        this.left = left
        this.right = right
    }

    fun setColor(isColor: Boolean) {
        color = isColor
    }

    fun setContxt(context: Context?) {
        mContext = context
    }

    fun setHtml(isHtml: Boolean) {
        this.isHtml = isHtml
    }

    fun setClose(closete: Boolean) {
        isClose = closete
    }
}
