/*
 * Wraps a web3j client behind the Web3Universal suspend interface for native gas price and
 * balance, read-only contract calls, receipts, block times, native transfers and signed token
 * contract calls. The methods share one pattern. When a required string input is null or empty,
 * the method returns null at once and leaves loadState untouched. Otherwise it sets the caller's
 * MutableState to Loading, runs the blocking web3j send() on Dispatchers.IO, and ends with Success
 * and a value or Err and null. A JSON-RPC error object becomes Err built from the node's code and
 * message, while any thrown Exception becomes Err built from the throwable and is printed. The
 * only state is the injected Web3j and the loadState each caller passes in, and nothing is cached
 * between calls.
 */
package com.sylero.wallet.core.web3j

import androidx.compose.runtime.MutableState
import com.sylero.wallet.bean.FailDataException
import com.sylero.wallet.bean.LocalUserBean
import com.sylero.wallet.bean.kt.AssetType
import com.sylero.wallet.core.kt.toStringTime
import com.sylero.wallet.core.utils.LogUtils
import com.sylero.wallet.core.utils.ToastUtils
import com.sylero.wallet.net.core.LoadState
import java.math.BigDecimal
import java.math.BigInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kotlin.jvm.optionals.getOrNull
import org.web3j.abi.FunctionEncoder
import org.web3j.abi.FunctionReturnDecoder
import org.web3j.abi.TypeReference
import org.web3j.abi.datatypes.Address
import org.web3j.abi.datatypes.Function
import org.web3j.abi.datatypes.Type
import org.web3j.abi.datatypes.generated.Uint256
import org.web3j.crypto.Credentials
import org.web3j.crypto.RawTransaction
import org.web3j.crypto.TransactionEncoder
import org.web3j.protocol.Web3j
import org.web3j.protocol.core.DefaultBlockParameterName
import org.web3j.protocol.core.methods.request.Transaction
import org.web3j.protocol.core.methods.response.EthCall
import org.web3j.protocol.core.methods.response.TransactionReceipt
import org.web3j.tx.Transfer
import org.web3j.utils.Convert
import org.web3j.utils.Numeric

/**
 * Every RPC call in this class goes through the injected web3j. The class is open, so subclasses
 * may override any of these calls while reusing the same client.
 */
open class BscWeb3(val web3j: Web3j):Web3Universal{

    /**
     * Unlike the other methods, Loading is set inside the IO block, so that state write happens on
     * an IO thread. The price comes back in wei, as eth_gasPrice defines it, so a reply of
     * 5000000000 (5 gwei) is returned as BigDecimal 5000000000.
     */
    override suspend fun gasPrice(loadState: MutableState<LoadState>): BigDecimal? =
        coroutineScope {
            try {
                withContext(Dispatchers.IO) {
                    loadState.value = LoadState.Loading()
                    val result = web3j.ethGasPrice().send()
                    if (result.error==null){
                        loadState.value = LoadState.Success()
                        LogUtils.e("gasPrice:"+result.gasPrice)
                        val value = BigDecimal(result.gasPrice)
                        // return@withContext only leaves the IO block, and its value then becomes
                        // the result of the try and so of the method.
                        return@withContext value
                    }
                    // This is reached only when the node answered with an error object rather than
                    // a price.
                    loadState.value = LoadState.Err(
                        FailDataException.getErrorData(result.error.code, result.error.message)
                    )
                    null
                }
            }catch (t:Exception){
                // This covers network failures and any exception thrown by send() or by reading
                // the reply.
                loadState.value= LoadState.Err(
                    FailDataException.getErrorData(t)
                )
                t.printStackTrace()
                null
            }
        }

    /**
     * Returns the native balance of address at the latest block in wei, so 0.25 of the coin reads
     * as 250000000000000000.
     */
    override suspend fun getBalance(address: String?,loadState: MutableState<LoadState>): BigDecimal? =
        coroutineScope {
            try {
                if (address.isNullOrEmpty()) return@coroutineScope null
                loadState.value = LoadState.Loading()
                withContext(Dispatchers.IO) {
                    val result =
                        web3j.ethGetBalance(address, DefaultBlockParameterName.LATEST).send()
                    // result.error is not checked here. Success is written before the balance is
                    // read, so if reading it throws, the catch overwrites Success with Err.
                    loadState.value = LoadState.Success()
                    BigDecimal(result.balance)
                }
            } catch (t: Exception) {
                loadState.value = LoadState.Err(
                    FailDataException.getErrorData(t)
                )
                t.printStackTrace()
                null
            }
        }

