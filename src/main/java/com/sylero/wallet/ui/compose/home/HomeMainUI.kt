/*
 * Builds the wallet home screen in Jetpack Compose: a title bar with a profile button and a
 * balance area, then a scrolling list holding the current skin card and a looping banner carousel.
 * HomeMainUI registers Bus listeners once and reruns a refresh effect on each "onResume" post; for
 * a logged-in user that effect posts skin, balance and user refresh events for other listeners to
 * handle. SkinShowUI reads the current skin, mining progress and today's income from the shared
 * object returned by getLocalViewMode, and starts or stops mining through AccountViewModel.
 * ShowBannerUI fills the shared banner list once, then pages through it on a timer.
 */
package com.sylero.wallet.ui.compose.home

import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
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
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.rememberPagerState
import com.sylero.wallet.R
import com.sylero.wallet.WalletConfig
import com.sylero.wallet.bean.LocalUserBean
import com.sylero.wallet.core.bus.Bus
import com.sylero.wallet.core.compose.AutoSizeText
import com.sylero.wallet.core.compose.PathImage
import com.sylero.wallet.core.compose.VIEW_CLICK_INTERVAL_TIME
import com.sylero.wallet.core.kt.toBigDecimalKt
import com.sylero.wallet.core.kt.toEmptyString
import com.sylero.wallet.core.statusBarsHeight
import com.sylero.wallet.core.utils.MmkvHelper
import com.sylero.wallet.net.core.LoadState
import com.sylero.wallet.screen.Screen
import com.sylero.wallet.theme.STYLE_16_900
import com.sylero.wallet.theme.STYLE_18_500
import com.sylero.wallet.ui.compose.account.ChooseWay
import com.sylero.wallet.ui.compose.common.Balance
import com.sylero.wallet.ui.compose.common.HorizontalProgress
import com.sylero.wallet.ui.compose.common.LoadingState
import com.sylero.wallet.ui.compose.common.SkinUi
import com.sylero.wallet.ui.compose.common.Title
import com.sylero.wallet.viewmodel.AccountViewModel
import com.sylero.wallet.viewmodel.ShopViewModel
import com.sylero.wallet.viewmodel.getLocalViewMode
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Timer
import kotlin.jvm.internal.Ref
import java.util.TimerTask
import kotlinx.coroutines.launch

/**
 * Root of the home screen; the state created here (the update dialog flag, the refresh counter and
 * the coroutine scope) lives as long as this composable stays in composition.
 */
@Composable
fun HomeMainUI(navController: NavController) {
    // Passed to UpdateApp and set to true by the refresh effect, so it stays false until that
    // effect first runs.
    val show = remember { mutableStateOf(false) }
    UpdateApp(show, true)
    val localViewMode = getLocalViewMode()
    val viewModel: ShopViewModel = viewModel()
    // A counter, not a flag: only a change in its value restarts the keyed effect below, so every
    // increment causes exactly one more refresh pass.
    val refresh = remember {
        mutableStateOf(0)
    }
    // Bus listeners are registered once for the life of this composable. Each "onResume" post
    // counts refresh up, which reruns the refresh effect.
    LaunchedEffect(key1 = Unit, block = {
        Bus.with<Any>("onResume").register(this, action = IncrementRefresh(refresh))
        Bus.with<String>("skin_load_nftId").register(this, action = LoadSkinAction(viewModel))
    })
    // Keyed on the counter, so it runs on first composition and again after each increment. The
    // guide pages open whenever the "howToPlay" preference is true or unset, and the update flag
    // is set even for logged-out users, because both happen before the login check.
    LaunchedEffect(key1 = refresh.value, block = {
        if (MmkvHelper.getInstance().getBoolean("howToPlay", true)) navController.navigate(Screen.Home.guidePages)
        show.value = true
        // be logged in
        if (!localViewMode.isLogin()) return@LaunchedEffect
        Bus.with<Any>("skin_refresh").post(false)
        Bus.with<Any>("balance_refresh").post("")
        Bus.with<Any>("user_refresh").post("")
    })
    // Scope tied to this composable; the profile navigation below is launched in it.
    val scope = rememberCoroutineScope()
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF282A32))
    ) {
        // Pushes the content below the system status bar.
        Spacer(modifier = Modifier.statusBarsHeight())
        // lastClickTime is remembered inside the title's right slot, so the profile button keeps
        // its own debounce time separate from every other clickable on the screen.
        Title(right = {
            var lastClickTime by remember { mutableStateOf(0L) }
            PathImage(
                R.mipmap.wallet_me,
                modifier = Modifier
                    .size(36.dp)
                    .clickable(
                        interactionSource = MutableInteractionSource(),
                        indication = null
                    ) {
                        val currentTimeMillis = System.currentTimeMillis()
                        // ignore taps within 800 ms of the previous one
                        if (currentTimeMillis - VIEW_CLICK_INTERVAL_TIME >= lastClickTime) {
                            scope.launch {
                                // launchSingleTop stops a second personal-center entry from being
                                // stacked when that destination is already on top of the back
                                // stack.
                                navController.navigate(Screen.Home.personalCenter) {
                                    launchSingleTop = true
                                }
                            }
                            // Updated only for accepted taps, so the debounce window is measured
                            // from the last tap that actually navigated.
                            lastClickTime = currentTimeMillis
                        }
                    }
            )
        }, center = {
            val showChooseWay = remember { mutableStateOf(false) }
            ChooseWay(navController, showChooseWay)
            Balance(ChooseWayAction(showChooseWay, localViewMode, navController))
        })
        // The skin card, the banner carousel and a bottom spacer scroll together as three fixed
        // items.
        LazyColumn {
            item {
                SkinShowUI(navController)
            }
            item {
                ShowBannerUI()
            }
            item {
                Spacer(modifier = Modifier.height(20.dp))
            }
        }
    }
}

