package com.cytevia.web.utils

import android.content.Context
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import com.cytevia.web.GcsWebConfig

/**
 *@packageName:com.cytevia.web.utils
 *@classDescription: WebView 默认设置
 */
object WebUtil {

    /**
     * JavaScript, DOM storage, wide viewport and cookies on; the UA is GcsWebConfig.userAgentString
     * when set.
     */
    fun defaultSettings(context: Context, webView: WebView) {
        webView.settings.apply {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            setSupportMultipleWindows(true)
            domStorageEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            if (GcsWebConfig.userAgentString.isNotEmpty()) {
                userAgentString = GcsWebConfig.userAgentString
            }
        }
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
    }
}
