/*
 * Builds the app's root screen: a Scaffold whose content is a NavHost made of the home, shop and
 * wallet graphs, and whose bottom bar shows one tab per entry in items. Whether the bar shows is
 * one saved Boolean. It is set by the "hide_below" bus event and reset on each route change to
 * whether the current route ends in "main". Tabs and bus events move between screens through
 * popBackStackMain, which returns to the Home main destination first. A "token_invalid" event
 * posts "log_out", goes back to Home and then opens the ChooseWay dialog through its shared show
 * state.
 */
package com.sylero.wallet.ui.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavController
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.sylero.wallet.core.bus.Bus
import com.sylero.wallet.core.compose.VIEW_CLICK_INTERVAL_TIME
import com.sylero.wallet.core.compose.autoCloseKeyboard
import com.sylero.wallet.screen.Screen
import com.sylero.wallet.theme.STYLE_12_500
import com.sylero.wallet.ui.compose.account.ChooseWay
import com.sylero.wallet.ui.compose.home.homeGraph
import com.sylero.wallet.ui.compose.shop.shopGraph
import com.sylero.wallet.ui.compose.wallet.walletGraph
import com.sylero.wallet.viewmodel.getLocalViewMode
import kotlinx.coroutines.launch

/**
 * Order here is the left-to-right tab order, and the remembered click times inside the bar loop
 * are keyed by this position.
 */
val items = listOf(
    Screen.Home,
    Screen.Shop,
    Screen.Wallet
)

