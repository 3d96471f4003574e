/*
 * Enumerates the assets the wallet handles as singleton objects, each with an identifier string,
 * display name, contract address, web3j Convert.Unit and logo. The companion maps an identifier
 * string back to its object. The gasLimit and scale properties pick per-asset numbers by matching
 * on the receiving object.
 */
package com.sylero.wallet.bean.kt

import com.sylero.wallet.Constant
import com.sylero.wallet.R
import java.math.BigInteger
import org.web3j.utils.Convert

sealed class AssetType(
    val assetType: String,
    val showName: String,
    val contractAddress: String,
    val unit: Convert.Unit,
    val logo: Int,
) {

    companion object{

        /**
         * Matches the string against each object's assetType in order; any unmatched value falls
         * back to Empty.
         */
        fun getAssetTypeBean(assetType: String): AssetType {
            return when (assetType) {
                AToken.assetType -> AToken
                BToken.assetType -> BToken
                GasCoin.assetType -> GasCoin
                Mystery.assetType -> Mystery
                MysteryMapped.assetType -> MysteryMapped
                BLIND.assetType -> BLIND
                BNB.assetType -> BNB
                SKIN.assetType -> SKIN
                else -> Empty
            }
        }
    }


    /**
     * Fallback for unknown identifiers; it borrows AToken's logo and the MWEI unit.
     */
    object Empty: AssetType("", "", "", Convert.Unit.MWEI, R.drawable.ic_bi_atoken)

    object BToken : AssetType(
        "Testcoin",
        "Testcoin",
        "0xAc2438B6165a00013b01F20972100fcAcbffCB64",
        Convert.Unit.MWEI,
        R.drawable.ic_bi_btoken
    )

    /**
     * AToken and BToken both use MWEI, web3j's unit of 10^6 wei, so their raw amounts convert with
     * six decimal places.
     */
    object AToken : AssetType(
        "Type",
        "Type",
        "0x95BdC72466db11191Bd7cB6Ef87660A3abEbaeE6",
        Convert.Unit.MWEI,
        R.drawable.ic_bi_atoken
    )

    object GasCoin : AssetType(
        "Invcoin",
        "Invcoin",
        "",
        Convert.Unit.WEI,
        R.drawable.ic_gascoin
    )

    object Mystery : AssetType(
        "Mystery",
        "Unmapped",
        "",
        Convert.Unit.WEI,
        R.mipmap.ic_logo_box
    )

    object MysteryMapped : AssetType(
        "Mystery_mapped",
        "Mapped",
        "",
        Convert.Unit.WEI,
        R.mipmap.ic_logo_box
    )

    object BLIND : com.sylero.wallet.bean.kt.AssetType(
        "KEYB",
        "KEYB",
        "0xee7F59ADBe17771811a295Dde381018E1A95078A",
        Convert.Unit.WEI,
        R.drawable.ic_bi_blind
    )

    /**
     * Only BNB uses ETHER, the 10^18 wei unit.
     */
    object BNB : com.sylero.wallet.bean.kt.AssetType(
        "BNB",
        "BNB",
        "",
        Convert.Unit.ETHER,
        R.drawable.ic_bi_bnb
    )

    object SKIN : com.sylero.wallet.bean.kt.AssetType(
        "SKIN",
        "SKIN",
        "0x792F7dC0baAA227Ad96A7ce38dAa30aabE5CFbeE",
        Convert.Unit.WEI,
        R.drawable.ic_bi_atoken
    )

    /**
     * BNB gets 21000; AToken, BToken and BLIND get 60000; SKIN and every other object, including
     * GasCoin, Mystery, MysteryMapped and Empty, get 170000.
     */
    val gasLimit: BigInteger get() {
        return when (this) {
            BNB -> {
                BigInteger("21000")
            }
            AToken -> {
                BigInteger("60000")
            }
            BToken -> {
                BigInteger("60000")
            }
            BLIND -> {
                BigInteger("60000")
            }
            SKIN -> {
                BigInteger("170000")
            }
            else -> {
                BigInteger("170000")
            }
        }
    }

    /**
     * BNB keeps 6, AToken and BToken take Constant.Num.ABTokenKeepDecimals, GasCoin keeps 3, and
     * BLIND, SKIN and all remaining objects keep 0.
     */
    val scale: Int get() {
        return when (this) {
            BNB -> {
                6
            }
            AToken -> {
                Constant.Num.ABTokenKeepDecimals
            }
            BToken -> {
                Constant.Num.ABTokenKeepDecimals
            }
            BLIND -> {
                0
            }
            SKIN -> {
                0
            }
            GasCoin -> {
                3
            }
            else -> {
                0
            }
        }
    }
}
