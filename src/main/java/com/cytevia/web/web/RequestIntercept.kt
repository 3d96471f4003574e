/*
 * Serves WebView resource requests from a disk cache or over OkHttp, and writes cacheable
 * successful bodies back to that cache. requestIntercept first tries readCache, which checks
 * shouldCache and then reads the file through readFile. On a miss it replays the request with
 * OkHttp, rebuilds the headers and wraps the body in a WebResourceResponse. saveFile and readFile
 * both get their path from getLocalFilePath, so writes and reads use the same location.
 */
package com.cytevia.web.web

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.cytevia.web.GcsWebConfig
import com.sylero.wallet.core.utils.LogUtils
import com.cytevia.web.utils.getFileName
import com.cytevia.web.utils.getMimeType
import com.cytevia.web.utils.md5
import com.cytevia.web.utils.writeResponseBodyToDisk
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.CacheControl
import okhttp3.Request

/**
 * Fixed headers sent with every response that readFile serves from disk; the wildcard origin
 * matches what requestIntercept sets on network responses.
 */
var headers = mapOf(
    "Connection" to "close",
    Pair("Access-Control-Allow-Origin", "*"),
    Pair(
        "Access-Control-Allow-Credentials",
        "true"
    )
)

fun requestIntercept(
    webView: WebView,
    builder: Request.Builder,
    request: WebResourceRequest
): WebResourceResponse? {
    val url = request.url.toString()
    var cacheResponse: WebResourceResponse? = null
    return try {
        cacheResponse = readCache(url)
        if (cacheResponse != null) {
            return cacheResponse
        }
        val okHttpRequest = builder.url(url)
            .cacheControl(
                CacheControl.Builder()
                    .maxAge(GcsWebConfig.maxAge, TimeUnit.SECONDS)
                    .build()
            )
        // Copies the WebView's own request headers onto the OkHttp request; a header with a null
        // value is sent with an empty value.
        for (key in request.requestHeaders.keys) {
            var value = request.requestHeaders[key]
            if (value == null) {
                value = ""
            }
            okHttpRequest.addHeader(key, value)
        }
        val response = GcsWebConfig.okHttpClient.newCall(okHttpRequest.build()).execute()
        val body = response.body
        val headerMap = HashMap<String, String>()
        // Every raw header is read by position; for a repeated name the last value wins
        for (i in 0 until response.headers.size) {
            val key: String = response.headers.name(i)
            val value: String = response.headers.value(i)
            headerMap[key] = value
        }
        // Both spellings are removed because the map keys are case-sensitive, so only the single
        // wildcard origin remains.
        headerMap.remove("Access-Control-Allow-Origin")
        headerMap.remove("access-control-allow-origin")
        headerMap["Access-Control-Allow-Origin"] = "*"
        if (body != null) {
            val sourceType = body.contentType()
            // A missing content type defaults to text/html; for example, application/json;
            // charset=UTF-8 gives the MIME type application/json and the charset UTF-8, and a type
            // with no charset parameter falls back to utf-8.
            val mimeType = buildString {
                append(sourceType?.type ?: "text")
                append('/')
                append(sourceType?.subtype ?: "html")
            }
            val charset = sourceType?.charset(Charset.forName("utf-8"))?.toString()
                ?.ifEmpty { "utf-8" } ?: "utf-8"
            val bytes = body.bytes()
            if (response.isSuccessful && shouldCache(url))
                // The write gets its own copy of the bytes and runs on an IO coroutine, so the
                // response is returned without waiting for the disk write.
                GlobalScope.launch(Dispatchers.IO) {
                    saveFile(url, bytes.copyOf())
                }
            cacheResponse = if (response.isSuccessful) {
                WebResourceResponse(
                    mimeType,
                    charset,
                    response.code,
                    response.message.ifEmpty { "OK" },
                    headerMap,
                    ByteArrayInputStream(bytes)
                )
            } else {
                // For a non-success status the result is whatever the error handler returns, or
                // null when no handler is set.
                GcsWebConfig.onReceivedError?.onCustomizeErrorUI(
                    url,
                    webView,
                    response.code,
                    response.message,
                    null
                )
            }
        }
        cacheResponse
    } catch (e: Exception) {
        e.printStackTrace()
        // Code 0 marks an exception rather than an HTTP status; when no handler is set, the
        // function returns cacheResponse instead.
        return GcsWebConfig.onReceivedError?.onCustomizeErrorUI(url, webView, 0, e.message, e)
            ?: return cacheResponse
    }
}

fun saveFile(url: String, clone: ByteArray) {
    val file = getLocalFilePath(url)
    LogUtils.e(file)
    // Creates the parent directories, then removes the leaf directory so the file can be written there
    val dir = File(file)
    dir.mkdirs()
    if (dir.exists()) {
        dir.delete()
    }
    writeResponseBodyToDisk(file, clone)
}

fun shouldCache(url: String): Boolean {
    val cacheHostBeanList = GcsWebConfig.cacheHostBeanList
    for (host in cacheHostBeanList.keys) {
        if (url.contains(host)) {
            val hostBean = cacheHostBeanList[host] ?: continue
            if (hostBean.isCacheAll) {
                return url.getFileName()?.contains(".") == true
            }
            val cacheType = hostBean.cacheType
            for (suffix in cacheType) {
                if (url.endsWith(suffix)) {
                    return true
                }
            }
        }
    }
    return false
}

fun readFile(url: String): WebResourceResponse? {
    val filePath = getLocalFilePath(url)
    val file = File(filePath)
    return if (file.exists()) {
        LogUtils.e("读取缓存：$filePath")
        // The MIME type comes from the stored path, and the charset and status are fixed, because
        // the original response headers are not kept on disk.
        val mimeType = filePath.getMimeType()
        WebResourceResponse(
            mimeType,
            "UTF-8",
            200,
            "Ok",
            headers,
            FileInputStream(file)
        )
    } else {
        null
    }
}

fun readCache(url: String): WebResourceResponse? {
    return if (shouldCache(url)) {
        readFile(url)
    } else {
        null
    }
}

fun getLocalFilePath(url: String): String {
    // Layout is root/url.md5()/fileName, so a/app.js and b/app.js share a file name but land in
    // different folders.
    return GcsWebConfig.fileRootPath + File.separator + url.md5() + File.separator + url.getFileName()
}
