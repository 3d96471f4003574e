package com.sylero.wallet.core.web3j

import androidx.compose.runtime.MutableState
import com.sylero.wallet.Constant
import com.sylero.wallet.bean.LocalUserBean
import com.sylero.wallet.bean.kt.AssetType
import com.sylero.wallet.core.kt.toBigDecimalKt
import com.sylero.wallet.net.core.LoadState
import java.math.BigDecimal
import org.web3j.abi.TypeReference
import org.web3j.abi.datatypes.Type
import org.web3j.abi.datatypes.Utf8String
import org.web3j.abi.datatypes.generated.Uint256
import org.web3j.protocol.core.methods.response.TransactionReceipt
import org.web3j.utils.Convert

/**
 * @description 网络工具类
 */
class Web3jUtils private constructor() {

    companion object {
        /**
         * Each call returns its own instance bound to web3Universal, so callers using different
         * backends do not share one field.
         */
        fun get(web3Universal: Web3Universal): Web3jUtils {
            return Web3jUtils().also { it.web3Universal = web3Universal }
        }
    }

    /**
     * Only assigned through get(). Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var web3Universal: Web3Universal


    suspend fun getBalance(
        address: String,
        loadState: MutableState<LoadState>
    ): BigDecimal? {
        return web3Universal.getBalance(address, loadState)
    }

    suspend fun gasPrice(loadState: MutableState<LoadState>): BigDecimal? {
        return web3Universal.gasPrice(loadState)
    }

    suspend fun getToken(
        address: String,
        inputParameters: List<Type<*>>, contractAddress: String,
        methodName: String,
        loadState: MutableState<LoadState>
    ): String? {
        // outputParameters is skipped through named arguments, so the interface default applies: a
        // single Uint256 output.
        return web3Universal.getToken(
            address, inputParameters,
            contractAddress = contractAddress,
            methodName = methodName,
            loadState = loadState
        )
    }

    /**
     * 获取代币余额
     * @param address String 目标地址
     * @param contractAddress String  合同地址
     * @param loadState MutableState<LoadState>
     * @return BigDecimal 余额
     */
    suspend fun getTokenBalance(
        address: String,
        contractAddress: String,
        loadState: MutableState<LoadState>
    ): BigDecimal? {
        // The method name is always balanceOf, whatever the contract.
        return web3Universal.getTokenBalance(
            address,
            methodName = Constant.ContractMethodName.balanceOf,
            contractAddress,
            loadState
        )
    }

    /**
     * 转账
     * @param toAddress String
     * @param bigDecimal BigDecimal
     * @param loadState MutableState<LoadState>
     * @param privateKey String
     */
    suspend fun transfer(
        toAddress: String,
        bigDecimal: BigDecimal,
        loadState: MutableState<LoadState>,
        privateKey: String? = null
    ): String? {
        // A null or empty privateKey falls back to the key stored in LocalUserBean.
        val key = if (privateKey.isNullOrEmpty()) LocalUserBean.getPrivateKey() else privateKey
        return web3Universal.transfer(key, toAddress, bigDecimal, loadState)
    }

    /**
     * 代币转账
     * @param formAddress String
     * @param toAddress String
     * @param bigDecimal BigDecimal
     * @param contractAddress String
     * @param gasPriceBigDecimal String
     * @param methodName String
     * @param loadState MutableState<LoadState>
     * @return String
     */
    suspend fun transferToken(
        formAddress: String,
        toAddress: String,
        bigDecimal: BigDecimal,
        contractAddress: String,
        gasPriceBigDecimal: String,
        methodName: String = Constant.ContractMethodName.transfer,
        loadState: MutableState<LoadState>

    ): String? {
        // A fraction such as 12.7, or a value beyond the Long range, cannot be sent as it is, so
        // the transfer is not made and null tells the caller that it failed.
        val amount = try { bigDecimal.longValueExact() } catch (e: ArithmeticException) { return null }
        return web3Universal.transferToken(
            formAddress, toAddress,
            amount,
            gasPriceBigDecimal.toBigDecimalKt(),
            contractAddress, methodName,
            loadState
        )
    }

