// Stand-in for the shop backend (not available here): the seeded catalogue read from
// catalogue.json beside this file. Every field has a default so Gson builds these through the
// no-argument constructor and missing keys keep their defaults.
package shopbackend

import com.google.gson.JsonObject

/** expireHours above 0: the link runs out that many hours from the shop's start (an event pop-up counts down to it). */
class CLink(
    val tag: String = "router", val path: String = "", val id: String = "", val loginFlag: Int = 0, val url: String = "",
    val expireHours: Int = 0
)

/**
 * endHours above 0: a top banner counting down to its end, that many hours from the shop's start. reopen 0: once closed it
 * stays away for the day (nextDayReOpen); 1: the app keeps it closed until its next start.
 */
class CBanner(
    val id: Int = 0, val pageType: Int = 0, val positionType: Int = 0, val img: String = "", val link: CLink = CLink(),
    val endHours: Int = 0, val reopen: Int = 0
)

class CArea(val id: Int = 0, val name: String = "", val img: String = "", val link: CLink = CLink())

class CCategory(val id: Int = 0, val name: String = "", val home: Boolean = false, val shop: Boolean = false)

/**
 * A goods item; virtual ones carry coins, coupons and/or function cards (CCard ids) instead of being shipped. video: the
 * address of its video (none: no video), gif: the moving picture its list row plays.
 */
class CGoods(
    val id: Int = 0, val name: String = "", val img: String = "", val salePrice: Int = 0, val recoverPrice: Int = 0,
    val sellable: Boolean = false, val categories: List<Int> = emptyList(), val labels: String = "1",
    val description: String = "", val virtualCoins: Int = 0, val virtualCoupons: List<Int> = emptyList(),
    val video: String = "", val gif: String = "", val virtualCards: List<Int> = emptyList()
) {
    val virtual: Boolean get() = virtualCoins > 0 || virtualCoupons.isNotEmpty() || virtualCards.isNotEmpty()
}

/** One prize tier of a box: groupType 1 (lowest) to 4 (highest), drawn with the given weight. */
class CTier(val type: Int = 1, val weight: Int = 1, val goods: List<Int> = emptyList())

class CBox(
    val id: Int = 0, val name: String = "", val img: String = "", val categories: List<Int> = emptyList(),
    val labels: String = "1", val description: String = "",
    val mainButtonNum: Int = 1, val mainButtonPrice: Int = 0, val mainButtonOriginalPrice: Int = 0,
    val buttonNum: Int = 5, val buttonPrice: Int = 0, val buttonOriginalPrice: Int = 0,
    val recoverRate: String = "50", val coinDeduction: Boolean = false, val sold: Int = 0,
    val tiers: List<CTier> = emptyList(),
    /** Every upgradeEvery-th draw a user makes of this box is raised one tier (0: no award upgrade). */
    val upgradeEvery: Int = 0,
    /** Above 0: a deposit-first box; an order pays this deposit, its prizes are kept until the balance is paid. */
    val depositPrice: Int = 0,
    /** Most draws one user may buy of this box (0: no limit); unlockLink/unlockWords point elsewhere when reached. */
    val limit: Int = 0, val unlockLink: CLink = CLink(), val unlockWords: String = "",
    /** A full-refund box: a user's first draw of it is refunded as the coupons of the "fullRefund" coupon group. */
    val fullRefund: Boolean = false,
    /** A must-get run: for mustGetHours from the shop's start, a user's draws of this box count on to mustGetNum (0: none). */
    val mustGetNum: Int = 0, val mustGetHours: Int = 0,
    /** A draw of several of this box gives no goods twice while the box holds that many different goods. */
    val different: Boolean = false,
    /** A marketing row: marketTitle on marketTitleImg above the card, framed by marketFrameImg (no title: none). */
    val marketTitle: String = "", val marketTitleImg: String = "", val marketFrameImg: String = ""
)

class CActivity(
    val boxId: Int = 0, val name: String = "", val activityType: Int = 1, val discountMsg: String = "",
    val hours: Int = 24, val limitNum: Int = 0
)

