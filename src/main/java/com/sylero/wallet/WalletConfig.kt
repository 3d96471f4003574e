/*
 * Holds settings the host app can change at runtime, such as the input method check and the skin
 * folder path.
 */
package com.sylero.wallet

import android.content.Context

object WalletConfig {
    object AppConfig {

        //默认始终返回 true
        var setInputMethod: ((context: Context) -> Boolean) = { true }

        //皮肤文件所在的父路径
        //如果设置则直接取设置的路径，否则默认取cacheDir的路径

        var setSkinParentPath = ""
        /**
         * An empty setSkinParentPath falls back to cacheDir, turned into a path string by the
         * concatenation, so LocalApplication.current must already be set.
         */
        val skinParentPath get() = "" + if (setSkinParentPath.isEmpty()) LocalApplication.current.cacheDir else setSkinParentPath

        var version_name = "10.0.17"
        var version_code: Int = 0
    }
}
