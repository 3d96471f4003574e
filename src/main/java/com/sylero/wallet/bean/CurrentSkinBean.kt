package com.sylero.wallet.bean

/** The skin the keyboard should wear: its id (md5 of the NFT id), the unzipped JSON file and its name. */
data class CurrentSkinBean(val skinId: String, val jsonPath: String, val name: String)
