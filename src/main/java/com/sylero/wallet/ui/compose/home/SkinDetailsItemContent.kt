/*
 * Draws one lazy-list card for the skin in skinListBean. The card shows the skin image with a
 * status label, then the token number and rarity, then a 100dp row with a level/upgrade half and a
 * durability/repair half. Every label reads skinListBean.value during composition, so when the
 * caller replaces that value the card recomposes with new figures. Buttons and icons only flip
 * remembered Boolean flags or pass the shared states to small action objects, and the dialogs
 * composed beside them watch those flags. The upgrade path runs from the confirm dialog to the
 * processing dialog, then to the result dialog and the details dialog, and all of them share one
 * set of remembered cost strings.
 */
package com.sylero.wallet.ui.compose.home

import com.sylero.wallet.core.compose.VIEW_CLICK_INTERVAL_TIME
import kotlin.jvm.internal.Ref
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.sylero.wallet.R
import com.sylero.wallet.bean.SkinListBean
import com.sylero.wallet.core.compose.AutoSizeText
import com.sylero.wallet.core.compose.PathImage
import com.sylero.wallet.core.kt.toBigDecimalKt
import com.sylero.wallet.core.kt.toEmptyString
import com.sylero.wallet.net.core.LoadState
import com.sylero.wallet.theme.STYLE_12_500
import com.sylero.wallet.theme.STYLE_16_700_FF828C96
import com.sylero.wallet.theme.STYLE_16_900
import com.sylero.wallet.ui.compose.common.BaseWalletDialog
import com.sylero.wallet.ui.compose.common.ButtonWallet
import com.sylero.wallet.ui.compose.common.ConsumptionDialog
import com.sylero.wallet.ui.compose.common.HintDialog
import com.sylero.wallet.ui.compose.common.HorizontalProgress
import com.sylero.wallet.ui.compose.common.ShowRarity
import com.sylero.wallet.ui.compose.common.ShowUpdataSkinDialog
import com.sylero.wallet.ui.compose.common.SkinUi
import com.sylero.wallet.ui.compose.common.UpgradeDetailsDialog
import com.sylero.wallet.viewmodel.LocalViewMode
import com.sylero.wallet.viewmodel.ShopViewModel
import com.sylero.wallet.viewmodel.getLocalViewMode

/**
 * Holds no remembered state itself: every MutableState here belongs to the caller. Writes made by
 * the actions built in invoke (loading state, bean refresh, isUse) are therefore visible to the
 * caller. id goes only to the upgrade confirm action. beforeUpgradeSkinListBean goes to that
 * action and to the upgrade details dialog, so both work from the same stored copy.
 */
