package com.belvebex.trime.ime.keyboard

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/** A letter keyboard drawn in the skin's key colours; a tap hands the key's text to onKey. */
class KeyboardView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val rows = listOf(
        "qwertyuiop".map { it.toString() },
        "asdfghjkl".map { it.toString() },
        "zxcvbnm".map { it.toString() } + DELETE,
        listOf(",", " ", ".", ENTER),
    )
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private val rowHeight = 48 * resources.displayMetrics.density
    private var pressed: String? = null

    var onKey: ((String) -> Unit)? = null
    var keyBackColor = Color.TRANSPARENT
    var pressedKeyBackColor = Color.WHITE
    var keyBorderColor = Color.TRANSPARENT
    var keyTextColor = Color.BLACK
        set(value) { field = value; invalidate() }

    private fun keys() = rows.flatMapIndexed { r, row ->
        val weights = row.map { if (it == " ") 4f else 1f }
        val unit = width / weights.sum()
        var x = 0f
        row.mapIndexed { i, key -> key to RectF(x, r * rowHeight, x + unit * weights[i], (r + 1) * rowHeight).also { x = it.right } }
    }

    /** The key under (x, y), or null. */
    fun keyAt(x: Float, y: Float) = keys().firstOrNull { it.second.contains(x, y) }?.first

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) =
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (rowHeight * rows.size).toInt())

    override fun onDraw(canvas: Canvas) {
        paint.textSize = rowHeight / 2.5f
        for ((key, rect) in keys()) {
            rect.inset(2f, 2f)
            paint.style = Paint.Style.FILL
            paint.color = if (key == pressed) pressedKeyBackColor else keyBackColor
            canvas.drawRoundRect(rect, 6f, 6f, paint)
            paint.style = Paint.Style.STROKE
            paint.color = keyBorderColor
            canvas.drawRoundRect(rect, 6f, 6f, paint)
            paint.style = Paint.Style.FILL
            paint.color = keyTextColor
            canvas.drawText(key, rect.centerX(), rect.centerY() + paint.textSize / 3, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> pressed = keyAt(event.x, event.y)
            MotionEvent.ACTION_UP -> {
                keyAt(event.x, event.y)?.takeIf { it == pressed }?.let { onKey?.invoke(it) }
                pressed = null
            }
            MotionEvent.ACTION_CANCEL -> pressed = null
        }
        invalidate()
        return true
    }

    companion object {
        const val DELETE = "⌫"
        const val ENTER = "⏎"
    }
}
