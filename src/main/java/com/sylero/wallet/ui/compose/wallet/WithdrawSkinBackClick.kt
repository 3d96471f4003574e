package com.sylero.wallet.ui.compose.wallet

import androidx.navigation.NavController

import kotlin.jvm.internal.Ref

class WithdrawSkinBackClick(
    private val time:Int,
    private val lastClickTime:Ref.LongRef,
    private val navController:NavController
):()->Unit  {
    override fun invoke() {
        val currentTimeMillis = System.currentTimeMillis()
        // Ignore repeated clicks within `time` ms of the last handled one
        if (currentTimeMillis-time>=lastClickTime.element){
            navController.navigateUp()
            lastClickTime.element = currentTimeMillis
        }
    }
}
