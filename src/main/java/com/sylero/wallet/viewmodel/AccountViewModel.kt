/*
 * Exposes account-related server calls as ViewModel methods, each wrapping one ApiService request.
 * Most methods give requestCompose a request lambda and a MutableState<LoadState>. Inside that
 * lambda, succeedDataCompose receives the response and runs a success block that calls the
 * caller's callback, either directly or through a helper object. The paged list methods instead
 * suspend and return the raw BaseData to their caller. Requests made directly in this class go
 * through the single lazily created accountApiService.
 */
package com.sylero.wallet.viewmodel

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.sylero.wallet.LocalApplication
import com.sylero.wallet.bean.BannerData
import com.sylero.wallet.bean.BaseList
import com.sylero.wallet.bean.NoticeMessageBean
import com.sylero.wallet.bean.RebateListBean
import com.sylero.wallet.bean.UpdateAppBean
import com.sylero.wallet.bean.kt.BaseData
import com.sylero.wallet.bean.kt.InviteListBean
import com.sylero.wallet.core.utils.RSAUtils
import com.sylero.wallet.net.ApiService
import com.sylero.wallet.net.core.LoadState
import com.sylero.wallet.net.core.requestCompose
import com.sylero.wallet.net.core.succeedDataCompose
import com.sylero.wallet.net.core.toRequestBody

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

class AccountViewModel : ViewModel() {

    // 创建接口
    val accountApiService: ApiService by lazy { ApiService::class.createApiService() }

    /**
     * A Compose snapshot list of twelve strings, all empty at creation; composables that read an
     * entry recompose when it is replaced.
     */
    val contents = mutableStateListOf(
        "", "", "", "", "", "", "", "",
        "", "", "", ""
    )

    /**
     * When no loadState is passed, each call creates a fresh state that the caller cannot observe.
     * Unlike the other methods, this one gives null rather than loadState to succeedDataCompose.
     */
    fun loginOut(id: Int, loadState: MutableState<LoadState> = mutableStateOf(LoadState.Empty), completed: () -> Unit) {
        requestCompose({
            accountApiService.loginOut(id).succeedDataCompose(null, { completed() })
        }, loadState)
    }

    fun bindInvitecode(
        inviteCode: String, loadState: MutableState<LoadState> = mutableStateOf(LoadState.Empty), completed: () -> Unit
    ) {
        requestCompose({
            accountApiService.bindInvitecode(inviteCode)
                .succeedDataCompose(loadState, { completed() })
        }, loadState)

    }

    /**
     * 判断邀请码是否已被绑定
     * @param inviteCode String
     */
    fun checkInviteCode(
        inviteCode: String,
        loadState: MutableState<LoadState> = mutableStateOf(LoadState.Empty), ok: () -> Unit
    ) {
        requestCompose(
            {
                accountApiService.checkInviteCode(inviteCode)
                    .succeedDataCompose(
                        loadState,
                        block = { onCheckInviteCode(ok) }
                    )
            }, loadState
        )
    }

    fun checkPwd(
        pwd: String,
        loadState: MutableState<LoadState> = mutableStateOf(LoadState.Empty), ok: (String) -> Unit
    ) {
        // Seconds since the epoch, truncated by integer division, so 5_000_999 ms gives 5_000. It
        // is taken once, before the request, so the same value is both encrypted with the password
        // and sent alongside it.
        val curTimeStamp = System.currentTimeMillis() / 1000
        requestCompose(
            {
                // Encrypts the text "pwd|timestamp" with the public key. The cast throws
                // ClassCastException if LocalApplication.current is not a Context.
                val encryptSign = RSAUtils.encryptByPublicKey(
                    LocalApplication.current as Context,
                    "$pwd|${curTimeStamp}"
                )
                accountApiService.checkpwd(
                    pwd = encryptSign, curTimeStamp
                )
                    .succeedDataCompose(
                        loadState,
                        block = { onCheckPwd(it, ok) }
                    )
            }, loadState
        )
    }

    fun startmining(
        nftId: String, loadState: MutableState<LoadState> = mutableStateOf(LoadState.Empty), ok: () -> Unit
    ) {
        // The success block builds a StartMiningAction around ok and immediately invokes it with
        // the response data.
        requestCompose(
            {
                accountApiService.startmining(nftId)
                    .succeedDataCompose(
                        loadState,
                        block = { StartMiningAction(ok)(it) }
                    )
            }, loadState
        )
    }

    fun updateApp(
        loadState: MutableState<LoadState> = mutableStateOf(LoadState.Empty),
        ok: (UpdateAppBean) -> Unit, completed: () -> Unit = {}
    ) {
        requestCompose(
            {
                // Both query values are fixed strings. completed is handed to requestCompose
                // separately from the success block.
                accountApiService.updateApp("android", "NEW")
                    .succeedDataCompose(loadState, block = { UpdateAppAction(ok)(it) })
            }, loadState, completed = completed
        )
    }

