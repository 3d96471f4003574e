package com.sylero.wallet.ui.compose.common

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// Vertical progress bar filled from the bottom; when addNum is positive, a second bar
// showing percentage + addNum is drawn behind the main one.
@Composable
fun VerticalProgress(percentage: Int,
                     addNum: Int = 0, modifier: Modifier = Modifier.height(12.dp)
){
    var progressBgMod = Modifier
        .fillMaxSize()
        .clip(RoundedCornerShape(60.dp))
        .border(
            width = 1.dp,
            color = Color(0xFF626A77),
            shape = RoundedCornerShape(60.dp)
        )
        .padding(2.dp)

    Box(modifier = modifier){
        if(addNum > 0) {
            val addPercentage = percentage + addNum
            // If percentage plus addNum exceeds 100, no add bar is drawn at all.
            if (addPercentage <= 100) {
                Column(
                    modifier = progressBgMod,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {

                    // Compose rejects a weight of zero, so the spacer is skipped at 100 and the
                    // fill at 0. Either box alone then takes the whole inner height.
                    if (addPercentage < 100)
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1f - (addPercentage / 100f))
                        )
                    Box(modifier = Modifier) {}
                    if (addPercentage > 0)
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(addPercentage / 100f)
                                .clip(RoundedCornerShape(60.dp))
                                .background(
                                    brush = Brush.horizontalGradient(
                                        listOf(
                                            Color(0xFFC0FF0D),
                                            Color(0xFFC0FF0D)
                                        )
                                    )
                                )
                        )

                }
            }
        }


        // Drawn after the add bar so it sits on top, leaving only the add bar's part above the
        // main fill visible. Both columns share progressBgMod, so their borders and padding line
        // up.
        Column(
            modifier = progressBgMod,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // For example, percentage 30 gives spacer weight 0.7 and fill weight 0.3, so the fill
            // covers the lowest 30% of the inner height. With addNum 20, the add bar shows a band
            // from 30% to 50%.
            if(percentage < 100)
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f - (percentage / 100f))
                )
            Box(modifier = Modifier) {}
            if(percentage > 0)
             Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight((percentage / 100f))
                    .clip(RoundedCornerShape(60.dp))
                    .background(
                        brush =
                        Brush.horizontalGradient(
                            listOf(
                                Color(0xFF71DC8C),
                                Color(0xFF36B07D)
                            )
                        )
                    )
            )

        }
    }
}
