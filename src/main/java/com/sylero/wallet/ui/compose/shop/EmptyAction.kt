/*
 * Holds a single shared zero-argument callback whose invoke does nothing.
 */
package com.sylero.wallet.ui.compose.shop

private object EmptyAction: () -> Unit { override fun invoke() {} }
