/*
 * Robolectric tests for the chrome and web clients that WebViewPool installs on its WebViews.
 * Progress and title are written to GcsWebConfig state, and JavaScript alert, confirm and prompt
 * go to the callback set there. A popup opens in another pooled WebView whose navigations load in
 * the opener, and closing the popup returns it to the pool. An SSL error shows a dialog whose
 * buttons proceed or cancel.
 */
package com.cytevia.web

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.net.http.SslCertificate
import android.net.http.SslError
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.WebView
import com.cytevia.web.connector.ChromeClientCallback
import com.cytevia.web.web.GcsChromeClient
import com.cytevia.web.web.WebViewPool
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class GcsChromeClientTest {
    /**
     * JUnit creates a new instance per test, so each test gets its own activity and pooled
     * WebView.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val webView = WebViewPool.getInstance().getWebView(activity)
    private val chrome = webView.webChromeClient as GcsChromeClient

    @Test
    fun progressTitleAndJsDialogsReachTheConfig() {
        chrome.onProgressChanged(webView, 42)
        chrome.onReceivedTitle(webView, "Banner")
        assertEquals(42, GcsWebConfig.onProgressChanged.value)
        assertEquals("Banner", GcsWebConfig.onTitleChanged.value)

        val seen = mutableListOf<String>()
        // Each override returns the result of add, which is true, so the client reports each
        // dialog as handled.
        GcsWebConfig.setChromeClientCallback = object : ChromeClientCallback {
            override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult) =
                seen.add("alert $message")
            override fun onJsConfirm(view: WebView, url: String, message: String, result: JsResult) =
                seen.add("confirm $message")
            override fun onJsPrompt(view: WebView, url: String, message: String, defaultValue: String, result: JsPromptResult) =
                seen.add("prompt $message $defaultValue")
        }
        // The receiver ignores results, because only the routing of each dialog is checked.
        val receiver = JsResult.ResultReceiver { }
        assertTrue(chrome.onJsAlert(webView, "https://a/", "hi", JsResult(receiver)))
        assertTrue(chrome.onJsConfirm(webView, "https://a/", "sure?", JsResult(receiver)))
        assertTrue(chrome.onJsPrompt(webView, "https://a/", "name", "anon", JsPromptResult(receiver)))
        assertEquals(listOf("alert hi", "confirm sure?", "prompt name anon"), seen)
        GcsWebConfig.setChromeClientCallback = null
        // With no callback set, the client returns false, which leaves the dialog to the WebView's
        // default handling.
        assertFalse(chrome.onJsAlert(webView, "https://a/", "hi", JsResult(receiver)))
    }

    @Test
    fun popupOpensInAPooledWebViewThatGoesBackOnClose() {
        // The transport carries the new WebView back in the message, and the handler records that
        // the message reached its target.
        val transport = webView.WebViewTransport()
        var delivered = false
        val message = Message.obtain(Handler(Looper.getMainLooper()) { delivered = true; true }, 1, transport)
        // The arguments are isDialog false and isUserGesture true.
        assertTrue(chrome.onCreateWindow(webView, false, true, message))
        shadowOf(Looper.getMainLooper()).idle()
        val popup = transport.webView!!
        assertTrue(delivered)
        assertNotSame(webView, popup)
        // A navigation inside the popup is loaded in the opening WebView instead.
        popup.webViewClient.shouldOverrideUrlLoading(popup, Req("https://pay.example/order"))
        assertEquals("https://pay.example/order", shadowOf(webView).lastLoadedUrl)
        chrome.onCloseWindow(popup)
        // Closing puts the popup back in the pool, so the next request from the same activity gets
        // it.
        assertSame(popup, WebViewPool.getInstance().getWebView(activity))
    }

    @Test
    fun sslErrorPromptOffersProceedAndCancel() {
        var outcome = ""
        val handler = object : SslErrorHandler() {
            override fun proceed() { outcome = "proceed" }
            override fun cancel() { outcome = "cancel" }
        }
        // An untrusted error with no certificate is enough to raise the prompt.
        val error = SslError(SslError.SSL_UNTRUSTED, null as SslCertificate?, "https://a/")
        // The same error is raised once per button, so each button is checked on a dialog of its
        // own.
        for ((button, expected) in listOf(DialogInterface.BUTTON_POSITIVE to "proceed", DialogInterface.BUTTON_NEGATIVE to "cancel")) {
            webView.webViewClient.onReceivedSslError(webView, handler, error)
            // The newest dialog is the one this round's error raised.
            val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
            assertEquals(activity.getString(com.gcs.gcs_web.R.string.web_authentication_failure), shadowOf(dialog).message)
            dialog.getButton(button).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(expected, outcome)
        }
    }
}
