/*
 * Shows one post at a time that the signed-in user can like in exchange for coins, and checks that
 * the like happened before claiming the reward. The presenter supplies a random post through
 * getRandomLikesSuccess. Tapping the coin button loads that post's link into a hidden WebView, and
 * the finished page is passed back as text to PostJavaScript.showSource. exchangeLikes runs twice
 * per attempt: the first pass records the current like count and opens the post outside the app,
 * and the pass started from onResume compares the new count and claims coins only if it rose.
 * isToChangeLike and exchangeLikesCount carry the state between those two passes.
 */
package com.prilelix.myeditlibrary.uiui.fragmentfrag

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.prilelix.myeditlibrary.R
import com.prilelix.myeditlibrary.apiapi.ErrorData
import com.prilelix.myeditlibrary.basebase.suipian.DkBaseSuipian
import com.prilelix.myeditlibrary.beanbean.CheckInData
import com.prilelix.myeditlibrary.beanbean.InsMediaBean
import com.prilelix.myeditlibrary.beanbean.RandomPostBean
import com.prilelix.myeditlibrary.httpbase.UserTokenManager
import com.prilelix.myeditlibrary.interinter.ViewFive
import com.prilelix.myeditlibrary.presenterpp.PresenterFive
import com.prilelix.myeditlibrary.uiui.activityact.InsHomeActivity
import com.prilelix.myeditlibrary.uiui.activityact.InsMessageActivity
import com.prilelix.myeditlibrary.utilutil.AppGongju
import com.prilelix.myeditlibrary.utilutil.ToastGongju

/**
 * Serves as the presenter's view callback target and as the click listener for the four tappable
 * views wired in initView.
 */
class InsFiveFragment : DkBaseSuipian<ViewFive, PresenterFive>(), ViewFive, View.OnClickListener {

    private var ivPoint: ImageView? = null

    private var tvCoinsNumPost: TextView? = null
    private var imagePost: ImageView? = null

    private var rlMessage: RelativeLayout? = null

    private var tvCoinsNum: TextView? = null

    private var tvTitle: TextView? = null

    private var llCoinsNum: LinearLayout? = null

    /**
     * A new instance is built for each check in getPostChange, and the previous one is destroyed
     * first; onDestroy releases the last one.
     */
    var postWebView: WebView? = null

    private var tvSkip: TextView? = null

    /**
     * Stays null until the first successful fetch; tapping the coin button while it is null only
     * requests another post.
     */
    var randomPostBean: RandomPostBean? = null

    private var isToChangeLike = false // 是否需要计算金币 执行兑换领取
    private var exchangeLikesCount = -1L // 兑换前当前请求的点赞数  -1:刚进fragment或成功领取 -2：兑换失败
     /**
      * Compared with the stored access token on each resume, so a change of signed-in user fetches
      * a fresh post. While this is still empty and a token exists, the first resume fetches again
      * after initView's fetch.
      */
     var userToken = ""

    protected override fun getLayoutId(): Int {
        return R.layout.fragment_ins_five
    }

    protected override fun createPresenter(): PresenterFive? {
        return PresenterFive(context)
    }

