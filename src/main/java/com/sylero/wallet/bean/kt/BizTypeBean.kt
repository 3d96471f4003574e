/*
 * Maps numeric business type codes to display entries, each with a lazily resolved label, a sign
 * prefix and an amount color. getBizTypeBean turns a raw code into an entry whose name(), prefix
 * and color the caller then reads.
 */
package com.sylero.wallet.bean.kt

import androidx.compose.ui.graphics.Color
import com.sylero.wallet.LocalApplication
import com.sylero.wallet.R

/**
 * The label lambda runs its resource lookup on each name() call, not at object creation.
 */
sealed class BizTypeBean(
    var name: () -> String,
    val type: Int,
    val color: Color,
    val prefix: String
) {
    object Empty : BizTypeBean({ "" }, -1, Color.White, "")

    object All : BizTypeBean({ LocalApplication.current.getString(R.string.wallet_all) }, -1, Color.White, "")

    object Mining : BizTypeBean({ LocalApplication.current.getString(R.string.wallet_mining) }, 9, Color(0xFF00FF85), "+")

    object Rebate : BizTypeBean({ LocalApplication.current.getString(R.string.wallet_rebate) }, 101, Color(0xFF00FF85), "+")

    object Withdraw : BizTypeBean({ LocalApplication.current.getString(R.string.wallet_withdraw_1) }, 4, Color(0xFFFF2149), "-")

    object Recharge : BizTypeBean({ LocalApplication.current.getString(R.string.wallet_recharge) }, 1, Color(0xFF00FF85), "+")

    companion object {
        // Codes 9, 101, 4 and 1 match their entries; any other code, even -1, yields Empty, never
        // All.
        fun getBizTypeBean(type: Int): BizTypeBean {
            return when {
                type == Mining.type -> {
                    Mining
                }
                type == Rebate.type -> {
                    Rebate
                }
                type == Withdraw.type -> {
                    Withdraw
                }
                type == Recharge.type -> {
                    Recharge
                }
                else -> {
                    Empty
                }
            }
        }
    }
}
