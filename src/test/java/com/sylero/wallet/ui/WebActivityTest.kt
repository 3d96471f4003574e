/*
 * Opens WebActivity through its startActivity helper from a bare activity and checks what its
 * WebView was told to load: the URL with lang and the URL-encoded token appended, the extra
 * headers from GcsWebConfig, and the configured cookie in place of an earlier one. It then taps
 * the back control twice: the first tap goes back one page while there is history, and the second
 * finishes the activity.
 */
package com.sylero.wallet.ui

import android.app.Activity
import android.webkit.CookieManager
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import com.cytevia.web.GcsWebConfig
import com.sylero.wallet.bean.LocalUserBean
import com.sylero.wallet.net.getLang
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun bannerPageLoadsWithLangTokenCookieAndHeadersAndBackWalksHistoryThenCloses() {
        // This plain activity only serves as the context that starts WebActivity; the intent it
        // started is read back from its shadow.
        val banner = Robolectric.buildActivity(Activity::class.java).setup().get()
        LocalUserBean.setToken("tok+42/=")
        GcsWebConfig.setCookie = "sid=abc"
        GcsWebConfig.additionalHttpHeaders = mapOf("X-App" to "wallet")
        CookieManager.getInstance().setCookie("https://h5.example/", "stale=1") // an earlier session's
        WebActivity.startActivity(banner, "https://h5.example/banner?id=7")
        val activity = Robolectric.buildActivity(WebActivity::class.java, shadowOf(banner).nextStartedActivity).setup().get()
        compose.waitForIdle()
        // The token "tok+42/=" appears percent-encoded: + becomes %2B, / becomes %2F and = becomes
        // %3D.
        val url = "https://h5.example/banner?id=7&lang=${getLang()}&_t=tok%2B42%2F%3D"
        val web = shadowOf(activity.acquireWebView)
        assertEquals(url, web.lastLoadedUrl)
        assertEquals(mapOf("X-App" to "wallet"), web.lastAdditionalHttpHeaders)
        // The stored cookie for the URL must be exactly "sid=abc", so the "stale=1" set above must
        // no longer be there.
        assertEquals("sid=abc", CookieManager.getInstance().getCookie(url))

        web.pushEntryToHistory(url)
        web.pushEntryToHistory("https://h5.example/detail")
        compose.onNode(hasClickAction()).performClick()
        assertEquals(url, activity.acquireWebView.url)
        assertFalse(activity.isFinishing)
        // Without this wait the second tap falls inside the back icon's 800 ms window and is
        // dropped, and the activity would stay open.
        Thread.sleep(850) // the back icon ignores taps within 800 ms
        compose.onNode(hasClickAction()).performClick()
        assertTrue(activity.isFinishing)
    }
}