/**
 * Shows the banner carousel only when the shared banner list has entries; a fresh AccountViewModel
 * request fills that list the first time this composable enters composition.
 */
@Composable
fun ShowBannerUI() {
    val bannerListDAta = getLocalViewMode().bannerListDAta
    val accountViewModel = viewModel<AccountViewModel>()
    LaunchedEffect(key1 = Unit,
        block = {
            accountViewModel.picIndex {
                // Clearing before adding replaces the list instead of appending, so a second load
                // leaves no duplicate banners.
                bannerListDAta.clear()
                bannerListDAta.addAll(it)
            }
        })

    // An empty list renders nothing, which also means the size used by floorMod below is at least
    // 1 inside this block.
    if (bannerListDAta.isNotEmpty()) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp)
                .padding(horizontal = 15.dp)
                .border(
                    width = 1.dp,
                    color = Color(0xFF626A77),
                    shape = RoundedCornerShape(8.dp)
                )
                .padding(1.dp)
                .clip(shape = RoundedCornerShape(8.dp))
                .background(
                    Brush.horizontalGradient(
                        listOf(
                            Color(0xFF3C404A),
                            Color(0xFF2A2D33)
                        )
                    )
                )
                .padding(top = 13.dp, bottom = 11.dp)
        ) {
            // Pager pages are mapped back to banner indices with floorMod on this size.
            val size = bannerListDAta.size
            // start in the middle of a virtually endless pager so it can scroll both ways
            val startIndex = if (bannerListDAta.size > 1) Int.MAX_VALUE / 2 else bannerListDAta.size
            val pagerState = rememberPagerState(startIndex)
            // More than one banner gives Int.MAX_VALUE pages so the loop never reaches an end in
            // practice; a single banner gets a single page.
            val cont = if (bannerListDAta.size > 1) Int.MAX_VALUE else bannerListDAta.size
            // Index of the highlighted indicator dot, which Indicator reads.
            val choose = remember {
                mutableStateOf(0)
            }

            // Starts the auto-advance timer for this pager; it stops when this block leaves
            // composition.
            Timing(pagerState = pagerState)
            val integer = pagerState.currentPage
            // Rerun on each settled page change so the dot follows both swipes and timer scrolls;
            // the same floorMod mapping keeps the dot equal to the banner shown.
            LaunchedEffect(integer) {
                choose.value = (pagerState.currentPage - startIndex).floorMod(size)
            }

            HorizontalPager(
                count = cont,
                modifier = Modifier,
                state = pagerState,
            ) { page ->
                val index = (page - startIndex).floorMod(size)
                val context = LocalContext.current
                // Each page slot keeps its own last-tap time, so taps on different pages are
                // debounced separately.
                var lastClickTime by remember { mutableStateOf(0L) }
                Column(
                    modifier = Modifier
                        .clickable(
                            interactionSource = MutableInteractionSource(),
                            indication = null
                        ) {
                            val currentTimeMillis = System.currentTimeMillis()
                            // ignore taps within 800 ms of the previous one
                            if (currentTimeMillis - VIEW_CLICK_INTERVAL_TIME >= lastClickTime) {
                                // Builds a BannerClick from the shared list, the resolved index
                                // and the context, and invokes it at once, only for accepted taps.
                                BannerClick(0, Ref.LongRef(), bannerListDAta, index, context)()
                                lastClickTime = currentTimeMillis
                            }
                        }
                        .padding(horizontal = 10.dp)
                        .size(324.dp, 126.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The safe call covers a null element or a null url; R.mipmap.banner_def is
                    // passed as the second argument.
                    PathImage(
                        bannerListDAta[index]?.picDownloadUrl.toEmptyString(),
                        R.mipmap.banner_def,
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(shape = RoundedCornerShape(8.dp))
                    )
                }
            }
            Spacer(modifier = Modifier.height(7.dp))
            // The dot count is the real banner count, not the virtual page count.
            Indicator(bannerListDAta.size, choose)
        }
    }
}

