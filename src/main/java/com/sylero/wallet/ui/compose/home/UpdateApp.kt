/*
 * Asks the server for the latest app version and, when it is newer than the installed one, shows a
 * dialog with a button that opens its download link. UpdateApp starts one request through
 * AccountViewModel while show is true. The success callback compares the returned edition with the
 * installed version name using compareVersion. A newer result is stored in a remembered state, and
 * UpDataDialog renders the dialog only while that state is non-null. In silent mode there is no
 * loading indicator and no "already latest" toast.
 */
package com.sylero.wallet.ui.compose.home

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.viewmodel.compose.viewModel
import com.sylero.wallet.R
import com.sylero.wallet.WalletConfig
import com.sylero.wallet.bean.UpdateAppBean
import com.sylero.wallet.core.compose.PathImage
import com.sylero.wallet.core.kt.toEmptyString
import com.sylero.wallet.core.utils.LogUtils
import com.sylero.wallet.core.utils.ToastUtils
import com.sylero.wallet.LocalApplication
import com.sylero.wallet.net.core.LoadState
import com.sylero.wallet.theme.STYLE_15_500_FF828C96
import com.sylero.wallet.theme.STYLE_16_500
import com.sylero.wallet.ui.compose.common.ButtonWallet
import com.sylero.wallet.ui.compose.common.LoadingState
import com.sylero.wallet.viewmodel.AccountViewModel
import kotlin.math.min

@Composable
fun UpdateApp(show: MutableState<Boolean>, isSilence: Boolean = true) {
    // The view model comes from the nearest ViewModelStoreOwner, so recompositions reuse the same
    // instance rather than creating a new one.
    val viewModel: AccountViewModel = viewModel()
    // Shared with UpDataDialog: null means no dialog, and a bean means a newer version was found
    // and is on screen.
    val updateAppBean = remember{ mutableStateOf<UpdateAppBean?>(null) }
    // Handed to the request only when isSilence is false, so in silent mode it stays Empty for the
    // whole lifetime of this composable.
    val loadState = remember { mutableStateOf<LoadState>(LoadState.Empty) }

    // The content block is empty, so this call only reacts to loadState for the non-silent
    // request.
    LoadingState(
        loadState,
    ) {

    }

    // The dialog below is called outside this check, so setting show back to false stops new
    // requests but leaves an open dialog alone.
    if (show.value) {
        // Keyed on Unit, the request runs once per entry into composition. Switching show to false
        // and back to true removes the effect and adds it again, which starts a fresh request.
        LaunchedEffect(Unit) {
            // Silent mode passes a new, unremembered state, so whatever the request writes into it
            // never reaches LoadingState.
            viewModel.updateApp(if (isSilence) mutableStateOf<LoadState>(LoadState.Empty) else loadState, {
                val serverVersionName = it.edition
                // Only a strictly newer server version opens the dialog. For example, "1.2.10"
                // against "1.2.9" compares 10 with 9 numerically and gives 1, while an equal or
                // older edition gives 0 or -1.
                if (compareVersion(serverVersionName, WalletConfig.AppConfig.version_name) > 0) {
                    updateAppBean.value = it
                } else {
                    // An explicit check that finds no update tells the user so, while a silent
                    // check stays quiet.
                    if (!isSilence) {
                        ToastUtils.showToast(
                            LocalApplication.current.getString(R.string.wallet_already_latest_version)
                        )
                    }
                }
            }, {
                // The second callback resets show, which takes the LaunchedEffect out of
                // composition until the caller sets it again.
                show.value = false
            })
        }
    }
    UpDataDialog(updateAppBean)
}

