/*
 * Drives the app's order and payment screens under Robolectric against a live backend: each test
 * signs in, builds orders, balances and addresses through direct HTTP calls, then opens screens by
 * their own star() helpers or by tapping through them, and asserts both what the screen shows or
 * starts and what the backend reports afterwards. Every backend call sends the token that signIn
 * stores in SharedPreferencesInfo, so each test calls signIn before anything else. Started screens
 * are captured from the shadow application or the previous activity and launched by hand, and
 * next() pauses the screen being left first. The orders screen is read through the ToPaidFragment
 * for a status.
 */
package com.mellarex.kaihe

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.mellarex.kaihe.constant.URL
import com.jeremyliao.liveeventbus.LiveEventBus
import com.mellarex.kaihe.data.entity.BlindBoxCouponData
import com.mellarex.kaihe.data.entity.GoodsBuyBean
import com.mellarex.kaihe.data.entity.GoodsDetailsBean
import com.mellarex.kaihe.global.SharedPreferencesInfo
import com.mellarex.kaihe.ui.activity.GoodsBuyActivity
import com.mellarex.kaihe.ui.activity.GoodsDetailsActivity
import com.mellarex.kaihe.ui.activity.LotteryActivity
import com.mellarex.kaihe.ui.activity.OrderActivity
import com.mellarex.kaihe.ui.activity.OrderPlayActivity
import com.mellarex.kaihe.ui.activity.PaySuccessActivity
import com.mellarex.kaihe.ui.activity.RechargeActivity
import com.mellarex.kaihe.ui.activity.PaymentDetailsActivity
import com.mellarex.kaihe.ui.adapter.AddressAdapter
import com.mellarex.kaihe.ui.adapter.PaidAdapter
import com.mellarex.kaihe.ui.adapter.ToPaidAdapter
import com.mellarex.kaihe.ui.dialog.BottomExpressTrackDialog
import com.mellarex.kaihe.ui.dialog.BuffDialog
import com.mellarex.kaihe.ui.dialog.CouponDialog
import com.mellarex.kaihe.ui.dialog.PaymentBankCodeDialog
import com.mellarex.kaihe.ui.dialog.RechargeKFDialog
import com.mellarex.kaihe.ui.dialog.TipsDialog
import com.mellarex.kaihe.ui.fragment.MyFragment
import com.mellarex.kaihe.ui.fragment.ToPaidFragment
import com.mellarex.kaihe.ui.web.PayWebActivity
import com.mellarex.kaihe.ui.web.WebActivity
import com.mellarex.kaihe.ui.dialog.BottomGoodsBuyDialog
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/** Paying, buying a product, unopened bags, orders, tracking, receipt. */
class OrderJobsTest : AppTest() {

    @Test
    fun buyAProductWithCoins() {
        signIn()
        // Three top-ups give 1080 + 1080 + 525 = 2685 coins, enough for two pieces at 1280.
        recharge(3); recharge(3); recharge(2)                      // 1080 + 1080 + 525 coins
        GoodsDetailsActivity.star(ctx(), 101)                       // as the mall and home lists open a product
        val detailsC = launch(GoodsDetailsActivity::class.java, shadowOf(app()).nextStartedActivity)
        val details = detailsC.get()
        // The buy button shows the price only once the product has loaded, so this waits for that
        // before tapping it.
        waitFor { details.findViewById<TextView>(R.id.btn_buy).text.startsWith("$1280") }
        details.findViewById<View>(R.id.btn_buy).performClick()
        settle(300)
        val dialog = details.supportFragmentManager.fragments.filterIsInstance<BottomGoodsBuyDialog>().single()
        // The dialog starts at one piece, and one tap on the add button makes the quantity two.
        dialog.requireView().findViewById<View>(R.id.iv_add).performClick()          // two pieces
        dialog.requireView().findViewById<View>(R.id.btn_ok).performClick()
        val buy = next(detailsC).get() as GoodsBuyActivity
        waitFor { playChannels(buy).isNotEmpty() }
        // The coin channel is the one already chosen when the confirm screen opens, so no choose()
        // call is needed before paying.
        assertEquals("coin", playChannels(buy).first { it.isChoose }.channelIdentifier)
        buy.findViewById<View>(R.id.btn_recycle).performClick()
        waitFor { shadowOf(buy).nextStartedActivity?.component?.className == PaySuccessActivity::class.java.name }
        // Worked numbers: 2685 - 2 * 1280 = 125 coins left after the purchase.
        assertEquals(2685 - 2 * 1280, me()["amount"].asDouble.toInt())
        // Each piece bought becomes its own storage record with status 0, so two pieces give a
        // total of two.
        assertEquals(2, call("api/userGoodsStorage/storagePage/v1.0.0?status=0&pageNum=1")!!.asJsonObject["total"].asInt)
    }

