package com.sylero.wallet.viewmodel

object ShopViewModelNftSkinInfo1 :
    (() -> Unit){
    override fun invoke() {
    }
}
