/*
 * Adds one spacer item at the end of a lazy list; the skin list it is given does not change what
 * is added.
 */
package com.sylero.wallet.ui.compose.wallet

import androidx.compose.foundation.lazy.LazyListScope
import com.sylero.wallet.bean.SkinListBean

internal object HorizontalPagerListBottom :
    Function2<LazyListScope, List<SkinListBean>, Unit> {
    override fun invoke(scope: LazyListScope, it: List<SkinListBean>) {
        scope.item(content = ComposableSingletonsWalletMainUIKt.skinListBottomSpacer)
    }

}
