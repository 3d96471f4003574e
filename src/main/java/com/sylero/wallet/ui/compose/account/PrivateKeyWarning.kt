package com.sylero.wallet.ui.compose.account

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.sylero.wallet.R
import com.sylero.wallet.bean.LocalUserBean
import com.sylero.wallet.core.compose.PathImage
import com.sylero.wallet.theme.STYLE_12_500
import com.sylero.wallet.theme.STYLE_13_500
import com.sylero.wallet.theme.STYLE_16_500

/**
 * Adds a single item to the caller's lazy list, so it can be placed ahead of other list content.
 */
internal val warningHeader: LazyListScope.() -> Unit = {
    item {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 15.dp, vertical = 0.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(modifier = Modifier.height(20.dp))
            Text(text = stringResource(R.string.wallet_exporting_private_key_0), style = STYLE_16_500)
            Spacer(modifier = Modifier.height(15.dp))
            PathImage(
                data = R.mipmap.ic_jiantou_xia,
                modifier = Modifier.size(20.dp),
            )
            Spacer(modifier = Modifier.height(15.dp))
        }
    }
}

@Composable
internal fun PrivateKeyWarning() {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Read once when this composable enters the composition and kept across recompositions, so
        // a key that changes while the screen is shown is not picked up here.
        val key = remember {
            LocalUserBean.getPrivateKey()
        }
        Spacer(modifier = Modifier.height(28.dp))
        Text(text = stringResource(R.string.wallet_your_private_key), style = STYLE_16_500)
        Spacer(modifier = Modifier.height(15.dp))
        Text(
            text = key,
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 0.dp),
            style = STYLE_12_500,
        )
        Spacer(modifier = Modifier.height(40.dp))
        // Modifier order matters: the first 10dp padding sits outside the clip and background as a
        // margin, and the later 20dp/5dp padding sits inside the tinted rounded box.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(color = Color(0xFF45323E))
                .padding(horizontal = 20.dp, vertical = 5.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            PathImage(
                data = R.mipmap.ic_warning,
                modifier = Modifier
                    .size(34.dp)
                    .offset(x = 0.dp, y = 2.dp),
            )
            Spacer(modifier = Modifier.width(5.dp))
            Text(
                text = stringResource(R.string.wallet_do_not_share),
                style = STYLE_13_500.copy(Color(0xFFFF2149))
            )
        }
    }
}
