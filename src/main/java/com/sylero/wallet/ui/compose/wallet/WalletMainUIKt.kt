/*
 * Builds the wallet screen's Compose pieces: a two-page asset pager, a tab pill that scrolls it,
 * currency rows, skin rows for the built-in and external wallets, a skin transfer dialog and a
 * masked private-key row. The pager's current page reaches an isCurrency flag through Linkage, and
 * MyAssets reads that flag to style its tabs while its own clicks only scroll the pager. An
 * isSylero flag chooses between amounts read from LocalViewMode's assetTypeMap and balances or
 * skins that each row fetches for the current networkingRouter. Clickable rows ignore taps that
 * come within VIEW_CLICK_INTERVAL_TIME of their last accepted tap, and each row keeps its own
 * last-click time.
 */
package com.sylero.wallet.ui.compose.wallet

import com.sylero.wallet.core.compose.VIEW_CLICK_INTERVAL_TIME
import com.sylero.wallet.ui.compose.common.params

import com.sylero.wallet.core.kt.toBigDecimalKt
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerState
import com.sylero.wallet.ui.compose.common.StateLazyColumn
import com.sylero.wallet.viewmodel.LocalViewMode
import com.sylero.wallet.viewmodel.ShopViewModel
import com.sylero.wallet.viewmodel.WalletViewModel
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.sylero.wallet.R
import com.sylero.wallet.theme.STYLE_16_500
import com.sylero.wallet.theme.STYLE_28_900
import kotlinx.coroutines.launch
import com.sylero.wallet.bean.SkinListBean
import com.sylero.wallet.bean.kt.AssetType
import com.sylero.wallet.core.kt.toEmptyString
import com.sylero.wallet.net.core.LoadState
import com.sylero.wallet.ui.compose.common.LoadingState
import com.sylero.wallet.viewmodel.getLocalViewMode
import java.math.BigDecimal
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import com.sylero.wallet.core.compose.PathRoundedImage
import com.sylero.wallet.theme.STYLE_17_500
import com.sylero.wallet.theme.STYLE_20_500_FFFFFFFF
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.sylero.wallet.LocalApplication
import com.sylero.wallet.core.utils.ToastUtils
import com.sylero.wallet.ui.compose.common.ChooseButton
import com.sylero.wallet.ui.compose.common.ShowRarity
import androidx.compose.foundation.layout.sizeIn
import com.sylero.wallet.Constant
import com.sylero.wallet.bean.FailDataException
import com.sylero.wallet.bean.LocalUserBean
import com.sylero.wallet.bean.SkinListExternalBean
import com.sylero.wallet.core.utils.LogUtils
import com.sylero.wallet.core.web3j.Web3jUtils
import com.sylero.wallet.theme.STYLE_15_500_FF828C96
import com.sylero.wallet.ui.compose.shop.getKeyboardSkinBorderColor
import com.zj.shimmer.shimmer
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import com.sylero.wallet.bean.NetworkingRouter
import com.sylero.wallet.core.kt.toFormatWalletByAssetType
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.navigation.compose.currentBackStackEntryAsState
import com.sylero.wallet.core.compose.PathImage
import com.sylero.wallet.core.utils.copyText
import com.sylero.wallet.theme.STYLE_12_400_FFFFFFFF
import com.sylero.wallet.ui.compose.home.verifyPassword

/**
 * Top-level Compose state that lives for the whole process and starts false; any composable that
 * reads isShowWeb.value recomposes when it is set.
 */
var isShowWeb = mutableStateOf(value = false )

/**
 * Process-wide observable state like isShowWeb, holding a URL string; readers of baseUrl.value
 * recompose when it is assigned.
 */
var baseUrl = mutableStateOf(value = "")

/**
 * Lays out a two-page horizontal pager driven by the caller's pagerState, so the caller can scroll
 * or observe the current page. Page 0 gets its items from HorizontalPagerListCurrencies. Page 1
 * shows a refreshable skin list from StateLazyColumn when isSylero is true, and otherwise a plain
 * list built by HorizontalPagerListContent.
 */
