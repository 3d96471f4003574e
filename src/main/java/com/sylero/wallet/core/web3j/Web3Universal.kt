/*
 * Declares the suspend operations that a chain backend supplies: native-coin balance, transfer and
 * gas price, reads of token contract methods, token transfers, and block and receipt lookups. Each
 * method receives a MutableState<LoadState> that the implementation can update while a request
 * runs. Every result type is nullable.
 */
package com.sylero.wallet.core.web3j

import androidx.compose.runtime.MutableState
import com.sylero.wallet.net.core.LoadState
import java.math.BigDecimal
import org.web3j.abi.TypeReference
import org.web3j.abi.datatypes.Type
import org.web3j.abi.datatypes.generated.Uint256

/**
 * Web3jUtils holds one implementation and forwards to it. It casts the Any? from
 * getTransactionReceipt to TransactionReceipt, which yields null for any other type, and it passes
 * a Utf8String output for tokenURI in place of the Uint256 default.
 */
interface Web3Universal {
    /**
     * address is nullable here, although the Web3jUtils wrapper always passes a non-null String.
     */
    suspend fun getBalance(address: String?, loadState: MutableState<LoadState>): BigDecimal?
    suspend fun transfer(
        privateKey: String,
        toAddress: String?,
        bigDecimal: BigDecimal,
        loadState: MutableState<LoadState>
    ): String?

    suspend fun gasPrice(loadState: MutableState<LoadState>): BigDecimal?

    /**
     * 获取代币余额
     * @param address String 目标地址
     * @param contractAddress String  合同地址
     * @param loadState MutableState<LoadState>
     * @return BigDecimal 余额
     */
    suspend fun getTokenBalance(
        address: String?,
        methodName: String,
        contractAddress: String,
        loadState: MutableState<LoadState>
    ): BigDecimal?

    suspend fun getToken(
        address: String?,
        inputParameters: List<Type<*>>?,
        outputParameters: List<TypeReference<*>>? = listOf(object : TypeReference<Uint256>() {}),
        contractAddress: String,
        methodName: String,
        loadState: MutableState<LoadState>
    ): String?


    /**
     * 代币转账
     * @param formAddress String
     * @param toAddress String
     * @param contractData Long
     * @param gasPriceBigDecimal BigDecimal
     * @return String
     */
    suspend fun transferToken(
        formAddress: String?,
        toAddress: String,
        contractData: Long,
        gasPriceBigDecimal: BigDecimal,
        contractAddress: String,
        methodName: String,
        loadState: MutableState<LoadState>
    ): String?

    suspend fun getTransactionTime(blockHash: String?, loadState: MutableState<LoadState>): String?
    suspend fun getTransactionReceipt(
        transactionHash: String?,
        loadState: MutableState<LoadState>
    ): Any?

}
