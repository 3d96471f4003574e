/*
 * Keeps one process-wide stack of BaseWebView instances so that callers can reuse views instead of
 * building new ones. Pooled views wrap their context in a MutableContextWrapper. getWebView points
 * that wrapper at the caller's context, and recycle points it back at the application context
 * before pushing the view onto the stack. The lock guards maxSize and the stack in setMaxPoolSize,
 * getWebView and recycle.
 */
package com.cytevia.web.web

import android.content.Context
import android.content.MutableContextWrapper
import android.webkit.WebView
import java.util.Stack

class WebViewPool private constructor() {
    /**
     * Only recycle compares the stack size against this limit; init pushes initSize views without
     * checking it.
     */
    private var maxSize = 1
    private val sPool = Stack<BaseWebView>()
    private val lock = ByteArray(0)

    fun setMaxPoolSize(size: Int) {
        synchronized(lock) { maxSize = size }
    }

    fun init(context: Context, initSize: Int = maxSize) {
        for (i in 0 until initSize) {
            val webView =
                BaseWebView(MutableContextWrapper(context))
            webView.webChromeClient = GcsChromeClient()
            webView.webViewClient = GcsWebClient(webView)
            sPool.push(webView)
        }
    }

    /**
     * Pops a pooled view, or builds a new one when the stack is empty, then attaches fresh Chrome
     * and web clients so that no client from an earlier page is kept.
     */
    fun getWebView(context: Context): BaseWebView {
        synchronized(lock) {
            val baseWebView =
                if (sPool.size > 0) sPool.pop() else BaseWebView(
                    MutableContextWrapper(
                        context
                    )
                )
            val contextWrapper = baseWebView.context as MutableContextWrapper
            contextWrapper.baseContext = context
            baseWebView.webChromeClient = GcsChromeClient()
            baseWebView.webViewClient = GcsWebClient(baseWebView)
            return baseWebView
        }
    }

    /**
     * Views built here hold the given context directly, so recycle destroys them rather than
     * pooling them, unless that context is itself a MutableContextWrapper.
     */
    fun getNewWebView(context: Context): BaseWebView {
        val baseWebView = BaseWebView(context)
        baseWebView.webChromeClient = GcsChromeClient()
        baseWebView.webViewClient = GcsWebClient(baseWebView)
        return baseWebView
    }

    fun recycle(baseWebView: WebView?) {
        if (baseWebView is BaseWebView) {
            baseWebView.release()
            if (baseWebView.getContext() is MutableContextWrapper) {
                val context: MutableContextWrapper =
                    baseWebView.getContext() as MutableContextWrapper
                context.baseContext = baseWebView.getContext().applicationContext
                synchronized(lock) {
                    if (sPool.size < maxSize) {
                        sPool.push(baseWebView)
                    } else {
                        baseWebView.destroy()
                    }
                }
            } else {
                baseWebView.destroy()
            }
        }
    }

    companion object {
        private const val TAG = "WebViewPool"

        @Volatile
        private var instance: WebViewPool? = null
        /**
         * Double-checked locking: the volatile field is read without the lock and read again
         * inside synchronized only when it was null.
         */
        fun getInstance(): WebViewPool {
            var instance = instance
            if (instance == null) {
                synchronized(this) {
                    instance = WebViewPool.instance
                    if (instance == null) {
                        instance = WebViewPool()
                        WebViewPool.instance = instance
                    }
                }
            }
            return instance!!
        }
    }
}
