/*
 * Passes WebView chrome events to the shared GcsWebConfig state. Progress and non-null titles are
 * written into its value holders. JavaScript alert, confirm and prompt dialogs go to its optional
 * callback. Pop-up windows are served by a pooled WebView held in acquireWebView, which is
 * returned to the pool before the next pop-up is created and when a window closes. Links clicked
 * inside a pop-up are loaded into the WebView that opened it when canOpen allows, and never inside
 * the pop-up itself.
 */
package com.cytevia.web.web

import android.os.Message
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.cytevia.web.GcsWebConfig
import com.cytevia.web.connector.ChromeClientCallback
import com.sylero.wallet.core.utils.LogUtils

open class GcsChromeClient : WebChromeClient() {

    /**
     * Holds the WebView serving the current pop-up; it is replaced on each onCreateWindow and
     * handed back to the pool in onCloseWindow.
     */
    var acquireWebView: BaseWebView? = null

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        GcsWebConfig.onProgressChanged.value = newProgress
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
        // Null titles are skipped, so the last published title stays in place.
        if (title != null) {
            GcsWebConfig.onTitleChanged.value = title
        }
    }

    override fun onCreateWindow(
        webView: WebView,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message?
    ): Boolean {

        // Returns any earlier pop-up view to the pool before fetching a new one, so this client
        // holds at most one pop-up view at a time.
        WebViewPool.getInstance().recycle(acquireWebView)
        acquireWebView = WebViewPool.getInstance().getWebView(webView.context)
        acquireWebView?.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                if (GcsWebConfig.canOpen) {
                    webView.loadUrl(request?.url.toString())
                }
                // Returning true stops the pop-up from navigating on its own, whether or not the
                // URL was forwarded to the opener.
                return true
            }
        }
        LogUtils.e(resultMsg?.data)
        (resultMsg?.obj as WebView.WebViewTransport).webView = acquireWebView
        resultMsg!!.sendToTarget()
        return true
    }

    override fun onCloseWindow(window: WebView?) {
        super.onCloseWindow(window)
        WebViewPool.getInstance().recycle(acquireWebView)
    }

    override fun onJsAlert(
        view: WebView,
        url: String,
        message: String,
        result: JsResult
    ): Boolean {
        // A false result means nothing handled the dialog, so WebView shows its default one.
        return GcsWebConfig.setChromeClientCallback?.onJsAlert(view, url, message, result) ?: false
    }

    override fun onJsConfirm(
        view: WebView,
        url: String,
        message: String,
        result: JsResult
    ): Boolean {
        return GcsWebConfig.setChromeClientCallback?.onJsConfirm(view, url, message, result)
            ?: false
    }

    override fun onJsPrompt(
        view: WebView,
        url: String,
        message: String,
        defaultValue: String,
        result: JsPromptResult
    ): Boolean {
        return GcsWebConfig.setChromeClientCallback?.onJsPrompt(
            view,
            url,
            message,
            defaultValue,
            result
        ) ?: false
    }
}
