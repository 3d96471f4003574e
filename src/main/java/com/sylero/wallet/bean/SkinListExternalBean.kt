package com.sylero.wallet.bean

/** A skin NFT's metadata as its token URI serves it: the image and trait_type/value attributes. */
data class SkinListExternalBean(
    val image: String? = null,
    val attributes: List<Attribute>? = null,
) {
    data class Attribute(val trait_type: String = "", val value: String? = null)

    fun getAttributesByKey(key: String): String? = attributes?.firstOrNull { it.trait_type == key }?.value
}
