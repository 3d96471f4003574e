// Stand-in for the header drawables of the com.zj refresh-layout Compose library (not served by any registry).
package com.zj.refreshlayout.header

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.os.SystemClock

/** A stroke drawn in one colour inside the bounds. */
abstract class LineDrawable : Drawable() {
    protected val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE; style = Paint.Style.STROKE; strokeCap = Paint.Cap.ROUND
    }

    fun setColor(color: Int) { paint.color = color; invalidateSelf() }
    override fun setAlpha(alpha: Int) { paint.alpha = alpha }
    override fun setColorFilter(colorFilter: ColorFilter?) { paint.colorFilter = colorFilter }
    @Deprecated("Deprecated in Java")
    override fun getOpacity() = PixelFormat.TRANSLUCENT
}

/** A downward arrow; the header rotates it to point up once a release will refresh. */
class ArrowDrawable : LineDrawable() {
    override fun draw(canvas: Canvas) {
        val w = bounds.width().toFloat(); val h = bounds.height().toFloat()
        paint.strokeWidth = w / 10
        canvas.drawLine(w / 2, h * 0.1f, w / 2, h * 0.9f, paint)
        canvas.drawLine(w * 0.2f, h * 0.6f, w / 2, h * 0.9f, paint)
        canvas.drawLine(w * 0.8f, h * 0.6f, w / 2, h * 0.9f, paint)
    }
}

/** A turning arc, shown while refreshing. */
class ProgressDrawable : LineDrawable(), Animatable {
    private var running = false

    override fun draw(canvas: Canvas) {
        val w = bounds.width().toFloat(); val h = bounds.height().toFloat()
        paint.strokeWidth = w / 10
        val angle = SystemClock.uptimeMillis() % 1000 * 0.36f
        canvas.drawArc(RectF(w * 0.1f, h * 0.1f, w * 0.9f, h * 0.9f), angle, 270f, false, paint)
        if (running) invalidateSelf()
    }

    override fun start() { running = true; invalidateSelf() }
    override fun stop() { running = false }
    override fun isRunning() = running
}
