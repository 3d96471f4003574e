/*
 * Wraps the wallet endpoints of ApiService: each method runs its call through requestCompose, then
 * hands the response to succeedDataCompose, and both receive the same loadState. The caller can
 * pass that state in to watch progress. Otherwise each call gets its own fresh state that nothing
 * else can read. Results reach the caller only through the ok callback. No method keeps state
 * between calls except the shared apiService.
 */
package com.sylero.wallet.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.sylero.wallet.bean.TokenDetailsBean
import com.sylero.wallet.bean.kt.TransferApplyBean
import com.sylero.wallet.core.bus.Bus
import com.sylero.wallet.net.ApiService
import com.sylero.wallet.net.core.LoadState
import com.sylero.wallet.net.core.RetrofitFactory
import com.sylero.wallet.net.core.requestCompose
import com.sylero.wallet.net.core.succeedDataCompose
import com.sylero.wallet.net.core.toRequestBody

class WalletViewModel : ViewModel() {

    /**
     * Built on first access with the default synchronized lazy, so every method of one instance
     * shares a single service object.
     */
    val apiService: ApiService by lazy {
        RetrofitFactory.getRetrofit().create(ApiService::class.java)
    }

    fun withdrawFee(
        assetType: String,
        loadState: MutableState<LoadState> = mutableStateOf(LoadState.Empty),
        ok: (it: String) -> Unit
    ) {
        // The it?.let(ok) pattern means ok is skipped when the fee data is null, so callers get no
        // callback at all in that case.
        requestCompose(
            block = {
                val data = apiService.withdrawFee(assetType)
                data.succeedDataCompose(loadState, block = { it?.let(ok) })
            },
            loadState
        )
    }

    //提现申请
    fun withdraw(
        map: Map<String, Any>,
        loadState: MutableState<LoadState> = mutableStateOf(LoadState.Empty),
        ok: (it: String) -> Unit
    ) {
        // The map is serialized as given. On success, the "balance_refresh" bus event is posted
        // before ok, and it is posted even when the returned data is null and ok is skipped.
        requestCompose(
            block = {
                val requestBody = map.toRequestBody()
                val data = apiService.withdraw(requestBody)
                data.succeedDataCompose(loadState, block = {
                    Bus.with<Any>("balance_refresh").post("");
                    it?.let(ok)
                })
            },
            loadState
        )
    }

    //按 bizId 查询详情
    fun infoByBizId(
        bizId: String,
        loadState: MutableState<LoadState> = mutableStateOf(LoadState.Empty),
        ok: (it: TokenDetailsBean) -> Unit
    ) {
        // bizId is passed straight to the service without checks, and ok receives the parsed
        // TokenDetailsBean only when it is non-null.
        requestCompose(
            block = {
                val data = apiService.infoByBizId(bizId)
                data.succeedDataCompose(loadState, block = { it?.let(ok) })
            }
            ,loadState
        )
    }

    //获取充值地址
    fun address(
        assetType: String,
        loadState: MutableState<LoadState> = mutableStateOf(LoadState.Empty),
        ok: (it :String) -> Unit
    ) {
        requestCompose(
            block = {
                val data = apiService.address(assetType)
                data.succeedDataCompose(loadState, block = { it?.let(ok) })
            },
            loadState
        )
    }
    //转账申请
    fun transferApply(
        amount: String,toUserId: String,assetType :String,
        loadState: MutableState<LoadState> = mutableStateOf(LoadState.Empty),
        ok: (it: TransferApplyBean) -> Unit
    ) {
        // The body always carries exactly the three keys amount, toUserId and assetType, with each
        // value sent as the string the caller gave.
        requestCompose(
            block = {
                val map = mapOf(
                    "amount" to amount,
                    "toUserId" to toUserId,
                    "assetType" to assetType
                )
                val requestBody = map.toRequestBody()
                val data = apiService.transferApply(requestBody)
                data.succeedDataCompose(loadState, block = { it?.let(ok) })
            },
            loadState
        )
    }

    //转账确认
    fun transferConfirm(
        applyId: String,v :String,
        loadState: MutableState<LoadState> = mutableStateOf(LoadState.Empty),
        ok: () -> Unit
    ) {
        // Unlike the other methods, ok takes no argument and runs whenever succeedDataCompose
        // invokes the block, whatever data the response holds.
        requestCompose(
            block = {
                val map = mapOf(
                    "applyId" to applyId,
                    "v" to v
                )
                val requestBody = map.toRequestBody()
                val data = apiService.transferConfirm(requestBody)
                data.succeedDataCompose(loadState, block = { ok() })
            },
            loadState
        )
    }
    //获取当前用户全部 mint
    fun userAllMint(
        loadState: MutableState<LoadState> = mutableStateOf(LoadState.Empty),
        ok: (it :String) -> Unit,
    ){
        // Takes no request input, and the default loadState is created per call unless one is
        // supplied.
        requestCompose(
            block = {
                val data = apiService.userAllMint()
                data.succeedDataCompose(loadState, block = {it?.let(ok)})
            },
            loadState
        )
    }
}
