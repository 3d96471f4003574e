/*
 * Holds one transfer record and derives its display text, sign and color from transType, with the
 * asset name looked up through AssetType.
 */
package com.sylero.wallet.bean.kt

import androidx.compose.ui.graphics.Color
import com.sylero.wallet.LocalApplication
import com.sylero.wallet.R

data class MysteryTransferBean(
    val amount: String,
    val timeStamp: String,
    val transType: String,
    val uid: String,
    val assetType: String
) {

    /**
     * Matching is exact and case-sensitive: only "IN" or "OUT" get a label, sign and green or red
     * color; anything else gives empty text, no sign and white.
     */
    fun transTypeString(): String {
        return when (this.transType) {
            "IN" -> LocalApplication.current.getString(R.string.wallet_deposit)
            "OUT" -> LocalApplication.current.getString(R.string.wallet_withdraw)
            else -> {
                ""
            }
        }
    }

    fun prefixString(): String {
        return when (this.transType) {
            "IN" -> "+"
            "OUT" -> "-"
            else -> ""
        }
    }

    fun numColor(): Color {
        return when (this.transType) {
            "IN" -> Color(0xFF00FF85)
            "OUT" -> Color(0xFFFF0000)
            else -> Color.White
        }
    }

    fun assetTypeString(): String {
        return AssetType.getAssetTypeBean(this.assetType).showName
    }
}
