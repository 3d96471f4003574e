package com.sylero.wallet.ui.compose.wallet

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.sylero.wallet.Constant
import com.sylero.wallet.R
import com.sylero.wallet.bean.FailDataException
import com.sylero.wallet.bean.LocalUserBean
import com.sylero.wallet.bean.SkinListExternalBean
import com.sylero.wallet.bean.kt.AssetType
import com.sylero.wallet.core.compose.PathRoundedImage
import com.sylero.wallet.core.kt.toEmptyString
import com.sylero.wallet.core.utils.LogUtils
import com.sylero.wallet.core.web3j.Web3jUtils
import com.sylero.wallet.net.core.LoadState
import com.sylero.wallet.theme.STYLE_15_500_FF828C96
import com.sylero.wallet.theme.STYLE_20_500_FFFFFFFF
import com.sylero.wallet.ui.compose.shop.getKeyboardSkinBorderColor
import com.sylero.wallet.viewmodel.ShopViewModel
import com.sylero.wallet.viewmodel.getLocalViewMode
import com.zj.shimmer.shimmer

@Composable
fun ExternalSkinListItem(
    index: Int = 0,
    id: Int = 0,
    picUrlString: MutableState<String> = remember { mutableStateOf("") },
    loadState: MutableState<LoadState> = remember {
        mutableStateOf(
            value = LoadState.Empty
        )
    },
    onClick: (String) -> Unit = {},
) {
    val tokenId = remember { mutableStateOf("") }
    val skinListBean = remember { mutableStateOf<SkinListExternalBean?>(null) }
    val networkingRouter = getLocalViewMode().networkingRouter
    val shopViewModel: ShopViewModel = viewModel()
    // The lookup reruns whenever the selected network changes. If no address is stored, nothing is
    // fetched and loadState keeps its current value.
    LaunchedEffect(key1 = networkingRouter.value, block = {
        LocalUserBean.getAddress()?.let {
            // A positive id is used directly as the token id, otherwise it is looked up by index
            val ethGetBalance: Any? = if (id > 0) {
                id
            } else {
                Web3jUtils.get(
                    networkingRouter.value.network
                ).getTokenOfOwnerByIndex(
                    it, index.toLong(),
                    AssetType.SKIN.contractAddress, loadState
                )
            }
            if (ethGetBalance != null) {
                // Any result is cast to Number, so a non-numeric result throws here. The cast also
                // lets toString and toLong be used below.
                ethGetBalance as Number
                tokenId.value = ethGetBalance.toString()
                // This one callback serves both branches, so the row and the image URL are filled
                // the same way whichever source answers.
                val ok: (SkinListExternalBean) -> Unit = { bean ->
                    skinListBean.value = bean
                    picUrlString.value = bean.image.toEmptyString()
                }
                // A positive id reads the token URI from the free-mint contract, not from the skin
                // contract used for the index lookup.
                if (id > 0) {
                    val tokenUri = Web3jUtils.get(
                        networkingRouter.value.network
                    ).getTokenURIBySkinId(
                        address = it,
                        skinId = ethGetBalance.toLong(),
                        contract = networkingRouter.value.freeMintAddress,
                        loadState = loadState
                    )
                    LogUtils.e("***************tokenURIBySkinId:${tokenUri}   ethGetBalance$ethGetBalance  tokenId$tokenId id$id")
                    // With a null URI no request is made and loadState is left as the URI call set
                    // it.
                    tokenUri?.let { uri ->
                        shopViewModel.nftSkinInfoFreeMint(
                            tokenUri = uri,
                            loadState = loadState,
                            ok
                        )
                    }
                } else {
                    shopViewModel.nftSkinInfoExternal(
                        tokenId = tokenId.value,
                        loadState,
                        ok
                    )
                }
            } else {
                // A failed lookup is reported as an error state, so the row does not stay in its
                // empty state.
                loadState.value = LoadState.Err(FailDataException(0, ""))
            }
        }
    })
    // While loading, the row shimmers and both texts get a white background as placeholders.
    val isLoading = loadState.value is LoadState.Loading
    Spacer(modifier = Modifier.height(25.dp))
    var lastClickTime = remember { 0L }
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        modifier = Modifier.clickable(
            interactionSource = MutableInteractionSource(),
            indication = null
        ) {
            // Ignore clicks that come within 800 ms of the previous one
            val currentTimeMillis = System.currentTimeMillis()
            // The first click always passes because lastClickTime starts at 0. For example, a
            // click at 1000 ms is taken, one at 1500 ms is dropped (1500 - 800 < 1000), and one at
            // 1800 ms is taken.
            if (currentTimeMillis - 800 >= lastClickTime) {
                // tokenId stays empty until a lookup succeeds, so an early click passes an empty
                // string.
                onClick(tokenId.value)
                lastClickTime = currentTimeMillis
            }
        }.shimmer(isLoading)
            .fillMaxWidth()
            .padding(horizontal = 15.dp)
    ){
        PathRoundedImage(
            data = skinListBean.value?.image.toEmptyString(),
            drawableResId = R.mipmap.main_skin_add,
            modifier = Modifier.size(40.dp)
        )
        Spacer(modifier = Modifier.width(10.dp))
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "#${tokenId.value.toEmptyString("-")}",
                modifier = Modifier.sizeIn(minWidth = 150.dp)
                    .background(if (isLoading) Color.White else Color.Transparent),
                style = STYLE_20_500_FFFFFFFF
            )
            Spacer(modifier = Modifier.height(3.dp))
            // Rarity sets both the text and its colour.
            Text(
                text = skinListBean.value?.getAttributesByKey(
                    Constant.Type.Rarity
                ).toEmptyString("-"),
                modifier = Modifier.sizeIn(minWidth = 40f.dp)
                    .background(if (isLoading) Color.White else Color.Transparent),
                style = STYLE_15_500_FF828C96.copy(
                    color = skinListBean.value?.getAttributesByKey(
                        Constant.Type.Rarity
                    ).getKeyboardSkinBorderColor()
                )
            )
        }
    }
}
