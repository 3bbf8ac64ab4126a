/*
 * Holds app-wide constants: string tags and keys, and small integer codes. Many integer codes
 * share a value; for example `POP`, `MY_BANNER`, `POSTAGE`, `GOOGLE`, `LUCKY`, `RARE`, `TRY` and
 * `CASH` are all 2, so a value alone cannot show which constant it came from. Each `const val` is
 * inlined at compile time wherever it is used.
 */
package com.mellarex.kaihe.constant

object Constants {
    /**
     * Basic dXNlcm5hbWU6cGFzc3dvcmQ= base64 编码
     */
    const val KEY = "Basic YOUR_BASIC_AUTH_CREDENTIALS"

    const val MY = "my"
    const val POP = 2
    const val HOME = "home"
    const val MALL = "mall"
    const val MC = "myCash"
    const val MP = "my_pay"
    const val MAIN = "main"
    const val PUSH = "push"
    const val LOGIN_POP = "loginpop"
    const val FIRST_APP = "first_app"
    const val USER_LOG_ON = "user_log_on"
    const val PAY = "pay"
    const val REDRAW = "redraw"
    const val REDDOT = "reddot"
    const val FLOAT = "float"
    const val DISSBOX = "dissbox"
    const val BOXCOUPON = "boxcoupon"
    const val UPPZ = "uppz"
    const val LP = "linePay"
    const val EP = "ecpay"
    const val QJ = "cvs"
    const val VIR = "vir"
    /**
     * The banner codes `HOME_BANNER` 0, `DEPOT_BANNER` 1, `MY_BANNER` 2 and `MALL_BANNER` 3 differ
     * from each other, though not from other codes.
     */
    const val MY_BANNER = 2 //我的banner
    const val HOME_BANNER = 0//首头banner
    const val FULL = "full"
    const val DEPOT = "depot"
    const val CO = "coin"
    const val DEPOT_BANNER = 1 //仓库
    const val MAIL = 6
    const val EQUIPMENT = 3
    const val TAKEOVER = 5
    const val POSTAGE = 2
    const val GOOGLE = 2
    const val FACEBOOK = 5
    const val PP = "paypal"
    const val SPAR = "1"
    const val MALL_BANNER = 3 //商城banner
    const val ADDRESS = 1//ship下单
    const val PICKUP = 2
    const val DELIVERY = 3
    const val COMPLETED = 6//6已完成
    const val LUCKY = 2//幸运赏
    const val RARE = 2//2稀有赏参与中
    /**
     * `MONEY`, like `SPAR`, is a string rather than an integer, so it only matches string values.
     */
    const val MONEY = "2"//现金赏
    const val EPIC = 4//史诗赏

    const val PHONE = 9//代收
    const val SMS = 4
    const val MAIN_BUTTEN = 0
    const val BUTTEN = 1

    /**
     * Repeats `LP`'s value after a "customer_" prefix, written as a literal.
     */
    const val CHANNE = "customer_linePay"

    const val TIME_LIMIT = 6//限

    const val FREE = 3
    const val TRY = 2
    const val CASH = 2 //现金赏
    const val ORDINARY = 1//普通
    const val COMMODITY = 1

    const val ORDER = "OrderStatus"
    const val COUPONSTATUS = "userCouponStatus"
    const val COINTYPE = "userCoinInOutType"
    const val PAYMENTCHANNELABEL = "paymentChannelLabel"
    const val VIRTUALEXPRESSSTATUS = "virtualExpressStatus"
    const val ACTIVITYPE = "activityType"
    const val COUPONTYPE = "couponType"
    /**
     * These keys spell out `MC` or `MP`, an underscore and a suffix; for example "myCash_cvs" is
     * `MC` + "_" + `QJ`. They are literals, so changing `MC`, `MP`, `QJ` or `VIR` does not change
     * them, and the virtual pay key ends in "virtual", not `VIR`'s value.
     */
    const val MYCASH_CVS = "myCash_cvs"
    const val MYCASH_VIR = "myCash_vir"
    const val MYPAY_CVS = "my_pay_cvs"
    const val MYPAY_VIRTUAL = "my_pay_virtual"
    const val MYPAY_ATM = "my_pay_atm"
    const val LOGOUT = "logout"
    const val TOBEPAID = 1//未完成
    const val NAVIGATION = 0
    const val IS_REFRESHING = true
    const val MIDDLE = 1
    const val SMOKE = 1//AUX
    const val GROUPTYPE = "groupType"
    const val TREAT = 0//抽物
    const val FREIGHT = 3//运費
    const val PAYWAY = 1//1未完成支付
    const val DEPOTREFRESH = "depotRefresh"
    const val ORDERREFRESH = "orderRefresh"
    const val RECHARGEREFRESH = " rechargeRefresh"
    /**
     * Declared `var`, not `const`, so it is not inlined and can be reassigned at runtime.
     */
    var APP_ID = "YOUR_WECHAT_APP_ID"
    const val RECYCLE = 1//收购
    const val COIN = 1
    const val COUPON = 5
    const val RECOMMEND = 4//推荐赏
    const val RECHARGE = 4//充值
    /**
     * Read once from `Runtime.maxMemory` when the object is first initialized.
     */
    private val MAX_HEAP_SIZE = Runtime.getRuntime().maxMemory().toInt()
    const val LEGEND = 3//传说决战
    const val LABELS = "labels"
}
