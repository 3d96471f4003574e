package com.sylero.wallet.viewmodel

class ShopViewModelBuySkin11 :
    (suspend (Any) -> Unit){
    override suspend fun invoke(o: Any) {
    }
}
