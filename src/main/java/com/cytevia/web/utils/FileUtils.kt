/*
 * Helps keep web responses on disk: whole streams are read into memory and written to paths whose
 * parent directories are created on demand, and strings become an MD5 hex key, a last path segment
 * or an extension-based MIME type.
 */
package com.cytevia.web.utils

import android.webkit.MimeTypeMap

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.security.MessageDigest

/**
 *@packageName:com.cytevia.web.utils
 *@classDescription: 文件工具
 */


// 写入文件
fun writeResponseBodyToDisk(completePath: String, clone: ByteArray) {

    val file = File(completePath)
    // Creates every missing parent directory so the stream below can open a file in a new cache
    // folder.
    File(file.parent).apply {
        if (!exists()) {
            mkdirs()
        }
    }
    // A write error is printed, not rethrown; finally closes the stream either way.
    FileOutputStream(file).run {
        try {
            write(clone)
            flush()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            close()
        }
    }

}


/**
 * Reads 1024-byte chunks until -1; the caller keeps ownership of the stream.
 */
fun consumeInputStream(inputStream: InputStream): ByteArray {
    ByteArrayOutputStream().run {
        val buffer = ByteArray(1024)
        var len: Int
        while (inputStream.read(buffer).also { len = it } != -1) {
            write(buffer, 0, len)
        }
        val toByteArray = toByteArray()
        return toByteArray
    }
}


fun String?.md5(): String {
    var result = ""
    if (!isNullOrEmpty()) {
        val digest = MessageDigest.getInstance("MD5")
        // 计算摘要
        val bs = digest.digest(this.toByteArray())
        val hexValue = StringBuilder(bs.size * 2)
        for (value in bs) {
            // Bytes are signed, so -1 gives "ffffffff" and the last two characters keep "ff"; 10
            // gives "a", padded to "0a".
            var str = Integer.toHexString(value.toInt())
            if (value < 16) {
                // 小于0F的数需要在前面补0
                str = "0$str"
            }
            hexValue
                .append(str.substring(str.length - 2))
        }
        result = hexValue.toString()
    }
    return result
}

// 获取加载文件名
fun String.getFileName(): String? {
    val lastIndex = lastIndexOf("/")
    val lastLen = length

    // For "a/b/img.png" lastIndex is 3, giving "img.png"; without "/" the result is null.
    return if (lastIndex != -1 && lastLen != -1) substring(lastIndex + 1, lastLen) else null
}

/**
 * 获取页面类型
 */
fun String.getMimeType(): String? =
    MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(this))
