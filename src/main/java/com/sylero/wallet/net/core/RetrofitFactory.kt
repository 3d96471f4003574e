/*
 * Builds Retrofit instances over one lazily created OkHttp client that adds the token and app
 * header interceptors plus whatever is in the shared interceptor list. The list is read only once,
 * when the client is first built, so entries added afterwards never reach it.
 */
package com.sylero.wallet.net.core

import com.google.gson.Gson
import com.sylero.wallet.BuildConfig
import com.sylero.wallet.net.AppHeaderInterceptor
import com.sylero.wallet.net.TokenHeaderInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitFactory {
    val interceptor = arrayListOf<Interceptor>()

    val getOkHttpClient: OkHttpClient by lazy { getOkHttpClient() }

    /**
     * Each call builds a new Retrofit with a Gson converter but reuses the same shared client.
     */
    fun getRetrofit(baseUrl: String = BuildConfig.baseUrl): Retrofit {

        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .client(getOkHttpClient)
            .build()
    }

    private fun getOkHttpClient(): OkHttpClient {
        return OkHttpClient().newBuilder().run {
            connectTimeout(15, TimeUnit.SECONDS)
            readTimeout(60, TimeUnit.SECONDS)
            addInterceptor(TokenHeaderInterceptor())
            addInterceptor(AppHeaderInterceptor())
            // Extra interceptors registered by callers before first use
            interceptor.forEach {
                addInterceptor(it)
            }

            build()
        }
    }
}
