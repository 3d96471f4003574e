package com.sylero.wallet.viewmodel

import com.sylero.wallet.net.ApiService
import com.sylero.wallet.net.core.RetrofitFactory

object ShopViewModelAccountApiService2 :
    (() -> ApiService){
    /**
     * Each call makes a new ApiService proxy through Retrofit.create.
     */
    override fun invoke()= RetrofitFactory.getRetrofit().create(ApiService::class.java)
}

fun createAccountApiService(): ApiService = ShopViewModelAccountApiService2()
