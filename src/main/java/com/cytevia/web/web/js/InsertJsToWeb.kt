package com.cytevia.web.web.js

import android.webkit.WebView

/**
 *@packageName:com.cytevia.web.web.js
 *@classDescription: 注入网页的 JS 对象, 子类用 @JavascriptInterface 声明方法; webView 为注入它的 WebView
 */
open class InsertJsToWeb {
    var webView: WebView? = null
}
