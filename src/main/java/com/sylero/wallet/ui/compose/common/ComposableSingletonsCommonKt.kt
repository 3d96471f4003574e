/*
 * Holds two shared composable lambdas: an empty one that draws nothing, and a loading indicator
 * that spins a 60 dp icon inside a padded, horizontally centred column. Both are mutable
 * properties of one object, so every caller gets the same instance unless it is reassigned.
 */
package com.sylero.wallet.ui.compose.common

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.sylero.wallet.R

@Suppress("UnnecessaryVariable")
object ComposableSingletonsCommonKt {
    /**
     * A no-op composable for any slot that must be filled but should show nothing.
     */
    internal var emptyContent: @Composable (() -> Unit) = { }
    internal var loadingSpinner: @Composable (() -> Unit) = @Composable {
        Column(
            modifier = Modifier.padding(horizontal = 30.dp, vertical = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Remembering the transition keeps the spin's progress across recompositions, so it
            // does not restart each time this lambda runs again.
            val infiniteTransition = rememberInfiniteTransition()
            // The angle runs linearly from 0 to 360 over 2000 ms and then jumps back to 0. This
            // gives a steady 180 degrees per second with no visible jump, since 0 and 360 look the
            // same.
            val angle by infiniteTransition.animateFloat(
                initialValue = 0F,
                targetValue = 360F,
                animationSpec = infiniteRepeatable(
                    animation = tween(durationMillis = 2000, easing = LinearEasing),
                    repeatMode = RepeatMode.Restart
                )
            )
            // Size is applied before rotate, so the fixed 60 dp box turns about its own centre.
            Image(
                painter = painterResource(id = R.drawable.ic_vector_load),
                contentDescription = "",
                modifier = Modifier
                    .size(60.dp)
                    .rotate(angle)
            )
        }
    }
}
