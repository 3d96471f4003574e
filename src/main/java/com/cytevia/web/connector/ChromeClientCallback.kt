package com.cytevia.web.connector

import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.WebView

/**
 *@packageName:com.cytevia.web.connector
 *@classDescription: 网页 alert/confirm/prompt 回调, 返回 true 表示已处理
 */
interface ChromeClientCallback {

    fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean = false

    fun onJsConfirm(view: WebView, url: String, message: String, result: JsResult): Boolean = false

    fun onJsPrompt(
        view: WebView,
        url: String,
        message: String,
        defaultValue: String,
        result: JsPromptResult
    ): Boolean = false
}