    @Test
    fun eachOutsideChannelOpensItsPageAndTheOrderStaysUnpaid() {
        signIn()
        // associateWith maps each channel id to the intent its pay button started. Each round
        // opens a fresh confirm screen and destroys it once the intent is taken, so no screen
        // carries over into the next channel.
        val opened = listOf("linePay", "adyen_card", "ecpay", "myCash_vir", "my_pay_cvs").associateWith { ch ->
            val buy = openBuy()
            choose(buy.get(), ch)
            buy.get().findViewById<View>(R.id.btn_recycle).performClick()
            waitFor { shadowOf(buy.get()).peekNextStartedActivity() != null }
            shadowOf(buy.get()).nextStartedActivity.also { buy.pause().stop().destroy() }
        }
        val page = URL.BASE_URL + "pay/page?channel="
        assertEquals(Intent.ACTION_VIEW, opened["linePay"]!!.action)
        assertTrue(opened["linePay"]!!.dataString!!.startsWith(page + "linePay&orderNo="))
        // The adyen_card channel opens the pay page under the channel name adyen, so only the
        // prefix up to orderNo is compared.
        assertTrue(opened["adyen_card"]!!.dataString!!.startsWith(page + "adyen&orderNo="))
        assertEquals("ecpay", opened["ecpay"]!!.getStringExtra("type"))
        assertEquals(PayWebActivity::class.java.name, opened["ecpay"]!!.component!!.className)
        assertEquals(WebActivity::class.java.name, opened["my_pay_cvs"]!!.component!!.className)
        // The ATM channel's intent is launched for real, because its bank code and account number
        // are only visible on PaymentDetailsActivity.
        val atmC = launch(PaymentDetailsActivity::class.java, opened["myCash_vir"])
        val atm = atmC.get()
        waitFor { atm.findViewById<TextView>(R.id.code).text.isNotEmpty() }
        assertEquals("822", atm.findViewById<TextView>(R.id.code).text.toString())
        assertEquals(14, atm.findViewById<TextView>(R.id.account).text.length)
        atmC.pause()
        // Each of the five channels above left one order behind, and all five still count as
        // unpaid.
        assertEquals(5, me()["unPayNum"].asInt)                   // no page marked anything paid
        val kf = openBuy()                                         // customer service tops up by LINE Pay
        choose(kf.get(), "customer_linePay")
        // The customer-service channel shows RechargeKFDialog instead of starting a pay page. Its
        // recharge button starts an ACTION_SENDTO intent and finishes the confirm screen.
        waitForDialog<RechargeKFDialog>(kf.get()).requireView().findViewById<View>(R.id.recharge).performClick()
        assertEquals(Intent.ACTION_SENDTO, shadowOf(kf.get()).nextStartedActivity.action)
        assertTrue(kf.get().isFinishing)
        assertEquals(0, me()["payNum"].asInt)
    }

    @Test
    fun paidOnlyOnceThePaymentServiceSaysSo() {
        signIn()
        val buyC = openBuy()
        val buy = buyC.get()
        choose(buy, "ecpay")
        buy.findViewById<View>(R.id.btn_recycle).performClick()
        waitFor { shadowOf(buy).peekNextStartedActivity() != null }
        val webC = next(buyC)
        val web = webC.get()
        web.onBackPressed()                                        // the user comes back from the pay page
        webC.pause().stop().destroy()
        // Robolectric does not hand a finished activity's result back to its caller, so the pay
        // screen's result code and intent are delivered to the confirm screen by hand before it
        // resumes.
        shadowOf(buy).receiveResult(shadowOf(buy).nextStartedActivityForResult.intent, shadowOf(web).resultCode, shadowOf(web).resultIntent)
        buyC.resume()
        // Returning without a confirmed payment makes the confirm screen ask whether the order was
        // paid.
        val ask = waitForDialog<TipsDialog>(buy)                     // not paid yet: "has the order been paid?"
        val orderNo = orderNos(1).single()
        // The order is marked paid before the question is answered, so the check made by btn_ok
        // finds it paid and moves on to PaySuccessActivity.
        assertTrue(backend.markPaid(orderNo))
        ask.requireView().findViewById<View>(R.id.btn_ok).performClick()
        waitFor { shadowOf(buy).peekNextStartedActivity()?.component?.className == PaySuccessActivity::class.java.name }
        assertTrue(orderNos(6).contains(orderNo))
        // Worked numbers: the ecpay channel takes 5 off, so 1280 - 5 = 1275 is the price recorded
        // on the finished order.
        assertEquals("1275", call("api/orders/orderPage/v1.0.0?status=6&pageNum=1")!!.asJsonObject["records"].asJsonArray[0].asJsonObject["actualPrice"].asString)   // $1280 less 綠界's $5 offer
    }

