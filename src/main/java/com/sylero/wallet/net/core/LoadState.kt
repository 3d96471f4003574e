/*
 * Represents UI request outcomes as a closed set: success with optional data, error, loading with
 * a message, empty and cancelled.
 */
package com.sylero.wallet.net.core

import com.sylero.wallet.bean.FailDataException

/**
 * UI 状态
 */
sealed class LoadState {
    class Success(val data: Any? = Any()) : LoadState()
    class Err(val err: FailDataException = FailDataException(-1, "")) : LoadState()
    class Loading(val show: String = "Loading...") : LoadState()
    object Empty : LoadState()
    object Cancel : LoadState()
}
