/*
 * Stand-in for the shop backend (not available here): a small HTTP server on a loopback port that
 * answers the ApiService paths the app's jobs call, in the envelope the app parses
 * ({"code": 200, "msg": ..., "data": ...}; 200 is success, see OK below), with state kept in memory
 * per instance. The catalogue (categories, banners, boxes, goods, coin options, payment channels,
 * coupons, regions, dictionaries, config) is read from stubs/shopbackend/catalogue.json.
 *
 * Usage: val backend = ShopBackend(); URL.BASE_URL = backend.start(); ... backend.shutdown().
 * Outside payment channels only hand out a page address; their orders stay unpaid until a test
 * calls markPaid(orderNo). Verification codes are not sent anywhere: lastCode(target) reads them.
 */
package shopbackend

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode
import java.net.InetAddress
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.Random

class ShopBackend(cataloguePath: String = CATALOGUE, private val seed: Long = 20240601L) {

    companion object {
        const val CATALOGUE = "stubs/shopbackend/catalogue.json"
        /** Success. The app's own checks (fetchObjRetCode, the bind/invite dialogs) compare with 200. */
        const val OK = 200
        /** Token unknown or expired: CommonInterceptor clears the stored token and retries once. */
        const val TOKEN_EXPIRED = 1
        /** No token at all on a call that needs a user: fetchObj and MainViewModel log the user out. */
        const val NOT_LOGGED_IN = 401
        /** Wrong or missing input. */
        const val BAD_REQUEST = 400
        /** Phone bound to another account: BinPhonDialog then offers to log in with that phone. */
        const val PHONE_TAKEN = 508
        const val NOT_FOUND = 404
        private const val MINUTE = 60_000L
        private const val DAY = 24 * 60 * MINUTE
        private const val PAY_WINDOW = 30 * MINUTE
        private const val UNPAID_LIMIT = 5
        private const val REDRAW_WINDOW = MINUTE
        /** The award-upgrade tip; "N" stands for the draws left (awardUpgradeInfo's tipNum). */
        private const val UPGRADE_TIP = "再抽N次獎品升級"
        private val PNG = Base64.getDecoder()
            .decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=")
        /** One grey pixel, for the .gif addresses (a goods row's moving picture). */
        private val GIF = Base64.getDecoder().decode("R0lGODlhAQABAIAAAJmZmf///ywAAAAAAQABAAACAkQBADs=")
        /** One second of one grey 64x64 frame (H.264 constrained baseline in MP4), for the .mp4 video addresses. */
        private val MP4 = Base64.getDecoder().decode(
            "AAAAIGZ0eXBpc29tAAACAGlzb21pc28yYXZjMW1wNDEAAAJZbW9vdgAAAGxtdmhkAAAAAAAAAAAAAAAAAAAD6AAAA+gAAQAAAQAAAAAAAAAA" +
            "AAAAAAEAAAAAAAAAAAAAAAAAAAABAAAAAAAAAAAAAAAAAABAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAgAAAeV0cmFrAAAAXHRr" +
            "aGQAAAADAAAAAAAAAAAAAAABAAAAAAAAA+gAAAAAAAAAAAAAAAAAAAAAAAEAAAAAAAAAAAAAAAAAAAABAAAAAAAAAAAAAAAAAABAAAAAAEAA" +
            "AABAAAAAAAGBbWRpYQAAACBtZGhkAAAAAAAAAAAAAAAAAAAD6AAAA+hVxAAAAAAALWhkbHIAAAAAAAAAAHZpZGUAAAAAAAAAAAAAAABWaWRl" +
            "b0hhbmRsZXIAAAABLG1pbmYAAAAUdm1oZAAAAAEAAAAAAAAAAAAAACRkaW5mAAAAHGRyZWYAAAAAAAAAAQAAAAx1cmwgAAAAAQAAAOxzdGJs" +
            "AAAAhHN0c2QAAAAAAAAAAQAAAHRhdmMxAAAAAAAAAAEAAAAAAAAAAAAAAAAAAAAAAEAAQABIAAAASAAAAAAAAAABAAAAAAAAAAAAAAAAAAAA" +
            "AAAAAAAAAAAAAAAAAAAAAAAAGP//AAAAHmF2Y0MBQsAe/+EAB2dCwB7aEJkBAARozjiAAAAAGHN0dHMAAAAAAAAAAQAAAAEAAAPoAAAAHHN0" +
            "c2MAAAAAAAAAAQAAAAEAAAABAAAAAQAAABhzdHN6AAAAAAAAAAAAAAABAAAAGAAAABRzdGNvAAAAAAAAAAEAAAKBAAAAIG1kYXQAAAAUZYiE" +
            "k5OTk5OTk5OTk5OTk5OTk8A="
        )
    }

    private val gson = Gson()
    private val cat: Catalogue = File(cataloguePath).reader(Charsets.UTF_8).use { gson.fromJson(it, Catalogue::class.java) }
    private val server = MockWebServer()
    private var base = ""
    private var st = State()

    // ---------------------------------------------------------------- public hooks

