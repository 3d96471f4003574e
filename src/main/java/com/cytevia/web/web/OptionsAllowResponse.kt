/*
 * Builds the empty 200 text/plain reply a WebView can return for a CORS OPTIONS preflight request.
 */
package com.cytevia.web.web

import android.webkit.WebResourceResponse
import java.io.ByteArrayInputStream

/**
 *@packageName:com.cytevia.web.web
 *@classDescription: OPTIONS 预检请求的跨域放行响应
 */
object OptionsAllowResponse {
    /**
     * Adds the allowed methods, any request header and a one-day (86400 s) preflight cache to
     * headers.
     */
    fun build(): WebResourceResponse = WebResourceResponse(
        "text/plain", "UTF-8", 200, "OK",
        headers + mapOf(
            "Access-Control-Allow-Methods" to "GET, POST, PUT, DELETE, OPTIONS",
            "Access-Control-Allow-Headers" to "*",
            "Access-Control-Max-Age" to "86400"
        ),
        ByteArrayInputStream(ByteArray(0))
    )
}
