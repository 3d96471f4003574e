/*
 * STAND-IN for the BSC / ETH blockchain node (JSON-RPC over HTTP) that core/web3j/BscWeb3.kt reaches through
 * BuildConfig.web3jUrlBsc / web3jUrlEth. Not a real chain: one in-memory ledger of native balances, the token
 * contracts of bean/kt/AssetType.kt (balances) and the NFT contracts (SKIN and the FreeMint contracts of
 * NetworkingRouter: token owners). Signed raw transactions are decoded and checked with web3j and mined at once,
 * one block each. Extra method for trying things: standin_fund [address, contract or "", amount or tokenId].
 * Start: main(port [address ...]) funds each given address with 10 native coins and 1000 of each token.
 */
package com.sylero.standin

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.math.BigInteger
import java.net.InetSocketAddress
import org.web3j.abi.FunctionEncoder
import org.web3j.abi.datatypes.Utf8String
import org.web3j.abi.datatypes.generated.Uint256
import org.web3j.crypto.Hash
import org.web3j.crypto.SignedRawTransaction
import org.web3j.crypto.TransactionDecoder
import org.web3j.utils.Numeric

/**
 * Answers JSON-RPC from one in-memory ledger: handle dispatches each request under a lock, call
 * decodes a 4-byte selector and 32-byte argument words against the token and NFT maps, and sendRaw
 * checks nonce and funds, charges gas, runs apply and stores a block and a receipt. Unlike a real
 * node, each transaction is mined at once in a block of its own, and gas used is a fixed figure
 * rather than metered.
 */
