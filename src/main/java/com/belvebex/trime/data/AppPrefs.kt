package com.belvebex.trime.data

import android.content.Context
import android.content.SharedPreferences
import com.sylero.wallet.LocalApplication
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** The keyboard's settings, kept in one SharedPreferences file. */
class AppPrefs(val shared: SharedPreferences) {
    val looks = Looks()
    val keyboard = Keyboard()

    /** The colour scheme: "default", or "third" for the wallet skin named by the thirdColor* values. */
    inner class Looks {
        var selectedColor by string("looks__selected_color", "default")
        var thirdColorSkinId by string("looks__third_color_skin_id", "")
        var thirdColorJsonFile by string("looks__third_color_json_file", "")
        var thirdColorSkinName by string("looks__third_color_skin_name", "")
    }

    inner class Keyboard {
        var soundEnabled by bool("keyboard__key_sound", false)
        var vibrationEnabled by bool("keyboard__key_vibration", false)
    }

    private fun string(key: String, default: String) = object : ReadWriteProperty<Any, String> {
        override fun getValue(thisRef: Any, property: KProperty<*>) = shared.getString(key, default) ?: default
        override fun setValue(thisRef: Any, property: KProperty<*>, value: String) = shared.edit().putString(key, value).apply()
    }

    private fun bool(key: String, default: Boolean) = object : ReadWriteProperty<Any, Boolean> {
        override fun getValue(thisRef: Any, property: KProperty<*>) = shared.getBoolean(key, default)
        override fun setValue(thisRef: Any, property: KProperty<*>, value: Boolean) = shared.edit().putBoolean(key, value).apply()
    }

    companion object {
        @JvmStatic
        fun defaultInstance() = AppPrefs(LocalApplication.current.getSharedPreferences("trime_prefs", Context.MODE_PRIVATE))
    }
}