    /** Starts on 127.0.0.1 (port 0 = any free port) and returns the base URL, e.g. http://127.0.0.1:4711/. */
    fun start(port: Int = 0): String {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = handle(request)
        }
        server.start(InetAddress.getByName("127.0.0.1"), port)
        base = "http://127.0.0.1:${server.port}/"
        return base
    }

    fun shutdown() = server.shutdown()

    /** Forgets every account, order and code (the catalogue stays); the draw random starts again. */
    @Synchronized
    fun reset() {
        st = State()
    }

    /** The last verification code sent to this phone number or e-mail address, or null. */
    @Synchronized
    fun lastCode(target: String): String? = st.codes[key(target)]

    /** Marks an unpaid order paid as an outside channel would report it; false if there is none. */
    @Synchronized
    fun markPaid(orderNo: String): Boolean {
        val o = st.orders.find { it.no == orderNo && it.status == 1 } ?: return false
        pay(o)
        return true
    }

    /** Publishes a newer app version, as the shop does on a release: checkVersion reports it from then on. */
    @Synchronized
    fun release(versionName: String, forced: Boolean = false) {
        st.version = versionName
        st.forced = forced
    }

    /**
     * Puts up an event pop-up (banner positionType 2) on a page, as the shop's staff would: banner/list of that
     * page carries it from then on, until the user closes it for the day.
     */
    @Synchronized
    fun announce(id: Int, pageType: Int, path: String, linkId: String = "") {
        st.popUps += CBanner(id, pageType, 2, "img/event$id.png", CLink(path = path, id = linkId))
    }

    /** Ships a paid delivery order (status 3 to 5), as the shop's staff would; false if not possible. */
    @Synchronized
    fun ship(orderNo: String): Boolean {
        val o = st.orders.find { it.no == orderNo && it.type == 3 && it.status == 3 } ?: return false
        o.status = 5
        o.shipTime = now()
        o.expressNo = "KH%010d".format(o.id * 7919L)
        return true
    }

    // ---------------------------------------------------------------- state

    private class User(val id: Int, val created: Long) {
        var phone = ""
        var email = ""
        var otherEmail = ""
        var password = ""
        var nickname = ""
        var tourist = false
        var deviceId = ""
        var social = ""
        var coins = 0
        var inviteeId = 0
        var emailRewarded = false
        val invitationCode get() = "KH${100000 + id}"
        val addresses = mutableListOf<Address>()
        val coupons = mutableListOf<UCoupon>()
        val bills = mutableListOf<Bill>()
        val groups = mutableSetOf<Int>()
        val cards = mutableListOf<UCard>()
        /** The unpaid order the buff activity last offered its buff for, and the one giveBuff granted it for. */
        var buffOffer: Order? = null
        var buff: Order? = null
    }

    private class Address(val id: Int, val userId: Int) {
        var username = ""
        var phone = ""
        var address = ""
        var province = ""
        var provinceCode = ""
        var city = ""
        var cityCode = ""
        var district = ""
        var districtCode = ""
        var isDefault = 0
        /** The order's own snapshot of this address, under its own id (the address book entry may change later). */
        fun copy(newId: Int) = Address(newId, userId).also {
            it.username = username; it.phone = phone; it.address = address; it.province = province
            it.provinceCode = provinceCode; it.city = city; it.cityCode = cityCode; it.district = district
            it.districtCode = districtCode; it.isDefault = isDefault
        }
    }

    /** status 0 usable, 1 used, 2 expired; seen once the coupon page has listed it. */
    private class UCoupon(val id: Int, val c: CCoupon, val group: CCouponGroup?, val start: Long) {
        var status = 0
        var useTime = 0L
        var seen = false
        val end get() = start + c.days * DAY
    }

    /** A function card in an account; status 0 usable, 1 used; seen once the card list has returned it. */
    private class UCard(val id: Int, val c: CCard, val start: Long) {
        var status = 0
        var seen = false
        val end get() = start + c.days * DAY
    }

    private class Bill(
        val id: Int, val inFlag: Int, val type: String, val change: Int, val old: Int, val new: Int,
        val source: Int, val remark: String, val payType: Int, val time: Long, val end: Long = 0
    ) {
        /** end: when the coins it credited run out (0: never); lapsed once that has been booked. */
        var lapsed = false
    }

    /**
     * A won or bought goods item in the storage box: status 0 in box, 1 recycled, 2 sent, 3 extracted, 4 held until
     * the balance of its deposit-first order is paid. before: the goods drawn before an award upgrade raised it.
     */
    private class Item(
        val id: Int, val userId: Int, val goods: CGoods, val box: CBox?, val tier: CTier?, val order: Order,
        val price: Int, val time: Long
    ) {
        var status = 0
        var before: CGoods? = null
        /** The box screen has played this upgrade's effect. */
        var upgradeShown = false
        val code get() = "G%08d".format(id)
    }

    /** type 1 goods, 2 blind box, 3 delivery, 4 coin recharge; status 1 unpaid, 2 cancelled, 3 to ship, 5 shipped, 6 done. */
    private class Order(
        val id: Int, val no: String, val userId: Int, val type: Int, val created: Long,
        val box: CBox? = null, val goods: CGoods? = null, val option: CCoinOption? = null,
        val num: Int = 1, val buttonType: Int = 0, val total: Int = 0
    ) {
        var coupon: UCoupon? = null
        /** The freight card a delivery order used. */
        var card: UCard? = null
        var reduce = 0
        /** The offer of the channel the order was placed with (CChannel.cheapAmount), taken off what it asks. */
        var cheap = 0
        var coinDeduct = 0
        var due = 0
        var channel = ""
        var status = 1
        var payTime = 0L
        var shipTime = 0L
        var finishTime = 0L
        var opened = false
        var address: Address? = null
        var remark = ""
        var expressNo = ""
        var atmAccount: String? = null
        var paymentNo: String? = null
        var mypayUrl = ""
        val items = mutableListOf<Item>()
        /** A balance order: the paid deposit-first order whose held prizes it releases. */
        var balanceOf: Order? = null
        /** After a redraw card: the prizes drawn first, and when the redraw happened. */
        var replaced: List<Item>? = null
        var redrawTime = 0L
    }

    private class Draw(val user: User, val box: CBox, val goods: CGoods, val tier: CTier, val order: Order, val time: Long)

    private inner class State {
        var seq = 0
        val users = LinkedHashMap<Int, User>()
        val tokens = HashMap<String, Int>()
        val codes = HashMap<String, String>()
        val orders = mutableListOf<Order>()
        val items = mutableListOf<Item>()
        val draws = mutableListOf<Draw>()
        val hidden = HashMap<String, MutableSet<Int>>()
        val opened = HashSet<String>()
        val drawRandom = Random(seed)
        val codeRandom = Random(seed * 31 + 7)
        val started = now()
        var version = cat.version.versionName
        var forced = cat.version.forceFlag == 1
        val popUps = mutableListOf<CBanner>()
        fun next() = ++seq
    }

    // ---------------------------------------------------------------- HTTP plumbing

    /** Thrown by handlers for a non-success envelope. */
    private class Reply(val code: Int, msg: String) : Exception(msg)

    /** A success whose msg is worth showing (several screens toast it). */
    private class Done(val data: Any?, val msg: String)

    private class Page(val type: String, val bytes: ByteArray)

    private inner class Req(val raw: RecordedRequest) {
        val url = raw.requestUrl!!
        val token = raw.getHeader("Authorization").orEmpty()
        val device = raw.getHeader("Device-Id").orEmpty()
        private val body: JsonObject by lazy {
            val text = raw.body.clone().readUtf8().trim()
            if (text.startsWith("{")) JsonParser.parseString(text).asJsonObject else JsonObject()
        }

        fun q(name: String) = url.queryParameter(name).orEmpty().trim()
        fun qi(name: String) = q(name).toIntOrNull() ?: 0
        fun b(name: String): String = body.get(name)?.takeUnless { it.isJsonNull }
            ?.let { if (it.isJsonPrimitive) it.asString else it.toString() }.orEmpty().trim()
        fun bi(name: String) = b(name).toIntOrNull() ?: 0
        fun bl(name: String): List<String> = body.get(name)?.takeIf { it.isJsonArray }?.asJsonArray
            ?.map { it.asString } ?: emptyList()

        /** The caller's account; code 401 without a token, code 1 for a token this server does not know. */
        val user: User
            get() {
                if (token.isEmpty()) fail("請先登入", NOT_LOGGED_IN)
                return userOrNull ?: fail("登入已過期，請重新登入", TOKEN_EXPIRED)
            }
        val userOrNull: User? get() = st.tokens[token]?.let { st.users[it] }
    }

    private val routes = HashMap<String, Req.() -> Any?>()
    private fun get(path: String, h: Req.() -> Any?) = routes.put("GET $path", h)
    private fun post(path: String, h: Req.() -> Any?) = routes.put("POST $path", h)

    private fun fail(msg: String, code: Int = BAD_REQUEST): Nothing = throw Reply(code, msg)
    private fun need(ok: Boolean, msg: String) {
        if (!ok) fail(msg)
    }

    @Synchronized
    private fun handle(raw: RecordedRequest): MockResponse {
        val path = raw.requestUrl?.encodedPath ?: "/"
        // Every /img/ address gets the same fixed picture, whatever the file name asks for: the
        // grey GIF pixel for names ending in .gif, and otherwise one fixed PNG. No real artwork is
        // served.
        if (raw.method == "GET" && path.startsWith("/img/")) return if (path.endsWith(".gif")) bytes("image/gif", GIF) else bytes("image/png", PNG)
        // Every /media/ address gets the same one-second MP4 clip for names ending in .mp4. Any
        // other name gets the silent WAV that silentWav builds.
        if (raw.method == "GET" && path.startsWith("/media/")) return if (path.endsWith(".mp4")) bytes("video/mp4", MP4) else bytes("audio/wav", silentWav())
        val route = routes["${raw.method} $path"]
            ?: return json(envelope(NOT_FOUND, "no such path: ${raw.method} $path", null)).setResponseCode(404)
        expireOrders()
        expireCoins()
        return try {
            when (val r = Req(raw).route()) {
                is Page -> bytes(r.type, r.bytes)
                is Done -> json(envelope(OK, r.msg, r.data))
                else -> json(envelope(OK, "success", r))
            }
        } catch (e: Reply) {
            json(envelope(e.code, e.message.orEmpty(), null))
        } catch (e: Exception) {
            json(envelope(500, "server error: $e", null))
        }
    }

    private fun envelope(code: Int, msg: String, data: Any?) = mapOf("code" to code, "msg" to msg, "data" to data)

    private fun json(body: Any) = MockResponse().setResponseCode(200)
        .setHeader("Content-Type", "application/json; charset=utf-8").setHeader("Cache-Control", "no-store")
        .setBody(gson.toJson(body))

    private fun bytes(type: String, data: ByteArray) = MockResponse().setResponseCode(200)
        .setHeader("Content-Type", type).setBody(Buffer().write(data))

    private fun html(title: String, vararg lines: String): Page {
        fun esc(s: String) = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
        return Page(
            "text/html; charset=utf-8",
            ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">" +
                "<title>${esc(title)}</title></head><body><h3>${esc(title)}</h3>" + lines.joinToString("") { "<p>${esc(it)}</p>" } +
                "</body></html>").toByteArray()
        )
    }

    /** One second of 8 kHz 8-bit mono silence, for the music addresses in the config. */
    private fun silentWav(): ByteArray {
        val n = 8000
        val out = java.nio.ByteBuffer.allocate(44 + n).order(java.nio.ByteOrder.LITTLE_ENDIAN)
        out.put("RIFF".toByteArray()).putInt(36 + n).put("WAVEfmt ".toByteArray()).putInt(16)
            .putShort(1).putShort(1).putInt(8000).putInt(8000).putShort(1).putShort(8)
            .put("data".toByteArray()).putInt(n)
        repeat(n) { out.put(0x80.toByte()) }
        return out.array()
    }

    // ---------------------------------------------------------------- small helpers

    private fun now() = System.currentTimeMillis()
    /** The moment that many hours after the shop's start: when its seeded runs, countdowns and links end. */
    private fun fromStart(hours: Int) = st.started + hours * 60 * MINUTE
    private fun fmt(t: Long) = if (t == 0L) "" else SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(t))
    private fun abs(u: String) = if (u.isEmpty() || u.startsWith("http")) u else base + u
    private fun key(target: String) = target.trim().lowercase()
    private fun isPhone(s: String) = Regex("^\\+?\\d{6,15}$").matches(s)
    private fun isEmail(s: String) = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$").matches(s)
    private fun pct(part: Int, whole: Int): String = if (whole == 0) "0" else
        BigDecimal(part * 100).divide(BigDecimal(whole), 2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()

    private fun <T> page(list: List<T>, pageNum: Int, pageSize: Int, row: (T) -> Any?): Map<String, Any?> {
        val size = if (pageSize <= 0) 10 else pageSize
        return mapOf("total" to list.size, "records" to list.drop((maxOf(pageNum, 1) - 1) * size).take(size).map(row))
    }

    private fun box(id: Int) = cat.boxes.find { it.id == id }
    private fun goods(id: Int) = cat.goods.find { it.id == id }
    private fun channel(id: String) = cat.channels.find { it.id == id }
    private fun groupName(type: Int?) =
        cat.dictionaries.find { it.dictType == "groupType" }?.values?.get(type.toString()).orEmpty()

    private fun tierOf(b: CBox, g: CGoods) = b.tiers.find { g.id in it.goods }
    private fun boxGoods(b: CBox) = b.tiers.flatMap { t -> t.goods.mapNotNull { goods(it)?.let { g -> g to t } } }
    private fun goodsType(g: CGoods) = if (g.virtual) 3 else 1

    /** A success whose data is a ServerMsg carrying the same text. */
    private fun msgDone(text: String) = Done(mapOf("code" to OK, "msg" to text, "promptType" to "", "result" to 1), text)

    private fun sendCode(target: String): Done {
        val code = "%06d".format(st.codeRandom.nextInt(1_000_000))
        st.codes[key(target)] = code
        return Done(mapOf<String, Any>(), "驗證碼已發送")
    }

    private fun checkCode(target: String, code: String) {
        need(code.isNotEmpty(), "請輸入驗證碼")
        need(st.codes[key(target)] == code, "驗證碼錯誤")
    }

    private fun checkPassword(password: String, confirm: String) {
        need(password.length >= 6, "密碼至少 6 位")
        need(password == confirm, "兩次輸入的密碼不一致")
    }

    private fun byPhone(phone: String) = st.users.values.find { it.phone == phone }
    private fun byEmail(email: String) = key(email).let { e -> st.users.values.find { it.email == e || it.otherEmail == e } }

    private fun newUser(nickname: String): User {
        val u = User(st.next(), now())
        u.nickname = nickname
        st.users[u.id] = u
        return u
    }

    private fun login(u: User): Done {
        val token = "tk" + java.lang.Long.toHexString(st.codeRandom.nextLong()) + u.id
        st.tokens[token] = u.id
        return Done(mapOf("token" to token), "登入成功")
    }

    private fun bill(u: User, inFlag: Int, type: String, change: Int, remark: String, payType: Int = 1, source: Int = 0) {
        val old = u.coins
        if (payType == 1) u.coins += if (inFlag == 0) change else -change
        u.bills += Bill(st.next(), inFlag, type, change, old, u.coins, source, remark, payType, now(),
            if (inFlag == 0) cat.coinDays[type]?.let { now() + it * DAY } ?: 0 else 0)
    }

    /** Coins whose end has come run out: the balance loses them, as far as it still holds them. */
    private fun expireCoins() = st.users.values.forEach { u ->
        u.bills.filter { it.end in 1..now() && !it.lapsed }.forEach { it.lapsed = true; bill(u, 1, "10", minOf(it.change, u.coins), "幸運幣過期", source = it.id) }
    }

    /** The credit whose coins run out next, if any. */
    private fun lapsing(u: User) = u.bills.filter { it.end > now() && !it.lapsed }.minByOrNull { it.end }

    private fun grant(u: User, c: CCoupon, group: CCouponGroup?) = UCoupon(st.next(), c, group, now()).also { u.coupons += it }

    private fun couponUsable(c: UCoupon): Boolean {
        if (c.status == 0 && now() > c.end) c.status = 2
        return c.status == 0
    }

    private fun cardUsable(c: UCard) = c.status == 0 && now() <= c.end

    private fun couponAmount(c: CCoupon, price: Int) =
        if (c.type == 3) price - price * c.discount / 10 else minOf(c.reduceAmount, price)

    private fun unpaid(u: User) = st.orders.filter { it.userId == u.id && it.status == 1 }

    // ---------------------------------------------------------------- orders

    private fun newOrder(
        u: User, type: Int, box: CBox? = null, goods: CGoods? = null, option: CCoinOption? = null,
        num: Int = 1, buttonType: Int = 0, total: Int = 0
    ): Order {
        val id = st.next()
        return Order(id, "KH" + SimpleDateFormat("yyyyMMdd").format(Date()) + "%06d".format(id), u.id, type, now(),
            box, goods, option, num, buttonType, total).also { st.orders += it }
    }

    private fun order(u: User, orderNo: String) =
        st.orders.find { it.no == orderNo && it.userId == u.id } ?: fail("訂單不存在")

    private fun unpaidOrder(u: User, orderNo: String) = order(u, orderNo).also { need(it.status == 1, "訂單不是待付款狀態") }

    /** Raises an amount below the channel minimum to it, using fewer coins first. */
    private fun applyMinimum(o: Order, min: Int) {
        if (o.due in 1 until min) {
            val shift = minOf(min - o.due, o.coinDeduct)
            o.coinDeduct -= shift
            o.due += shift
            if (o.due < min) o.due = min
        }
    }

    /** Fulfils a paid order: draws or goods into the storage box, coins credited, delivery ready to ship. */
    private fun pay(o: Order) {
        o.status = if (o.type == 3) 3 else 6
        o.payTime = now()
        if (o.type != 3) o.finishTime = o.payTime
        val u = st.users[o.userId] ?: return
        if (o.due > 0 && o.channel != "coin") bill(u, 1, billType(o), o.due, "訂單 ${o.no}", payType = 2, source = o.id)
        when (o.type) {
            1 -> repeat(o.num) { addItem(u, o.goods!!, null, null, o, o.goods.salePrice) }
            2 -> {
                val b = o.box!!
                // A balance order only releases the prizes its deposit-first order holds.
                o.balanceOf?.let { d -> d.items.forEach { if (it.status == 4) it.status = 0 }; return }
                draw(b, o.num).forEach { (g, t) ->
                    val i = upgraded(u, b, g, t)?.let { (ug, ut) -> addItem(u, ug, b, ut, o, o.total / o.num).also { it.before = g } }
                        ?: addItem(u, g, b, t, o, o.total / o.num)
                    if (b.depositPrice > 0) i.status = 4
                    st.draws += Draw(u, b, i.goods, i.tier!!, o, now())
                }
            }
            4 -> o.option!!.let { bill(u, 0, "1", it.luckyCoin + it.extraCoin, "儲值 $${it.price}", source = o.id) }
        }
    }

    /** The user's upgradeEvery-th draw of a box is raised to a goods of the next higher tier, if there is one. */
    private fun upgraded(u: User, b: CBox, g: CGoods, t: CTier): Pair<CGoods, CTier>? {
        if (b.upgradeEvery <= 0 || (st.draws.count { it.user == u && it.box == b } + 1) % b.upgradeEvery != 0) return null
        val up = b.tiers.filter { it.type > t.type }.minByOrNull { it.type } ?: return null
        return goods(up.goods[st.drawRandom.nextInt(up.goods.size)])!! to up
    }

    /** inoutType of the bill for paying this order (dictionary userCoinInOutType). */
    private fun billType(o: Order) = when (o.type) { 1 -> "4"; 2 -> "3"; 3 -> "5"; else -> "1" }

    private fun addItem(u: User, g: CGoods, b: CBox?, t: CTier?, o: Order, price: Int) =
        Item(st.next(), u.id, g, b, t, o, price, now()).also { st.items += it; o.items += it }

    /** Weighted draw: a tier by its weight, then one of its goods with equal chance; a different box draws no goods twice. */
    private fun draw(b: CBox, num: Int): List<Pair<CGoods, CTier>> {
        val unique = b.different && num <= boxGoods(b).size
        val out = mutableListOf<Pair<CGoods, CTier>>()
        while (out.size < num) {
            var r = st.drawRandom.nextInt(b.tiers.sumOf { it.weight })
            val tier = b.tiers.first { r -= it.weight; r < 0 }
            val g = goods(tier.goods[st.drawRandom.nextInt(tier.goods.size)])!!
            if (!unique || out.none { it.first == g }) out += g to tier
        }
        return out
    }

    private fun cancel(o: Order, remark: String) {
        o.status = 2
        val u = st.users[o.userId] ?: return
        if (o.coinDeduct > 0) bill(u, 0, "9", o.coinDeduct, remark, source = o.id)
        o.coupon?.let { if (it.status == 1) it.status = if (now() > it.end) 2 else 0 }
        o.card?.status = 0
        if (o.type == 3) o.items.forEach { it.status = 0 }
    }

    private fun expireOrders() = st.orders.filter { it.status == 1 && now() > it.created + PAY_WINDOW }
        .forEach { cancel(it, "訂單逾時取消 ${it.no}") }

    private fun price(b: CBox, num: Int, buttonType: Int) = when {
        buttonType == 1 && num == b.buttonNum -> b.buttonPrice
        num == b.mainButtonNum -> b.mainButtonPrice
        else -> b.mainButtonPrice * num / maxOf(b.mainButtonNum, 1)
    }

    /**
     * The LINE Pay, Adyen and MyPay pre-order routes hand back this address on this server, never
     * a payment provider's page. Loading it leaves the order unpaid; only markPaid pays it.
     */
    private fun payPageUrl(o: Order, channel: String) = "${base}pay/page?channel=$channel&orderNo=${o.no}"

    private fun prePay(r: Req, orderNo: String, channel: String): Order {
        val o = unpaidOrder(r.user, orderNo)
        need(o.due > 0, "訂單無需付款")
        o.channel = channel
        return o
    }

    // ---------------------------------------------------------------- JSON shapes (entity field names)

    /** A user keeps the full-refund chance until drawing a full-refund box, within the new-user day. */
    private fun fullRefundChance(u: User) = cat.boxes.any { it.fullRefund } && now() <= u.created + DAY &&
        st.orders.none { it.userId == u.id && it.box?.fullRefund == true && it.payTime > 0 }

    private fun userInfo(u: User) = mapOf(
        "id" to u.id, "userId" to u.id.toString(), "address" to "", "age" to 0, "amount" to u.coins.toDouble(),
        "avatarUrl" to abs("img/avatar.png"), "email" to u.email, "invitationCode" to u.invitationCode,
        "nickname" to u.nickname, "phone" to u.phone, "sex" to 0, "youngsterMode" to 0, "inviteeId" to u.inviteeId,
        "payNum" to st.orders.count { it.userId == u.id && it.payTime > 0 }, "isFullRefund" to if (fullRefundChance(u)) 1 else 0,
        "endTime" to u.created + DAY, "unPayNum" to unpaid(u).size,
        "unOpenDrawCount" to st.orders.count { it.userId == u.id && it.type == 2 && it.payTime > 0 && !it.opened },
        "functionCardNum" to u.cards.count { cardUsable(it) }, "couponNum" to u.coupons.count { couponUsable(it) },
        "otherEmail" to u.otherEmail, "userBetCouponOverNumber" to u.coupons.count { couponUsable(it) },
        "expirationCoin" to minOf(lapsing(u)?.change ?: 0, u.coins).toString(), "coinExpirationTime" to fmt(lapsing(u)?.end ?: 0),
        "isLandingPage" to if (cat.config.get("H5TeamActivityUrl")?.asString.isNullOrEmpty()) 0 else 1,
        "noBrowseCouponNum" to u.coupons.count { couponUsable(it) && !it.seen },
        "noBrowseFunctionCardNum" to u.cards.count { cardUsable(it) && !it.seen }, "isTourist" to if (u.tourist) 1 else 0
    )

    private fun link(l: CLink) = mapOf(
        "tag" to l.tag, "loginFlag" to l.loginFlag,
        "expireTimeStamp" to if (l.expireHours > 0) fromStart(l.expireHours) else 0L, "finishFlag" to false,
        "Android" to mapOf("path" to l.path, "hasParam" to l.id.isNotEmpty(), "id" to l.id, "url" to l.url)
    )

    private fun banner(b: CBanner) = mapOf(
        "id" to b.id, "bottomAdvertisementId" to 0, "img" to abs(b.img), "positionType" to b.positionType,
        "linkUrlObj" to link(b.link), "launchEndTimestamp" to if (b.endHours > 0) fromStart(b.endHours) else 0L,
        "showCountDownStatus" to if (b.endHours > 0) 1 else 0, "showClose" to 1, "reopen" to b.reopen
    )

    private fun sales(b: CBox) = b.sold + st.draws.count { it.box.id == b.id }

    private fun mustGetEnd(b: CBox) = fromStart(b.mustGetHours)
    private fun mustGetRuns(b: CBox) = b.mustGetNum > 0 && now() < mustGetEnd(b)

    /** Draws of an upgrade box the user still needs to the next award upgrade (all of them for no user). */
    private fun upgradeLeft(u: User?, b: CBox) = b.upgradeEvery - (u?.let { usr -> st.draws.count { it.user == usr && it.box == b } } ?: 0) % b.upgradeEvery

    /** The end of the box's entry in activities while it runs, else null. */
    private fun activityEnd(b: CBox) = cat.activities.filter { it.boxId == b.id }.map { fromStart(it.hours) }.firstOrNull { now() < it }

    /** A box row: no box has a video, so isVideo and gifUrl are left out (0 and none to the app). */
    private fun boxProduct(b: CBox, u: User?): Map<String, Any?> {
        val prices = boxGoods(b).map { it.first.salePrice }
        val end = activityEnd(b)
        return mapOf(
            "id" to b.id, "blindBoxName" to b.name, "title" to b.name, "description" to b.description, "mainImg" to abs(b.img),
            "originalPrice" to b.mainButtonOriginalPrice.toString(), "salePrice" to b.mainButtonPrice.toString(),
            "totalSalesVolume" to sales(b), "labels" to b.labels, "isLimit" to if (b.limit > 0) 1 else 0, "type" to 2,
            "mustGetStatus" to if (mustGetRuns(b)) 2 else 0,
            "maxSalePrice" to (prices.maxOrNull() ?: 0).toString(), "minSalePrice" to (prices.minOrNull() ?: 0).toString(),
            "blindBoxPreferentailStatus" to if (end != null) 1 else 0, "outTimeStamp" to (end ?: 0L),
            "isDifferent" to if (b.different && boxGoods(b).size >= b.buttonNum) 1 else 0,
            "isBargain" to if (cat.bargains.any { it.boxId == b.id }) 1 else 0,
            "isFullRefundBox" to if (b.fullRefund) 1 else 0, "isDrawFirst" to if (b.depositPrice > 0) 1 else 0,
            "isUpgrade" to if (b.upgradeEvery > 0) 1 else 0, "isExposure" to false,
            "upgradeTipMsg" to if (b.upgradeEvery > 0) UPGRADE_TIP.replace("N", upgradeLeft(u, b).toString()) else "",
            "mainButtonPrice" to b.mainButtonPrice.toString(),
            "mainButtonOriginalPrice" to b.mainButtonOriginalPrice.toString(),
            "goodsPictureList" to b.tiers.sortedByDescending { it.type }.flatMap { it.goods }.take(3).mapNotNull { goods(it) }.map { abs(it.img) },
            "depositPrice" to b.depositPrice.toString(), "isMarketing" to if (b.marketTitle.isNotEmpty()) 1 else 0,
            "marketTitle" to b.marketTitle, "marketTitleImg" to abs(b.marketTitleImg), "marketFrameImg" to abs(b.marketFrameImg)
        )
    }

    /** A goods row leaves out the box tags (limit, must-get, bargain, upgrade, marketing ...): the app reads them on box rows only. */
    private fun goodsProduct(g: CGoods) = mapOf(
        "id" to g.id, "blindBoxName" to g.name, "title" to g.name, "description" to g.description, "mainImg" to abs(g.img),
        "originalPrice" to g.salePrice.toString(), "salePrice" to g.salePrice.toString(),
        "totalSalesVolume" to st.items.count { it.goods.id == g.id && it.box == null }, "labels" to g.labels,
        "type" to 1, "maxSalePrice" to g.salePrice.toString(), "minSalePrice" to g.salePrice.toString(), "isFullRefundBox" to 0,
        "isDrawFirst" to 0, "isVideo" to if (g.video.isEmpty()) 0 else 1, "isExposure" to false,
        "mainButtonPrice" to g.salePrice.toString(), "mainButtonOriginalPrice" to g.salePrice.toString(),
        "goodsPictureList" to listOf(abs(g.img)), "depositPrice" to "0", "gifUrl" to abs(g.gif)
    )

    /** Draws of a limited box the user may still buy (its limit less those bought or awaiting payment); null: no limit. */
    private fun limitLeft(u: User?, b: CBox): Int? = if (b.limit <= 0) null else b.limit - (u?.let { usr ->
        st.orders.filter { it.userId == usr.id && it.box == b && it.balanceOf == null && (it.payTime > 0 || it.status == 1) }.sumOf { it.num }
    } ?: 0)

    private fun boxButtons(b: CBox, u: User?) = mapOf(
        "mainButtonNum" to b.mainButtonNum, "mainButtonOriginalPrice" to b.mainButtonOriginalPrice.toString(),
        "mainButtonPrice" to b.mainButtonPrice.toString(), "mainButtonText" to "開${b.mainButtonNum}盒",
        "buttonNum" to b.buttonNum, "buttonOriginalPrice" to b.buttonOriginalPrice.toString(),
        "buttonPrice" to b.buttonPrice.toString(), "buttonText" to "開${b.buttonNum}盒",
        "mainButtonAirText" to "", "buttonAirText" to "", "buttonStatus" to 1,
        "isDrawFirst" to if (b.depositPrice > 0) 1 else 0, "depositPrice" to b.depositPrice,
        "isLimit" to if ((limitLeft(u, b) ?: b.buttonNum) < b.buttonNum) 1 else 0, "recoverRate" to b.recoverRate, "blindBoxName" to b.name, "mainImg" to abs(b.img)
    )

    private fun blindBox(b: CBox, u: User?): Map<String, Any?> {
        val weights = b.tiers.sumOf { it.weight }
        val bargain = cat.bargains.find { it.boxId == b.id }
        val levels = b.tiers.mapIndexed { i, t ->
            mapOf(
                "id" to b.id * 100 + i, "blindBoxId" to b.id, "name" to groupName(t.type), "type" to t.type,
                "rate" to pct(t.weight, weights),
                "blindBoxGroupGoodsList" to t.goods.mapNotNull { goods(it) }.map { g ->
                    mapOf(
                        "id" to b.id * 1000 + g.id, "blindBoxId" to b.id, "rate" to pct(t.weight, weights * t.goods.size),
                        "groupType" to t.type, "groupName" to groupName(t.type), "goodsId" to g.id, "goodsName" to g.name,
                        "salePrice" to g.salePrice.toString(), "thumbnail" to abs(g.img)
                    )
                })
        }
        return boxButtons(b, u) + mapOf(
            "id" to b.id, "mainImgList" to listOf(abs(b.img)),
            "goodsVOList" to boxGoods(b).map { (g, t) ->
                mapOf("goodsName" to g.name, "mainImage" to abs(g.img), "salePrice" to g.salePrice.toString(),
                    "originalPrice" to g.salePrice.toString(), "groupType" to t.type)
            },
            "totalSalesVolume" to sales(b), "description" to b.description, "blindBoxGroupList" to levels,
            "priceDescription" to "", "buttonUrl" to "", "buttonWords" to "",
            "reduceAmount" to (bargain?.let { price(b, it.drawNum, it.buttonType) - it.price } ?: 0).toString(), "isBargain" to if (bargain != null) 1 else 0
        )
    }

    private fun prize(g: CGoods, t: CTier?, i: Item?): Map<String, Any?> = mapOf(
        "userGoodsStorageId" to (i?.id ?: 0), "goodsId" to g.id, "goodsName" to g.name, "groupType" to (t?.type ?: 0),
        "groupName" to groupName(t?.type), "goodsPrice" to g.salePrice.toString(), "goodsMainImage" to abs(g.img),
        "thumbnail" to abs(g.img), "orderGoodsCode" to (i?.code ?: ""), "payType" to 2,
        "actualPrice" to (i?.price ?: 0).toString(), "salePrice" to g.salePrice.toString(),
        "recoverPrice" to g.recoverPrice.toString(), "awardUpgradeFlag" to (i?.before != null),
        "beforeUpgradeAward" to i?.before?.let { prize(it, i.box?.let { b -> tierOf(b, it) }, null) }, "goodsType" to goodsType(g),
        "coinCum" to g.virtualCoins,
        "virtualGoodsVOList" to g.virtualCoupons.mapNotNull { id -> cat.coupons.find { it.id == id } }
            .map { mapOf("id" to it.id, "virtualStyle" to 0, "virtualType" to it.type, "virtualName" to it.name) } +
            g.virtualCards.mapNotNull { id -> cat.cards.find { it.id == id } }
                .map { mapOf("id" to it.id, "virtualStyle" to 2, "virtualType" to it.type, "virtualName" to it.name) },
        "ischoose" to false, "isUpgrade" to false
    )

    private fun openPrize(b: CBox, prizes: List<Map<String, Any?>>) = mapOf(
        "blindBoxGroupGoodsList" to boxGoods(b).map { (g, t) -> prize(g, t, null) }, "awardList" to prizes
    )

    private fun card(c: UCard) = mapOf("id" to c.id, "functionCardId" to c.c.id, "name" to c.c.name, "rule" to c.c.rule,
        "blindBoxId" to c.c.blindBoxId, "iconUrl" to abs(c.c.icon), "ratio" to c.c.ratio, "startTime" to fmt(c.start), "endTime" to fmt(c.end))

    /** The user's usable sell cards (type 2) for a prize: of any box or of the prize's; goods bought outright have none. */
    private fun sellCards(u: User, i: Item) = u.cards.filter { cardUsable(it) && it.c.type == 2 && i.box != null &&
        (it.c.blindBoxId == 0 || it.c.blindBoxId == i.box.id) }

    /** The user's usable freight cards (type 1) for delivering these goods: enough pieces, and of the card's box if it has one. */
    private fun freightCards(u: User, items: List<Item>) = u.cards.filter { cardUsable(it) && it.c.type == 1 &&
        items.size >= it.c.goodsNum && (it.c.blindBoxId == 0 || items.all { i -> i.box?.id == it.c.blindBoxId }) }

    private fun freightCard(c: UCard) = mapOf("id" to c.id, "goodsNum" to c.c.goodsNum, "reduce" to c.c.reduce, "name" to c.c.name)

    private fun depot(i: Item, u: User) = mapOf(
        "id" to i.id, "accountId" to i.userId, "orderGoodsCode" to i.code, "goodsId" to i.goods.id,
        "goodsName" to i.goods.name, "goodsNum" to 1, "goodsType" to goodsType(i.goods),
        "costPrice" to i.goods.recoverPrice.toString(), "salePrice" to i.goods.salePrice.toString(),
        "originalPrice" to i.goods.salePrice.toString(), "actualPrice" to i.price.toString(),
        "recoverPrice" to i.goods.recoverPrice.toString(), "actualRecoverRate" to pct(i.goods.recoverPrice, i.goods.salePrice),
        "mainImage" to abs(i.goods.img), "blindBoxId" to (i.box?.id ?: 0), "blindBoxName" to (i.box?.name ?: i.goods.name),
        "blindBoxGroupType" to (i.tier?.type ?: 0), "blindBoxGroupName" to groupName(i.tier?.type),
        "createdAt" to fmt(i.time), "payType" to if (i.order.channel == "coin") 1 else 2,
        "productType" to if (i.box != null) 1 else 0, "optionFlag" to if (i.box != null) 0 else 1,
        "functionCardList" to sellCards(u, i).map { card(it) }, "ischoose" to false
    )

    private fun address(a: Address) = mapOf(
        "address" to a.address, "city" to a.city, "cityCode" to a.cityCode, "district" to a.district,
        "districtCode" to a.districtCode, "id" to a.id, "isDefault" to a.isDefault, "phone" to a.phone,
        "province" to a.province, "provinceCode" to a.provinceCode, "userId" to a.userId, "username" to a.username,
        "status" to 0, "orderId" to ""
    )

    private fun payChannel(c: CChannel, u: User?) = mapOf(
        "channelIdentifier" to c.id, "channelName" to c.name, "userCheapFlag" to if (c.cheapAmount > 0) 1 else 0,
        "cheapAmount" to c.cheapAmount.toString(), "cheapText" to c.cheapText,
        "label" to 0, "iconUrl" to abs(c.icon), "amount" to if (c.id == "coin" && u != null) u.coins.toString() else "0",
        "orderMinPriceLimit" to c.minPrice.toString(), "isChoose" to false
    )

    private fun couponGroup(name: String, id: Int, list: List<UCoupon>): Map<String, Any?> {
        val rows = list.map {
            mapOf(
                "blindBoxId" to it.c.blindBoxId, "couponId" to it.c.id, "couponName" to it.c.name, "couponType" to it.c.type,
                "reduceAmount" to it.c.reduceAmount, "discount" to it.c.discount, "effectiveDays" to it.c.days,
                "startTime" to fmt(it.start), "endTime" to fmt(it.end), "isGet" to 1, "remarks" to it.c.remarks,
                // type is the row kind for DialogCouponAdapter: 1 a lucky-coin card, 2 a coupon.
                "type" to 2, "luckyCoin" to "0", "issueNum" to 1
            )
        }
        return mapOf("couponGroupName" to name, "id" to id, "couponGroupDetails" to rows, "apiUserCouponVOS" to rows)
    }

    private fun grantGroup(u: User, node: String): Map<String, Any?> {
        val g = cat.couponGroups.find { it.node == node && it.id !in u.groups } ?: return couponGroup("", 0, emptyList())
        u.groups += g.id
        return couponGroup(g.name, g.id, g.coupons.mapNotNull { id -> cat.coupons.find { it.id == id } }.map { grant(u, it, g) })
    }

    /** handed: virtual goods already handed out (coins of a paid recharge, virtual goods bought and exchanged). */
    private class Line(val id: Int, val goodsId: Int, val name: String, val img: String, val num: Int, val price: Int, val code: String, val type: Int, val handed: Boolean = false)

    private fun lines(o: Order): List<Line> = when (o.type) {
        2 -> listOf(Line(o.id, o.box!!.id, o.box.name, o.box.img, o.num, o.total, o.no, 1))
        1 -> listOf(Line(o.id, o.goods!!.id, o.goods.name, o.goods.img, o.num, o.total, o.no, 1, o.items.isNotEmpty() && o.items.all { it.status == 3 }))
        4 -> listOf(Line(o.id, o.option!!.id, "${o.option.luckyCoin + o.option.extraCoin} 幸運幣", "img/coin.png", 1, o.total, o.no, 3, o.payTime > 0))
        else -> o.items.map { Line(it.id, it.goods.id, it.goods.name, it.goods.img, 1, it.goods.salePrice, it.code, 1) }
    }

    private fun tip(o: Order) = when (o.status) {
        1 -> "app_orders_list_tip_1"; 3 -> "app_orders_list_tip_3"; 5 -> "app_orders_list_tip_5"; 6 -> "app_orders_list_tip_6"
        else -> ""
    }.let { cat.config.get(it)?.asString.orEmpty() }

    private fun orderRow(o: Order) = mapOf(
        "id" to o.id, "status" to o.status, "orderType" to o.type, "createdAt" to fmt(o.created), "orderNo" to o.no,
        "ordersListTip" to tip(o), "deliveryTimeTips" to tip(o),
        "ordersGoodsList" to lines(o).map {
            mapOf(
                "id" to it.id, "goodsId" to it.goodsId, "orderId" to o.id, "goodsName" to it.name, "goodsCode" to it.code,
                "goodsType" to it.type, "mainImage" to abs(it.img), "goodsNum" to it.num, "totalPrice" to it.price.toString(),
                "actualPrice" to it.price.toString(), "payType" to if (o.channel == "coin") 1 else 2, "orderType" to o.type,
                "expressStatusShowType" to 0, "lastVirtualExpressStatus" to if (it.handed) 1 else 0, "promptUserMsg" to ""
            )
        },
        "totalPrice" to o.total.toString(), "actualPrice" to o.due.toString(),
        "outTimeStamp" to if (o.status == 1) o.created + PAY_WINDOW else 0L, "payChannel" to o.channel,
        "paymentNo" to o.paymentNo, "atmAccount" to o.atmAccount, "mypayUrl" to o.mypayUrl,
        "atmBankCode" to o.atmAccount?.let { "822" }, "ecpayLinkUrl" to "", "payType" to if (o.channel == "coin") 1 else 2,
        "originalPrice" to o.total.toString(), "blindBoxNum" to o.num, "blindBoxImg" to abs(o.box?.img ?: o.goods?.img ?: ""),
        "blindBoxName" to (o.box?.name ?: o.goods?.name ?: ""), "blindBoxId" to (o.box?.id ?: 0), "isEnd" to false,
        "buttonType" to o.buttonType
    )

    private fun orderDetail(o: Order): Map<String, Any?> {
        val a = o.address
        return mapOf(
            "blindBoxImg" to abs(o.box?.img ?: o.goods?.img ?: ""), "createdAt" to fmt(o.created), "deliverTime" to fmt(o.shipTime),
            "finishTime" to fmt(o.finishTime), "consigneeName" to a?.username.orEmpty(), "consigneePhone" to a?.phone.orEmpty(),
            "fullAddress" to a?.let { it.province + it.city + it.district + it.address }.orEmpty(),
            "overTimeStamp" to o.created + PAY_WINDOW, "expressCost" to if (o.type == 3) o.total else 0, "id" to o.id,
            "orderNo" to o.no, "orderType" to o.type,
            "ordersGoodsList" to lines(o).map {
                mapOf(
                    "buttonType" to o.buttonType, "createdAt" to fmt(o.created), "deliverTime" to fmt(o.shipTime),
                    "expressCode" to o.expressNo, "expressName" to if (o.expressNo.isEmpty()) "" else "宅配",
                    "expressStatus" to if (o.status == 5 || o.status == 6) 1 else 0, "goodsCode" to it.code,
                    "goodsId" to it.goodsId, "goodsName" to it.name, "goodsNum" to it.num, "goodsType" to it.type,
                    "id" to it.id, "mainImage" to abs(it.img), "orderId" to o.id,
                    "receiveTime" to if (o.status == 6) fmt(o.finishTime) else "", "salePrice" to it.price.toString(),
                    "totalPrice" to it.price.toString(), "expressStatusShowType" to 0, "lastVirtualExpressStatus" to if (it.handed) 1 else 0,
                    "promptUserMsg" to ""
                )
            },
            "payTime" to fmt(o.payTime), "receiveTime" to if (o.type == 3 && o.status == 6) fmt(o.finishTime) else "",
            "remark" to o.remark, "status" to o.status, "totalPrice" to o.total.toString(), "actualPrice" to o.due.toString(),
            "payChannel" to o.channel, "originalPrice" to o.total.toString(), "blindBoxId" to (o.box?.id ?: 0),
            "userCouponType" to (o.coupon?.c?.type ?: 0), "userCouponName" to o.coupon?.c?.name,
            "userCouponReduceAmount" to o.reduce.toString(), "userCouponDiscount" to (o.coupon?.c?.discount ?: 0).toString(),
            "userAddress" to a?.let { address(it) }, "blindBoxNum" to o.num,
            "userFunctionCard" to o.card?.let { freightCard(it) }
        )
    }

    private fun bullet(d: Draw) = mapOf(
        "accountId" to d.user.id, "avatarUrl" to abs("img/avatar.png"), "blindBoxGroupName" to groupName(d.tier.type),
        "goodsName" to d.goods.name, "goodsPrice" to d.goods.salePrice.toString(), "blindBoxGroupType" to d.tier.type,
        "mainImage" to abs(d.goods.img), "nickName" to d.user.nickname
    )

    private fun regionTree(r: CRegion, parents: List<CRegion>): Map<String, Any?> {
        val chain = parents + r
        fun at(i: Int) = chain.getOrNull(i)
        return mapOf(
            "code" to r.code, "name" to r.name,
            "provinceCode" to at(0)?.code.orEmpty(), "provinceName" to at(0)?.name.orEmpty(),
            "cityCode" to at(1)?.code.orEmpty(), "cityName" to at(1)?.name.orEmpty(),
            "districtCode" to at(2)?.code.orEmpty(), "districtName" to at(2)?.name.orEmpty(),
            "childrenRegions" to r.children.map { regionTree(it, chain) }
        )
    }

    /** The province, city and district for the three codes, or null when they do not form a path. */
    private fun regionPath(p: String, c: String, d: String): Triple<CRegion, CRegion, CRegion>? {
        val pr = cat.regions.find { it.code == p } ?: return null
        val ci = pr.children.find { it.code == c } ?: return null
        val di = ci.children.find { it.code == d } ?: return null
        return Triple(pr, ci, di)
    }

    private fun extraFee(a: Address) = regionPath(a.provinceCode, a.cityCode, a.districtCode)?.third?.extraFee ?: 0

    private fun configInt(name: String, default: Int) = cat.config.get(name)?.asString?.toIntOrNull() ?: default

    // ---------------------------------------------------------------- routes

    init {
        // ---- start-up, configuration, logs
        get("/api/first/open/record") { st.opened += device.ifEmpty { token }; "ok" }
        get("/api/dictType/getDictData/v1.0.0") {
            cat.dictionaries.map { d ->
                mapOf("dictType" to d.dictType, "dictDataList" to d.values.entries.mapIndexed { i, (v, label) ->
                    mapOf("dictCode" to i + 1, "dictLabel" to label, "dictType" to d.dictType, "dictValue" to v)
                })
            }
        }
        get("/api/dictType/getAllConfig/v1.0.0") {
            JsonObject().also { out ->
                cat.config.entrySet().forEach { (k, v) ->
                    val s = if (v.isJsonPrimitive && v.asJsonPrimitive.isString) v.asString else null
                    out.add(k, if (s != null && (s.startsWith("img/") || s.startsWith("media/"))) JsonPrimitive(abs(s)) else v)
                }
            }
        }
        get("/api/version/checkVersion/v1.0.0") {
            fun parts(v: String) = v.trimStart('V', 'v').split('.').map { it.toIntOrNull() ?: 0 }
            val mine = parts(q("version"))
            val latest = parts(st.version)
            val newer = latest.zip(mine).firstOrNull { it.first != it.second }?.let { it.first > it.second } ?: (latest.size > mine.size)
            mapOf("downloadUrl" to cat.version.downloadUrl, "forceFlag" to if (st.forced) 1 else 0, "updateFlag" to if (newer) 1 else 0,
                "versionDescription" to cat.version.versionDescription, "versionName" to st.version)
        }
        // Nothing in the log body is read or kept here. Each call only hands out two new numbers
        // from the shared sequence.
        post("/api/oper/log/add") { mapOf("sessionId" to st.next(), "nodeId" to st.next()) }
        get("/api/base/allPaymentChannel/v1.0.0") { cat.channels.map { payChannel(it, userOrNull) } }
        get("/api/barrage/globalBarrageList/v1.0.0") { st.draws.takeLast(20).reversed().map { bullet(it) } }
        get("/api/barrage/barrageList/v2.0.0") { st.draws.filter { it.box.id == qi("blindBoxId") }.takeLast(20).reversed().map { bullet(it) } }

        // ---- accounts and sign-in
        post("/api/loginByDeviceId/v1.0.0") {
            need(device.isNotEmpty(), "無法取得裝置編號")
            login(st.users.values.find { it.deviceId == device && it.tourist }
                ?: newUser("遊客").also { it.tourist = true; it.deviceId = device; it.nickname = "遊客${it.id}" })
        }
        post("/api/getPhoneCode/v1.0.0") {
            need(b("account").isNotEmpty(), "請輸入手機號碼")
            need(isPhone(b("account")), "手機號碼格式不正確")
            sendCode(b("account"))
        }
        post("/api/loginByPhoneCode/v1.0.0") {
            val phone = b("account")
            need(phone.isNotEmpty(), "請輸入手機號碼")
            checkCode(phone, b("code"))
            login(byPhone(phone) ?: newUser("用戶" + phone.takeLast(4)).also { it.phone = phone })
        }
        post("/api/smsOrEmailLogin/v1.0.0") {
            val account = b("account")
            need(account.isNotEmpty(), "請輸入帳號")
            need(b("password").isNotEmpty(), "請輸入密碼")
            val u = (if (bi("loginType") == 6) byEmail(account) else byPhone(account)) ?: fail("帳號不存在")
            need(u.password.isNotEmpty(), "此帳號尚未設定密碼，請使用驗證碼登入")
            need(u.password == b("password"), "密碼錯誤")
            login(u)
        }
        fun social(provider: String, token: String): Done {
            // No token is checked with Google, Facebook or LINE here. Any non-empty string is
            // accepted, and the same provider and string always reach the same account, which is
            // created on first use.
            need(token.isNotEmpty(), "登入憑證無效")
            val id = "$provider:$token"
            return login(st.users.values.find { it.social == id } ?: newUser("$provider 用戶").also { it.social = id })
        }
        get("/api/googleLogin/v1.0.0") { social("Google", q("googleToken")) }
        get("/api/facebookLogin/v1.0.0") { social("Facebook", q("code")) }
        get("/api/lineLogin/v1.0.0") { social("LINE", q("accessToken")) }
        fun accountOf(r: Req): Pair<String, Boolean> {
            val account = r.b("account")
            val email = r.bi("loginType") == 6
            need(account.isNotEmpty(), if (email) "請輸入信箱" else "請輸入手機號碼")
            need(if (email) isEmail(account) else isPhone(account), if (email) "信箱格式不正確" else "手機號碼格式不正確")
            return account to email
        }
        fun existing(account: String, email: Boolean) = if (email) byEmail(account) else byPhone(account)
        post("/api/getRegisterCode/v1.0.0") {
            val (account, email) = accountOf(this)
            need(existing(account, email) == null, "此帳號已註冊")
            sendCode(account)
        }
        post("/api/register/v1.0.0") {
            val (account, email) = accountOf(this)
            need(existing(account, email) == null, "此帳號已註冊")
            checkCode(account, b("code"))
            checkPassword(b("password"), b("confirmPassword"))
            val inviter = b("invitationCode").takeIf { it.isNotEmpty() }
                ?.let { code -> st.users.values.find { it.invitationCode.equals(code, true) } ?: fail("邀請碼不存在") }
            val u = newUser(if (email) account.substringBefore('@') else "用戶" + account.takeLast(4))
            if (email) u.email = key(account) else u.phone = account
            u.password = b("password")
            inviter?.let { invite(u, it) }
            msgDone("註冊成功")
        }
        post("/api/getForgetPassWordCode/v1.0.0") {
            val (account, email) = accountOf(this)
            need(existing(account, email) != null, "帳號不存在")
            sendCode(account)
        }
        post("/api/user/forgetPassword/v1.0.0") {
            val (account, email) = accountOf(this)
            val u = existing(account, email) ?: fail("帳號不存在")
            checkCode(account, b("code"))
            checkPassword(b("password"), b("confirmPassword"))
            u.password = b("password")
            msgDone("密碼已重設，請重新登入")
        }
        get("/api/user/detail/v1.0.0") { userInfo(user) }
        post("/api/user/nickNameUpdate/v1.0.0") {
            val u = user
            val name = b("nickName")
            need(name.isNotEmpty(), "請輸入暱稱")
            need(name.length <= 20, "暱稱最多 20 字")
            u.nickname = name
            msgDone("修改成功")
        }
        post("/api/user/loginPwdUpdate/v1.0.0") {
            val u = user
            need(u.password.isEmpty() || u.password == b("oldPassword"), "原密碼錯誤")
            checkPassword(b("newPassword"), b("confirmPassword"))
            u.password = b("newPassword")
            st.tokens.values.removeAll { it == u.id }
            msgDone("密碼已修改，請重新登入")
        }
        post("/api/user/getBindEmailCode/v1.0.0") {
            val u = user
            val email = b("otherEmail")
            need(email.isNotEmpty(), "請輸入信箱")
            need(isEmail(email), "信箱格式不正確")
            need(byEmail(email).let { it == null || it == u }, "此信箱已被其他帳號使用")
            sendCode(email)
        }
        post("/api/user/userBindEmail/v1.0.0") {
            val u = user
            val email = b("otherEmail")
            need(email.isNotEmpty(), "請輸入信箱")
            need(byEmail(email).let { it == null || it == u }, "此信箱已被其他帳號使用")
            checkCode(email, b("code"))
            u.otherEmail = key(email)
            if (u.email.isEmpty()) u.email = key(email)
            val reward = if (u.emailRewarded) 0 else cat.bindEmailReward
            u.emailRewarded = true
            if (reward > 0) bill(u, 0, "7", reward, "綁定信箱獎勵")
            val text = if (reward > 0) "綁定成功，獲得 $reward 幸運幣" else "綁定成功"
            Done(mapOf("rewardMsg" to text), text)
        }
        fun bindPhoneData(u: User) = mapOf("iconUrl" to abs(cat.bindPhoneGift.icon), "name" to cat.bindPhoneGift.name,
            "rule" to cat.bindPhoneGift.rule, "type" to 0, "isBinding" to if (u.phone.isEmpty()) 0 else 1)
        get("/api/user/isBindingPhone/v1.0.0") { bindPhoneData(user) }
        post("/api/user/bindPhone/v2.0.0") {
            val u = user
            val phone = b("phone")
            need(phone.isNotEmpty(), "請輸入手機號碼")
            checkCode(phone, b("code"))
            if (byPhone(phone).let { it != null && it != u }) fail("此手機號碼已註冊，請直接用它登入", PHONE_TAKEN)
            // The gift of a first binding: its function cards.
            if (u.phone.isEmpty()) cat.bindPhoneGift.cards.mapNotNull { id -> cat.cards.find { it.id == id } }.forEach { u.cards += UCard(st.next(), it, now()) }
            u.phone = phone
            u.tourist = false
            Done(bindPhoneData(u), "綁定成功")
        }
        post("/api/user/sendBindPhoneCode/v1.0.0") {
            val u = user
            val phone = b("phone")
            need(phone.isNotEmpty(), "請輸入手機號碼")
            need(isPhone(phone), "手機號碼格式不正確")
            need(byPhone(phone).let { it == null || it == u }, "此手機號碼已被其他帳號使用")
            sendCode(phone)
        }
        post("/api/user/bindPhone/v1.0.0") {
            val u = user
            val phone = b("phone")
            need(phone.isNotEmpty(), "請輸入手機號碼")
            checkCode(phone, b("code"))
            need(byPhone(phone).let { it == null || it == u }, "此手機號碼已被其他帳號使用")
            need(b("password").length >= 6, "密碼至少 6 位")
            u.phone = phone
            u.password = b("password")
            u.tourist = false
            msgDone("綁定成功")
        }
        get("/api/inviteCode/v1.0.0") {
            val u = user
            val code = q("inviteCode")
            need(code.isNotEmpty(), "請輸入邀請碼")
            need(u.inviteeId <= 0, "已填寫過邀請碼")
            if (code == "-1") {
                u.inviteeId = -1
                return@get msgDone("已略過")
            }
            need(now() <= u.created + DAY, "已超過填寫邀請碼的期限")
            val inviter = st.users.values.find { it.invitationCode.equals(code, true) } ?: fail("邀請碼不存在")
            need(inviter != u, "不能填寫自己的邀請碼")
            invite(u, inviter)
            msgDone("邀請碼已生效")
        }
        get("/api/user/getAssets/v1.0.0") {
            val u = user
            val mine = st.items.filter { it.userId == u.id }
            mapOf("amount" to mine.filter { it.status == 0 }.sumOf { it.goods.salePrice }.toString(),
                "goodsCount" to mine.count { it.status == 0 },
                "unDeliverCount" to mine.count { it.status == 2 && it.order.status != 5 && it.order.status != 6 },
                "deliverCount" to st.orders.filter { it.userId == u.id && it.type == 3 && (it.status == 5 || it.status == 6) }.sumOf { it.items.size })
        }
        post("/api/user/logOff/v1.0.0") {
            val u = user
            unpaid(u).forEach { cancel(it, "帳號註銷") }
            st.users.remove(u.id)
            st.tokens.values.removeAll { it == u.id }
            Done(mapOf("flag" to true), "帳號已註銷")
        }

        // ---- browsing
        fun hiddenKey(r: Req) = (r.token.ifEmpty { r.device }) + "|" + SimpleDateFormat("yyyyMMdd").format(Date())
        fun visible(r: Req, list: List<CBanner>) = list.filter { it.pageType == r.qi("pageType") && it.id !in st.hidden[hiddenKey(r)].orEmpty() }.map { banner(it) }
        // Only a banner of reopen 0 stays away for the day; the app itself keeps the others closed until its next start.
        fun hide(r: Req, list: List<CBanner>): Done {
            if (list.any { it.id == r.qi("id") && it.reopen == 0 }) st.hidden.getOrPut(hiddenKey(r)) { HashSet() } += r.qi("id")
            return msgDone("今日不再顯示")
        }
        get("/api/banner/list/v1.0.0") { visible(this, cat.banners + st.popUps) }
        get("/api/floatBall/list/v1.0.0") { visible(this, cat.floatBalls) }
        get("/api/banner/nextDayReOpen/v1.0.0") { hide(this, cat.banners + st.popUps) }
        get("/api/floatBall/nextDayReOpen/v1.0.0") { hide(this, cat.floatBalls) }
        get("/api/king/kong/area/list") { cat.areas.map { mapOf("id" to it.id, "img" to abs(it.img), "linkUrl" to gson.toJson(link(it.link)), "name" to it.name) } }
        get("/api/category/homeList/v1.0.0") { cat.categories.filter { it.home }.map { mapOf("id" to it.id, "name" to it.name) } }
        get("/api/category/shopList/v1.0.0") { cat.categories.filter { it.shop }.map { mapOf("id" to it.id, "name" to it.name) } }
        get("/api/blindBox/page/v2.0.0") {
            val c = qi("categoryId")
            page(cat.boxes.filter { c == 0 || c in it.categories }, qi("pageNum"), qi("pageSize")) { boxProduct(it, userOrNull) }
        }
        get("/api/blindBox/mixPage/v1.0.0") {
            val c = qi("categoryId")
            val name = q("name")
            val all = cat.boxes.filter { (c == 0 || c in it.categories) && it.name.contains(name, true) }.map { boxProduct(it, userOrNull) } +
                cat.goods.filter { it.sellable && (c == 0 || c in it.categories) && it.name.contains(name, true) }.map { goodsProduct(it) }
            page(all, qi("pageNum"), qi("pageSize")) { it }
        }
        get("/api/advertise/getBotAd/v1.0.0") {
            mapOf("bannerList" to cat.banners.filter { it.pageType == cat.searchBannerPageType }.map { banner(it) },
                "blindBoxList" to cat.searchBoxes.mapNotNull { box(it) }.map { boxProduct(it, userOrNull) })
        }
        get("/api/ranking/luckyRankingList/v1.0.0") {
            mapOf("bannerImage" to abs(cat.config.get("lucky_ranking_banner_img_url")?.asString.orEmpty()),
                "record" to st.draws.sortedByDescending { it.goods.salePrice * 1000 / maxOf(it.order.total / it.order.num, 1) }.take(10)
                    .mapIndexed { i, d ->
                        val paid = maxOf(d.order.total / d.order.num, 1)
                        mapOf("boxId" to d.box.id, "boxImg" to abs(d.box.img), "boxName" to d.box.name, "createdAt" to fmt(d.time),
                            "drawTime" to fmt(d.time), "getOuCount" to 1, "goodsId" to d.goods.id, "goodsImg" to abs(d.goods.img),
                            "goodsName" to d.goods.name, "id" to i + 1, "marketAmount" to d.goods.salePrice.toString(),
                            "marketRealRatio" to pct(d.goods.salePrice, paid * 100), "orderId" to d.order.id,
                            "realAmount" to paid.toString(), "showFlag" to 1, "sort" to i + 1, "userId" to d.user.id,
                            "userImg" to abs("img/avatar.png"), "userName" to d.user.nickname)
                    })
        }
        get("/api/activity/userActivityList/v1.0.0") {
            cat.activities.mapNotNull { a -> box(a.boxId)?.let { a to it } }.map { (a, b) ->
                mapOf("activityName" to a.name, "activitySalePrice" to b.mainButtonPrice.toString(), "activityType" to a.activityType,
                    "blindBoxId" to b.id, "blindBoxName" to b.name, "blindBoxUrl" to abs(b.img), "discountMsg" to a.discountMsg,
                    "endTimeStamp" to fromStart(a.hours),
                    "goodsPictureList" to boxGoods(b).take(3).map { abs(it.first.img) }, "limitNum" to a.limitNum,
                    "participantsNum" to st.draws.filter { it.box.id == b.id }.map { it.user.id }.distinct().size,
                    "salesPrice" to b.mainButtonPrice.toString(), "isEnd" to false)
            }
        }
        get("/api/goods/detail/v1.0.0") {
            val g = goods(qi("id")) ?: fail("商品不存在")
            val boxes = cat.boxes.filter { b -> b.tiers.any { g.id in it.goods } }
            mapOf("description" to g.description, "mainImgList" to listOf(abs(g.img)), "goodsName" to g.name, "id" to g.id,
                "labels" to g.labels, "originalPrice" to g.salePrice.toString(), "salePrice" to g.salePrice.toString(),
                "title" to g.name, "buyNumber" to 1, "buttonType" to 0,
                "totalSalesVolume" to st.items.count { it.goods.id == g.id && it.box == null }, "orderNo" to "",
                "highestmgList" to emptyList<String>(), "bargainHistoryId" to 0, "activityPath" to "", "isBack" to false,
                "isHide" to 0, "status" to if (g.sellable) 1 else 0, "firstDrawOrderNo" to "",
                "apiBlindBoxVOS" to boxes.map { boxProduct(it, userOrNull) }, "isHideButton" to if (g.sellable) 0 else 1,
                "minBlindBoxPrice" to (boxes.minOfOrNull { it.mainButtonPrice } ?: 0), "isVideo" to if (g.video.isEmpty()) 0 else 1,
                "videoUrl" to abs(g.video))
        }
        get("/api/goods/html/v1.0.0") {
            val g = goods(qi("id")) ?: return@get html("商品不存在")
            html(g.name, g.description, "售價 $${g.salePrice}")
        }
        get("/api/blindBox/html/v1.0.0") {
            val b = box(qi("id")) ?: return@get html("盲盒不存在")
            html(b.name, b.description, *boxGoods(b).map { (g, t) -> "${groupName(t.type)}：${g.name}（$${g.salePrice}）" }.toTypedArray())
        }
        get("/api/notice/view") { html("公告", "公告編號 ${q("noticeId")}") }

        // ---- blind box screen and draws
        get("/api/blindBox/detail/v2.0.0") { blindBox(box(qi("id")) ?: fail("盲盒不存在"), userOrNull) }
        get("/api/blindBox/awardBlindBoxDetail/v2.0.0") {
            val b = box(qi("id")) ?: fail("盲盒不存在")
            boxButtons(b, userOrNull) + mapOf("unPayOrderNum" to (userOrNull?.let { u -> unpaid(u).count { it.box?.id == b.id } } ?: 0))
        }
        get("/api/blindBox/mustGet/v1.0.0") {
            val u = user
            val b = box(qi("id")) ?: fail("盲盒不存在")
            mapOf("mustGetActivateFlag" to mustGetRuns(b), "mustGetNeedCount" to b.mustGetNum, "mustGetOverTimeStamp" to mustGetEnd(b),
                "mustGetHaveCount" to st.draws.count { it.user == u && it.box == b } % maxOf(b.mustGetNum, 1))
        }
        get("/api/blindBox/limitNum/v1.0.0") {
            val b = box(qi("id")) ?: fail("盲盒不存在")
            val left = limitLeft(userOrNull, b) ?: return@get mapOf("userBalanceNum" to 0, "buttonUrl" to "", "buttonWords" to "")
            mapOf("limitNumText" to "每人限購${b.limit}盒，剩餘${maxOf(left, 0)}盒", "userBalanceNum" to maxOf(left, 0),
                "buttonUrl" to gson.toJson(link(b.unlockLink)), "buttonWords" to b.unlockWords)
        }
        get("/api/orders/checkLimitNum/v1.0.0") {
            val u = user
            val open = unpaid(u).size
            val left = box(qi("blindBoxId"))?.let { limitLeft(u, it) }
            when {
                open >= UNPAID_LIMIT -> mapOf("flag" to true, "limitTipsType" to 1, "unPayOrderNum" to 0, "msg" to "待付款訂單已達上限")
                left != null && qi("num") > left -> mapOf("flag" to true, "limitTipsType" to 2, "unPayOrderNum" to UNPAID_LIMIT - open, "msg" to "已達限購數量")
                else -> mapOf("flag" to false, "limitTipsType" to 1, "unPayOrderNum" to UNPAID_LIMIT - open, "msg" to "")
            }
        }
        // A box with award upgrades tells how many more draws of it raise the next prize ("N" stands for tipNum).
        fun upgrade(r: Req): Map<String, Any?> {
            val b = box(r.qi("blindBoxId"))?.takeIf { it.upgradeEvery > 0 }
            return mapOf("playFlag" to false, "beforeReduceNum" to 0, "reduceNum" to 0, "overTimeStamp" to 0L,
                "openFlag" to (b != null), "triggerTipMsg" to if (b != null) UPGRADE_TIP else "",
                "tipNum" to (b?.let { upgradeLeft(r.userOrNull, it) } ?: 0), "buttonFlag" to false, "buttonOverTimeStamp" to 0L)
        }
        get("/api/blindBox/awardUpgradeInfo/v1.0.0") { upgrade(this) }
        // The effect of an upgrade plays once, for a minute from it.
        get("/api/blindBox/awardUpgradeSpecialEffects/v1.0.0") {
            val i = userOrNull?.let { u -> st.items.find { it.userId == u.id && it.box?.id == qi("blindBoxId") && it.before != null && !it.upgradeShown } }
            i?.upgradeShown = true
            upgrade(this) + mapOf("playFlag" to (i != null), "overTimeStamp" to (i?.let { it.time + MINUTE } ?: 0L))
        }
        get("/api/comment/list/v1.0.0") { mapOf("total" to 0, "records" to emptyList<Any>()) }
        get("/api/comment/canComment/v1.0.0") {
            val u = user
            need(st.draws.any { it.user == u && it.box.id == qi("blindBoxId") }, "開過此盲盒後才能評論")
            mapOf("total" to 0, "records" to emptyList<Any>())
        }
        get("/api/coupon/give/v1.0.0") { grantGroup(user, "give") }
        post("/api/coupon/grantBlindBoxCouponGroup/v1.0.0") {
            val u = user
            val box = bi("blindBoxId")
            when (bi("issueNode")) {
                1 -> if (st.orders.any { it.userId == u.id && it.box?.id == box && it.payTime > 0 }) grantGroup(u, "draw") else couponGroup("", 0, emptyList())
                0 -> if (unpaid(u).any { it.no == b("orderNo") }) grantGroup(u, "unpaid") else couponGroup("", 0, emptyList())
                else -> couponGroup("", 0, emptyList())
            }
        }
        post("/api/orders/luckyBoxDemo/v2.0.0") {
            val b = box(bi("productId")) ?: fail("盲盒不存在")
            openPrize(b, draw(b, bi("num").coerceIn(1, 10)).map { (g, t) -> prize(g, t, null) })
        }
        get("/api/orders/getAwardList/v2.0.0") {
            val o = order(user, q("orderNo"))
            need(o.type == 2 && o.payTime > 0, "訂單尚未付款")
            o.opened = true
            openPrize(o.box!!, o.items.map { prize(it.goods, it.tier, it) })
        }
        get("/api/orders/unOpenDrawOrderPage/v1.0.0") {
            val u = user
            page(st.orders.filter { it.userId == u.id && it.type == 2 && it.payTime > 0 && !it.opened }.reversed(), qi("pageNum"), qi("pageSize")) { orderRow(it) }
        }
        get("/api/card/getCardList/v1.0.0") {
            val u = user
            u.cards.filter { cardUsable(it) && it.c.type == qi("type") && (it.c.blindBoxId == 0 || it.c.blindBoxId == qi("blindBoxId")) }
                .map { it.seen = true; card(it) }
        }
        // A redraw card draws a paid order again while all its prizes are still in the box; the first prizes can be
        // taken back within REDRAW_WINDOW, otherwise the new ones stay.
        fun redrawCard(u: User, o: Order) = u.cards.find { cardUsable(it) && it.c.type == 3 && (it.c.blindBoxId == 0 || it.c.blindBoxId == o.box?.id) }
        fun redrawable(o: Order) = o.type == 2 && o.payTime > 0 && o.replaced == null && o.box!!.depositPrice == 0 && o.items.all { it.status == 0 }
        get("/api/orders/checkBlindBoxOrderCanUseRedrawCard/v1.0.0") {
            val u = user
            val o = order(u, q("orderNo"))
            val card = redrawCard(u, o)
            mapOf("showFlag" to redrawable(o), "useFlag" to (redrawable(o) && card != null),
                "message" to if (card != null) "使用${card.c.name}重抽本次獎品" else "沒有可用的重抽卡")
        }
        post("/api/orders/blindBoxOrderUseRedrawCard/v2.0.0") {
            val u = user
            val o = order(u, b("orderNo"))
            need(redrawable(o), "此訂單不能重抽")
            val card = redrawCard(u, o) ?: fail("沒有可用的重抽卡")
            card.status = 1
            o.replaced = o.items.toList()
            o.redrawTime = now()
            st.items.removeAll(o.replaced!!)
            o.items.clear()
            val b = o.box!!
            draw(b, o.num).forEach { (g, t) -> addItem(u, g, b, t, o, o.total / o.num) }
            openPrize(b, o.items.map { prize(it.goods, it.tier, it) })
        }
        post("/api/orders/blindBoxOrderKeepOldGoods/v1.0.0") {
            val o = order(user, b("orderNo"))
            val old = o.replaced ?: fail("此訂單沒有重抽")
            need(o.redrawTime > 0 && now() <= o.redrawTime + REDRAW_WINDOW, "已超過保留原獎品的時間")
            need(o.items.all { it.status == 0 }, "新獎品已處理，不能換回")
            st.items.removeAll(o.items)
            o.items.clear()
            o.items += old
            st.items += old
            o.redrawTime = 0
            old.map { prize(it.goods, it.tier, it) }
        }
        get("/api/orders/getFullRefundCoupon/v1.0.0") {
            val u = user
            val o = order(u, q("orderNo"))
            val first = st.orders.firstOrNull { it.userId == u.id && it.box?.fullRefund == true && it.payTime > 0 }
            if (o.box?.fullRefund == true && o == first && now() <= u.created + DAY) grantGroup(u, "fullRefund") else couponGroup("", 0, emptyList())
        }
        get("/api/orders/checkFullRefundQualificationAd/v1.0.0") { mapOf("isFullRefund" to fullRefundChance(user)) }
        get("/api/orders/getByOrderNo") {
            val o = order(user, q("orderNo"))
            val balance = if ((o.box?.depositPrice ?: 0) > 0 && o.balanceOf == null) o.total - o.reduce - o.cheap - o.due - o.coinDeduct else 0
            mapOf("blindBoxNum" to o.num, "buttonType" to o.buttonType, "blindBoxId" to (o.box?.id ?: 0), "productType" to o.type,
                "payChannel" to o.channel, "totalPrice" to o.total.toString(), "userCouponId" to o.coupon?.id,
                "coinDeductionNum" to o.coinDeduct, "orderNo" to o.no, "actualPrice" to o.due.toString(), "balancePrice" to balance)
        }

        // ---- buying and paying
        get("/api/base/getCoinDeductionStatus/v1.0.0") {
            need(box(qi("blindBoxId"))?.coinDeduction == true, "此商品不支援幸運幣抵扣")
            mapOf("code" to OK, "msg" to "success", "promptType" to "", "result" to 1)
        }
        get("/api/coupon/getUserCouponByBlindBoxId/v1.0.0") {
            val u = user
            val total = q("totalPrice").toDoubleOrNull()?.toInt() ?: 0
            u.coupons.filter { couponUsable(it) && (it.c.blindBoxId == 0 || it.c.blindBoxId == qi("blindBoxId")) && total >= it.c.orderAmount }
                .map {
                    mapOf("id" to it.id, "couponId" to it.c.id, "couponName" to it.c.name, "couponType" to it.c.type,
                        "orderAmount" to it.c.orderAmount, "reduceAmount" to it.c.reduceAmount, "discount" to it.c.discount.toDouble(),
                        "startTime" to fmt(it.start), "endTime" to fmt(it.end), "realCouponAmount" to couponAmount(it.c, total),
                        "status" to it.status, "remarks" to it.c.remarks, "isChoose" to false, "isShow" to false)
                }
        }
        get("/api/base/supportPaymentChannel/v1.0.0") { cat.channels.map { payChannel(it, userOrNull) } }
        get("/api/base/getPaymentChannelByOrderId/v1.0.0") {
            val u = user
            need(st.orders.any { it.id == qi("orderId") && it.userId == u.id }, "訂單不存在")
            cat.channels.map { payChannel(it, u) }
        }
        post("/api/orders/preOrder/v2.0.0") {
            val u = user
            // A bargain history (bargainPreOrder) orders its draws of its box at the bargained price.
            val bargain = cat.bargains.find { it.id == bi("bargainHistoryId") }
            val num = bargain?.drawNum ?: bi("num")
            need(num >= 1, "購買數量不正確")
            val ch = channel(b("payChannel")) ?: fail("請選擇支付方式")
            val productId = bargain?.boxId ?: b("productId").ifEmpty { b("coinPriceOptionsId") }.toIntOrNull() ?: 0
            val o = when (bi("productType")) {
                2 -> if (b("firstDrawOrderNo").isNotEmpty()) {
                    // The balance of a deposit-first order: paying it releases the prizes that order holds.
                    val d = order(u, b("firstDrawOrderNo"))
                    need(d.payTime > 0 && d.items.any { it.status == 4 }, "此訂單沒有待補的尾款")
                    val balance = d.total - d.reduce - d.cheap - d.due - d.coinDeduct
                    newOrder(u, 2, box = d.box, num = d.num, buttonType = d.buttonType, total = balance).also { it.balanceOf = d }
                } else {
                    val bx = box(productId) ?: fail("盲盒不存在")
                    limitLeft(u, bx)?.let { need(num <= it, "已達限購數量") }
                    val buttonType = bargain?.buttonType ?: bi("buttonType")
                    newOrder(u, 2, box = bx, num = num, buttonType = buttonType, total = bargain?.price ?: price(bx, num, buttonType))
                }
                1 -> {
                    val g = goods(productId)?.takeIf { it.sellable } ?: fail("商品不存在或不可購買")
                    newOrder(u, 1, goods = g, num = num, total = g.salePrice * num)
                }
                4 -> {
                    val opt = cat.coinOptions.find { it.id == productId } ?: fail("儲值方案不存在")
                    need(ch.id != "coin", "請選擇其他支付方式")
                    newOrder(u, 4, option = opt, total = opt.price)
                }
                else -> fail("不支援的商品類型")
            }
            bi("userCouponId").takeIf { it != 0 }?.let { id ->
                val c = u.coupons.find { it.id == id && couponUsable(it) } ?: run { st.orders.remove(o); fail("優惠券不可用") }
                if (o.type != 2 || (c.c.blindBoxId != 0 && c.c.blindBoxId != o.box!!.id) || o.total < c.c.orderAmount) {
                    st.orders.remove(o); fail("此訂單不能使用該優惠券")
                }
                o.coupon = c
                o.reduce = couponAmount(c.c, o.total)
            }
            // The channel's offer comes off first; a deposit-first order pays only the deposit now, the rest is its balance.
            o.cheap = minOf(ch.cheapAmount, o.total - o.reduce)
            val afterCoupon = (o.total - o.reduce - o.cheap).let { if (o.box != null && o.box.depositPrice > 0 && o.balanceOf == null) minOf(it, o.box.depositPrice) else it }
            o.channel = ch.id
            o.coinDeduct = if (bi("isCoinDeduction") == 1 && o.type == 2 && o.box!!.coinDeduction) minOf(u.coins, afterCoupon) else 0
            o.due = afterCoupon - o.coinDeduct
            if (ch.id != "coin") applyMinimum(o, minOf(ch.minPrice, afterCoupon + o.cheap))
            o.coupon?.let { it.status = 1; it.useTime = now() }
            if (o.coinDeduct > 0) bill(u, 1, "3", o.coinDeduct, "幸運幣抵扣 ${o.no}", source = o.id)
            if (o.due == 0) pay(o)
            mapOf("orderNo" to o.no, "isPay" to if (o.status == 1) "0" else "2")
        }
        post("/api/history/bargainPreOrder/v1.0.0") {
            need(cat.bargains.any { it.id == bi("bargainHistoryId") }, "砍價活動不存在")
            routes.getValue("POST /api/orders/preOrder/v2.0.0")(this)
        }
        post("/api/orders/coinPayOrder/v1.0.0") {
            val u = user
            val o = unpaidOrder(u, b("orderNo"))
            need(o.type != 4, "幸運幣不能用來儲值幸運幣")
            if (u.coins < o.due) return@post Done(mapOf("flag" to false), "餘額不足")
            o.channel = "coin"
            bill(u, 1, billType(o), o.due, "訂單 ${o.no}", source = o.id)
            pay(o)
            Done(mapOf("flag" to true), "支付成功")
        }
        post("/api/linePay/h5PreLinePayOrder/v1.0.0") {
            val o = prePay(this, b("orderNo"), "linePay")
            payPageUrl(o, "linePay").let { mapOf("appUrl" to it, "adyenUrl" to it) }
        }
        get("/api/adyen/preOrder/v1.0.0") { prePay(this, q("orderNo"), "adyen_card").let { o -> payPageUrl(o, "adyen").let { mapOf("appUrl" to it, "adyenUrl" to it) } } }
        get("/api/adyen/applePreOrder/v1.0.0") { prePay(this, q("orderNo"), "adyen_apple_pay").let { o -> payPageUrl(o, "adyen_apple_pay").let { mapOf("appUrl" to it, "adyenUrl" to it) } } }
        get("/api/myPay/preMyPayOrder/v1.0.0") {
            val ch = q("payChannel").ifEmpty { "my_pay" }
            val o = prePay(this, q("orderNo"), ch)
            o.mypayUrl = payPageUrl(o, ch)
            // The payment number is made from the order id here rather than given by the payment
            // service.
            o.paymentNo = "MP%010d".format(o.id * 7919L)
            mapOf("url" to o.mypayUrl)
        }
        get("/app/myCash/preVirOrder/v1.0.0") {
            val o = prePay(this, q("orderNo"), "myCash_vir")
            // The ATM account is made from the order id here rather than issued by a payment
            // provider. It is kept on the order, so repeated calls for the same order return the
            // same number.
            if (o.atmAccount == null) o.atmAccount = "9%013d".format(o.id * 104729L)
            mapOf("accountId" to o.userId.toString(), "atmAccount" to o.atmAccount, "amount" to o.due.toString(),
                "orderTime" to fmt(o.created), "atmBankCode" to "822", "payChannel" to "myCash_vir")
        }
        fun payPage(r: Req, ch: String): Page {
            val o = r.userOrNull?.let { u -> st.orders.find { it.no == r.q("orderNo") && it.userId == u.id } }
                ?: return html("找不到訂單", "請回到 App 重新下單。")
            if (o.status == 1 && ch.isNotEmpty()) o.channel = ch
            return html("付款", "訂單 ${o.no}", "應付 $${o.due}", if (o.status == 1) "此頁為後端替身的付款頁，不會實際扣款，訂單維持待付款。" else "訂單已付款。")
        }
        get("/pay/page") { payPage(this, "") }
        get("/api/ecpay/preEcPayOrder/v1.0.0") { payPage(this, "ecpay") }
        get("/api/ecpay/preCvsOrder/v1.0.0") { payPage(this, "cvs") }
        get("/app/myCash/preOrder/v1.0.0") { payPage(this, "myCash") }
        get("/app/myCash/preCvsOrder/v1.0.0") { payPage(this, "myCash_cvs") }
        get("/v2/pay") { payPage(this, "paypal") }
        get("/api/orders/queryOrderStatus/v1.0.0") { mapOf("flag" to (order(user, q("orderNo")).payTime > 0)) }
        get("/api/orders/isUnPayOrder/v1.0.0") {
            val u = user
            mapOf("flag" to (st.orders.find { it.id == qi("id") && it.userId == u.id } ?: fail("訂單不存在")).let { it.status == 1 })
        }

        // ---- orders
        get("/api/orders/orderPage/v1.0.0") {
            val u = user
            page(st.orders.filter { it.userId == u.id && it.status == qi("status") }.reversed(), qi("pageNum"), qi("pageSize")) { orderRow(it) }
        }
        get("/api/orders/orderDetail/v1.0.0") {
            val u = user
            orderDetail(st.orders.find { it.id.toString() == q("orderId") && it.userId == u.id } ?: fail("訂單不存在"))
        }
        post("/api/orders/cancelOrder/v1.0.0") {
            val o = unpaidOrder(user, b("orderNo"))
            cancel(o, "訂單取消退回 ${o.no}")
            msgDone("訂單已取消")
        }
        post("/api/orders/confirmOrder/v1.0.0") {
            val o = order(user, b("orderNo"))
            need(o.status == 5, "訂單尚未出貨")
            o.status = 6
            o.finishTime = now()
            msgDone("已確認收貨")
        }
        post("/api/orders/updateAddress/v1.0.0") {
            val u = user
            val o = st.orders.find { it.id.toString() == b("ordersId") && it.userId == u.id } ?: fail("訂單不存在")
            need(o.type == 3 && o.status == 3, "此訂單不能修改地址")
            val a = o.address!!
            need(a.districtCode == b("districtCode"), "只能修改為同一地區的地址")
            need(b("consigneeName").isNotEmpty() && b("consigneePhone").isNotEmpty() && b("detail").isNotEmpty(), "請填寫完整的收件資料")
            a.username = b("consigneeName"); a.phone = b("consigneePhone"); a.address = b("detail")
            msgDone("地址已修改")
        }
        // The buff activity offers its buff for an unpaid order of its box until the user takes it (giveBuff): once a user.
        fun buff(o: Order?): Map<String, Any?> {
            val won = goods(cat.buff.goodsId)
            return mapOf("avatarUrl" to abs("img/avatar.png"), "giveFlag" to (o != null), "nickname" to cat.buff.giver,
                "mainImg" to abs(won?.img.orEmpty()), "goodsName" to won?.name.orEmpty(), "ordersId" to (o?.id ?: 0),
                "goodsList" to box(cat.buff.boxId)?.let { boxGoods(it) }.orEmpty().sortedByDescending { it.first.salePrice }.take(5)
                    .map { (g, t) -> mapOf("goodsName" to g.name, "mainImg" to abs(g.img), "groupType" to t.type, "salePrice" to g.salePrice.toString()) })
        }
        get("/api/buffActivity/giveBuffSpecialEffects/v1.0.0") {
            val u = user
            u.buffOffer = st.orders.find { it.no == q("orderNo") && it.userId == u.id && it.status == 1 && it.box?.id == cat.buff.boxId }?.takeIf { u.buff == null }
            buff(u.buffOffer)
        }
        post("/api/buffActivity/giveBuff/v1.0.0") {
            val u = user
            if (u.buff == null) u.buff = u.buffOffer
            buff(u.buff)
        }
        get("/api/express/track/v2.0.0") {
            val item = st.items.find { it.id == qi("id") } ?: return@get html("物流資訊", "查無此商品")
            val o = st.orders.find { it.type == 3 && item in it.items }
            html("物流資訊", item.goods.name, when {
                o == null -> "尚未申請寄送"
                o.expressNo.isEmpty() -> "待出貨"
                else -> "宅配單號 ${o.expressNo}，${fmt(o.shipTime)} 已出貨"
            })
        }

        // ---- storage box
        get("/api/userGoodsStorage/storagePage/v1.0.0") {
            val u = user
            page(st.items.filter { it.userId == u.id && it.status == qi("status") }.reversed(), qi("pageNum"), qi("pageSize").takeIf { it > 0 } ?: 50) { depot(it, u) }
        }
        post("/api/userGoodsStorage/recoverGoodsByCode/v1.0.0") {
            val u = user
            val codes = bl("orderGoodsCodes")
            need(codes.isNotEmpty(), "請選擇要回收的商品")
            val items = codes.distinct().map { c -> st.items.find { it.code == c && it.userId == u.id && it.status == 0 } ?: fail("商品不存在或不可回收") }
            need(items.all { it.box != null }, "非盲盒商品不可回收")
            // functionMap: goods code -> sell card; a carded item sells for the card's ratio % of the price paid.
            val cards = JsonParser.parseString(b("functionMap").ifEmpty { "{}" }).asJsonObject.entrySet().associate { (c, id) ->
                val item = items.find { it.code == c } ?: fail("商品不存在或不可回收")
                item to (sellCards(u, item).find { it.id.toString() == id.asString } ?: fail("變賣卡不可用"))
            }
            need(cards.values.distinct().size == cards.size, "一張變賣卡只能用於一件商品")
            items.forEach { it.status = 1 }
            cards.values.forEach { it.status = 1 }
            val sum = items.sumOf { i -> cards[i]?.let { i.price * it.c.ratio / 100 } ?: i.goods.recoverPrice }
            bill(u, 0, "2", sum, "回收 ${items.size} 件商品")
            Done(mapOf("recoverAmount" to sum.toString()), "回收成功")
        }
        post("/api/userGoodsStorage/exchangeVirtualGoods/v1.0.0") {
            val u = user
            val ids = bl("goodsStorageIds")
            need(ids.isNotEmpty(), "請選擇商品")
            val items = ids.distinct().map { id -> st.items.find { it.id.toString() == id && it.userId == u.id && it.status == 0 } ?: fail("商品不存在") }
            need(items.all { it.goods.virtual }, "只有虛擬商品可以提取")
            var coupons = false
            items.forEach { i ->
                i.status = 3
                if (i.goods.virtualCoins > 0) bill(u, 0, "6", i.goods.virtualCoins, "提取 ${i.goods.name}")
                i.goods.virtualCoupons.mapNotNull { id -> cat.coupons.find { it.id == id } }.forEach { grant(u, it, null); coupons = true }
                i.goods.virtualCards.mapNotNull { id -> cat.cards.find { it.id == id } }.forEach { u.cards += UCard(st.next(), it, now()) }
            }
            Done(mapOf("isCoupon" to coupons), "提取成功")
        }
        get("/api/userGoodsStorage/extraExpressFee/v1.0.0") {
            val a = user.addresses.find { it.id == qi("addressId") } ?: fail("地址不存在")
            mapOf("expressFee" to extraFee(a))
        }
        post("/api/card/getOptimalFreightCard/android/v1.0.0") {
            val u = user
            val items = bl("goodsStorageIds").mapNotNull { id -> st.items.find { it.id.toString() == id && it.userId == u.id && it.status == 0 } }
            freightCards(u, items).maxByOrNull { it.c.reduce }?.let { freightCard(it) } ?: mapOf("id" to 0, "goodsNum" to 0, "reduce" to 0)
        }
        post("/api/userGoodsStorage/pickedUpGoodsApply/v1.0.0") {
            val u = user
            val a = u.addresses.find { it.id == bi("addressId") } ?: fail("請選擇收貨地址")
            val ids = bl("goodsStorageIds")
            need(ids.isNotEmpty(), "請選擇要寄送的商品")
            val items = ids.distinct().map { id -> st.items.find { it.id.toString() == id && it.userId == u.id && it.status == 0 } ?: fail("商品不存在或已處理") }
            need(items.none { it.goods.virtual }, "虛擬商品不能寄送")
            val extra = extraFee(a)
            val fee = if (items.size >= configInt("free_postage", 100)) items.size * extra else items.size * (configInt("single_postage", 100) + extra)
            val card = bi("functionCardId").takeIf { it != 0 && fee > 0 }?.let { id -> freightCards(u, items).find { it.id == id } ?: fail("運費卡不可用") }
            val due = maxOf(fee - (card?.c?.reduce ?: 0), 0)
            val ch = channel(b("payChannel"))
            if (due > 0) need(ch != null, "請選擇支付方式")
            val o = newOrder(u, 3, total = fee)
            o.address = a.copy(st.next())
            o.remark = b("remark")
            o.channel = ch?.id.orEmpty()
            o.cheap = minOf(ch?.cheapAmount ?: 0, due)
            o.due = due - o.cheap
            o.card = card?.also { it.status = 1 }
            if (ch != null && ch.id != "coin") applyMinimum(o, ch.minPrice)
            items.forEach { it.status = 2; o.items += it }
            if (o.due == 0) pay(o)
            mapOf("costFree" to (o.due == 0), "orderNo" to o.no)
        }

        // ---- addresses
        get("/api/region/regionList/v1.0.0") { cat.regions.map { regionTree(it, emptyList()) } }
        get("/api/userAddress/addressList/v1.0.0") { user.addresses.sortedByDescending { it.isDefault }.map { address(it) } }
        get("/api/userAddress/getDefaultAddress/v1.0.0") { user.addresses.filter { it.isDefault == 1 }.map { address(it) } }
        fun fill(r: Req, a: Address) {
            need(r.b("username").isNotEmpty(), "請填寫收件人")
            need(r.b("phone").isNotEmpty(), "請填寫手機號碼")
            need(r.b("address").isNotEmpty(), "請填寫詳細地址")
            val (p, c, d) = regionPath(r.b("provinceCode"), r.b("cityCode"), r.b("districtCode")) ?: fail("請選擇所在地區")
            a.username = r.b("username"); a.phone = r.b("phone"); a.address = r.b("address")
            a.province = p.name; a.provinceCode = p.code; a.city = c.name; a.cityCode = c.code; a.district = d.name; a.districtCode = d.code
        }
        post("/api/userAddress/saveAddress/v1.0.0") {
            val u = user
            val a = Address(st.next(), u.id)
            fill(this, a)
            if (u.addresses.isEmpty()) a.isDefault = 1
            u.addresses += a
            msgDone("地址已新增")
        }
        post("/api/userAddress/updateAddress/v1.0.0") {
            val a = user.addresses.find { it.id == bi("addressId") } ?: fail("地址不存在")
            fill(this, a)
            msgDone("地址已修改")
        }
        post("/api/userAddress/removeAddress/v1.0.0") {
            val u = user
            val a = u.addresses.find { it.id == bi("addressId") } ?: fail("地址不存在")
            u.addresses.remove(a)
            if (a.isDefault == 1) u.addresses.firstOrNull()?.isDefault = 1
            msgDone("地址已刪除")
        }
        post("/api/userAddress/setDefaultAddress/v1.0.0") {
            val u = user
            val a = u.addresses.find { it.id == bi("addressId") } ?: fail("地址不存在")
            u.addresses.forEach { it.isDefault = 0 }
            a.isDefault = 1
            msgDone("已設為預設地址")
        }

        // ---- coins and coupons
        get("/api/coin/options/list/v1.0.0") {
            mapOf("tipMsg" to cat.coinTip, "optionsInfo" to cat.coinOptions.map {
                mapOf("id" to it.id, "price" to it.price.toString(), "luckyCoin" to it.luckyCoin.toString(),
                    "extraCoin" to it.extraCoin.toString(), "awardExplain" to "${it.luckyCoin + it.extraCoin} 幸運幣",
                    "extraAward" to it.extraAward, "isDefault" to it.isDefault, "isChecked" to false)
            })
        }
        get("/api/coin/inout/page/v1.0.0") {
            val u = user
            val list = u.bills.filter { it.payType == qi("payType") }.reversed()
            mapOf("coinInTotal" to list.filter { it.inFlag == 0 }.sumOf { it.change }.toString(),
                "coinOutTotal" to list.filter { it.inFlag == 1 }.sumOf { it.change }.toString(),
                "expirationAmountTotal" to list.filter { it.type == "10" }.sumOf { it.change }.toString(),
                "inoutPage" to page(list, qi("pageNum"), qi("pageSize").takeIf { it > 0 } ?: 20) {
                    // A credit of coins that lapse: what lapsed is its type 10 booking, the rest of what the balance no longer holds was used.
                    val expired = u.bills.find { l -> l.type == "10" && l.source == it.id }?.change ?: 0
                    mapOf("id" to it.id, "accountId" to u.id, "inoutFlag" to it.inFlag, "inoutType" to it.type,
                        "coinChange" to it.change.toString(), "coinOld" to it.old.toString(), "coinNew" to it.new.toString(),
                        "sourceId" to it.source, "createdAt" to fmt(it.time), "updatedAt" to fmt(it.time), "remark" to it.remark,
                        "expirationTime" to if (it.end > 0) fmt(it.end) else null, "expirationAmount" to expired.toString(),
                        "usedAmount" to (if (it.end > 0) it.change - expired - (if (it.lapsed) 0 else minOf(it.change, u.coins)) else 0).toString(), "payType" to it.payType)
                })
        }
        get("/api/coupon/getUserCouponPage/v1.0.0") {
            val u = user
            val usable = qi("queryStatus") == 0
            page(u.coupons.filter { couponUsable(it) == usable }.reversed(), qi("pageNum"), qi("pageSize")) {
                mapOf("blindBoxId" to it.c.blindBoxId, "couponGroupId" to (it.group?.id ?: 0), "couponGroupName" to it.group?.name.orEmpty(),
                    "couponId" to it.c.id, "couponName" to it.c.name, "couponType" to it.c.type, "discount" to it.c.discount.toDouble(),
                    "startTime" to fmt(it.start), "endTime" to fmt(it.end), "issueChannel" to 1, "nickName" to u.nickname,
                    "obtainType" to "", "reduceAmount" to it.c.reduceAmount, "remarks" to it.c.remarks, "status" to it.status,
                    "useTime" to fmt(it.useTime), "isShow" to false, "isBrowse" to if (it.seen) 1 else 0).also { _ -> it.seen = true }
            }
        }
    }

    private fun invite(u: User, inviter: User) {
        u.inviteeId = inviter.id
        if (cat.inviteReward > 0) {
            bill(u, 0, "8", cat.inviteReward, "填寫邀請碼獎勵")
            bill(inviter, 0, "8", cat.inviteReward, "邀請好友獎勵")
        }
    }
}

/** Runs the stand-in on its own: args[0] = port (default 8080). Prints the base URL and blocks. */
fun main(args: Array<String>) {
    val backend = ShopBackend()
    println("shop backend stand-in at " + backend.start(args.firstOrNull()?.toIntOrNull() ?: 8080))
    Thread.currentThread().join()
}
