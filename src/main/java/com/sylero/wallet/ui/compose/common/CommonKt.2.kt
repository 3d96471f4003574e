package com.sylero.wallet.ui.compose.common

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sylero.wallet.core.kt.toEmptyString
import com.sylero.wallet.ui.compose.shop.getKeyboardSkinBorderColor

/**
 * When no canClick is passed, each call site remembers its own enabled state starting at true, so
 * the button stays clickable across recompositions unless the caller supplies and changes a shared
 * state.
 */
@Composable
fun BottomButton(
    modifier: Modifier = Modifier
        .padding(top = 20.dp, bottom = 44.dp)
        .fillMaxWidth()
        .height(48.dp),
    canClick: MutableState<Boolean> = remember { mutableStateOf(true) },
    text: String,
    onClick: () -> Unit
) {
    // The outer modifier fixes the 48dp height and vertical margins; the button fills that box,
    // inset 15dp on each side.
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        ButtonWallet(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 15.dp),
            state = canClick,
            text = text,
            onClick = { onClick() }
        )
    }
}

// Shows the rarity text ("-" when missing) in the rarity's border color.
@Composable
fun ShowRarity(
    rarity: String?,
    fontSize: TextUnit = 20.sp,
    fontWeight: FontWeight = FontWeight.Black,
    style: TextStyle = LocalTextStyle.current
) {
    // The colour is looked up from the raw rarity, so a null rarity still reaches
    // getKeyboardSkinBorderColor even though "-" is shown.
    Text(
        rarity.toEmptyString("-"),
        color = getKeyboardSkinBorderColor(rarity),
        fontSize = fontSize,
        fontWeight = fontWeight,
        style = style
    )
}
