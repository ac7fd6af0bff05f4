package com.prilelix.myeditlibrary.uiui.activityact

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.prilelix.myeditlibrary.R
import com.prilelix.myeditlibrary.Suppt
import com.prilelix.myeditlibrary.basebase.huodong.RxBaseHuodong
import com.prilelix.myeditlibrary.beanbean.TokenData
import com.prilelix.myeditlibrary.httpbase.UserTokenManager
import com.prilelix.myeditlibrary.interinter.ViewLogin
import com.prilelix.myeditlibrary.presenterpp.PresenterLogin
import com.prilelix.myeditlibrary.utilutil.ToastGongju

/**
 * Login through the Instagram pages: meta.insta_start_url in a WebView; once the page lands on a
 * profile (meta.insta_end_url + name + "/"), its HTML goes through the "local_obj" bridge to
 * PresenterLogin. With the user's token saved, the screen closes and the home refreshes.
 */
class InsLoginActivity : RxBaseHuodong<ViewLogin, PresenterLogin>(), ViewLogin {
    private var webView: WebView? = null
    private var name = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_web_ins
    }

    override fun createPresenter(): PresenterLogin {
        return PresenterLogin(this)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun init() {
        super.init()
        findViewById<View>(R.id.btn_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.title_recent).text = "Login"
        val meta = Suppt.appInfoBean?.meta
        if (meta == null) {
            ToastGongju.show("Network error, please exit and try again")
            finish()
            return
        }
        webView = findViewById(R.id.webView)
        webView!!.settings.javaScriptEnabled = true
        webView!!.addJavascriptInterface(InJavaScriptLocalObj(), "local_obj")
        webView!!.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                if (!url.startsWith(meta.insta_end_url) || url.contains("accounts/login")) return
                if (name != "" && url == meta.insta_end_url + name + "/") {
                    view.loadUrl("javascript:window.local_obj.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');")
                } else {
                    // landed after the login form: the first path segment is the user's name
                    name = url.substring(meta.insta_end_url.length).substringBefore("/")
                    if (name != "") getWebUser()
                }
            }
        }
        webView!!.loadUrl(meta.insta_start_url)
    }

    /** Loads the user's profile page; its HTML then comes back through the bridge. */
    override fun getWebUser() = webView?.loadUrl(Suppt.appInfoBean!!.meta.insta_end_url + name + "/")

    inner class InJavaScriptLocalObj {
        @JavascriptInterface
        fun showSource(html: String) {
            if (!TextUtils.isEmpty(html) && !html.contains("<head><head></head><body></body></head>")) {
                runOnUiThread { presenter.getLogin(html) }
            }
        }
    }

    override fun loginSucces(bean: TokenData) {
        UserTokenManager().saveToken(bean)
        finish()
        InsHomeActivity.getInstance()?.refreshFragment()
    }

    override fun httpErr() {
        ToastGongju.show(this, R.string.net_err)
    }
}
