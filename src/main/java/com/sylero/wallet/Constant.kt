/*
 * Holds shared string keys, contract method names and decimal precisions used across the wallet,
 * plus two helpers that map an asset type string to a display name or a BToken check.
 */
package com.sylero.wallet

import com.sylero.wallet.bean.kt.AssetType
import com.sylero.wallet.core.kt.toEmptyString

/**
 * 常量
 */
object Constant {

    /**
     * Type
     */
    object Type {
        val Rarity = "rarity"//珍稀度
    }

    /**
     * Names of contract methods, passed as strings when building contract calls.
     */
    object ContractMethodName {
        //查询余额
        val balanceOf = "balanceOf"

        //转账
        val transfer = "transfer"

        //erc721 safeTransferFrom提币
        val safeTransferFrom = "safeTransferFrom"

        //查询皮肤id
        val tokenOfOwnerByIndex = "tokenOfOwnerByIndex"

        val tokenURI = "tokenURI"

        val getTokenId = "getTokenId"

    }

    /**
     * 数字
     */
    object Num {
        //提交记录响应时长
        val ReportRecordTimeMillis: Long = 60_000
        //私钥长度 64
        val PrivateKeyLength = 64
        //消耗升级要展示的数额保留几位小数
        val ConsumptionUpgradeKeepDecimals = 4
        //消耗AB的数额保留几位小数
        val ABTokenKeepDecimals = 4
        //开箱子使用BNB定价取几位小数
        val OpenBoxBNBKeepDecimals = 4
        //bnb处理手续费
        val BNBHandlingFee = 6

        //BNB顶岗详情页，竞拍底部和弹框用BNB定价取几位小数
        val BNBTopRight = 4

        //BNB竞拍皮肤界面
        val BNBBuySkin = 4

    }

    /**
     * SKIN is shown as "Theme"; any other type, including null, goes through toEmptyString and is
     * looked up in AssetType for its showName.
     */
    fun ShowSKIN(assetType: String?): String {
        return if (assetType == AssetType.SKIN.assetType) {
            "Theme"
        } else {
            AssetType.getAssetTypeBean(assetType.toEmptyString()).showName
        }
    }

    /**
     * A null assetType gives false unless AssetType.BToken's own assetType is null.
     */
    fun isBToken(assetType: String?): Boolean {
        return assetType == AssetType.BToken.assetType

    }


}
