/*
 * Builds the wallet section's navigation. Each NavController extension turns its parameters into a
 * route by appending them as path segments to a Screen.Wallet base. walletGraph registers a
 * composable destination whose pattern names those same segments in the same order. Inside each
 * destination the segments come back as strings from entry.arguments, pass through toEmptyString,
 * are converted where needed and are handed to the matching screen composable. A helper and its
 * destination must change together: renaming or reordering a segment on one side only stops the
 * route matching or sends values into the wrong parameter.
 */
@file:OptIn(com.google.accompanist.pager.ExperimentalPagerApi::class)

package com.sylero.wallet.ui.compose.wallet

import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.navigation
import com.sylero.wallet.core.kt.toEmptyString
import com.sylero.wallet.screen.Screen

fun NavController.tokenFlowDetails(bizType: Int, bizId: String) {
    // The route is built from bizId alone and fills the single {bizId} segment that walletGraph
    // declares for this screen.
    navigate(route = Screen.Wallet.tokenFlowDetails + "/$bizId")
}

fun NavController.tokenDetails(assetType: String, id: String) {
    navigate(route = Screen.Wallet.tokenDetails + "/$assetType/$id")
}

/**
 * @param isSylero 是否null地址
 * */
fun NavController.transferOne(isCurrency: Boolean,isSylero: Boolean) {
    // Both flags are interpolated as the text "true" or "false", so transferOne(true, false)
    // navigates to transferOne + "/true/false".
    navigate(route = Screen.Wallet.transferOne + "/$isCurrency/$isSylero")
}

fun NavController.transferCurrency(assetType: String,balance: String,isSylero: Boolean) {
    // balance travels as text in its own segment and reaches TransferCurrency unchanged as a
    // String.
    navigate(route = Screen.Wallet.transferCurrency + "/$assetType/$balance/$isSylero")
}
fun NavController.tokenListDetails(isSylero: Boolean, assetType: String) {
    this.navigate(route = Screen.Wallet.tokenListDetails + "/${isSylero}/${assetType}")
}


/**
 *充值弹框页
 */
fun NavController.withdrawBox(type: String) {
    this.navigate(route = Screen.Wallet.withdrawBox + "/${type}")
}

/**
 *充值页
 */
fun NavController.withdraw() {
    this.navigate(route = Screen.Wallet.withdraw.toString())
}

/**
 * 转出皮肤页面
 * @param tokenId 皮肤id
 * @param url 皮肤icon
 */
fun NavController.withdrawSkin(assetType: String, tokenId: String, url: String) {
    // Slashes in url become backslashes so the whole url stays one path segment. For example,
    // "img/a.png" travels as "img\a.png" and the destination turns it back.
    this.navigate(route = Screen.Wallet.withdrawSkin + "/${assetType}/${tokenId}/${
        url.replace("/", "\\")
    }")
}

/**
 * 转出币种页面
 * @param assetType 币种类型
 */
fun NavController.withdrawCurrency(assetType: String, number: String = "0") {
    // number defaults to "0", so a call with only assetType navigates to withdrawCurrency +
    // "/{assetType}/0".
    this.navigate(route = Screen.Wallet.withdrawCurrency + "/${assetType}/${number}")
}

/**
 * 留言
 */
fun NavController.depositMessage() {
    this.navigate(route = Screen.Wallet.depositMessage.toString())
}

/**
 * 转出弹框页
 */
fun NavController.sendCurrency(assetType: String) {
    this.navigate(route = Screen.Wallet.sendCurrency + "/${assetType}")
}

/**
 * 转出完成页面
 * @param type 1 nft 2 币种
 */
fun NavController.withdrawalCompleted(
    type: Int,
    hash: String,
    gasPrice: String,
    value: String,
    assetType: String
) {
    // Each of the five values becomes its own path segment, so a slash inside any of them would
    // add a segment and the route would not match the destination pattern.
    this.navigate(route = Screen.Wallet.withdrawalCompleted + "/$type/$hash/$gasPrice/$value/$assetType")
}