/**
 * Advances the pager one page every 4000 ms, first after a 4000 ms delay. TimerTask.run executes
 * on the Timer's background thread, so the scroll is launched in the composition's coroutine scope
 * instead of touching pager state directly. Keyed on Unit, so there is one timer per entry into
 * composition, cancelled in onDispose.
 */
@Composable
private fun Timing(pagerState: PagerState) {
    val coroutineScope = rememberCoroutineScope()
    DisposableEffect(key1 = Unit) {
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                coroutineScope.launch {
                    pagerState.animateScrollToPage(pagerState.currentPage + 1)
                }
            }
        }, 4000L, 4000L)
        onDispose {
            timer.cancel()
        }
    }
}

/**
 * Remainder that takes the divisor's sign. For example, -1 floorMod 3: -1 / 3 truncates to 0; the
 * signs differ and 0 * 3 != -1, so r becomes -1; the result is -1 - (-3) = 2. A divisor of 0
 * returns the receiver unchanged instead of throwing.
 */
private fun Int.floorMod(other: Int): Int = when (other) {
    0 -> this
    else -> {
        var r = this / other
        // if the signs are different and modulo not zero, round down
        if ((this xor other) < 0 && (r * other != this)) {
            r--
        }
        this - r * other
    }
}

/**
 * Card for the current skin: its image and action label, two progress bars built from mintTime and
 * maxMintTime, a button that toggles mining, and today's income and minutes. Everything is read
 * from mainSkinListBean on the shared view-mode object, so any change there recomposes the card.
 */