@Composable
fun HorizontalPagerList(
    isSylero: MutableState<Boolean>,
    localViewMode: LocalViewMode,
    pagerState: PagerState,
    transfer: Boolean=false,
    modifier: Modifier = Modifier,
    navController: NavController,
) {
    // There are exactly two pages: 0 is the fixed list, and 1 depends on isSylero.
    HorizontalPager(
        count = 2,
        modifier = modifier,
        state = pagerState,
        verticalAlignment = Alignment.Top,
        ) { page ->

        when (page) {
            0 -> {

                // The flag, view mode, transfer flag and controller are handed to the item builder
                // unchanged, and its rows are spaced 24.dp apart.
                LazyColumn(
                    verticalArrangement = Arrangement.spacedBy(24.dp),
                    content = HorizontalPagerListCurrencies(isSylero, localViewMode, transfer, navController)
                )

            }
            else -> {
                // Reading isSylero.value here recomposes this page when it changes, switching
                // between the shop list and the plain list.
                if (isSylero.value) {
                    // The view model is looked up on the nearest ViewModelStoreOwner, so the same
                    // instance is shared with any other caller under that owner; composing this
                    // page with no owner throws IllegalStateException.
                    val shopViewModel: ShopViewModel =
                        viewModel( viewModelStoreOwner = LocalViewModelStoreOwner.current
                                ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"))

                    // isLoading is the refresh flag handed to StateLazyColumn as refreshing; it is
                    // remembered inside this branch, so it starts false each time the branch is
                    // entered.
                    val isLoading = remember { mutableStateOf(false) }
                    // The effect is keyed on isLoading.value, so each change of the refresh flag
                    // cancels the running pass and starts a new HorizontalPagerListRefresh pass.
                    LaunchedEffect(key1 = isLoading.value) { with(HorizontalPagerListRefresh(isLoading)) { invoke() } }
                    // baseData forwards the list's argument to the fetcher from
                    // HorizontalPagerListFetch; the header, footer and every row come from the
                    // HorizontalPagerList helpers, and the empty-state slot is an empty lambda.
                    StateLazyColumn(
                        modifier = Modifier.fillMaxWidth(),
                        baseData = { HorizontalPagerListFetch()(it) },
                        refreshing = isLoading,
                        top = HorizontalPagerListTop(localViewMode, navController),
                        bottom = HorizontalPagerListBottom,
                        stateEmptyLayout = {},
                        showItem = { index, datas -> HorizontalPagerListSkinItem(navController, isSylero, transfer)(this, index, datas) },
                    )
                } else {
                    val walletViewModel: WalletViewModel =
                        viewModel( viewModelStoreOwner = LocalViewModelStoreOwner.current
                                ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"))

                    val amount = remember { mutableStateOf("0") }
                    com.sylero.wallet.viewmodel.getLocalViewMode().networkingRouter
                    // Rows on this page are spaced only 1.dp apart and come from
                    // HorizontalPagerListContent.
                    LazyColumn(
                        verticalArrangement = Arrangement.spacedBy(1.dp),
                        content = HorizontalPagerListContent
                    )
                }
            }
        }
    }
}

// Page 0 of the pager is the currency page.
@Composable
fun Linkage(
    pagerState: PagerState,
    isCurrency: MutableState<Boolean>,
) {

    // Reading currentPage subscribes Linkage to the pager, so every page change rewrites the flag;
    // for example, settling on page 1 sets isCurrency to false, which MyAssets then draws as the
    // blind-box tab being selected.
    isCurrency.value = pagerState.currentPage == 0
}

/**
 * Draws the "my assets" header, a divider and a two-tab pill that drives the pager. Tab clicks
 * only launch scrolls on the remembered coroutine scope and never write isCurrency, so the
 * highlighted tab follows the pager only while something such as Linkage keeps isCurrency in step
 * with pagerState.
 */
@Composable
fun MyAssets(isCurrency: MutableState<Boolean>, pagerState: PagerState) {

    // The scope is bound to this composable, so a scroll launched from a click is cancelled if
    // MyAssets leaves the composition.
    val coroutineScope = rememberCoroutineScope()
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .padding(1.dp)
                .background(color = Color(0xff2C3036))
                .fillMaxWidth()
                .height(67.dp)
                .padding(horizontal = 15.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Text(
                text = stringResource(id = R.string.wallet_my_assets),
                style = STYLE_28_900
            )
        }
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(color = Color(0xff626A77))
        )
        Spacer(modifier = Modifier.height(17.dp))
        // The 70.dp side padding narrows the pill, and the 32.dp height is shared by both tabs
        // through fillMaxHeight.
        Row(
            modifier = Modifier
                .height(32.dp)
                .fillMaxWidth()
                .padding(horizontal = 70.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            // Clip comes before background and border so both follow the rounded pill shape; the
            // two boxes inside each take weight 1f and split its width evenly.
            Row(
                modifier = Modifier
                    .fillMaxHeight()
                    .clip(shape = RoundedCornerShape(60.dp))
                    .background(color = Color(0xff1A1C21))
                    .border(
                        1.dp,
                        color = Color(0xff414551),
                        shape = RoundedCornerShape(60.dp)
                    )
                    .padding(2.dp),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                // Clicks within 800 ms of the last accepted one are ignored
                var  onTokenClickTime by remember {
                    mutableStateOf(0L)
                }
                // The scroll runs in a coroutine because pager scrolling suspends, and the click
                // time is stored right after launch. Worked example: with the last accepted tap at
                // time t, a tap at t + VIEW_CLICK_INTERVAL_TIME passes because the test is >=, and
                // any earlier tap is dropped.
                Box(
                    modifier = Modifier
                        .clickable(
                            interactionSource = MutableInteractionSource(),
                            indication = null,
                            onClick = {
                                val curTime = System.currentTimeMillis()
                                if (curTime - VIEW_CLICK_INTERVAL_TIME >= onTokenClickTime) {
                                    coroutineScope.launch {
                                        myAssetsScrollToFirstPage(pagerState)
                                    }
                                    onTokenClickTime = curTime
                                }
                            }
                        )
                        .fillMaxHeight()
                        .weight(1f)
                        .clip(shape = RoundedCornerShape(60.dp))
                        .background(
                            if (isCurrency.value) Color(0xff3A3E48) else Color.Transparent
                        )
                        .border(
                            width = 1.dp,
                            color = if (isCurrency.value) Color(0xff626A77) else Color.Transparent,
                            shape = RoundedCornerShape(60.dp)
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    // The selected tab paints its label with a two-colour gradient; the unselected
                    // brush has two identical stops, so it paints one solid colour.
                    Text(
                        text = stringResource(id = R.string.wallet_token),
                        style = STYLE_16_500.copy(
                            brush = if (isCurrency.value) {
                                Brush.horizontalGradient(
                                    listOf(
                                        Color(0xff71DC8C),
                                        Color(0xff36B07D)
                                    )
                                )
                            } else {
                                Brush.horizontalGradient(
                                    listOf(
                                        Color(0xff8B93A0),
                                        Color(0xff8B93A0)
                                    )
                                )
                            }
                        )
                    )
                }
                // A separate timer for this tab means tapping the token tab never blocks a tap on
                // this one within the interval.
                var  onBlindBoxClickTime by remember {
                    mutableStateOf(0L)
                }
                // Mirrors the token tab with every isCurrency condition inverted, so exactly one
                // of the two tabs is styled as selected at any time.
                Box(
                    modifier = Modifier
                        .clickable(
                            interactionSource = MutableInteractionSource(),
                            indication = null,
                            onClick = {
                                val curTime = System.currentTimeMillis()
                                if (curTime - VIEW_CLICK_INTERVAL_TIME >= onBlindBoxClickTime) {
                                    coroutineScope.launch {
                                        myAssetsScrollToSecondPage(pagerState)
                                    }
                                    onBlindBoxClickTime = curTime
                                }
                            }
                        )
                        .fillMaxHeight()
                        .weight(1f)
                        .clip(shape = RoundedCornerShape(60.dp))
                        .background(
                            if (!isCurrency.value) Color(0xff3A3E48) else Color.Transparent
                        )
                        .border(
                            width = 1.dp,
                            color = if (!isCurrency.value) Color(0xff626A77) else Color.Transparent,
                            shape = RoundedCornerShape(60.dp)
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(id = R.string.wallet_blindbox),
                        style = STYLE_16_500.copy(
                            brush = if (!isCurrency.value ) {
                                Brush.horizontalGradient(
                                    listOf(
                                        Color(0xff71DC8C),
                                        Color(0xff36B07D)
                                    )
                                )
                            } else {
                                Brush.horizontalGradient(
                                    listOf(
                                        Color(0xff8B93A0),
                                        Color(0xff8B93A0)
                                    )
                                )
                            }
                        )
                    )
                }
            }
        }
    }
}

// Sets up the wallet view model and skin transfer state, starts the fee lookup when the
// dialog is shown, and presents the transfer confirmation.
@Composable
fun TransferSkin(show:MutableState<Boolean>,navController: NavController,skinListBean:MutableState<SkinListBean?>,isSylero: MutableState<Boolean>) {
    // Uses the default ViewModelStoreOwner, so this shares its WalletViewModel with other
    // viewModel() callers under the same owner.
    val walletViewModel: WalletViewModel = viewModel()
    // The same loadState goes both to withdrawFee and to LoadingState, so the fee request's
    // progress and errors are shown by LoadingState, whose trailing lambda is empty.
    val loadState = remember {
        mutableStateOf<LoadState>(LoadState.Empty)
    }
    LoadingState(loadState) { }

    // fee keeps the text form and feeBigDecimal the parsed value; they stay "0" and null until a
    // fee result arrives, and ConfirmTransfer receives both.
    val fee = remember {
        mutableStateOf<String>("0")
    }
    val feeBigDecimal = remember {
        mutableStateOf<BigDecimal?>(null)
    }
    // tokenIdString and picUrlString are only filled from the fee callback, so ConfirmTransfer
    // sees the initial "" and "-" until a fee request succeeds.
    val tokenIdString = remember {
        mutableStateOf<String>("")
    }
    val picUrlString = remember {
        mutableStateOf("-")
    }

    // Keyed on show.value: opening the dialog starts a fee request, and closing it restarts the
    // effect, which then does nothing. The callback reads show.value again, so a result that
    // arrives after the dialog has closed changes no state.
    LaunchedEffect(show.value) {
        if(show.value) {
            walletViewModel.withdrawFee(assetType =  AssetType.SKIN.assetType,loadState = loadState, ok = { feeResult ->
                if (show.value) {
                    fee.value = feeResult
                    feeBigDecimal.value = feeResult.toBigDecimalKt()
                    // The token id and picture are read from skinListBean when the fee arrives,
                    // not when the dialog opened.
                    tokenIdString.value = skinListBean.value?.tokenId.toString()
                    picUrlString.value = skinListBean.value?.picUrl.toEmptyString("")
                }
            })
        }
    }

    val viewMode = getLocalViewMode()
    // Remembered once, so the balance handed to ConfirmTransfer is the SKIN entry of assetTypeMap
    // at first composition; later updates to the map do not reach it.
    val coinAmount = remember {
        mutableStateOf(viewMode.assetTypeMap[AssetType.SKIN.assetType]?.amount.toEmptyString("0"))
    }

     // isSylero.value is read here, so a change to the flag recomposes TransferSkin and passes the
     // new value on.
     ConfirmTransfer(show,navController,fee,feeBigDecimal,AssetType.SKIN.assetType,tokenIdString,picUrlString,isSyleroBoolen = isSylero.value, balance = coinAmount)
}

/**
 * Shows a fixed box logo, the given name and a number line, and calls onClick on a tap.
 */
@Composable
fun ShowMysteryBox(showNumber : String,name: String, onClick: () -> Unit) {
    var lastClickTime : Long = remember { 0L }

    // IntrinsicSize.Min lets this row take the height of its content, the inner row's 44.dp plus
    // its 25.dp top padding, so the clickable area covers exactly that.
    Row(
        modifier = Modifier
            .clickable(
                interactionSource = MutableInteractionSource(),
                indication = null,
            ) {

                // Ignore clicks within 800 ms of the last handled one
                val currentTime = System.currentTimeMillis()
                if (currentTime - VIEW_CLICK_INTERVAL_TIME < lastClickTime){
                    return@clickable
                }
                onClick()
                lastClickTime = currentTime
            }
            .padding(horizontal = 15.dp)
            .height(IntrinsicSize.Min),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start,
    ) {

        // Takes all width left in the outer row; inside it the column gets whatever remains after
        // the 40.dp logo and the 10.dp gap.
        Row(
            modifier = Modifier
                .padding(top = 25.dp)
                .height(44.dp)
                .weight(1f)
                .padding(horizontal = 15.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {

            PathRoundedImage(
                data = R.mipmap.typt_box_logo,
                drawableResId = R.mipmap.main_skin_add,
                modifier = Modifier.size(40.dp),
            )

            Spacer(Modifier.width(10.dp))


            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start
                ){
                    Text(
                        text = name,
                        style = STYLE_20_500_FFFFFFFF
                    )
                }

                Text(
                    text = showNumber,
                    style = STYLE_17_500
                )
            }
        }
    }
}

/**
 * 铭文章列表item
 */
@Composable
fun SyleroSkinListItem(
    navController: NavController,
    isSylero: MutableState<Boolean>,
    skinListBean: SkinListBean?,
    transfer: Boolean
) {
    // A null bean draws nothing; everything below works on the non-null bean as it.
    skinListBean?.let {
        val show = remember { mutableStateOf(false) }
        // A TransferSkin is composed for every row but stays idle; its fee request starts only
        // when a transfer-mode click sets show to true.
        TransferSkin(show, navController, mutableStateOf(it), isSylero)
        // Clicks within 800 ms of the previous one are ignored
        var lastClickTime by remember { mutableStateOf(0L) }

        // The soul-bound check runs before the mining check, so a skin that is both only shows the
        // soul hint. When transfer is false, neither check runs and the tap opens token details.
        // Each accepted tap, including one that only shows a toast, resets lastClickTime.
        Row(
            modifier = Modifier
                .clickable(
                    interactionSource = MutableInteractionSource(),
                    indication = null,
                ) {
                    val currentTimeMillis = System.currentTimeMillis()
                    if (currentTimeMillis - VIEW_CLICK_INTERVAL_TIME >= lastClickTime) {
                        if (transfer) {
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
                                    show.value = true
                                }
                            }
                        } else {
                            // Details are requested by the bean's id, while the row's label shows
                            // its tokenId.
                            navController.tokenDetails(AssetType.SKIN.assetType, it.id.toString())
                        }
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
                        // ChooseButton appears only on the main skin, always in the chosen state,
                        // and its click lambda is empty.
                        if (it.isMainSkin) {
                            ChooseButton(choose = it.isMainSkin) { }
                            Spacer(modifier = Modifier.width(5.dp))
                        }
                        // The label is the token id with a "#" prefix.
                        Text(
                            text = "#${it.tokenId.toEmptyString()}",
                            style = STYLE_20_500_FFFFFFFF
                        )
                    }

                    // Rarity is drawn at 15.sp with weight W500 below the label.
                    ShowRarity(rarity = it.rarity, 15.sp, FontWeight.W500)
                }
            }
        }
    }
}

