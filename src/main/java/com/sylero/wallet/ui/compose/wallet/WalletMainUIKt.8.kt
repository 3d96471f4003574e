package com.sylero.wallet.ui.compose.wallet

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.compose.currentBackStackEntryAsState
import com.sylero.wallet.R
import com.sylero.wallet.bean.LocalUserBean
import com.sylero.wallet.core.compose.PathImage
import com.sylero.wallet.core.utils.copyText
import com.sylero.wallet.theme.STYLE_12_400_FFFFFFFF
import com.sylero.wallet.ui.compose.home.verifyPassword

@Composable
fun ShowPrivateKey(navController: NavController) {
    val lastStackEntryState = navController.currentBackStackEntryAsState()
    val lastStackEntry = lastStackEntryState.value
    val context = LocalContext.current
    val hasTag = lastStackEntry?.arguments?.containsKey("tag") == true

    // Keyed on whether the current entry carries a "tag" argument, so this runs once when the tag
    // appears or disappears, not on every recomposition.
    LaunchedEffect(hasTag) {
        val copyPrivateKey = lastStackEntry?.let { stackEntry ->
            stackEntry.arguments?.let {
                // The key is copied only when the tag is "ShowPrivateKey" and "VerifyPassword" is
                // true; a missing entry, missing arguments or a missing flag all count as false.
                if (it.containsKey("tag") && stackEntry.arguments?.getString("tag", "") == "ShowPrivateKey") {
                    stackEntry.arguments?.getBoolean("VerifyPassword", false) ?: false
                } else false
            } ?: false
        } ?: false
        if (copyPrivateKey){
            context.copyText(LocalUserBean.getPrivateKey())
        }
    }
    var fastClick = remember {
        0L
    }
    // Ignore clicks within 800 ms of the previous one
    val clickModifier = Modifier.clickable(
        interactionSource = MutableInteractionSource(),
        indication = null
    ) {
        val currentTime = System.currentTimeMillis()
        // fastClick starts at 0, so the first click always passes; after a click at 10,000 ms, one
        // at 10,500 is ignored and one at 10,800 passes.
        if (currentTime - 800 >= fastClick) {
            // This tag string must match the one the effect above checks.
            verifyPassword(navController, "ShowPrivateKey")
            fastClick = currentTime
        }
    }.fillMaxWidth()

    // clickModifier comes before the padding, so the outer 15 dp margin is also tappable.
    Row(
        modifier = clickModifier.padding(start = 15.dp, top = 8.dp, end = 15.dp, bottom = 16.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(Color(0xFF1A1C21))
            .border(1.dp, Color(0xFF626A77), RoundedCornerShape(8.dp))
            .background(Color(0xFF1A1C21))
            .padding(horizontal = 16.dp, vertical = 13.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Read once and kept; a later key change is not shown here.
        val privateKey = remember {
            LocalUserBean.getPrivateKey()
        }
        Text(
            text = stringResource(id = R.string.wallet_export_private_key) + ":   ",
            modifier = Modifier,
            style = STYLE_12_400_FFFFFFFF.copy(color = Color(0xFFF0B90B)),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // Only the first and last four characters are shown; keys shorter than eight characters
        // repeat some of them.
        Text(
            text = "${privateKey.take(4)}*********************${privateKey.takeLast(4)}",
            style = STYLE_12_400_FFFFFFFF,
            maxLines = 1,
            modifier = Modifier.weight(1f),
            overflow = TextOverflow.Ellipsis
        )
        Spacer(
            modifier = Modifier.width(9.dp)
        )
        PathImage(
            data = R.drawable.ic_vector_wallet_add,
            modifier = Modifier.size(16.dp)
        )
    }

}