    /**
     * Runs a generic eth_call and returns its first decoded output as text. address is only the
     * from of the call, and contract arguments come solely from inputParameters. An integer output
     * such as decimals() giving 18 becomes "18", and a String-valued output passes through
     * unchanged. Any other value type, for example a bool, ends in Err and null.
     */
    override suspend fun getToken(
        address: String?, inputParameters: List<Type<*>>?,
        outputParameters: List<TypeReference<*>>?,
        contractAddress: String, methodName: String,
        loadState: MutableState<LoadState>
    ): String? =
        coroutineScope {
            try {
                if (address.isNullOrEmpty()) return@coroutineScope null
                loadState.value = LoadState.Loading()
                withContext(Dispatchers.IO) {
                    val function = Function(
                        methodName,
                        inputParameters,
                        outputParameters
                    )
                    // The encoded data is the 4-byte method selector followed by the ABI-encoded
                    // arguments.
                    val encodedFunction = FunctionEncoder.encode(function)
                    val response: EthCall =
                        web3j
                            .ethCall(
                                Transaction
                                    .createEthCallTransaction(address, contractAddress, encodedFunction),
                                DefaultBlockParameterName.LATEST
                            )
                            .send()
                    LogUtils.e("contractAddress:" + contractAddress + "   methodName:" + methodName)
                    if (response.error == null) {
                        // decode yields an empty list when the call returned no data, for example
                        // when contractAddress holds no code or the call reverted, and that case
                        // is handled just below.
                        val results: List<Type<*>>? = FunctionReturnDecoder.decode(
                            response.value,
                            function.outputParameters
                        )
                        if (results.isNullOrEmpty()) {
                            LogUtils.e("results?.isEmpty()")
                            loadState.value = LoadState.Err(
                                FailDataException.getErrorData(null)
                            )
                            null
                        } else {
                            // Only the first output is used, and any further outputs are ignored.
                            val value = results[0]?.value
                            when (value) {
                                is BigInteger -> {
                                    loadState.value = LoadState.Success()
                                    // A BigDecimal built from a BigInteger has scale 0, so
                                    // toPlainString gives bare digits with no exponent:
                                    // 1000000000000000000 stays "1000000000000000000".
                                    BigDecimal(value).toPlainString()
                                }
                                is String -> {
                                    loadState.value = LoadState.Success()
                                    value
                                }
                                else -> {
                                    LogUtils.e("NOT  ")
                                    loadState.value = LoadState.Err(
                                        FailDataException.getErrorData(null)
                                    )
                                    null
                                }
                            }
                        }
                    } else {
                        LogUtils.e(response.error.message)
                        loadState.value = LoadState.Err(
                            FailDataException.getErrorData(response.error.code, response.error.message)
                        )
                        null
                    }
                }
            } catch (t: Exception) {
                loadState.value = LoadState.Err(
                    FailDataException.getErrorData(t)
                )
                t.printStackTrace()
                null
            }
        }

