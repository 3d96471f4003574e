/*
 * Describes each supported chain as a singleton that carries lambda-supplied display labels, two
 * drawable resource ids and a Web3Universal wrapper around a Web3j HTTP client. Eth and Bsc are
 * fixed objects that also set FreeMintAddress when initialized. The custom class lets callers
 * build other routers and leaves that address empty.
 */
package com.sylero.wallet.bean

import com.sylero.wallet.BuildConfig
import com.sylero.wallet.R
import com.sylero.wallet.core.web3j.BscWeb3
import com.sylero.wallet.core.web3j.Web3Universal
import org.web3j.protocol.Web3j
import org.web3j.protocol.http.HttpService

sealed class NetworkingRouter(
    open val chainName: () -> String,
    open val tokenName: () -> String,
    open val des: () -> String,
    open val chainUrl: Int,
    open val tokenUrl: Int,
    open val network: Web3Universal
) {

    /**
     * Mutable and empty by default; only the Eth and Bsc init blocks assign it.
     */
    var FreeMintAddress = ""

    data class custom(
        override val chainName: () -> String,
        override val tokenName: () -> String,
        override val des: () -> String,
        override val chainUrl: Int,
        override val tokenUrl: Int,
        override val network: Web3Universal
    ) : NetworkingRouter(chainName, tokenName, des, tokenUrl, chainUrl, network)

    /**
     * Kotlin objects initialize on first access, so this object builds its client at that point.
     * Like Bsc, it wraps the client in BscWeb3, using a different BuildConfig URL.
     */
    object Eth : NetworkingRouter(
        chainName = { "ETH" },
        tokenName = { "ETH" },
        des = { "Ethereum(ERC20)" },
        chainUrl = R.mipmap.logo_eth,
        tokenUrl = R.mipmap.logo_des_eth,
        network = BscWeb3(Web3j.build(HttpService(BuildConfig.web3jUrlEth)))
    ) {
        init {
            FreeMintAddress = "0x437b9Eb52649875F06634f5678f1583cA48e0DFB"
        }
    }

    object Bsc : NetworkingRouter(
        chainName = { "BSC" },
        tokenName = { "BNB" },
        des = { "BNB Smart Chain" },
        chainUrl = R.mipmap.logo_bsc,
        tokenUrl = R.mipmap.logo_des_bsc,
        network = BscWeb3(Web3j.build(HttpService(BuildConfig.web3jUrlBsc)))
    ) {
        init {
            FreeMintAddress = "0x305B4D97c418d33789b9C2181A76Ab51c2852B6A"
        }
    }

}
