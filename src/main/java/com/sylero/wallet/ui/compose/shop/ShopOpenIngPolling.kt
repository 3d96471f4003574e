/*
 * Checks the box order's status until it stops opening or the caller's scope is cancelled. It then
 * unlocks the right-hand action on success, or navigates to the open-order list otherwise. Each
 * status callback writes into Ref holders that the loop condition and the final branch read.
 */
package com.sylero.wallet.ui.compose.shop

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController

import com.sylero.wallet.screen.Screen
import com.sylero.wallet.viewmodel.ShopViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

import kotlin.jvm.internal.Ref

class ShopOpenIngPolling(
    private val shopViewModel: ShopViewModel,
    private val oderId: MutableState<Int>,
    private val canRightClick: MutableState<Boolean>,
    private val navController: NavController,
) {

    // Polls the box order every 3 seconds while it is still opening.
    suspend operator fun invoke(p1: CoroutineScope) {

        val isOpening = Ref.BooleanRef().apply { element = true }
        val isSuccess = Ref.BooleanRef()
        while (p1.isActive && isOpening.element) {
            shopViewModel.blindInfo(oderId.value.toString()) {
                isOpening.element = it.isOpening()
                isSuccess.element = it.isSuccess()
            }
            delay(3000)
        }
        // If the loop ended by cancellation while the order was still opening, this check skips
        // both outcomes.
        if(!isOpening.element) {
            if (isSuccess.element)
                canRightClick.value = true
            else {
                // Navigation is moved onto the Main dispatcher because the caller's coroutine
                // context is not fixed here.
                withContext(Dispatchers.Main) {
                    navController.navigate(Screen.Shop.openOderList)
                }
            }
        }
    }
}
