/*
 * Shares a generated image: ShareView renders the code and QR code to a bitmap, which is saved to
 * a file, added to MediaStore and passed to ShareView.openShare.
 */
package com.sylero.wallet.view

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore

import com.sylero.wallet.core.utils.LogUtils

fun share(current: Context, code: String, qrCode: String) {
    val shareView = ShareView(current)
    shareView.setCode(code)
    shareView.setQRCode(qrCode)
    val view: Bitmap? = shareView.createImage()
    // A null external files dir ends the share here, as there is nowhere to write the image.
    val path = (current.getExternalFilesDir(null) ?: return).absolutePath + "/share/shareImage.png"
    val file = ShareView.saveImage(view, path)
    // insertImage reads the file at path, so saveImage must run first; a null result ends the
    // share silently.
    val uri: Uri = Uri.parse(
        MediaStore.Images.Media.insertImage(
            current.contentResolver,
            path, "shareImage" + System.currentTimeMillis(),
            "description"
        ) ?: return
    )
    LogUtils.e(uri)
    current.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
    ShareView.openShare(current, uri)

    LogUtils.e(file)
}
