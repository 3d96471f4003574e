/*
 * Extracts every non-directory entry of a zip archive into one flat output directory on the IO
 * dispatcher, calling filePeep once with the path of each file after it is written, and returns
 * true when every entry has been copied. Each entry is written under the text after the last "/"
 * in its name, so a later entry with the same final name replaces an earlier one's contents. Any
 * failure returns false, and a failure while reading or writing entries also deletes the source
 * archive.
 */
package com.sylero.wallet.core.utils

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 解压文件到指定目录
 * @param zipPtath String 压缩文件路径
 * @param outputDirectory String 解压到的目录
 * @param filePeep Function1<String, Unit> 解压完成 文件被调用一次
 * @return Boolean
 */
suspend fun unzipFile(
    zipPtath: String, outputDirectory: String,
    filePeep: (path: String) -> Unit
): Boolean {
    // The outer try covers steps outside the inner one; for example, a missing zipPtath makes
    // FileInputStream throw, which returns false without deleting anything.
    return try {
        withContext(Dispatchers.IO) {
            val fileOut = File(outputDirectory)
            // The result of mkdirs is not checked; if the directory still does not exist,
            // createNewFile throws inside the inner try, so the archive is deleted.
            if (!fileOut.exists()) {
                fileOut.mkdirs()
            }
            val fileIn: InputStream = FileInputStream(zipPtath)
            val uncompanyStream = ZipInputStream(fileIn)
            var fileOutStream: OutputStream? = null
            return@withContext try {
                var uncompanyEntry: ZipEntry?
                uncompanyEntry = uncompanyStream.nextEntry
                var len: Int
                // One 1 MiB buffer is reused for every entry.
                val buffer = ByteArray(1024 * 1024)
                while (uncompanyEntry != null) {
                    if (!uncompanyEntry.isDirectory) {
                        val uncompanyFileName: String = uncompanyEntry.name
                        LogUtils.e("解压文件 原来 文件的位置： $uncompanyFileName")
                        // 只保留最后一个 "/" 之后的文件名，所有文件都解压到同一目录
                        var fileNames = uncompanyFileName
                            .substring(uncompanyFileName.lastIndexOf("/") + 1)
                        var file = File(outputDirectory + File.separator + fileNames)
                        file.createNewFile()
                        fileOutStream = FileOutputStream(file)
                        // read returns only the current entry's bytes and -1 at its end, so this
                        // loop copies exactly one entry.
                        len = uncompanyStream.read(buffer)
                        while (len > 0) {
                            fileOutStream.write(buffer, 0, len)
                            len = uncompanyStream.read(buffer)
                        }
                        // A second close in finally on this same stream does nothing.
                        fileOutStream.close()
                        // Runs only after the file is fully written and closed.
                        filePeep.invoke(file.path)
                    }
                    uncompanyEntry = uncompanyStream.nextEntry
                    LogUtils.e("解压文件 入口 2：$uncompanyEntry")
                }
                true
            } catch (e: Exception) {
                e.printStackTrace()
                // Files already extracted stay on disk; only the archive is removed.
                var fileDelete = File(zipPtath)
                fileDelete.delete()
                false
            } finally {
                fileOutStream?.close()
                fileIn.close()
                uncompanyStream.close()
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }

}