@Composable
fun SkinShowUI(navController: NavController) {

    // The same state object goes to LoadingState and to the startmining and endmining calls, so
    // those requests can report their progress through it.
    val loadState = remember {
        mutableStateOf<LoadState>(LoadState.Empty)
    }
    LoadingState(loadState = loadState, loading = {})

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 5.dp)
            .padding(horizontal = 15.dp)
            .border(
                width = 1.dp,
                color = Color(0xFF626A77),
                shape = RoundedCornerShape(8.dp)
            )
            .padding(1.dp)
            .clip(shape = RoundedCornerShape(8.dp))
            .background(
                Brush.horizontalGradient(
                    listOf(
                        Color(0xFF3C404A),
                        Color(0xFF2A2D33)
                    )
                )
            ),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // Set to true only when the user taps the card with no skin and no stored token; ChooseWay
        // receives it to decide whether it is shown.
        val showChooseWay = remember {
            mutableStateOf(false)
        }
        ChooseWay(navController, showChooseWay)
        Spacer(modifier = Modifier.height(24.dp))

        val localViewMode = getLocalViewMode()

        // Label choice: no skin id gives the "add" string; a skin that is mining gives the mining
        // string; any other skin gives the change-skin string.
        SkinUi(showSkinUrl = localViewMode.mainSkinListBean.value?.skinListBean?.picUrl.toEmptyString(),
            showString = if (localViewMode.mainSkinListBean.value?.skinListBean?.id != null) {
                if (localViewMode.mainSkinListBean.value?.skinListBean?.isMining == true) {
                    stringResource(id = R.string.wallet_home_mining)
                } else {
                    stringResource(id = R.string.wallet_home_change_skin)
                }
            } else {
                stringResource(id = R.string.wallet_home_add)
            }, onClick = {
                if (localViewMode.mainSkinListBean.value?.skinListBean?.id != null) {
                    if (localViewMode.mainSkinListBean.value?.skinListBean?.isMining != true) {
                        localViewMode.resetSkinsList()
                        navController.navigate(Screen.Home.mySkinList)
                    }
                } else {
                    val token: CharSequence? = LocalUserBean.getToken()
                    if (token.isNullOrEmpty()) {
                        showChooseWay.value = true
                    } else {
                        localViewMode.resetSkinsList()
                        navController.navigate(Screen.Home.mySkinList)
                    }
                }
            }
        )

        Row(
            modifier = Modifier
                .padding(horizontal = 20.dp)
                .padding(bottom = 20.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {

            // Progress bar
            val tokenLimit by remember {
                // Fill percentage of mintTime against maxMintTime, truncated to an integer;
                // derivedStateOf recomputes it when the snapshot state it reads changes. For
                // example, mintTime "30" and maxMintTime 120 give 3000 / 120 = 25. The zero check
                // uses BigDecimal equality, which also compares scale.
                derivedStateOf {
                    var tokenLimit = 0
                    val mintTime = localViewMode.mainSkinListBean.value?.skinListBean?.mintTime
                    if (mintTime != null && mintTime.toBigDecimalKt() != BigDecimal.ZERO) {
                        tokenLimit = mintTime.toBigDecimalKt()
                            .multiply(BigDecimal(100))
                            .divide(
                                BigDecimal(localViewMode.mainSkinListBean.value?.skinListBean?.maxMintTime!!),
                                0,
                                RoundingMode.DOWN
                            )
                            .toInt()
                    }
                    tokenLimit
                }
            }

            // Left bar: the label above a bar filled to tokenLimit percent, with a minted-amount
            // caption.
            Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
                AutoSizeText(
                    text = stringResource(id = R.string.wallet_home_last),
                    fontSize = 12.sp,
                    maxLines = 1,
                    style = TextStyle(
                        color = Color(0xFF828C96),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Black
                    )
                )
                Spacer(modifier = Modifier.height(4.dp))

                HorizontalProgress(
                    tokenLimit,
                    Modifier
                        .height(12.dp)
                        .fillMaxWidth()
                ) {
                    // Amount minted so far: mintTime times power, cut to 3 decimal places and
                    // shown without trailing zeros. For example, 30 × 1.5 = 45.000 displays as
                    // "45". A null mintTime gives null, which the caption shows as "-".
                    val minted = localViewMode.mainSkinListBean.value?.skinListBean?.mintTime
                        ?.toBigDecimalKt()
                        ?.multiply(localViewMode.mainSkinListBean.value?.skinListBean?.power.toBigDecimalKt())
                        ?.setScale(3, RoundingMode.DOWN)
                        ?.stripTrailingZeros()
                        ?.toPlainString()
                    // Same calculation with maxMintTime, giving the right side of the "minted/max"
                    // caption.
                    val maxMinted = localViewMode.mainSkinListBean.value?.skinListBean?.maxMintTime
                        ?.toBigDecimalKt()
                        ?.multiply(localViewMode.mainSkinListBean.value?.skinListBean?.power.toBigDecimalKt())
                        ?.setScale(3, RoundingMode.DOWN)
                        ?.stripTrailingZeros()
                        ?.toPlainString()
                    AutoSizeText(
                        text = "${minted ?: "-"}/${maxMinted ?: "-"}",
                        style = TextStyle(
                            color = Color.White,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Black
                        )
                    )
                }
            }

            Spacer(modifier = Modifier.width(12.dp))
            val context = LocalContext.current
            val accountViewModel: AccountViewModel = viewModel()
            var lastClickTime by remember { mutableStateOf(0L) }
            // The image follows three states: no skin id, mining, or a skin that is not mining.
            PathImage(
                if (localViewMode.mainSkinListBean.value?.skinListBean?.id == null) {
                    R.mipmap.pifu_null
                } else if (localViewMode.mainSkinListBean.value?.skinListBean?.isMining == true) {
                    R.mipmap.pifu_open
                } else {
                    R.mipmap.pifu_close
                },
                modifier = Modifier
                    .clickable(
                        interactionSource = MutableInteractionSource(),
                        indication = null
                    ) {
                        val currentTimeMillis = System.currentTimeMillis()
                        // ignore taps within 800 ms of the previous one
                        if (currentTimeMillis - VIEW_CLICK_INTERVAL_TIME >= lastClickTime) {
                            // With no skin id the tap does nothing, but it still counts toward the
                            // debounce below.
                            if (localViewMode.mainSkinListBean.value?.skinListBean?.id != null) {
                                val value = localViewMode.mainSkinListBean.value
                                if (value != null) {
                                    // A mining skin is stopped; a non-mining skin starts only if
                                    // WalletConfig.AppConfig.setInputMethod(context) returns true.
                                    // Each request gets loadState and a callback that invokes the
                                    // matching mining-mode action.
                                    if (value.skinListBean?.isMining == true) {
                                        accountViewModel.endmining(
                                            value.skinListBean?.id.toString(),
                                            loadState
                                        ) {
                                            MiningModeOffAction(accountViewModel)()
                                        }
                                    } else if (WalletConfig.AppConfig.setInputMethod(context)) {
                                        accountViewModel.startmining(
                                            value.skinListBean?.id.toString(),
                                            loadState
                                        ) {
                                            MiningModeOnAction(accountViewModel)()
                                        }
                                    }
                                }
                            }
                            lastClickTime = currentTimeMillis
                        }
                    }
                    .size(88.dp)
            )
            Spacer(modifier = Modifier.width(12.dp))
            Column(
                modifier = Modifier.weight(1f),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                AutoSizeText(
                    text = stringResource(id = R.string.wallet_home_last_sheng),
                    fontSize = 12.sp,
                    maxLines = 1,
                    style = TextStyle(
                        color = Color(0xFF828C96),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Black
                    )
                )
                Spacer(modifier = Modifier.height(4.dp))
                // Right bar: the same tokenLimit fill as the left bar, captioned with the raw
                // mintTime and maxMintTime values instead of amounts scaled by power.
                HorizontalProgress(
                    tokenLimit,
                    Modifier
                        .height(12.dp)
                        .fillMaxWidth()
                ) {
                    val mintTime = localViewMode.mainSkinListBean.value?.skinListBean?.mintTime
                    val maxMintTime = localViewMode.mainSkinListBean.value?.skinListBean?.maxMintTime
                    AutoSizeText(
                        text = "${mintTime ?: "-"}/${maxMintTime ?: "-"}",
                        style = TextStyle(
                            color = Color.White,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Black
                        )
                    )
                }
            }
        }

        Row {
            // Today's income, shown with a plus sign and cut to 3 decimal places. For example,
            // 1.23456 shows as "+1.234" and 2.5000 as "+2.5"; a null income shows "-".
            val income = localViewMode.mainSkinListBean.value?.incomeBean?.income
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                AutoSizeText(
                    text = stringResource(id = R.string.wallet_mining_income_today),
                    fontSize = 12.sp,
                    maxLines = 1,
                    style = STYLE_18_500
                )
                Spacer(modifier = Modifier.height(18.dp))
                Text(
                    text = if (income == null) "-" else "+" + income.toBigDecimalKt()
                        .setScale(3, RoundingMode.DOWN)
                        .stripTrailingZeros()
                        .toPlainString(),
                    style = STYLE_16_900.copy(color = Color(0xFF00FF85))
                )
            }
            Spacer(modifier = Modifier.width(20.dp))
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Comes from incomeBean rather than skinListBean, so it is today's mint time and
                // not the skin's running total. It uses the same 3-place truncation with a "min"
                // suffix; for example, 12.5 shows as "12.5min".
                val mintTime = localViewMode.mainSkinListBean.value?.incomeBean?.mintTime
                AutoSizeText(
                    text = stringResource(id = R.string.wallet_mining_hours_today),
                    fontSize = 12.sp,
                    maxLines = 1,
                    style = STYLE_18_500
                )
                Spacer(modifier = Modifier.height(18.dp))
                Text(
                    text = if (mintTime == null) "-" else mintTime.toBigDecimalKt()
                        .setScale(3, RoundingMode.DOWN)
                        .stripTrailingZeros()
                        .toPlainString() + "min",
                    style = STYLE_16_900.copy(color = Color(0xFF00FF85))
                )
            }
        }
        Spacer(modifier = Modifier.height(20.dp))
        PathImage(
            R.mipmap.typeit,
            modifier = Modifier.size(92.dp, 25.dp)
        )
        Spacer(modifier = Modifier.height(10.dp))
    }
}
