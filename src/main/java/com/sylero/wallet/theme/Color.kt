/*
 * Holds fixed colors and Composable extension properties on Material Colors that pick a color by
 * the system dark-mode setting, so they can only be read during composition.
 */
package com.sylero.wallet.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.Colors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

val dark33 = Color(0xFF333333)

val whiteDE = Color(0xFFE2E2E2)

val colorB1 = Color(0xFFE2E2E2)


val Colors.readBackground: Color
    @Composable
    get() {
        // The choice is inverted against the system mode: dark mode gets a white reading
        // background, light mode gets dark33.
        return if (isSystemInDarkTheme()) Color.White else dark33
    }

val Colors.readTextFF: Color
    @Composable
    get() {
        return if (isSystemInDarkTheme()) dark33  else Color.White
    }

val Colors.readTextDE: Color
    @Composable
    get() {
        return if (isSystemInDarkTheme()) dark33  else whiteDE
    }

val Colors.readTextB1: Color
    @Composable
    get() {
        return if (isSystemInDarkTheme()) colorB1 else colorB1
    }

val colorCursorBrush = Color.White