/** A bargain history: drawNum draws of box boxId (buttonType as its screen's buttons) bargained down to price. */
class CBargain(val id: Int = 0, val boxId: Int = 0, val drawNum: Int = 1, val buttonType: Int = 0, val price: Int = 0)

/** The buff activity: a user leaving an order of box boxId unpaid is given, once, the luck of giver, who drew goodsId. */
class CBuff(val boxId: Int = 0, val giver: String = "", val goodsId: Int = 0)

class CCoinOption(
    val id: Int = 0, val price: Int = 0, val luckyCoin: Int = 0, val extraCoin: Int = 0,
    val extraAward: String = "", val isDefault: Int = 0
)

/**
 * A payment channel; minPrice is the lowest amount it accepts (orderMinPriceLimit). Its offer: cheapAmount is taken off
 * what an order paid with it asks (before the coins it deducts), cheapText tells it on the channel list.
 */
class CChannel(val id: String = "", val name: String = "", val icon: String = "", val minPrice: Int = 0, val cheapAmount: Int = 0, val cheapText: String = "")

/** type 1 takes reduceAmount off, type 3 charges discount tenths ("9" = 90 %). */
class CCoupon(
    val id: Int = 0, val name: String = "", val type: Int = 1, val orderAmount: Int = 0, val reduceAmount: Int = 0,
    val discount: Int = 0, val days: Int = 7, val blindBoxId: Int = 0, val remarks: String = ""
)

/**
 * A function card: type 1 takes reduce off the postage of a delivery of at least goodsNum pieces, type 2 sells a prize
 * for ratio % of the price paid, type 3 redraws an order; blindBoxId 0 = any box.
 */
class CCard(
    val id: Int = 0, val type: Int = 2, val name: String = "", val rule: String = "", val icon: String = "",
    val ratio: Int = 0, val days: Int = 7, val blindBoxId: Int = 0, val goodsNum: Int = 0, val reduce: Int = 0
)

/** node: "give" (box screen welcome), "draw" (after a paid draw), "unpaid" (order left unpaid), "fullRefund". */
class CCouponGroup(val id: Int = 0, val name: String = "", val node: String = "", val coupons: List<Int> = emptyList())

class CRegion(val code: String = "", val name: String = "", val extraFee: Int = 0, val children: List<CRegion> = emptyList())

class CDict(val dictType: String = "", val values: Map<String, String> = emptyMap())

class CVersion(val versionName: String = "", val versionDescription: String = "", val downloadUrl: String = "", val forceFlag: Int = 0)

/** cards: the function cards (CCard ids) the gift grants. */
class CGift(val name: String = "", val rule: String = "", val icon: String = "", val cards: List<Int> = emptyList())

class Catalogue(
    val version: CVersion = CVersion(),
    val config: JsonObject = JsonObject(),
    val dictionaries: List<CDict> = emptyList(),
    val bindEmailReward: Int = 0,
    val inviteReward: Int = 0,
    /** Days the coins credited by a bill of this inoutType stay; coins of other types never run out. */
    val coinDays: Map<String, Int> = emptyMap(),
    val categories: List<CCategory> = emptyList(),
    val goods: List<CGoods> = emptyList(),
    val boxes: List<CBox> = emptyList(),
    val banners: List<CBanner> = emptyList(),
    val floatBalls: List<CBanner> = emptyList(),
    val areas: List<CArea> = emptyList(),
    val searchBannerPageType: Int = 9,
    val searchBoxes: List<Int> = emptyList(),
    val activities: List<CActivity> = emptyList(),
    val bargains: List<CBargain> = emptyList(),
    val buff: CBuff = CBuff(),
    val coinTip: String = "",
    val coinOptions: List<CCoinOption> = emptyList(),
    val channels: List<CChannel> = emptyList(),
    val coupons: List<CCoupon> = emptyList(),
    val couponGroups: List<CCouponGroup> = emptyList(),
    val cards: List<CCard> = emptyList(),
    val bindPhoneGift: CGift = CGift(),
    val regions: List<CRegion> = emptyList()
)
