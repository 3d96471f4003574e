package com.sylero.wallet.core.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sylero.wallet.LocalApplication
import com.tencent.mmkv.MMKV

/**
 * One named MMKV store ("user" holds the logged-in user and is wiped on log out; the default one holds
 * app settings). Objects are kept as Gson JSON.
 */
class MmkvHelper private constructor(name: String) {
    private val mmkv = MMKV.mmkvWithID(name)
    val gson = Gson()

    fun getMmkv(): MMKV = mmkv

    fun putBoolean(key: String, value: Boolean) = mmkv.encode(key, value)

    fun getBoolean(key: String, defaultValue: Boolean) = mmkv.decodeBool(key, defaultValue)

    /** Stores [value] as JSON; null removes the key. */
    fun put(key: String, value: Any?) {
        if (value == null) mmkv.removeValueForKey(key) else mmkv.encode(key, gson.toJson(value))
    }

    inline fun <reified T> get(key: String): T? =
        getMmkv().decodeString(key)?.let { gson.fromJson<T>(it, object : TypeToken<T>() {}.type) }

    companion object {
        private val helpers = HashMap<String, MmkvHelper>()

        init {
            MMKV.initialize(LocalApplication.current)
        }

        @JvmStatic
        @JvmOverloads
        @Synchronized
        fun getInstance(name: String = "default"): MmkvHelper = helpers.getOrPut(name) { MmkvHelper(name) }
    }
}
