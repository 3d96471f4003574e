/*
 * Draws the detail block for the selected skin, reading `skinListBean` on each composition so a
 * new bean redraws the block. A centered inner column stacks, top to bottom: a 29dp gap, the skin
 * picture in a 100dp-high rounded dark box, a 16dp gap, a bold white confirmation line, another
 * 16dp gap, and a 1dp full-width divider. The holder is built with the shared state and then
 * invoked inside a `ColumnScope`.
 */
package com.sylero.wallet.ui.compose.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.sylero.wallet.R
import com.sylero.wallet.bean.SkinListBean
import com.sylero.wallet.core.compose.PathImage
import com.sylero.wallet.core.kt.toEmptyString
import com.sylero.wallet.theme.STYLE_14_500_FF828C96

/**
 * Holds only the shared `MutableState` and no other state, so several screens or handlers can read
 * and write the same selected skin.
 */
internal class SkinDetailsColumnContent(
    private val skinListBean: MutableState<SkinListBean?>,
) {
    /**
     * The `ColumnScope` receiver is not used in the body; it only restricts calls to a column
     * context, and the nested `Column` does the layout.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        Column(modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally) {
            Spacer(modifier = Modifier.height(29.dp))
            // The image source is `picUrl`, or null when no bean is set, passed through
            // `toEmptyString()`; `R.mipmap.main_skin_add` is given to `PathImage` as its drawable
            // resource.
            PathImage(
                data = skinListBean.value?.picUrl.toEmptyString(),
                drawableResId = R.mipmap.main_skin_add,
                modifier = Modifier
                    .height(100.dp)
                    .fillMaxWidth()
                    .padding(horizontal = 40.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(Color(0xFF282A32)))
            Spacer(modifier = Modifier.height(16.dp))
            // The text is not width-filled, so `TextAlign.End` only aligns lines within its own
            // wrapped width, while the parent column centers the block.
            Text(
                text = stringResource(id = R.string.wallet_sure_to_use),
                style = STYLE_14_500_FF828C96.copy(
                    color = Color(0xFFFFFFFF),
                    fontWeight = FontWeight.W900,
                    textAlign = TextAlign.End,
                ),
            )
            Spacer(modifier = Modifier.height(16.dp))
            // A `Spacer` with a background acts as a 1dp divider across the inner column's full
            // width.
            Spacer(modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(Color(0xFF626A77)))
        }
    }
}
