/*
 * Builds the deposit screen: a title bar with a back button, a heading, a card that shows the
 * user's address as a QR code and as text with a copy button, and three numbered notices held at
 * the bottom of the screen. The address is read once from LocalUserBean and remembered. The same
 * string is then passed to QRUi for encoding and to copyText for the clipboard. QRUi turns the
 * string into a bitmap through QRCodeUtils and draws it with Coil's painter. The only way off the
 * screen in this code is navController.navigateUp, triggered by the back icon.
 */
package com.sylero.wallet.ui.compose.wallet

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import coil.compose.rememberAsyncImagePainter
import com.sylero.wallet.R
import com.sylero.wallet.bean.LocalUserBean
import com.sylero.wallet.core.compose.PathImage
import com.sylero.wallet.core.compose.VIEW_CLICK_INTERVAL_TIME
import com.sylero.wallet.core.statusBarsHeight
import com.sylero.wallet.core.utils.QRCodeUtils
import com.sylero.wallet.core.utils.copyText
import com.sylero.wallet.theme.STYLE_12_400_FFFFFFFF
import com.sylero.wallet.theme.STYLE_13_400
import com.sylero.wallet.ui.compose.common.ButtonWallet
import com.sylero.wallet.ui.compose.common.Title

/**
 * Full-screen deposit page. The NavController is used only to go back one step, and the dark
 * background fills the whole screen because the root Column uses fillMaxSize.
 */
@Composable
fun DepositMessageUI(navController: NavController) {
    Column(
        Modifier
            .fillMaxSize()
            .background(Color(0xFF282A32)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(Modifier.statusBarsHeight())
        // The back icon keeps its own lastClickTime state inside the left slot, so the debounce
        // lives only as long as that slot stays in the composition.
        Title(
            left = {

                var lastClickTime by remember { mutableStateOf(0L) }

                PathImage(
                    R.drawable.ic_wallet_back, modifier = Modifier
                        .size(24.dp)
                        .clickable(MutableInteractionSource(), null) {
                            // Ignore clicks within 800 ms of the last handled one
                            val currentTimeMillis = System.currentTimeMillis()
                            // The tap is handled only if at least VIEW_CLICK_INTERVAL_TIME has
                            // passed since the last handled tap. lastClickTime starts at 0, so the
                            // first tap always passes. For example, with an interval of 800 and a
                            // last handled tap at 10000, a tap at 10500 is dropped and a tap at
                            // 10800 navigates.
                            if (currentTimeMillis - VIEW_CLICK_INTERVAL_TIME >= lastClickTime) {
                                navController.navigateUp()
                                // The timestamp is updated only when a tap is handled, so dropped
                                // taps do not push the window further out.
                                lastClickTime = currentTimeMillis
                            }
                        })
            },
        )


        Text(
            text = stringResource(id = R.string.wallet_deposit),
            modifier = Modifier.padding(horizontal = 15.dp),
            style = TextStyle(
                color = Color.White,
                fontSize = 28.sp,
                fontWeight = FontWeight.Black
            )
        )

        Spacer(Modifier.height(24.dp))


        // The card clips before it paints the gradient, so the gradient follows the 10.dp rounded
        // corners. The border uses the same shape so it lines up with the clip. The last padding
        // comes after the border, which insets the content without moving the outline.
        Column(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(
                    Brush.horizontalGradient(
                        listOf(
                            Color(0xFF3A3E48),
                            Color(0xFF2D3036)
                        )
                    )
                )
                .border(
                    1.dp,
                    Color(0xFF626A77),
                    RoundedCornerShape(10.dp)
                )
                .padding(horizontal = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            Spacer(Modifier.height(40.dp))
            // remember has no keys, so getAddress runs only when this card first enters the
            // composition. Later recompositions reuse that string for the QR code, the label and
            // the copy action.
            val code: String = remember { LocalUserBean.getAddress() }

            QRUi(code)
            Spacer(Modifier.height(40.dp))
            Text(
                text = stringResource(id = R.string.wallet_deposit_address ),
                modifier = Modifier.fillMaxWidth(),
                style = STYLE_13_400.copy(color = Color(0xFF97A1A9))
            )
            Spacer(Modifier.height(16.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the address all the width left beside the fixed 72x40 button. A
                // long address therefore wraps instead of pushing the button off screen.
                Text(text = code, modifier = Modifier.weight(1f))
                Spacer(Modifier.width(16.dp))
                // The context is read here during composition because the click lambda below is
                // not composable and cannot read LocalContext itself.
                val context = LocalContext.current
                ButtonWallet(
                    modifier = Modifier.size(72.dp, 40.dp),
                    text = "Copy"
                ) {
                    copyText(context, code)
                }
            }
            Spacer(Modifier.height(20.dp))
        }
        // This weighted spacer takes up the leftover height of the full-screen column, which keeps
        // the notice block at the bottom whatever the card's height.
        Spacer(Modifier.weight(1f))

        Column(
            modifier = Modifier.padding(horizontal = 15.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Text(
                text = stringResource(id = R.string.wallet_important_notice),
                style = STYLE_12_400_FFFFFFFF
            )

            Spacer(Modifier.height(3.dp))

            // Each notice row aligns to the top, so a notice that wraps onto several lines stays
            // level with its number label at the first line.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = "1.",
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.W900
                    )
                )


                Spacer(Modifier.width(2.dp))

                Text(
                    text = stringResource(id = R.string.wallet_important_notice_1),
                    style = STYLE_12_400_FFFFFFFF
                )
            }

            Spacer(Modifier.height(3.dp))

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = "2.",
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.W900
                    )
                )


                Spacer(Modifier.width(2.dp))

                Text(
                    text = stringResource(id = R.string.wallet_important_notice_2),
                    style = STYLE_12_400_FFFFFFFF
                )
            }

            Spacer(Modifier.height(3.dp))

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = "3.",
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.W900
                    )
                )


                Spacer(Modifier.width(2.dp))

                Text(
                    text = stringResource(id = R.string.wallet_important_notice_3),
                    style = STYLE_12_400_FFFFFFFF
                )
            }

            Spacer(Modifier.height(27.dp))


        }
    }
}

/**
 * Renders the QR image for the given string with 8.dp rounded corners and no content description.
 */
@Composable
private fun QRUi(code: String) {
    val context = LocalContext.current
    // The bitmap is created directly in composition and handed to Coil's rememberAsyncImagePainter
    // as its model.
    val bitmap = QRCodeUtils.createCode(context, code)

    Image(
        rememberAsyncImagePainter(bitmap),
        "",
        Modifier.clip(RoundedCornerShape(8.dp))
    )
}
