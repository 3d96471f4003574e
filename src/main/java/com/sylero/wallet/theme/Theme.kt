/*
 * Wraps content in MaterialTheme with default typography and shapes, then replaces the density its
 * content sees so that dp sizes scale with screen width against a 375-wide design.
 */
package com.sylero.wallet.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Shapes
import androidx.compose.material.Typography
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density

private val DarkColorPalette = darkColors()

private val LightColorPalette = lightColors()

@Composable
fun AppTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable() () -> Unit
) {
    val colors = if (darkTheme) {
        DarkColorPalette
    } else {
        DarkColorPalette
    }
    val fontscale = LocalDensity.current.fontScale
    val context = LocalContext.current
    val width = context.resources.displayMetrics.run {
        widthPixels
    }
    // 设计稿宽度
    val standardWidth: Int = 375
    // For the content, density becomes widthPixels / 375 and fontScale becomes 1f. On a
    // 1080-px-wide screen that gives 2.88 px per dp, so 375.dp spans the full width. Fixing
    // fontScale at 1 makes sp sizes ignore the system font-size setting.
    MaterialTheme(
        colors = colors,
        typography = Typography(),
        shapes = Shapes(),
        content = {
            CompositionLocalProvider(
                LocalDensity provides Density(width / standardWidth.toFloat(), 1f),
                content = content
            )
        }
    )
}
