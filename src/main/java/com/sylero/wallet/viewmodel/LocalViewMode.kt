/*
 * Holds shared wallet UI state for Compose screens: user, main-skin, mining and asset data, read
 * first from the LocalUserBean cache, plus paging and scroll state for the skin list and the
 * market-order list. Each request method wraps one ApiService call in requestCompose and calls its
 * callback only when the returned data is non-null. The init block subscribes to Bus events in
 * viewModelScope. Refresh events refetch data and write it both to LocalUserBean and to the
 * observable state, and log-out clears that state. getLocalViewMode hands every composable the one
 * instance held by WalletActivity.
 */
package com.sylero.wallet.viewmodel

import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sylero.wallet.bean.AppUserBean
import com.sylero.wallet.bean.AssetTypeBean
import com.sylero.wallet.bean.BannerData
import com.sylero.wallet.bean.BasicRuleBean
import com.sylero.wallet.bean.CurrentSkinBean
import com.sylero.wallet.bean.LocalUserBean
import com.sylero.wallet.bean.MarketListBean
import com.sylero.wallet.bean.MiningTimeBean
import com.sylero.wallet.bean.NetworkingRouter
import com.sylero.wallet.bean.SkinListBean
import com.sylero.wallet.bean.SkinMainInfoBean
import com.sylero.wallet.bean.kt.BizTypeBean
import com.sylero.wallet.bean.kt.MapDataBean
import com.sylero.wallet.core.bus.Bus
import com.sylero.wallet.core.utils.ActivityUtils
import com.sylero.wallet.core.utils.MmkvHelper
import com.sylero.wallet.net.ApiService
import com.sylero.wallet.net.core.LoadState
import com.sylero.wallet.net.core.RetrofitFactory
import com.sylero.wallet.net.core.requestCompose
import com.sylero.wallet.net.core.succeedDataCompose
import com.sylero.wallet.ui.WalletActivity
import java.math.BigDecimal
import kotlinx.coroutines.launch

class LocalViewMode : ViewModel() {
    /**
     * Built lazily, so the Retrofit service is only created on the first request.
     */
    val localApiService by lazy {
        RetrofitFactory.getRetrofit().create(ApiService::class.java)
    }

    /**
     * Keyed by assetType. It is filled from the cached list in init and rebuilt on
     * balance_refresh. A repeated assetType keeps only the last entry.
     */
    val assetTypeMap: SnapshotStateMap<String, AssetTypeBean?> = mutableStateMapOf()
    /**
     * Starts empty and is filled only when balance_refresh delivers data, unlike assetTypeMap,
     * which is filled from the cache at construction.
     */
    val assetTypeList = mutableStateListOf<AssetTypeBean?>()
    /**
     * These three start from the values cached when the view model is built; log_out sets them all
     * to null.
     */
    val appUserBean: MutableState<AppUserBean?> = mutableStateOf(LocalUserBean.getLocalUserBeanNullable())
    val mainSkinListBean: MutableState<SkinMainInfoBean?> = mutableStateOf(LocalUserBean.getMainSkinListBean())
    val miningTimeBean: MutableState<MiningTimeBean?> = mutableStateOf(LocalUserBean.getMiningTimeBean())
    val skinNum: MutableState<BigDecimal?> = mutableStateOf(null)
    val mintSettleInfo: MutableState<Map<String, String>?> = mutableStateOf(null)
    var map = hashMapOf<String, Any>()
    val isSylero = mutableStateOf(true)
    val isMarket = mutableStateOf(false)
    val mySkins = mutableStateListOf<SkinListBean?>()
    /**
     * Declared var because resetSkinsList swaps in a new object rather than scrolling. Readers
     * must read this property again after a reset to see the fresh state.
     */
    var mySkinsLazyListState = LazyListState()
    val mySkinsRefreshing = mutableStateOf(true)
    val mySkinsPage = mutableStateOf(1)

    val bannerListDAta = mutableStateListOf<BannerData?>()
    val chooseOderListType = mutableStateOf<BizTypeBean>(BizTypeBean.All)
    val myMarkerOrderList = mutableStateListOf<MarketListBean>()
    var myMarkerOrderListState = LazyListState()
    val myMarkerOrderListRefreshing = mutableStateOf(true)
    val myMarkerOrderListPage = mutableStateOf(1)
    var mapDataBeans = listOf<MapDataBean>()
    val networkingRouter : MutableState<NetworkingRouter?> = mutableStateOf(NetworkingRouter.Bsc)

    /**
     * Puts the skin list back to its first-load state: no items, a new scroll position, the
     * refreshing flag on and page 1.
     */
    fun resetSkinsList() {
        mySkins.clear()
        mySkinsLazyListState = LazyListState()
        mySkinsRefreshing.value = true
        mySkinsPage.value = 1
    }

    /**
     * The same reset as resetSkinsList, applied to the market-order list.
     */
    fun resetMarkerOrderList() {
        myMarkerOrderList.clear()
        myMarkerOrderListState = LazyListState()
        myMarkerOrderListRefreshing.value = true
        myMarkerOrderListPage.value = 1
    }

    /**
     * Login is judged only by whether the stored token is non-empty.
     */
    fun isLogin(): Boolean {
        return LocalUserBean.getToken().isNotEmpty()
    }

    /**
     * The default loadState is a new state object on each call, so a caller that passes none
     * cannot observe the loading state.
     */
    fun zipUrl(nftId: String, loadState: MutableState<LoadState>? = mutableStateOf(LoadState.Empty), ok: (String) -> Unit) = requestCompose({
        localApiService.zipUrl(nftId).succeedDataCompose(loadState) { itData ->
            itData?.let { ok(it) }
        }
    }, loadState = loadState)