internal class SkinDetailsItemContent(
    private val skinListBean: MutableState<SkinListBean?>,
    private val viewModel: ShopViewModel,
    private val loadState: MutableState<LoadState>,
    private val navController: NavController,
    private val isUse: MutableState<Boolean>,
    private val beforeUpgradeSkinListBean: MutableState<SkinListBean?>,
    private val id: String,
) {
    /**
     * Composes the whole card. Each remember call below is tied to its place in this composition,
     * so the dialog flags and cost strings survive recomposition. They are created afresh when the
     * item enters composition again.
     */
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // The clip comes before the background so the gradient follows the 16dp corners. The
        // border is drawn after it with the same shape, so it sits on top of the gradient edge.
        Column(
            modifier = Modifier
                .padding(horizontal = 15.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .background(
                    Brush.horizontalGradient(
                        listOf(Color(0xFF2A2D33), Color(0xFF3C404A))
                    )
                )
                .border(1.dp, Color(0xFF626A77), RoundedCornerShape(16.dp)),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Branches are tried in order, so a skin with no id always reads as "add" before any
            // flag is looked at. A bean with an id, isMining true and isMainSkin true shows the
            // mining label, because mining is checked first. An id with both flags false or null
            // falls through to the change-skin label.
            val text = when {
                skinListBean.value?.id == null -> stringResource(id = R.string.wallet_home_add)
                skinListBean.value?.isMining == true -> stringResource(id = R.string.wallet_home_mining)//挖矿中
                skinListBean.value?.isMainSkin == true -> stringResource(id = R.string.wallet_home_using)//使用中
                else -> stringResource(id = R.string.wallet_home_change_skin)//更换皮肤
            }
            //更换皮肤
            val changeSkin = remember {
                mutableStateOf(false)
            }
            // Fetched once per composition and shared by the use-skin action and the image click
            // handler, so both work against the same instance.
            val localViewMode = getLocalViewMode()
            // The scope is cancelled when this card leaves composition, so any work the use-skin
            // action launches in it stops along with the card.
            val coroutineScope = rememberCoroutineScope()
            // Visible while changeSkin is true, with an empty title and a body drawn by
            // SkinDetailsColumnContent from the same skinListBean. Confirming runs the lambda
            // below.
            BaseWalletDialog(
                changeSkin,
                "",
                stringResource(R.string.wallet_cancel),
                stringResource(R.string.wallet_sure),
                {
                    // A new action object is built at confirm time and invoked at once, so it
                    // receives the states as they stand when the user taps confirm, not as they
                    // stood at first composition.
                    SkinDetailsUIUseSkin(
                        skinListBean,
                        localViewMode,
                        viewModel,
                        loadState,
                        changeSkin,
                        coroutineScope,
                        navController
                    )()
                    // Cleared as soon as the invoke call returns, so the dialog closes without
                    // waiting for any work the action started on coroutineScope.
                    changeSkin.value = false
                },
                true,
                content = { with(SkinDetailsColumnContent(skinListBean)) { invoke() } },
            )

            Spacer(modifier = Modifier.height(24.dp))

            // A null picUrl becomes an empty string before it reaches SkinUi. The click object
            // gets changeSkin as showDialog, the same flag the dialog above watches, and this is
            // the only place in the card that hands that flag out.
            SkinUi(
                showSkinUrl = skinListBean.value?.picUrl.toEmptyString(),
                showString = text,
                onClick = SkinDetailsUseClick(
                    isUse = isUse,
                    localViewMode = localViewMode,
                    skinListBean = skinListBean,
                    showDialog = changeSkin
                )
            )
            Row(
                modifier = Modifier.padding(horizontal = 15.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Shows the token id after a hash sign, falling back to a dash when the bean or
                // its tokenId is null. A null bean renders as "#-".
                Text(
                    modifier = Modifier.weight(1f),
                    text = "#${
                        skinListBean.value?.tokenId?.let {
                            it.toEmptyString()
                        } ?: "-"
                    }",
                    style = STYLE_16_700_FF828C96
                )
                // Rarity is passed through even when null, so ShowRarity must cope with a missing
                // value. The End alignment keeps it flush right against the weighted token text.
                ShowRarity(
                    rarity = skinListBean.value?.rarity,
                    fontWeight = FontWeight.W900,
                    style = TextStyle(textAlign = TextAlign.End)
                )
            }


            Spacer(modifier = Modifier.height(12.dp))
            // A full-width 1dp line in the border colour, separating the header from the stats
            // row.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(Color(0xFF626A77))
            )
            // Fixed at 100dp so the vertical divider at the centre has a height to fill. Both
            // halves take weight 1f, so they split the width evenly.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(100.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {

                // Left half: level figures, progress bar, upgrade-time hint and the upgrade
                // button.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 15.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {

                    Row(
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = stringResource(R.string.wallet_level), style = STYLE_12_500.copy(
                                Color(0xFF828C96)
                            )
                        )
                        Spacer(modifier = Modifier.width(4.dp))
                        // Shows the bare level, or a dash when it is missing.
                        Text(
                            text = "${skinListBean.value?.level ?: "-"}",
                            style = STYLE_16_900
                        )
                        // The weighted spacer pushes the level/max fraction to the right edge of
                        // the row.
                        Spacer(modifier = Modifier.weight(1f))
                        // Falls back to 0 on each side independently. Level 3 with max 10 gives
                        // "3/10", and a null bean gives "0/0".
                        Text(text = "${skinListBean.value?.level ?: "0"}/${skinListBean.value?.maxLevel ?: "0"}",
                            style = STYLE_16_900)
                    }
                    Spacer(modifier = Modifier.height(5.dp))
                    // The elvis sits inside the first branch, so a missing percentage gives 0, and
                    // a soul skin gives 0 whatever its percentage. A null isSoul counts as not
                    // soul, so the bar still uses upgradePercentage.
                    HorizontalProgress(
                        if(skinListBean.value?.isSoul!=true) skinListBean.value?.upgradePercentage()?.toInt()
                            ?: 0 else 0, modifier = Modifier
                            .fillMaxWidth()
                            .height(12.dp)
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    //确认升级费用
                    val confirm = remember {
                        mutableStateOf(false)
                    }
                    //升级详情
                    val updateDetails = remember {
                        mutableStateOf(false)
                    }
                    //确认升级费用
                    val confirmString = remember {
                        mutableStateOf("")
                    }
                    //确认升级费用
                    val costString = remember {
                        mutableStateOf("")
                    }
                    // The four cost strings start as empty, empty, "0" and "0". They are handed to
                    // UpgradeSkinAction together with confirm, and the confirm and processing
                    // dialogs read the same state objects, so both show whatever figures were last
                    // written.
                    val costTokenString = remember {
                        mutableStateOf("0")
                    }
                    val costMinerString = remember {
                        mutableStateOf("0")
                    }
                    //升级中（升级订单处理中，请稍后）
                    val upgradeingDialog = remember {
                        mutableStateOf(false)
                    }
                    //升级结果（升级至XX级）
                    val upgradeResultDialog = remember {
                        mutableStateOf(false)
                    }
                    //升级后的等级
                    val upgradeLevel = remember {
                        // Starts at 0 and is formatted into the result dialog title and passed as
                        // its level. The result dialog therefore shows whatever was last stored
                        // here.
                        mutableStateOf(0)
                    }
                    // The confirm action receives nearly every upgrade state, including the flags
                    // of the processing and result dialogs, because it is the one object that
                    // moves the flow forward from here.
                    ConsumptionDialog(showDialog = confirm,
                        R.drawable.ic_huojian,
                        title = stringResource(id = R.string.wallet_confirm_upgrade_cost),
                        hintString = stringResource(id = R.string.wallet_during_upgrade),
                        totalAToken = confirmString,
                        balanceAToken = costString,
                        totalBToken = costTokenString,
                        balanceBToken = costMinerString,
                        // The balance is checked first; the processing dialog is shown while the
                        // upgrade and the refetch run, then the result dialog opens.
                        rightClick = SkinDetailsUpgradeClick(
                            confirmString, costString, costTokenString, costMinerString,
                            skinListBean, upgradeingDialog, viewModel, loadState, id,
                            beforeUpgradeSkinListBean, upgradeLevel, isUse, upgradeResultDialog, confirm
                        ))
                    // The title is formatted from upgradeLevel, which is set together with the
                    // show flag in the upgradeLevel callback. Confirming swaps it for the upgrade
                    // details dialog.
                    ShowUpdataSkinDialog(
                        upgradeResultDialog,
                        title = stringResource(R.string.wallet_during_upgrade_01,upgradeLevel.value),
                        hintString = stringResource(R.string.wallet_update_successed),
                        rightString = stringResource(R.string.wallet_upgrade_result),
                        level = upgradeLevel,
                        rightClick = ShowUpgradeDetailsAction(upgradeResultDialog, updateDetails)
                    )
                    // Empty button labels and rotate give this a spinner-like processing look. In
                    // this card only the upgrade confirm action receives upgradeingDialog, so only
                    // that action can open or close it.
                    ConsumptionDialog(showDialog = upgradeingDialog,
                        R.drawable.ic_load_ing,
                        title = stringResource(id = R.string.wallet_order_being_processed),
                        hintString = stringResource(id = R.string.wallet_order_processing),
                        rightString = "",
                        leftString = "",
                        totalAToken = confirmString,
                        balanceAToken = costString,
                        totalBToken = costTokenString,
                        balanceBToken = costMinerString,
                        rotate = true)
                    //升级详情
                    UpgradeDetailsDialog(
                        showDialog = updateDetails,
                        beforeUpgradeSkinListBean = beforeUpgradeSkinListBean,
                        skinListBean = skinListBean
                    )

                    // Whether the skin is still below its maximum level
                    val upgradableLaunch = remember(skinListBean.value) {
                        (skinListBean.value?.level ?: 0) < (skinListBean.value?.maxLevel ?: 0)
                    }
                    // A text column on the left, taking the remaining width, with the fixed-size
                    // upgrade button to its right.
                    Row(modifier = Modifier,
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start) {
                        Column(modifier = Modifier.weight(1f),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start) {

                            Row(verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.Start) {
                                // Flag and text for the upgrade-time hint dialog. The text starts
                                // empty and is filled by the click action below.
                                val upgradeTimeHint = remember {
                                    mutableStateOf(false)
                                }
                                val upgradeTimeHintContent = remember {
                                    mutableStateOf("")
                                }
                                // Without a key, viewModel returns the instance held by the
                                // nearest ViewModelStoreOwner for this class. That makes it the
                                // same object as durabilityMode in the right half.
                                val upgradeTimeMode = viewModel<LocalViewMode>()
                                // The dialog body reads upgradeTimeHintContent.value at
                                // composition, so it shows the latest text the action wrote before
                                // raising the flag.
                                HintDialog(
                                    upgradeTimeHint,
                                    stringResource(R.string.wallet_upgrade_time),
                                    upgradeTimeHintContent.value
                                )
                                // This throttle is remembered separately from the durability
                                // icon's, so a tap on one icon never blocks the other. It starts
                                // at 0, so the first tap passes the check.
                                var lastClickTime by remember { mutableStateOf(0L) }
                                PathImage(
                                    R.drawable.ic_how_wen,
                                    modifier = Modifier
                                        .clickable(
                                            interactionSource = MutableInteractionSource(),
                                            indication = null
                                        ) {
                                            // Ignore repeated taps within 800 ms
                                            val currentTime = System.currentTimeMillis()
                                            // A tap at time t is accepted and stored. A second tap
                                            // before t plus VIEW_CLICK_INTERVAL_TIME gives a
                                            // difference below the interval and does nothing.
                                            // lastClickTime is only updated on accepted taps, so a
                                            // burst of rejected taps never extends the wait.
                                            if (currentTime - lastClickTime >= VIEW_CLICK_INTERVAL_TIME) {
                                                lastClickTime = currentTime
                                                // Built and invoked immediately with the hint text
                                                // and flag states, so the rule text and the dialog's
                                                // visibility are both driven by this action.
                                                BasicRuleClickAction(0, Ref.LongRef(), upgradeTimeMode, loadState, upgradeTimeHintContent, upgradeTimeHint)()
                                            }
                                        }
                                        .size(13.dp)
                                )
                                Spacer(modifier = Modifier.width(4.dp))
                                // Kept to one line so a long translation shrinks instead of
                                // wrapping inside the fixed 100dp row.
                                AutoSizeText(
                                    text = stringResource(R.string.wallet_required_upgrade_time),
                                    maxLines = 1,
                                    style = TextStyle(
                                        color = Color(0xFF828C96),
                                        fontSize = 12.sp,
                                    )
                                )
                            }
                            Spacer(modifier = Modifier.height(2.dp))
                            // A soul skin shows "/min". Otherwise the required time is converted
                            // with toInt, and a missing value gives "-min". A value of 12 renders
                            // as "12min".
                            Text(text = "${if(skinListBean.value?.isSoul==true)"/"else skinListBean.value?.requiredUpgradeTime()?.toInt() ?: "-"}min",
                                style = TextStyle(
                                    color = Color(0xFF828C96),
                                    fontSize = 12.sp,
                                ))

                        }
                        Spacer(modifier = Modifier.width(11.dp))
                        // upgradableLaunch is remembered with skinListBean.value as its key, so it
                        // is recomputed only when the bean object is replaced. Level 10 with max
                        // 10 gives false, level 4 with max 10 gives true, and a null bean compares
                        // 0 with 0 and gives false. The action also gets the four cost strings and
                        // confirm, the flag the confirm dialog watches.
                        ButtonWallet(modifier = Modifier.size(40.dp, 24.dp),
                            text = stringResource(R.string.wallet_upgrade),
                            fontSize = 12.sp,
                            shape = RoundedCornerShape(4.dp),
                            onClick = UpgradeSkinAction(
                                skinListBean,
                                upgradableLaunch,
                                viewModel,
                                loadState,
                                confirmString,
                                costString,
                                costTokenString,
                                costMinerString,
                                confirm
                            ))
                    }
                }
                // The vertical divider fills the 100dp row height between the two halves.
                Spacer(modifier = Modifier
                    .fillMaxHeight()
                    .width(1.dp)
                    .background(Color(0xFF626A77)))
                // Right half, laid out like the left: durability figures, progress bar, durability
                // hint and the repair button.
                Column(modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 15.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally) {
                    Row(verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start) {
                        Text(text = stringResource(R.string.wallet_durability),
                            style = STYLE_12_500.copy(color = Color(0xFF828C96)))
                        Spacer(modifier = Modifier.weight(1f))
                        // setScale(2) followed by stripTrailingZeros drops padding zeros: 87.5
                        // becomes 87.50 and then 87.5, giving "87.5%". 100 becomes 100.00 and then
                        // 1E+2, and toPlainString turns that back into "100". A missing value
                        // shows "0%".
                        Text(text = "${skinListBean.value?.durabilityPercentage()?.setScale(2)?.stripTrailingZeros()?.toPlainString() ?: "0"}%",
                            style = STYLE_16_900)
                    }
                    Spacer(modifier = Modifier.height(5.dp))
                    // The bar gets the integer part of the same percentage. A missing value gives
                    // 0.
                    HorizontalProgress(skinListBean.value?.durabilityPercentage()
                        ?.toInt() ?: 0, modifier = Modifier
                        .fillMaxWidth()
                        .height(12.dp))
                    Spacer(modifier = Modifier.height(8.dp))
                    //维修
                    val repairSkin = remember {
                        mutableStateOf(false)
                    }
                    //维修费用
                    val costTokenString = remember {
                        // These are declared in this column's own lambda, so they are separate
                        // from the same-named upgrade states in the left column. Repair and
                        // upgrade figures never share storage.
                        mutableStateOf("0")
                    }
                    val costMinerString = remember {
                        mutableStateOf("0")
                    }
                    // Only the B token pair is supplied, so this dialog shows the two repair cost
                    // figures and none of the upgrade figures.
                    ConsumptionDialog(showDialog = repairSkin,
                        R.drawable.ic_weixiu,
                        title = stringResource(id = R.string.wallet_please_confirm_cost),
                        hintString = stringResource(id = R.string.wallet_repair_skin),
                        totalBToken = costTokenString,
                        balanceBToken = costMinerString,
                        // The repair dialog closes only when the repair reports back.
                        rightClick = RepairSkinAction(costTokenString, costMinerString, skinListBean, viewModel, loadState, repairSkin))

                    Row(verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start) {
                        Column(modifier = Modifier.weight(1f),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start) {

                            Row(verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.Start) {
                                // Flag and text for the durability hint dialog, separate from the
                                // upgrade-time pair.
                                val durabilityHint = remember {
                                    mutableStateOf(false)
                                }
                                val durabilityHintContent = remember {
                                    mutableStateOf("")
                                }
                                // This resolves to the same LocalViewMode instance as
                                // upgradeTimeMode, because both calls use the same owner, class
                                // and no key.
                                val durabilityMode = viewModel<LocalViewMode>()
                                HintDialog(
                                    durabilityHint,
                                    stringResource(R.string.wallet_durability_h),
                                    durabilityHintContent.value
                                )
                                // This icon has its own throttle timestamp, starting at 0.
                                var lastClickTime by remember { mutableStateOf(0L) }
                                PathImage(
                                    R.drawable.ic_how_wen,
                                    modifier = Modifier
                                        .clickable(
                                            interactionSource = MutableInteractionSource(),
                                            indication = null
                                        ) {
                                            // Ignore repeated taps within 800 ms
                                            val currentTime = System.currentTimeMillis()
                                            if (currentTime - lastClickTime >= VIEW_CLICK_INTERVAL_TIME) {
                                                lastClickTime = currentTime
                                                // Unlike the time hint, this calls getBasicRule
                                                // directly and wraps the hint text and flag in
                                                // DurabilityHintHandler, so the handler writes the
                                                // text and shows the dialog.
                                                durabilityMode.getBasicRule(loadState, DurabilityHintHandler(durabilityHintContent, durabilityHint))
                                            }
                                        }
                                        .size(13.dp)
                                )
                                Spacer(modifier = Modifier.width(4.dp))
                                AutoSizeText(
                                    text = stringResource(R.string.wallet_durability_remaining_at),
                                    maxLines = 1,
                                    style = TextStyle(
                                        color = Color(0xFF828C96),
                                        fontSize = 12.sp,
                                    )
                                )
                            }
                            Spacer(modifier = Modifier.height(2.dp))
                            // Shows the raw durability converted to a whole number, not the
                            // percentage shown above.
                            Text(text = skinListBean.value?.durability.toBigDecimalKt().toInt().toString(),
                                style = TextStyle(
                                    color = Color(0xFF828C96),
                                    fontSize = 12.sp,
                                ))
                        }
                        Spacer(modifier = Modifier.width(11.dp))
                        // The cost states are passed miner first and token second here, while
                        // RepairSkinAction takes token first. Keep each call's order matched to
                        // its own constructor.
                        ButtonWallet(modifier = Modifier.size(40.dp, 24.dp),
                            text = stringResource(R.string.wallet_repair_1),
                            fontSize = 12.sp,
                            shape = RoundedCornerShape(4.dp),
                            // The cost is fetched first, and the repair dialog opens only after both
                            // cost states are overwritten, so it opens with the figures just returned.
                            onClick = RepairDurabilityAction(skinListBean, viewModel, loadState, costMinerString, costTokenString, repairSkin))
                    }

                }
            }
        }
    }
}
