/*
 * Gives screens one place to call the account service for paged lists, item details, orders and
 * listings. There are two kinds of calls. Suspend functions fetch one page and return the raw
 * wrapped response. Callback functions hand a request block to requestCompose along with the
 * caller's load state and an optional completion hook. Inside most blocks the response passes
 * through succeedDataCompose, which gets the load state and a success handler wrapping the
 * caller's ok lambda. Every call shares one lazily built service, and the class keeps no other
 * state.
 */
package com.sylero.wallet.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.sylero.wallet.bean.AppWithdrawResultBean
import com.sylero.wallet.bean.BaseList
import com.sylero.wallet.bean.BlindInfoBean
import com.sylero.wallet.bean.BlindListBean
import com.sylero.wallet.bean.Consumption
import com.sylero.wallet.bean.ConsumptionUp
import com.sylero.wallet.bean.MarkerOrderListBean
import com.sylero.wallet.bean.MarketDetailsBean
import com.sylero.wallet.bean.MarketListBean
import com.sylero.wallet.bean.MyMarketListBean
import com.sylero.wallet.bean.OnShelvesBean
import com.sylero.wallet.bean.ProductBlindBean
import com.sylero.wallet.bean.SkinListBean
import com.sylero.wallet.bean.SkinListBeanNew
import com.sylero.wallet.bean.SkinListExternalBean
import com.sylero.wallet.bean.kt.AccountFlowListBean
import com.sylero.wallet.bean.kt.BaseData
import com.sylero.wallet.bean.kt.MysteryTransferBean
import com.sylero.wallet.net.ApiService
import com.sylero.wallet.net.core.LoadState
import com.sylero.wallet.net.core.SucceedCode
import com.sylero.wallet.net.core.requestCompose
import com.sylero.wallet.net.core.succeedDataCompose
import com.sylero.wallet.net.core.toRequestBody

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

class ShopViewModel : ViewModel() {

    /**
     * Built by createAccountApiService on first use. Kotlin's default lazy mode synchronizes that
     * first build, so concurrent first calls share one instance.
     */
    val accountApiService: ApiService by lazy { createAccountApiService() }
    /**
     * withContext with viewModelScope's context runs the call as a child of the ViewModel's job,
     * so clearing the ViewModel cancels a page fetch still in flight. The page comes back exactly
     * as the service answers, with no code check, and holds 10 items unless size says otherwise.
     */
    suspend fun blindList(page: Int, size: Int = 10): BaseData<BaseList<BlindListBean>> =
        withContext(viewModelScope.coroutineContext) {
            accountApiService.blindList(page, size)
        }

    /**
     * Nothing here catches errors, so a failed request reaches the caller as an exception thrown
     * from this suspend call.
     */
    suspend fun mysteryTransferList(
        page: Int,
        size: Int = 10
    ): BaseData<BaseList<MysteryTransferBean>> =
        withContext(viewModelScope.coroutineContext) {
            accountApiService.mysteryTransferList(page, size)
        }

    /**
     * The return type lets the list inside the wrapper be null, unlike the other page fetches, so
     * callers must handle a missing list.
     */
    suspend fun accountFlowList(
        page: Int,
        assetType: String,
        bizType: String = "",
        size: Int = 10
    ): BaseData<BaseList<AccountFlowListBean>?> =
        withContext(viewModelScope.coroutineContext) {
            // The argument order differs from this method's parameters: assetType and bizType go
            // first, then page and size, and the last argument is a fixed 1 that callers cannot
            // change.
            accountApiService.accountFlowList(assetType, bizType, page, size, 1)
        }

    suspend fun mallList(
        page: Int,
        assetType: String,
        parm: String,
        size: Int = 10
    ): BaseData<BaseList<MarketListBean>> =
        withContext(viewModelScope.coroutineContext) {
            // parm is passed through unchanged between assetType and page, and nothing here checks
            // it.
            accountApiService.mallList(assetType, parm, page, size)
        }

    suspend fun mySkinlist(page: Int, size: Int = 10): BaseData<BaseList<MyMarketListBean>> =
        withContext(viewModelScope.coroutineContext) {
            accountApiService.mySkinlist(page, size)
        }

