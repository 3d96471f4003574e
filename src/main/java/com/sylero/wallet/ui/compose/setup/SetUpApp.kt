/*
 * Builds a Compose setup screen for the wallet app. setUpApp installs an empty Compose content
 * block on the given activity. OpenInput lays out a centered vertical stack: a top spacer, the
 * logo, a fixed blank area, and two lines of white step text.
 */
package com.sylero.wallet.ui.compose.setup

import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sylero.wallet.R
import com.sylero.wallet.core.compose.PathImage
import com.sylero.wallet.core.statusBarsHeight

fun setUpApp(activity: AppCompatActivity) {
    // setContent replaces the activity's content view with this Compose lambda, which emits
    // nothing, so the screen renders empty.
    activity.setContent {
    }
}

@Composable
fun OpenInput() {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The spacer is sized by the statusBarsHeight modifier and comes first, so every item
        // below starts after it.
        Spacer(modifier = Modifier.statusBarsHeight())
        // The logo is fixed at 128 by 20 dp and centered by the column's horizontal alignment.
        PathImage(
            data = R.mipmap.logo,
            modifier = Modifier
                .size(128.dp,20.dp)
        )
        // Empty fixed-size area
        Box(
            modifier = Modifier
                .size(298.dp,322.dp),
            contentAlignment = Alignment.TopStart
        ) {
        }
        // The heading reads "Step one". The column sets no background, so this white text relies
        // on a darker surface behind it.
        Text(
            text = "第一步",
            style = TextStyle(
                color = Color.White,
                fontSize = 32.sp,
                fontWeight = FontWeight.W800
            )
        )
        // This smaller instruction tells the user to enable the input method in the language and
        // input settings.
        Text(
            text = "在语言和输入设置中启用同文输入法",
            style = TextStyle(
                color = Color.White,
                fontSize = 12.sp,
                fontWeight = FontWeight.W500
            )
        )
    }
}
