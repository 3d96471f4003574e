/*
 * Builds the wallet home screen in Jetpack Compose: a header with a settings icon and two tab
 * labels, then a lazy list holding a main item and an assets item. There are also two balance
 * cards, and both end with a shared action bar. WalletMainUI reads the isSylero flag from
 * getLocalViewMode and passes the same MutableState to both list items, so they see the tab chosen
 * in the header. ShowSyleroUI and ShowExternalWalletUI each draw a card and finish with
 * ShowOperateUI, which composes only the buttons whose callbacks are non-null. Every clickable
 * here uses the same debounce: a remembered last-accepted time compared against
 * VIEW_CLICK_INTERVAL_TIME, with no ripple indication. ShowExternalWalletUI also writes the shared
 * networkingRouter state, and that write re-keys its balance fetch.
 */
package com.sylero.wallet.ui.compose.wallet

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.material.Text
import androidx.navigation.NavController
import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.rememberPagerState
import com.sylero.wallet.R
import com.sylero.wallet.core.bus.Bus
import com.sylero.wallet.core.compose.PathImage
import com.sylero.wallet.core.compose.VIEW_CLICK_INTERVAL_TIME
import com.sylero.wallet.core.statusBarsHeight
import com.sylero.wallet.theme.STYLE_28_900
import com.sylero.wallet.ui.compose.account.ChooseWay
import com.sylero.wallet.ui.compose.common.Title
import com.sylero.wallet.viewmodel.getLocalViewMode
import kotlinx.coroutines.launch
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.MutableState
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.sylero.wallet.bean.kt.AssetType
import com.sylero.wallet.core.kt.toFormatWalletByAssetType
import com.sylero.wallet.core.utils.MmkvHelper
import com.sylero.wallet.screen.Screen
import com.sylero.wallet.theme.STYLE_12_500_FF626A77
import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import com.sylero.wallet.bean.LocalUserBean
import com.sylero.wallet.bean.NetworkingRouter
import com.sylero.wallet.core.kt.toEmptyString
import com.sylero.wallet.core.utils.copyText
import com.sylero.wallet.core.web3j.Web3jUtils
import com.sylero.wallet.core.web3j.toConvertWei
import com.sylero.wallet.net.core.LoadState
import com.sylero.wallet.theme.STYLE_12_400_FFFFFFFF
import com.sylero.wallet.theme.STYLE_12_500_FFFFFFFF
import com.sylero.wallet.ui.compose.common.ShowErrMsgState
import com.sylero.wallet.ui.compose.common.SelectNetworkDialog
import com.sylero.wallet.viewmodel.LocalViewMode
import com.zj.shimmer.shimmer
import java.math.BigDecimal
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.ui.graphics.ColorFilter
import com.sylero.wallet.theme.STYLE_14_900

/**
 * The screen holds only remembered UI flags and hoisted list state; navigation goes through
 * navController, which is handed down to ChooseWay and to both list items.
 */
