/*
 * Provides logcat helpers gated by the isShowLog switch. When the switch is off, every call
 * returns at once and timeSSSSSS gives an empty string. When it is on, each logging call creates a
 * Throwable to find its caller. It then logs at the matching level, with the tag "(File.kt:line)"
 * and the message "method:info".
 */
package com.sylero.wallet.core.utils

import android.util.Log
import com.sylero.wallet.core.kt.toStringTimeSSSSSS
import kotlin.jvm.JvmStatic

object LogUtils {

    var isShowLog = false
    /**
     * This copies isShowLog's value once, when the object initialises; later changes to isShowLog
     * do not update it.
     */
    var isShowLogData = isShowLog

    private const val TAG = "日志"

    /**
     * The clock is formatted only when logging is on, so the cost is skipped otherwise.
     */
    fun timeSSSSSS(): String =
        if (isShowLog) (System.currentTimeMillis()).toStringTimeSSSSSS() else ""

    fun getTag(stringInfo: String) {
        if (!isShowLog) {
            return
        }
        // stackTrace[1] 为调用者所在位置
        val stackTraceElement = Throwable().stackTrace

        // Index 0 is this method itself, so index 1 is the frame that called it; a call routed
        // through another wrapper would report that wrapper instead.
        val className = stackTraceElement[1].fileName
        val methodName = stackTraceElement[1].methodName
        Log.e(
            "($className:${stackTraceElement[1].lineNumber})", "$methodName:$stringInfo"
        )
    }

    fun w(stringInfo: Any?) {
        if (!isShowLog) {
            return
        }
        // stackTrace[1] 为调用者所在位置
        val stackTraceElement = Throwable().stackTrace

        val className = stackTraceElement[1].fileName
        val methodName = stackTraceElement[1].methodName
        if (stringInfo == null) {
            Log.w(
                "($className:${stackTraceElement[1].lineNumber})", "$methodName:null"
            )

        } else {
            Log.w(
                "($className:${stackTraceElement[1].lineNumber})", "$methodName:$stringInfo"
            )

        }


    }

    @JvmStatic
    fun e(stringInfo: Any?) {
        if (!isShowLog) {
            return
        }
        // stackTrace[1] 为调用者所在位置
        val stackTraceElement = Throwable().stackTrace

        val className = stackTraceElement[1].fileName
        val methodName = stackTraceElement[1].methodName


        if (stringInfo == null) {
            Log.e(
                "($className:${stackTraceElement[1].lineNumber})", "$methodName:null"
            )

        } else {
            Log.e(
                "($className:${stackTraceElement[1].lineNumber})", "$methodName:$stringInfo"
            )

        }


    }

    /**
     * This follows the same caller lookup as w and e, but logs at debug level.
     */
    fun d(stringInfo: Any?) {
        if (!isShowLog) {
            return
        }
        // stackTrace[1] 为调用者所在位置
        val stackTraceElement = Throwable().stackTrace

        val className = stackTraceElement[1].fileName
        val methodName = stackTraceElement[1].methodName

        if (stringInfo == null) {
            Log.d(
                "($className:${stackTraceElement[1].lineNumber})", "$methodName:null"
            )

        } else {
            Log.d(
                "($className:${stackTraceElement[1].lineNumber})", "$methodName:$stringInfo"
            )

        }


    }
}
