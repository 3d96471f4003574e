package com.cytevia.web.connector

import android.webkit.WebResourceResponse
import android.webkit.WebView

/**
 *@packageName:com.cytevia.web.connector
 *@classDescription: 错误界面回调
 */
interface OnReceivedError {

    /**
     * 自定义错误界面 url
     */
    fun assetsFile(): String? = null

    /**
     * 自定义错误界面其他
     */
    fun onCustomizeErrorUI(
        url: String,
        view: WebView,
        code: Int,
        message: String?,
        e: Exception?
    ): WebResourceResponse? = null
}
