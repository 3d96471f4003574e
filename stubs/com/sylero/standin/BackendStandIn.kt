/*
 * STAND-IN for the app's backend REST server (every endpoint of net/ApiService.kt, reached through
 * BuildConfig.baseUrl). Not the real, game-like server: a plain HTTP server whose state lives in memory and whose
 * every answer is computed from the requests it got, in the BaseData envelope {code, message, data} built from the
 * app's own beans (code 0 ok, -201 token missing or unknown, other codes for bad input). It also serves what those
 * answers point at: skin pictures, skin zips (a skin JSON and its images, built in memory), skinNft/{tokenId}
 * metadata, and the banner and download pages. Given a ChainStandIn in the same process, withdrawals are paid out on
 * it and transfers to a user's deposit address are credited on the next account/query.
 * Start: main(port [chainPort]).
 */
package com.sylero.standin

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.sylero.wallet.bean.AppUserBean
import com.sylero.wallet.bean.AppWithdrawResultBean
import com.sylero.wallet.bean.AssetTypeBean
import com.sylero.wallet.bean.BannerData
import com.sylero.wallet.bean.BaseList
import com.sylero.wallet.bean.BasicRuleBean
import com.sylero.wallet.bean.BlindInfoBean
import com.sylero.wallet.bean.BlindListBean
import com.sylero.wallet.bean.Consumption
import com.sylero.wallet.bean.ConsumptionUp
import com.sylero.wallet.bean.MarkerOrderListBean
import com.sylero.wallet.bean.MarketDetailsBean
import com.sylero.wallet.bean.MarketListBean
import com.sylero.wallet.bean.MyMarketListBean
import com.sylero.wallet.bean.NoticeMessageBean
import com.sylero.wallet.bean.OnShelvesBean
import com.sylero.wallet.bean.ProductBlindBean
import com.sylero.wallet.bean.RebateListBean
import com.sylero.wallet.bean.SkinListBean
import com.sylero.wallet.bean.SkinListBeanNew
import com.sylero.wallet.bean.SkinListExternalBean
import com.sylero.wallet.bean.SkinMainInfoBean
import com.sylero.wallet.bean.TokenDetailsBean
import com.sylero.wallet.bean.UpdateAppBean
import com.sylero.wallet.bean.kt.AccountFlowListBean
import com.sylero.wallet.bean.kt.BaseData
import com.sylero.wallet.bean.kt.IncomeBean
import com.sylero.wallet.bean.kt.InviteListBean
import com.sylero.wallet.bean.kt.MapDataBean
import com.sylero.wallet.bean.kt.MysteryTransferBean
import com.sylero.wallet.bean.kt.TransferApplyBean
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.math.BigDecimal
import java.math.BigInteger
import java.math.RoundingMode
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.KeyFactory
import java.security.spec.PKCS8EncodedKeySpec
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.UUID
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import javax.imageio.ImageIO
import org.web3j.crypto.Hash
import org.web3j.crypto.Keys
import org.web3j.crypto.Sign
import org.web3j.utils.Numeric

class BackendStandIn(private val chain: ChainStandIn? = null) {
    companion object {
        /** The stand-in's own RSA key: the app encrypts passwords with the matching public key. */
        private const val RSA_PRIVATE_KEY =
            "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgEAAoGBAJLA0XRfpe5S3dJmf0Is6T80+n7UDFegl611HL0BreP+82/9f2W30wz0bLqSVjBq7g0HBzGWpCbNdM6T" +
            "tb46VOG4PX7rrtskMeStiko8oU6uK7dgRD5jR33F9KYr52czm8gZLuZUVVUl7cnL1GJpagSyAu6zTAzdB3XtfDnoDllVAgMBAAECgYBU6FbHfCenEi7hcwgiI5X4ShC8" +
            "nLdfY70eUOoFuRkBFxuGKicxlP/5ONpHwC856EQ/KVfSKxRilvEELJY0r883wXU54zuRtHGFIibnsQIK43Py45elIrxYpNQR2XfPhiywdojelYKaPENMqo9EcwlWEzYC" +
            "z0NIBPrp4d1wxno9gQJBAMHtvmjN1+ozcP6O5+4cxXgxDQfuILm7vgob+ipedutDPTOa6xjJvNPBwAFeL3ckgDMwyXSf9Kass+tS/njFecUCQQDBuZP50MMrR/bPx7I+" +
            "dvPtVA1BnvxVsmXyEaK/BbYjuYrjdm39kqUreeAwiyKUMuc1+Pq+Kk9v5bIw/lDdPqpRAkAwAUkUKnhbSjabXQa+o7KiKQo/v0usjnPhjsFjgZTQcgmRX7T4ot+yT5DX" +
            "BdicFpYBlf8YdowaQkAbbaT+gmu9AkEArRhibe7o1H1ivNlUHJgw8DgP+DhUg0X57UdwwXoa+uTIguHI+a/UQXqOpRFM/lpVWVZ0xQINJJB6nWg/XNCnYQJACPCuH8E1" +
            "hCOUO8qIoY2Zv4QKQnxD10luuR/ktBDO6lmarfeIaTNQvnrhJMrdArvGcf1G9Mmegv2gDjFbnfXAeA=="
        /** The app's AES key for reportrecord bodies (toAESString in net/core/ComposeRequest.kt). */
        const val AES_KEY = "YOUR_AES_KEY_16B"
        /** The text whose keccak hash Mnemonics.signature signs. */
        const val SIGNED_TEXT = "wordDance"
        const val LATEST_EDITION = "10.0.18"
        /** Asset types of bean/kt/AssetType.kt and, for those on the chain, contract and decimals. */
        val ASSETS = linkedMapOf("Type" to 6, "Testcoin" to 6, "Invcoin" to 0, "KEYB" to 0, "BNB" to 18,
            "Mystery" to 0, "Mystery_mapped" to 0)
        val CONTRACTS = mapOf("Type" to ChainStandIn.TOKENS[1], "Testcoin" to ChainStandIn.TOKENS[0], "KEYB" to ChainStandIn.TOKENS[2], "BNB" to "")
        val FEES = mapOf("Type" to "1", "Testcoin" to "1", "KEYB" to "1", "BNB" to "0.001", "SKIN" to "0.001")
        val RARITIES = listOf("N", "R", "SR", "SSR", "SP")
        const val MARKET_FEE = "0.05"
        const val LISTING_DAYS = 7

        @JvmStatic
        fun main(args: Array<String>) {
            val chain = args.getOrNull(1)?.let { ChainStandIn().apply { start(it.toInt()) } }
            println("Backend stand-in on http://127.0.0.1:${BackendStandIn(chain).start(args.firstOrNull()?.toInt() ?: 18080)}/")
        }
    }

