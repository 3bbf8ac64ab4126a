package com.mellarex.kaihe.ui.web

import android.app.Activity
import android.webkit.JavascriptInterface
import com.blankj.utilcode.util.GsonUtils
import com.mellarex.kaihe.R
import com.mellarex.kaihe.data.entity.BargainOrderBean
import com.mellarex.kaihe.data.entity.CouponOrder
import com.mellarex.kaihe.data.entity.GoodsBuyBean
import com.mellarex.kaihe.data.entity.GoodsDetailsBean
import com.mellarex.kaihe.data.entity.ShareGameBean
import com.mellarex.kaihe.data.entity.linkUrlBean
import com.mellarex.kaihe.router.Router
import com.mellarex.kaihe.ui.activity.GoodsBuyActivity
import com.mellarex.kaihe.ui.activity.LoginActivity
import com.mellarex.kaihe.ui.activity.ShareBargainActivity
import com.mellarex.kaihe.ui.activity.ShareGameActivity
import com.mellarex.kaihe.ui.activity.ShareInviteActivity
import com.mellarex.kaihe.util.MyToast

/**
 * The "android" object the app's H5 pages call. It hands them the user's token and advertising
 * id and lets them open native screens: login, any Router link, the order page for function
 * cards (type 5) and coupon packs (type 6), the bargain purchase, and the bargain / game / invite
 * share screens. Data arrives as JSON strings.
 *
 * JavaScript calls arrive on a background thread, so every screen change is posted to the UI
 * thread.
 */
class AndroidJs(private val activity: Activity, private val token: String, private val adId: String) {

    @JavascriptInterface
    fun getToken(): String = token

    @JavascriptInterface
    fun getAdid(): String = adId

    /**
     * Opens the login screen; after logging in WebActivity reloads the page with the new token.
     */
    @JavascriptInterface
    fun login() {
        activity.runOnUiThread { LoginActivity.star(activity) }
    }

    /**
     * Closes the page.
     */
    @JavascriptInterface
    fun closePage() {
        activity.runOnUiThread { activity.finish() }
    }

    /**
     * Follows a link object (the same JSON the banners carry) through the Router; a link with
     * finishFlag also closes the page.
     */
    @JavascriptInterface
    fun goRouter(json: String) {
        val link = parse(json, linkUrlBean::class.java)
        activity.runOnUiThread {
            Router.go(link, activity, 0)
            if (link?.finishFlag == true) activity.finish()
        }
    }

    /**
     * Buys function cards (order type 5).
     */
    @JavascriptInterface
    fun buyCard(json: String) {
        buyUnit(json, 5)
    }

    /**
     * Buys a coupon pack (order type 6, coins cannot pay).
     */
    @JavascriptInterface
    fun buyCoupon(json: String) {
        buyUnit(json, 6)
    }

    /**
     * Buys the draws of a bargain at the bargained price; the order goes through the bargain
     * pre-order because bargainHistoryId is set.
     */
    @JavascriptInterface
    fun bargainBuy(json: String) {
        val order = parse(json, BargainOrderBean::class.java) ?: return dataError()
        val bean = GoodsDetailsBean(
            description = "",
            mainImgList = listOf(order.mainImg),
            goodsName = order.blindBoxName,
            id = order.blindBoxId,
            labels = "",
            originalPrice = order.salePrice,
            salePrice = order.finalPrice,
            title = order.blindBoxName,
            buyNumber = order.drawNum,
            buttonType = order.buttonType,
            totalSalesVolume = 0,
            highestmgList = ArrayList(),
            bargainHistoryId = order.historyId
        )
        activity.runOnUiThread {
            GoodsBuyActivity.star(activity, GoodsBuyBean(listOf(bean)), 2, null)
        }
    }

    @JavascriptInterface
    fun shareBargain(json: String) {
        val order = parse(json, BargainOrderBean::class.java) ?: return dataError()
        activity.runOnUiThread { ShareBargainActivity.star(activity, order) }
    }

    @JavascriptInterface
    fun shareGame(json: String) {
        val score = parse(json, ShareGameBean::class.java) ?: return dataError()
        activity.runOnUiThread { ShareGameActivity.star(activity, score) }
    }

    /**
     * Shares the user's invitation link (the invite pages' share button).
     */
    @JavascriptInterface
    fun shareInvite() {
        activity.runOnUiThread { ShareInviteActivity.star(activity) }
    }

    private fun buyUnit(json: String, type: Int) {
        val order = parse(json, CouponOrder::class.java) ?: return dataError()
        val bean = GoodsDetailsBean(
            description = "",
            mainImgList = listOf(order.picture),
            goodsName = order.unitName,
            id = order.unitId,
            labels = "",
            originalPrice = order.unitPrice,
            salePrice = order.unitPrice,
            title = order.unitName,
            buyNumber = 1,
            buttonType = order.buttonType,
            totalSalesVolume = 0,
            highestmgList = ArrayList(),
            activityPath = order.activityPath ?: "",
            isBack = order.isBack
        )
        activity.runOnUiThread {
            GoodsBuyActivity.star(activity, GoodsBuyBean(listOf(bean)), type, null)
        }
    }

    private fun <T> parse(json: String?, type: Class<T>): T? =
        runCatching { GsonUtils.getGson().fromJson(json, type) }.getOrNull()

    private fun dataError() {
        activity.runOnUiThread { MyToast.show(activity.getString(R.string.data_error)) }
    }
}
