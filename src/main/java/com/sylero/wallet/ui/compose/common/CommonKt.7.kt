package com.sylero.wallet.ui.compose.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.sylero.wallet.core.utils.ToastUtils
import com.sylero.wallet.net.core.LoadState

// Reacts to the load state; once an error or a success has been handled the
// state is reset to Empty.
@Composable
fun ShowErrMsgState(
    loadState: MutableState<LoadState>,
    loading: (() -> Unit)? = null,
    err: ((LoadState.Err) -> Unit)? = null,
    success: (LoadState.Success) -> Unit
) {
    when (loadState.value) {
        is LoadState.Empty -> {}
        is LoadState.Loading -> {
            // Loading is not reset, so this callback runs on every recomposition while the state
            // stays Loading.
            loading?.invoke()
        }
        is LoadState.Err -> {
            // An explicit cast is needed because loadState.value is a mutable property and cannot
            // be smart-cast.
            val err1 = loadState.value as LoadState.Err
            if (err != null) {
                err.invoke(err1)
            } else {
                ToastUtils.showToast(err1.err.message)
            }
            // Clearing to Empty makes the next recomposition skip this branch, so the handler or
            // toast runs once per error rather than on every recomposition.
            loadState.value = LoadState.Empty
        }
        is LoadState.Success -> {
            val success1 = loadState.value as LoadState.Success
            success.invoke(success1)
            // Reset for the same reason as the error branch, so success runs once per result.
            loadState.value = LoadState.Empty
        }
    }

}



@Composable
fun ShowLoading(
    show: MutableState<Boolean>,
    loading: String = "Loading..."
) {
    if (show.value) {
        // Back press and outside taps are disabled, so the dialog closes only when show is set to
        // false.
        Dialog(onDismissRequest = { show.value = false }, properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )) {
            Column(
                Modifier
                    .width(160.dp)
                    .height(160.dp)
                    .background(Color(0x66CCCCCC)),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                CircularProgressIndicator(color = Color.White, modifier = Modifier.width(36.dp))
                Spacer(modifier = Modifier.height(6.dp))
                Text(text = "Loading...", color = Color.White, fontSize = 13.sp)
            }
        }
    }
}