    /**
     * Inflates the same layout that getLayoutId names, then binds the views and requests the first
     * post before returning.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_ins_five, container, false)

        initView(savedInstanceState, v)

        return v
    }

    private fun initView(savedInstanceState: Bundle?, v: View) {
        tvCoinsNumPost = v.findViewById(R.id.tvCoinsNumPost)
        tvSkip = v.findViewById(R.id.tvSkip)
        imagePost = v.findViewById(R.id.imagePost)

        tvCoinsNum = v.findViewById(R.id.tvCoinsNum)
        llCoinsNum = v.findViewById(R.id.llCoinsNum)
        rlMessage = v.findViewById(R.id.rlMessage)
        ivPoint = v.findViewById(R.id.ivPoint)

        tvTitle = v.findViewById(R.id.tvTitle)
        tvTitle!!.setText("Exchange Likes")

        llCoinsNum!!.setOnClickListener(this)
        rlMessage!!.setOnClickListener(this)
        tvCoinsNumPost!!.setOnClickListener(this)
        tvSkip!!.setOnClickListener(this)

        refreshUserUI()
        // The result arrives in getRandomLikesSuccess.
        presenter!!.getRandomLikes()
    }

    override fun onResume() {
        super.onResume()

        // The balance is redrawn every time the fragment returns to the foreground, which picks up
        // changes stored elsewhere.
        refreshUserUI()

        //重新加载
        if (userToken != UserTokenManager.getInstance()!!.getTokenAccess()) {
            // A different token means a different user, so the current post is replaced; the new
            // token is remembered only after the request is issued.
            presenter!!.getRandomLikes()
            userToken = UserTokenManager.getInstance()!!.getTokenAccess()!!
        }

        // Set by the first exchangeLikes pass after the post was opened outside the app. Returning
        // here starts the verifying pass, behind a loading overlay that showSource closes.
        if (isToChangeLike) {
            showModalLoading()
            getPostChange()
        }
    }

    override fun onDestroy() {
        postWebView?.destroy()
        super.onDestroy()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.llCoinsNum -> {
                (activity as InsHomeActivity).showPage(R.id.page_4_layout)
            }

            R.id.tvCoinsNumPost -> {

                // Ignores rapid repeat taps so that only one check starts.
                if (AppGongju.isFastClick()) return
                // A user who is not signed in is sent to login instead of starting a check.
                if (UserTokenManager.getInstance()!!.getTokenAccess() == "") {
                    AppGongju.qidongdenglu(context)
                    return
                }
                if (randomPostBean == null) {
                    presenter!!.getRandomLikes()
                    return
                }

                // Starts the recording pass; the verifying pass comes later from onResume.
                getPostChange()
            }

            R.id.tvSkip -> {
                if (AppGongju.isFastClick()) return

                // Skipping replaces the current post without touching the exchange state fields.
                presenter!!.getRandomLikes()
            }

            R.id.rlMessage -> {
                // Builds a new UserTokenManager here instead of using getInstance; an empty or
                // null token opens login.
                if (TextUtils.isEmpty(UserTokenManager().getTokenAccess())) {
                    AppGongju.qidongdenglu(context)
                } else {
                    startActivity(Intent(context, InsMessageActivity::class.java))
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun refreshUserUI() {
        // Returns early before the views exist or once the fragment is detached, so onResume and
        // outside callers can call it at any time.
        if (activity == null || tvCoinsNum == null) return
        if (UserTokenManager().getTokenAccess() == "") {
            tvCoinsNum!!.text = "0"
        } else {
            // Shows whatever formatted balance was last stored, for example by
            // exChangePostSuccess.
            tvCoinsNum!!.text = "${UserTokenManager().getFormatted()}"
        }
    }

    override fun getRandomLikesSuccess(bean: RandomPostBean?) {
        // The post is stored before the view check, so the exchange flow still has it when the
        // view is gone.
        randomPostBean = bean

        //ui
        if (tvCoinsNumPost == null) return
        // Glide starts only while the hosting activity is alive. The image skips the memory cache
        // and shows a placeholder until it loads.
        if (context != null && activity != null && activity?.isFinishing == false) {
            Glide.with(context!!).load(bean!!.image_thumbnail_url_hd)
                .apply(
                    RequestOptions().transforms(FitCenter(), RoundedCorners(10))
                        .skipMemoryCache(true).placeholder(R.mipmap.pic_no_post)
                )
                .into(imagePost!!)
        }
        // With meta.coins of 25 the label reads "25 coins"; without meta the previous label stays.
        if (bean!!.meta != null) {
            tvCoinsNumPost!!.text = "${bean.meta.coins.toString()} coins"
        }
    }

    override fun exChangePostSuccess(bean: CheckInData?) {
        ToastGongju.show("Claim reward coins success")
        // Reset to -1 so the next check starts as a fresh recording pass.
        exchangeLikesCount = -1L
        UserTokenManager.getInstance()!!.setFormatted(bean!!.amount.formatted)
        // The stored balance is updated before the host refreshes, so the refreshed view reads the
        // new amount.
        InsHomeActivity.getInstance()!!.refreshFragment() //刷新金币数
        //请求新的post
        presenter!!.getRandomLikes()
    }

    override fun httpError(errorBean: ErrorData?) {
        ToastGongju.show(context, errorBean!!.getMessage())
    }


    override fun httpErr() {
    }

    private fun getPostChange() {
        // Each check uses a new WebView, so no page or state from the previous load carries over.
        postWebView?.destroy()
        postWebView = WebView(context!!)
        postWebView!!.settings.setJavaScriptEnabled(true)
        // Registered under the name local_obj, which the script injected in onPageFinished calls.
        postWebView!!.addJavascriptInterface(PostJavaScript(), "local_obj")
        postWebView!!.webViewClient = MyWebViewClient()
        // The post link with a fixed query suffix is loaded, and the text of that response is what
        // showSource parses.
        postWebView!!.loadUrl(randomPostBean!!.link.toString() + "/?__a=1")
    }

    /**
     * Receives page text from the injected script. WebView calls interface methods like this on
     * its own background thread, which is why exchangeLikes and the refetch post their work to the
     * main thread.
     */
    inner class PostJavaScript {
        @JavascriptInterface
        fun showSource(html: String) {
            Log.d("HTML", html)
            closeModalLoading()

            // An empty string, the wrapped empty document, or an empty object between tags each
            // count as a failed load.
            if (!TextUtils.isEmpty(html)
                && !html.contains("<head><head></head><body></body></head>")
                && !html.contains(">{}<")) {
                // Strips every tag non-greedily so only the text, expected to be JSON, remains;
                // for example "<head><body>{...}</body></head>" becomes "{...}".
                val removeHtml = html.replace(Regex("<.*?>"), "")
                // Malformed JSON gives null instead of throwing, and null then takes the error
                // branch below.
                val mediaBean: InsMediaBean? = try { Gson().fromJson(removeHtml, InsMediaBean::class.java) } catch (e: JsonSyntaxException) { null }
                if (mediaBean?.graphql?.shortcode_media?.edge_media_preview_like == null
                    || mediaBean.graphql.shortcode_media.edge_media_preview_like.count < 0
                ) {
                    // A missing or negative like count abandons the check completely and resets
                    // both state fields.
                    isToChangeLike = false
                    exchangeLikesCount = -1L
                    Toast.makeText(context, "Something went wrong, please switch to another Instagram User and re-login the app.", Toast.LENGTH_LONG).show()
                    return
                }
                exchangeLikes(mediaBean)

            } else {
                // The first failed load shows a warning and sets -2. A second failure in a row
                // fetches a new post and leaves -2 in place.
                isToChangeLike = false
                if (exchangeLikesCount == -2L) {
                    // 如果连续两次请求失败，则获取新的post
                    activity!!.runOnUiThread { presenter!!.getRandomLikes() }
                } else {
                    Toast.makeText(context, "Something went wrong, please try next post.", Toast.LENGTH_SHORT).show()
                    exchangeLikesCount = -2L
                }
            }
        }
    }

