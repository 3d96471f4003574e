package com.sylero.wallet.ui.compose.wallet

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.sylero.wallet.LocalApplication
import com.sylero.wallet.R
import com.sylero.wallet.bean.SkinListBean
import com.sylero.wallet.bean.kt.AssetType
import com.sylero.wallet.core.compose.PathRoundedImage
import com.sylero.wallet.core.kt.toEmptyString
import com.sylero.wallet.core.utils.ToastUtils
import com.sylero.wallet.theme.STYLE_20_500_FFFFFFFF
import com.sylero.wallet.ui.compose.common.ChooseButton
import com.sylero.wallet.ui.compose.common.ShowRarity

/**
 * 铭文章列表item
 */
@Composable
private fun SyleroSkinListItem(
    navController: NavController,
    isSylero: MutableState<Boolean>,
    skinListBean: SkinListBean?,
    transfer: Boolean
) {
    // A null bean renders nothing.
    skinListBean?.let {
        val show = remember { mutableStateOf(false) }
        // TransferSkin is always composed, and `show` alone decides whether it appears.
        TransferSkin(show, navController, mutableStateOf(it), isSylero)
        // Clicks within 800 ms of the previous one are ignored
        var lastClickTime = remember { 0L }

        Row(
            modifier = Modifier
                .clickable(
                    interactionSource = MutableInteractionSource(),
                    indication = null,
                ) {
                    val currentTimeMillis = System.currentTimeMillis()
                    // A click is accepted once at least 800 ms have passed since the last accepted
                    // one. For example, with the last click at 1000, a click at 1799 is dropped
                    // and one at 1800 goes through.
                    if (currentTimeMillis - 800 >= lastClickTime) {
                        if (transfer) {
                            // A soul token is checked before the mining state, so a soul token
                            // that is also mining shows the soul hint.
                            if (it.isSoul) {
                                ToastUtils.showToast(
                                    LocalApplication.current.getString(
                                        R.string.wallet_Token_of_soul_hint
                                    )
                                )
                            } else {
                                if (it.isMining) {
                                    ToastUtils.showToast(
                                        LocalApplication.current.getString(R.string.wallet_this_skin_is_in_use)
                                    )
                                } else {
                                    // Transfer is allowed only for skins that are neither soul
                                    // tokens nor in use. Setting this flag opens the TransferSkin
                                    // composed above.
                                    show.value = true
                                }
                            }
                        } else {
                            // Outside transfer mode, a click opens the skin's detail screen
                            // instead.
                            navController.tokenDetails(AssetType.SKIN.assetType, it.id.toString())
                        }
                        // Only accepted clicks move the timestamp, and that includes clicks that
                        // just show a toast. Repeated taps on a blocked skin are therefore
                        // throttled too.
                        lastClickTime = currentTimeMillis
                    }
                }
                .padding(horizontal = 15.dp)
                .height(IntrinsicSize.Min),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            Row(
                modifier = Modifier
                    .padding(top = 25.dp)
                    .height(44.dp)
                    .weight(1f)
                    .padding(horizontal = 15.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // The main_skin_add icon is shown when the image cannot be loaded.
                PathRoundedImage(
                    data = it.picUrl,
                    drawableResId = R.mipmap.main_skin_add,
                    modifier = Modifier.size(40.dp)
                )
                Spacer(modifier = Modifier.width(10.dp))
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // The ChooseButton is only a marker for the main skin, and its click
                        // handler does nothing.
                        if (it.isMainSkin) {
                            ChooseButton(choose = it.isMainSkin) { }
                            Spacer(modifier = Modifier.width(5.dp))
                        }
                        Text(
                            text = "#${it.tokenId.toEmptyString()}",
                            style = STYLE_20_500_FFFFFFFF
                        )
                    }

                    ShowRarity(rarity = it.rarity, 15.sp, FontWeight.W500)
                }
            }
        }
    }
}