    class Fail(val code: Int, message: String) : Exception(message)

    class User(val id: Int, val address: String, val password: String, val inviteCode: String) {
        var inviter: Int? = null
        val assets = LinkedHashMap<String, BigDecimal>().apply { ASSETS.keys.forEach { put(it, BigDecimal.ZERO) } }
        val vouchers = HashSet<String>()
        val swept = HashMap<String, BigInteger>()
    }

    class Skin(val id: Int, var owner: Int, val themeType: Int, val rarity: String, val created: Long) {
        var level = 1; var durability = 100; val durable = 100
        var efficiency = 10 + id % 7; var luck = 5 + id % 5; var endurance = 8 + id % 3; var quality = 1 + id % 4
        var main = false; var mining = false; var mintTime = 0; var minedToday = BigDecimal.ZERO
        val upTime get() = 600 * level
        val tokenLimit get() = BigDecimal(10 * level)
    }

    class Listing(val id: Int, val skin: Skin, val seller: Int, var price: BigDecimal, val assetType: String, val created: Long) {
        var status = "HOLD"; var buyer = 0; var sold = 0L
        val end get() = created + LISTING_DAYS * 86_400_000L
    }

    class Flow(val id: Int, val uid: Int, val assetType: String, val amount: BigDecimal, val bizType: Int, val bizId: String,
               val other: Int = 0, val tokenId: String = "", val toAddr: String? = null, val fee: BigDecimal? = null) {
        val time = System.currentTimeMillis(); var hash: String? = null
    }

    class Msg(val id: Int, val uid: Int, val type: String, val msgId: String, val text: String) {
        val time = System.currentTimeMillis(); var unread = true
    }

    class BoxOrder(val id: Int, val uid: Int, val cnt: Int, val pay: BigDecimal, val assetType: String) {
        val time = System.currentTimeMillis(); var status = "INIT"; val skins = ArrayList<Skin>()
    }

    class Withdrawal(val txId: String, val uid: Int, val assetType: String, val amount: BigDecimal, val fee: BigDecimal, val skin: Skin?) {
        var polls = 0; var done = false
    }

    class Apply(val id: String, val from: Int, val to: Int, val assetType: String, val amount: BigDecimal)

    class Move(val uid: Int, val other: Int, val assetType: String, val amount: BigDecimal, val dir: String) {
        val time = System.currentTimeMillis()
    }

    private val gson = Gson()
    private var next = 10000
    private fun nextId() = ++next
    val users = LinkedHashMap<Int, User>()
    private val tokens = HashMap<String, Int>()
    val skins = LinkedHashMap<Int, Skin>()
    val listings = LinkedHashMap<Int, Listing>()
    private val flows = ArrayList<Flow>()
    private val messages = ArrayList<Msg>()
    private val boxOrders = LinkedHashMap<Int, BoxOrder>()
    private val withdrawals = HashMap<String, Withdrawal>()
    private val applies = HashMap<String, Apply>()
    private val moves = ArrayList<Move>()
    private val products = listOf(ProductBlindBean(1, "0.01", 10), ProductBlindBean(2, "0.05", 5))
    private var server: HttpServer? = null

    init {
        // Seed: a market user whose skins are on sale, so a new user sees a market.
        val seller = newUser("0x" + "5e11e7".padEnd(40, '0'), "")
        for (i in 0 until 4) {
            val skin = newSkin(seller.id)
            val l = Listing(nextId(), skin, seller.id, BigDecimal("0.0${i + 2}"), "BNB", System.currentTimeMillis())
            listings[l.id] = l
        }
    }

    fun start(port: Int = 0): Int {
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        s.createContext("/") { ex -> ex.use { serve(it) } }
        s.start()
        server = s
        chain?.tokenUriBase = "http://127.0.0.1:${s.address.port}/skinNft/"
        return s.address.port
    }

    fun stop() = server?.stop(0)

    // ---------------------------------------------------------------- HTTP

    private class Req(val ex: HttpExchange, val query: Map<String, String>, val body: JsonObject, val user: User?) {
        val base = "http://" + (ex.requestHeaders.getFirst("Host") ?: "127.0.0.1") + "/"
        fun q(name: String) = query[name] ?: throw Fail(400, "missing parameter $name")
        fun b(name: String) = body.get(name)?.takeIf { !it.isJsonNull }?.asString ?: throw Fail(400, "missing field $name")
        fun page(): Pair<Int, Int> = (query["page"]?.toIntOrNull() ?: 1).coerceAtLeast(1) to (query["size"]?.toIntOrNull() ?: 10).coerceIn(1, 100)
        val me get() = user ?: throw Fail(-201, "token invalid")
    }

