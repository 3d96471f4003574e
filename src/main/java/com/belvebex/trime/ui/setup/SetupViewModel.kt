package com.belvebex.trime.ui.setup

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class SetupViewModel : ViewModel() {
    private val allDone = MutableLiveData(false)

    /** True once no setup page is left undone. */
    fun isAllDone() = allDone
}
