/*
 * Shows a web page full-screen in a WebView hosted inside a Compose layout, with an optional title
 * bar that has a back icon. startActivity builds the URL by appending language and encoded-token
 * query parameters, then passes it with the title flags as intent extras. onCreate reads those
 * extras into fields before setContent, so the composable sees them on its first composition. One
 * lazily created WebView is shared by the composable, the back handling and onDestroy, which hands
 * it to WebViewPool. The back key, onBackPressed and the title icon all go through canGoBack, and
 * the default activity behaviour runs only when it returns false.
 */
package com.sylero.wallet.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.cytevia.web.GcsWebConfig
import com.cytevia.web.utils.WebUtil
import com.cytevia.web.web.WebViewPool
import com.sylero.wallet.R
import com.sylero.wallet.bean.LocalUserBean
import com.sylero.wallet.core.compose.PathImage
import com.sylero.wallet.core.compose.VIEW_CLICK_INTERVAL_TIME
import com.sylero.wallet.core.kt.toEmptyString
import com.sylero.wallet.core.statusBarsHeight
import com.sylero.wallet.net.getLang
import com.sylero.wallet.ui.compose.common.Title

class WebActivity : AppCompatActivity() {

    var url: String = ""
    var showTitle = ""
    /**
     * When true, both the status-bar spacer and the title are skipped, so the web content starts
     * at the top edge, under the transparent status bar.
     */
    var hideTitle: Boolean = false

    /**
     * Created on first access, whether that is the AndroidView factory, a back action or
     * onDestroy, and reused after that.
     */
    val acquireWebView: WebView by lazy {
        WebView(this).apply {
            isVerticalScrollBarEnabled = false
            isHorizontalScrollBarEnabled = false
            WebUtil.defaultSettings(context, this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets content draw behind a transparent status bar. This is why ShowContent inserts a
        // statusBarsHeight spacer above the title.
        window.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = android.graphics.Color.TRANSPARENT
        }

        // A missing extra leaves an empty string or false rather than null.
        url = intent?.getStringExtra("url") ?: ""
        showTitle = intent?.getStringExtra("showTitle") ?: ""
        hideTitle = intent?.getBooleanExtra("hideTitle", false) ?: false
        setContent {
            ShowContent()
        }
    }


    @Composable
    fun ShowContent() {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(color = 0xFF282A32)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            if (!hideTitle) {
                Spacer(modifier = Modifier.statusBarsHeight())
                Title(
                    right = {
                        // Ignore repeated taps within 800 ms
                        var lastClickTime by remember { mutableStateOf(0L) }
                        PathImage(
                            data = R.drawable.ic_wallet_back,
                            modifier = Modifier
                                .size(24.dp)
                                .clickable(
                                    interactionSource = MutableInteractionSource(),
                                    indication = null
                                ) {
                                    // A tap is accepted once the interval has passed since the
                                    // last accepted tap. With an 800 ms interval and a last
                                    // accepted tap at 1000, a tap at 1500 gives 700, which is
                                    // below 1000, so it is ignored. A tap at 1800 gives 1000 and
                                    // is accepted.
                                    val ct = System.currentTimeMillis()
                                    if (ct - VIEW_CLICK_INTERVAL_TIME >= lastClickTime) {
                                        onBackPressed()
                                        lastClickTime = ct
                                    }
                                }
                        )
                    }
                )
            }

            // The factory returns the shared lazy WebView, so the back handlers act on the same
            // instance that is shown.
            AndroidView(
                factory = { acquireWebView },
                modifier = Modifier.fillMaxSize(),
                update = { web ->
                    web.clearHistory()
                    setCookie(GcsWebConfig.setCookie, url)
                    web.loadUrl(url, GcsWebConfig.additionalHttpHeaders)
                }
            )
        }

    }

    @Composable
    private fun Title() {
    }

    override fun onBackPressed() {
        // Only when canGoBack returns false does the default back behaviour run, normally
        // finishing the activity.
        if (!canGoBack(acquireWebView)) {
            super.onBackPressed()
        }
    }


    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes the back key after canGoBack has already navigated the WebView
        // one page back.
        if (keyCode == KeyEvent.KEYCODE_BACK && canGoBack(acquireWebView)) {
            return true
        }
        return super.onKeyUp(keyCode, event)
    }


    /**
     * Navigates back in the web view if possible. Returns false when the first history
     * entry has no host, so the activity itself handles the back action.
     */
    fun canGoBack(webView: WebView?): Boolean {
        if (webView == null) return false
        // This has a side effect. When history allows it, the WebView really navigates back here,
        // not just a check.
        val canGoBack = webView.canGoBack()
        if (canGoBack) {
            webView.goBack()
        }
        val webBackForwardList = webView.copyBackForwardList()
        // The list is read after goBack. If that leaves the WebView on its first entry and the URL
        // has no host (for example a blank or data URL), false tells the caller to handle back
        // itself.
        if (webBackForwardList.currentIndex == 0) {
            val webHistoryItem = webBackForwardList.currentItem
            val host = Uri.parse(webHistoryItem?.url).host
            if (host.isNullOrBlank()) {
                return false
            }
        }
        return canGoBack
    }

    override fun onDestroy() {
        super.onDestroy()
        WebViewPool.getInstance().recycle(acquireWebView)
    }


    /**
     * An empty cookie leaves the cookie store untouched.
     */
    fun setCookie(cookie: String, url: String) {
        if (cookie.isEmpty()) return
        val cookieManager = CookieManager.getInstance()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Session cookies are removed and flushed before the new cookie is set, so earlier
            // session cookies are not sent with the load.
            cookieManager.removeSessionCookies(null)
            cookieManager.flush()
        }
        cookieManager.setAcceptCookie(true)

        cookieManager.setCookie(url, cookie)
    }


    companion object {
        fun startActivity(
            context: Context, url: String,
            title: String = "", hideTitle: Boolean = false
        ) {
            val intent = Intent(context, WebActivity::class.java)
            // For example, "/page" becomes "/page?lang=…&_t=…", while "/page?a=1" becomes
            // "/page?a=1&lang=…&_t=…". The token is URI-encoded, and toEmptyString("") is called
            // on it before encoding.
            val newUrl = if (url.contains("?")) {
                "$url&"
            } else {
                "$url?"
            } + "lang=${getLang()}&_t=${Uri.encode(LocalUserBean.getToken().toEmptyString(""))}"

            intent.putExtra("url", newUrl)
            intent.putExtra("showTitle", title)
            intent.putExtra("hideTitle", hideTitle)
            context.startActivity(intent)
        }
    }
}