/**
 * The opt-in covers LocalSoftwareKeyboardController, which this Compose version marks as
 * experimental.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun HomeUI() {
    val viewOwner = LocalViewModelStoreOwner.current
    // The graph builders below need a store owner, so composition stops with an
    // IllegalStateException rather than continuing without one.
    checkNotNull(viewOwner) { "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner" }
    // The bottom-bar visibility flag starts visible. It is saveable, so it survives configuration
    // changes, but the route effect below rewrites it whenever the route changes.
    val rememberSaveableState = rememberSaveable { mutableStateOf(true) }
    val navController = rememberNavController()
    // Shared with ChooseWay: setting it to true here makes that dialog appear, and ChooseWay gets
    // the same state object so it can reset it.
    val showChooseWay = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()

    ChooseWay(navController = navController, show = showChooseWay)
    // Keyed on Unit, so the three bus listeners are registered once for the life of this
    // composable, using the effect's coroutine scope.
    LaunchedEffect(Unit) {
        // A true payload hides the bar and false shows it. The next route change overrides
        // whichever value was set.
        Bus.with<Boolean>("hide_below").register(this) {
            rememberSaveableState.value = !it
        }
        Bus.with<String>("activity_navigate").register(this) {
            navController.navigate(it)
        }
        Bus.with<String>("token_invalid").register(this) {
            // Runs in the composition scope, so the sequence is log out, reset navigation to Home
            // main, then show the login choice.
            scope.launch {
                Bus.with<String>("log_out").post("")
                popBackStackMain(navController, Screen.Home.route)
                showChooseWay.value = true
            }
        }
    }
    // Reading the back stack as state makes the whole screen recompose on every navigation, which
    // keeps currentRoute and the tab highlighting current.
    val currentBackStack = navController.currentBackStackEntryAsState().value
    val currentRoute = currentBackStack?.destination?.route

    // the bottom bar is only shown on the "main" routes
    LaunchedEffect(key1 = currentRoute) {
        // A null route, before the NavHost has a destination, counts as not main and hides the
        // bar.
        rememberSaveableState.value = currentRoute?.endsWith("main") ?: false
    }
    val keyboardController = LocalSoftwareKeyboardController.current
    getLocalViewMode()
    // The keyboard controller is handed to the modifier so the soft keyboard can be closed from
    // anywhere on this surface.
    Surface(modifier = Modifier.autoCloseKeyboard(keyboardController)) {
        Scaffold(
            bottomBar = {
                if (rememberSaveableState.value) {
                    var lastClickTime by remember { mutableStateOf(0L) }
                    Row(
                        modifier = Modifier
                            .clickable(
                                interactionSource = MutableInteractionSource(),
                                indication = null
                            ) {
                                // ignore clicks within 800 ms of the previous one
                                val currentClickTime = System.currentTimeMillis()
                                if (currentClickTime - VIEW_CLICK_INTERVAL_TIME >= lastClickTime) {
                                    lastClickTime = currentClickTime
                                }
                            }
                            .height(108.dp)
                            .clip(RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp))
                            .background(color = Color(0xFF2E3138))
                            .border(
                                width = 3.dp,
                                color = Color(0xFF414551),
                                shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp)
                            ),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Tabs with an empty label are drawn as a large icon-only box. Labelled
                        // tabs are drawn as an icon above a text label.
                        items.forEach { screen ->
                            if (screen.getTable().isEmpty()) {
                                // Each tab keeps its own throttle timestamp, so fast taps on two
                                // different tabs are not throttled against each other.
                                var lastClickTime by remember { mutableStateOf(0L) }
                                Box(
                                    modifier = Modifier
                                        .weight(1f)
                                        .fillMaxHeight()
                                        .clickable(
                                            interactionSource = MutableInteractionSource(),
                                            indication = null
                                        ) {
                                            val currentClickTime = System.currentTimeMillis()
                                            if (currentClickTime - VIEW_CLICK_INTERVAL_TIME >= lastClickTime) {
                                                // A tab's landing destination is its route with
                                                // "main" appended. For a tab whose route is r,
                                                // tapping while on "rmain" does nothing, but the
                                                // timestamp is still updated.
                                                if ("${screen.route}main" != currentRoute) {
                                                    popBackStackMain(navController, screen.route)
                                                }
                                                lastClickTime = currentClickTime
                                            }
                                        },
                                    contentAlignment = Alignment.Center
                                ) {
                                    // Because this branch only runs for an empty label, the size
                                    // expression picks 60 dp here.
                                    Image(
                                        painter = painterResource(
                                            if (currentRoute == "${screen.route}main") screen.selectIcon else screen.icon
                                        ),
                                        contentDescription = screen.getTable(),
                                        modifier = Modifier.size(if (screen.getTable().isEmpty()) 60.dp else 24.dp)
                                    )
                                }
                            } else {
                                var lastClickTime by remember { mutableStateOf(0L) }
                                Column(
                                    modifier = Modifier
                                        .weight(1f)
                                        .clickable(
                                            interactionSource = MutableInteractionSource(),
                                            indication = null
                                        ) {
                                            val currentClickTime = System.currentTimeMillis()
                                            // Same throttle and same-tab check as the icon-only
                                            // tab: navigation happens only when the tap is outside
                                            // the interval and the tab is not already on its main
                                            // destination.
                                            if (currentClickTime - VIEW_CLICK_INTERVAL_TIME >= lastClickTime) {
                                                if ("${screen.route}main" != currentRoute) {
                                                    popBackStackMain(navController, screen.route)
                                                }
                                                lastClickTime = currentClickTime
                                            }
                                        },
                                    verticalArrangement = Arrangement.Center,
                                    horizontalAlignment = Alignment.CenterHorizontally
                                ) {
                                    // Selection is an exact match with the tab's main destination,
                                    // so any deeper screen inside a tab shows that tab as
                                    // unselected.
                                    val isCurrent = (currentRoute == "${screen.route}main")
                                    Image(
                                        painter = painterResource(
                                            if (isCurrent) screen.selectIcon else screen.icon
                                        ),
                                        contentDescription = screen.getTable(),
                                        modifier = Modifier.size(if (screen.getTable().isEmpty()) 60.dp else 28.dp)
                                    )

                                    // Labelled tabs always reach this branch, so the label text is
                                    // drawn, with a green gradient when selected.
                                    if (screen.getTable().isNotEmpty()) {
                                        Text(
                                            text = screen.getTable(),
                                            style = STYLE_12_500.copy(
                                                brush = if (isCurrent) {
                                                    Brush.horizontalGradient(
                                                        listOf(
                                                            Color(0xFF71DC8C),
                                                            Color(0xFF36B07D)
                                                        )
                                                    )
                                                } else {
                                                    // Both stops use the same grey, so the unselected
                                                    // label gets a flat colour through the same brush
                                                    // parameter as the selected gradient.
                                                    Brush.horizontalGradient(
                                                        listOf(
                                                            Color(0xFF8B93A0),
                                                            Color(0xFF8B93A0)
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
                }
            }
        ) {
            // The start destination is Home's route, and each graph builder gets the same
            // navController and store owner.
            NavHost(
                navController,
                startDestination = Screen.Home.route,
                modifier = Modifier
            ) {
                homeGraph(navController, viewOwner)
                shopGraph(navController, viewOwner)
                walletGraph(navController, viewOwner)
            }
        }
    }
}

/**
 * Moves to route while keeping one back stack per tab. Navigation first returns to Home main, then
 * goes to the target, saving the state of what it pops and restoring any state saved earlier for
 * that target.
 */
fun popBackStackMain(navController: NavController, route: String) {
    // With inclusive false, Home main itself stays on the stack. If Home main is not on the stack,
    // nothing is popped and navigation continues.
    navController.popBackStack(Screen.Home.route + "main", false)
    navController.navigate(route) {
        // Popping up to the graph's start destination with saveState lets a tab's screens be
        // restored later through restoreState.
        popUpTo(navController.graph.findStartDestination().id) {
            saveState = true
        }
        // launchSingleTop stops a second copy of the target from being stacked when it is already
        // on top.
        launchSingleTop = true
        restoreState = true
    }
}
