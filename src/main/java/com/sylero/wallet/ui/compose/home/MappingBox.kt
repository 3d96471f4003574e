/*
 * Builds the screen for mapping Mystery assets. It shows the Mystery balance, a count field kept
 * to whole numbers from 0 to 10, some tips and a bottom button. The button checks the count
 * against the Mystery amount in the shared view model, then hands the count and a local loadState
 * to ShopViewModel.mapMystery. LoadingStateDetails shows that state. When it calls back, the
 * screen posts a balance refresh, stores a successful result's MapDataBean list on the shared view
 * model, resets the state to Empty and navigates to the open-result screen.
 */
package com.sylero.wallet.ui.compose.home

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.clip
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController

import com.sylero.wallet.LocalApplication
import com.sylero.wallet.R
import com.sylero.wallet.bean.kt.AssetType
import com.sylero.wallet.bean.kt.MapDataBean
import com.sylero.wallet.core.compose.VIEW_CLICK_INTERVAL_TIME
import com.sylero.wallet.core.statusBarsHeight
import com.sylero.wallet.core.bus.Bus
import com.sylero.wallet.core.compose.PathImage
import com.sylero.wallet.core.kt.toBigDecimalKt
import com.sylero.wallet.core.kt.toEmptyString
import com.sylero.wallet.core.utils.ToastUtils
import com.sylero.wallet.net.core.LoadState
import com.sylero.wallet.screen.Screen
import com.sylero.wallet.theme.STYLE_13_400
import com.sylero.wallet.theme.colorCursorBrush
import com.sylero.wallet.ui.compose.common.BottomButton
import com.sylero.wallet.ui.compose.common.LoadingStateDetails
import com.sylero.wallet.ui.compose.common.Title
import com.sylero.wallet.viewmodel.ShopViewModel
import com.sylero.wallet.viewmodel.getLocalViewMode

import java.math.BigDecimal

import kotlinx.coroutines.launch