    /**
     * 转让皮肤
     * @param formAddress String
     * @param toAddress String
     * @param tokenId Long
     * @param gasPriceBigDecimal String
     * @param contractAddress String
     * @param methodName String
     * @param loadState MutableState<LoadState>
     * @return String
     */
    suspend fun transferSkin(
        formAddress: String,
        toAddress: String,
        tokenId: Long,
        gasPriceBigDecimal: String,
        contractAddress: String,
        methodName: String = Constant.ContractMethodName.safeTransferFrom,
        loadState: MutableState<LoadState>
    ): String? {
        // The tokenId goes in the same Long slot that transferToken uses for an amount. Only the
        // default method name differs.
        return web3Universal.transferToken(
            formAddress, toAddress, tokenId,
            gasPriceBigDecimal.toBigDecimalKt(), contractAddress, methodName,
            loadState
        )
    }

    suspend fun getTokenId(
        address: String,
        contractAddress: String,
        loadState: MutableState<LoadState>
    ): BigDecimal? {
        // The holder address is the only input. A null result stays null instead of being
        // converted.
        return web3Universal.getToken(
            address,
            listOf(org.web3j.abi.datatypes.Address(address)),
            contractAddress = contractAddress,
            methodName = Constant.ContractMethodName.getTokenId,
            loadState = loadState
        )?.toBigDecimalKt()
    }

    /**
     * 获取皮肤 Id
     * @param address String
     * @param index Long
     * @param contractAddress String
     * @param loadState MutableState<LoadState>
     * @return BigDecimal?
     */
    suspend fun getTokenOfOwnerByIndex(
        address: String,
        index: Long,
        contractAddress: String,
        loadState: MutableState<LoadState>
    ): BigDecimal? {
        // The inputs are the owner address and the index as Uint256, for example (owner, 0) for
        // the first token in the owner's list.
        return web3Universal.getToken(
            address,
            listOf<Type<*>>(
                org.web3j.abi.datatypes.Address(address),
                org.web3j.abi.datatypes.generated.Uint256(index)
            ),
            contractAddress = contractAddress,
            methodName = Constant.ContractMethodName.tokenOfOwnerByIndex,
            loadState = loadState
        )?.toBigDecimalKt()
    }

    suspend fun getTokenURIBySkinId(
        address: String,
        skinId: Long,
        contractAddress: String,
        loadState: MutableState<LoadState>
    ): String? {
        // The output type is overridden to Utf8String, so the result is text and is not converted
        // to a number. contractAddress is fourth by position.
        return web3Universal.getToken(
            address,
            listOf(Uint256(skinId)),
            listOf(object : TypeReference<Utf8String>() {}),
            contractAddress,
            methodName = Constant.ContractMethodName.tokenURI,
            loadState = loadState
        )
    }

    /**
     * 获取区块时间 网络请求
     * @param blockHash String
     * @param loadState MutableState<LoadState>
     */
    suspend fun ethGetTransactionTime(
        blockHash: String,
        loadState: MutableState<LoadState>
    ): String? {
        return web3Universal.getTransactionTime(blockHash, loadState)
    }

    suspend fun ethGetTransactionReceipt(
        transactionHash: String,
        loadState: MutableState<LoadState>
    ): TransactionReceipt? {
        // as? yields null when the backend returns another type, instead of throwing.
        return web3Universal.getTransactionReceipt(transactionHash, loadState) as? TransactionReceipt
    }
}

/** Wei (the chain's smallest unit) to the shown amount of [unit], e.g. 10^18 wei with ETHER is 1. */
fun BigDecimal.toConvertWei(unit: Convert.Unit): BigDecimal = Convert.fromWei(this, unit)

/** The fee in the native coin of a gas price in wei times [gasLimit] (a plain transfer's limit when none is given). */
fun BigDecimal.toShowGasOriginalPrice(gasLimit: BigDecimal = BigDecimal(AssetType.BNB.gasLimit)): BigDecimal =
    multiply(gasLimit).toConvertWei(Convert.Unit.ETHER)

/** The fee of [toShowGasOriginalPrice] as shown text. */
fun BigDecimal.toShowGasPrice(gasLimit: BigDecimal = BigDecimal(AssetType.BNB.gasLimit)): String =
    toShowGasOriginalPrice(gasLimit).stripTrailingZeros().toPlainString()
