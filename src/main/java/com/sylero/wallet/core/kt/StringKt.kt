/*
 * String helpers for email checks, empty fallback, left zero padding and MD5 hex; null or empty
 * receivers return a fallback instead of throwing.
 */
package com.sylero.wallet.core.kt

import com.sylero.wallet.Constant
import java.security.MessageDigest
import java.util.regex.Pattern

//扩展Email
fun String?.isEmail(): Boolean {
    if (this == null || this.isEmpty()) {
        return false
    }
    val pattern = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*")
    val matcher = pattern.matcher(this)
    return matcher.matches()
}

//扩展String 为空替换
fun String?.toEmptyString(str: String = ""): String =
    if (this == null || this.isEmpty()) {
        str
    } else {
        this
    }

/**
 * 左侧补0至digits位，默认长度为privateKeyLength
 */
fun String?.leftPad(digits: Int = Constant.Num.PrivateKeyLength): String {
    if (this == null || this.isEmpty()) {
        return ""
    }
    // The %Ns format pads with spaces on the left, and then every space becomes "0", including any
    // inside the input. So "abc" with 5 gives "00abc", and longer input is left unchanged.
    return String.format("%" + digits + "s", this).replace(" ", "0")
}

/**
 * MD5摘要，返回小写十六进制字符串
 */
fun String?.md5(): String {
    if (this == null || this.isEmpty()) {
        return ""
    }
    val instance = MessageDigest.getInstance("MD5")
    val digest: ByteArray = instance.digest(this.toByteArray(Charsets.UTF_8))
    val sb = StringBuilder(2 * digest.size)
    for (b in digest) {
        // A negative byte gives eight hex digits, as -102 gives "ffffff9a", and only the last two
        // are kept below, giving "9a".
        var hexString = Integer.toHexString(b.toInt())
        if (b < 0x10) hexString = "0" + hexString
        sb.append(
            hexString.substring(
                hexString.length - 2,
            ),
        )
    }
    return sb.toString()
}
