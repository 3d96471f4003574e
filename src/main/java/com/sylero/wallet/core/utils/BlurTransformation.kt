/*
 * Implements a Coil transformation that blurs an image in two stages. It first draws the input,
 * scaled down by the sampling factor, onto a new bitmap through a scaled canvas. It then blurs
 * that bitmap in place with RenderScript's intrinsic blur. The result keeps the reduced size. The
 * cache key, equals and hashCode are all built from the constructor values, so Coil can tell blur
 * settings apart.
 */
package com.sylero.wallet.core.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import coil.size.Size
import coil.transform.Transformation

/**
 * A [Transformation] that uses RenderScript to blur an image.
 */
class BlurTransformation @JvmOverloads constructor(
    private val context: Context,
    private val radius: Float = DEFAULT_RADIUS,
    private val sampling: Float = DEFAULT_SAMPLING,
) : Transformation {

    /**
     * With the defaults this key ends in "-10.0-1.0", so a different radius or sampling is cached
     * separately.
     */
    override val cacheKey: String = "${BlurTransformation::class.java.name}-$radius-$sampling"

    init {
        // The checks run at construction, so a bad value fails before any image is transformed.
        require(radius in 0f..25f) { "radius must be in [0, 25]." }
        require(sampling > 0) { "sampling must be > 0." }
    }

    override suspend fun transform(input: Bitmap, size: Size): Bitmap {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

        // With sampling 2, a 400x300 input becomes a 200x150 bitmap, and the division truncates; a
        // sampling below 1 enlarges the bitmap instead.
        val bitmap = Bitmap.createBitmap(
            (input.width / sampling).toInt(),
            (input.height / sampling).toInt(),
            input.safeConfig,
        )

        val canvas = Canvas(bitmap)
        // Scaling the canvas lets the full-size input, drawn at the origin, fill exactly the
        // smaller bitmap.
        canvas.scale(1f / sampling, 1f / sampling)
        canvas.drawBitmap(input, 0f, 0f, paint)

        var rs: RenderScript? = null
        // This shadows the input Bitmap parameter, so from here on input names the RenderScript
        // allocation.
        var input: Allocation? = null
        var output: Allocation? = null
        var blur: ScriptIntrinsicBlur? = null
        try {
            rs = RenderScript.create(context)
            input = Allocation.createFromBitmap(
                rs,
                bitmap,
                Allocation.MipmapControl.MIPMAP_NONE,
                Allocation.USAGE_SCRIPT,
            )
            output = Allocation.createTyped(rs, input.type)
            blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
            blur.setRadius(radius)
            blur.setInput(input)
            blur.forEach(output)
            // The blurred pixels go back into the same bitmap that was the canvas target, and that
            // bitmap is returned.
            output.copyTo(bitmap)
        } finally {
            // The native resources are freed even if a step throws; the null-safe calls skip any
            // that were never created.
            rs?.destroy()
            input?.destroy()
            output?.destroy()
            blur?.destroy()
        }

        return bitmap
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BlurTransformation) return false

        // Context is part of equality, so identical settings with different contexts are unequal
        // even though their cacheKey matches.
        if (context != other.context) return false
        if (radius != other.radius) return false
        return sampling == other.sampling
    }

    override fun hashCode(): Int {
        // This combines the same three fields as equals, with the usual multiplier of 31, so the
        // two stay consistent.
        var result = context.hashCode()
        result = 31 * result + radius.hashCode()
        result = 31 * result + sampling.hashCode()
        return result
    }

    override fun toString() =
        "BlurTransformation(context=$context, radius=$radius, sampling=$sampling)"

    private companion object {
        private const val DEFAULT_RADIUS = 10f
        private const val DEFAULT_SAMPLING = 1f
    }
}

/** A config a software canvas can draw into: a missing or hardware config becomes ARGB_8888. */
internal val Bitmap.safeConfig: Bitmap.Config
    get() = config?.takeIf { it != Bitmap.Config.HARDWARE } ?: Bitmap.Config.ARGB_8888
