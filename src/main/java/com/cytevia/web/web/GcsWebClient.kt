/*
 * Sets how a WebView loads pages. When constructed, it registers every object in
 * GcsWebConfig.insertJsToWebs as a JavaScript interface under its map key. Every request is
 * logged. OPTIONS requests are answered by OptionsAllowResponse, and GET requests go through
 * requestIntercept while GcsWebConfig.isProxy is set; all other requests take the default path.
 * URLs that do not start with http or ftp are handed to the system as ACTION_VIEW intents.
 * Certificate errors open a dialog where the user chooses to proceed or cancel, and finished pages
 * publish their title.
 */
package com.cytevia.web.web

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import com.cytevia.web.GcsWebConfig
import com.sylero.wallet.core.utils.LogUtils
import com.gcs.gcs_web.R

import okhttp3.Request

open class GcsWebClient(webView: WebView) : WebViewClient() {

    init {
        // Each map key becomes the JavaScript global name for its object, and each object is given
        // a reference to this WebView.
        for (entry in GcsWebConfig.insertJsToWebs) {
            entry.value.webView = webView
            webView.addJavascriptInterface(entry.value, entry.key)
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        LogUtils.e("************" + CookieManager.getInstance().getCookie(url))
        if (view != null) {
            // Publishes the title WebView reports once the page has loaded, into the same holder
            // that onReceivedTitle in the chrome client updates.
            GcsWebConfig.onTitleChanged.value = view.title
        }
        super.onPageFinished(view, url)
    }

    override fun shouldInterceptRequest(
        view: WebView,
        request: WebResourceRequest
    ): WebResourceResponse? {
        LogUtils.e(request.url.toString())
        // OPTIONS preflights are answered locally and never reach the network; the method check
        // ignores case.
        if (request.method.equals("OPTIONS", true)) {
            return OptionsAllowResponse.build()
        }
        // Only GET goes through requestIntercept, and only while isProxy is on; any other method
        // falls through to the default handling.
        if (request.method.equals("GET", true) && GcsWebConfig.isProxy) {
            val requestBuilder = Request.Builder().get()
            return requestIntercept(view, requestBuilder, request)
        }

        return super.shouldInterceptRequest(view, request)
    }

    override fun onReceivedSslError(
        view: WebView?,
        handler: SslErrorHandler?,
        error: SslError?
    ) {
        // The decision goes to the user: confirm resumes the load despite the certificate error,
        // and cancel stops it.
        if (view?.context != null) {
            val alertDialogBuilder = AlertDialog.Builder(view.context)
            alertDialogBuilder.setMessage(view.context.getString(R.string.web_authentication_failure))
            alertDialogBuilder.setPositiveButton(view.context.getString(R.string.web_confirm)) { _, _ ->
                handler!!.proceed()
            }
            alertDialogBuilder.setNegativeButton(view.context.getString(R.string.web_cancel)) { _, _ ->
                handler!!.cancel()
            }

            val alertDialog = alertDialogBuilder.create()
            alertDialog.show()
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
        LogUtils.e(url)
        if (!url.startsWith("http") && !url.startsWith("https") && !url.startsWith("ftp")
        ) {
            try {
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.data = Uri.parse(url)
                view?.context?.startActivity(intent)
                return true
            } catch (e: Exception) {
                e.printStackTrace()
                // Even when startActivity throws, for example because no app handles the scheme,
                // true keeps the WebView from trying to load that URL.
                return true
            }
        }
        return false
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        super.onReceivedError(view, request, error)
    }


}