fun NavGraphBuilder.walletGraph(
    navController: NavController,
    viewModelStoreOwner: ViewModelStoreOwner
) {
    // Navigating to Screen.Wallet.route enters this graph and opens the main screen, which is
    // registered under that route plus "main".
    navigation(startDestination = Screen.Wallet.route + "main", route = Screen.Wallet.route) {
        composable(Screen.Wallet.route + "main") {
            WalletMainUI(navController)
        }
        composable(Screen.Wallet.tokenDetails + "/{assetType}/{id}") { entry ->
            val assetType = entry.arguments?.getString("assetType").toEmptyString()
            val id = entry.arguments?.getString("id").toEmptyString()
            TokenDetails(navController, assetType, id)
        }

        composable(Screen.Wallet.tokenFlowDetails + "/{bizId}") { entry ->
            val bizId = entry.arguments?.getString("bizId").toEmptyString()
            TokenFlowDetails(navController, bizId)
        }

        composable(Screen.Wallet.transferOne + "/{isCurrency}/{isSylero}") { entry ->
            val isCurrency = entry.arguments?.getString("isCurrency").toEmptyString()
            val isSylero = entry.arguments?.getString("isSylero").toEmptyString()
            // The currency flag is inverted here, so the route "/true/false" reaches TransferOne
            // with false for the currency argument and false for isSylero.
            TransferOne(navController, isCurrency.toBoolean().not(),isSylero.toBoolean())
        }

        composable(Screen.Wallet.transferCurrency + "/{assetType}/{balance}/{isSylero}") { entry ->
            val assetType = entry.arguments?.getString("assetType").toEmptyString()
            val balance = entry.arguments?.getString("balance").toEmptyString()
            val isSylero = entry.arguments?.getString("isSylero").toEmptyString()
            TransferCurrency(navController, assetType,balance,isSylero.toBoolean())
        }

        composable(Screen.Wallet.tokenListDetails + "/{isSylero}/{assetType}") { entry ->
            val assetType = entry.arguments?.getString("assetType").toEmptyString()
            // A missing isSylero falls back to "false", and the text is read as true only when it
            // equals "true", ignoring case.
            val isSylero = entry.arguments?.getString("isSylero", "false").toBoolean()
            TokenListDetails(navController, assetType, isSylero)
        }

        composable(Screen.Wallet.withdraw.toString()) {
            WithdrawUI(navController)
        }
        composable(Screen.Wallet.withdrawBox + "/{type}") { entry ->
            val arguments = entry.arguments?.getString("type").toEmptyString()
            WithdrawBoxUI(navController, arguments)
        }

        composable(Screen.Wallet.withdrawCurrency + "/{assetType}/{number}") { entry ->
            val assetType = entry.arguments?.getString("assetType").toEmptyString()
            val number = entry.arguments?.getString("number").toEmptyString()
            WithdrawCurrencyUI(navController, assetType, number)
        }

        composable(Screen.Wallet.sendCurrency + "/{assetType}") { entry ->
            val assetType = entry.arguments?.getString("assetType").toEmptyString()
            SendCurrency(navController, assetType)
        }

        composable(Screen.Wallet.withdrawSkin + "/{assetType}/{tokenId}/{url}") { entry ->
            val assetType = entry.arguments?.getString("assetType").toEmptyString()
            val tokenId = entry.arguments?.getString("tokenId").toEmptyString()
            val url = entry.arguments?.getString("url").toEmptyString()
            // Backslashes are turned back into slashes, which undoes the encoding applied by
            // withdrawSkin before the url reaches WithdrawSkinUI.
            WithdrawSkinUI(navController, assetType, tokenId, url.replace("\\", "/"))
        }

        composable(Screen.Wallet.depositMessage.toString()) {
            DepositMessageUI(navController)
        }

        composable(Screen.Wallet.withdrawalCompleted + "/{type}/{hash}/{gasPrice}/{value}/{assetType}") { entry ->
            val type = entry.arguments?.getString("type").toEmptyString()
            val hash = entry.arguments?.getString("hash").toEmptyString()
            val gasPrice = entry.arguments?.getString("gasPrice").toEmptyString()
            val value = entry.arguments?.getString("value").toEmptyString()
            val assetType = entry.arguments?.getString("assetType").toEmptyString()
            // type.toInt() throws NumberFormatException when the segment is not an integer, so
            // this route relies on withdrawalCompleted, which always writes an Int such as 1 or 2.
            WithdrawalCompleted(navController, type.toInt(), hash, gasPrice, value, assetType)
        }
        // The order list routes take no arguments, so each pattern is just the string form of its
        // Screen value.
        composable(Screen.Wallet.walletOderList.toString()) {
            WalletOderListUI(navController)
        }

        composable(Screen.Wallet.mysteryBoxOderList.toString()) {
            MysteryBoxOderListUI(navController)
        }
    }
}