    /**
     * Calls methodName(address) on contractAddress, expecting one uint256 back, with address
     * serving as both the call's from and its only argument. The result is the raw integer in the
     * token's smallest unit and is not divided by decimals: 1.5 tokens of an 18-decimal token
     * returns 1500000000000000000.
     */
    override suspend fun getTokenBalance(
        address: String?, methodName: String,
        contractAddress: String,
        loadState: MutableState<LoadState>
    ): BigDecimal? =
        coroutineScope {
            try {
                if (address.isNullOrEmpty()) return@coroutineScope null
                loadState.value = LoadState.Loading()
                withContext(Dispatchers.IO) {
                    val inputParameters: List<Type<*>> = listOf(
                        Address(address)
                    )
                    val outputParameters: List<TypeReference<*>> = listOf(
                        object : TypeReference<Uint256>() {}
                    )
                    val function = Function(
                        methodName,
                        inputParameters,
                        outputParameters
                    )
                    val encodedFunction = FunctionEncoder.encode(function)
                    val response: EthCall =
                        web3j
                            .ethCall(
                                Transaction
                                    .createEthCallTransaction(address, contractAddress, encodedFunction),
                                DefaultBlockParameterName.LATEST
                            )
                            .send()
                    if (response.error == null) {
                        val results: List<Type<*>>? = FunctionReturnDecoder.decode(
                            response.value,
                            function.outputParameters
                        )
                        if (results.isNullOrEmpty()) {
                            loadState.value = LoadState.Err(
                                FailDataException.getErrorData(null)
                            )
                            null
                        } else {
                            val value = results[0]?.value
                            // Uint256 decodes to BigInteger, so the else branch only guards
                            // against some other decoded value.
                            when (value) {
                                is BigInteger -> {
                                    loadState.value = LoadState.Success()
                                    BigDecimal(value)
                                }
                                else -> {
                                    loadState.value = LoadState.Err(
                                        FailDataException.getErrorData(null)
                                    )
                                    null
                                }
                            }
                        }
                    } else {
                        loadState.value = LoadState.Err(
                            FailDataException.getErrorData(response.error.code, response.error.message)
                        )
                        null
                    }
                }
            } catch (t: Exception) {
                loadState.value = LoadState.Err(
                    FailDataException.getErrorData(t)
                )
                t.printStackTrace()
                null
            }
        }

    /**
     * Success is still set when the node knows no receipt yet, for a pending or unknown hash. In
     * that case getOrNull returns null, so callers must detect "not mined" from the null value,
     * not from the state.
     */
    override suspend fun getTransactionReceipt(
        transactionHash: String?,
        loadState: MutableState<LoadState>
    ): TransactionReceipt? =
        coroutineScope {
            try {
                if (transactionHash.isNullOrEmpty()) return@coroutineScope null
                loadState.value = LoadState.Loading()
                withContext(Dispatchers.IO) {
                    val result = web3j.ethGetTransactionReceipt(transactionHash).send()
                    if (result.error==null){
                        loadState.value = LoadState.Success()
                        return@withContext result.transactionReceipt.getOrNull()
                    }
                    loadState.value = LoadState.Err(
                        FailDataException.getErrorData(result.error.code, result.error.message)
                    )
                    null
                }
            } catch (t: Exception) {
                loadState.value = LoadState.Err(
                    FailDataException.getErrorData(t)
                )
                t.printStackTrace()
                null
            }
        }

    /**
     * Fetches the block header only, since false requests transaction hashes rather than full
     * objects, and formats its timestamp with toStringTime. Nodes report that timestamp in seconds
     * since the epoch. An unknown hash leaves result.block null, the dereference throws, and the
     * catch reports Err.
     */
    override suspend fun getTransactionTime(blockHash: String?,loadState: MutableState<LoadState>): String? =
        coroutineScope {
            try {
                if (blockHash.isNullOrEmpty()) return@coroutineScope null
                loadState.value = LoadState.Loading()
                withContext(Dispatchers.IO) {
                    val result = web3j.ethGetBlockByHash(blockHash, false).send()
                    if (result.error==null){
                        loadState.value = LoadState.Success()
                        return@withContext result.block.timestamp.toLong().toStringTime()
                    }
                    loadState.value = LoadState.Err(
                        FailDataException.getErrorData(result.error.code, result.error.message)
                    )
                    null
                }
            } catch (t: Exception) {
                loadState.value = LoadState.Err(
                    FailDataException.getErrorData(t)
                )
                t.printStackTrace()
                null
            }
        }

    /**
     * Sends bigDecimal of the native coin, read in whole ether units (0.01 means 10^16 wei),
     * signed with privateKey. send() blocks the IO thread until web3j has a receipt, so a returned
     * hash belongs to a mined transaction. Any failure goes to the catch, which also shows a
     * toast.
     */
    override suspend fun transfer(privateKey:String,toAddress: String?,
                                  bigDecimal: BigDecimal,loadState: MutableState<LoadState>): String? =
        coroutineScope {
            try {
                if (toAddress.isNullOrEmpty()) return@coroutineScope null
                loadState.value = LoadState.Loading()
                withContext(Dispatchers.IO) {
                    val receipt = Transfer.sendFunds(
                        web3j,
                        Credentials.create(privateKey),
                        toAddress,
                        bigDecimal,
                        Convert.Unit.ETHER
                    )
                        .send()
                    LogUtils.e(receipt.toString())
                    loadState.value = LoadState.Success()
                    return@withContext receipt.transactionHash
                }
            } catch (t: Exception) {
                loadState.value = LoadState.Err(
                    FailDataException.getErrorData(t)
                )
                t.printStackTrace()
                ToastUtils.showToast(t.message)
                null
            }
        }