@Composable
fun WalletMainUI(navController: NavController) {
    // Keyed on Unit, so the post runs once when WalletMainUI enters composition. It runs again
    // only if the screen leaves composition and re-enters, not on every recomposition.
    LaunchedEffect(Unit) {
        // Posts on the "balance_refresh" channel of Bus; the screen neither waits for nor reads
        // any reply.
        Bus.with<String>("balance_refresh").post("")
    }
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
        // Fills the whole screen with the dark background; all header and list content stacks from
        // the top.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(color = Color(color = 0xFF282A32)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The spacer sized by statusBarsHeight sits above the title, because the column starts
            // at the very top of the window.
            Spacer(modifier = Modifier.statusBarsHeight())

            // ChooseWay reads this flag and the settings icon flips it, so the screen drives
            // ChooseWay's visibility. remember keeps the flag across recompositions.
            val showChooseWay = remember { mutableStateOf(false) }
            ChooseWay(navController, showChooseWay)
            // The right slot holds the settings icon. Its lastClickTime is remembered inside the
            // slot, so it is separate from the tab labels' timers.
            Title(right = {
                var lastClickTime by remember { mutableStateOf(0L) }
                PathImage(
                    data = R.drawable.ic_frame_setup,
                    modifier = Modifier
                        .clickable(
                            interactionSource = MutableInteractionSource(),
                            indication = null
                        ) {
                            val currentTimeMillis = System.currentTimeMillis()
                            // ignore clicks within 800 ms of the previous one
                            if (currentTimeMillis - VIEW_CLICK_INTERVAL_TIME >= lastClickTime) {
                                // This toggles rather than sets true, so a second accepted tap
                                // hides ChooseWay again.
                                showChooseWay.value = showChooseWay.value.not()
                                // lastClickTime is updated only inside the branch, so dropped taps
                                // do not extend the waiting period.
                                lastClickTime = currentTimeMillis
                            }
                        }
                        .size(24.dp)
                )
            })
            // isSylero is a MutableState owned by the view model from getLocalViewMode, not
            // remembered here. Its value therefore outlives this screen and is shared with
            // WalletMainItem and WalletAssetsItem below.
            val isSylero = getLocalViewMode().isSylero

            // The two tab labels sit side by side, centred in a 45 dp strip; which one is green
            // follows isSylero.
            Row(
                Modifier
                    .fillMaxWidth()
                    .height(45.dp), Arrangement.Center, Alignment.Top
            ) {
                // This scope is bound to the composition, so coroutines launched from it are
                // cancelled when the Row leaves composition.
                val rememberCoroutineScope = rememberCoroutineScope()

                // Each label has its own timer, so a tap on one label never blocks a tap on the
                // other.
                var lastClickTime by remember { mutableStateOf(0L) }
                Text(
                    stringResource(id = R.string.wallet_app_name),
                    Modifier
                        .clickable(
                            interactionSource = MutableInteractionSource(),
                            indication = null
                        ) {
                            val currentTimeMillis = System.currentTimeMillis()
                            if (currentTimeMillis - VIEW_CLICK_INTERVAL_TIME >= lastClickTime) {
                                // This label writes isSylero from a coroutine, while the second
                                // label at 159 writes it directly. Either write recomposes
                                // everything that reads isSylero.
                                rememberCoroutineScope.launch {
                                    isSylero.value = true
                                }
                                // The time is recorded as soon as the click is accepted, whether
                                // or not the launched coroutine has run yet.
                                lastClickTime = currentTimeMillis
                            }
                        },
                    style = STYLE_28_900.copy(
                        brush = if (isSylero.value) {
                            // The active label gets the green gradient.
                            Brush.horizontalGradient(colors = listOf(Color(0xFF71DC8C), Color(0xFF36B07D)))
                        } else {
                            // Two equal colour stops give a flat grey. The inactive label
                            // therefore keeps the same brush-based style, and only the colours
                            // differ.
                            Brush.horizontalGradient(colors = listOf(Color(0xFF8B93A0), Color(0xFF8B93A0)))
                        }
                    )
                )
                Spacer(modifier = Modifier.width(32.dp))
                // The second label has its own timer, independent of the first label's
                // lastClickTime.
                var lastWalletClickTime by remember { mutableStateOf(0L) }
                Text(
                    stringResource(id = R.string.wallet_app_wallet),
                    Modifier
                        .clickable(
                            interactionSource = MutableInteractionSource(),
                            indication = null
                        ) {
                            val currentTimeMillis = System.currentTimeMillis()
                            if (currentTimeMillis - VIEW_CLICK_INTERVAL_TIME >= lastWalletClickTime) {
                                // This only sets isSylero to false. Tapping the label that is
                                // already active rewrites the same value, so nothing on screen
                                // changes.
                                isSylero.value = false
                                lastWalletClickTime = currentTimeMillis
                            }
                        },
                    style = STYLE_28_900.copy(
                        brush = if (isSylero.value.not()) {
                            Brush.horizontalGradient(colors = listOf(Color(0xFF71DC8C), Color(0xFF36B07D)))
                        } else {
                            Brush.horizontalGradient(colors = listOf(Color(0xFF8B93A0), Color(0xFF8B93A0)))
                        }
                    )
                )
            }

            // The flag is hoisted above the LazyColumn so it survives when the assets item scrolls
            // out of view and its composition is disposed.
            val isCurrency = remember {
                mutableStateOf(true)
            }

            // The pager state is hoisted here for the same reason. It starts on page 0 and is
            // handed to WalletAssetsItem.
            val pagerState: PagerState = rememberPagerState(0)
            val localViewMode = getLocalViewMode()
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                // Fixed keys 1 and 2 tie each item's saved state to the item itself rather than to
                // its position in the list.
                item(key = 1) {
                    // The with(...) { Content() } form builds the item object and calls its
                    // Content composable with that object as receiver. A new WalletMainItem is
                    // constructed each time this item recomposes.
                    with(WalletMainItem(isSylero, navController)) { Content() }
                }
                item(key = 2) {
                    // This item receives isCurrency, pagerState, isSylero and localViewMode from
                    // this scope, so its selections live in WalletMainUI rather than inside the
                    // item.
                    with(WalletAssetsItem(
                        isCurrency,
                        pagerState,
                        isSylero,
                        localViewMode,
                        navController
                    )) { Content() }
                }
                // A third, unkeyed item whose content is walletListBottomSpacer ends the list.
                item(content = ComposableSingletonsWalletMainUIKt.walletListBottomSpacer)
            }
        }
    }
}