class ChainStandIn(
    /** tokenURI(id) answers this plus the id (the backend stand-in serves skinNft/{tokenId}). */
    var tokenUriBase: String = "http://127.0.0.1:18080/skinNft/"
) {
    companion object {
        const val SKIN = "0x792f7dc0baaa227ad96a7ce38daa30aabe5cfbee"
        val TOKENS = listOf(
            "0xac2438b6165a00013b01f20972100fcacbffcb64", // Testcoin
            "0x95bdc72466db11191bd7cb6ef87660a3abebaee6", // Type
            "0xee7f59adbe17771811a295dde381018e1a95078a", // KEYB
        )
        val NFTS = listOf(SKIN, "0x437b9eb52649875f06634f5678f1583ca48e0dfb", "0xca2d68f8b844f7fae27e423ad20c065dfa8ab4bf")
        val ETHER: BigInteger = BigInteger.TEN.pow(18)
        private fun sel(signature: String) = Hash.sha3String(signature).substring(2, 10)
        private val BALANCE_OF = sel("balanceOf(address)")
        private val GET_TOKEN_ID = sel("getTokenId(address)")
        private val TOKEN_OF_OWNER = sel("tokenOfOwnerByIndex(address,uint256)")
        private val TOKEN_URI = sel("tokenURI(uint256)")
        private val TRANSFER3 = sel("transfer(address,address,uint256)")
        private val SAFE_TRANSFER = sel("safeTransferFrom(address,address,uint256)")

        @JvmStatic
        fun main(args: Array<String>) {
            val chain = ChainStandIn()
            args.drop(1).forEach { chain.fundAll(it) }
            println("Chain node stand-in on http://127.0.0.1:${chain.start(args.firstOrNull()?.toInt() ?: 18545)}/")
        }
    }

    class RpcError(message: String) : Exception(message)

    val native = HashMap<String, BigInteger>()
    /** contract -> holder -> amount (tokens) */
    val tokens = HashMap<String, HashMap<String, BigInteger>>()
    /** contract -> tokenId -> owner (NFTs) */
    val owners = HashMap<String, java.util.TreeMap<BigInteger, String>>()
    private val nonces = HashMap<String, BigInteger>()
    private val receipts = HashMap<String, JsonObject>()
    private val blocks = HashMap<String, JsonObject>()
    private var blockNumber = 0L
    /**
     * Fixed, unlike a real node's gas price, and sendRaw accepts whatever price a transaction
     * offers.
     */
    val gasPrice: BigInteger = BigInteger.valueOf(5_000_000_000)
    private var server: HttpServer? = null

    fun start(port: Int = 0): Int {
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        s.createContext("/") { ex ->
            val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            val out = try {
                val req = JsonParser.parseString(body)
                if (req.isJsonArray) JsonArray().also { a -> req.asJsonArray.forEach { a.add(handle(it.asJsonObject)) } }
                else handle(req.asJsonObject)
            } catch (e: Exception) {
                reply(JsonNull.INSTANCE, error = -32700, message = "parse error")
            }
            val bytes = out.toString().toByteArray()
            ex.responseHeaders.add("Content-Type", "application/json")
            ex.sendResponseHeaders(200, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        s.start()
        server = s
        return s.address.port
    }

    fun stop() = server?.stop(0)

    private fun reply(id: JsonElement?, result: Any? = null, error: Int = 0, message: String = ""): JsonObject =
        JsonObject().apply {
            addProperty("jsonrpc", "2.0")
            add("id", id ?: JsonNull.INSTANCE)
            if (error != 0) add("error", JsonObject().apply { addProperty("code", error); addProperty("message", message) })
            else when (result) {
                is JsonElement -> add("result", result)
                null -> add("result", JsonNull.INSTANCE)
                else -> addProperty("result", result.toString())
            }
        }

    private fun hex(v: BigInteger) = Numeric.toHexStringWithPrefix(v)
    private fun key(a: String) = a.lowercase()

    @Synchronized
    fun handle(req: JsonObject): JsonObject {
        val id = req.get("id")
        val p = req.getAsJsonArray("params") ?: JsonArray()
        return try {
            val result: Any? = when (req.get("method").asString) {
                "eth_chainId" -> "0x61"
                "net_version" -> "97"
                "eth_gasPrice" -> hex(gasPrice)
                "eth_blockNumber" -> hex(BigInteger.valueOf(blockNumber))
                "eth_getBalance" -> hex(balance(p[0].asString))
                "eth_getTransactionCount" -> hex(nonces[key(p[0].asString)] ?: BigInteger.ZERO)
                "eth_call" -> p[0].asJsonObject.let { call(it.get("to").asString, it.get("data")?.asString ?: it.get("input").asString) }
                "eth_sendRawTransaction" -> sendRaw(p[0].asString)
                "eth_getTransactionReceipt" -> receipts[key(p[0].asString)]
                "eth_getBlockByHash" -> blocks[key(p[0].asString)]
                "standin_fund" -> { fund(p[0].asString, p[1].asString, BigInteger(p[2].asString)); true }
                else -> throw RpcError("the method ${req.get("method").asString} does not exist/is not available")
            }
            reply(id, result)
        } catch (e: RpcError) {
            reply(id, error = -32000, message = e.message ?: "")
        } catch (e: Exception) {
            reply(id, error = -32602, message = "invalid params: ${e.message}")
        }
    }

    fun balance(address: String): BigInteger = native[key(address)] ?: BigInteger.ZERO

    /** balanceOf of a token contract, or the number of NFTs held on an NFT contract. */
    @Synchronized
    fun balanceOf(contract: String, holder: String): BigInteger = if (key(contract) in NFTS)
        BigInteger.valueOf(owners[key(contract)]?.values?.count { it == key(holder) }?.toLong() ?: 0)
    else tokens[key(contract)]?.get(key(holder)) ?: BigInteger.ZERO

    private fun tokensOf(contract: String, holder: String) =
        owners[key(contract)]?.filterValues { it == key(holder) }?.keys?.toList() ?: emptyList()

    /** Adds native coins (contract ""), token units, or mints NFT [amount] (the tokenId) to [address]. */
    @Synchronized
    fun fund(address: String, contract: String, amount: BigInteger) {
        val a = key(address); val c = key(contract)
        when {
            c.isEmpty() -> native[a] = balance(a) + amount
            c in NFTS -> owners.getOrPut(c) { java.util.TreeMap() }.also {
                if (it.containsKey(amount)) throw RpcError("token $amount already minted")
            }[amount] = a
            else -> tokens.getOrPut(c) { HashMap() }.merge(a, amount, BigInteger::add)
        }
    }

    fun fundAll(address: String) {
        fund(address, "", ETHER.multiply(BigInteger.TEN))
        TOKENS.forEach { fund(address, it, BigInteger.valueOf(1000_000_000)) }
    }

    private fun words(data: String): List<String> = Numeric.cleanHexPrefix(data).drop(8).chunked(64)
    private fun addr(word: String) = "0x" + word.takeLast(40).lowercase()
    private fun uint(word: String) = BigInteger(word, 16)
    private fun encode(v: Any) = "0x" + FunctionEncoder.encodeConstructor(listOf(if (v is String) Utf8String(v) else Uint256(v as BigInteger)))

    private fun call(to: String, data: String): String {
        val c = key(to)
        if (c !in TOKENS && c !in NFTS) return "0x"
        val w = words(data)
        return when (Numeric.cleanHexPrefix(data).take(8)) {
            BALANCE_OF -> encode(balanceOf(c, addr(w[0])))
            GET_TOKEN_ID -> encode(tokensOf(c, addr(w[0])).firstOrNull() ?: BigInteger.ZERO)
            TOKEN_OF_OWNER -> encode(tokensOf(c, addr(w[0])).getOrNull(uint(w[1]).toInt()) ?: throw RpcError("execution reverted: owner index out of bounds"))
            TOKEN_URI -> uint(w[0]).let { t ->
                if (owners[c]?.containsKey(t) != true) throw RpcError("execution reverted: URI query for nonexistent token")
                encode(tokenUriBase + t)
            }
            else -> throw RpcError("execution reverted")
        }
    }

    private fun sendRaw(raw: String): String {
        val tx = TransactionDecoder.decode(raw) as? SignedRawTransaction ?: throw RpcError("transaction is not signed")
        val from = key(tx.from)
        val nonce = nonces[from] ?: BigInteger.ZERO
        if (tx.nonce != nonce) throw RpcError("invalid nonce: expected $nonce, got ${tx.nonce}")
        val value = tx.value ?: BigInteger.ZERO
        if (balance(from) < value + tx.gasLimit * tx.gasPrice) throw RpcError("insufficient funds for gas * price + value")
        val data = Numeric.cleanHexPrefix(tx.data ?: "")
        val to = key(tx.to ?: "")
        // For example, a call with gasLimit 100000 at 5 gwei uses 50000 gas and costs 50000 × 5e9
        // = 2.5e14 wei, however much work the call does.
        val gasUsed = BigInteger.valueOf(if (data.isEmpty()) 21000 else 50000).min(tx.gasLimit)
        if (gasUsed < BigInteger.valueOf(21000)) throw RpcError("intrinsic gas too low")
        nonces[from] = nonce + BigInteger.ONE
        native[from] = balance(from) - gasUsed * tx.gasPrice
        val ok = try {
            apply(from, to, value, data); true
        } catch (e: RpcError) {
            false
        }
        val hash = Numeric.toHexString(Hash.sha3(Numeric.hexStringToByteArray(raw)))
        blockNumber++
        val blockHash = Numeric.toHexString(Hash.sha3((hash + blockNumber).toByteArray()))
        blocks[blockHash] = JsonObject().apply {
            addProperty("number", hex(BigInteger.valueOf(blockNumber)))
            addProperty("hash", blockHash)
            addProperty("timestamp", hex(BigInteger.valueOf(System.currentTimeMillis() / 1000)))
            addProperty("gasUsed", hex(gasUsed))
            add("transactions", JsonArray().apply { add(hash) })
            add("uncles", JsonArray())
        }
        receipts[hash] = JsonObject().apply {
            addProperty("transactionHash", hash)
            addProperty("transactionIndex", "0x0")
            addProperty("blockHash", blockHash)
            addProperty("blockNumber", hex(BigInteger.valueOf(blockNumber)))
            addProperty("from", from)
            addProperty("to", to)
            addProperty("cumulativeGasUsed", hex(gasUsed))
            addProperty("gasUsed", hex(gasUsed))
            addProperty("effectiveGasPrice", hex(tx.gasPrice))
            addProperty("status", if (ok) "0x1" else "0x0")
            addProperty("logsBloom", "0x" + "0".repeat(512))
            // Logs stay empty and the bloom all zero, so no Transfer event appears here, though a
            // real token contract emits one on each transfer.
            add("logs", JsonArray())
        }
        return hash
    }

    /** Applies the call a mined transaction carries; an RpcError reverts it (state is unchanged). */
    private fun apply(from: String, to: String, value: BigInteger, data: String) {
        if (data.isEmpty()) {
            native[from] = balance(from) - value
            native[to] = balance(to) + value
            return
        }
        if (value.signum() != 0) throw RpcError("execution reverted: not payable")
        val w = words(data)
        when (data.take(8)) {
            TRANSFER3 -> {
                val (src, dst, amount) = Triple(addr(w[0]), addr(w[1]), uint(w[2]))
                if (to !in TOKENS || src != from) throw RpcError("execution reverted: transfer from another account")
                val held = tokens.getOrPut(to) { HashMap() }
                if ((held[src] ?: BigInteger.ZERO) < amount) throw RpcError("execution reverted: transfer amount exceeds balance")
                held[src] = held[src]!! - amount
                held.merge(dst, amount, BigInteger::add)
            }
            SAFE_TRANSFER -> {
                val (src, dst, tokenId) = Triple(addr(w[0]), addr(w[1]), uint(w[2]))
                val nft = owners[to]
                if (to !in NFTS || nft?.get(tokenId) != src || src != from) throw RpcError("execution reverted: caller is not token owner")
                nft[tokenId] = dst
            }
            else -> throw RpcError("execution reverted")
        }
    }
}
