package com.sylero.wallet.core.utils

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.sylero.wallet.LocalApplication

object ToastUtils {
    /** Shows [msg] briefly; callable from any thread (the toast is shown on the main thread). */
    fun showToast(msg: String?) {
        msg ?: return
        Handler(Looper.getMainLooper()).post {
            Toast.makeText(LocalApplication.current, msg, Toast.LENGTH_SHORT).show()
        }
    }
}
