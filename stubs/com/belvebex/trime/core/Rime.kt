// Stand-in for the native Rime input engine (librime through JNI) behind com.belvebex.trime.core.Rime.
// It holds only what the app calls: the deployed schema list (read from the shipped
// assets/rime/default.yaml, as the engine deploys it) and the selected schema, kept across runs
// the way the engine keeps it in its user data.
package com.belvebex.trime.core

import android.content.Context
import com.sylero.wallet.LocalApplication

object Rime {
    private val prefs get() = LocalApplication.current.getSharedPreferences("rime_user", Context.MODE_PRIVATE)

    private val schemaList: Array<String> by lazy {
        LocalApplication.current.assets.open("rime/default.yaml").bufferedReader().useLines { lines ->
            lines.mapNotNull { Regex("""^\s*-\s*schema:\s*(\S+)""").find(it)?.groupValues?.get(1) }.toList()
        }.toTypedArray()
    }

    /** Ids of the deployed schemas, in the order of default.yaml's schema_list. */
    @JvmStatic
    fun getSchemaIds(): Array<String> = schemaList

    /** The selected schema; the first of the list until one is selected. */
    @JvmStatic
    fun getSchemaId(): String = prefs.getString("schema", null)?.takeIf { it in schemaList } ?: schemaList.firstOrNull().orEmpty()

    @JvmStatic
    fun selectSchema(schemaId: String): Boolean {
        if (schemaId !in schemaList) return false
        prefs.edit().putString("schema", schemaId).apply()
        return true
    }
}
