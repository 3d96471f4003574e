/*
 * Pairs a token id with a picture URL, both plain strings.
 */
package com.sylero.wallet.bean.kt

data class MapDataBean(val tokenId : String,val picUrl:String)