/**
 * Shows one skin held in an external wallet, resolving its token id and metadata at runtime. With
 * id > 0 the id is the token id and metadata comes through the FreeMint token URI; otherwise the
 * token id is read by owner index from the SKIN contract. picUrlString and loadState default to
 * states remembered inside this call, so a caller that leaves them out cannot observe the image
 * URL or the load progress. onClick receives the resolved token id.
 */
@Composable
fun ExternalSkinListItem(
    index: Int = 0,
    id: Int = 0,
    picUrlString: MutableState<String> = remember { mutableStateOf("") },
    loadState: MutableState<LoadState> = remember {
        mutableStateOf(
            value = LoadState.Empty
        )
    },
    onClick: (String) -> Unit = {},
) {
    // tokenId and skinListBean are local and start empty, so the row shows placeholder text and
    // the fallback image until the effect below fills them.
    val tokenId = remember { mutableStateOf("") }
    val skinListBean = remember { mutableStateOf<SkinListExternalBean?>(null) }
    // networkingRouter is observable state from the local view mode; its value keys the effect
    // below.
    val networkingRouter = getLocalViewMode().networkingRouter
    val shopViewModel: ShopViewModel = viewModel()
    // Runs on first composition and again whenever the selected network changes, and a change
    // cancels a run still in progress. With no stored address nothing runs and loadState keeps its
    // current value.
    LaunchedEffect(key1 = networkingRouter.value, block = {
        LocalUserBean.getAddress()?.let {
            // A positive id is used directly as the token id, otherwise it is looked up by index
            val ethGetBalance: Any? = if (id > 0) {
                id
            } else {
                // The `!!` requires a selected network. For example, with id 0 and index 2 the
                // token at owner index 2 of the SKIN contract is requested, and loadState is
                // passed into the call as well.
                Web3jUtils.get(
                    networkingRouter.value!!.network
                ).getTokenOfOwnerByIndex(
                    it, index.toLong(),
                    AssetType.SKIN.contractAddress, loadState
                )
            }
            if (ethGetBalance != null) {
                // The cast throws ClassCastException if the lookup returns something other than a
                // Number; once it passes, ethGetBalance is smart-cast, so toLong() works below.
                ethGetBalance as Number
                tokenId.value = ethGetBalance.toString()
                // This one callback serves both branches, so the row and the image URL are filled
                // the same way whichever source answers, and it ends the row's loading state.
                val ok = ExternalSkinListItemOk(skinListBean, picUrlString, loadState)
                if (id > 0) {
                    // The skin id and the token id are the same number here, and the URI is read
                    // from FreeMintAddress on the current network, not from the SKIN contract.
                    val tokenUri = Web3jUtils.get(
                        networkingRouter.value!!.network
                    ).getTokenURIBySkinId(
                        address = it,
                        skinId = ethGetBalance.toLong(),
                        contractAddress = networkingRouter.value!!.FreeMintAddress,
                        loadState = loadState
                    )
                    LogUtils.e("***************tokenURIBySkinId:${tokenUri}   ethGetBalance$ethGetBalance  tokenId$tokenId id$id")
                    // If no URI comes back, no metadata request is made, skinListBean stays null
                    // and loadState is left as getTokenURIBySkinId set it.
                    tokenUri?.let { uri ->
                        shopViewModel.nftSkinInfoFreeMint(
                            url = uri,
                            loadState = loadState,
                            ok
                        )
                    }
                } else {
                    // The external lookup uses the token id string stored just above.
                    shopViewModel.nftSkinInfoExternal(
                        id = tokenId.value,
                        loadState,
                        ok
                    )
                }
            } else {
                // No token id was found, so the row is put into an error state.
                loadState.value = LoadState.Err(FailDataException(0, ""))
            }
        }
    })
    // Recomputed on every composition from loadState, so the shimmer and the white placeholder
    // backgrounds switch off as soon as loadState leaves Loading.
    val isLoading = loadState.value is LoadState.Loading
    // This spacer goes before the row in the caller's layout, not inside the row.
    Spacer(modifier = Modifier.height(25.dp))
    var lastClickTime by remember { mutableStateOf(0L) }
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        modifier = Modifier.clickable(
            interactionSource = MutableInteractionSource(),
            indication = null
        ) {
            // Ignore clicks that come within 800 ms of the previous one
            val currentTimeMillis = System.currentTimeMillis()
            // onClick can receive the empty starting string if it is tapped before the token id
            // has been resolved.
            if (currentTimeMillis - VIEW_CLICK_INTERVAL_TIME >= lastClickTime) {
                onClick(tokenId.value)
                lastClickTime = currentTimeMillis
            }
        }.shimmer(isLoading)
            .fillMaxWidth()
            .padding(horizontal = 15.dp)
    ){
        PathRoundedImage(
            data = skinListBean.value?.image.toEmptyString(),
            drawableResId = R.mipmap.main_skin_add,
            modifier = Modifier.size(40.dp)
        )
        Spacer(modifier = Modifier.width(10.dp))
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The minimum width keeps a visible block for the shimmer while the text is still
            // short.
            Text(
                text = "#${tokenId.value.toEmptyString("-")}",
                modifier = Modifier.sizeIn(minWidth = 150.dp)
                    .background(if (isLoading) Color.White else Color.Transparent),
                style = STYLE_20_500_FFFFFFFF
            )
            Spacer(modifier = Modifier.height(3.dp))
            // The rarity attribute supplies both the text and, through getKeyboardSkinBorderColor,
            // its colour; when there is no metadata yet, that function is given null.
            Text(
                text = skinListBean.value?.getAttributesByKey(
                    Constant.Type.Rarity
                ).toEmptyString("-"),
                modifier = Modifier.sizeIn(minWidth = 40f.dp)
                    .background(if (isLoading) Color.White else Color.Transparent),
                style = STYLE_15_500_FF828C96.copy(
                    color = getKeyboardSkinBorderColor(skinListBean.value?.getAttributesByKey(
                        Constant.Type.Rarity
                    ))
                )
            )
        }
    }
}