    suspend fun markerOrderList(
        page: Int,
        size: Int = 10
    ): BaseData<BaseList<MarkerOrderListBean>> =
        withContext(viewModelScope.coroutineContext) {
            accountApiService.markerOrderList(page, size)
        }

    /**
     * Items come back as SkinListBeanNew, while nftSkinInfo gives ok a SkinListBean, so the list
     * and detail types differ.
     */
    suspend fun skinList(
        page: Int,
        size: Int = 10
    ): BaseData<BaseList<SkinListBeanNew>> =
        withContext(viewModelScope.coroutineContext) {
            accountApiService.skinList(page, size)
        }


    /**
     * The default load state is a fresh mutableStateOf(LoadState.Empty) that nothing outside this
     * call reads, so a screen sees loading changes only when it passes its own state; this holds
     * for every callback function below. The safe call on data means a null response skips
     * succeedDataCompose, so ok never runs. completed goes to requestCompose.
     */
    fun nftSkinInfo(
        id: String,
        loadState: MutableState<LoadState> = mutableStateOf(LoadState.Empty),
        completed: () -> Unit = {},
        ok: (SkinListBean) -> Unit
    ) =
        requestCompose(
            block = {
                val data = accountApiService.nftSkinInfo(id)
                data?.succeedDataCompose(
                    loadState,
                    block = NftSkinInfoCallback(ok)
                )
            },
            loadState = loadState,
            completed = completed
        )


    /**
     * The response goes straight to ok without succeedDataCompose, so ok runs on whatever the
     * service returns, and only requestCompose touches the load state.
     */
    fun nftSkinInfoExternal(
        id: String,
        loadState: MutableState<LoadState> = mutableStateOf(LoadState.Empty),
        ok: (SkinListExternalBean) -> Unit
    ) =
        requestCompose(
            block = {
                ok(accountApiService.nftSkinInfoExternal(id))
            },
            loadState = loadState,
        )

    /**
     * Takes a url rather than an id and, like nftSkinInfoExternal, skips the success check.
     */
    fun nftSkinInfoFreeMint(
        url: String,
        loadState: MutableState<LoadState> = mutableStateOf(LoadState.Empty),
        ok: (SkinListExternalBean) -> Unit
    ) =
        requestCompose(
            block = {
                ok(accountApiService.nftSkinInfoFreeMint(url))
            },
            loadState = loadState,
        )

    /**
     * Takes no input, and no completed hook is passed to requestCompose.
     */
    fun productBlindList(
        loadState: MutableState<LoadState> = mutableStateOf(LoadState.Empty),
        ok: (ProductBlindBean) -> Unit
    ) =
        requestCompose(
            block = {
                val data = accountApiService.productBlindList()
                data.succeedDataCompose(
                    loadState,
                    block = { productBlindListCallback(it, ok) }
                )
            },
            loadState = loadState,
        )

    /**
     * loadState may be null here, and the null is passed to both succeedDataCompose and
     * requestCompose. ok takes no data, so only the fact of success reaches the caller.
     */
    fun changeMain(
        nftId: String,
        loadState: MutableState<LoadState>? = mutableStateOf(LoadState.Empty),
        ok: () -> Unit
    ) =
        requestCompose(
            block = {
                val data = accountApiService.changeMain(nftId)
                data.succeedDataCompose(
                    loadState,
                    block = ChangeMainCallback(ok)
                )
            },
            loadState = loadState,
        )

    /**
     * Sends nftId together with assetType and hands the Consumption result to ok through
     * repairAmountCallback.
     */
    fun repairamount(
        nftId: String,
        assetType: String,
        loadState: MutableState<LoadState> = mutableStateOf(LoadState.Empty),
        ok: (Consumption) -> Unit
    ) =
        requestCompose(
            block = {
                val data = accountApiService.repairamount(nftId, assetType)
                data.succeedDataCompose(
                    loadState,
                    block = { repairAmountCallback(it, ok) }
                )
            },
            loadState = loadState,
        )

    /**
     * The handler fills succeedDataCompose's second argument by position, the same slot other
     * methods fill by name as block.
     */
    fun skinRepair(
        nftId: String,
        loadState: MutableState<LoadState> = mutableStateOf(LoadState.Empty),
        ok: () -> Unit
    ) =
        requestCompose(
            block = {
                val data = accountApiService.skinRepair(nftId)
                data.succeedDataCompose(
                    loadState,
                    { skinRepairCallback(it, ok) }
                )
            },
            loadState = loadState,
        )

