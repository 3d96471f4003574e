/*
 * Hands the first record to ok only when the list and its records are non-null and non-empty.
 */
package com.sylero.wallet.viewmodel

import com.sylero.wallet.bean.BaseList
import com.sylero.wallet.bean.ProductBlindBean

internal inline fun productBlindListCallback(
    list: BaseList<ProductBlindBean>?, ok: (ProductBlindBean) -> Unit
) {
    if (null != list && list.records?.isNotEmpty() == true) {
        ok(list.records[0])
    }
}
