/*
 * Adds language, app version and platform headers to each request passing through this OkHttp
 * interceptor, then forwards it down the chain.
 */
package com.sylero.wallet.net

import com.sylero.wallet.WalletConfig
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class AppHeaderInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // OkHttp requests are immutable, so the headers go on a rebuilt copy.
        val build = chain.request().newBuilder().also {
            it.addHeader("lang", getLang())
            it.addHeader("version", WalletConfig.AppConfig.version_name)
            it.addHeader("system", "android")
        }.build()
        return chain.proceed(build)
    }
}
