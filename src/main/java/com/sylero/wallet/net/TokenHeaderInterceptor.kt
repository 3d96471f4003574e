package com.sylero.wallet.net

import com.sylero.wallet.bean.LocalUserBean
import okhttp3.Interceptor
import okhttp3.Response

/** Sends the logged-in user's token in the "_t" header that ApiService names (replacing an empty one). */
class TokenHeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("_t", LocalUserBean.getToken()).build())
}
