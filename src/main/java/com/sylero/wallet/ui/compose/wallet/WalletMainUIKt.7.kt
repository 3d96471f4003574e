package com.sylero.wallet.ui.compose.wallet

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.sylero.wallet.bean.NetworkingRouter
import com.sylero.wallet.bean.kt.AssetType
import com.sylero.wallet.core.compose.PathRoundedImage
import com.sylero.wallet.core.kt.toEmptyString
import com.sylero.wallet.core.kt.toFormatWalletByAssetType
import com.sylero.wallet.theme.STYLE_17_500
import com.sylero.wallet.viewmodel.LocalViewMode
import com.sylero.wallet.viewmodel.getLocalViewMode
import com.zj.shimmer.shimmer
import java.math.BigDecimal

/**
 * Adds the currency rows to a lazy list. When isSylero is true the rows read amounts from
 * assetTypeMap; otherwise each row fetches its own balance for the current networkingRouter.
 * onClick receives the asset type string and the amount as text.
 */
private fun LazyListScope.showCurrencyList(
    isSylero: MutableState<Boolean>,
    localViewMode: LocalViewMode,
    onClick: (type: String, value: String) -> Unit
) {
    // The two branches are mutually exclusive, so both may reuse AssetType.BNB.assetType as an
    // item key without clashing inside one list.
    if (isSylero.value) {
        item(key = AssetType.BNB.assetType) {
            val amount =
                localViewMode.assetTypeMap[AssetType.BNB.assetType]?.amount.toEmptyString("0")
            // Starts at 0, so the first tap always passes the 800 ms check because
            // currentTimeMillis is far above 800.
            var lastClickTime = remember { 0L }
            Row(modifier = Modifier
                .clickable(interactionSource = MutableInteractionSource(), indication = null) {
                    // Accept at most one tap per 800 ms
                    val now = System.currentTimeMillis()
                    if (now - lastClickTime >= 800) {
                        lastClickTime = now
                    }
                }
                .height(40.dp)
                .padding(horizontal = 15.dp),
                verticalAlignment = Alignment.CenterVertically) {
                PathRoundedImage(AssetType.getAssetTypeBean(AssetType.BNB.assetType).logo,
                    modifier = Modifier.size(40.dp))
                Spacer(modifier = Modifier.width(10.dp))
                Column {
                    Row(verticalAlignment = Alignment.Top) {
                        Text(text = AssetType.BNB.assetType,
                            modifier = Modifier.weight(1f),
                            style = STYLE_17_500.copy(fontWeight = FontWeight.W400))
                        Spacer(modifier = Modifier.width(5.dp))
                        Text(text = amount.toFormatWalletByAssetType(AssetType.BNB.assetType),
                            style = STYLE_17_500)
                    }
                }
            }
        }
        item(key = AssetType.GasCoin.assetType) {
            val amount =
                localViewMode.assetTypeMap[AssetType.GasCoin.assetType]?.amount.toEmptyString("0")
            var lastClickTime = remember { 0L }
            Row(modifier = Modifier
                .clickable(interactionSource = MutableInteractionSource(), indication = null) {
                    // Accept at most one tap per 800 ms
                    val now = System.currentTimeMillis()
                    if (now - lastClickTime >= 800) {
                        lastClickTime = now
                        onClick.invoke(AssetType.GasCoin.assetType, amount)
                    }
                }
                .height(40.dp)
                .padding(horizontal = 15.dp),
                verticalAlignment = Alignment.CenterVertically) {
                PathRoundedImage(AssetType.getAssetTypeBean(AssetType.GasCoin.assetType).logo,
                    modifier = Modifier.size(40.dp))
                Spacer(modifier = Modifier.width(10.dp))
                Column {
                    Row(verticalAlignment = Alignment.Top) {
                        Text(text = AssetType.GasCoin.assetType,
                            modifier = Modifier.weight(1f),
                            style = STYLE_17_500.copy(fontWeight = FontWeight.W400))
                        Spacer(modifier = Modifier.width(5.dp))
                        Text(text = amount.toFormatWalletByAssetType(AssetType.GasCoin.assetType),
                            style = STYLE_17_500)
                    }
                }
            }
        }
    } else {
        // Bsc shows two fixed rows, BNB and AToken. Every other router shows one row that takes
        // its logo and name from the router itself.
        when (val tokenRouter = localViewMode.networkingRouter.value) {
            NetworkingRouter.Bsc -> {
                item(key = AssetType.BNB.assetType) {
                    // BigDecimal(-1) marks "not loaded yet". A null amount is shown as "-".
                    var amount by remember { mutableStateOf<BigDecimal?>(BigDecimal(-1)) }
                    var showLoading by remember {
                        mutableStateOf(true)
                    }.also {
                        // Recomputed on every recomposition, so the remembered initial true only
                        // matters before the first check. BigDecimal.equals also compares scale:
                        // only a value equal to -1 with scale 0 counts as loading, so -1.0 would
                        // not.
                        it.value = amount == BigDecimal(-1)
                    }
                    var lastClickTime = remember { 0L }
                    Row(modifier = Modifier
                        .clickable(interactionSource = MutableInteractionSource(), indication = null) {
                            // Accept at most one tap per 800 ms
                            val now = System.currentTimeMillis()
                            if (now - lastClickTime >= 800) {
                                lastClickTime = now
                                onClick.invoke(AssetType.BNB.assetType, amount.toString())
                            }
                        }
                        .height(40.dp)
                        .padding(horizontal = 15.dp),
                        verticalAlignment = Alignment.CenterVertically) {
                        PathRoundedImage(AssetType.BNB.logo, modifier = Modifier.size(40.dp))
                        Spacer(modifier = Modifier.width(10.dp))
                        // Keyed on Unit, so the fetch runs once each time this item enters
                        // composition. A later router change moves to another when branch instead
                        // of restarting this effect.
                        LaunchedEffect(key1 = Unit) {
                            BalanceEffect(tokenRouter, amount)
                        }
                        Column {
                            Row(verticalAlignment = Alignment.Top) {
                                Text(text = AssetType.BNB.showName,
                                    modifier = Modifier.weight(1f),
                                    style = STYLE_17_500.copy(fontWeight = FontWeight.W400))
                                Spacer(modifier = Modifier.width(5.dp))
                                // The sixteen spaces give the shimmer and the grey background a
                                // visible width while the balance is loading.
                                Text(text = if (showLoading) "                " else amount?.toFormatWalletByAssetType(
                                    assetType = AssetType.BNB.assetType) ?: "-",
                                    modifier = Modifier
                                        .shimmer(showLoading)
                                        .background(color = if (showLoading) Color(0xFF3C404A) else Color.Transparent),
                                    style = STYLE_17_500)
                            }
                        }
                    }
                }
                // Only the Bsc router shows this row, under its own item key next to BNB.
                item(key = AssetType.AToken.assetType) {
                    var amount by remember { mutableStateOf<BigDecimal?>(BigDecimal(-1)) }
                    var showLoading by remember {
                        mutableStateOf(true)
                    }.also {
                        it.value = amount == BigDecimal(-1)
                    }
                    var lastClickTime = remember { 0L }
                    Row(modifier = Modifier
                        .clickable(interactionSource = MutableInteractionSource(), indication = null) {
                            // Accept at most one tap per 800 ms
                            val now = System.currentTimeMillis()
                            if (now - lastClickTime >= 800) {
                                lastClickTime = now
                                onClick.invoke(AssetType.AToken.assetType, amount.toString())
                            }
                        }
                        .height(40.dp)
                        .padding(horizontal = 15.dp),
                        verticalAlignment = Alignment.CenterVertically) {
                        PathRoundedImage(AssetType.AToken.logo,
                            modifier = Modifier.size(40.dp))
                        Spacer(modifier = Modifier.width(10.dp))
                        // Keyed on Unit, like the BNB effect above, so it runs once per entry into
                        // composition.
                        LaunchedEffect(key1 = Unit) {
                            AtokenBalanceEffect(tokenRouter, amount)
                        }
                        Column {
                            Row(verticalAlignment = Alignment.Top) {
                                Text(text = AssetType.AToken.showName,
                                    modifier = Modifier.weight(1f),
                                    style = STYLE_17_500.copy(fontWeight = FontWeight.W400))
                                Spacer(modifier = Modifier.width(5.dp))
                                Text(text = if (showLoading) "                " else amount?.toFormatWalletByAssetType(
                                    assetType = AssetType.AToken.assetType) ?: "-",
                                    modifier = Modifier
                                        .shimmer(showLoading)
                                        .background(color = if (showLoading) Color(0xFF3C404A) else Color.Transparent),
                                    style = STYLE_17_500)
                            }
                        }
                    }
                }
            }
            else -> {
                item(key = AssetType.BNB.assetType) {
                    var amount by remember { mutableStateOf<BigDecimal?>(BigDecimal(-1)) }
                    var showLoading by remember {
                        mutableStateOf(true)
                    }.also {
                        it.value = amount == BigDecimal(-1)
                    }
                    var lastClickTime = remember { 0L }
                    Row(modifier = Modifier
                        .clickable(interactionSource = MutableInteractionSource(), indication = null) {
                            // Accept at most one tap per 800 ms
                            val now = System.currentTimeMillis()
                            if (now - lastClickTime >= 800) {
                                lastClickTime = now
                                onClick.invoke(AssetType.BNB.assetType, amount.toString())
                            }
                        }
                        .height(40.dp)
                        .padding(horizontal = 15.dp),
                        verticalAlignment = Alignment.CenterVertically) {
                        // The logo and name come from tokenRouter, yet the item key and amount
                        // formatting still use AssetType.BNB.
                        PathRoundedImage(tokenRouter.tokenUrl,
                            modifier = Modifier.size(40.dp))
                        Spacer(modifier = Modifier.width(10.dp))
                        // Read during composition and captured by the effect below. The effect
                        // only restarts when tokenRouter changes.
                        val network = getLocalViewMode().networkingRouter.value.network
                        // Keyed on tokenRouter, so switching between two non-Bsc routers starts a
                        // new balance fetch.
                        LaunchedEffect(key1 = tokenRouter) {
                            NetworkBalanceEffect(network, amount)
                        }
                        Column {
                            Row(verticalAlignment = Alignment.Top) {
                                Text(text = tokenRouter.tokenName.invoke(),
                                    modifier = Modifier.weight(1f),
                                    style = STYLE_17_500.copy(fontWeight = FontWeight.W400))
                                Spacer(modifier = Modifier.width(5.dp))
                                Text(text = if (showLoading) "                " else amount?.toFormatWalletByAssetType(
                                    assetType = AssetType.BNB.assetType) ?: "-",
                                    modifier = Modifier
                                        .shimmer(showLoading)
                                        .background(color = if (showLoading) Color(0xFF3C404A) else Color.Transparent),
                                    style = STYLE_17_500)
                            }
                        }
                    }
                }
            }
        }
        // Has no key and is always added last. It appears only when isSylero is false.
        item {
            ShowCreateTokenUI()
        }
    }
}

/**
 * The same state decides which wallet screen to show. Only the Sylero screen receives it, along
 * with the controller.
 */
@Composable
private fun ShowWalletUI(state: MutableState<Boolean>, controller: NavController) {
    if (state.value) {
        ShowSyleroUI(controller, state)
    } else {
        ShowExternalWalletUI(controller)
    }
}
