package com.mellarex.kaihe.constant

import android.net.Uri
import com.mellarex.kaihe.util.TagUtils

/**
 * 环境
 * 0-外网
 * 1-内网
 * 2-开发
 */
object URL {
    //服务器
    var BASE_URL = when (TagUtils.server) {
        // The selector TagUtils.server is read once when the object initialises; changing it
        // afterwards does not update these URLs.
        0 ->  //外网
            "https://app.alpha-shop.example/"
        1 -> // 内网
            "https://app.beta-shop.example/"

        2 -> // 开发
            "http://app.gamma-shop.example/"

        else -> {
            "https://app.alpha-shop.example/"
        }
    }

    //刷新token
    const val REFRESH_TOKEN = "user/oauth/token"

    //帮助中心
    val HELP_URL = when (TagUtils.server) {
        // The base must end with a slash because the page paths below are appended without one.
        0 ->  //外网
            "http://app-h5.alpha-shop.example/"
        1 -> //内网
            "http://app-h5.beta-shop.example/"
        2 -> //开发
            "http://h5.gamma-shop.example/"
        else -> {
            "http://app-h5.alpha-shop.example/"
        }
    }

    //购买须知
    val BUY_URL = "${HELP_URL}buyerKnows?ref=pageA"
    //分享
    val SHARE_URL = "${HELP_URL}login?invitationCode="
    //    	隐私协议
    val PRIVACY_URL = "${HELP_URL}privacyPolicy"
    //    	关于我们
    val ADUOTUS_URL = "${HELP_URL}aboutUs"
    //玩法评语
    val COMMENT = "${HELP_URL}comment?"

    //限时商品活动
    val LIMIT = "${HELP_URL}limitActivity"

    //    	邀请有礼
    val INVITE = BASE_URL + "api/notice/view?noticeId=3"

    //    	优惠券组
    val COUPON = "${HELP_URL}couponGroup"

    //    	签到
    val SIGNIN = "${HELP_URL}SignIn"
    //    	功能卡
    val CARD = "${HELP_URL}FunctionCard"
    //    	邀请详情
    val INVITEDETAIL = "${HELP_URL}inviteDetail"
    //    	邀请奖励
    val INVITREWARDS = "${HELP_URL}InviteRewards"
    //    	用户协议
    val USER = "${HELP_URL}userAgreement"

    //    	注单帮助页面
    val BETICKET = "${HELP_URL}betTicket"

    //圈饭
    val QUAN_FAN_URL = "https://app.alpha-shop.example/api/notice/view?noticeId=8"

    //升级
    val UPGRADE_URL = "https://app.alpha-shop.example/api/notice/view?noticeId=7"

    //幸运抽盒 - 购买指南
    val DRAW_BUY = "https://app.alpha-shop.example/api/notice/view?noticeId=20"

    /**
     * Built from BASE_URL at initialisation, so a later reassignment of BASE_URL leaves this and
     * INVITE unchanged.
     */
    val FIVE_URL = BASE_URL + "api/notice/view?noticeId=4"

    /**
     * Relative path with no leading slash, meant to resolve against BASE_URL.
     */
    val EXPRESS_TRACK ="api/express/track/v2.0.0"

    /** Whether url is on the app's own API or H5 host, the only pages given the user's token. */
    fun isOwn(url: String?) = Uri.parse(url.orEmpty()).host in listOf(Uri.parse(BASE_URL).host, Uri.parse(HELP_URL).host)
}