    private fun exchangeLikes(mediaBean: InsMediaBean) {
        // Runs on the main thread because it starts an activity and may call the presenter.
        activity!!.runOnUiThread {
            if (!isToChangeLike) {
                // Recording pass: a count of 40, for example, is saved before the post is opened
                // for the user to like.
                exchangeLikesCount = mediaBean.graphql.shortcode_media.edge_media_preview_like.count
                redirectTo(randomPostBean!!.link)
                // Set after redirecting so that the next onResume runs the verifying pass.
                isToChangeLike = true
            } else {
                // 当前请求的点赞数>当前兑换的点赞数，则兑换点赞,避免无效点赞问题
                if (exchangeLikesCount != -1L) {
                    // With 40 recorded and 41 now, the difference of 1 claims the reward; a count
                    // of 40 again claims nothing.
                    if (mediaBean.graphql.shortcode_media.edge_media_preview_like.count - exchangeLikesCount > 0) {
                        presenter!!.exChangePost(randomPostBean!!.id)
                    }
                }
                // Cleared whether or not coins were claimed, so the next tap starts a new
                // recording pass. exchangeLikesCount keeps its recorded value until a success or
                // failure resets it.
                isToChangeLike = false
            }
        }
    }


    override fun isBindEventBusHere(): Boolean {
        return true
    }