    /**
     * Sends a signed transaction to contractAddress calling methodName(formAddress, toAddress,
     * contractData), a three-argument shape such as transferFrom. contractData is the amount in
     * the token's smallest unit and is limited to the Long range: 2 tokens at 18 decimals is
     * 2000000000000000000, which still fits.
     */
    override suspend fun transferToken(formAddress:String?,toAddress: String,
                                       contractData: Long,
                                       gasPriceBigDecimal: BigDecimal,contractAddress:String,
                                       methodName:String,loadState: MutableState<LoadState>): String? =
        coroutineScope {
            try {
                if (formAddress.isNullOrEmpty()) return@coroutineScope null
                loadState.value = LoadState.Loading()
                withContext(Dispatchers.IO) {
                    val inputParameters = listOf(
                        Address(formAddress),
                        Address(toAddress),
                        Uint256(contractData))
                    // The output type only completes the Function. The reply of a sent transaction
                    // is never decoded here, and just the hash is returned.
                    val outputParameters = listOf(object:TypeReference<Uint256>() {})
                    val function = Function(methodName, inputParameters, outputParameters)
                    val data = FunctionEncoder.encode(function)  //交易数据
                    // The nonce is the transaction count at PENDING, so transactions from
                    // formAddress still waiting in the pool are counted.
                    val result = web3j.ethGetTransactionCount(formAddress, DefaultBlockParameterName.PENDING).send()

                    // Both branches inside this block return, so the code after it runs only when
                    // the nonce query failed.
                    if (result.error==null){
                        val nonce: BigInteger = result.transactionCount
                        // toBigInteger drops any fraction, so 5000000000.9 becomes 5000000000. The
                        // value is taken as wei, the same unit gasPrice returns.
                        val gasPrice: BigInteger = gasPriceBigDecimal.toBigInteger()
                        val gasLimit: BigInteger = AssetType.SKIN.gasLimit
                        // This is a legacy gas-price transaction. contractAddress is the
                        // recipient, and data carries the whole encoded call.
                        val rawTransaction = RawTransaction.createTransaction(
                            nonce,
                            gasPrice,
                            gasLimit,
                            contractAddress,
                            null,
                            data
                        )
                        // The signature uses the key from LocalUserBean.getPrivateKey(), not one
                        // tied to formAddress. The nonce above is accepted only if that key
                        // controls formAddress.
                        val signMessage =
                            TransactionEncoder.signMessage(
                                rawTransaction,
                                Credentials.create(LocalUserBean.getPrivateKey()))
                        // Produces the 0x-prefixed hex string that eth_sendRawTransaction expects.
                        val mData = Numeric.toHexString(signMessage)

                        // The node answers as soon as it accepts the transaction into its pool.
                        // Unlike transfer, a returned hash here does not mean the transaction was
                        // mined, and getTransactionReceipt can be used to follow it.
                        val ethSendTransaction = web3j.ethSendRawTransaction(mData).send()
                        return@withContext if (ethSendTransaction.error == null) {
                            LogUtils.e(ethSendTransaction.transactionHash)
                            loadState.value = LoadState.Success()
                            ethSendTransaction.transactionHash
                        } else {
                            ToastUtils.showToast(ethSendTransaction.error.message)
                            loadState.value = LoadState.Err(
                                FailDataException.getErrorData(ethSendTransaction.error.code, ethSendTransaction.error.message)
                            )
                            null
                        }
                    }
                    // The nonce lookup failed, so nothing was signed or sent.
                    ToastUtils.showToast(result.error.message)
                    loadState.value = LoadState.Err(
                        FailDataException.getErrorData(result.error.code, result.error.message)
                    )

                    null
                }
            } catch (t: Exception) {
                // This catch also shows a toast of the exception message, as transfer does.
                loadState.value = LoadState.Err(
                    FailDataException.getErrorData(t)
                )
                t.printStackTrace()
                ToastUtils.showToast(t.message)
                null
            }
        }


}
