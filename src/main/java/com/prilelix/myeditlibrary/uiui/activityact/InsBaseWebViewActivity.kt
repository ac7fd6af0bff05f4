package com.prilelix.myeditlibrary.uiui.activityact

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.prilelix.myeditlibrary.R

/**
 * Shows the page in the "whichUrl" extra under the title in "talkingPageName"; links open in the
 * same view.
 */
class InsBaseWebViewActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_ins)
        findViewById<View>(R.id.btn_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.title_recent).text = intent.getStringExtra("talkingPageName")
        val webView = findViewById<WebView>(R.id.webView)
        webView.webViewClient = WebViewClient()
        webView.loadUrl(intent.getStringExtra("whichUrl") ?: "")
    }
}