    fun upgradeamount(
        nftId: String,
        loadState: MutableState<LoadState> = mutableStateOf(LoadState.Empty),
        ok: (ConsumptionUp) -> Unit
    ) =
        requestCompose(
            block = {
                val data = accountApiService.upgradeamount(nftId)
                data.succeedDataCompose(
                    loadState,
                    block = { upgradeAmountCallback(it, ok) }
                )
            },
            loadState = loadState,
        )

    /**
     * completed has no default here, so every caller must supply one; it goes to requestCompose,
     * while ok goes through skinUpgradeCallback.
     */
    fun skinUpgrade(
        nftId: String,
        loadState: MutableState<LoadState> = mutableStateOf(LoadState.Empty),
        completed: () -> Unit,
        ok: () -> Unit
    ) =
        requestCompose(
            block = {
                val data = accountApiService.skinUpgrade(nftId)
                data.succeedDataCompose(
                    loadState,
                    { skinUpgradeCallback(it, ok) }
                )
            },
            loadState = loadState,
            completed = completed,
        )

    /**
     * The map becomes a request body inside the block, so the conversion runs within
     * requestCompose together with the call. ok receives an Int through BuyBlindCallback.
     */
    fun buyBlind(
        map: Map<String, Any>,
        loadState: MutableState<LoadState> = mutableStateOf(LoadState.Empty),
        ok: (Int) -> Unit
    ) =
        requestCompose(
            block = {
                val body = map.toRequestBody()
                val data = accountApiService.buyBlind(body)
                data.succeedDataCompose(
                    loadState,
                    block = BuyBlindCallback(ok)
                )
            },
            loadState = loadState,
        )

    /**
     * Takes the order id as a String. checkOpenBoxState calls the same service method after
     * converting an Int, so 42 becomes "42", and returns a Result instead of using callbacks.
     * Because runCatching also catches CancellationException, a cancelled lookup there comes back
     * as a failure.
     */
    fun blindInfo(
        orderId: String,
        loadState: MutableState<LoadState> = mutableStateOf(LoadState.Empty),
        ok: (BlindInfoBean) -> Unit
    ) =
        requestCompose(
            block = {
                val data = accountApiService.blindInfo(orderId)
                data.succeedDataCompose(
                    loadState,
                    block = BlindInfoCallback(ok)
                )
            },
            loadState = loadState,
        )

    /** One look at a box order: its info, or a failure when the request or the answer is not ok. */
    suspend fun checkOpenBoxState(orderId: Int): Result<BlindInfoBean> =
        runCatching { accountApiService.blindInfo(orderId.toString()).also { check(it.code == SucceedCode) }.data!! }

    /**
     * The request starts through the passed coroutineScope, not the ViewModel receiver the other
     * callback functions use, so its lifetime follows that scope. loadState may be null.
     */
    fun zipUrl(
        nftId: String,
        loadState: MutableState<LoadState>? = mutableStateOf(LoadState.Empty),
        coroutineScope: CoroutineScope,
        ok: (String) -> Unit,
    ) =
        coroutineScope.requestCompose(
            block = {
                val data = accountApiService.zipUrl(nftId)
                data.succeedDataCompose(
                    loadState,
                    block = { zipUrlCallback(it, ok) }
                )
            },
            loadState = loadState,
        )

    /**
     * Looks up by orderId and gives an AppWithdrawResultBean to ok through withdrawStatusCallback.
     */
    fun withdrawStatus(
        orderId: String,
        loadState: MutableState<LoadState> = mutableStateOf(LoadState.Empty),
        ok: (AppWithdrawResultBean) -> Unit,
    ) =
        requestCompose(
            block = {
                val data = accountApiService.withdrawStatus(orderId)
                data.succeedDataCompose(
                    loadState,
                    block = { withdrawStatusCallback(it, ok) }
                )
            },
            loadState = loadState,
        )

    /**
     * loadState may be null. ok gets a MarketDetailsBean, the same type mySkininfo delivers.
     */
    fun markerSkinInfo(
        orderId: String,
        loadState: MutableState<LoadState>? = mutableStateOf(LoadState.Empty),
        ok: (MarketDetailsBean) -> Unit,
    ) =
        requestCompose(
            block = {
                val data = accountApiService.markerSkinInfo(orderId)
                data.succeedDataCompose(
                    loadState,
                    block = MarkerSkinInfoCallback(ok)
                )
            },
            loadState = loadState,
        )

