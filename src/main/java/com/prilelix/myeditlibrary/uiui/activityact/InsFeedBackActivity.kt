/*
 * Collects a feedback text and an optional email, checks them and hands them to PresenterFeedBack.
 * The presenter answers through httpErr or feedBackseccess. Both answers enable the "Sure" label
 * again, which onClick disabled before the request. In onClick the checks run in a set order: the
 * email format is checked only when the field is non-empty, then the feedback text must be
 * non-blank. Only after both pass is the request sent.
 */
package com.prilelix.myeditlibrary.uiui.activityact

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.prilelix.myeditlibrary.R
import com.prilelix.myeditlibrary.basebase.huodong.RxBaseHuodong
import com.prilelix.myeditlibrary.interinter.ViewFeedBack
import com.prilelix.myeditlibrary.presenterpp.PresenterFeedBack
import com.prilelix.myeditlibrary.utilutil.AppGongju
import com.prilelix.myeditlibrary.utilutil.StatusBarGongju
import com.prilelix.myeditlibrary.utilutil.ToastGongju

/**
 * Serves as the ViewFeedBack that PresenterFeedBack reports to, and as the click listener for the
 * back icon and the submit label.
 */
class InsFeedBackActivity : RxBaseHuodong<ViewFeedBack, PresenterFeedBack>(), ViewFeedBack, View.OnClickListener {
    lateinit var btnBack: ImageView
    lateinit var titleRecent: TextView
    lateinit var titleR: TextView
    lateinit var etFeedback: EditText
    lateinit var etFeedbackEmail: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarGongju.setStatusBarColor(this, R.color.white)
        setContentView(R.layout.activity_feedback_ins)
        // The views are looked up only after setContentView. Every lateinit field must be set
        // before a click or presenter callback arrives, or reading it throws
        // UninitializedPropertyAccessException.
        btnBack = findViewById(R.id.btn_back)
        titleRecent = findViewById(R.id.title_recent)
        titleR = findViewById(R.id.title_r)
        etFeedback = findViewById(R.id.et_feedback)
        etFeedbackEmail = findViewById(R.id.et_feedback_email)
        btnBack.setOnClickListener(this)
        titleR.setOnClickListener(this)
        titleRecent.text = "FeedBack"
        // The right-hand title text acts as the submit button.
        titleR.text = "Sure"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_feedback_ins
    }

    override fun createPresenter(): PresenterFeedBack {
        return PresenterFeedBack(this)
    }

    override fun initBar() {
        super.initBar()
        StatusBarGongju.setStatusBarColor(this, R.color.white)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){//android6.0以后可以对状态栏进行修改
            val decorView: View = window.decorView
            // The light status bar flag draws dark icons so they stay visible on the white bar.
            // Assigning the property replaces any other system UI flags set earlier.
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_back -> finish()
            R.id.title_r -> {
                // An empty email field skips the format check entirely, so leaving it blank is
                // allowed. A non-empty value that AppGongju.isEmail rejects stops the submission
                // here.
                if (etFeedbackEmail.text.toString().isNotEmpty()) {
                    if (!AppGongju.isEmail(etFeedbackEmail.text.toString())) {
                        Toast.makeText(
                            this,
                            "Please enter the correct email address!",
                            Toast.LENGTH_LONG
                        ).show()
                        return
                    }
                }
                // Trimming every char up to ' ' removes spaces and control characters such as
                // newlines, so input like "  \n " counts as empty.
                if (etFeedback.text.toString().trim { it <= ' ' }
                        .isEmpty()
                ) {
                    Toast.makeText(
                        this,
                        "Please enter your feedback!",
                        Toast.LENGTH_LONG
                    ).show()
                    return
                }
                // Disabled before the request so repeated taps cannot send the same feedback again
                // while it is in flight; feedBackseccess and httpErr enable it again.
                titleR.isEnabled =  false
                // The email string is passed even when it is empty. The !! throws if presenter is
                // still null at this point.
                presenter!!.feedBack(
                    etFeedback.text.toString(),
                    etFeedbackEmail.text.toString()
                )
            }
        }
    }

    override fun httpErr() {
        // The label is enabled again so the user can retry after the network error.
        titleR.isEnabled =  true
        ToastGongju.show(this, R.string.net_err)
    }

    override fun feedBackseccess() {
        titleR.isEnabled =  true
        ToastGongju.show(this, "Submit successfully")
        // Only the feedback text is cleared; the email stays filled in for a later submission.
        etFeedback.setText("")
    }
}
