/*
 * Shows seven guide images full screen, one at a time, and moves on one image per accepted tap. A
 * tap is accepted only if enough time has passed since the last accepted tap. A tap on the final
 * image stores false under howToPlay and pops the back stack.
 */
package com.sylero.wallet.ui.compose.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.navigation.NavController

import com.sylero.wallet.R
import com.sylero.wallet.core.compose.PathImage
import com.sylero.wallet.core.compose.VIEW_CLICK_INTERVAL_TIME
import com.sylero.wallet.core.utils.MmkvHelper

import kotlinx.coroutines.delay

@Composable
fun GuidePages(navController: NavController) {
    // Remembered so the list is built once, not on every recomposition; its size sets the last
    // index, which is 6.
    val guideList = remember {
        listOf(
            R.mipmap.guide1,
            R.mipmap.guide2,
            R.mipmap.guide3,
            R.mipmap.guide4,
            R.mipmap.guide5,
            R.mipmap.guide6,
            R.mipmap.guide7
        )
    }
    // Index into guideList; changing it recomposes the screen with the next image.
    val index = remember { mutableStateOf(0) }
    var canNext = true
    LaunchedEffect(guideList[index.value]) {
        canNext = false
        delay(0)
        canNext = true
    }
    var lastClickTime by remember { mutableStateOf(0L) }
    PathImage(
        guideList[index.value],
        modifier = Modifier
            .fillMaxSize()
            .clickable(
                interactionSource = MutableInteractionSource(),
                indication = null
            ) {
                val currentTimeMillis = System.currentTimeMillis()
                // Ignore clicks that come within 800 ms of the previous one
                if (currentTimeMillis - VIEW_CLICK_INTERVAL_TIME >= lastClickTime) {
                    if (canNext) {
                        // Taps on indices 0 to 5 advance; a tap on index 6 ends the guide.
                        if (index.value < guideList.size - 1) {
                            index.value++
                        } else {
                            MmkvHelper.getInstance().putBoolean("howToPlay", false)
                            navController.popBackStack()
                        }
                    }
                    // Set on every tap that passes the time check, even when canNext blocks
                    // advancing.
                    lastClickTime = currentTimeMillis
                }
            })
}
