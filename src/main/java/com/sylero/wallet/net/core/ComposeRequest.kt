/*
 * Runs network requests as coroutines that report progress through an optional Compose load state,
 * and turns parameter maps into request payloads. Either requestCompose variant sets Loading, runs
 * the block on the IO dispatcher, and turns any thrown exception into an Err state, or into a
 * toast when no state is given, before calling completed. Inside that block, succeedDataCompose
 * checks a BaseData result code to set Success or Err. The map helpers serialize with Gson into a
 * JSON body, an AES-encrypted string or a JsonArray of values.
 */
package com.sylero.wallet.net.core

import androidx.compose.runtime.MutableState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.sylero.wallet.bean.FailDataException
import com.sylero.wallet.bean.kt.BaseData
import com.sylero.wallet.core.bus.Bus
import com.sylero.wallet.core.kt.toEmptyString
import com.sylero.wallet.core.utils.AESUtil
import com.sylero.wallet.core.utils.ToastUtils

import java.util.concurrent.CancellationException

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Result code that succeedDataCompose treats as success; any other code is handled as a failure.
 */
val SucceedCode = 0

fun ViewModel.requestCompose(
    block: suspend CoroutineScope.() -> Unit,
    loadState: MutableState<LoadState>?,
    context: CoroutineContext = EmptyCoroutineContext,
    completed: () -> Unit = {}
): Job {
    return viewModelScope.launch(context = context) {
        try {
            loadState?.value = LoadState.Loading()
            // Suspends until the block finishes on the IO dispatcher, so completed below runs only
            // afterwards.
            withContext(Dispatchers.IO) { block() }
        } catch (e: CancellationException) {
            // Cancellation is caught here and not rethrown, so completed still runs.
            e.printStackTrace()
        }catch (e: Exception) {
            if (loadState != null) loadState.value = LoadState.Err(ErrorUtil.getErrorData(e))
            else ToastUtils.showToast(ErrorUtil.getErrorData(e).message)
            e.printStackTrace()
        }finally {
            withContext(NonCancellable) { }
        }
        completed()
    }
}

/**
 * Same flow as the ViewModel version, but launched in the receiver scope.
 */
fun CoroutineScope.requestCompose(
    block: suspend CoroutineScope.() -> Unit,
    loadState: MutableState<LoadState>?,
    context: CoroutineContext = EmptyCoroutineContext,
    completed: () -> Unit = {}
): Job {
    return launch(context = context) {
        try {
            loadState?.value = LoadState.Loading()
            withContext(Dispatchers.IO) { block() }
        } catch (e: CancellationException) {
            e.printStackTrace()
        }catch (e: Exception) {
            if (loadState != null) loadState.value = LoadState.Err(ErrorUtil.getErrorData(e))
            else ToastUtils.showToast(ErrorUtil.getErrorData(e).message)
            e.printStackTrace()
        }finally {
            withContext(NonCancellable) { }
        }
        completed()
    }
}

/**
 * BaseData的服务器异常扩展处理
 */
suspend fun <T> BaseData<T>.succeedDataCompose(
    loadState: MutableState<LoadState>?,
    message: suspend (String) -> Unit = {},
    errMessage: suspend (String) -> Unit = {},
    block: suspend (T) -> Unit = {}
) {
    // On success, block runs before message and before Success is set, so observers of the state
    // see its effects.
    if (code == SucceedCode) {
        block(data)
        message(this.message.toEmptyString())
        loadState?.value = LoadState.Success(data)
    } else {
        // Code -201 posts to the token_invalid bus and sets Err, but calls neither errMessage nor
        // the toast. With a null loadState, only the bus post happens.
        if (code == -201) {
            Bus.with<String>("token_invalid").post("")
            loadState?.value = LoadState.Err(FailDataException(code, this.message))
        } else {
            // Other failures call errMessage and set Err when a state exists; otherwise they only
            // show a toast.
            if (loadState!=null) {
                errMessage(this.message)
                loadState.value = LoadState.Err(FailDataException(code, this.message))
            } else ToastUtils.showToast(this.message)
        }
    }
}

/**
 * Map对象转换RequestBody
 *
 * 参数表 -> body
 */
fun Map<String, Any?>.toRequestBody(): RequestBody = Gson().toJson(this)
    .toRequestBody("application/json".toMediaTypeOrNull())

/**
 * AES加密传输
 */
@Throws(Exception::class)
fun Map<String, Any?>.toAESString(aesKey: String = "YOUR_AES_KEY_16B"): String = AESUtil.encrypt(
    Gson().toJson(this),
    aesKey
)

/**
 *  Map -> JsonArray
 */
fun <T> Map<String, T>.toJsonArray(block: (T)->JsonObject): JsonArray = JsonArray().also {
    // Keys are dropped; each value is mapped in the map's iteration order. An empty map yields an
    // empty array.
    for (entry in this) {
        it.add(block(entry.value))
    }
}
