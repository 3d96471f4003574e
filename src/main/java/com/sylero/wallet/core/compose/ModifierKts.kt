/*
 * Compose modifier extensions for input: a click without indication that drops repeats within an
 * interval, a pointer handler that awaits one event on a chosen pass, and a press detector that
 * hides the software keyboard.
 */
package com.sylero.wallet.core.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.SoftwareKeyboardController

/**
 * Default click interval in milliseconds.
 */
const val VIEW_CLICK_INTERVAL_TIME = 800



// Clickable without indication that ignores clicks arriving within `time` ms of the previous one.
@Composable
fun Modifier.click(time: Int = VIEW_CLICK_INTERVAL_TIME,onClick:()->Unit):Modifier{
    // Remembered across recompositions; starting at 0 lets the first click pass.
    var prevClickTime by remember{
        mutableStateOf(0L)
    }
    return   this.clickable(
        interactionSource = MutableInteractionSource(),
        indication = null,
        onClick = {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - time >= prevClickTime) {
                onClick.invoke()
                // Only accepted clicks update this: with 800, clicks at 1000 and 1500 leave 1000
                // stored, so a click at 1800 passes.
                prevClickTime = currentTimeMillis
            }
        }
    )

}



fun Modifier.awaitPointerEvent(pass: PointerEventPass = PointerEventPass.Main):Modifier=
    this.pointerInput(this){
        awaitPointerEventScope {
            // Returns after the first event, so later events are not awaited.
            this.awaitPointerEvent(pass)
        }
    }

fun Modifier.autoCloseKeyboard(softwareKeyboardController:SoftwareKeyboardController?):Modifier{
    return this.pointerInput(this){
        detectTapGestures(onPress = {
            softwareKeyboardController?.hide()
        })
    }
}