// Balance header of the wallet screen: the hidden or shown amount, the bill shortcut,
// and the eye toggle that remembers its state.
@Composable
fun ShowSyleroUI(
    controller: NavController,
    state: MutableState<Boolean>
) {
    // The initial value is read from MmkvHelper under "eyeOff", defaulting to false, once per
    // entry into composition. Later changes come only from the eye icon, which also writes the
    // value back.
    var eyeOff  = remember { mutableStateOf(MmkvHelper.getInstance().getBoolean("eyeOff", false)) }
    // viewModel supplies assetTypeMap, which holds the amount shown in both balance lines.
    val viewModel = getLocalViewMode()
    // padding comes before clip and background, so the 15 dp margin sits outside the rounded grey
    // card.
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 15.dp).clip(
            RoundedCornerShape(16.dp)).background(Color(0xFF3C404A)).border(1.dp,  Color(0xFF626A77),RoundedCornerShape(16.dp)),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The inner dark panel uses the same order: side and top/bottom padding first, then the
        // rounded clip, fill and 1 dp border.
        Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 15.dp).padding(top = 15.dp, bottom = 8.dp).clip(
            RoundedCornerShape(16.dp)).background(Color(0xFF1A1C21)).border(1.dp,  Color(0xFF626A77),RoundedCornerShape(16.dp)),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // TopEnd alignment lets the bill icon overlay the top-right corner of the centred
            // balance row.
            Box(contentAlignment = Alignment.TopEnd) {
                Row(
                    modifier = Modifier
                        .height(90.dp)
                        .fillMaxWidth(), verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center
                ) {
                    // With eyeOff true the amount becomes "***". Otherwise the BNB entry of
                    // assetTypeMap is looked up; a missing entry gives a null amount, which is
                    // still passed to toFormatWalletByAssetType.
                    val value = if (eyeOff.value) {
                        "***"
                    } else {
                        viewModel.assetTypeMap[AssetType.BNB.assetType]?.amount.toFormatWalletByAssetType(AssetType.BNB.assetType)
                    }
                    Text(
                        text = value,
                        style = TextStyle(
                            color = Color.White,
                            fontSize = 24.sp,
                            fontWeight = FontWeight.Black
                        )
                    )
                    Spacer(modifier = Modifier.width(10.dp))
                    // The unit label stays visible even while the amount is masked.
                    Text(text = AssetType.BNB.showName, style = TextStyle(
                        color = Color(0xFFF0B90B),
                        fontSize = 24.sp,
                        fontWeight = FontWeight.Bold
                    ))
                }

                // Clicks closer together than 800 milliseconds are ignored
                var lastClickTime by remember { mutableStateOf(0L) }
                // padding is applied after clickable, so the 22 dp top and 15 dp end padding are
                // part of the tappable area.
                PathImage(
                    R.drawable.ic_bill,
                    modifier = Modifier
                        .clickable(interactionSource = MutableInteractionSource(), indication = null) {
                            val currentTimeMillis = System.currentTimeMillis()
                            // A click passes only once at least 800 ms have passed since the
                            // last accepted one. With lastClickTime 1000, a click at 1500 gives
                            // 700 < 1000 and is dropped, while one at 1800 gives 1000 and goes
                            // through.
                            if (currentTimeMillis - VIEW_CLICK_INTERVAL_TIME >= lastClickTime) {
                                // The only accepted action opens the walletOderList route.
                                controller.navigate(Screen.Wallet.walletOderList)
                                lastClickTime = currentTimeMillis
                            }
                        }
                        .padding(top = 22.dp, end = 15.dp)
                        .size(24.dp)
                )
            }
            // A 1 dp line separates the large balance from the available-balance line.
            Spacer(
                modifier = Modifier
                    .height(1.dp)
                    .fillMaxWidth()
                    .background(Color(0xFF626A77))
            )
            Row(
                modifier = Modifier
                    .height(40.dp)
                    .fillMaxWidth()
                    .padding(horizontal = 15.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The masking rule from 223 is repeated for the smaller line, so both lines switch
                // between masked and shown on the same recomposition.
                val value = if (eyeOff.value) "***" else viewModel.assetTypeMap[AssetType.BNB.assetType]?.amount.toFormatWalletByAssetType(AssetType.BNB.assetType)
                   // weight(1f) gives the text all remaining width and pushes the eye icon to the
                   // row's end.
                   Text(
                    text = stringResource(R.string.wallet_avaliable_balance)+": "+ value + " " + AssetType.BNB.showName,
                    style = STYLE_12_500_FF626A77,
                    modifier = Modifier.weight(1f)
                )
                // Clicks closer together than 800 milliseconds are ignored
                var lastClickTime by remember { mutableStateOf(0L) }
                // The icon is chosen from eyeOff, so it flips together with the mask.
                PathImage(
                    (if (eyeOff.value) R.drawable.ic_eye_off else R.drawable.ic_eye_open),
                    modifier = Modifier
                        .clickable(interactionSource = MutableInteractionSource(), indication = null) {
                            val currentTimeMillis = System.currentTimeMillis()
                            if (currentTimeMillis - VIEW_CLICK_INTERVAL_TIME >= lastClickTime) {
                                // The state is flipped first and the new value is then persisted,
                                // so the stored flag matches what is shown. Example: with eyeOff
                                // false, one accepted tap shows "***" and stores true, so the next
                                // time this card enters composition it starts masked.
                                eyeOff.value = !eyeOff.value
                                MmkvHelper.getInstance().putBoolean("eyeOff", eyeOff.value)
                                lastClickTime = currentTimeMillis
                            }
                        }
                        .size(20.dp)
                )
            }
        }
        // A 1 dp divider separates the inner panel from the action bar.
        Spacer(
            modifier = Modifier
                .height(1.dp)
                .fillMaxWidth()
                .background(Color(0xFF414551))
        )
        // Only isTransfer is supplied, so ShowOperateUI composes a single transfer button. This
        // card calls transferOne(true, true), whereas the external wallet card passes (true,
        // false).
        ShowOperateUI(isTransfer = { controller.transferOne(true, true) })
    }
}