    @Test
    fun openAnUnopenedLuckyBag() {
        signIn()
        // A type 2 order for box 1 that the payment service confirms; it stays an unopened draw
        // until the user opens it.
        val orderNo = preOrder(2, 1).also { assertTrue(backend.markPaid(it)) }
        val main = startApp()
        // Posting "my" on the "main" bus comes before mine() looks up MyFragment on the main
        // screen.
        LiveEventBus.get<String>("main").post("my")
        settle(500)
        mine(main.get()).requireView().findViewById<View>(R.id.ly_lucky).performClick()
        val paidC = next(main)
        val list = paidC.get().findViewById<RecyclerView>(R.id.orderRecycler)
        waitFor { (list.adapter as PaidAdapter).data.size == 1 }
        settle(100)
        // A row's text ends with its order number, which ties the one row to the order made above.
        assertTrue(texts(list).any { it.endsWith(orderNo) })
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btn_open).performClick()
        val lottery = next(paidC)
        assertEquals(orderNo, (lottery.get().intent.getSerializableExtra(LotteryActivity.DETAILSBEAN) as GoodsDetailsBean).orderNo)
        // Opening the bag removes it from the backend's unopened list, so the total falls from 1
        // to 0.
        waitFor { call("api/orders/unOpenDrawOrderPage/v1.0.0?pageNum=1")!!.asJsonObject["total"].asInt == 0 }
    }

    @Test
    fun myOrdersListEachStatusUnderItsTab() {
        signIn()
        val unpaid = preOrder(1, 101)
        val toShip = deliveryOrder("王小明")
        val shipped = deliveryOrder("王小明").also { assertTrue(backend.ship(it)) }
        val done = preOrder(1, 102).also { assertTrue(backend.markPaid(it)) }
        val main = startApp()
        LiveEventBus.get<String>("main").post("my")
        settle(500)
        mine(main.get()).requireView().findViewById<View>(R.id.ly_order).performClick()
        val orders = next(main).get() as FragmentActivity
        // Each status maps to a button that only rows of that status show, such as btn_play on
        // unpaid rows and btn_receipt on shipped ones.
        val buttons = mapOf(1 to R.id.btn_play, 3 to R.id.btn_details, 5 to R.id.btn_receipt, 6 to R.id.total)
        // Tabs 0 to 3 hold statuses 1, 3, 5 and 6 in that order, so the list index is the tab to
        // tap and the pair gives the status and the order expected there.
        listOf(1 to unpaid, 3 to toShip, 5 to shipped, 6 to done).forEachIndexed { tab, (status, no) ->
            (orders.findViewById<ViewGroup>(R.id.ddtbLayout)).getChildAt(tab).performClick()
            val row = row(orders, status)
            // The rows must match the backend's order numbers for that status exactly, in the same
            // order.
            assertEquals(orderNos(status), rows(orders, status).map { it.orderNo })
            assertTrue(rows(orders, status).any { it.orderNo == no })
            assertTrue(row.findViewById<View>(buttons.getValue(status)).isShown)
        }
        // Back on the first tab after the tour, its page still reaches the backend.
        (orders.findViewById<ViewGroup>(R.id.ddtbLayout)).getChildAt(0).performClick()
        // Cancelling from the first tab after visiting the others checks that this fragment still
        // reaches the backend, not just that it kept its list.
        row(orders, 1).findViewById<View>(R.id.btn_cancel).performClick()
        waitForDialog<TipsDialog>(orders).requireView().findViewById<View>(R.id.btn_ok).performClick()
        // A cancelled order moves to status 2, which becomes the only order there.
        waitFor { orderNos(2) == listOf(unpaid) }
        waitFor { rows(orders, 1).isEmpty() }
    }

    @Test
    fun comingFromAnUnpaidBoxOrderGrantsItsCouponsAndBuff() {
        signIn()
        startApp()                                                 // keeps the user's details, which the buff shows
        waitFor { SharedPreferencesInfo.getInstance().userInfo != null }
        val orderNo = preOrder(2, 1)
        // Opening the orders screen with BlindBoxCouponData for the unpaid box order brings up the
        // coupon dialog and then the buff dialog.
        OrderActivity.star(ctx(), 0, BlindBoxCouponData(1, 1, 0, orderNo))
        val orders = launch(OrderActivity::class.java, shadowOf(app()).nextStartedActivity).get()
        val dialog = waitForDialog<CouponDialog>(orders)
        assertTrue(texts(dialog.requireView()).any { it.contains("滿 100 折 10") })
        // The coupon shown in the dialog has also been given to the user, so the count is 1.
        assertEquals(1, me()["couponNum"].asInt)
        val buff = waitForDialog<BuffDialog>(orders).requireView()
        assertEquals("遊戲主機", buff.findViewById<TextView>(R.id.tv_goods).text.toString())
        buff.findViewById<View>(R.id.btn_box).performClick()      // takes the buff and goes to pay the order
        val play = shadowOf(orders).nextStartedActivityForResult.intent
        assertEquals(OrderPlayActivity::class.java.name, play.component!!.className)
        // The pay screen receives the order's numeric id, found by orderId(), as a string extra
        // rather than its order number.
        assertEquals("${orderId(orderNo)}", play.getStringExtra(OrderPlayActivity.ORDERID))
        // giveFlag turns false once the buff has been taken, so the same buff is not offered for
        // this order again.
        waitFor { !call("api/buffActivity/giveBuffSpecialEffects/v1.0.0?orderNo=$orderNo&blindBoxId=1")!!.asJsonObject["giveFlag"].asBoolean }
    }

    @Test
    fun cancelAnUnpaidOrder() {
        signIn()
        val orderNo = preOrder(1, 101)
        // Tab 0 of the orders screen shows the status 1 list, where the new order sits.
        val orders = openOrders(0)
        row(orders, 1).findViewById<View>(R.id.btn_cancel).performClick()
        waitForDialog<TipsDialog>(orders).requireView().findViewById<View>(R.id.btn_ok).performClick()
        waitFor { rows(orders, 1).isEmpty() }
        // The cancelled order is the only one in status 2.
        assertEquals(listOf(orderNo), orderNos(2))
    }

    @Test
    fun anOrderPaidMeanwhileIsNeitherCancelledNorPaidAgain() {
        signIn()
        val orderNo = preOrder(1, 101)
        val orders = openOrders(0)
        // Loading the row before the order is paid leaves the list showing it as unpaid while the
        // backend already says otherwise.
        row(orders, 1)
        assertTrue(backend.markPaid(orderNo))                     // the payment service reports it meanwhile
        row(orders, 1).findViewById<View>(R.id.btn_cancel).performClick()
        waitForDialog<TipsDialog>(orders).requireView().findViewById<View>(R.id.btn_ok).performClick()
        // The backend refuses the cancel with a toast because the order is no longer waiting for
        // payment, and the row stays in the list.
        waitFor { toast() == "訂單不是待付款狀態" }
        assertEquals(1, rows(orders, 1).size)
        // The pay button on the stale row checks the order first, shows the already-paid toast and
        // drops the row instead of opening the pay screen.
        row(orders, 1).findViewById<View>(R.id.btn_play).performClick()
        waitFor { toast() == orders.getString(R.string.order_has_been_paid) }
        waitFor { rows(orders, 1).isEmpty() }
        assertEquals(null, shadowOf(orders).nextStartedActivity)
    }

    @Test
    fun payAnUnpaidOrderWithCoins() {
        signIn()
        recharge(3); recharge(2)
        val orderNo = preOrder(1, 101)
        val play = openPay()
        // Coin is the channel chosen by default for an unpaid product order.
        assertEquals("coin", playChannels(play).first { it.isChoose }.channelIdentifier)
        play.findViewById<View>(R.id.btn_recycle).performClick()
        waitFor { play.isFinishing }
        assertTrue(orderNos(6).contains(orderNo))
        // Worked numbers: 1080 + 525 = 1605 coins, and paying 1280 leaves 325.
        assertEquals(1605 - 1280, me()["amount"].asDouble.toInt())
    }

    @Test
    fun aBoxOrderPaidOnItsPageOpensTheDrawAndClosesThePayScreen() {
        signIn()
        val orderNo = preOrder(2, 1)
        val playC = openPayC()
        val play = playC.get()
        choose(play, "linePay")
        play.findViewById<View>(R.id.btn_recycle).performClick()
        waitFor { shadowOf(play).peekNextStartedActivity() != null }
        // linePay opens its page in a browser with ACTION_VIEW instead of an in-app screen.
        assertEquals(Intent.ACTION_VIEW, shadowOf(play).nextStartedActivity.action)
        assertTrue(backend.markPaid(orderNo))
        // Pausing and resuming stands in for the user coming back from the browser; the order is
        // already paid by then, so the screen finishes.
        playC.pause().resume()                                     // back from the LINE Pay page
        waitFor { play.isFinishing }
        // A paid box order goes on to LotteryActivity to draw, rather than to a success page.
        assertEquals(LotteryActivity::class.java.name, shadowOf(play).nextStartedActivity.component!!.className)
    }

    @Test
    fun coinsShortOfTheAmountSendTheUserToRecharge() {
        signIn()
        // No top-up happens in this test, so the balance cannot cover 1280 and paying with coins
        // fails.
        val orderNo = preOrder(1, 101)
        val play = openPay()
        play.findViewById<View>(R.id.btn_recycle).performClick()
        waitFor { toast() == "餘額不足" }
        assertEquals(RechargeActivity::class.java.name, shadowOf(play).nextStartedActivity.component!!.className)
        // The failed attempt leaves the order in status 1.
        assertEquals(listOf(orderNo), orderNos(1))
    }

    @Test
    fun postageIsNotPaidWithCoins() {
        signIn()
        recharge(3)
        // paid = false leaves the postage order for the delivery unpaid in status 1.
        val orderNo = deliveryOrder("王小明", paid = false)
        val play = openPay()
        // The coin channel is not offered for a postage order at all.
        assertTrue(playChannels(play).none { it.channelIdentifier == "coin" })
        play.findViewById<View>(R.id.btn_recycle).performClick()
        waitFor { shadowOf(play).peekNextStartedActivity() != null }
        // The chosen channel is linePay, so paying opens its pay page for this postage order.
        assertTrue(shadowOf(play).nextStartedActivity.dataString!!.startsWith(URL.BASE_URL + "pay/page?channel=linePay&orderNo=$orderNo"))
        // The 1080 coins from the single top-up are untouched, because postage cannot be paid with
        // coins.
        assertEquals(1080, me()["amount"].asDouble.toInt())
        assertTrue(orderNos(1).contains(orderNo))
    }

    @Test
    fun anAtmOrderShowsItsBankCodeAndAccount() {
        signIn()
        // An order placed with the ATM channel gets a virtual account number from the backend.
        val orderNo = preOrder(1, 101, "myCash_vir")
        // The account is read straight from the backend so the dialog can be compared with it.
        val account = call("app/myCash/preVirOrder/v1.0.0?orderNo=$orderNo")!!.asJsonObject["atmAccount"].asString
        val orders = openOrders(0)
        row(orders, 1).findViewById<View>(R.id.btn_payment).performClick()
        val bank = waitForDialog<PaymentBankCodeDialog>(orders).requireView()
        assertEquals(account, bank.findViewById<TextView>(R.id.atmAccount).text.toString())
        assertEquals("銀行代碼: 822", bank.findViewById<TextView>(R.id.code).text.toString())
        bank.findViewById<View>(R.id.copy).performClick()
        // The copy button puts exactly the account number on the clipboard.
        assertEquals(account, clipboard())
        assertEquals(listOf(orderNo), orderNos(1))
    }

    @Test
    fun changeTheAddressOfAnOrderToShipWithinItsDistrict() {
        signIn()
        val orderNo = deliveryOrder("王小明")
        // 630010 is the same district code that deliveryOrder uses for the order, while 630020
        // differs.
        address("李大華", "630010")                                 // same district
        address("陳美麗", "630020")                                 // another district
        val ordersC = openOrdersC(1)
        // The details button on a row waiting to ship opens the delivery screen, which shows the
        // current consignee.
        row(ordersC.get(), 3).findViewById<View>(R.id.btn_details).performClick()
        val deliveryC = next(ordersC)
        val delivery = deliveryC.get()
        waitFor { delivery.findViewById<TextView>(R.id.tv_name).text == "王小明" }
        delivery.findViewById<View>(R.id.ly_address).performClick()
        val pickC = next(deliveryC)
        val pick = pickC.get() as FragmentActivity
        val list = pick.findViewById<RecyclerView>(R.id.addressRecycler)
        // Three addresses are expected: the one deliveryOrder saved and the two added above.
        waitFor { (list.adapter as AddressAdapter).data.size == 3 }
        settle(100)
        // The helper finds the row for a name in the adapter's data, so the test does not depend
        // on the order the addresses are listed in.
        fun tap(name: String) = list.findViewHolderForAdapterPosition(
            (list.adapter as AddressAdapter).data.indexOfFirst { it.username == name })!!.itemView.performClick()
        tap("陳美麗")
        // An address in another district is refused with a toast, and no confirmation is asked.
        assertEquals("暫不支持不同地區配送地址更改", toast())
        tap("李大華")
        // An address in the same district asks for confirmation, and btn_ok changes the order's
        // address and closes the picker.
        waitForDialog<TipsDialog>(pick).requireView().findViewById<View>(R.id.btn_ok).performClick()
        waitFor { pick.isFinishing }
        // The picker is destroyed before the delivery screen resumes, so the delivery screen
        // reloads the order with its new consignee.
        pickC.pause().stop().destroy()
        deliveryC.resume()
        waitFor { delivery.findViewById<TextView>(R.id.tv_name).text == "李大華" }
        // The backend's order detail must name the new consignee too, not only the screen.
        assertEquals("李大華", call("api/orders/orderDetail/v1.0.0?orderId=${orderId(orderNo)}")!!.asJsonObject["consigneeName"].asString)
    }

    @Test
    fun trackAShippedParcelAndCopyItsNumber() {
        signIn()
        val orderNo = deliveryOrder("王小明").also { assertTrue(backend.ship(it)) }
        // The order detail is read first because both the tracking number and the goods id used by
        // the tracking page live in its first goods entry.
        val detail = call("api/orders/orderDetail/v1.0.0?orderId=${orderId(orderNo)}")!!.asJsonObject
        val goods = detail["ordersGoodsList"].asJsonArray[0].asJsonObject
        val ordersC = openOrdersC(2)
        // Tab 2 shows status 5, the shipped orders, and btn_logistics opens the parcel list for
        // the order.
        row(ordersC.get(), 5).findViewById<View>(R.id.btn_logistics).performClick()
        val take = next(ordersC).get() as FragmentActivity
        val list = take.findViewById<RecyclerView>(R.id.upRecycler)
        waitFor { list.adapter!!.itemCount == 1 && list.findViewHolderForAdapterPosition(0) != null }
        val item = list.findViewHolderForAdapterPosition(0)!!.itemView
        // The code label ends with the express code; the text before it is not checked.
        assertTrue(item.findViewById<TextView>(R.id.tv_code).text.endsWith(goods["expressCode"].asString))
        item.findViewById<View>(R.id.copy).performClick()
        assertEquals(goods["expressCode"].asString, clipboard())
        item.findViewById<View>(R.id.trackLogistics).performClick()
        val track = waitForDialog<BottomExpressTrackDialog>(take).requireView().findViewById<WebView>(R.id.webView)
        // The tracking dialog's WebView loads EXPRESS_TRACK under BASE_URL with the goods id as
        // its id parameter.
        assertEquals(URL.BASE_URL + URL.EXPRESS_TRACK + "?id=" + goods["id"].asInt, shadowOf(track).lastLoadedUrl)
    }

    @Test
    fun confirmReceiptOfAShippedOrder() {
        signIn()
        val orderNo = deliveryOrder("王小明").also { assertTrue(backend.ship(it)) }
        // Tab 2 holds the shipped orders, status 5.
        val orders = openOrders(2)
        row(orders, 5).findViewById<View>(R.id.btn_receipt).performClick()
        waitForDialog<TipsDialog>(orders).requireView().findViewById<View>(R.id.btn_ok).performClick()
        waitFor { rows(orders, 5).isEmpty() }
        // Confirming receipt moves the order from status 5 to status 6.
        assertTrue(orderNos(6).contains(orderNo))
    }

    // ------------------------------------------------------------------ helpers

    private val http = OkHttpClient()

    /**
     * Robolectric's application object, whose shadow records the activities started from ctx().
     */
    private fun app() = RuntimeEnvironment.getApplication()

    /** A context for a screen's own star() helper (started as from a launcher: a new task). */
    private fun ctx() = object : ContextWrapper(app()) {
        // Starting an activity from a context that is not an activity requires
        // FLAG_ACTIVITY_NEW_TASK on Android, so every star() call through this wrapper gets it.
        override fun startActivity(intent: Intent) = super.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** A backend call as the signed-in user; returns the reply's data, failing on any other code than 200. */
    private fun call(path: String, body: Map<String, Any?>? = null): JsonElement? {
        // Reads backend before the request is built, so its getter has run before the first call
        // reaches BASE_URL.
        backend
        val req = Request.Builder().url(URL.BASE_URL + path)
            .header("Authorization", SharedPreferencesInfo.getInstance().token).header("Device-Id", "order-test")
        // A body turns the request into a JSON POST; without one OkHttp sends a GET.
        if (body != null) req.post(Gson().toJson(body).toRequestBody("application/json".toMediaType()))
        http.newCall(req.build()).execute().use {
            val reply = JsonParser.parseString(it.body!!.string()).asJsonObject
            // A reply with any other code fails the test, with the whole reply as the message.
            assertEquals(reply.toString(), 200, reply["code"].asInt)
            // Callers use !! on the result, so a reply without data fails at the caller.
            return reply["data"]
        }
    }

    /** Signs in with a phone code against the backend and stores the token as LoginViewModel does. */
    private fun signIn(phone: String = "0912345678") {
        // The first call has the backend issue a code for the phone, and the second reads that
        // code through backend.lastCode and signs in with loginType 1.
        call("api/getPhoneCode/v1.0.0", mapOf("account" to phone))
        val login = call("api/loginByPhoneCode/v1.0.0", mapOf("account" to phone, "code" to backend.lastCode(phone), "loginType" to 1))
        // Every later call() and the app's own requests send this token in the Authorization
        // header.
        SharedPreferencesInfo.getInstance().setToken(login!!.asJsonObject["token"].asString)
    }

    /**
     * The signed-in user's details, from which tests read amount, unPayNum, payNum and couponNum.
     */
    private fun me() = call("api/user/detail/v1.0.0")!!.asJsonObject

    /** A new order through the backend (payChannel linePay leaves it unpaid); returns its number. */
    private fun preOrder(productType: Int, productId: Int, channel: String = "linePay", num: Int = 1): String =
        call("api/orders/preOrder/v2.0.0", mapOf("num" to num, "buttonType" to 0, "productId" to "$productId",
            "productType" to productType, "payChannel" to channel, "userCouponId" to 0))!!.asJsonObject["orderNo"].asString

    /** Buys coin option [option] with an outside channel that the payment service then confirms. */
    private fun recharge(option: Int) = assertTrue(backend.markPaid(preOrder(4, option)))

    /** The screen [from] started, after [from] pauses as Android pauses it (BaseActivity observes only while resumed). */
    private fun next(from: ActivityController<out Activity>): ActivityController<Activity> {
        // The screen being left is paused before its started screen is followed, as Android would
        // pause it.
        from.pause()
        return follow(from.get())
    }

    /** The confirm-order screen for one piece of product 101, as GoodsDetailsActivity opens it. */
    private fun openBuy(): ActivityController<GoodsBuyActivity> {
        // Product 101 at 1280, with one piece passed to star().
        val g = GoodsDetailsBean("", listOf(""), "星空公仔 A", 101, "", "1280", "1280", "星空公仔 A", 1, 0, 0, "", ArrayList())
        GoodsBuyActivity.star(ctx(), GoodsBuyBean(listOf(g)), 1, null)
        // Returns only once the channel list has loaded, so callers can choose a channel or pay
        // right away.
        return launch(GoodsBuyActivity::class.java, shadowOf(app()).nextStartedActivity).also { c ->
            waitFor { playChannels(c.get()).isNotEmpty() }
        }
    }

    /** Taps the payment channel [id] in the screen's channel list. */
    private fun choose(a: Activity, id: String) {
        // The chosen row may lie off screen, so the list scrolls to it and settles before the
        // row's view is looked up and tapped.
        val rv = a.findViewById<RecyclerView>(R.id.playRecycler)
        // indexOfFirst gives -1 for an unknown channel id, and the tap then fails on the missing
        // view holder.
        val i = playChannels(a).indexOfFirst { it.channelIdentifier == id }
        rv.scrollToPosition(i)
        settle(100)
        rv.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
    }

    /** The dialog of type [T] the activity (or one of its fragments) shows, once it is there. */
    private inline fun <reified T : Fragment> waitForDialog(a: FragmentActivity): T {
        // Waits for a fragment of type T that is added and has a view, since dialogs may sit in a
        // child fragment manager.
        waitFor { all(a.supportFragmentManager).any { it is T && it.isAdded && it.view != null } }
        // If more than one T is present, the last one found in all()'s order is returned.
        return all(a.supportFragmentManager).last { it is T && it.isAdded } as T
    }

    /**
     * Collects every fragment depth first, each parent before the fragments in its
     * childFragmentManager.
     */
    fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }

    /** Numbers of the signed-in user's orders in [status]. */
    private fun orderNos(status: Int) = call("api/orders/orderPage/v1.0.0?status=$status&pageNum=1&pageSize=50")!!
        .asJsonObject["records"].asJsonArray.map { it.asJsonObject["orderNo"].asString }

    /**
     * Exactly one MyFragment must be on the main screen, or single() fails.
     */
    private fun mine(main: FragmentActivity) = main.supportFragmentManager.fragments.filterIsInstance<MyFragment>().single()

    /**
     * Starts OrderActivity on tab through ctx() and launches the intent it recorded.
     */
    private fun openOrdersC(tab: Int): ActivityController<OrderActivity> {
        OrderActivity.star(ctx(), tab)
        return launch(OrderActivity::class.java, shadowOf(app()).nextStartedActivity)
    }

    /** My orders on [tab], as the Mine shortcuts open it. */
    private fun openOrders(tab: Int) = openOrdersC(tab).get()

    /** The order list fragment for [status] on the orders screen. */
    private fun tab(orders: FragmentActivity, status: Int): ToPaidFragment {
        // Waits until the fragment for this status is resumed, so a freshly tapped tab has loaded.
        // single() then fails if two fragments carry the same status.
        waitFor { orders.supportFragmentManager.fragments.any { it is ToPaidFragment && it.arguments?.getInt(ToPaidFragment.ORDERTYPE) == status && it.isResumed } }
        return orders.supportFragmentManager.fragments.filterIsInstance<ToPaidFragment>().single { it.arguments?.getInt(ToPaidFragment.ORDERTYPE) == status }
    }

    /**
     * The adapter's data for the status, read fresh on every call so waits see updates.
     */
    private fun rows(orders: FragmentActivity, status: Int) =
        (tab(orders, status).requireView().findViewById<RecyclerView>(R.id.orderRecycler).adapter as ToPaidAdapter).data

    /** The first row of the [status] list, once it has loaded. */
    private fun row(orders: FragmentActivity, status: Int): View {
        val rv = tab(orders, status).requireView().findViewById<RecyclerView>(R.id.orderRecycler)
        // Waits for both the data and a view bound at position 0, since the adapter can hold rows
        // before the RecyclerView has laid them out.
        waitFor { rows(orders, status).isNotEmpty() && rv.findViewHolderForAdapterPosition(0) != null }
        return rv.findViewHolderForAdapterPosition(0)!!.itemView
    }

    /** The pay screen of the first unpaid order, opened by its "pay" button, once a channel is chosen. */
    private fun openPayC(): ActivityController<Activity> {
        // Opens the orders screen on tab 0 and taps pay on the first unpaid row.
        val ordersC = openOrdersC(0)
        row(ordersC.get(), 1).findViewById<View>(R.id.btn_play).performClick()
        waitFor { shadowOf(ordersC.get()).peekNextStartedActivity() != null }
        // Returns only once the pay screen has a chosen channel, so callers can pay or change
        // channel right away.
        return next(ordersC).also { play -> waitFor { playChannels(play.get()).any { it.isChoose } } }
    }

    /**
     * The pay screen itself, for tests that do not need its controller.
     */
    private fun openPay() = openPayC().get()

    /** Saves an address in the Taipei district [district] for [name]; returns its id. */
    private fun address(name: String, district: String): Int {
        // Province 63 and city 6300 are fixed, so only the district code differs between
        // addresses.
        call("api/userAddress/saveAddress/v1.0.0", mapOf("username" to name, "phone" to "0911222333", "address" to "忠孝東路 1 號",
            "provinceCode" to "63", "cityCode" to "6300", "districtCode" to district))
        // Saving returns nothing used here, so the id is looked up by name in the list; with
        // duplicate names the last one listed wins.
        return call("api/userAddress/addressList/v1.0.0")!!.asJsonArray.map { it.asJsonObject }
            .last { it["username"].asString == name }["id"].asInt
    }

    /** A bought product sent to [name] in 中正區 with postage by LINE Pay; once [paid], an order waiting to ship (status 3). */
    private fun deliveryOrder(name: String, paid: Boolean = true): String {
        // A product order for 101 is paid first so there is an item in storage to ship.
        assertTrue(backend.markPaid(preOrder(1, 101)))
        // Takes the first storage record with status 0, so it relies on that being the item just
        // bought.
        val item = call("api/userGoodsStorage/storagePage/v1.0.0?status=0&pageNum=1")!!.asJsonObject["records"].asJsonArray[0].asJsonObject["id"].asInt
        // Asking for pickup to a new address in district 630010 creates a postage order paid by
        // linePay, and its number is returned.
        val no = call("api/userGoodsStorage/pickedUpGoodsApply/v1.0.0", mapOf("addressId" to address(name, "630010"),
            "goodsStorageIds" to listOf("$item"), "payChannel" to "linePay"))!!.asJsonObject["orderNo"].asString
        // Marking the postage paid moves the order to status 3, waiting to ship.
        if (paid) assertTrue(backend.markPaid(no))
        return no
    }

    /**
     * Searches statuses 1, 3, 5 and 6, up to 50 orders each; single() fails if the order is absent
     * from all of them, which includes an order in status 2.
     */
    private fun orderId(orderNo: String) = listOf(1, 3, 5, 6).flatMap { st ->
        call("api/orders/orderPage/v1.0.0?status=$st&pageNum=1&pageSize=50")!!.asJsonObject["records"].asJsonArray.map { it.asJsonObject }
    }.single { it["orderNo"].asString == orderNo }["id"].asInt

    /**
     * primaryClip!! fails if nothing has been copied.
     */
    private fun clipboard() = (app().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()

    /**
     * The channel list of the confirm or pay screen, read from the adapter behind playRecycler.
     */
    private fun playChannels(a: Activity) =
        (a.findViewById<RecyclerView>(R.id.playRecycler).adapter as com.mellarex.kaihe.ui.adapter.PlayMethodAdapter).data
}
