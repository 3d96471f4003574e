/*
 * Shows a screen where the user rebuilds a recovery phrase by tapping its words in order, then
 * derives wallet credentials once the order is right. VerifyMnemonic holds two snapshot lists: a
 * shuffled pool of words still to place, and twelve answer slots. Tapping a word in the HintUI
 * grid moves it from the pool into the first free slot, and ShowMnemonic's callback returns a word
 * to the pool. The Next button compares the slots with the phrase position by position before it
 * navigates on.
 */
package com.sylero.wallet.ui.compose.account

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.sylero.wallet.LocalApplication
import com.sylero.wallet.R
import com.sylero.wallet.core.Mnemonics
import com.sylero.wallet.core.compose.VIEW_CLICK_INTERVAL_TIME
import com.sylero.wallet.core.statusBarsHeight
import com.sylero.wallet.core.compose.PathImage
import com.sylero.wallet.core.utils.ToastUtils
import com.sylero.wallet.theme.STYLE_14_500
import com.sylero.wallet.theme.STYLE_16_500
import com.sylero.wallet.theme.STYLE_16_500_FF828C96
import com.sylero.wallet.ui.compose.common.BottomButton
import com.sylero.wallet.ui.compose.common.Title
import com.sylero.wallet.ui.compose.home.setPassword
import org.web3j.crypto.Credentials

@Composable
fun VerifyMnemonic(navController: NavController, mnemonic: List<String>) {
    // Words offered for selection, in a time-dependent order
    val sortedBy = remember {
        mutableStateListOf<String>().apply {
            addAll(mnemonic.sortedBy { (it + System.currentTimeMillis()).hashCode() })
        }
    }
    // Twelve null slots, one per expected word. A null or empty entry counts as free for HintUI,
    // and null never matches a word in the Next button's check, so a half-filled answer always
    // fails.
    val input = remember {
        mutableStateListOf<String?>().apply { repeat(12) { add(null) } }
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = Color(0xFF282A32)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(modifier = Modifier.statusBarsHeight())
        // The back icon and the text beside it both call navigateUp. Each keeps its own last-click
        // time, so a tap on one does not block the other.
        Title(left = {
            // Clicks within 800 ms of the last handled one are ignored
            var lastBackClickTime by remember { mutableStateOf(0L) }
            PathImage(
                data = R.drawable.ic_wallet_back,
                modifier = Modifier.size(24.dp).clickable(
                    interactionSource = MutableInteractionSource(),
                    indication = null
                ) {
                    val currentTimeMillis = System.currentTimeMillis()
                    // lastBackClickTime starts at 0, so the first tap passes. Later taps pass only
                    // once VIEW_CLICK_INTERVAL_TIME has elapsed since the last handled tap, which
                    // stops a fast double tap from navigating up twice.
                    if (currentTimeMillis - VIEW_CLICK_INTERVAL_TIME >= lastBackClickTime) {
                        navController.navigateUp()
                        lastBackClickTime = currentTimeMillis
                    }
                }
            )
            Spacer(modifier = Modifier.width(10.dp))
            val cancel = stringResource(id = R.string.wallet_forgot_to_copy)
            var lastCancelClickTime by remember { mutableStateOf(0L) }
            Text(
                cancel,
                modifier = Modifier.clickable(
                    interactionSource = MutableInteractionSource(),
                    indication = null
                ) {
                    val currentTimeMillis = System.currentTimeMillis()
                    if (currentTimeMillis - VIEW_CLICK_INTERVAL_TIME >= lastCancelClickTime) {
                        navController.navigateUp()
                        lastCancelClickTime = currentTimeMillis
                    }
                },
                style = STYLE_16_500_FF828C96
            )
        })
        val backup = stringResource(id = R.string.wallet_backup_mnemonic)
        Text(
            backup,
            modifier = Modifier.padding(horizontal = 15.dp),
            style = TextStyle(
                color = Color.White,
                fontSize = 28.sp,
                fontWeight = FontWeight.Black
            )
        )
        Spacer(modifier = Modifier.height(4.dp))
        val verify = stringResource(id = R.string.wallet_verify_mnemonic)
        Text(
            verify,
            modifier = Modifier.padding(horizontal = 15.dp),
            style = STYLE_14_500
        )
        Spacer(modifier = Modifier.height(23.dp))
        // The callback receives a word from ShowMnemonic and appends it at the end of the pool,
        // not at its former place. Empty strings are dropped so they never appear as grid cells.
        ShowMnemonic(input, canDelete = true) {
            if (it.isNotEmpty())
                sortedBy.add(it)
        }
        Spacer(modifier = Modifier.height(24.dp))
        LazyColumn(
            modifier = Modifier.weight(1f)
        ) {
            item {
                // The grid gets a fixed 256 dp height because a lazy grid cannot be measured under
                // the unbounded height that a LazyColumn item passes down. The grid scrolls within
                // that box, and the spacer item below keeps a gap above the button.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(3),
                    modifier = Modifier
                        .padding(horizontal = 15.dp)
                        .fillMaxWidth()
                        .height(256.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    horizontalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    // Items carry no key, so cells are tracked by position. When a word leaves the
                    // pool, the later words shift one cell back, and each cell's remembered click
                    // time stays with its position rather than with its word.
                    items(sortedBy) { s ->
                        HintUI(modifier = Modifier, contents = input, sortedBy = sortedBy, s = s)
                    }
                }
            }
            item {
                Spacer(modifier = Modifier.height(20.dp))
            }
        }
        BottomButton(text = stringResource(id = R.string.wallet_next)) {
            // Every slot must hold the word at the same position
            var isRight = true
            // All 12 slots are read and mnemonic[index] is looked up for each of them, so the
            // phrase must hold at least 12 words. Words past the twelfth are never compared.
            input.forEachIndexed { index, s ->
                if (s != mnemonic[index]) {
                    isRight = false
                }
            }
            if (isRight) {
                // The credentials are derived from the original phrase, which at this point
                // matches the slot contents word for word.
                val keyPair = Credentials.create(Mnemonics.createWalletSeed(mnemonic))
                navController.setPassword(keyPair)
            } else {
                ToastUtils.showToast(LocalApplication.current.getString(R.string.wallet_mnemonic_err))
            }
        }
    }
}

/**
 * One tappable cell of the word pool. It writes to both lists it is given, so the caller's slots
 * and pool change together in the same click.
 */
@Composable
private fun HintUI(
    modifier: Modifier = Modifier,
    s: String, contents: SnapshotStateList<String?>,
    sortedBy: SnapshotStateList<String>,
) {
    var lastClickTime by remember { mutableStateOf(0L) }
    Box(
        modifier = modifier
            .clickable(
                interactionSource = MutableInteractionSource(),
                indication = null
            ) {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - VIEW_CLICK_INTERVAL_TIME >= lastClickTime) {
                    // Put the word into the first empty slot
                    val index = contents.indexOfFirst { it.isNullOrEmpty() }
                    if (index >= 0) {
                        contents[index] = s
                        // remove deletes only the first equal entry. For a phrase with a repeated
                        // word, one copy therefore stays in the pool for its second position.
                        sortedBy.remove(s)
                    }
                    lastClickTime = currentTimeMillis
                }
            }
            .fillMaxWidth()
            .sizeIn(minHeight = 40.dp)
            .clip(RoundedCornerShape(4.dp))
            .background(color = Color(0xFF3A3E48))
            .padding(horizontal = 7.dp, vertical = 4.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(text = s, style = STYLE_16_500)
    }
}
