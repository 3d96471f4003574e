package com.belvebex.trime.ui.setup

import android.content.Context
import com.belvebex.trime.R
import com.belvebex.trime.util.InputMethodUtils

/** The wizard's pages, in order: enable the keyboard, select it, open the app. */
enum class SetupPage(val step: Int, val hint: Int, val action: Int) {
    Enable(R.string.setup__step_one, R.string.setup__enable_ime_hint, R.string.setup__enable_ime),
    Select(R.string.setup__step_two, R.string.setup__select_ime_hint, R.string.setup__select_ime),
    Open(R.string.setup__step_three, 0, R.string.setup__open);

    fun isDone() = when (this) {
        Enable -> InputMethodUtils.checkIsTrimeEnabled()
        Select -> InputMethodUtils.checkIsTrimeSelected()
        Open -> true
    }

    fun run(context: Context) {
        when (this) {
            Enable -> InputMethodUtils.showImeEnablerActivity(context)
            Select -> InputMethodUtils.showImePicker(context)
            Open -> {}
        }
    }

    companion object {
        fun firstUndonePage(context: Context) = values().firstOrNull { !it.isDone() }

        fun hasUndonePage(context: Context) = firstUndonePage(context) != null
    }
}
