/*
 * Registers the home section's screens as one nested navigation graph and adds NavController
 * helpers that build routes for some of them. Arguments travel as path segments in the route. Each
 * destination reads its arguments back from the back stack entry, turning missing ones into empty
 * strings with toEmptyString. Where a list or message object was sent, the destination parses it
 * from JSON. The sending helpers must write segments in the same order as the matching patterns,
 * or the values land in the wrong placeholders.
 */
package com.sylero.wallet.ui.compose.home

import android.net.Uri
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.navigation
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sylero.wallet.bean.NoticeMessageBean
import com.sylero.wallet.core.kt.toEmptyString
import com.sylero.wallet.core.utils.MmkvHelper
import com.sylero.wallet.screen.Screen
import com.sylero.wallet.ui.compose.HiddenFeatures
import com.sylero.wallet.ui.compose.account.BackupMnemonic
import com.sylero.wallet.ui.compose.account.CreateMnemonic
import com.sylero.wallet.ui.compose.account.CreateWallet
import com.sylero.wallet.ui.compose.account.ExistWallet
import com.sylero.wallet.ui.compose.account.ExistWalletByPrivate
import com.sylero.wallet.ui.compose.account.PrivateKeyWarningDetailed
import com.sylero.wallet.ui.compose.account.SetPassword
import com.sylero.wallet.ui.compose.account.VerifyMnemonic
import com.sylero.wallet.ui.compose.account.ConfirmPassword
import com.sylero.wallet.ui.compose.account.VerifyPassword
import org.web3j.crypto.Credentials

fun NavGraphBuilder.homeGraph(navController: NavController, viewModelStoreOwner: ViewModelStoreOwner) {
    // The start destination is Home.route plus "main", so navigating to Screen.Home.route alone
    // opens HomeMainUI inside this graph.
    navigation(startDestination = Screen.Home.route + "main", route = Screen.Home.route) {
        composable(Screen.Home.route + "main") {
            HomeMainUI(navController)
        }
        composable(Screen.Home.guidePages) {
            GuidePages(navController)
        }
        composable(Screen.Home.hiddenFeatures) {
            HiddenFeatures(navController)
        }
        composable(Screen.Home.howToPlay) {
            HowToPlay(navController)
        }
        composable(Screen.Home.createAccountInvitationCode){
            CreateWallet(navController)
        }
        composable(Screen.Home.personalCenter){
            PersonalCenterUI(navController)
        }
        composable(Screen.Home.existAccount){
            ExistWallet(navController)
        }
        composable(Screen.Home.existAccountByPrivate){
            ExistWalletByPrivate(navController)
        }
        composable(Screen.Home.privateKeyWarningDetailed){
            PrivateKeyWarningDetailed(navController)
        }
        composable(Screen.Home.messageCenter){
            MessageCenter(navController)
        }
        // This pattern handles the route without a trailing segment.
        composable("${Screen.Home.createHint}") {
            BackupMnemonic(navController)
        }
        // The pattern with a code segment also opens BackupMnemonic, but the code value is not
        // read or passed on here.
        composable("${Screen.Home.createHint}/{code}") {
            BackupMnemonic(navController)
        }
        composable("${Screen.Home.createMnemonic}") {
            CreateMnemonic(navController)
        }
        composable("${Screen.Home.rebateStatisticsList}") {
            RebateStatisticsList(navController)
        }
        composable("${Screen.Home.invitationDetails}") {
            InvitationDetails(navController)
        }
        composable("${Screen.Home.mySkinList}") {
            MySkinListUI(navController)
        }
        composable("${Screen.Home.skinDetails}/{use}/{id}") {
            // String.toBoolean gives true only for "true" in any letter case. So the "false"
            // written by skinDetails, or a missing argument turned into "", both give false.
            val use = it.arguments?.getString("use").toEmptyString().toBoolean()
            val id = it.arguments?.getString("id").toEmptyString()
            SkinDetailsUI(navController,use,id)
        }
        composable("${Screen.Home.verifyMnemonic}/{contents}") {
            val contents = it.arguments?.getString("contents").toEmptyString()
            // The TypeToken keeps the List<String> element type that plain class-based parsing
            // would lose. For example, ["apple","river"] becomes a two-element list in the same
            // order.
            val newList = Gson().fromJson<List<String>>(contents, object : TypeToken<List<String>>() {}.type)
            VerifyMnemonic(navController, newList)
        }
        composable("${Screen.Home.setPassword}/{credentials}") {
            val credentials = it.arguments?.getString("credentials").toEmptyString()
            SetPassword(navController, credentials)
        }
        composable("${Screen.Home.confirmPassword}/{credentials}/{password}") {
            val credentials = it.arguments?.getString("credentials").toEmptyString()
            val password = it.arguments?.getString("password").toEmptyString()
            ConfirmPassword(navController, credentials, password)
        }
        composable("${Screen.Home.verifyPassword}/{tag}") {
            val tag = it.arguments?.getString("tag").toEmptyString()
            VerifyPassword(navController, tag)
        }
        composable("${Screen.Home.messageDetails}/{type}/{msg}") {
            // The message is parsed with the same MmkvHelper gson that messageDetails uses to
            // serialize it, so both sides use one JSON mapping. The {type} segment must be present
            // to match, but it is not read here.
            val msg = MmkvHelper.getInstance().gson.fromJson(it.arguments?.getString("msg").toEmptyString(), NoticeMessageBean::class.java)
            MessageDetails(navController, msg)
        }
        composable("${Screen.Home.mapping}") {
            MappingBox(navController)
        }
    }
}

fun NavController.mapping() = navigate("${Screen.Home.mapping}")

// Route arguments are encoded so that '/', '?' or '#' in the content do not break route matching
fun NavController.messageDetails(type:String,msg: NoticeMessageBean) = navigate("${Screen.Home.messageDetails}/$type/${Uri.encode(MmkvHelper.getInstance().gson.toJson(msg))}")

/**
 * The tag becomes the single segment that the verifyPassword destination reads as {tag}.
 */
fun NavController.verifyPassword(tag: String) = navigate("${Screen.Home.verifyPassword}/$tag")

/**
 * The Boolean is written as "true" or "false", which the skinDetails destination turns back into a
 * Boolean.
 */
fun NavController.skinDetails(use: Boolean, id: String) = navigate("${Screen.Home.skinDetails}/$use/${id}")

/**
 * Credentials are serialized to JSON, and the setPassword destination hands that JSON string to
 * SetPassword unparsed.
 */
fun NavController.setPassword(credentials: Credentials) = navigate("${Screen.Home.setPassword}/${Gson().toJson(credentials)}")

/**
 * The parameters take password first, but the route puts credentials first to match the
 * "{credentials}/{password}" pattern. Calling confirmPassword("pw", "{json}") therefore builds
 * confirmPassword/{json}/pw, each part URI-encoded.
 */
fun NavController.confirmPassword(password: String, credentials: String) = navigate("${Screen.Home.confirmPassword}/${Uri.encode(credentials)}/${Uri.encode(password)}")
