/*
 * Bridges the system clipboard: copyText writes plain text and shows a success toast, while
 * pasteString reads the first clip item, trimmed, or returns an empty string when there is no
 * clipboard or no clip.
 */
package com.sylero.wallet.core.utils

import android.content.ClipboardManager
import android.content.Context
import com.sylero.wallet.R
import com.sylero.wallet.core.kt.toEmptyString

/**
 * 复制 剪切板
 */
fun copyText(current:Context,text:String){
    val clipboardManager = current.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboardManager.text = text
    ToastUtils.showToast(current.getString(R.string.wallet_copy_successfully))
}

/**
 * 获取 剪切板信息
 */
fun pasteString(current:Context): String {
    val clipboard = current.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
    if (clipboard != null) {
        val primaryClip = clipboard.primaryClip
        if (primaryClip != null && primaryClip.itemCount > 0) {
            // Only item 0 is read, so later items in a multi-item clip are ignored.
            val stringCode = primaryClip.getItemAt(0).text?.toString()?.trim()
            return stringCode.toEmptyString()
        }
    }
    return ""
}