// External wallet panel: native coin balance, token name, address and operation buttons.
@Composable
fun ShowExternalWalletUI(
    navController: NavController,
){
    // The cast lets this card write the selected network back into the view model's
    // networkingRouter, where everything reading it recomposes.
    val router = getLocalViewMode().networkingRouter as MutableState<NetworkingRouter>
    Column (
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 15.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(Color(0xFF3C404A))
            .border(1.dp, Color(0xFF626A77), RoundedCornerShape(16.dp))
        ,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ){
        // The final padding(top = 20.dp) comes after the border, so that space lies inside the
        // bordered panel.
        Column (
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 15.dp)
                .padding(top = 15.dp, bottom = 8.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(Color(0xFF1A1C21))
                .border(1.dp, Color(0xFF626A77), RoundedCornerShape(16.dp))
                .padding(top = 20.dp)
            ,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ){
            // The router row opens the network choice; the Ethereum card picks Eth, the other card the default Bsc.
            val showNetwork = remember { mutableStateOf(false) }
            // After mapping the chosen label to a router, the callback closes the dialog. The
            // write to router.value re-keys the balance LaunchedEffect below.
            SelectNetworkDialog(showNetwork) {
                router.value = if (it == "Ethereum (ERC20)") NetworkingRouter.Eth else NetworkingRouter.Bsc
                showNetwork.value = false
            }
            // Tapping anywhere on the 24 dp row opens the dialog. There is no debounce here;
            // repeated taps just set true again.
            Row(
                modifier = Modifier
                    .height(24.dp)
                    .fillMaxWidth()
                    .clickable(MutableInteractionSource(), null) { showNetwork.value = true }
                    .padding(horizontal = 16.dp)
                ,
                verticalAlignment = Alignment.CenterVertically
                ,
                horizontalArrangement = Arrangement.Start
            ) {
               // The icon and description come from router.value, so they follow every selection.
               PathImage(data = router.value.tokenUrl, modifier = Modifier.size(20.dp))
                Spacer(Modifier.width(11.dp))
                Text(text = router.value.des(), modifier = Modifier.weight(1f), style = STYLE_12_500_FFFFFFFF)
            }
            Spacer(Modifier.height(16.dp))
            //BNB balance
            var nativeCoinBalance  by remember {mutableStateOf<BigDecimal?>(BigDecimal(-1))}
            var isLoadingBalance by remember {
                mutableStateOf<Boolean>(true)
            }
            // BigDecimal(-1) marks "loading": while nativeCoinBalance equals it, the amount
            // shimmers. Either a fetched number or a null result ends loading. BigDecimal.equals
            // compares scale as well as value.
            isLoadingBalance = nativeCoinBalance == BigDecimal(-1)
            // loadState starts as LoadState.Empty. It is passed both to ShowErrMsgState and to
            // getBalance, so the fetch has the same state object this card displays.
            val loadState = remember { mutableStateOf<LoadState>(LoadState.Empty) }
            ShowErrMsgState(loadState = loadState) {}
            // The network is read during composition, so the effect uses the network belonging to
            // the same router.value that keyed it.
            val network = router.value.network
           // When router.value changes, the running fetch is cancelled and a new one starts.
           LaunchedEffect(key1 = router.value) {
               // The balance is reset first, so switching networks shows the shimmer again instead
               // of the previous network's balance.
               nativeCoinBalance = BigDecimal(-1)
               // A null from getBalance stays null through the safe call and ends up shown as "-".
               // Any other result is converted with AssetType.BNB.unit, whichever network is
               // selected.
               nativeCoinBalance = Web3jUtils.get(network).getBalance(
                   LocalUserBean.getAddress(),
                   loadState
               )?.toConvertWei(AssetType.BNB.unit)
           }

            Row(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth()
                ,
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ) {
                // While loading, a run of spaces gives the shimmer and grey background a visible
                // width, since an empty string would measure almost nothing.
                val text = if (isLoadingBalance) {
                    "                "
                } else {
                    val balance =
                        nativeCoinBalance?.toFormatWalletByAssetType(AssetType.BNB.assetType)
                    // A null balance, or a null from formatting, is displayed as "-".
                    balance ?: "-"
                }
                // The shimmer and grey fill apply only while loading; afterwards the background is
                // transparent.
                Text(
                    text = text,
                    modifier = Modifier
                        .shimmer(isLoadingBalance)
                        .background(if (isLoadingBalance) Color(0xFF3C404A) else Color.Transparent)
                    ,
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 24.sp,
                        fontWeight = FontWeight.Black,
                    )
                )
                Spacer(Modifier.width(10.dp))
                // The token name also comes from router.value, so it changes with the network row
                // above.
                Text(
                    text = router.value.tokenName(),
                    style = TextStyle(
                        color = Color(0xFFF0B90B),
                        fontSize = 24.sp,
                        fontWeight = FontWeight.Bold,
                    )
                )
            }
            Spacer(Modifier.height(21.dp))
        }
        // This row shows the address with a copy icon at its end, inside a rounded 8 dp panel.
        Row(
            Modifier
                .fillMaxWidth()
                .padding(start = 15.dp, top = 8.dp, end = 15.dp, bottom = 16.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(Color(0xFF1A1C21))
                .border(1.dp, Color(0xFF626A77), RoundedCornerShape(8.dp))
                .background(Color(0xFF1A1C21))
                .padding(horizontal = 16.dp, vertical = 13.dp)
            ,
            verticalAlignment = Alignment.CenterVertically
            ,
            horizontalArrangement = Arrangement.Start
        ) {
            // remember without a key reads the address once per entry into composition. A later
            // change in LocalUserBean shows here only after re-entry, although each balance fetch
            // calls getAddress afresh.
            val address = remember {
                LocalUserBean.getAddress()
            }
            // The address is kept to one line and cut with an ellipsis; the weight leaves room for
            // the icon.
            Text(
                text = address.toEmptyString("-"),
                modifier = Modifier.weight(1f),
                style = STYLE_12_400_FFFFFFFF,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Spacer(Modifier.width(9.dp))
            // copyText needs an Android Context, so it is captured here during composition for use
            // in the click lambda.
            val context = LocalContext.current
            // Debounced click: ignore clicks within 800 ms of the last one
            var lastClickTime by remember { mutableStateOf(0L) }
            PathImage(
                data = R.drawable.ic_vector_wallet_add,
                modifier = Modifier
                    .clickable(MutableInteractionSource(), null, onClick = {
                        val currentTimeMillis = System.currentTimeMillis()
                        if (currentTimeMillis - VIEW_CLICK_INTERVAL_TIME >= lastClickTime) {
                            // The remembered address is copied, so the copied text is the same
                            // string that is shown.
                            copyText(context, address)
                            lastClickTime = currentTimeMillis
                        }
                    })
                    .size(16.dp),
            )
        }
        // ShowPrivateKey gets navController and sits between the address row and the action bar.
        ShowPrivateKey(navController)
        Spacer(Modifier.height(1.dp).fillMaxWidth().background(Color(0xFF414551)))
        // On Eth the lambda is null, so ShowOperateUI drops the transfer button and the divider
        // before it. On any other router, transfer calls transferOne(true, false).
        val withdrawFun : (() -> Unit)? = if(router.value != NetworkingRouter.Eth){
            {
                navController.transferOne(true, false)
            }
        }else{
            null
        }
        // Deposit and withdraw are always passed here, so they always appear; only transfer
        // depends on the network.
        ShowOperateUI(
            isDeposit = {
                 navController.depositMessage()
            },
            isWithdraw = {
                navController.withdraw()
            },
            isTransfer = withdrawFun)
    }
}

/**
 * Each non-null callback becomes one equally weighted button, in the fixed order send, deposit,
 * withdraw, transfer. isTransferAction set to false keeps transfer visible but grey and inert.
 */
@Composable
private fun ShowOperateUI(
    isSend: (() -> Unit)? = null,
    isDeposit: (() -> Unit)? = null,
    isWithdraw: (() -> Unit)? = null,
    isTransfer: (() -> Unit)? = null,
    isTransferAction: Boolean = true
) {
    // With all four callbacks null, nothing is composed, not even the background row.
    if (isSend != null || isDeposit != null || isWithdraw != null || isTransfer != null) {
        Row(
            modifier = Modifier
                .background(Color(0xFF2A2D33))
                .height(56.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The send button uses the deposit icon with the send label.
            if (isSend != null) {
                // Clicks within 800 ms of the last handled one are ignored
                var lastClickTime by remember { mutableStateOf(0L) }
                // weight(1f) gives every present button an equal share of the row's width.
                Row(
                    modifier = Modifier
                        .clickable(
                            interactionSource = MutableInteractionSource(),
                            indication = null,
                        ) {
                            val nowTime = System.currentTimeMillis()
                            // The same debounce rule as elsewhere applies, but each button has its
                            // own nowTime check and timer.
                            if (nowTime - VIEW_CLICK_INTERVAL_TIME >= lastClickTime) {
                                isSend.invoke()
                                lastClickTime = nowTime
                            }
                        }
                        .fillMaxHeight()
                        .weight(1f),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    PathImage(
                        data = R.drawable.ic_wallet_deposit,
                        modifier = Modifier.size(16.dp)
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    Text(
                        text = stringResource(id = R.string.wallet_send),
                        style = STYLE_14_900.copy(
                            brush = Brush.horizontalGradient(
                                listOf(Color(0xFF71DC8C), Color(0xFF36B07D))
                            )
                        )
                    )
                }
            }

            // This divider depends only on whether a later button exists, not on whether send came
            // before it.
            if (isDeposit != null || isWithdraw != null || isTransfer != null) {
                Spacer(
                    modifier = Modifier
                        .fillMaxHeight()
                        .width(1.dp)
                        .background(Color(0xFF626A77))
                )
            }
            if (isDeposit != null) {
                // The deposit button keeps its own timer, so a fast tap on send does not block it.
                var lastClickTime by remember { mutableStateOf(0L) }
                Row(
                    modifier = Modifier
                        .clickable(
                            interactionSource = MutableInteractionSource(),
                            indication = null,
                        ) {
                            val nowTime = System.currentTimeMillis()
                            if (nowTime - VIEW_CLICK_INTERVAL_TIME >= lastClickTime) {
                                // The callback runs only for an accepted tap.
                                isDeposit.invoke()
                                lastClickTime = nowTime
                            }
                        }
                        .fillMaxHeight()
                        .weight(1f),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    PathImage(
                        data = R.drawable.ic_wallet_deposit,
                        modifier = Modifier.size(16.dp)
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    Text(
                        text = stringResource(id = R.string.wallet_deposit),
                        style = STYLE_14_900.copy(
                            brush = Brush.horizontalGradient(
                                listOf(Color(0xFF71DC8C), Color(0xFF36B07D))
                            )
                        )
                    )
                }
            }

            // This divider is drawn when withdraw or transfer follows, whether or not deposit is
            // present.
            if (isWithdraw != null || isTransfer != null) {
                Spacer(
                    modifier = Modifier
                        .fillMaxHeight()
                        .width(1.dp)
                        .background(Color(0xFF626A77))
                )
            }
            if (isWithdraw != null) {
                // The withdraw button has its own timer, remembered only while this branch is
                // composed.
                var lastClickTime by remember { mutableStateOf(0L) }
                Row(
                    modifier = Modifier
                        .clickable(
                            interactionSource = MutableInteractionSource(),
                            indication = null,
                        ) {
                            val nowTime = System.currentTimeMillis()
                            if (nowTime - VIEW_CLICK_INTERVAL_TIME >= lastClickTime) {
                                isWithdraw.invoke()
                                lastClickTime = nowTime
                            }
                        }
                        .fillMaxHeight()
                        .weight(1f),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The withdraw icon and label share the green gradient used by send and
                    // deposit.
                    PathImage(
                        data = R.drawable.ic_wallet_withdraw,
                        modifier = Modifier.size(16.dp)
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    Text(
                        text = stringResource(id = R.string.wallet_withdraw),
                        style = STYLE_14_900.copy(
                            brush = Brush.horizontalGradient(
                                listOf(Color(0xFF71DC8C), Color(0xFF36B07D))
                            )
                        )
                    )
                }
            }

            // This is the only divider that checks for an earlier button: deposit or withdraw must
            // precede transfer. Example: with withdraw and transfer only, 575 draws a line before
            // withdraw and this one draws a line between withdraw and transfer.
            if ((isDeposit != null || isWithdraw != null) && isTransfer != null) {
                Spacer(
                    modifier = Modifier
                        .fillMaxHeight()
                        .width(1.dp)
                        .background(Color(0xFF626A77))
                )
            }
            if (isTransfer != null) {
                // The timer is remembered inside the if. When isTransfer switches between null and
                // non-null, as on an Eth switch, the branch leaves composition and the timer
                // restarts at 0.
                var lastClickTime by remember { mutableStateOf(0L) }
                Row(
                    modifier = Modifier
                        .clickable(
                            interactionSource = MutableInteractionSource(),
                            indication = null,
                        ) {
                            val nowTime = System.currentTimeMillis()
                            if (nowTime - VIEW_CLICK_INTERVAL_TIME >= lastClickTime) {
                                // With isTransferAction false the tap still passes the debounce
                                // and updates lastClickTime, but the callback is not invoked.
                                if (isTransferAction) isTransfer.invoke()
                                lastClickTime = nowTime
                            }
                        }
                        .fillMaxHeight()
                        .weight(1f),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A flat D9D9D9 tint on the icon and label marks transfer as inactive; with
                    // isTransferAction true there is no filter and the label is green.
                    PathImage(
                        data = R.drawable.ic_wallet_transfer,
                        modifier = Modifier.size(16.dp),
                        colorFilter = if (isTransferAction) null else ColorFilter.tint(Color(0xFFD9D9D9))
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    Text(
                        text = stringResource(id = R.string.wallet_transfer),
                        style = STYLE_14_900.copy(
                            brush = if (isTransferAction) Brush.horizontalGradient(
                                listOf(Color(0xFF71DC8C), Color(0xFF36B07D))
                            ) else Brush.horizontalGradient(
                                listOf(
                                    Color(0xFFD9D9D9),
                                    Color(0xFFD9D9D9)
                                )
                            )
                        )
                    )
                }
            }
        }
    }
}
