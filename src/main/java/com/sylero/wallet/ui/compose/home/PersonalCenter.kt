/*
 * Builds the personal-center screen in Jetpack Compose. It has a header with back and balance
 * controls, a scrolling list of entry rows, and a pinned footer with a log-in/log-out button and a
 * version label that opens the update dialog. PersonalCenterUI lays the screen out and routes most
 * taps through NavController, sending users who are not logged in to the login route. ActionUI
 * supplies the shared row style, with its own click throttle for each row. InvitationRebateUI
 * renders the invite card from the user data in the local view mode, with InvitationUI drawing its
 * three equal-height tiles. EnterTheInvitationCode is a dialog whose visibility is owned by the
 * caller's MutableState and which sends the typed code through AccountViewModel.
 */
package com.sylero.wallet.ui.compose.home

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.sylero.wallet.R
import com.sylero.wallet.WalletConfig
import com.sylero.wallet.bean.LocalUserBean
import com.sylero.wallet.core.compose.PathImage
import com.sylero.wallet.core.compose.VIEW_CLICK_INTERVAL_TIME
import com.sylero.wallet.core.kt.toEmptyString
import com.sylero.wallet.core.statusBarsHeight
import com.sylero.wallet.core.utils.copyText
import com.sylero.wallet.net.core.LoadState
import com.sylero.wallet.screen.Screen
import com.sylero.wallet.theme.STYLE_12_500
import com.sylero.wallet.theme.STYLE_12_500_FFFFFFFF
import com.sylero.wallet.theme.STYLE_14_500
import com.sylero.wallet.theme.STYLE_14_500_FF828C96
import com.sylero.wallet.theme.STYLE_16_500
import com.sylero.wallet.theme.STYLE_16_700
import com.sylero.wallet.theme.STYLE_18_900
import com.sylero.wallet.theme.STYLE_24_500_FFFFFFFF
import com.sylero.wallet.theme.colorCursorBrush
import com.sylero.wallet.ui.compose.common.Balance
import com.sylero.wallet.ui.compose.common.BaseWalletDialog
import com.sylero.wallet.ui.compose.common.ButtonWallet
import com.sylero.wallet.ui.compose.common.LoadingState
import com.sylero.wallet.ui.compose.common.Title
import com.sylero.wallet.ui.compose.common.WalletDialog
import com.sylero.wallet.viewmodel.AccountViewModel
import com.sylero.wallet.viewmodel.getLocalViewMode
import kotlinx.coroutines.launch

/**
 * viewModel() with no key returns one AccountViewModel for each ViewModelStoreOwner. So when this
 * screen, InvitationRebateUI and EnterTheInvitationCode share an owner, they all talk to the same
 * instance.
 */
