/*
 * Holds process-wide settings for the web component as mutable companion properties that callers
 * set before use. Two getters supply fallbacks: an unset client builder yields a fresh
 * OkHttpClient.Builder on every read, and an empty file root resolves to the application's
 * external "webCache" directory. The shared okHttpClient is built lazily from the builder, the
 * file root and cacheSize on first access, so later changes to those three don't reach it. Loading
 * progress and title are published through MutableLiveData starting at 0 and "".
 */
package com.cytevia.web

import androidx.lifecycle.MutableLiveData

import com.cytevia.web.bean.CacheHostBean
import com.cytevia.web.connector.ChromeClientCallback
import com.cytevia.web.connector.OnReceivedError
import com.cytevia.web.web.NetCacheInterceptor
import com.cytevia.web.web.js.InsertJsToWeb

import java.io.File

import okhttp3.Cache
import okhttp3.OkHttpClient

/**
 *@packageName:com.cytevia.web
 *@classDescription: 配置
 */
open class GcsWebConfig {
    companion object {

        /**
         * 是否使用代理,默认未使用
         */
        var isProxy = false

        /**
         * OkHttpClient.Builder(),未设置时返回新的实例
         */
        var okHttpClientBuilder: OkHttpClient.Builder? = null
            get() = field ?: OkHttpClient.Builder()

        /**
         * 错误监听
         */
        var onReceivedError: OnReceivedError? = null

        /**
         * G全局回调监听
         */
        var setChromeClientCallback: ChromeClientCallback? = null

        /**
         * 文件默认保存路径
         */
        var fileRootPath: String = ""
            get() {

                // Reading an unset path needs LocalApplication.current to be initialised first, or
                // lateinit throws; if getExternalFilesDir returns null, the path is an empty
                // string.
                return field.ifEmpty {
                    LocalApplication.current.getExternalFilesDir("webCache")?.path ?: ""
                }
            }

        /**
         * 额外 HTTP 头
         */
        var additionalHttpHeaders = mapOf<String, String>()

        /**
         * 要缓存的主机
         */
        var cacheHostBeanList = mapOf<String, CacheHostBean>()

        /**
         * 缓存的最大时效
         */
        var maxAge = 10 * 60

        /**
         * 缓存的最大空间20 * 1024 * 1024;
         */
        var cacheSize = (20 * 1024 * 1024).toLong()

        /**
         * 全局ua
         */
        var userAgentString = ""

        /**
         * 最大webView缓存数量
         */
        var maxCacheWebViewSize: Int = 3

        /**
         * 设置cookie
         */
        var setCookie: String = ""

        /**
         * 加载进度监听
         */
        var onProgressChanged = MutableLiveData<Int>(0)

        /**
         * 标题监听
         */
        var onTitleChanged = MutableLiveData<String>("")

        /**
         * 主动向web插入的代码集合
         */
        var insertJsToWebs = hashMapOf<String, InsertJsToWeb>()

        /**
         * 是否可打开新页面,默认为true
         */
        var canOpen = true

        /**
         * The !! can't fail because the getter returns a new builder when none is set. The disk
         * cache allows cacheSize bytes, 20 * 1024 * 1024 = 20971520 by default. As a network
         * interceptor, NetCacheInterceptor only sees responses that come from the network, not
         * those served from the cache.
         */
        val okHttpClient: OkHttpClient by lazy {
            okHttpClientBuilder!!.cache(Cache(File(fileRootPath), cacheSize))
                .addNetworkInterceptor(NetCacheInterceptor()).build()
        }
    }
}
