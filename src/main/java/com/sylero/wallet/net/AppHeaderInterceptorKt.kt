/*
 * Maps the default locale's language to a header tag: "zh" gives zh_CN, and any other language,
 * English included, gives en_US; isZh checks for zh_CN.
 */
@file:JvmName("AppHeaderInterceptorKt")

package com.sylero.wallet.net

import java.util.Locale

fun getLang(): String {
    val language = Locale.getDefault().language
    return if (language.lowercase(Locale.getDefault()).contains("zh")) {
        "zh_CN"
    } else if (language.lowercase(Locale.getDefault()).contains("en")) {
        "en_US"
    } else {
        "en_US"
    }
}

fun isZh(): Boolean {
    return getLang() == "zh_CN"
}
