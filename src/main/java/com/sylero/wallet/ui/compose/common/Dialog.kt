package com.sylero.wallet.ui.compose.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.sylero.wallet.R
import com.sylero.wallet.core.compose.PathImage
import com.sylero.wallet.theme.STYLE_14_900
import com.sylero.wallet.theme.STYLE_28_900

/**
 * 皮肤升级提示弹窗
 */
@Composable
fun ShowUpdataSkinDialog(
    showDialog: MutableState<Boolean>,
    hintString: String,
    title: String,
    rightString: String = stringResource(id = R.string.wallet_confirm),
    leftString: String = stringResource(id = R.string.wallet_cancel),
    level: MutableState<Int> = mutableStateOf(0),
    rightClick: () -> Unit = {},
) {
    BaseWalletDialog(
        showDialog,
        title = title,
        rightString = rightString,
        leftString = leftString,
        rightClick = rightClick,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(Modifier.height(16.dp))

            //火箭等级图标
            Box(
                modifier = Modifier.size(100.dp),
                contentAlignment = Alignment.Center
            ) {
                // Drawn first so the level number and label that follow are layered on top of it,
                // centred in the 100dp box.
                PathImage(
                    data = R.drawable.ic_huojian_beijing,
                    modifier = Modifier.size(99.dp)
                )

                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    modifier = Modifier
                ) {
                    // Reads level.value here, so changing the state redraws the number; with the
                    // default state it shows 0.
                    Text(
                        text = level.value.toString(),
                        style = STYLE_28_900.copy(color = Color(0xFF00FF85)),
                    )

                    // Uses the same green as the number so both read as one badge.
                    Text(
                        text = "LEVEL",
                        style = STYLE_14_900.copy(color = Color(0xFF00FF85)),
                    )
                }


            }

            Spacer(Modifier.height(22.dp))

            // The 40dp side padding narrows the line width, so a long hint wraps into centred
            // lines.
            Text(
                text = hintString,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 40.dp),
                style = STYLE_14_900.copy(textAlign = TextAlign.Center)
            )
            Spacer(Modifier.height(15.dp))

            // A full-width 1dp spacer with a background serves as a grey divider line.
            Spacer(
                Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(Color(0xFF626A77))
            )
        }
    }
}
