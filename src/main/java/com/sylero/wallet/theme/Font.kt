/*
 * Defines the shared Compose text styles. Each name encodes size in sp, weight and, optionally,
 * ARGB colour, and every style is built by the same helper.
 */
package com.sylero.wallet.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

// STYLE_<size>_<weight>[_<ARGB>]: font size in sp, font weight and colour (white when not named).
private fun style(size: Int, weight: Int, argb: Long = 0xFFFFFFFF) =
    TextStyle(color = Color(argb), fontSize = size.sp, fontWeight = FontWeight(weight))

/**
 * With no colour suffix the style is white, so STYLE_12_400 equals STYLE_12_400_FFFFFFFF.
 */
val STYLE_10_500 = style(10, 500)
/**
 * The suffix is the ARGB literal itself. Its leading FF is full alpha.
 */
val STYLE_10_500_FF828C96 = style(10, 500, 0xFF828C96)
val STYLE_12_400 = style(12, 400)
val STYLE_12_400_FFFFFFFF = style(12, 400, 0xFFFFFFFF)
val STYLE_12_500 = style(12, 500)
val STYLE_12_500_FF626A77 = style(12, 500, 0xFF626A77)
val STYLE_12_500_FFFFFFFF = style(12, 500, 0xFFFFFFFF)
/**
 * The weights map to FontWeight values: 400 is Normal, 500 Medium, 700 Bold and 900 Black.
 */
val STYLE_12_900 = style(12, 900)
val STYLE_13_400 = style(13, 400)
val STYLE_13_500 = style(13, 500)
val STYLE_14_500 = style(14, 500)
val STYLE_14_500_FF828C96 = style(14, 500, 0xFF828C96)
val STYLE_14_700 = style(14, 700)
val STYLE_14_700_FFFFFFFF = style(14, 700, 0xFFFFFFFF)
val STYLE_14_900 = style(14, 900)
val STYLE_15_500 = style(15, 500)
val STYLE_15_500_FF828C96 = style(15, 500, 0xFF828C96)
val STYLE_15_900 = style(15, 900)
val STYLE_16_400 = style(16, 400)
val STYLE_16_500 = style(16, 500)
val STYLE_16_500_FF828C96 = style(16, 500, 0xFF828C96)
/**
 * For example, this is 16 sp at weight 500 in colour 0xFFFF2149.
 */
val STYLE_16_500_FFFF2149 = style(16, 500, 0xFFFF2149)
val STYLE_16_700 = style(16, 700)
val STYLE_16_700_FF828C96 = style(16, 700, 0xFF828C96)
val STYLE_16_900 = style(16, 900)
val STYLE_17_500 = style(17, 500)
val STYLE_17_500_FF00FF85 = style(17, 500, 0xFF00FF85)
val STYLE_18_500 = style(18, 500)
val STYLE_18_900 = style(18, 900)
val STYLE_20_500_FFFFFFFF = style(20, 500, 0xFFFFFFFF)
val STYLE_24_500_FFFFFFFF = style(24, 500, 0xFFFFFFFF)
val STYLE_28_900 = style(28, 900)
/**
 * The largest style here is 32 sp at weight 900 in white.
 */
val STYLE_32_900_FFFFFFFF = style(32, 900, 0xFFFFFFFF)