    private fun send(ex: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.write(bytes)
    }

    private val publicPaths = setOf("edition/info", "pic/index", "nft/getBasicRule", "mintsettle/info", "user/login",
        "user/checkinvitecode", "productblind/list", "mall/time", "mall/amount", "account/withdraw/fee")

    @Synchronized
    private fun serve(ex: HttpExchange) {
        val path = ex.requestURI.path
        val query = (ex.requestURI.rawQuery ?: "").split('&').filter { it.contains('=') }
            .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val text = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        val body = if (text.isBlank()) JsonObject() else runCatching { JsonParser.parseString(text).asJsonObject }.getOrElse { JsonObject() }
        val token = ex.requestHeaders["_t"]?.firstOrNull { it.isNotEmpty() }
        val req = Req(ex, query, body, token?.let { tokens[it] }?.let { users[it] })
        when {
            path.startsWith("/input/app/") -> {
                val name = path.removePrefix("/input/app/")
                val envelope = try {
                    if (name !in publicPaths) req.me
                    BaseData(0, "success", api(ex.requestMethod, name, req))
                } catch (e: Fail) {
                    BaseData<Any>(e.code, e.message ?: "", null)
                } catch (e: Exception) {
                    BaseData<Any>(400, "bad request: ${e.message}", null)
                }
                send(ex, 200, "application/json", gson.toJson(envelope).toByteArray())
            }
            path.startsWith("/skinNft/") -> {
                val skin = path.removePrefix("/skinNft/").toIntOrNull()?.let { skins[it] }
                if (skin == null) send(ex, 404, "text/plain", "no such token".toByteArray())
                else send(ex, 200, "application/json", gson.toJson(external(skin, req.base)).toByteArray())
            }
            path.matches(Regex("/files/skin/\\d+\\.(png|zip)")) -> {
                val skin = skins[path.substringAfterLast('/').substringBefore('.').toInt()]
                when {
                    skin == null -> send(ex, 404, "text/plain", "no such skin".toByteArray())
                    path.endsWith(".png") -> send(ex, 200, "image/png", png(skinColor(skin), 256, 160))
                    else -> send(ex, 200, "application/zip", skinZip(skin))
                }
            }
            path.matches(Regex("/files/banner/\\d+\\.png")) -> send(ex, 200, "image/png", png(Color(0x2A2D33 + 0x203040 * path.filter { it.isDigit() }.toInt()), 690, 260))
            path.matches(Regex("/page/banner/\\d+")) || path == "/page/download" ->
                send(ex, 200, "text/html; charset=utf-8", page(path, query["lang"]).toByteArray())
            else -> send(ex, 404, "text/plain", "not found".toByteArray())
        }
    }

    private fun page(path: String, lang: String?) = if (path == "/page/download")
        "<html><body><h1>Download $LATEST_EDITION</h1><p>The newest edition of the app.</p></body></html>"
    else "<html><head><title>Banner ${path.substringAfterLast('/')}</title></head><body><h1>Banner ${path.substringAfterLast('/')}</h1>" +
        "<p>Type on the keyboard with a main skin that is mining to earn Type.</p><p>lang=${lang ?: "-"}</p></body></html>"

    // ---------------------------------------------------------------- helpers

    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    private fun date(millis: Long): String = dateFormat.format(Date(millis))
    private fun plain(v: BigDecimal): String = v.stripTrailingZeros().toPlainString()
    private fun amount(v: String): BigDecimal = v.toBigDecimalOrNull()?.takeIf { it.signum() > 0 } ?: throw Fail(400, "invalid amount $v")
    private fun <T> page(list: List<T>, req: Req): BaseList<T> {
        val (page, size) = req.page()
        return BaseList(list.drop((page - 1) * size).take(size))
    }

    private fun newUser(address: String, password: String): User {
        val id = nextId()
        val user = User(id, address.lowercase(), password, Integer.toString(id * 7919, 36).uppercase())
        users[id] = user
        return user
    }

    private fun newSkin(owner: Int): Skin {
        val id = nextId()
        val skin = Skin(id, owner, 1 + id % 6, RARITIES[id % RARITIES.size], System.currentTimeMillis())
        skins[id] = skin
        return skin
    }

    private fun credit(user: User, assetType: String, amount: BigDecimal, bizType: Int, bizId: String, other: Int = 0,
                       tokenId: String = "", toAddr: String? = null, fee: BigDecimal? = null) {
        val have = user.assets[assetType] ?: throw Fail(400, "unknown asset type $assetType")
        if (have + amount < BigDecimal.ZERO) throw Fail(1001, "insufficient balance of $assetType")
        user.assets[assetType] = have + amount
        flows += Flow(nextId(), user.id, assetType, amount, bizType, bizId, other, tokenId, toAddr, fee)
    }

    private fun message(uid: Int, type: String, msgId: String, text: String) {
        messages += Msg(nextId(), uid, type, msgId, text)
    }

    // Ids come from one counter, so the screens may name a skin by its listing or a listing by its skin.
    private fun ownSkin(req: Req, id: String): Skin = (id.toIntOrNull() ?: -1).let { skins[it] ?: listings[it]?.skin }
        ?.takeIf { it.owner == req.me.id } ?: throw Fail(1002, "no such skin of yours: $id")

    private fun listing(id: String): Listing? = (id.toIntOrNull() ?: -1).let { n ->
        listings[n] ?: skins[n]?.let { s -> activeListing(s) ?: listings.values.lastOrNull { it.skin === s } }
    }

    private fun activeListing(skin: Skin) = listings.values.firstOrNull { it.skin === skin && it.status == "HOLD" }

    private fun useVoucher(user: User, v: String) {
        if (!user.vouchers.remove(v)) throw Fail(1003, "password not verified")
    }

