package com.sylero.wallet.ui.compose.common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.sylero.wallet.core.utils.ToastUtils
import com.sylero.wallet.net.core.LoadState

@Composable
fun LoadingState(
    loadState: MutableState<LoadState>,
    loading: (() -> Unit)? = null,
    err: ((LoadState.Err) -> Unit)? = null,
    success: (LoadState.Success) -> Unit = {}
) {
    when (loadState.value) {
        is LoadState.Loading -> {
            val loadingState = loadState.value as LoadState.Loading
            if (loading != null) {
                loading.invoke()
            } else {
                // Remembered only when no loading callback is given.
                val show = remember { mutableStateOf(true) }
                ShowLoading(show, loadingState.show)
            }
        }

        is LoadState.Err     -> {
            val errState = loadState.value as LoadState.Err
            if (err != null) {
                err.invoke(errState)
            } else {
                ToastUtils.showToast(errState.err.message)
            }
            // Same reset for errors, so the handler or toast does not repeat on recomposition.
            loadState.value = LoadState.Empty
        }

        is LoadState.Success -> {
            success.invoke(loadState.value as LoadState.Success)
            // Resetting to Empty makes success run only once per result; recomposition then lands
            // in the no-op Empty branch.
            loadState.value = LoadState.Empty
        }

        is LoadState.Empty   -> {}
    }

}
