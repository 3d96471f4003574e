// Stand-in for the com.zj shimmer Compose library (not served by any registry): only what the app calls.
package com.zj.shimmer

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/** Colours and period of the sweeping highlight. */
class ShimmerConfig(
    val baseColor: Color = Color(0xFF3C404A),
    val highlightColor: Color = Color(0xFF626A77),
    val durationMillis: Int = 1200,
)

/** While [visible], the content is covered by a placeholder block with a highlight sweeping across it. */
fun Modifier.shimmer(visible: Boolean, config: ShimmerConfig = ShimmerConfig()): Modifier =
    if (!visible) this else composed {
        val x by rememberInfiniteTransition().animateFloat(
            -1f, 2f, infiniteRepeatable(tween(config.durationMillis, easing = LinearEasing))
        )
        drawWithContent {
            drawRect(config.baseColor)
            drawRect(
                Brush.linearGradient(
                    listOf(config.baseColor, config.highlightColor, config.baseColor),
                    Offset(size.width * (x - 0.5f), 0f), Offset(size.width * (x + 0.5f), size.height)
                )
            )
        }
    }