    fun picIndex(
        loadState: MutableState<LoadState> = mutableStateOf(LoadState.Empty), ok: (List<BannerData>) -> Unit
    ) {
        requestCompose(
            {
                // As in startmining, a PicIndexSuccess wrapping ok is created and invoked with the
                // response data.
                accountApiService.picIndex()
                    .succeedDataCompose(
                        loadState,
                        block = { PicIndexSuccess(ok)(it) }
                    )
            }, loadState
        )
    }

    fun endmining(
        nftId: String, loadState: MutableState<LoadState> = mutableStateOf(LoadState.Empty), ok: () -> Unit
    ) {
        requestCompose(
            {
                accountApiService.endmining(nftId)
                    .succeedDataCompose(
                        loadState,
                        block = { onEndmining(ok) }
                    )
            }, loadState
        )

    }

    fun messageCount(
        loadState: MutableState<LoadState> = mutableStateOf(LoadState.Empty),
        ok: (Int) -> Unit
    ) {
        requestCompose(
            {
                // The response data and ok go to onMessageCount, and ok expects an Int.
                accountApiService.messageCount().succeedDataCompose(
                    loadState,
                    block = { onMessageCount(it, ok) }
                )
            }, loadState
        )
    }

    /**
     *
     * @param idList List<String>
     * @param loadState MutableState<LoadState>
     * @param coroutineScope CoroutineScope
     * @param ok Function0<Unit>
     */
    fun messageRead(
        idList: List<String>,
        loadState: MutableState<LoadState> = mutableStateOf(LoadState.Empty),
        coroutineScope: CoroutineScope,
        ok: () -> Unit = {}
    ) {
        // Uses the caller-supplied scope as requestCompose's receiver, unlike the unqualified
        // calls above that run on this ViewModel.
        coroutineScope.requestCompose(
            {
                // The body map holds a single entry, msgId, mapped to the whole id list; an empty
                // list is sent as it is.
                accountApiService.messageRead(
                    mapOf("msgId" to idList).toRequestBody()
                ).succeedDataCompose(
                    loadState, block = { ok() }
                )
            }, loadState
        )
    }

    /**
     * 消息全部已读
     * @param loadState MutableState<LoadState>
     * @param coroutineScope CoroutineScope
     * @param ok Function0<Unit>
     */
    fun allRead(
        loadState: MutableState<LoadState> = mutableStateOf(LoadState.Empty),
        coroutineScope: CoroutineScope,
        ok: () -> Unit = {}
    ) {
        // Same scope handling as messageRead, but the request takes no ids.
        coroutineScope.requestCompose(
            {
                accountApiService.allRead().succeedDataCompose(
                    loadState, block = { ok() }
                )
            }, loadState
        )
    }

    /**
     * 返利记录
     * @param page Int
     * @param size Int
     * @return BaseData<BaseList<RebateListBean>>
     */
    suspend fun rebateList(
        page: Int,
        size: Int = 10
    ): BaseData<BaseList<RebateListBean>> = withContext(viewModelScope.coroutineContext) {
        // Runs with viewModelScope's context, including its Job, so clearing the ViewModel cancels
        // a pending call. The BaseData is returned as received, with no loadState or success
        // handling.
        accountApiService.rebateList(page, size)
    }

    /**
     * 邀请列表
     * @param page Int
     * @param size Int
     */
    suspend fun inviteList(
        page: Int,
        size: Int = 10
    ): BaseData<BaseList<InviteListBean>> = withContext(viewModelScope.coroutineContext) {
        // Same pattern as rebateList; page and size are forwarded unchanged.
        accountApiService.inviteList(page, size)
    }

    /**
     * 消息列表
     * @param pram Int
     * @param page Int
     * @param size Int
     */
    suspend fun messageList(
        pram: Int,
        page: Int,
        size: Int = 10
    ): BaseData<BaseList<NoticeMessageBean>> = withContext(viewModelScope.coroutineContext) {
        // pram is forwarded unchanged as the first argument, ahead of page and size.
        accountApiService.messageList(pram, page, size)
    }

    fun userLogin(
        password: String,
        credentialsString: String,
        loadState: MutableState<LoadState> = mutableStateOf(LoadState.Empty),
        ok: () -> Unit
    ) {
        requestCompose(
            {
                // UserLoginAction receives credentialsString before password, the reverse of this
                // method's parameter order, along with this ViewModel, loadState and ok. It is
                // constructed and invoked inside the request lambda, with no succeedDataCompose
                // step here.
                UserLoginAction(credentialsString, password, this@AccountViewModel, loadState, ok)()
            }, loadState
        )
    }
}