    fun skinMainInfo(loadState: MutableState<LoadState> = mutableStateOf(LoadState.Empty), ok: (SkinMainInfoBean) -> Unit) = requestCompose({
        localApiService.skinMainInfo().succeedDataCompose(loadState) { itData ->
            itData?.let { ok(it) }
        }
    }, loadState = loadState)

    /**
     * Here loadState defaults to null, and that null is passed on to both requestCompose and
     * succeedDataCompose.
     */
    fun userInfo(loadState: MutableState<LoadState>? = null, ok: (AppUserBean) -> Unit) = requestCompose({
        localApiService.userInfo().succeedDataCompose(loadState) { itData ->
            itData?.let { ok(it) }
        }
    }, loadState = loadState)

    fun getBasicRule(loadState: MutableState<LoadState>? = null, ok: (BasicRuleBean) -> Unit) = requestCompose({
        localApiService.getBasicRule().succeedDataCompose(loadState) { itData ->
            itData?.let { ok(it) }
        }
    }, loadState = loadState)

    fun mintSettleInfo(loadState: MutableState<LoadState>? = null, ok: (Map<String, String>) -> Unit) = requestCompose({
        localApiService.mintSettleInfo().succeedDataCompose(loadState) { itData ->
            itData?.let { ok(it) }
        }
    }, loadState = loadState)
    fun accountQuery(loadState: MutableState<LoadState> = mutableStateOf(LoadState.Empty), ok: (List<AssetTypeBean>) -> Unit) = requestCompose({
        localApiService.accountQuery().succeedDataCompose(loadState) { itData ->
            itData?.let { ok(it) }
        }
    }, loadState = loadState)

    /**
     * Fills the asset map from the cache before any event arrives, so screens have asset data
     * before the first balance refresh.
     */
    init {
        assetTypeMap.clear()
        LocalUserBean.getAssetTypeList().forEach {
            assetTypeMap[it.assetType] = it
        }


        // Only turns the refreshing flag on; the list itself is left as it is.
        Bus.with<Any>("MarkerOrderList_refresh").register(viewModelScope) {
            myMarkerOrderListRefreshing.value = true
        }

        Bus.with<Any>("balance_refresh").register(viewModelScope) {
            // On success the new list is persisted first, then the list and the map are both
            // replaced, so the two keep the same entries.
            accountQuery { itData ->
                LocalUserBean.setAssetTypeList(itData)
                assetTypeList.clear()
                assetTypeList.addAll(itData)

                assetTypeMap.clear()
                itData.forEach {
                    assetTypeMap[it.assetType] = it
                }
            }
        }

        Bus.with<Any>("log_out").register(viewModelScope) {
            viewModelScope.launch {
                // The "user" MMKV store is wiped, and changeSkinJson is sent null, only when a
                // cached user exists. The in-memory state below is cleared in either case.
                if (LocalUserBean.getLocalUserBeanNullable() != null) {
                    MmkvHelper.getInstance("user").getMmkv().clearAll()
                    Bus.with<CurrentSkinBean?>("changeSkinJson").post(null)
                }

                assetTypeMap.clear()
                appUserBean.value = null
                mainSkinListBean.value = null
                miningTimeBean.value = null
                mintSettleInfo.value = null
            }
        }



        Bus.with<Any>("user_refresh").register(viewModelScope) {
            // Without a token no request is made and the user state is simply cleared.
            if (LocalUserBean.getToken().isNullOrEmpty()) {
                appUserBean.value = null
            } else {
                userInfo {
                    LocalUserBean.setLocalUserBean(it)
                    appUserBean.value = it
                }
            }
        }

        Bus.with<Any>("skin_refresh").register(viewModelScope) {
            if (LocalUserBean.getToken().isNullOrEmpty()) {
                mainSkinListBean.value = null
            } else {
                skinMainInfo {
                    // The current mainSkinListBean is compared here, before it is overwritten
                    // below. Example: the server returns no skin id while a skin is shown, so
                    // changeSkinJson gets null. The server returns id 42 while nothing is shown,
                    // so skin_load_nftId gets "42". An id while a skin is already shown posts
                    // nothing.
                    if (it.skinListBean?.id == null) {
                        if (mainSkinListBean.value != null) {
                            viewModelScope.launch {
                                Bus.with<CurrentSkinBean?>("changeSkinJson").post(null)
                            }
                        }
                    } else if (mainSkinListBean.value == null) {
                        viewModelScope.launch {
                            it.skinListBean?.id?.let { id ->
                                Bus.with<String>("skin_load_nftId").post(id.toString())
                            }
                        }
                    }

                    LocalUserBean.setMainSkinListBean(it)
                    mainSkinListBean.value = it

                    // Mining mode is saved as false when there is no main skin or its isMining is
                    // null.
                    MmkvHelper.getInstance("user").putBoolean("miningMode",mainSkinListBean.value?.skinListBean?.isMining ?: false)
                }
            }
        }
    }
}

// Shares the LocalViewMode instance scoped to the hosting WalletActivity.
@Composable
fun getLocalViewMode(): LocalViewMode {
    // remember keeps the activity lookup from running again on every recomposition of this call
    // site.
    return remember {
        (ActivityUtils.findActivity(WalletActivity::class.java) as AppCompatActivity).viewModels<LocalViewMode>().value
    }
}
