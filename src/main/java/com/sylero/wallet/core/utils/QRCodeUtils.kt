/*
 * Renders a string as a square QR code bitmap.
 */
package com.sylero.wallet.core.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter

object QRCodeUtils {
    /** [content] as a black-on-white QR code bitmap, [size] px square. */
    fun createCode(context: Context, content: String, size: Int = 512): Bitmap {
        // MARGIN 1 keeps a one-module quiet zone.
        val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, mapOf(EncodeHintType.MARGIN to 1))
        // Row-major, as createBitmap expects: index i is column i % size and row i / size, so with
        // size 512, i 513 is (1, 1).
        val pixels = IntArray(size * size) { if (matrix[it % size, it / size]) Color.BLACK else Color.WHITE }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
    }
}
