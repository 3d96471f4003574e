/*
 * Builds an ApiService from the shared Retrofit instance on every invocation; the KClass extension
 * below delegates to it.
 */
package com.sylero.wallet.viewmodel

import com.sylero.wallet.net.ApiService
import com.sylero.wallet.net.core.RetrofitFactory
import kotlin.reflect.KClass

/** ApiService。*/
internal object AccountApiServiceProvider : () -> ApiService {
    override fun invoke(): ApiService {
        return RetrofitFactory.getRetrofit().create(ApiService::class.java)
    }
}

fun KClass<ApiService>.createApiService(): ApiService = AccountApiServiceProvider()
