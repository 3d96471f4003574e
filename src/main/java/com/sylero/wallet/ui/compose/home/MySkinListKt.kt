/*
 * Shows the user's own skins as a paged list and wires up skin-switch failure handling.
 * MySkinListUI builds a status-bar spacer, a back button, a heading and a StateLazyColumn whose
 * pages come from ShopViewModel.skinList and are reshaped into SkinListBean rows. Tapping a row
 * navigates to skin details with the row's main-skin flag and id. SwitchSkinLaunch is a callable
 * object that, once invoked, re-registers a Bus listener for FailDataException events on the
 * "changeSkinJsonErrToApp" key, passing its stored load state, view model, nftId and success
 * callback to a SwitchSkinFailureHandler.
 */
package com.sylero.wallet.ui.compose.home

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.sylero.wallet.R
import com.sylero.wallet.bean.SkinListBean
import com.sylero.wallet.bean.kt.BaseData
import com.sylero.wallet.core.compose.PathImage
import com.sylero.wallet.core.kt.toEmptyString
import com.sylero.wallet.core.statusBarsHeight
import com.sylero.wallet.theme.STYLE_28_900
import com.sylero.wallet.ui.compose.common.SkinUi
import com.sylero.wallet.ui.compose.common.StateLazyColumn
import com.sylero.wallet.ui.compose.common.Title
import com.sylero.wallet.viewmodel.getLocalViewMode
import com.sylero.wallet.bean.FailDataException
import com.sylero.wallet.core.bus.Bus
import com.sylero.wallet.net.core.LoadState
import com.sylero.wallet.viewmodel.ShopViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Implementing () -> Unit lets an instance be passed anywhere a no-argument callback is expected,
 * carrying its captured values with it.
 */
internal class SwitchSkinLaunch(
    private val rememberCoroutineScope: CoroutineScope,
    private val loadState: MutableState<LoadState>,
    private val shopViewModel: ShopViewModel,
    private val nftId: String,
    private val onSuccess: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        // invoke returns at once, and the listener is registered later inside the launched
        // coroutine.
        rememberCoroutineScope.launch {
            // Drop any earlier listener before registering a fresh one
            Bus.remove("changeSkinJsonErrToApp")
            // Here `this` is the launched coroutine's CoroutineScope, not the SwitchSkinLaunch
            // instance.
            Bus.with<FailDataException>("changeSkinJsonErrToApp")
                .register(
                    this,
                    true,
                    SwitchSkinFailureHandler(
                        loadState,
                        shopViewModel,
                        nftId,
                        onSuccess
                    )
                )
        }
    }
}

/**
 * My skins: the theme list, paged into LocalViewMode.mySkins. A tap opens the skin's details, where
 * it can be used, upgraded and repaired.
 */
@Composable
fun MySkinListUI(navController: NavController) {
    // The list, page counter, refreshing flag and scroll state all come from localViewMode, not
    // from state remembered in this composable.
    val localViewMode = getLocalViewMode()
    val viewModel: ShopViewModel = viewModel()
    Column(Modifier.fillMaxSize().background(Color(0xFF282A32))) {
        Spacer(Modifier.statusBarsHeight())
        Title(left = {
            PathImage(R.drawable.ic_wallet_back, modifier = Modifier.size(24.dp).clickable { navController.navigateUp() })
        })
        Text(stringResource(R.string.wallet_my_skin), Modifier.padding(horizontal = 15.dp), style = STYLE_28_900)
        StateLazyColumn(
            baseData = { page ->
                val list = viewModel.skinList(page)
                BaseData<List<SkinListBean?>>().apply {
                    // Null records leave data null, and each record id goes through toIntOrNull,
                    // so "12" becomes 12 while "abc" becomes null.
                    data = list.data?.records?.map {
                        SkinListBean().apply { id = it.id.toIntOrNull(); picUrl = it.picUrl; isMain = it.isMain; status = it.status }
                    }
                    code = list.code
                    // A null message becomes an empty string through toEmptyString.
                    message = list.message.toEmptyString()
                }
            },
            refreshing = localViewMode.mySkinsRefreshing,
            datas = localViewMode.mySkins,
            page = localViewMode.mySkinsPage,
            state = localViewMode.mySkinsLazyListState,
        ) { index, datas ->
            val skin = datas[index]
            // The label shows the "using" string only when isMainSkin is true; a null skin or
            // false flag shows the change-skin string.
            SkinUi(
                Modifier.padding(15.dp),
                skin?.picUrl.toEmptyString(),
                stringResource(if (skin?.isMainSkin == true) R.string.wallet_home_using else R.string.wallet_home_change_skin)
            ) {
                // With a null skin or id, the Kotlin toString on a nullable value passes the text
                // "null" as the id.
                navController.skinDetails(skin?.isMainSkin == true, skin?.id.toString())
            }
        }
    }
}
