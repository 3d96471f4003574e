/*
 * Shows the Mystery entry of the view model's asset-type map as a tappable action row with its
 * count in the label. The count string is remembered per amount. A tap calls mapping on the
 * NavController.
 */
package com.sylero.wallet.ui.compose.home

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.sylero.wallet.R
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import com.sylero.wallet.bean.kt.AssetType
import com.sylero.wallet.core.kt.toEmptyString
import com.sylero.wallet.viewmodel.getLocalViewMode

@Composable
fun LazyItemScope.BlindBoxItemContent(navController: NavController) {
    val viewModel = getLocalViewMode()
    // The map may have no Mystery entry, so amount can be null; toEmptyString with "0" is left to
    // handle that case.
    val assetTypeBean = (viewModel.assetTypeMap[AssetType.Mystery.assetType])
    val amount = assetTypeBean?.amount
    // Keyed on amount, so the string is rebuilt only when the amount changes, not on every
    // recomposition.
    val mysteryBoxAmount by remember(amount) {
        derivedStateOf {
            amount.toEmptyString(
                "0"
            )
        }
    }
    BlindBoxItemUI(true, mysteryBoxAmount) {
        navController.mapping()
    }
}

/** A Mystery-box row with its count; a tap runs onClick. flag puts the 16 dp gap above it. */
@Composable
fun BlindBoxItemUI(flag: Boolean, amount: String, onClick: () -> Unit) {
    if (flag) Spacer(modifier = Modifier.height(16.dp))
    // The count follows the label in parentheses, so amount "3" gives the label text followed by "
    // (3)".
    ActionUI(R.drawable.ic_order, stringResource(R.string.wallet_mapping_blind_box) + " ($amount)", onClick)
}
