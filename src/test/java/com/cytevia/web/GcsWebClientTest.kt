/*
 * Tests the web client of a pooled WebView against a local HTTP server. With proxying on and the
 * server's host and port set to cache .html, the first request is fetched from the server and
 * written under the file root, and an error answer is not written. A later request made after the
 * server stops is served from that file, with the server hit only once. The test also checks the
 * injected JavaScript bridge, the local OPTIONS answer, the hand-off of non-http schemes to
 * ACTION_VIEW and the reuse of a recycled WebView, and resets the shared config at the end.
 */
package com.cytevia.web

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import com.cytevia.web.bean.CacheHostBean
import com.cytevia.web.web.WebViewPool
import com.cytevia.web.web.getLocalFilePath
import com.cytevia.web.web.js.InsertJsToWeb
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.io.FileInputStream
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicInteger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A request as the WebView hands it to its client. */
class Req(url: String, private val method: String = "GET") : WebResourceRequest {
    private val uri = Uri.parse(url)
    override fun getUrl(): Uri = uri
    /**
     * Every Req describes a main-frame request with a gesture, not a redirect, with an Accept
     * header for HTML.
     */
    override fun isForMainFrame() = true
    override fun isRedirect() = false
    override fun hasGesture() = true
    override fun getMethod() = method
    override fun getRequestHeaders() = mapOf("Accept" to "text/html")
}

@RunWith(RobolectricTestRunner::class)
class GcsWebClientTest {
    @Test
    fun pooledWebViewCachesAHostOnDiskAnswersOptionsAndHandsOtherSchemesOn() {
        val hits = AtomicInteger()
        val page = "<html><body>banner</body></html>"
        // Port 0 lets the system pick a free port, which is read back from server.address.
        val server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        server.createContext("/page.html") { ex ->
            hits.incrementAndGet()
            ex.responseHeaders.add("Content-Type", "text/html; charset=utf-8")
            // page.length matches the byte count only because the page is ASCII.
            ex.sendResponseHeaders(200, page.length.toLong())
            ex.responseBody.use { it.write(page.toByteArray()) }
        }
        server.start()
        val url = "http://localhost:${server.address.port}/page.html"
        val bridge = InsertJsToWeb()
        GcsWebConfig.isProxy = true
        // The key is host:port and the bean lists .html, so page.html is cached.
        GcsWebConfig.cacheHostBeanList = mapOf("localhost:${server.address.port}" to CacheHostBean(cacheType = listOf(".html")))
        // A bridge registered under a key is added to each new pooled WebView under that name and
        // is given that WebView.
        GcsWebConfig.insertJsToWebs["app"] = bridge
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val webView = WebViewPool.getInstance().getWebView(activity)
        val client = webView.webViewClient
        assertSame(bridge, shadowOf(webView).getJavascriptInterface("app"))
        assertSame(webView, bridge.webView)

        val first = client.shouldInterceptRequest(webView, Req(url))!!
        assertEquals(page, first.data.reader().readText())
        val file = File(getLocalFilePath(url))
        assertTrue(file.path.startsWith(GcsWebConfig.fileRootPath))
        // The file is written in the background, and up to 50 waits of 100 ms give it time to
        // reach its full length.
        for (i in 0 until 50) if (file.length() < page.length) Thread.sleep(100)
        // An error answer is not kept, so it is never served later as a cached 200.
        server.createContext("/gone.html") { ex -> ex.sendResponseHeaders(404, 4); ex.responseBody.use { it.write("gone".toByteArray()) } }
        val gone = "http://localhost:${server.address.port}/gone.html"
        client.shouldInterceptRequest(webView, Req(gone))
        // A fixed second's wait leaves time for the 404 answer to have been written, had it been
        // cached.
        Thread.sleep(1000)
        assertFalse(File(getLocalFilePath(gone)).exists())
        server.stop(0)
        // With the server stopped, the answer can only come from disk, shown by the
        // FileInputStream data and a hit count of 1.
        val second = client.shouldInterceptRequest(webView, Req(url))!!
        assertTrue(second.data is FileInputStream)
        assertEquals(page, second.data.reader().readText())
        assertEquals(1, hits.get())

        // OPTIONS is answered locally with Access-Control-Allow-Origin set to *.
        val options = client.shouldInterceptRequest(webView, Req(url, "OPTIONS"))!!
        assertEquals("*", options.responseHeaders["Access-Control-Allow-Origin"])

        // A non-http scheme goes to an ACTION_VIEW intent and is reported handled, while the http
        // page stays in the WebView.
        assertTrue(client.shouldOverrideUrlLoading(webView, Req("weixin://pay?id=1")))
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("weixin://pay?id=1", started.dataString)
        assertFalse(client.shouldOverrideUrlLoading(webView, Req(url)))

        WebViewPool.getInstance().recycle(webView)
        assertSame(webView, WebViewPool.getInstance().getWebView(activity))
        // GcsWebConfig is shared state, so proxying and the bridges are reset for later tests.
        GcsWebConfig.isProxy = false
        GcsWebConfig.insertJsToWebs.clear()
    }
}
