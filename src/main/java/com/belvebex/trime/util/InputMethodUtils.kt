package com.belvebex.trime.util

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.view.inputmethod.InputMethodManager
import com.belvebex.trime.ime.core.Trime
import com.sylero.wallet.LocalApplication

object InputMethodUtils {
    private val context get() = LocalApplication.current
    private val trimeId get() = ComponentName(context, Trime::class.java).flattenToShortString()
    private val imm get() = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    /** Trime is among the input methods the user enabled in the system settings. */
    @JvmStatic
    fun checkIsTrimeEnabled() = imm.enabledInputMethodList.any { it.id == trimeId }

    /** Trime is the current input method. */
    @JvmStatic
    fun checkIsTrimeSelected() = ComponentName.unflattenFromString(
        Settings.Secure.getString(context.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD) ?: ""
    )?.flattenToShortString() == trimeId

    @JvmStatic
    fun showImeEnablerActivity(context: Context) =
        context.startActivity(Intent(Settings.ACTION_INPUT_METHOD_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))

    @JvmStatic
    fun showImePicker(context: Context): Boolean {
        imm.showInputMethodPicker()
        return true
    }
}
