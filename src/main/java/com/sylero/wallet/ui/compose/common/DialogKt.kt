package com.sylero.wallet.ui.compose.common

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.sylero.wallet.R
import com.sylero.wallet.theme.STYLE_15_900

/**
 * Text-only wrapper around BaseWalletDialog. The default left action just sets show to false. A
 * default canRightClick is remembered here, so it keeps its true value across recompositions
 * unless the caller passes its own state.
 */
@Composable
fun WalletDialog(
    show: MutableState<Boolean>,
    title: String = stringResource(R.string.wallet_hint),
    leftString: String = stringResource(R.string.wallet_cancel),
    leftClick: () -> Unit = {
        show.value = false
    },
    rightString: String = stringResource(R.string.wallet_confirm),
    hasX: Boolean = false,
    canRightClick: MutableState<Boolean> = remember { mutableStateOf(true) },
    content: String,
    rightClick: () -> Unit = {}
) {
    BaseWalletDialog(
        show = show,
        title = title,
        leftString = leftString,
        leftClick = leftClick,
        rightString = rightString,
        rightClick = rightClick,
        canRightClick = canRightClick,
        hasX = hasX,
        content = {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .sizeIn(minHeight = 50.dp)
                    .padding(horizontal = 13.dp),
                contentAlignment = Alignment.Center
            ) {
                // The box keeps a 50dp minimum height, so even a one-word message centres in a
                // stable area, with 13dp side margins.
                Text(
                    text = content,
                    style = STYLE_15_900,
                    textAlign = TextAlign.Center,
                )
            }
        }
    )

}