/**
 * Adds the currency rows to a lazy list. When isSylero is true the rows read amounts from
 * assetTypeMap; otherwise each row fetches its own balance for the current networkingRouter.
 * onClick receives the asset type string and the amount as text.
 */
fun LazyListScope.showCurrencyList(
    isSylero: MutableState<Boolean>,
    localViewMode: LocalViewMode,
    onClick: (type: String, value: String) -> Unit
) {
    if (isSylero.value) {
        // Each item is keyed by its asset type string, so its remembered click timer stays with
        // the same row when the list changes.
        item(key = AssetType.BNB.assetType) {
            // The amount text is read from assetTypeMap each time the item composes, with "0" as
            // the toEmptyString fallback.
            val amount =
                localViewMode.assetTypeMap[AssetType.BNB.assetType]?.amount.toEmptyString("0")
            var lastClickTime by remember { mutableStateOf(0L) }
            Row(modifier = Modifier
                .clickable(interactionSource = MutableInteractionSource(), indication = null) {
                    // Accept at most one tap per 800 ms
                    val now = System.currentTimeMillis()
                    // The same debounce with the operands rearranged: with the last tap at time t,
                    // a tap at t + VIEW_CLICK_INTERVAL_TIME is accepted and earlier ones are
                    // dropped.
                    if (now - lastClickTime >= VIEW_CLICK_INTERVAL_TIME) {
                        lastClickTime = now
                        onClick.invoke(AssetType.BNB.assetType, amount)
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
                        // The raw amount text is formatted with the rules for this row's asset
                        // type.
                        Text(text = amount.toFormatWalletByAssetType(AssetType.BNB.assetType),
                            style = STYLE_17_500)
                    }
                }
            }
        }
        // The same row shape as the BNB row, reading the GasCoin entry.
        item(key = AssetType.GasCoin.assetType) {
            val amount =
                localViewMode.assetTypeMap[AssetType.GasCoin.assetType]?.amount.toEmptyString("0")
            var lastClickTime by remember { mutableStateOf(0L) }
            Row(modifier = Modifier
                .clickable(interactionSource = MutableInteractionSource(), indication = null) {
                    // Accept at most one tap per 800 ms
                    val now = System.currentTimeMillis()
                    if (now - lastClickTime >= VIEW_CLICK_INTERVAL_TIME) {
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
        // The `!!` requires a selected network. Bsc gets a BNB row and an AToken row, and any
        // other router gets one native-coin row labelled and iconed from the router.
        when (val tokenRouter = localViewMode.networkingRouter.value!!) {
            NetworkingRouter.Bsc -> {
                item(key = AssetType.BNB.assetType) {
                    // BigDecimal(-1) marks "not loaded yet", and showLoading is recomputed from it
                    // on every composition through also, so it is true exactly while amount equals
                    // that value. BigDecimal equality also compares scale, so only a -1 with scale
                    // 0 counts. A null amount is shown as "-".
                    val amountState = remember { mutableStateOf<BigDecimal?>(BigDecimal(-1)) }
                    val amount by amountState
                    var showLoading by remember {
                        mutableStateOf(true)
                    }.also {
                        it.value = amount == BigDecimal(-1)
                    }
                    var lastClickTime by remember { mutableStateOf(0L) }
                    Row(modifier = Modifier
                        .clickable(interactionSource = MutableInteractionSource(), indication = null) {
                            // Accept at most one tap per 800 ms
                            val now = System.currentTimeMillis()
                            if (now - lastClickTime >= VIEW_CLICK_INTERVAL_TIME) {
                                lastClickTime = now
                                // Until the balance arrives, the text passed on is the
                                // placeholder's "-1".
                                onClick.invoke(AssetType.BNB.assetType, amount.toString())
                            }
                        }
                        .height(40.dp)
                        .padding(horizontal = 15.dp),
                        verticalAlignment = Alignment.CenterVertically) {
                        PathRoundedImage(AssetType.BNB.logo, modifier = Modifier.size(40.dp))
                        Spacer(modifier = Modifier.width(10.dp))
                        // Keyed on Unit, so the balance loads once each time this item enters the
                        // composition and is not refreshed while it stays composed.
                        LaunchedEffect(key1 = Unit) {
                            CurrencyBalanceLoader(tokenRouter, amountState).run()
                        }
                        Column {
                            Row(verticalAlignment = Alignment.Top) {
                                Text(text = AssetType.BNB.showName,
                                    modifier = Modifier.weight(1f),
                                    style = STYLE_17_500.copy(fontWeight = FontWeight.W400))
                                Spacer(modifier = Modifier.width(5.dp))
                                // While loading, a fixed run of spaces gives the shimmer some
                                // width to draw on.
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
                // Mirrors the BNB row for AToken, loading its balance through fetchTokenBalance.
                item(key = AssetType.AToken.assetType) {
                    val amountState = remember { mutableStateOf<BigDecimal?>(BigDecimal(-1)) }
                    val amount by amountState
                    var showLoading by remember {
                        mutableStateOf(true)
                    }.also {
                        it.value = amount == BigDecimal(-1)
                    }
                    var lastClickTime by remember { mutableStateOf(0L) }
                    Row(modifier = Modifier
                        .clickable(interactionSource = MutableInteractionSource(), indication = null) {
                            // Accept at most one tap per 800 ms
                            val now = System.currentTimeMillis()
                            if (now - lastClickTime >= VIEW_CLICK_INTERVAL_TIME) {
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
                        // Also keyed on Unit, so the AToken balance loads once per entry into the
                        // composition.
                        LaunchedEffect(key1 = Unit) {
                            fetchTokenBalance(tokenRouter, amountState)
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
                // The only row for non-Bsc routers; it still uses the BNB asset type for its key,
                // click value and formatting.
                item(key = AssetType.BNB.assetType) {
                    val amountState = remember { mutableStateOf<BigDecimal?>(BigDecimal(-1)) }
                    val amount by amountState
                    var showLoading by remember {
                        mutableStateOf(true)
                    }.also {
                        it.value = amount == BigDecimal(-1)
                    }
                    var lastClickTime by remember { mutableStateOf(0L) }
                    Row(modifier = Modifier
                        .clickable(interactionSource = MutableInteractionSource(), indication = null) {
                            // Accept at most one tap per 800 ms
                            val now = System.currentTimeMillis()
                            if (now - lastClickTime >= VIEW_CLICK_INTERVAL_TIME) {
                                lastClickTime = now
                                onClick.invoke(AssetType.BNB.assetType, amount.toString())
                            }
                        }
                        .height(40.dp)
                        .padding(horizontal = 15.dp),
                        verticalAlignment = Alignment.CenterVertically) {
                        // The icon and, below, the name come from the router itself.
                        PathRoundedImage(tokenRouter.tokenUrl,
                            modifier = Modifier.size(40.dp))
                        Spacer(modifier = Modifier.width(10.dp))
                        // The network is read at composition; the effect is keyed on tokenRouter,
                        // so a new router restarts the fetch with the network read in that
                        // composition.
                        val network = getLocalViewMode().networkingRouter.value!!.network
                        LaunchedEffect(key1 = tokenRouter) {
                            fetchBnbBalance(network, amountState)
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
        item(content = ComposableSingletonsWalletMainUIKt.currencyRowsTrailingSpacer)
    }
}

/**
 * The same state decides which wallet screen to show. Only the Sylero screen receives it, along
 * with the controller.
 */
@Composable
fun ShowWalletUI(state: MutableState<Boolean>, controller: NavController) {
    // Reading state.value subscribes this composable, so flipping the flag swaps the whole screen
    // and drops the other screen's remembered state.
    if (state.value) {
        ShowSyleroUI(controller, state)
    } else {
        ShowExternalWalletUI(controller)
    }
}

/**
 * Shows a masked private key row. A tap goes through password verification with tag
 * "ShowPrivateKey", and when the current back-stack entry's params carry that tag together with
 * VerifyPassword true, the full key is copied to the clipboard.
 */
@Composable
fun ShowPrivateKey(navController: NavController) {
    // The state updates on every navigation change, so this composable sees each new current
    // entry.
    val lastStackEntryState = navController.currentBackStackEntryAsState()
    val lastStackEntry = lastStackEntryState.value
    val context = LocalContext.current
    // hasTag is the effect key, so the check runs again only when the presence of "tag" flips, not
    // when its value or VerifyPassword change while a tag stays present.
    val hasTag = lastStackEntry?.params?.containsKey("tag") == true

    LaunchedEffect(hasTag) {
        val copyPrivateKey = lastStackEntry?.let { stackEntry ->
            stackEntry.params?.let {
                // Worked cases: tag "ShowPrivateKey" with VerifyPassword true copies the key; any
                // other tag value, or a missing VerifyPassword, does not.
                if (it.containsKey("tag") && stackEntry.params?.getString("tag", "") == "ShowPrivateKey") {
                    stackEntry.params?.getBoolean("VerifyPassword", false) ?: false
                } else false
            } ?: false
        } ?: false
        // The copied key is fetched again from LocalUserBean, not taken from the remembered
        // display copy.
        if (copyPrivateKey){
            copyText(context, LocalUserBean.getPrivateKey())
        }
    }
    var fastClick by remember {
        mutableStateOf(0L)
    }
    // Ignore clicks within 800 ms of the previous one
    val clickModifier = Modifier.clickable(
        interactionSource = MutableInteractionSource(),
        indication = null
    ) {
        val currentTime = System.currentTimeMillis()
        // Each accepted tap opens the password check tagged "ShowPrivateKey" and records its time.
        if (currentTime - VIEW_CLICK_INTERVAL_TIME >= fastClick) {
            navController.verifyPassword("ShowPrivateKey")
            fastClick = currentTime
        }
    }.fillMaxWidth()

    // The click modifier comes before the padding and clip, so the full-width area including the
    // outer margins responds to taps.
    Row(
        modifier = clickModifier.padding(start = 15.dp, top = 8.dp, end = 15.dp, bottom = 16.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(Color(0xFF1A1C21))
            .border(1.dp, Color(0xFF626A77), RoundedCornerShape(8.dp))
            .background(Color(0xFF1A1C21))
            .padding(horizontal = 16.dp, vertical = 13.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The key is read once and remembered, so the masked text does not follow later changes in
        // LocalUserBean.
        val privateKey = remember {
            LocalUserBean.getPrivateKey()
        }
        Text(
            text = stringResource(id = R.string.wallet_export_private_key) + ":   ",
            modifier = Modifier,
            style = STYLE_12_400_FFFFFFFF.copy(color = Color(0xFFF0B90B)),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // Keeps the first four and last four characters around a fixed run of asterisks; for
        // example, "ABCDEFGHIJKL" shows as "ABCD" plus asterisks plus "IJKL", and a key shorter
        // than eight characters repeats characters in both ends.
        Text(
            text = "${privateKey.take(4)}*********************${privateKey.takeLast(4)}",
            style = STYLE_12_400_FFFFFFFF,
            maxLines = 1,
            modifier = Modifier.weight(1f),
            overflow = TextOverflow.Ellipsis
        )
        Spacer(
            modifier = Modifier.width(9.dp)
        )
        // The trailing icon is drawn at 16.dp after a 9.dp gap and has no click of its own.
        PathImage(
            data = R.drawable.ic_vector_wallet_add,
            modifier = Modifier.size(16.dp)
        )
    }

}
