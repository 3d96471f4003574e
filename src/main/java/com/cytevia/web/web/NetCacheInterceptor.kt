package com.cytevia.web.web

import com.cytevia.web.GcsWebConfig
import okhttp3.Interceptor
import okhttp3.Response

/**
 *@packageName:com.cytevia.web.web
 *@classDescription: 网络拦截器, 让响应按 GcsWebConfig.maxAge 秒存入 OkHttp 缓存
 */
class NetCacheInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request()).newBuilder()
            .removeHeader("Pragma")
            .header("Cache-Control", "public, max-age=${GcsWebConfig.maxAge}")
            .build()
}