@Composable
fun PersonalCenterUI(navController: NavController){
    val model: AccountViewModel = viewModel()

    Column(modifier = Modifier
        .fillMaxSize().background(Color(0xFF282A32)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {

        Spacer(modifier = Modifier.statusBarsHeight(), )

        Title(left = {
            // Click throttling: ignore clicks within 800 ms of the last handled one
            var lastClickTime by remember { mutableStateOf(0L) }
            PathImage(data = R.drawable.ic_wallet_back, modifier = Modifier
                .size(24.dp)
                .clickable(interactionSource = MutableInteractionSource(),
                    indication = null,
                    onClick = {
                        var currentTime = System.currentTimeMillis()
                        if (currentTime - VIEW_CLICK_INTERVAL_TIME >= lastClickTime) {
                            // The check passes once at least VIEW_CLICK_INTERVAL_TIME ms have gone
                            // by since the last handled tap. lastClickTime starts at 0, so the
                            // first tap always passes. If the interval were 800, the last tap was
                            // handled at 10,000 and a new one came at 10,500, then 10,500 − 800 =
                            // 9,700 < 10,000, and the tap is dropped.
                            navController.popBackStack()
                            // The time is recorded only when a tap is handled, so dropped taps do
                            // not extend the quiet window.
                            lastClickTime = currentTime
                        }
                    }
                ))
        }, right = {
            val localViewMode = getLocalViewMode()
            Balance {
                if (localViewMode.isLogin()) {
                    // WalletSkinSelectAction(...) returns a callable that the trailing () invokes
                    // at once, so a new action is built on every tap by a logged-in user.
                    WalletSkinSelectAction(localViewMode, navController)()
                } else {
                    navController.navigate(Screen.Login.createRoute())
                }
            }
        })

        Spacer(modifier = Modifier.height(24.dp))

        // weight(1F) gives the list all the height left after the header and footer, so only the
        // list scrolls and the footer stays at the bottom.
        LazyColumn(modifier = Modifier
            .fillMaxWidth()
            .weight(1F)
            .padding(horizontal = 15.dp) ){
            // Each item block is a separate lazy item. State remembered inside one is lost when it
            // scrolls out of composition and starts fresh when it comes back.
            item {
                PersonalCenterInvitationItem(navController)
            }

            item {
                Spacer(modifier = Modifier.height(16.dp))
                ActionUI(R.drawable.ic_invitation_1, stringResource(id = R.string.wallet_invitation_details)) {
                    navController.navigate(Screen.Home.invitationDetails)
                }
            }

            item {
                // This state is owned here and handed to EnterTheInvitationCode, which shows its
                // dialog from it; the row below only ever sets it to true.
                val showInvitationCode = remember { mutableStateOf(false) }
                val viewMode = getLocalViewMode()
                EnterTheInvitationCode(showInvitationCode)
                Spacer(modifier = Modifier.height(16.dp))
                // Logged-out users are sent to the login route instead of seeing the dialog.
                ActionUI(R.drawable.ic_invitation_2, stringResource(id = R.string.wallet_enter_the_invitation_code_of_the_superior)) {
                    if (viewMode.isLogin()) {
                        showInvitationCode.value = true
                    } else {
                        navController.navigate(Screen.Login.createRoute())
                    }
                }
            }

            item {
                Spacer(modifier = Modifier.height(16.dp))
                ActionUI(R.drawable.ic_invitation_3, stringResource(id = R.string.wallet_invited_users)) {
                    navController.navigate(Screen.Home.invitationDetails)
                }
            }
            item {
                Spacer(modifier = Modifier.height(16.dp))
                ActionUI(R.drawable.ic_invitation_1, stringResource(id = R.string.wallet_my_rebate_statistics)) {
                    navController.navigate(Screen.Home.rebateStatisticsList)
                }
            }
            item {
                // The message center, with the unread count for a logged-in user.
                val unread = remember { mutableStateOf(0) }
                val viewMode = getLocalViewMode()
                // The effect is keyed on Unit, so the count is fetched once each time this item
                // enters composition. A login that happens while the item stays composed does not
                // re-run it, and the count stays 0 until the callback sets it.
                LaunchedEffect(Unit) { if (viewMode.isLogin()) model.messageCount { unread.value = it } }
                Spacer(modifier = Modifier.height(16.dp))
                // The suffix appears only for a positive count: 3 unread gives the title plus "
                // (3)", while 0 leaves the plain title.
                ActionUI(R.drawable.ic_order, stringResource(id = R.string.wallet_message_center) + if (unread.value > 0) " (${unread.value})" else "") {
                    navController.navigate(Screen.Home.messageCenter)
                }
            }
            item {
                Spacer(modifier = Modifier.height(16.dp))
                ActionUI(R.drawable.ic_order, stringResource(id = R.string.wallet_how_to_play)) {
                    navController.navigate(Screen.Home.howToPlay)
                }
            }
            item { PersonalCenterMySkinItem(navController) }
            item { BlindBoxItemContent(navController) }
            item { PersonalCenterItemContent(navController) }

        }


        // The footer sits outside the LazyColumn, so it never scrolls.
        Column(modifier = Modifier.fillMaxWidth()) {
            Spacer(modifier = Modifier.height(8.dp))

            val coroutineScope = rememberCoroutineScope()
            val viewMode = getLocalViewMode()

        // WalletDialog reads this flag to show the confirmation, and the log-out button below sets
        // it to true.
        var showCautionExitWallet = remember { mutableStateOf(false) }

        WalletDialog(
            show = showCautionExitWallet,
            content = stringResource(id = R.string.wallet_exit_wallet)
        ) {
            // This runs only after the user confirms. The log-out action is built and invoked
            // inside loginOut's callback, so it runs only when loginOut calls back.
            model.loginOut(LocalUserBean.getUserId()) {
                PersonalCenterLogOutAction(coroutineScope, navController)()
            }
        }

            // The label is chosen at composition time, while the click handler checks isLogin()
            // again at tap time.
            ButtonWallet(text = if(viewMode.isLogin()) stringResource(id = R.string.wallet_log_out) else  stringResource(id = R.string.wallet_login) , onClick = {
                   if(viewMode.isLogin()){ // true表示已登录
                       showCautionExitWallet.value = true
                   }else{
                       coroutineScope.launch { navController.navigate(Screen.Login.createRoute()) }
                   }
            })

            // This throttle state is separate from the header back button's state, so the two taps
            // do not block each other.
            var lastClickTime by remember { mutableStateOf(0L) }
            val showUpdate = remember { mutableStateOf(false) }
            // UpdateApp is composed on every pass but driven by showUpdate; the version label
            // below only ever sets that flag to true.
            UpdateApp(showUpdate, false)
            // clickable is applied before the size, so the whole full-width 69.dp box is the tap
            // target, not just the version text.
            Box(modifier = Modifier
                .clickable(interactionSource = MutableInteractionSource(),
                    indication = null,
                    onClick = {
                        var currentTime = System.currentTimeMillis()
                        if (currentTime - VIEW_CLICK_INTERVAL_TIME >= lastClickTime) {
                            showUpdate.value = true
                            lastClickTime = currentTime
                        }
                    }
                )
                .fillMaxWidth()
                .height(69.dp), contentAlignment = Alignment.Center){
                Text(text = "version ${WalletConfig.AppConfig.version_name}", style = STYLE_14_500_FF828C96)
            }

        }
    }
}

/**
 * A shared list row with an icon, a weighted title and a trailing arrow. lastClickTime is
 * remembered for each call site, so each row throttles on its own and runs click at most once per
 * interval window.
 */
@Composable
internal fun ActionUI(
    @DrawableRes image: Int, title: String, click: () -> Unit
) {

    var lastClickTime by remember { mutableStateOf(0L) }

    // clickable comes before clip, border and padding, so the hit area is the full 48.dp row,
    // including the 14.dp side padding.
    Row(
        modifier = Modifier
            .clickable(interactionSource = MutableInteractionSource(),
                indication = null,
                onClick = {
                    var currentTime = System.currentTimeMillis()
                    if (currentTime - VIEW_CLICK_INTERVAL_TIME >= lastClickTime) {
                        click()
                        lastClickTime = currentTime
                    }
                })
            .fillMaxWidth()
            .height(48.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(Brush.horizontalGradient(listOf(Color(0xFF2A2D33), Color(0xFF3C404A))))
            .border(1.dp, color = Color(0xFF626A77), shape = RoundedCornerShape(16.dp))
            .padding(horizontal = 14.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        PathImage(data = image, modifier = Modifier.size(24.dp))
        Spacer(modifier = Modifier.width(8.dp))
        // weight(1f) makes the title take all the width left after the two 24.dp icons and two
        // 8.dp spacers, which pushes the arrow to the end.
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            style = STYLE_14_500
        )
        Spacer(modifier = Modifier.width(8.dp))
        PathImage(data = R.drawable.ic_jiantou_you, modifier = Modifier.size(24.dp))
    }
}

@Composable
fun InvitationRebateUI(navController: NavController) {
    val model: AccountViewModel = viewModel()

    Column(modifier = Modifier
        .fillMaxWidth()
        .clip(RoundedCornerShape(16.dp))
        .background(Brush.horizontalGradient(listOf(Color(0xFF2A2D33), Color(0xFF3C404A))))
        .border(1.dp, color = Color(0xFF626A77), shape = RoundedCornerShape(16.dp))
        .padding(horizontal = 14.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {
        Box(modifier = Modifier.fillMaxWidth().height(49.dp), contentAlignment = Alignment.Center){
            Text(
                text = stringResource(id = R.string.wallet_invitation_hint),
                style = STYLE_14_500,
            )
        }

        // IntrinsicSize.Max sets the row height to the tallest tile's intrinsic height. Each
        // InvitationUI fills that height, so all three tiles match even when one title wraps onto
        // more lines.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Max),
            horizontalArrangement = Arrangement.spacedBy(7.dp),
            verticalAlignment = Alignment.Top
        ) {
            // The counts are literal labels "1", "2" and "3" passed as strings.
            InvitationUI(modifier = Modifier.weight(1F), image = R.drawable.ic_invitation_1, title = stringResource(id = R.string.wallet_invitation_1),count = "1")
            InvitationUI(modifier = Modifier.weight(1F), image = R.drawable.ic_invitation_2, title = stringResource(id = R.string.wallet_invitation_2),count = "2")
            InvitationUI(modifier = Modifier.weight(1F), image = R.drawable.ic_invitation_3, title = stringResource(id = R.string.wallet_invitation_3),count = "3")
        }

        Spacer(modifier = Modifier.height(14.dp))

        val viewMode = getLocalViewMode()
        // The "-" passed here is the same value the copy and share handlers below compare against
        // to skip acting, so the three must stay in step.
        val invitationCode= viewMode.appUserBean.value?.inviteCode.toEmptyString("-")

        // IntrinsicSize.Min bounds this row by its content height, so the share button's
        // fillMaxHeight matches the code box beside it.
        Row(
            modifier = Modifier.height(IntrinsicSize.Min),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Row(
                modifier = Modifier
                    .weight(1f)
                    .clip(RoundedCornerShape(8.dp))
                    .background(Color(0xFF1A1C21))
                    .border(1.dp, color = Color(0xFF626A77), shape = RoundedCornerShape(8.dp))
                    .background(Color(0xFF1A1C21))
                    .padding(horizontal = 16.dp, vertical = 10.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {

                Text(
                    text = stringResource(id = R.string.wallet_Invite_code),
                    style = STYLE_12_500.copy(color = Color(0xFF8B93A0))
                )
                Spacer(modifier = Modifier.width(3.dp))
                // weight(1f) makes the code fill the space between the label and the copy icon,
                // and TextAlign.Center centres it there.
                Text(
                    text = invitationCode,
                    modifier = Modifier.weight(1f),
                    style = STYLE_24_500_FFFFFFFF.copy(fontWeight = FontWeight.W900, textAlign = TextAlign.Center)
                )
                Spacer(modifier = Modifier.width(3.dp))
                val context = LocalContext.current
                val iconScope = rememberCoroutineScope()
                var lastClickTime by remember { mutableStateOf(0L) }
                PathImage(data = R.drawable.ic_vector_wallet_add, modifier = Modifier
                    .clickable(interactionSource = MutableInteractionSource(),
                        indication = null,
                        onClick = {
                            var currentTime = System.currentTimeMillis()
                            if (currentTime - VIEW_CLICK_INTERVAL_TIME >= lastClickTime) {

                                // Copying needs a logged-in user and a code other than "-". A
                                // logged-in user with "-" gets no action, yet the tap still counts
                                // for throttling because lastClickTime is set either way.
                                if(viewMode.isLogin()){

                                    if(invitationCode != "-") copyText(context, invitationCode)
                                }else{
                                    iconScope.launch { navController.navigate(Screen.Login.createRoute()) }
                                }


                                lastClickTime = currentTime
                            }
                        }
                    )
                    .size(16.dp))


            }

            Spacer(modifier = Modifier.width(5.dp))
            val context = LocalContext.current
            // This state starts as Empty and is shared between the LoadingState below and
            // updateApp; the success lambda does nothing here.
            val loadState = remember { mutableStateOf<LoadState>(LoadState.Empty) }

            LoadingState(loadState = loadState, success = { })

            val buttonScope = rememberCoroutineScope()

            ButtonWallet( modifier = Modifier
                .width(67.dp)
                .fillMaxHeight(), fontSize = 12.sp,text = stringResource(id = R.string.wallet_invited_users),  onClick = {

                if(viewMode.isLogin()){

                    // A logged-in user whose code is "-" gets no response from this button, and
                    // unlike the other taps here it has no throttle.
                    if(invitationCode != "-"){

                        // The share runs after updateApp has reported through loadState, which
                        // drives the LoadingState shown above.
                        model.updateApp(loadState, InvitationRebateShareHandler(context, invitationCode))
                    }

                }else{
                    buttonScope.launch { navController.navigate(Screen.Login.createRoute()) }
                }

            })

        }


        
        Spacer(modifier = Modifier.height(17.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // Weights 0.4 and 1 split the width left after the 13.dp spacer and the details link.
            // For example, with 140.dp left, the label gets 40.dp and the count box gets 100.dp.
            Text(
                text = stringResource(id = R.string.wallet_people_invited),
                modifier = Modifier.weight(0.4f),
                style = STYLE_14_500,
            )

            Row(
                modifier = Modifier
                    .weight(1f)
                    .height(28.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(Color(0xFF1A1C21))
                    .border(1.dp, color = Color(0xFF626A77), shape = RoundedCornerShape(8.dp))
                    .background(Color(0xFF1A1C21)),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {

                Text(
                    text = viewMode.appUserBean.value?.invitationCount.toEmptyString("-"),
                    style = STYLE_18_900
                )
            }

            Spacer(modifier = Modifier.width(13.dp))

            // This throttle belongs to the details link and is separate from the copy icon's
            // lastClickTime, which lives in another scope.
            var lastClickTime by remember { mutableStateOf(0L) }
            // width(IntrinsicSize.Max) sizes the column to its text, so the 1.dp underline spacer
            // with fillMaxWidth spans exactly the text width.
            Column(modifier = Modifier
                .clickable(interactionSource = MutableInteractionSource(),
                    indication = null,
                    onClick = {
                        var currentTime = System.currentTimeMillis()
                        if (currentTime - VIEW_CLICK_INTERVAL_TIME >= lastClickTime) {

                            // This goes to the same destination as the invitation-details row in
                            // PersonalCenterUI.
                            navController.navigate(Screen.Home.invitationDetails)


                            lastClickTime = currentTime
                        }
                    }
                )
                .width(IntrinsicSize.Max)) {
                Text(
                    text = stringResource(id = R.string.wallet_invitation_details),
                    style = STYLE_14_500.copy(brush = Brush.horizontalGradient(listOf(Color(0xFF71DC8C), Color(0xFF36B07D)))),
                )
                Spacer(modifier = Modifier.height(1.dp))
                Spacer(modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(Brush.horizontalGradient(listOf(Color(0xFF71DC8C), Color(0xFF36B07D))))
                )
            }

        }
        Spacer(modifier = Modifier.height(17.dp))
    }
}

/**
 * Draws one tile. It fills the height its parent gives it, so it depends on a parent with bounded
 * height, such as the IntrinsicSize.Max row.
 */
@Composable
private fun InvitationUI(
    modifier: Modifier,
    @DrawableRes image: Int,
    title: String,
    count: String
) {
    // The border is drawn before the padding, so the 8.dp vertical and 16.dp/7.dp side insets sit
    // inside the outline.
    Row(
        modifier = modifier

            .fillMaxHeight()
            .clip(RoundedCornerShape(8.dp))
            .background(Color(0xFF3A3E48))
            .border(1.dp, color = Color(0xFF626A77), shape = RoundedCornerShape(8.dp))
            .padding(vertical = 8.dp)
            .padding(start = 16.dp, end = 7.dp),
        verticalAlignment = Alignment.Top
    ) {
        PathImage(data = image, modifier = Modifier.size(16.dp))
        Spacer(modifier = Modifier.width(5.dp))
        // The weighted title wraps inside the tile and leaves room for the count at the end.
        Text(
            modifier = Modifier.weight(1F),
            text = title,
            style = STYLE_12_500_FFFFFFFF,
        )
        Spacer(modifier = Modifier.width(2.dp))
        Text(
            text = count,
            style = STYLE_12_500.copy(color = Color(0xFF828C96))
        )
    }
}

/**
 * A dialog for binding a superior's invite code. show is owned by the caller, this composable
 * holds the typed text, and loadState is shared between LoadingState and bindInvitecode.
 */
@Composable
fun EnterTheInvitationCode(show: MutableState<Boolean>) {
    // The text survives the dialog closing and reopening while this composable stays in
    // composition, so a previous entry is still there on reopen.
    val showInputPrice = remember { mutableStateOf("") }
    val model: AccountViewModel = viewModel()
    val loadState = remember { mutableStateOf<LoadState>(LoadState.Empty) }

    LoadingState(loadState = loadState, success = { })
    // This remembered scope is handed, together with show, to the refresh action given to
    // bindInvitecode.
    val coroutineScope = rememberCoroutineScope()

    BaseWalletDialog(
        show, title = stringResource(id = R.string.wallet_enter_the_invitation_code_of_the_superior), rightClick = {

            if(showInputPrice.value.length > 0){
                // Empty input is ignored. Any non-empty text, even spaces only, is sent exactly as
                // typed.
                model.bindInvitecode(showInputPrice.value, loadState, EnterTheInvitationCodeRefreshClick(coroutineScope, show))
            }

         }) {

        Spacer(modifier = Modifier.height(32.dp))

        // KeyboardType.Ascii only picks the soft keyboard; onValueChange stores every input
        // unchanged.
        BasicTextField(
            value = showInputPrice.value,
            onValueChange = { input ->
                showInputPrice.value = input
            },
            textStyle = STYLE_16_500.copy(textAlign = TextAlign.Center),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Ascii,
            ),
            maxLines = 10,
            cursorBrush = SolidColor(colorCursorBrush),
            decorationBox = @Composable { innerTextField ->
                Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                    // The placeholder is drawn in the same Box as the field, so it overlaps the
                    // field and disappears with the first character.
                    if (showInputPrice.value.isEmpty()) {
                        Text(text = stringResource(id = R.string.wallet_Please_enter))
                    }
                    innerTextField()
                }
            }
        )


        Row(modifier = Modifier
            .fillMaxWidth()
            .height(50.dp)
            .padding(horizontal = 13.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ){
            Text(text = stringResource(id = R.string.wallet_notice), style = STYLE_16_700.copy(color = Color(0xFF828C96)))
            Text(text = stringResource(id = R.string.wallet_fill_carefully), style = STYLE_16_700)
        }
        Spacer(modifier = Modifier
            .fillMaxWidth()
            .height(1.dp)
            .background(Color(0xFF626A77)))


    }
}
