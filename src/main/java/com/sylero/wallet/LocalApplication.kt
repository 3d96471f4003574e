package com.sylero.wallet

import android.annotation.SuppressLint
import android.app.Application

/**
 * Keeps the Application instance in a global singleton.
 */
@SuppressLint("StaticFieldLeak")
object LocalApplication {
    /**
     * Must be assigned before any use, or access throws UninitializedPropertyAccessException.
     */
    lateinit var current: Application
}
