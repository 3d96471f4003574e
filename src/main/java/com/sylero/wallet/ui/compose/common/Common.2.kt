package com.sylero.wallet.ui.compose.common

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.sylero.wallet.R
import com.sylero.wallet.core.kt.toEmptyString
import com.sylero.wallet.net.core.LoadState
import com.sylero.wallet.theme.STYLE_15_900
import com.sylero.wallet.theme.STYLE_16_900

// Loading-state dialog: shows a spinner, error or success message and bottom texts depending on the load state.

@Composable
fun LoadingStateDetails(  //加载状态数据体
    loadState: MutableState<LoadState>,
    title: String,
    loadingHintString: String,
    errorHintString: String,
    successfulHintString: String,
    successfulHintStringAdd: String = "",
    bottomLeftString: String = stringResource(id = R.string.wallet_cancel),
    bottomRightString: String = stringResource(id = R.string.wallet_confirm),
    onDismissRequest: () -> Unit = {
        loadState.value = LoadState.Empty
    },
    rightClick: (Boolean) -> Unit = {

    },
) {
    // Visibility lives in its own state so the dialog can be told to show or hide. It is only
    // written by the effect below, never directly.
    val show = remember {
        mutableStateOf(false)
    }
    // The effect re-runs on each load state change and shows the dialog for any state but Empty.
    // The default onDismissRequest resets the state to Empty, which hides the dialog here.
    LaunchedEffect(loadState.value) {
        show.value = loadState.value != LoadState.Empty
    }


    // Buttons get text only once loading has ended (Err or Success). While Loading they are empty
    // strings.
    val rightString by remember { derivedStateOf { if (loadState.value is LoadState.Err || loadState.value is LoadState.Success) bottomRightString else ""  } }
    val leftString by remember { derivedStateOf { if (loadState.value is LoadState.Err || loadState.value is LoadState.Success) bottomLeftString else ""  } }
    // rightClick receives true only when the state is Success at the moment of the click. An Err
    // state passes false.
    BaseWalletDialog(show = show,
        title = title,
        leftButtonString = leftString,
        rightButtonString = rightString,
        rightClick = {
            rightClick.invoke(loadState.value is LoadState.Success)
        },
        onDismissRequest = onDismissRequest
    ){
        // Empty matches no branch, so only the trailing divider is drawn in that state.
        when (loadState.value) {
            is LoadState.Loading -> {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Creates an `InfiniteTransition` instance for managing child animations.
                    val infiniteTransition = rememberInfiniteTransition()
                    // Creates a child animation of float type as a part of the [InfiniteTransition].
                    // 创建“转换”的 float 类型子动画。

                    // Creates a child animation of float type as a part of the [InfiniteTransition].
                    val angle by infiniteTransition.animateFloat(
                        initialValue = 0F,
                        targetValue = 360F,
                        // Infinitely repeats a 2000-millisecond linear tween, restarting from the beginning each time.
                        animationSpec = infiniteRepeatable(
                            animation = tween(2000, easing = LinearEasing),
                            repeatMode = RepeatMode.Restart
                        )
                    )
                    Spacer(modifier = Modifier.height( 16.dp))
                    // The angle sweeps 0 to 360 in 2000 ms and restarts, so the image turns at a
                    // steady 180 degrees per second.
                    com.sylero.wallet.core.compose.PathImage(
                        data = R.drawable.ic_load_ing,
                        modifier = Modifier
                            .size(99.dp)
                            .rotate(angle)
                    )
                    Spacer(modifier = Modifier.height(22.dp))
                    Text(text = loadingHintString, style = STYLE_15_900)
                    Spacer(modifier = Modifier.height( 16.dp))
                }
            }
            is LoadState.Err -> {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Spacer(modifier = Modifier.height( 16.dp))
                    com.sylero.wallet.core.compose.PathImage(
                        data = R.drawable.ic_error,
                        modifier = Modifier.size(99.dp)
                    )

                    Spacer(modifier = Modifier.height(22.dp))
                    Text(text = errorHintString, style = STYLE_16_900.copy(color = Color(0xFFFF2149)))
                    Spacer(modifier = Modifier.height(10.dp))
                    // This re-reads the state, and the cast matches because this branch was
                    // entered for Err. The error's message is nullable, so it is passed through
                    // toEmptyString before display.
                    Text(text = (loadState.value as LoadState.Err).err.message.toEmptyString(), style = STYLE_15_900)
                    Spacer(modifier = Modifier.height( 16.dp))
                }
            }
            is LoadState.Success -> {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Spacer(modifier = Modifier.height(16.dp))
                    com.sylero.wallet.core.compose.PathImage(
                        data = R.drawable.ic_successful,
                        modifier = Modifier.size(99.dp)
                    )
                    Spacer(modifier = Modifier.height(22.dp))
                    Text(
                        text = successfulHintString,
                        style = STYLE_16_900.copy(color = Color(0xFF00FF85))
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    // The extra success line and its spacer are added only for a non-empty string,
                    // so the empty default leaves no gap.
                    if(successfulHintStringAdd.isNotEmpty()) {
                        Text(
                            text = successfulHintStringAdd,
                            style = STYLE_15_900
                        )
                        Spacer(modifier = Modifier.height(16.dp))
                    }
                }
            }
            else -> {}
        }
        // The 1 dp divider follows the content in every state.
        Spacer(modifier = Modifier
            .fillMaxWidth()
            .height(1.dp)
            .background(Color(0xFF626A77)))
    }
}
