/*
 * Serves next-phrase suggestions for the clover Rime schemas and prepares the database behind
 * them. predictorListChar looks up phrases keyed by the last non-blank character of the text.
 * initZh parses a bundled tab-separated phrase dictionary into rows and inserts them in one batch.
 * initDb copies a prebuilt input.db from the assets into the app's databases folder when it is
 * absent or when a refresh is requested.
 */
package com.belvebex.trime.core.predictor

import android.content.Context
import android.util.Log
import com.belvebex.trime.core.Rime
import com.belvebex.trime.core.predictor.bean.PredictorBean
import com.belvebex.trime.core.predictor.bean.PredictorZh
import com.belvebex.trime.core.predictor.db.InputDatabase
import com.sylero.wallet.core.utils.LogUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import okio.buffer
import okio.source

var filter = ""
var isPredictor: Boolean = false
    set(value) {
        field = value
        // Any assignment to isPredictor, true or false, also resets the shared filter to empty.
        filter = ""
    }

suspend fun predictorListChar(
    text: CharSequence?,
    predictor: Boolean = true
): List<PredictorBean> {
    if (!predictor) {
        return listOf()
    }
    // Null, empty or whitespace-only text returns nothing before the schema is queried.
    if (text == null || text.isEmpty() || text.trim().isEmpty()) {
        return listOf()
    }
    val schemaId = Rime.getSchemaId()
    LogUtils.e(schemaId)
    // Only these two schema ids get predictions; every other schema yields an empty list.
    if (schemaId != "clover" && schemaId != "clover_jiugong") {
        return listOf()
    }
    // No predictions after punctuation or digits
    val input = text.trim().last().toString()
    // Only the final character is checked: for "你好，" it is the full-width comma, so no lookup
    // runs; for "你好 " trimming leaves "好".
    if (input in listOf(
            ",",
            ".",
            "!",
            "?",
            "\"",
            "'",
            "\uFF0C",
            "\u3002",
            "\uFF1F",
            ":",
            ";",
            "+",
            "-",
            "=",
            "_",
            "^",
            ")",
            "@",
            "/",
            "0",
            "1",
            "2",
            "3",
            "4",
            "5",
            "6",
            "7",
            "8",
            "9",
            "]",
        )
    ) {
        return emptyList()
    }
    // The lookup key is that single character.
    val mInputMessageDao = InputDatabase.getDatabase().mInputMessageDao()
    val selectListZh =
        mInputMessageDao.selectListZh(input)
    LogUtils.e(selectListZh)
    return selectListZh
}

//向SQLite中插入数据
@Throws(IOException::class)
suspend fun initZh(context: Context) {
    val abstractSource = context.assets.open("rime/clover.phrase.dict.yaml").source()
    val buffer = abstractSource.buffer()
    val list = mutableListOf<PredictorZh>()
    try {
    while (true) {
        val line = buffer.readUtf8Line() ?: break
        val messageInfoA = line.split("\t")
        // Lines with fewer than three tab-separated fields are skipped; the third field must parse
        // as a Long, or toLong throws and the whole load stops.
        if (messageInfoA.size > 2) {
            val predictor = PredictorBean(
                messageInfoA[0].trim().toString(),
                messageInfoA[1].trim().toString(),
                messageInfoA[2].trim().toString().toLong(),
            )
            list.add(PredictorZh(predictor))
            Log.e("asdadasd", line.toString())
        }
    }
    } finally {
        // The buffer is closed even if parsing throws, and in that case nothing is inserted.
        buffer.close()
    }
    val inputMessageDao = InputDatabase.getDatabase().mInputMessageDao()
    // All rows are inserted together, only after the whole file has been read.
    inputMessageDao.insertPredictorZh(list)
}

fun initDb(context: Context, del: Boolean): String? {
    //获取项目包名路径
    val path = context.filesDir.absolutePath
    // Every "files" in the path is replaced, turning ".../files" into ".../databases/".
    val newPath = path.replace("files", "databases/")
    //获取database路径
    val filePath: String = newPath + "input.db"
    println("filePath:$filePath")
    val file = File(filePath)
    // Passing del as true forces a fresh copy over the existing database.
    if (del) {
        file.delete()
    }
    //如果文件不存在，将assets目录下的input.db文件拷贝数据库目录中
    if (!file.exists()) {
        val file2 = File(newPath)
        //创建databases文件夹
        file2.mkdir()
        try {
            //读取应用程序里面的input.db文件
            val inputStream =
                context.javaClass.classLoader.getResourceAsStream("assets/input.db")
            try {
                val fos = FileOutputStream(file)
                try {
                    val buff = ByteArray(10240)
                    var len: Int
                    // The file is copied in 10240-byte chunks until read returns zero or -1.
                    while (inputStream.read(buff).also { len = it } > 0) {
                        fos.write(buff, 0, len)
                    }
                    fos.flush()
                } finally {
                    fos.close()
                }
            } finally {
                inputStream.close()
            }
        } catch (e: IOException) {
            e.printStackTrace()
            // On an I/O failure the partially written file is removed and null is returned.
            file.delete()
            return null
        }
    }
    // The path is returned both after a copy and when the existing file was kept.
    return filePath
}
