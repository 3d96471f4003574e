package com.sylero.standin

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sylero.wallet.core.Mnemonics
import java.io.File
import java.math.BigInteger
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import java.util.Base64
import javax.crypto.Cipher
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.web3j.abi.FunctionEncoder
import org.web3j.abi.FunctionReturnDecoder
import org.web3j.abi.TypeReference
import org.web3j.abi.datatypes.Address
import org.web3j.abi.datatypes.Function
import org.web3j.abi.datatypes.generated.Uint256
import org.web3j.crypto.Credentials
import org.web3j.crypto.RawTransaction
import org.web3j.crypto.TransactionEncoder
import org.web3j.protocol.Web3j
import org.web3j.protocol.core.DefaultBlockParameterName
import org.web3j.protocol.core.methods.request.Transaction
import org.web3j.protocol.http.HttpService
import org.web3j.utils.Numeric

/** The stand-in servers' rules that the wallet, shop and home jobs rest on. */
class StandInsTest {
    private val backend = BackendStandIn()
    private val base = "http://127.0.0.1:${backend.start(0)}/input/app/"
    private val http = OkHttpClient()

    @After
    fun stop() {
        backend.stop()
    }

    private fun call(path: String, token: String? = null, body: Map<String, Any>? = null): JsonObject {
        val request = Request.Builder().url(base + path)
        token?.let { request.header("_t", it) }
        body?.let { request.post(Gson().toJson(it).toRequestBody("application/json".toMediaType())) }
        return JsonParser.parseString(http.newCall(request.build()).execute().body!!.string()).asJsonObject
    }

    /** Logs a new wallet in as the app does: RSA-encrypted "password|seconds" and the signed fixed message. */
    private fun login(password: String = "123456"): String {
        val keys = Mnemonics.createWalletSeed(Mnemonics.createBackupMnemonicsList())
        val pem = File("src/main/assets/rsa_public.pem").readText().replace(Regex("-----[A-Z ]+-----|\\s"), "")
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(Base64.getDecoder().decode(pem))))
        val time = System.currentTimeMillis() / 1000
        val answer = call("user/login", body = mapOf(
            "address" to Credentials.create(keys).address,
            "password" to Base64.getEncoder().encodeToString(cipher.doFinal("$password|$time".toByteArray())),
            "signCode" to Mnemonics.signature("0x" + keys.privateKey.toString(16)),
            "timeStamp" to time, "version" to "NEW"))
        assertEquals(answer.toString(), 0, answer["code"].asInt)
        return answer["data"].asString
    }

    private fun balance(token: String, assetType: String) = call("account/query", token)["data"].asJsonArray
        .map { it.asJsonObject }.first { it["assetType"].asString == assetType }["amount"].asBigDecimal

    @Test
    fun loginGivesTheTokenThatAccountCallsNeed() {
        val token = login()
        assertEquals(0, call("account/query", token)["code"].asInt)
        assertEquals(-201, call("account/query")["code"].asInt)
        assertEquals(-201, call("account/query", "not-a-token")["code"].asInt)
        assertEquals(-201, call("user/information", "")["code"].asInt)
    }

    @Test
    fun marketBuyMovesTheSkinAndTheBalance() {
        val seller = login()
        val buyer = login()
        val skinId = call("theme/list?page=1&size=10", seller)["data"].asJsonObject["records"].asJsonArray
            .map { it.asJsonObject }.first { it["isMain"].asInt == 0 }["id"].asString
        val listing = call("mall/onshelves", seller, mapOf("nftId" to skinId, "assetType" to "BNB", "amount" to "0.3"))
        val id = listing["data"].asJsonObject["id"].asString
        val before = balance(buyer, "BNB") to balance(seller, "BNB")

        assertEquals(0, call("mall/buy?id=$id", buyer, emptyMap())["code"].asInt)

        assertEquals(before.first - "0.3".toBigDecimal(), balance(buyer, "BNB"))
        assertEquals(before.second + "0.285".toBigDecimal(), balance(seller, "BNB"))
        assertEquals(0, call("mall/skininfo?skinId=$skinId", buyer)["code"].asInt)
        assertEquals(1002, call("mall/skininfo?skinId=$skinId", seller)["code"].asInt)
        assertEquals(1016, call("mall/buy?id=$id", buyer, emptyMap())["code"].asInt)
    }

    @Test
    fun rawTokenTransferChangesBothBalanceOfAnswers() {
        val chain = ChainStandIn()
        val web3j = Web3j.build(HttpService("http://127.0.0.1:${chain.start(0)}/"))
        try {
            val from = Credentials.create("0x4c0883a69102937d6231471b5dbb6204fe5129617082792ae468d01a3f362318")
            val to = "0x00000000000000000000000000000000000000aa"
            val contract = ChainStandIn.TOKENS[0]
            chain.fundAll(from.address)
            fun balanceOf(holder: String): BigInteger {
                val f = Function("balanceOf", listOf(Address(holder)), listOf(object : TypeReference<Uint256>() {}))
                val value = web3j.ethCall(Transaction.createEthCallTransaction(holder, contract, FunctionEncoder.encode(f)),
                    DefaultBlockParameterName.LATEST).send().value
                return FunctionReturnDecoder.decode(value, f.outputParameters)[0].value as BigInteger
            }
            val before = balanceOf(from.address)
            val data = FunctionEncoder.encode(Function("transfer", listOf(Address(from.address), Address(to), Uint256(2500)), listOf()))
            val nonce = web3j.ethGetTransactionCount(from.address, DefaultBlockParameterName.LATEST).send().transactionCount
            val raw = RawTransaction.createTransaction(nonce, web3j.ethGasPrice().send().gasPrice, BigInteger("170000"), contract, null, data)

            val hash = web3j.ethSendRawTransaction(Numeric.toHexString(TransactionEncoder.signMessage(raw, from))).send().transactionHash

            assertEquals("0x1", web3j.ethGetTransactionReceipt(hash).send().transactionReceipt.get().status)
            assertEquals(before - BigInteger.valueOf(2500), balanceOf(from.address))
            assertEquals(BigInteger.valueOf(2500), balanceOf(to))
            // the same signed transaction again is refused: its nonce is used
            assertEquals(-32000, web3j.ethSendRawTransaction(Numeric.toHexString(TransactionEncoder.signMessage(raw, from))).send().error.code)
        } finally {
            chain.stop()
        }
    }
}
