/*
 * Converts nullable numbers and strings to BigDecimal, with null, empty or unparsable input
 * treated as zero. It also renders amounts for display, rounding down to a scale. The scale comes
 * either from the caller or from the asset type looked up through AssetType. Each
 * toFormatWalletByAssetType overload converts its receiver with toBigDecimalKt and then calls the
 * BigDecimal version, which passes the work to toFormatWallet.
 */
package com.sylero.wallet.core.kt

import com.sylero.wallet.bean.kt.AssetType
import java.math.BigDecimal
import java.math.RoundingMode

val ZERO = BigDecimal(0)
val kBigDecimal = BigDecimal(1000)
val mBigDecimal = BigDecimal(1000000)
val gBigDecimal = BigDecimal(1000000000)
//扩展Long 转BigDecimal，空值为0
fun Long?.toBigDecimalKt(): BigDecimal =
    if (this == null) {
        BigDecimal(0)
    } else {
        BigDecimal(this)
    }

//扩展Double 转BigDecimal，空值为0
fun Double?.toBigDecimalKt(): BigDecimal =
    if (this == null) {
        BigDecimal(0)
    } else {
        BigDecimal(this)
    }

//扩展Int 转BigDecimal，空值为0
fun Int?.toBigDecimalKt(): BigDecimal =
    if (this == null) {
        BigDecimal(0)
    } else {
        BigDecimal(this)
    }

//扩展String 转BigDecimal，空值或解析失败为0
fun String?.toBigDecimalKt(): BigDecimal =
    if (this == null || this.isEmpty()) {
        BigDecimal(0)
    } else {
        try {
            BigDecimal(this)
        } catch (e: Exception) {
            // Any parse failure, such as "1,000" or "abc", is logged and yields zero instead of
            // throwing.
            e.printStackTrace()
            BigDecimal(0)
        }
    }

//转BigDecimal并按小数位向下取整
fun String?.setScale(scale: Int): BigDecimal {
    return this.toBigDecimalKt().setScale(scale, RoundingMode.FLOOR)
}

//转BigDecimal并按资产类型的小数位向下取整
fun String?.setScale(assetType: String): BigDecimal {
    return this.toBigDecimalKt()
        .setScale(AssetType.getAssetTypeBean(assetType).scale, RoundingMode.FLOOR)
}

//千、百万以上按k、m缩写，向下取整并去掉末尾0
fun BigDecimal?.toFormatWallet(setScale: Int = 0): String {
    if (this == null) {
        // Null gives zero padded to the scale, so scale 2 gives "0.00". A non-null zero goes
        // through stripTrailingZeros below and gives "0".
        return BigDecimal(0).setScale(setScale, RoundingMode.FLOOR).toPlainString()
    }
    if (this >= gBigDecimal) {
        return "999m+"
    }
    if (this >= mBigDecimal) {
        // Dividing by a power of ten always ends, so divide needs no MathContext. For example,
        // 1234567 becomes 1.234567, floors to 1.23 and prints "1.23m".
        return "${this.divide(mBigDecimal).setScale(2, RoundingMode.FLOOR).stripTrailingZeros().toPlainString()}m"
    }
    if (this >= kBigDecimal) {
        return "${this.divide(kBigDecimal).setScale(2, RoundingMode.FLOOR).stripTrailingZeros().toPlainString()}k"
    }
    // Below 1000 the caller's scale applies, and FLOOR rounds toward negative infinity: 12.349 at
    // scale 2 gives "12.34", and -1.5 at scale 0 gives "-2".
    return this.setScale(setScale, RoundingMode.FLOOR).stripTrailingZeros().toPlainString()
}

fun getScaleByAssetType(assetType: String): Int {
    return AssetType.getAssetTypeBean(assetType).scale
}

//按资产类型的小数位格式化
fun BigDecimal?.toFormatWalletByAssetType(assetType: String = AssetType.SKIN.assetType): String {
    val scaleByAssetType = getScaleByAssetType(assetType)
    if (this == null) {
        return BigDecimal(0).setScale(scaleByAssetType, RoundingMode.FLOOR).toPlainString()
    }
    return this.toFormatWallet(scaleByAssetType)
}

//按资产类型的小数位格式化
fun Long?.toFormatWalletByAssetType(assetType: String): String {
    return this.toBigDecimalKt().toFormatWalletByAssetType(assetType)
}

//按资产类型的小数位格式化
fun Int?.toFormatWalletByAssetType(assetType: String): String {
    return this.toBigDecimalKt().toFormatWalletByAssetType(assetType)
}

//按资产类型的小数位格式化
fun Double?.toFormatWalletByAssetType(assetType: String): String {
    return this.toBigDecimalKt().toFormatWalletByAssetType(assetType)
}

//按资产类型的小数位格式化
fun String?.toFormatWalletByAssetType(assetType: String): String {
    return this.toBigDecimalKt().toFormatWalletByAssetType(assetType)
}
