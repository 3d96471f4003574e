/*
 * A stateless callback of type () -> Unit whose call does nothing.
 */
package com.sylero.wallet.viewmodel

internal object UpdateAppNoOp : () -> Unit {

    override fun invoke() {
        // no op
    }

}