    @SuppressLint("JavascriptInterface")
    companion object {
        @JvmStatic
        fun newInstance(): InsFiveFragment {
            return InsFiveFragment()
        }

        const val RC_REQUEST = 1001
    }

    fun redirectTo(url: String) {
        try {
            val packageManager = activity!!.packageManager
            // Tries the package named on the intent first, then falls back to any app that handles
            // the link.
            var appIntent = Intent(Intent.ACTION_VIEW)
            appIntent.data = Uri.parse(url)
            appIntent.setPackage("com.instagram.android")
            var response = appIntent.resolveActivity(packageManager)
            if (response != null) {
                startActivity(appIntent)
            } else {
                // Clearing the package lets the system choose any handler; if none exists, the
                // exception is only logged.
                appIntent.setPackage(null)
                startActivity(appIntent)
            }

        } catch (e: ActivityNotFoundException) {
            Log.e("", "Instagram not found")
        }
    }


    /**
     * Controls loading in the hidden WebView: failures load a blank page, and only a fully loaded
     * page triggers the source dump.
     */
    private inner class MyWebViewClient : WebViewClient() {

        override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
            val url = request.url
            // Logs each request and returns the default response, so loading is unchanged.
            Log.e("InternetActivity", "${request.toString()}/n Url : $url")
            return super.shouldInterceptRequest(view, request)
        }

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            // For these four certificate errors, loading continues only when checkkMySSLCNCert
            // accepts the certificate; otherwise the handler is neither told to proceed nor to
            // cancel.
            if (error.primaryError == SslError.SSL_INVALID || error.primaryError == SslError.SSL_DATE_INVALID || error.primaryError == SslError.SSL_UNTRUSTED || error.primaryError == SslError.SSL_EXPIRED) {
                if (AppGongju.checkkMySSLCNCert(error.certificate)
                ) {
                    handler.proceed()
                }
            }
        }

        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            super.onReceivedError(view, request, error)
            val errorCode = error.errorCode
            // Lookup, connect and timeout errors replace the page with about:blank, whose empty
            // content then reaches showSource and is treated as a failure.
            if (errorCode == ERROR_HOST_LOOKUP || errorCode == ERROR_CONNECT || errorCode == ERROR_TIMEOUT) {
                view.loadUrl("about:blank")
            }
        }

        override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
            super.onReceivedHttpError(view, request, errorResponse)
            val statusCode = errorResponse.statusCode
            // Server statuses 500 through 505 are handled the same way.
            if (statusCode in 500..505) {
                view.loadUrl("about:blank")
            }

        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // Returning false keeps redirects inside this WebView.
            return false
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            //此时才能完全
            if (postWebView!!.progress != 100) {
                return
            }
            // Wraps the html element's inner markup in head tags and passes it to
            // local_obj.showSource, so a blank page arrives as exactly the empty-document string
            // that showSource rejects.
            view.loadUrl("javascript:window.local_obj.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');")

        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
        }
    }
}