    private fun rsaDecrypt(text: String): String {
        val key = KeyFactory.getInstance("RSA").generatePrivate(PKCS8EncodedKeySpec(Base64.getDecoder().decode(RSA_PRIVATE_KEY)))
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(Cipher.DECRYPT_MODE, key) }
        return String(cipher.doFinal(Base64.getDecoder().decode(text)), Charsets.UTF_8)
    }

    fun aesDecrypt(text: String): String {
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(AES_KEY.toByteArray(Charsets.UTF_8), "AES"))
        return String(cipher.doFinal(Base64.getDecoder().decode(text)), Charsets.UTF_8)
    }

    /** Decrypts "password|seconds" and checks the seconds against [timeStamp] and the clock. */
    private fun password(encrypted: String, timeStamp: Long): String {
        val plain = runCatching { rsaDecrypt(encrypted) }.getOrElse { throw Fail(1004, "password cannot be decrypted") }
        val seconds = plain.substringAfterLast('|').toLongOrNull()
        if (!plain.contains('|') || seconds != timeStamp) throw Fail(1004, "password time does not match timeStamp")
        if (Math.abs(System.currentTimeMillis() / 1000 - seconds) > 600) throw Fail(1004, "password time expired")
        return plain.substringBeforeLast('|')
    }

    private fun signer(signCode: String): String {
        val sig = Numeric.hexStringToByteArray(signCode)
        if (sig.size != 65) throw Fail(1005, "bad signature")
        val key = Sign.signedPrefixedMessageToKey(Hash.sha3(SIGNED_TEXT.toByteArray()),
            Sign.SignatureData(sig[64], sig.copyOfRange(0, 32), sig.copyOfRange(32, 64)))
        return "0x" + Keys.getAddress(key)
    }

    private fun depositAddress(user: User) = "0x" + Hash.sha3String("deposit:${user.id}").takeLast(40)

    /** Credits what reached the user's deposit address on the chain since the last look. */
    private fun sweep(user: User) {
        val c = chain ?: return
        synchronized(c) { sweep(user, c) }
    }

    private fun sweep(user: User, c: ChainStandIn) {
        val deposit = depositAddress(user)
        for ((assetType, contract) in CONTRACTS) {
            val onChain = if (contract.isEmpty()) c.balance(deposit) else c.balanceOf(contract, deposit)
            val seen = user.swept[assetType] ?: BigInteger.ZERO
            if (onChain > seen) {
                user.swept[assetType] = onChain
                credit(user, assetType, BigDecimal(onChain - seen).movePointLeft(ASSETS[assetType]!!), 1, "deposit-${nextId()}")
            }
        }
        c.owners[ChainStandIn.SKIN]?.let { nft ->
            nft.filterValues { it == deposit }.keys.forEach { id -> skins[id.toInt()]?.let { it.owner = user.id; nft.remove(id) } }
        }
    }

    // ---------------------------------------------------------------- views (the app's beans)

    private fun skinColor(skin: Skin) = Color.getHSBColor(skin.themeType / 6f, 0.6f, 0.5f + RARITIES.indexOf(skin.rarity) * 0.1f)
    private fun picUrl(skin: Skin, base: String) = "${base}files/skin/${skin.id}.png"
    private fun skinStatus(skin: Skin) = if (activeListing(skin) != null) 5 else if (skin.mining) 2 else 1

    private fun skinNew(skin: Skin, base: String) = SkinListBeanNew().apply {
        setId(skin.id.toString()); setTokenId(skin.id.toString()); setBelong(skin.owner.toString())
        setIsMain(if (skin.main) 1 else 0); setStatus(skinStatus(skin)); setThemeType(skin.themeType.toString())
        setMintTime(skin.mintTime.toString()); setPicUrl(picUrl(skin, base)); setZipUrl("${base}files/skin/${skin.id}.zip")
        setPower(skin.efficiency.toString()); setCreateDate(date(skin.created)); setUpdateDate(date(System.currentTimeMillis()))
    }

    private fun skinOld(skin: Skin, base: String) = SkinListBean().apply {
        setId(skin.id); setSkin_id(skin.id); setTokenId(skin.id.toString()); setBelong(skin.owner)
        setIsMain(if (skin.main) 1 else 0); setUsed(if (skin.main) 1 else 0); setStatus(skinStatus(skin))
        setLevel(skin.level); setMaxLevel(10); setDurability(skin.durability); setDurable(skin.durable)
        setEfficiency(skin.efficiency); setLuck(skin.luck); setEndurance(skin.endurance); setQuality(skin.quality)
        setRarity(skin.rarity); setPicUrl(picUrl(skin, base)); setMintTime(skin.mintTime); setUpTime(skin.upTime)
        setTokenLimit(plain(skin.tokenLimit)); setTokenLeft(plain(skin.tokenLimit - skin.minedToday))
    }

    private fun external(skin: Skin, base: String) = SkinListExternalBean(picUrl(skin, base), listOf(
        "rarity" to skin.rarity, "level" to skin.level, "durability" to skin.durability, "efficiency" to skin.efficiency,
        "luck" to skin.luck, "endurance" to skin.endurance, "quality" to skin.quality,
    ).map { SkinListExternalBean.Attribute(it.first, it.second.toString()) })

    private fun details(skin: Skin, listing: Listing?, base: String): MarketDetailsBean {
        val status = listing?.status ?: if (skin.main) "2" else "1"
        return MarketDetailsBean(
            id = (listing?.id ?: skin.id).toString(), skinId = skin.id.toString(), status = status,
            isMain = if (skin.main) "1" else "0", durability = skin.durability.toString(), maxDurability = skin.durable.toString(),
            luck = skin.luck, endurance = skin.endurance, quality = skin.quality, efficiency = skin.efficiency,
            amount = listing?.let { plain(it.price) }, sellDate = listing?.let { date(it.created) }, endDate = listing?.let { date(it.end) },
            sellTimeString = listing?.let { date(it.created) }, timeString = listing?.let { date(if (it.sold > 0) it.sold else it.end) },
            statusString = when (status) { "HOLD" -> "On sale"; "DONE" -> "Sold"; "2" -> "In use"; else -> "Idle" },
            level = skin.level.toString(), picUrl = picUrl(skin, base), rarity = skin.rarity, tokenId = skin.id.toString(),
        )
    }

    private fun flowBean(f: Flow) = AccountFlowListBean(plain(f.amount), f.assetType, f.bizId, f.bizType, date(f.time),
        if (f.amount.signum() < 0) f.uid else f.other, f.id, if (f.amount.signum() < 0) f.other else f.uid, f.tokenId)

    // ---------------------------------------------------------------- files built in memory

    private fun png(color: Color, w: Int, h: Int): ByteArray {
        val img = BufferedImage(w, h, BufferedImage.TYPE_INT_RGB)
        img.createGraphics().apply { this.color = color; fillRect(0, 0, w, h); this.color = color.brighter(); fillRect(0, h * 3 / 4, w, h / 4); dispose() }
        return ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
    }

    private fun skinZip(skin: Skin): ByteArray {
        val c = skinColor(skin)
        fun hex(color: Color) = "%06X".format(color.rgb and 0xFFFFFF)
        val json = gson.toJson(linkedMapOf("id" to skin.id.toString(), "name" to "skin${skin.id}",
            "big_BGImage" to "background.png", "ToolBar_BGColor" to hex(c.darker()), "key26_BGColor" to hex(c.brighter()),
            "key9_BGColor" to hex(c.brighter()), "press_BGColor" to hex(c), "key_TextColor" to "FFFFFF", "all_cornerColor" to hex(c.darker())))
        return ByteArrayOutputStream().also { out ->
            ZipOutputStream(out).use { zip ->
                zip.putNextEntry(ZipEntry("skin${skin.id}/skin${skin.id}.json")); zip.write(json.toByteArray())
                zip.putNextEntry(ZipEntry("skin${skin.id}/background.png")); zip.write(png(c, 360, 240))
                zip.closeEntry()
            }
        }.toByteArray()
    }

    // ---------------------------------------------------------------- endpoints

    private fun api(method: String, name: String, req: Req): Any? = when ("$method $name") {
        "GET edition/info" -> {
            if (req.q("server") != "android") throw Fail(400, "unknown server ${req.q("server")}")
            UpdateAppBean(LATEST_EDITION, "${req.base}page/download")
        }
        "GET pic/index" -> (1..3).map { BannerData("${req.base}files/banner/$it.png", "2", "${req.base}page/banner/$it") }
        "GET nft/getBasicRule" -> BasicRuleBean(BasicRuleBean.BasicRule(upTime = "600", minDurable = "20"))
        "GET mintsettle/info" -> mapOf("mintAssetType" to "Type", "rebateRate" to "0.1", "reportSeconds" to "60", "minDurable" to "20")
        "POST user/login" -> login(req)
        "POST user/checkinvitecode" -> { inviter(req.q("inviteCode")); null }
        "POST user/bindinvitecode" -> {
            val inviter = inviter(req.q("inviteCode"))
            if (inviter === req.me) throw Fail(1006, "you cannot invite yourself")
            if (req.me.inviter != null) throw Fail(1006, "an invitation code is already bound")
            req.me.inviter = inviter.id; null
        }
        "GET user/information" -> AppUserBean(req.me.id, req.me.inviteCode, users.values.count { it.inviter == req.me.id }.toString())
        "GET user/invitelist" -> page(users.values.filter { it.inviter == req.me.id }.map { InviteListBean(it.id) }, req)
        "GET user/rebatelist" -> page(flows.filter { it.uid == req.me.id && it.bizType == 101 }.reversed()
            .map { RebateListBean(date(it.time), plain(it.amount), it.other) }, req)
        "POST user/loginout" -> {
            if (req.q("id").toInt() != req.me.id) throw Fail(400, "id is not the logged-in user")
            tokens.values.removeAll { it == req.me.id }; null
        }
        "POST user/checkpwd" -> {
            if (password(req.q("pwd"), req.q("timeStamp").toLong()) != req.me.password) throw Fail(1007, "wrong password")
            UUID.randomUUID().toString().also { req.me.vouchers += it }
        }
        "GET account/query" -> { sweep(req.me); req.me.assets.map { AssetTypeBean(it.key, plain(it.value)) } }
        "GET account/withdraw/fee" -> FEES[req.q("assetType")] ?: throw Fail(400, "no withdrawal of ${req.q("assetType")}")
        "POST account/withdraw" -> withdraw(req)
        "GET account/withdraw/status" -> {
            val w = withdrawals[req.q("txId")]?.takeIf { it.uid == req.me.id } ?: throw Fail(1008, "no such withdrawal")
            if (++w.polls > 1 && !w.done) payOut(w)
            AppWithdrawResultBean(!w.done, w.done, w.done, w.assetType, plain(w.amount), plain(w.amount + w.fee))
        }
        "GET common/address" -> {
            if (req.q("assetType") !in CONTRACTS && req.q("assetType") != "SKIN") throw Fail(400, "no deposits of ${req.q("assetType")}")
            depositAddress(req.me)
        }
        "GET useraccountflow/list" -> page(flows.filter {
            it.uid == req.me.id && req.q("assetType").let { a -> a.isEmpty() || a.split('|').contains(it.assetType) } &&
                req.q("bizType").let { b -> b.isEmpty() || b == it.bizType.toString() }
        }.reversed().map(::flowBean), req)
        "GET useraccountflow/infoByBizId" -> {
            val f = flows.lastOrNull { it.uid == req.me.id && it.bizId == req.q("bizId") } ?: throw Fail(1009, "no such record")
            val skin = f.tokenId.toIntOrNull()?.let { skins[it] }
            TokenDetailsBean(f.assetType, plain(f.amount), skin?.let { skinOld(it, req.base) }, f.toAddr, f.hash, f.fee?.let(::plain), date(f.time))
        }
        "GET useraccountflow/userallmint" -> plain(flows.filter { it.uid == req.me.id && it.bizType == 9 }.sumOf { it.amount })
        "POST innertransfer/apply" -> {
            val to = users[req.b("toUserId").toIntOrNull() ?: -1] ?: throw Fail(1010, "no such user ${req.b("toUserId")}")
            if (to === req.me) throw Fail(1010, "cannot send to yourself")
            val amount = amount(req.b("amount"))
            if ((req.me.assets[req.b("assetType")] ?: throw Fail(400, "unknown asset type")) < amount) throw Fail(1001, "insufficient balance")
            val apply = Apply(UUID.randomUUID().toString(), req.me.id, to.id, req.b("assetType"), amount)
            applies[apply.id] = apply
            TransferApplyBean(to.address, (to.inviter != null).toString(), apply.id)
        }
        "POST innertransfer/confirm" -> {
            val a = applies[req.b("applyId")]?.takeIf { it.from == req.me.id } ?: throw Fail(1011, "no such transfer")
            useVoucher(req.me, req.b("v"))
            credit(req.me, a.assetType, a.amount.negate(), 50, a.id, a.to)
            credit(users[a.to]!!, a.assetType, a.amount, 50, a.id, a.from)
            applies.remove(a.id)
            moves += Move(a.from, a.to, a.assetType, a.amount, "OUT"); moves += Move(a.to, a.from, a.assetType, a.amount, "IN")
            null
        }
        "GET innertransfer/list" -> page(moves.filter { it.uid == req.me.id }.reversed().map {
            MysteryTransferBean(plain(it.amount), it.time.toString(), it.dir, it.other.toString(), it.assetType)
        }, req)
        "GET theme/list" -> page(skins.values.filter { it.owner == req.me.id }.map { skinNew(it, req.base) }, req)
        "GET theme/main" -> skins.values.firstOrNull { it.owner == req.me.id && it.main }.let { skin ->
            SkinMainInfoBean().apply {
                setSkinListBean(skin?.let { skinNew(it, req.base) })
                setIncomeBean(IncomeBean(plain(skin?.minedToday ?: BigDecimal.ZERO), (skin?.mintTime ?: 0).toString()))
            }
        }
        "POST theme/changemain" -> {
            val skin = ownSkin(req, req.q("id"))
            if (activeListing(skin) != null) throw Fail(1012, "the skin is on the market")
            skins.values.filter { it.owner == req.me.id && it.main }.forEach { it.main = false; it.mining = false }
            skin.main = true; null
        }
        "GET theme/zipUrl" -> "${req.base}files/skin/${ownSkin(req, req.q("nftId")).id}.zip"
        "POST theme/startmining" -> {
            val skin = ownSkin(req, req.q("id"))
            if (!skin.main) throw Fail(1013, "only the main skin mines")
            if (skin.durability < 20) throw Fail(1013, "durability too low, repair the skin")
            skin.mining = true; null
        }
        "POST theme/endmining" -> { ownSkin(req, req.q("id")).mining = false; null }
        "POST reportrecord/write" -> report(req)
        "GET nft/nftinfo" -> skinOld(ownSkin(req, req.q("id")), req.base)
        "GET nft/repairamount" -> {
            val skin = ownSkin(req, req.q("id"))
            Consumption(plain(req.me.assets[req.q("assetType")] ?: throw Fail(400, "unknown asset type")), plain(repairCost(skin)))
        }
        "POST nft/repair" -> {
            val skin = ownSkin(req, req.q("nftId"))
            if (skin.durability >= skin.durable) throw Fail(1014, "the skin needs no repair")
            credit(req.me, "Testcoin", repairCost(skin).negate(), 41, "repair-${nextId()}", tokenId = skin.id.toString())
            skin.durability = skin.durable; "success"
        }
        "GET nft/upgradeamount" -> {
            ownSkin(req, req.q("id")).let { skin ->
                ConsumptionUp(upgradeCost(skin).mapValues { plain(it.value) }, upgradeCost(skin).mapValues { plain(req.me.assets[it.key]!!) })
            }
        }
        "POST nft/upgrade" -> {
            val skin = ownSkin(req, req.q("nftId"))
            if (skin.level >= 10) throw Fail(1015, "the skin is at its highest level")
            if (skin.mintTime < skin.upTime) throw Fail(1015, "the skin has not mined long enough to upgrade")
            upgradeCost(skin).forEach { (asset, cost) -> if (req.me.assets[asset]!! < cost) throw Fail(1001, "insufficient balance of $asset") }
            upgradeCost(skin).forEach { (asset, cost) -> credit(req.me, asset, cost.negate(), 40, "upgrade-${nextId()}", tokenId = skin.id.toString()) }
            skin.level++; skin.mintTime = 0; skin.efficiency += 2; skin.luck++; skin.endurance++
            "success"
        }
        "GET mall/list" -> page(listings.values.filter {
            val parm = req.q("parm")
            (if (parm == "SoldSkin") it.status == "DONE" else it.status == "HOLD") &&
                (parm.toIntOrNull() == null || parm.toInt() == it.skin.themeType) &&
                req.q("assetType").let { a -> a.isEmpty() || a.split('|').contains(it.assetType) }
        }.reversed().map { MarketListBean(it.id.toString(), it.seller.toString(), it.skin.rarity, it.skin.level.toString(), plain(it.price), picUrl(it.skin, req.base)) }, req)
        "POST mall/onshelves" -> {
            val skin = ownSkin(req, req.b("nftId"))
            if (skin.main || skin.mining) throw Fail(1012, "the skin is in use")
            if (activeListing(skin) != null) throw Fail(1012, "the skin is already on the market")
            val l = Listing(nextId(), skin, req.me.id, amount(req.b("amount")), req.body.get("assetType")?.asString ?: "BNB", System.currentTimeMillis())
            if (l.assetType !in ASSETS) throw Fail(400, "unknown asset type ${l.assetType}")
            listings[l.id] = l
            OnShelvesBean(l.id.toString(), date(l.end))
        }
        "POST mall/offshelves" -> { myListing(req, req.q("id")).status = "OFF"; null }
        "POST mall/update" -> { myListing(req, req.b("id")).price = amount(req.b("amount")); null }
        "GET mall/info" -> listing(req.q("id"))?.let { details(it.skin, it, req.base) } ?: throw Fail(1016, "no such listing")
        "GET mall/skininfo" -> ownSkin(req, req.q("skinId")).let { details(it, activeListing(it), req.base) }
        "POST mall/buy" -> buy(req)
        "GET mall/orderlist" -> page(listings.values.filter { it.status == "DONE" && (it.buyer == req.me.id || it.seller == req.me.id) }.reversed().map {
            MarkerOrderListBean(it.id.toString(), picUrl(it.skin, req.base), it.skin.rarity, it.skin.level.toString(), it.status, plain(it.price), it.buyer.toString(), date(it.sold))
        }, req)
        "GET mall/skinlist" -> page(skins.values.filter { it.owner == req.me.id }.map {
            val d = details(it, activeListing(it), req.base)
            MyMarketListBean(d.skinId, activeListing(it)?.id?.toString() ?: "", d.status, d.statusString, d.rarity, d.picUrl, d.level, d.amount)
        }, req)
        "GET mall/amount" -> plain(amount(req.q("amount")).multiply(BigDecimal(MARKET_FEE)))
        "GET mall/time" -> (LISTING_DAYS * 24).toString()
        "GET productblind/list" -> page(products, req)
        "POST order/blind" -> buyBoxes(req)
        "GET order/blind/list" -> page(boxOrders.values.filter { it.uid == req.me.id }.reversed().map {
            BlindListBean(it.id, it.cnt, date(it.time), plain(it.pay), it.assetType, it.status)
        }, req)
        "GET order/blind/info" -> {
            val o = boxOrders[req.q("orderId").toIntOrNull() ?: -1]?.takeIf { it.uid == req.me.id } ?: throw Fail(1017, "no such order")
            val info = BlindInfoBean(o.status, o.skins.map { MapDataBean(it.id.toString(), picUrl(it, req.base)) })
            // Opening mints the order's skins.
            if (o.status == "INIT") { o.status = "DONE"; repeat(o.cnt) { o.skins += newSkin(req.me.id) } }
            info
        }
        "POST mystery/map" -> {
            val count = req.q("count").toIntOrNull()?.takeIf { it > 0 } ?: throw Fail(400, "invalid count")
            credit(req.me, "Mystery", BigDecimal(-count), 31, "map-${nextId()}")
            credit(req.me, "Mystery_mapped", BigDecimal(count), 31, "map-$next")
            (1..count).map { newSkin(req.me.id).let { s -> MapDataBean(s.id.toString(), picUrl(s, req.base)) } }
        }
        "GET message/list" -> page(messages.filter {
            it.uid == req.me.id && when (req.q("pram")) { "1" -> it.unread; "2" -> !it.unread; else -> true }
        }.reversed().map {
            NoticeMessageBean(it.id.toString(), it.msgId, it.type, it.unread, date(it.time), "", if (it.type == "3") "Notice" else "Market", it.text)
        }, req)
        "POST message/read" -> {
            val ids = req.body.getAsJsonArray("msgId")?.map { it.asString } ?: throw Fail(400, "missing field msgId")
            messages.filter { it.uid == req.me.id && it.id.toString() in ids }.forEach { it.unread = false }; null
        }
        "POST message/allread" -> { messages.filter { it.uid == req.me.id }.forEach { it.unread = false }; null }
        "GET message/count" -> messages.count { it.uid == req.me.id && it.unread }
        else -> throw Fail(404, "no such endpoint: $method /input/app/$name")
    }

    private fun inviter(code: String) = users.values.firstOrNull { it.inviteCode.equals(code, true) } ?: throw Fail(1006, "no such invitation code")

    private fun myListing(req: Req, id: String) =
        listing(id)?.takeIf { it.seller == req.me.id && it.status == "HOLD" } ?: throw Fail(1016, "no such listing of yours")

    private fun repairCost(skin: Skin) = BigDecimal(skin.durable - skin.durability).multiply(BigDecimal("0.1"))
    private fun upgradeCost(skin: Skin) = mapOf("Type" to BigDecimal(5 * skin.level), "Testcoin" to BigDecimal(2 * skin.level))

    private fun login(req: Req): String {
        val address = req.b("address").lowercase()
        if (signer(req.b("signCode")) != address) throw Fail(1005, "signature does not match the address")
        val pwd = password(req.b("password"), req.b("timeStamp").toLong())
        if (pwd.isEmpty()) throw Fail(1007, "empty password")
        val user = users.values.firstOrNull { it.address == address } ?: newUser(address, pwd).also { u ->
            // A new user starts with some of each asset, two skins (one in use) and a welcome message.
            listOf("Type" to "100", "Testcoin" to "100", "BNB" to "1", "KEYB" to "10", "Mystery" to "2").forEach { credit(u, it.first, BigDecimal(it.second), 1, "welcome-${u.id}") }
            newSkin(u.id).main = true
            newSkin(u.id)
            message(u.id, "3", "", "Welcome! Your first skins are in My skins.")
        }
        if (user.password != pwd) throw Fail(1007, "wrong password")
        return UUID.randomUUID().toString().replace("-", "").also { tokens[it] = user.id }
    }

    private fun withdraw(req: Req): String {
        val me = req.me
        val assetType = req.b("assetType")
        val fee = BigDecimal(FEES[assetType] ?: throw Fail(400, "no withdrawal of $assetType"))
        useVoucher(me, req.b("v"))
        val txId = UUID.randomUUID().toString()
        val w = if (assetType == "SKIN") {
            val skin = ownSkin(req, req.b("skinId"))
            if (skin.main || activeListing(skin) != null) throw Fail(1012, "the skin is in use or on the market")
            credit(me, "BNB", fee.negate(), 4, txId, tokenId = skin.id.toString(), toAddr = me.address, fee = fee)
            skin.owner = -1
            Withdrawal(txId, me.id, assetType, BigDecimal.ONE, fee, skin)
        } else {
            val amount = amount(req.b("amount"))
            if (amount <= fee) throw Fail(1018, "the amount must be larger than the fee $fee")
            credit(me, assetType, amount.negate(), 4, txId, toAddr = me.address, fee = fee)
            Withdrawal(txId, me.id, assetType, amount - fee, fee, null)
        }
        withdrawals[txId] = w
        return txId
    }

    /** Finishes a withdrawal: on the chain stand-in, when there is one, the coins or the skin reach the user's address. */
    private fun payOut(w: Withdrawal) {
        w.done = true
        val to = users[w.uid]!!.address
        chain?.run {
            when {
                w.skin != null -> fund(to, ChainStandIn.SKIN, BigInteger.valueOf(w.skin.id.toLong()))
                else -> fund(to, CONTRACTS[w.assetType] ?: return@run, w.amount.movePointRight(ASSETS[w.assetType]!!).toBigInteger())
            }
        }
        flows.lastOrNull { it.bizId == w.txId }?.hash = Numeric.toHexString(Hash.sha3(w.txId.toByteArray()))
    }

    private fun report(req: Req): Any? {
        val data = runCatching { JsonParser.parseString(aesDecrypt(req.b("data"))).asJsonObject }.getOrElse { throw Fail(1019, "report cannot be decrypted") }
        val skin = ownSkin(req, data.get("skinId").asString)
        if (!skin.mining) throw Fail(1013, "the skin is not mining")
        val count = data.get("typeCount").asInt
        if (count <= 0) throw Fail(400, "invalid typeCount")
        val mined = BigDecimal(count * skin.efficiency).divide(BigDecimal(1000), 6, RoundingMode.DOWN).min(skin.tokenLimit - skin.minedToday)
        skin.durability = (skin.durability - (count + 49) / 50).coerceAtLeast(0)
        skin.mintTime += 60
        if (skin.durability < 20) skin.mining = false
        if (mined.signum() > 0) {
            skin.minedToday += mined
            credit(req.me, "Type", mined, 9, "mint-${nextId()}", tokenId = skin.id.toString())
            req.me.inviter?.let { users[it] }?.let { credit(it, "Type", mined.multiply(BigDecimal("0.1")), 101, "rebate-$next", req.me.id) }
        }
        return null
    }

    private fun buy(req: Req): Any? {
        val l = listing(req.q("id"))?.takeIf { it.status == "HOLD" } ?: throw Fail(1016, "the skin is not on sale")
        if (l.seller == req.me.id) throw Fail(1020, "you cannot buy your own skin")
        credit(req.me, l.assetType, l.price.negate(), 20, "mall-${l.id}", l.seller, l.skin.id.toString())
        credit(users[l.seller]!!, l.assetType, l.price.multiply(BigDecimal.ONE - BigDecimal(MARKET_FEE)), 21, "mall-${l.id}", req.me.id, l.skin.id.toString())
        l.skin.owner = req.me.id
        l.status = "DONE"; l.buyer = req.me.id; l.sold = System.currentTimeMillis()
        message(l.seller, "2", l.id.toString(), "Your skin #${l.skin.id} was sold for ${plain(l.price)} ${l.assetType}.")
        message(req.me.id, "1", l.id.toString(), "You bought skin #${l.skin.id} for ${plain(l.price)} ${l.assetType}.")
        return null
    }

    private fun buyBoxes(req: Req): Int {
        val product = products.firstOrNull { it.id.toString() == req.b("prdId") } ?: throw Fail(1021, "no such box")
        val cnt = req.b("buyCnt").toIntOrNull()?.takeIf { it in 1..(product.buyLimit ?: 10) } ?: throw Fail(1021, "invalid box count")
        val assetType = req.b("assetType")
        val due = when (assetType) {
            "BNB" -> BigDecimal(product.price).multiply(BigDecimal(cnt))
            "KEYB" -> BigDecimal(cnt)
            else -> throw Fail(400, "boxes are paid in BNB or KEYB")
        }
        if (amount(req.b("payAmt")).compareTo(due) != 0) throw Fail(1021, "payAmt must be ${plain(due)}")
        val order = BoxOrder(nextId(), req.me.id, cnt, due, assetType)
        credit(req.me, assetType, due.negate(), 30, "box-${order.id}")
        boxOrders[order.id] = order
        return order.id
    }
}