    /**
     * The amount is sent as an unchanged String, and ok gets a String back; nothing here parses or
     * checks either value.
     */
    fun markerAmount(
        amount: String,
        loadState: MutableState<LoadState> = mutableStateOf(LoadState.Empty),
        ok: (String) -> Unit
    ) = requestCompose(
        block = {
            val data = accountApiService.markerAmount(amount)
            data.succeedDataCompose(
                loadState,
                block = MarkerAmountCallback(ok)
            )
        },
        loadState = loadState,
    )

    /**
     * Takes no input and passes the String from MarkerTimeCallback to ok.
     */
    fun markerTime(
        loadState: MutableState<LoadState> = mutableStateOf(LoadState.Empty),
        ok: (String) -> Unit
    ) = requestCompose(
        block = {
            val data = accountApiService.markerTime()
            data.succeedDataCompose(
                loadState,
                block = MarkerTimeCallback(ok)
            )
        },
        loadState = loadState,
    )

    /**
     * As in buyBlind, the map becomes a body inside the block. The OnShelvesBean result goes to ok
     * through onShelvesCallback.
     */
    fun onShelves(
        map: Map<String, Any>,
        loadState: MutableState<LoadState> = mutableStateOf(LoadState.Empty),
        ok: (OnShelvesBean) -> Unit,
    ) =
        requestCompose(
            block = {
                val body = map.toRequestBody()
                val data = accountApiService.onShelves(body)
                data.succeedDataCompose(
                    loadState,
                    block = { onShelvesCallback(it, ok) }
                )
            },
            loadState = loadState,
        )

    /**
     * The handler ignores the success data and calls updateCallback with ok alone, so the caller
     * learns of success but gets no data.
     */
    fun update(
        map: Map<String, Any>,
        loadState: MutableState<LoadState> = mutableStateOf(LoadState.Empty),
        ok: () -> Unit,
    ) =
        requestCompose(
            block = {
                val body = map.toRequestBody()
                val data = accountApiService.update(body)
                data.succeedDataCompose(
                    loadState,
                    block = { updateCallback(ok) }
                )
            },
            loadState = loadState,
        )

    /**
     * ok takes no data and runs only through OffShelvesCallback.
     */
    fun offShelves(
        id: String,
        loadState: MutableState<LoadState> = mutableStateOf(LoadState.Empty),
        ok: () -> Unit
    ) = requestCompose(
        block = {
            val data = accountApiService.offShelves(id)
            data.succeedDataCompose(
                loadState,
                block = OffShelvesCallback(ok)
            )
        },
        loadState = loadState,
    )

    /**
     * There is no ok callback, so the outcome shows only through loadState and BuySkinCallback. A
     * caller that wants to react must pass its own state.
     */
    fun buySkin(
        id: String,
        loadState: MutableState<LoadState> = mutableStateOf(LoadState.Empty)
    ) = requestCompose(
        block = {
            val data = accountApiService.buySkin(id)
            data.succeedDataCompose(
                loadState,
                block = BuySkinCallback()
            )
        },
        loadState = loadState,
    )

    /**
     * loadState may be null, as in markerSkinInfo.
     */
    fun mySkininfo(
        orderId: String,
        loadState: MutableState<LoadState>? = mutableStateOf(LoadState.Empty),
        ok: (MarketDetailsBean) -> Unit
    ) = requestCompose(
        block = {
            val data = accountApiService.mySkininfo(orderId)
            data.succeedDataCompose(
                loadState,
                block = MySkinInfoCallback(ok)
            )
        },
        loadState = loadState,
    )

    /**
     * Like buySkin, it has no ok callback. count is sent as an unchanged String, and loadState may
     * be null.
     */
    fun mapMystery(
        count: String,
        loadState: MutableState<LoadState>? = mutableStateOf(LoadState.Empty)
    ) = requestCompose(
        block = {
            val data = accountApiService.mapMystery(count)
            data.succeedDataCompose(
                loadState,
                block = MapMysteryCallback()
            )
        },
        loadState = loadState,
    )
}
