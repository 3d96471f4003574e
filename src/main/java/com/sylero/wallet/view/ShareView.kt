package com.sylero.wallet.view

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.sylero.wallet.core.utils.QRCodeUtils
import java.io.File

/** The invitation card that is shared as an image: the invite code above a QR code of the given link. */
class ShareView(context: Context) : LinearLayout(context) {
    private val codeView = TextView(context).apply {
        textSize = 24f
        setTextColor(Color.BLACK)
        gravity = Gravity.CENTER
    }
    private val qrView = ImageView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        setBackgroundColor(Color.WHITE)
        setPadding(48, 48, 48, 48)
        addView(codeView)
        addView(qrView, LayoutParams(QR_SIZE, QR_SIZE).apply { topMargin = 32 })
    }

    fun setCode(code: String) {
        codeView.text = code
    }

    fun setQRCode(content: String) {
        qrView.setImageBitmap(QRCodeUtils.createCode(context, content, QR_SIZE))
    }

    /** Lays the card out at its natural size and draws it into a bitmap. */
    fun createImage(): Bitmap? {
        val spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        measure(spec, spec)
        layout(0, 0, measuredWidth, measuredHeight)
        if (measuredWidth <= 0 || measuredHeight <= 0) return null
        return Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888).also { draw(Canvas(it)) }
    }

    companion object {
        private const val QR_SIZE = 480

        /** Writes [bitmap] as a PNG to [path]; returns the file, or null without a bitmap. */
        fun saveImage(bitmap: Bitmap?, path: String): File? {
            bitmap ?: return null
            val file = File(path).apply { parentFile?.mkdirs() }
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            return file
        }

        /** Opens the system share sheet for the image at [uri]. */
        fun openShare(context: Context, uri: Uri) {
            val send = Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
