package com.sylero.wallet.ui.compose.common

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.sylero.wallet.R
import com.sylero.wallet.theme.STYLE_15_900

// Shows a hint dialog with an optional title above the hint text; confirming closes it.
@Composable
fun HintDialog(
    showDialog: MutableState<Boolean>,
    hintTitle: String, hintString: String
) {
    BaseWalletDialog(
        showDialog,
        stringResource(R.string.wallet_app_name),
        "",
        stringResource(R.string.wallet_confirm),
        {
            // Confirming only clears the shared state; whatever reads showDialog is what actually
            // removes the dialog.
            showDialog.value = false
        },
        content = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 13.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(Modifier.height(10.dp))
                // An empty title drops both the title and its 20dp gap, so the hint sits just 10dp
                // below the top.
                if (hintTitle.isNotEmpty()) {
                    Text(text = hintTitle, style = STYLE_15_900)
                    Spacer(Modifier.height(20.dp))
                }
                // The hint keeps STYLE_15_900's other settings but uses weight W400, so it reads
                // lighter than the title.
                Text(
                    text = hintString,
                    style = STYLE_15_900.copy(fontWeight = FontWeight.W400)
                )
            }
        }
    )
}
