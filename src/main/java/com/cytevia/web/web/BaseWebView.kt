package com.cytevia.web.web

import android.content.Context
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import com.cytevia.web.utils.WebUtil

/**
 *@packageName:com.cytevia.web.web
 *@classDescription: 可放回 WebViewPool 复用的 WebView
 */
open class BaseWebView(context: Context) : WebView(context) {

    init {
        WebUtil.defaultSettings(context, this)
    }

    /**
     * Clears the page, history and chrome client and detaches the view before it goes back to
     * the pool; WebViewPool.getWebView sets fresh clients.
     */
    fun release() {
        stopLoading()
        (parent as? ViewGroup)?.removeView(this)
        webChromeClient = null
        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                if (url == "about:blank") view?.clearHistory()
            }
        }
        loadUrl("about:blank")
        clearHistory()
    }
}