@Composable
fun MappingBox(navController: NavController) {

    // The Mystery entry can be missing from assetTypeMap, so bean and mysteryAmount are nullable.
    val bean = getLocalViewMode().assetTypeMap[AssetType.Mystery.assetType]
    val mysteryAmount = bean?.amount
    // The remember is keyed on mysteryAmount, so the derived string is rebuilt when the balance
    // changes. It is the value the bottom button compares the typed count against.
    val mysteryMapped: State<String> =
        remember(mysteryAmount) { derivedStateOf { mysteryAmount.toEmptyString("0") } }
    // This is the same shared view model read above. The success callback writes mapDataBeans onto
    // it.
    val viewMode = getLocalViewMode()



    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF282A32)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Holds the raw text of the count field. It is remembered inside the Column, so it lasts
        // across recompositions of this screen.
        val inputNumber: MutableState<String> = remember { mutableStateOf("") }
        Spacer(Modifier.statusBarsHeight())
        Title(left = {
            var lastClickTime by remember { mutableStateOf(0L) }
            PathImage(
                data = R.drawable.ic_wallet_back,
                modifier = Modifier
                    .size(24.dp)
                    .clickable(
                        indication = null, interactionSource = MutableInteractionSource()
                    ) {
                        // ignore clicks within 800 ms of the previous one
                        val currentTimeMillis = System.currentTimeMillis()
                        // lastClickTime starts at 0, so the first tap always passes: the current
                        // time minus the interval is far above 0.
                        if ((currentTimeMillis - VIEW_CLICK_INTERVAL_TIME) >= lastClickTime) {
                            navController.navigateUp()
                            // Stamped only after a tap that navigates, so ignored taps do not push
                            // the window forward.
                            lastClickTime = currentTimeMillis;
                        }
                    })
        })
        Text(
            text = stringResource(R.string.wallet_mapping_blind_box),
            modifier = Modifier.padding(horizontal = 15.dp),
            style = TextStyle(
                color = Color.White,
                fontSize = 28.sp,
                fontWeight = FontWeight.Black
            ),
        )
        Spacer(modifier = Modifier.height(8.dp))
        // weight(1f) gives the list whatever height is left, which keeps the bottom button pinned
        // under it.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
        ) {
            item {
                MappingIntroductory()
            }
            item {
                Spacer(modifier = Modifier.height(8.dp))

                // The filter accepts empty text and clamps whole numbers: "25" becomes "10", "-3"
                // becomes "0", and "007" is kept as typed. Text that toIntOrNull rejects, such as
                // "1.5", "3a" or a number past Int range, is dropped, so the previous value stays.
                BasicTextField(
                    value = inputNumber.value,
                    onValueChange = { number ->

                        val toIntOrNull = number.toIntOrNull()
                        if (number.length == 0) {
                            inputNumber.value = number
                        } else {
                            if (toIntOrNull != null) {

                                if (toIntOrNull > 10) {
                                    inputNumber.value = "10"
                                } else if (toIntOrNull < 0) {
                                    inputNumber.value = "0"
                                } else {
                                    inputNumber.value = number
                                }
                            }
                        }


                    },
                    textStyle = STYLE_13_400.copy(
                        fontWeight = FontWeight.W500,
                        textAlign = TextAlign.End
                    ),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    cursorBrush = SolidColor(colorCursorBrush),
                    decorationBox = { one ->
                        MappingReward(one)
                    }
                )

            }
            item {
                MappingTips()
            }
        }

        // Starts as true, and the effect below corrects it once it runs.
        val canClick = remember { mutableStateOf(true) }
        // Keyed on the text, so the effect runs again after every accepted edit: "0" disables the
        // button and "3" enables it.
        LaunchedEffect(key1 = inputNumber.value) {
            canClick.value = inputNumber.value.toBigDecimalKt() > BigDecimal(0)
        }
        // One state object carries the request's progress. mapMystery writes it and
        // LoadingStateDetails reads it.
        val loadState = remember { mutableStateOf<LoadState>(LoadState.Empty) }
        val shopViewModel = viewModel<ShopViewModel>()
        val scope = rememberCoroutineScope()


        // The trailing lambda gets needCallBack. Only a true value triggers the refresh, the
        // storing and the navigation below.
        LoadingStateDetails(
            loadState = loadState,
            title = stringResource(R.string.wallet_order_status),
            loadingHintString = stringResource(R.string.wallet_order_processed),
            errorHintString = stringResource(R.string.wallet_mapping_failure),
            successfulHintString = stringResource(R.string.wallet_mapping_success),
            successfulHintStringAdd = stringResource(R.string.wallet_mapping_success_1),
            "",
        ) { needCallBack ->
            if (needCallBack) {

                // Posts an empty payload on the "balance_refresh" channel so that listeners
                // elsewhere can reload balances after a mapping attempt.
                scope.launch {
                    Bus.with<Any>("balance_refresh").post("")
                }
                when (loadState.value) {
                    is LoadState.Success -> {
                        // Only a Success carries data. The result is stored before navigating, on
                        // the shared view model that the open-result destination can reach.
                        val data = (loadState.value as LoadState.Success).data

                        viewMode.mapDataBeans = data as List<MapDataBean>
                    }
                    else -> {

                    }
                }
                // Goes back to Empty, the same state the screen started with, so the next mapping
                // begins fresh.
                loadState.value = LoadState.Empty
                navController.navigate(Screen.Shop.openResult)
            }

        }



        //底部按钮
        BottomButton(
            text = stringResource(R.string.wallet_mapping),
            canClick = canClick,
            onClick = {

                if (inputNumber.value.toBigDecimalKt() > mysteryMapped.value.toBigDecimalKt()) {
                    // Reached when the typed count is more than the Mystery balance. For example,
                    // a balance of "2" with "5" typed shows this toast, and mapMystery is not
                    // called.
                    ToastUtils.showToast(
                        LocalApplication.current.getString(R.string.wallet_Insufficient_balance)
                    )
                    // Returns from the onClick lambda only, and skips the request.
                    return@BottomButton
                }
                shopViewModel.mapMystery(inputNumber.value, loadState)

            },
        )

    }

}

/** What mapping does, with the Mystery balance. */
@Composable
fun MappingIntroductory() {
    // Reads the balance from the shared view model itself, with the same "0" fallback argument
    // that MappingBox uses.
    val amount = getLocalViewMode().assetTypeMap[AssetType.Mystery.assetType]?.amount.toEmptyString("0")
    Text(
        text = stringResource(R.string.wallet_mapping_hint, amount),
        modifier = Modifier.padding(horizontal = 15.dp),
        style = STYLE_13_400.copy(color = Color(0xFF828C96))
    )
}

/** The count field's frame: a label on the left, the typed count on the right. */
@Composable
fun MappingReward(innerTextField: @Composable () -> Unit) {
    // Modifier order matters here. The outer 15.dp padding sits outside the rounded border, and
    // the inner 16.dp padding keeps the label and digits off the border line.
    Row(
        modifier = Modifier
            .padding(horizontal = 15.dp)
            .fillMaxWidth()
            .height(50.dp)
            .clip(RoundedCornerShape(8.dp))
            .border(1.dp, Color(0xFF626A77), RoundedCornerShape(8.dp))
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = stringResource(R.string.wallet_mapping_count), style = STYLE_13_400)
        // The weighted Box takes the width left after the label. CenterEnd, together with the
        // field's TextAlign.End, puts the typed digits against the right edge.
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.CenterEnd) { innerTextField() }
    }
}

/**
 * Shows the static tips text under the count field, in the same grey and side padding as the
 * introductory text.
 */
@Composable
fun MappingTips() {
    Text(
        text = stringResource(R.string.wallet_mapping_tips),
        modifier = Modifier.padding(horizontal = 15.dp, vertical = 8.dp),
        style = STYLE_13_400.copy(color = Color(0xFF828C96))
    )
}
