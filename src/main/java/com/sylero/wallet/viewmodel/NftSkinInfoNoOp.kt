/*
 * A single shared function object whose no-argument call does nothing.
 */
package com.sylero.wallet.viewmodel

object NftSkinInfoNoOp :
    (() -> Unit){
    override fun invoke() {
    }
}
