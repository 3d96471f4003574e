/*
 * Streams an OkHttp response body into the file at the given path. It creates the parent
 * directories first, then copies in 1 KB chunks until the end of the stream or until the coroutine
 * is cancelled. Both streams are closed even after cancellation.
 */
package com.sylero.wallet.core.utils

import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody

/**
 * 写入 文件
 */
suspend fun writeResponseBodyToDisk(completePath: String, body: ResponseBody) {
    // I/O failures and cancellation are printed and rethrown, so the caller does not go on with
    // a short file.
    try {
        coroutineScope {
            val downloadFile = File(completePath)
            val parent = downloadFile.parent

            LogUtils.e(parent)
            val parentDir = File(parent)
            if (!parentDir.exists()) {
                LogUtils.e(parentDir.mkdirs())
            }
            // Each read fills at most these 1024 bytes, and only the count actually read is
            // written.
            val fileReader = ByteArray(1024)
            body.contentLength()
            val inputStream = body.byteStream()
            val outputStream = FileOutputStream(downloadFile)

            // 协程被取消时停止写入
            try {
                // isActive is checked before each chunk, so cancellation stops the copy between
                // reads, not during a blocking read.
                while (isActive) {
                    val read: Int = inputStream.read(fileReader)
                    if (read == -1) {
                        break
                    }
                    outputStream.write(fileReader, 0, read)
                }
                outputStream.flush()
            } finally {
                // NonCancellable lets the close calls run even though the surrounding coroutine
                // may already be cancelled.
                withContext(NonCancellable) {
                    inputStream.close()
                    outputStream.close()
                }
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        throw e
    }
}
