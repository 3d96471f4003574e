/*
 * Draws the bordered summary card for a completed withdrawal as a lazy-list entry. The type code
 * picks the top section: 0 shows the asset logo, amount and asset code, and 1 and 2 each show a
 * fixed image. Any other value draws no top section. Every case ends with the same divider and the
 * green sending caption.
 */
package com.sylero.wallet.ui.compose.wallet

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.sylero.wallet.R
import com.sylero.wallet.bean.kt.AssetType
import com.sylero.wallet.core.compose.PathImage
import com.sylero.wallet.core.compose.PathRoundedImage
import com.sylero.wallet.theme.STYLE_15_500_FF828C96
import com.sylero.wallet.theme.STYLE_24_500_FFFFFFFF

/**
 * type selects the header layout, assetType is both shown and used to look up the logo, and value
 * is the amount text, shown only for type 0.
 */
internal class WithdrawalCompletedTypeItem(
    private val type: Int,
    private val assetType: String,
    private val value: String
) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Clip comes before background so the fill keeps the 16 dp rounded corners, and the border
        // reuses that shape so the outline matches.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .background(Color(0xFF1A1C21))
                .border(1.dp, Color(0xFF626A77), RoundedCornerShape(16.dp)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The three checks test one Int against distinct constants, so at most one header is
            // drawn.
            if (type == 0) {
                Row(
                    modifier = Modifier
                        .height(90.dp)
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center
                ) {
                    // The logo is looked up from the same assetType string that is printed after
                    // the amount, so one value drives both the icon and the label.
                    PathRoundedImage(data = AssetType.getAssetTypeBean(assetType).logo, modifier = Modifier.size(28.dp))
                    Spacer(modifier = Modifier.width(5.dp))
                    Text(
                        text = value,
                        style = STYLE_24_500_FFFFFFFF
                    )
                    Spacer(modifier = Modifier.width(5.dp))
                    Text(
                        text = assetType,
                        style = STYLE_24_500_FFFFFFFF
                    )
                }
            }

            // Type 1 shows a 102 by 117 dp image with 25 dp above and below it, making this header
            // 167 dp tall.
            if (type == 1) {
                PathImage(
                    data = R.mipmap.box_ui,
                    modifier = Modifier
                        .padding(vertical = 25.dp)
                        .size(width = 102.dp, height = 117.dp),
                )
            }

            // Type 2 sets only a 130 dp height plus 16 dp above and below, giving a 162 dp header.
            if (type == 2) {
                PathImage(
                    data = R.mipmap.main_skin_add,
                    modifier = Modifier
                        .padding(vertical = 16.dp)
                        .height(130.dp)
                )
            }

            // This filled 1 dp Spacer serves as the divider between the header and the caption.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(Color(0xFF414551))
            )

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(40.dp),
                contentAlignment = Alignment.Center
            ){
                // The caption copies the grey style but overrides its colour with green.
                Text(
                    text = stringResource(R.string.wallet_you_are_sending),
                    style = STYLE_15_500_FF828C96.copy(color = Color(0xFF00FF85))
                )
            }
        }
    }
}
