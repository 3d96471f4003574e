/*
 * Builds a full-screen page that shows the user's rebate records as a paged list, plus a row
 * layout for a single record. RebateStatisticsList stacks a status-bar spacer, a title bar with a
 * throttled back button, a heading and a bordered list. StateLazyColumn calls the baseData lambda
 * with a value that is forwarded to AccountViewModel.rebateList. The response's records, code and
 * message are repackaged into a BaseData, and each item is handed to RebateStatisticsItemContent.
 * ShowItemUI renders one record's asset name, date, signed amount and user id.
 */
package com.sylero.wallet.ui.compose.home

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.sylero.wallet.R
import com.sylero.wallet.bean.RebateListBean
import com.sylero.wallet.bean.kt.AssetType
import com.sylero.wallet.bean.kt.BaseData
import com.sylero.wallet.core.compose.PathImage
import com.sylero.wallet.core.compose.VIEW_CLICK_INTERVAL_TIME
import com.sylero.wallet.core.kt.toBigDecimalKt
import com.sylero.wallet.core.kt.toEmptyString
import com.sylero.wallet.core.kt.toFormatWallet
import com.sylero.wallet.core.statusBarsHeight
import com.sylero.wallet.theme.STYLE_15_500
import com.sylero.wallet.theme.STYLE_15_500_FF828C96
import com.sylero.wallet.theme.STYLE_17_500
import com.sylero.wallet.theme.STYLE_28_900
import com.sylero.wallet.ui.compose.common.StateLazyColumn
import com.sylero.wallet.ui.compose.common.Title
import com.sylero.wallet.viewmodel.AccountViewModel

@Composable
fun RebateStatisticsList(
    navController: NavController
) {

    // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so recompositions
    // reuse the same AccountViewModel rather than creating a new one.
    val viewModel: AccountViewModel = viewModel()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF282A32)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Spacer(modifier = Modifier.statusBarsHeight())

        Title {
            // remember keeps the last handled click time across recompositions of the title.
            // Starting at 0 lets the first tap always pass the check below.
            var lastClickTime by remember { mutableStateOf(0L) }
            PathImage(
                R.drawable.ic_wallet_back,
                modifier = Modifier
                    .size(24.dp)
                    .clickable(interactionSource = MutableInteractionSource(), indication = null) {
                        // Ignore clicks that come within 800 ms of the last handled one
                        val nowClick = System.currentTimeMillis()
                        if (nowClick - VIEW_CLICK_INTERVAL_TIME >= lastClickTime) {
                            navController.navigateUp()
                            // The time is updated only for handled clicks, so dropped taps do not
                            // push the window further out.
                            lastClickTime = nowClick
                        }
                    }
            )
        }

        Text(
            text = stringResource(R.string.wallet_my_rebate_statistics),
            modifier = Modifier
                .padding(horizontal = 15.dp),
            style = STYLE_28_900
        )

        Spacer(modifier = Modifier.height(8.dp))


        // weight(1f) gives the list all the height left between the heading and the bottom spacer.
        // clip comes before border so scrolled content is cut to the same rounded shape the border
        // draws.
        StateLazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(horizontal = 14.dp)
                .clip(RoundedCornerShape(16.dp))
                .border(
                    width = 1.dp,
                    color = Color(0xFF626A77),
                    shape = RoundedCornerShape(16.dp)
                ),
            baseData = {
                val bean = viewModel.rebateList(it)
                BaseData<List<RebateListBean>>().apply {
                    // A response with no data body yields null records, and that null is passed on
                    // unchanged; code and message are copied whatever the outcome.
                    data = bean.data?.records
                    code = bean.code
                    message = bean.message.toEmptyString()
                }
            },
        ) { index, datas ->
            RebateStatisticsItemContent(index, datas)
        }

        Spacer(modifier = Modifier.height(100.dp))
    }

}

@Composable
internal fun ShowItemUI(bean: RebateListBean?) {
    // The fixed 50 dp height keeps every record row the same size whatever its text.
    Row(
        modifier = Modifier
            .height(50.dp)
            .fillMaxWidth()
            .padding(horizontal = 15.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {

        // Weight 1f lets this column take the spare width, pushing the amount column against the
        // end edge.
        Column(
            modifier = Modifier
                .weight(1f),
            verticalArrangement = Arrangement.Center
        ) {

            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The asset label is always BNB and does not depend on the bean.
                Text(text = AssetType.BNB.showName, style = STYLE_17_500)

            }

            Spacer(modifier = Modifier.height(10.dp))

            // A null bean or date is handed to toEmptyString with "-" as its argument.
            Text(
                text = bean?.createDate.toEmptyString("-"),
                style = STYLE_15_500_FF828C96
            )
        }
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.End
        ) {
            // If the bean or rebateAmount is null, the safe calls skip toBigDecimalKt and
            // toFormatWallet(6) is called on null. The "+" prefix is added in every case.
            Text(
                text = "+" + bean?.rebateAmount?.toBigDecimalKt()
                    .toFormatWallet(6),
                style = STYLE_17_500.copy(color = Color(0xFF00FF85))
            )

            Spacer(modifier = Modifier.height(10.dp))

            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                PathImage(data = R.drawable.ic_frame_ren, modifier = Modifier.size(16.dp))
                Spacer(modifier = Modifier.width(1.dp))
                // A missing bean or userId is shown as "0".
                Text(
                    text = (bean?.userId ?: 0).toString(),
                    style = STYLE_15_500.copy(color = Color(0xFF828C96))
                )
            }

        }

    }
}