@Composable
fun UpDataDialog(downloadStateResult: MutableState<UpdateAppBean?>) {
    // Compose shows the dialog exactly while the bean is non-null.
    if (downloadStateResult.value != null) {
        // Back press and outside taps are both disabled, so neither of them triggers
        // onDismissRequest or clears the bean.
        Dialog(
            onDismissRequest = {
                downloadStateResult.value = null
            },
            properties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false,
                usePlatformDefaultWidth = false
            ),
        ) {
            // The padding comes before clip, so the 38dp margin stays outside the card, and the
            // border and gradient follow the clipped rounded corners.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(38.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .border(
                        1.dp,
                        color = Color(0xFF626A77),
                        RoundedCornerShape(16.dp)
                    )
                    .background(
                        Brush.verticalGradient(
                            listOf(
                                Color(0xFF3A3E48),
                                Color(0xFF2D3037)
                            )
                        )
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(64.dp)
                        .background(
                            Brush.horizontalGradient(
                                listOf(
                                    Color(0xFF3B3F48),
                                    Color(0xFF4F5460)
                                )
                            )
                        )
                        .padding(horizontal = 25.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    ////////////////////版本更新///////////////////////////
                    Text(
                        text = stringResource(id = R.string.wallet_new_version_discovered),
                        style = STYLE_16_500
                    )
                }
                Spacer(modifier = Modifier.height(21.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The installed version appears left of the arrow and the server edition to
                    // its right, reading as "old → new".
                    Text(
                        text = WalletConfig.AppConfig.version_name,
                        style = STYLE_15_500_FF828C96.copy(
                            textAlign = TextAlign.End,
                            color = Color.White,
                            fontWeight = FontWeight.W900
                        )
                    )

                    Spacer(modifier = Modifier.width(8.dp))

                    PathImage(
                        data = R.drawable.ic_jiantou_you,
                        modifier = Modifier.size(24.dp),
                        colorFilter = ColorFilter.tint(Color(0xFF828C96))
                    )

                    Spacer(modifier = Modifier.width(8.dp))
                    ////////////////become 新版本名称////////////////////////
                    Text(
                        text = downloadStateResult.value?.edition.toEmptyString(),
                        style = STYLE_15_500_FF828C96.copy(
                            textAlign = TextAlign.End,
                            color = Color.White,
                            fontWeight = FontWeight.W900
                        )
                    )
                }
                Spacer(modifier = Modifier.height(21.dp))
                // The context is read here in composable scope because the click lambda is not
                // composable and cannot read LocalContext itself.
                val mContext = LocalContext.current
                ButtonWallet(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 15.dp)
                        .height(48.dp),
                    text = stringResource(id = R.string.wallet_renew)
                ){
                    ////////////////////跳转至更新浏览器///////////////////////////
                    downloadStateResult.value?.let {
                        // Logs the download URL before the browser is launched.
                        LogUtils.e("更新+" + it.fileDownloadUrl)
                        // An implicit VIEW intent in the BROWSABLE category hands the URL to
                        // whatever app can open it, usually a browser. The dialog stays open
                        // afterwards.
                        val intent = Intent()
                        intent.action = Intent.ACTION_VIEW
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        intent.data = Uri.parse(it.fileDownloadUrl)
                        mContext.startActivity(intent)
                    }
                }
                Spacer(modifier = Modifier.height(19.dp))
            }
        }
    }
}

/**
 * Returns 1, 0 or -1 according to whether version1 is newer than, equal to or older than version2,
 * comparing dot-separated parts from left to right.
 */
private fun compareVersion(version1: String, version2: String): Int {
    if (version1 == version2) {
        return 0
    }
    // Trim applies to the whole string only, so spaces inside a part stay and make that part
    // non-numeric.
    val version1Array: List<String> = version1.trim().split(".")
    val version2Array: List<String> = version2.trim().split(".")
    val minLen = min(version1Array.size, version2Array.size)
    var index = 0
    var diff = 0
    while (index < minLen) {
        try {
            // Numeric parts compare by value, so "10" beats "9" even though "10" sorts before "9"
            // as text.
            diff = version1Array[index].toInt() - version2Array[index].toInt()
        } catch (e: NumberFormatException) {
            // A part that is not an integer falls back to string ordering, so "2b" against "2a"
            // gives a positive diff.
            diff = version1Array[index].compareTo(version2Array[index])
        }
        if (diff != 0) {
            break
        }
        index++
    }
    // Here the loop ended without a difference, so every shared part is equal and index equals
    // minLen.
    if (diff == 0) {
        // Equal common prefix: any non-zero extra part decides the result
        if (version1Array.size > minLen) {
            // Extra trailing parts count only when they are positive or non-numeric. "1.2.1"
            // against "1.2" returns 1, while "1.2.0" against "1.2" falls through and returns 0.
            for (i in index until version1Array.size) {
                try {
                    if (version1Array[i].isNotBlank() && version1Array[i].toInt() > 0) {
                        return 1
                    }
                } catch (e: java.lang.NumberFormatException) {
                    return 1
                }
            }
        }
        // When version1 is the longer one, this range is empty. Otherwise a positive or
        // non-numeric extra part in version2 makes version1 older.
        for (i in index until version2Array.size) {
            try {
                if (version2Array[i].isNotBlank() && version2Array[i].toInt() > 0) {
                    return -1
                }
            } catch (e: java.lang.NumberFormatException) {
                return -1
            }
        }
        return 0
    } else {
        // Only the sign of the first differing part matters, so "1.9" against "1.3" returns 1 no
        // matter how large the gap.
        return if (diff > 0) 1 else -1
    }
}
