/*
 * Turns the Retrofit instance from RetrofitFactory into an ApiService, and runs create again on
 * every call to invoke or createAccountApiService.
 */
package com.sylero.wallet.viewmodel

import com.sylero.wallet.net.ApiService
import com.sylero.wallet.net.core.RetrofitFactory

object AccountApiServiceFactory :
    (() -> ApiService){
    override fun invoke()= RetrofitFactory.getRetrofit().create(ApiService::class.java)
}

fun createAccountApiService(): ApiService = AccountApiServiceFactory()
