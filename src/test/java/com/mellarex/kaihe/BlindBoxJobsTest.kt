package com.mellarex.kaihe

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.mellarex.kaihe.constant.GlobalVar
import com.mellarex.kaihe.data.entity.GoodsBuyBean
import com.mellarex.kaihe.data.entity.GoodsDetailsBean
import com.mellarex.kaihe.global.SharedPreferencesInfo
import com.mellarex.kaihe.network.api
import com.mellarex.kaihe.ui.activity.BlindBoxActivity
import com.mellarex.kaihe.ui.activity.GoodsBuyActivity
import com.mellarex.kaihe.ui.activity.LotteryActivity
import com.mellarex.kaihe.ui.activity.MainActivity
import com.mellarex.kaihe.ui.activity.RechargeActivity
import com.mellarex.kaihe.ui.adapter.OpenGoodsAdapter
import com.mellarex.kaihe.ui.dialog.BinPhonDialog
import com.mellarex.kaihe.ui.dialog.BlindBoxBuyDialog
import com.mellarex.kaihe.ui.dialog.BlindBoxDialog
import com.mellarex.kaihe.ui.dialog.BottomCommodityDialog
import com.mellarex.kaihe.ui.dialog.BottomSaleCardDialog
import com.mellarex.kaihe.ui.dialog.CouponDialog
import com.mellarex.kaihe.ui.dialog.FullRefundDialog
import com.mellarex.kaihe.ui.dialog.RedrawDialog
import com.mellarex.kaihe.ui.dialog.RetainDialog
import com.mellarex.kaihe.ui.dialog.SingleTipsDialog
import com.mellarex.kaihe.ui.dialog.SllOffDialog
import com.mellarex.kaihe.ui.dialog.TipsDialog
import com.mellarex.kaihe.ui.dialog.VirtualSllOffDialog
import com.mellarex.kaihe.ui.dialog.WelfareGiftsDialog
import com.mellarex.kaihe.ui.fragment.HomeCommodityFragment
import com.mellarex.kaihe.ui.web.AndroidJs
import com.mellarex.kaihe.ui.web.WebActivity
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/** The blind-box screen, its demo draw, buying draws, opening them, and what the result page offers. */
class BlindBoxJobsTest : AppTest() {

    /** The draw screen plays the music addresses of the config: every address is a one-second clip. */
    @Before
    fun mediaPlays() = ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }

    // ---------------------------------------------------------------- helpers

    /** The screen [from] starts, once it has started one (some wait for an answer first). */
    private fun next(from: ActivityController<*>): ActivityController<*> {
        waitFor { shadowOf(from.get()).peekNextStartedActivity() != null }
        return follow(from.get())
    }

    /** Lays out a list the test window left without height, then taps row [row]. */
    private fun tap(rv: RecyclerView, row: Int) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 320, 1600)
        rv.getChildAt(row).performClick()
    }

    private inline fun <reified T : Fragment> shown(fm: androidx.fragment.app.FragmentManager): T? =
        fm.fragments.filterIsInstance<T>().lastOrNull { it.isAdded && it.view != null }

    /** The view of the dialog of type [T] once [a] shows it. */
    private inline fun <reified T : Fragment> dialog(a: FragmentActivity): View {
        waitFor { shown<T>(a.supportFragmentManager) != null }
        return shown<T>(a.supportFragmentManager)!!.requireView()
    }

    private fun View.tap(id: Int) = findViewById<View>(id).performClick()

    private fun storage(status: Int = 0) = runBlocking { api.getStoragePage(1, status) }.data!!.records.map { it.goodsName }

    private fun coins() = runBlocking { api.getUserDetail() }.data!!.amount

    /** The box screen as the home list and Router open it. */
    private fun openBox(app: ActivityController<MainActivity>, id: Int): ActivityController<*> {
        waitFor { SharedPreferencesInfo.getInstance().token.isNotEmpty() }
        BlindBoxActivity.star(app.get(), id, 1)
        val c = next(app)
        // The label is fixed; the buy buttons answer only once the box's answer has come.
        waitFor { texts(c.get().window.decorView).contains("盒內獎品") && c.get().findViewById<View>(R.id.open_once).hasOnClickListeners() }
        return c
    }

    /** Taps [button] of the box screen; on checkout the guest binds a phone as the app asks before the first order. */
    private fun checkout(boxC: ActivityController<*>, button: Int = R.id.open_once): ActivityController<*> {
        boxC.get().findViewById<View>(button).performClick()
        val buyC = next(boxC)
        val buy = buyC.get() as GoodsBuyActivity
        waitFor { (buy.findViewById<RecyclerView>(R.id.playRecycler).adapter?.itemCount ?: 0) > 1 }
        buy.findViewById<View>(R.id.btn_recycle).performClick()
        dialog<WelfareGiftsDialog>(buy).tap(R.id.go_check)
        val bind = dialog<BinPhonDialog>(buy)
        bind.findViewById<EditText>(R.id.accountEdit).setText("0912345678")
        bind.tap(R.id.tv_send)
        waitFor { backend.lastCode("0912345678") != null }
        bind.findViewById<EditText>(R.id.codeEdit).setText(backend.lastCode("0912345678"))
        bind.tap(R.id.ok)
        waitFor { SharedPreferencesInfo.getInstance().userInfo?.isTourist == 0 }
        settle(1000)
        return buyC
    }

    /** Pays on the checkout page by LINE Pay: the browser page is left open, the test marks the order paid, the user comes back. */
    private fun payByLinePay(buyC: ActivityController<*>): String {
        val buy = buyC.get()
        tap(buy.findViewById(R.id.playRecycler), 1)
        buy.findViewById<View>(R.id.btn_recycle).performClick()
        waitFor { shadowOf(buy).peekNextStartedActivity()?.action == Intent.ACTION_VIEW }
        val orderNo = shadowOf(buy).nextStartedActivity.data!!.getQueryParameter("orderNo")!!
        assertTrue(backend.markPaid(orderNo))
        buyC.pause().resume()
        waitFor { shadowOf(buy).peekNextStartedActivity() != null }
        return orderNo
    }

    /** Buys draws of box [id] from its screen and comes to the draw screen with them. */
    private fun drawn(app: ActivityController<MainActivity>, id: Int = 1, button: Int = R.id.open_once): ActivityController<*> {
        val buyC = checkout(openBox(app, id), button)
        payByLinePay(buyC)
        val lotC = next(buyC)
        waitFor { lotC.get().findViewById<View>(R.id.openBox).isShown }
        return lotC
    }

    /** "Skip" reveals all prizes at once. */
    private fun skip(lot: LotteryActivity) {
        lot.findViewById<View>(R.id.skip).performClick()
        waitFor { lot.findViewById<View>(R.id.lyBottom).isShown }
        settle(500)
    }

    /** Opens the sell dialog and picks the first sell card in the card dialog; returns the sell dialog's view. */
    private fun sellWithFirstCard(lot: LotteryActivity): View {
        lot.findViewById<View>(R.id.iv_once).performClick()
        val sell = dialog<SllOffDialog>(lot)
        sell.tap(R.id.ly_saleCar)
        val sllOff = shown<SllOffDialog>(lot.supportFragmentManager)!!
        waitFor { shown<BottomSaleCardDialog>(sllOff.childFragmentManager) != null }
        val cards = shown<BottomSaleCardDialog>(sllOff.childFragmentManager)!!.requireView()
        tap(cards.findViewById(R.id.recycler), 0)
        cards.tap(R.id.btn_ok)
        settle(300)
        return sell
    }

    /** The deposit offer has come (as a player sees it before skipping): the balance countdown starts only once it has. */
    private fun depositShown(lot: LotteryActivity) = waitFor { lot.findViewById<View>(R.id.ly_deposit).visibility == View.VISIBLE }

    private fun prizes(lot: LotteryActivity) = (lot.findViewById<RecyclerView>(R.id.prizeView).adapter as? com.mellarex.kaihe.ui.adapter.PrizeAdapter)?.data.orEmpty()

    // ---------------------------------------------------------------- the box screen

    /** A box tapped on the home list shows its price, tiers with rates, contents by tier and the welcome coupons. */
    @Test
    fun viewABlindBoxFromHome() {
        val app = startApp()
        waitFor { SharedPreferencesInfo.getInstance().token.isNotEmpty() }
        lateinit var rv: RecyclerView
        waitFor {
            val f = app.get().supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .filterIsInstance<HomeCommodityFragment>().firstOrNull { it.isVisible }
            f?.view?.findViewById<RecyclerView>(R.id.ab_recycler)?.takeIf { (it.adapter?.itemCount ?: 0) > 1 }?.also { rv = it } != null
        }
        tap(rv, 0)
        val box = next(app).get() as BlindBoxActivity
        waitFor { texts(box.window.decorView).contains("星空盲盒") }
        val shown = texts(box.window.decorView)
        assertTrue(shown.containsAll(listOf("$99", "已售1280", "回收率50%", "SS賞 2%", "S賞 8%", "A賞 30%", "B賞 60%", "開1盒", "開5盒", "$470")))
        assertTrue(texts(dialog<CouponDialog>(box)).containsAll(listOf("新人禮包", "新人 9 折券", "滿 100 折 10")))
        box.findViewById<View>(R.id.tv_more).performClick()
        val contents = texts(dialog<BottomCommodityDialog>(box))
        assertTrue(contents.toString(), contents.containsAll(listOf("共8款(其中1個SS賞、2個S賞、2個A賞、3個B賞)", "SS賞", "遊戲主機", "$12900")))
    }

    // ---------------------------------------------------------------- demo draw

    /** The free demo draw reveals a prize of the box without an order; "try your luck" leads to buying the box. */
    @Test
    fun freeDemoDrawLeadsToBuying() {
        val app = startApp()
        val boxC = openBox(app, 1)
        boxC.get().findViewById<View>(R.id.iv_tryplay).performClick()
        val lot = next(boxC).get() as LotteryActivity
        waitFor { lot.findViewById<View>(R.id.openBox).isShown }
        lot.findViewById<View>(R.id.openBox).performClick()
        val prize = dialog<BlindBoxDialog>(lot)
        val box1 = listOf("$12900", "$1280", "$890", "$350", "$120", "$180", "$50")
        assertTrue(texts(prize).any { it in box1 })
        assertTrue(texts(lot.window.decorView).contains(lot.getString(R.string.try_tips)))
        prize.tap(R.id.back)
        val buy = shadowOf(lot).nextStartedActivity
        assertEquals(GoodsBuyActivity::class.java.name, buy.component!!.className)
        assertEquals(2, buy.getIntExtra(GoodsBuyActivity.TYPE, 0))
        assertEquals(1, (buy.getSerializableExtra(GoodsBuyActivity.DATA) as GoodsBuyBean).records.single().id)
        assertEquals(0, runBlocking { api.getUserDetail() }.data!!.payNum)
    }

    // ---------------------------------------------------------------- buying draws

    /** A guest binds a phone at checkout; the welcome coupon takes 10 % off; paying by LINE Pay opens the draw. */
    @Test
    fun guestBindsPhoneAndBuysDraws() {
        val app = startApp()
        val buyC = checkout(openBox(app, 1))
        val buy = buyC.get() as GoodsBuyActivity
        assertTrue(texts(buy.window.decorView).containsAll(listOf("星空盲盒", "$89")))
        buy.onBackPressed()
        dialog<RetainDialog>(buy).tap(R.id.btn_luck)
        assertFalse(buy.isFinishing)
        val orderNo = payByLinePay(buyC)
        val lot = shadowOf(buy).nextStartedActivity
        assertEquals(LotteryActivity::class.java.name, lot.component!!.className)
        assertEquals(1, lot.getIntExtra(LotteryActivity.TYPE, 0))
        assertEquals(orderNo, (lot.getSerializableExtra(LotteryActivity.DETAILSBEAN) as GoodsDetailsBean).orderNo)
        assertEquals("89", runBlocking { api.getOrderPage(1, 6) }.data!!.records.single().actualPrice)
        WebActivity.star(app.get(), "", "${GlobalVar.bargainUrl.value}?historyId=77")   // as a copied bargain link opens it
        val web = next(app)
        (shadowOf(web.get().findViewById<WebView>(R.id.webview)).getJavascriptInterface("android") as AndroidJs).bargainBuy(
            """{"blindBoxId":1,"historyId":77,"mainImg":"","blindBoxName":"星空盲盒","salePrice":"99","bargainPrice":"49",
            "multiplePrice":"470","multipleBargainPrice":"240","drawNum":1,"finalPrice":"49","buttonType":0}""")
        val bargainC = next(web)
        waitFor { (bargainC.get().findViewById<RecyclerView>(R.id.playRecycler).adapter?.itemCount ?: 0) > 1 }
        payByLinePay(bargainC)
        assertEquals("49", runBlocking { api.getOrderPage(1, 6) }.data!!.records.first().actualPrice)
    }

    /** With too few coins the coin channel refuses the order and sends the user to recharge. */
    @Test
    fun coinPaymentWithoutCoinsGoesToRecharge() {
        val app = startApp()
        val buy = checkout(openBox(app, 1)).get()
        buy.findViewById<View>(R.id.btn_recycle).performClick()
        waitFor { shadowOf(buy).peekNextStartedActivity() != null }
        assertEquals(RechargeActivity::class.java.name, shadowOf(buy).nextStartedActivity.component!!.className)
        assertEquals("餘額不足", toast())
    }

    // ---------------------------------------------------------------- opening paid draws

    /** Five paid draws are revealed one by one; the user's fifth draw of the box is upgraded after its animation. */
    @Test
    fun openFivePaidDrawsWithUpgrade() {
        val app = startApp()
        val lot = drawn(app, 1, R.id.open_fives).get() as LotteryActivity
        repeat(5) {
            lot.findViewById<View>(R.id.openBox).performClick()
            dialog<BlindBoxDialog>(lot).tap(R.id.back)
            waitFor { shown<BlindBoxDialog>(lot.supportFragmentManager) == null }
        }
        val won = prizes(lot)
        assertEquals(storage().sorted(), won.map { it.goodsName }.sorted())
        val up = won.last()
        assertTrue(up.awardUpgradeFlag)
        assertTrue(up.groupType > up.beforeUpgradeAward.groupType)
        assertEquals(up.goodsName, lot.findViewById<TextView>(R.id.goodsName).text.toString())
        assertTrue((lot.findViewById<RecyclerView>(R.id.list).adapter as OpenGoodsAdapter).data.single { it.goodsId == up.goodsId }.isUpgrade)
        val box = openBox(app, 1).get()                            // the box screen then plays the upgrade's effect
        waitFor { box.findViewById<View>(R.id.ly_time_upgrade).isShown }
    }

    // ---------------------------------------------------------------- redraw

    /** The bind gift's redraw card draws the order again; "reserve" takes the first prize back into the box. */
    @Test
    fun redrawThenKeepTheOriginalPrize() {
        val app = startApp()
        val lot = drawn(app).get() as LotteryActivity
        skip(lot)
        val first = storage().single()
        waitFor { lot.findViewById<View>(R.id.btn_redraw).isShown }
        lot.findViewById<View>(R.id.btn_redraw).performClick()
        waitFor { lot.findViewById<View>(R.id.openBox).isShown }
        skip(lot)
        assertTrue(lot.findViewById<View>(R.id.ly_redraw).isShown)
        lot.findViewById<View>(R.id.original_prize).performClick()
        assertTrue(texts(dialog<RedrawDialog>(lot)).contains(first))
        lot.findViewById<View>(R.id.goods_reserve).performClick()
        waitFor { lot.findViewById<TextView>(R.id.goodsName).text.toString() == first }
        assertEquals(listOf(first), storage())
        assertFalse(lot.findViewById<View>(R.id.ly_redraw).isShown)
    }

    // ---------------------------------------------------------------- selling prizes

    /** Selling the prize with the bind gift's sell card credits the full price paid in coins. */
    @Test
    fun sellThePrizeWithASellCard() {
        val app = startApp()
        val lot = drawn(app).get() as LotteryActivity
        skip(lot)
        waitFor { lot.findViewById<View>(R.id.tv_sellOff).isShown }
        val sell = sellWithFirstCard(lot)
        assertEquals("99.00  幸運幣", sell.findViewById<TextView>(R.id.tv_recoverPrice).text.toString())
        sell.tap(R.id.btn_recycle)
        val done = dialog<SingleTipsDialog>(lot)
        assertTrue(texts(done).any { it.endsWith("99") })
        assertEquals(99.0, coins(), 0.0)
        assertEquals(emptyList<String>(), storage())
        done.tap(R.id.save)
        assertTrue(lot.findViewById<View>(R.id.ly_open).isShown)
    }

    /** Selling several prizes with a sell card: tapping a prize off and on again keeps the card. */
    @Test
    fun sellSeveralPrizesKeepsTheChosenCard() {
        val app = startApp()
        val lot = drawn(app, 1, R.id.open_fives).get() as LotteryActivity
        skip(lot)
        dialog<VirtualSllOffDialog>(lot).tap(R.id.btn_recycle)
        waitFor { prizes(lot).none { it.goodsType == 3 } }
        waitFor { lot.findViewById<View>(R.id.tv_sellOff).isShown }
        val sell = sellWithFirstCard(lot)
        val total = sell.findViewById<TextView>(R.id.tv_recoverPrice).text.toString()
        assertEquals("x1", sell.findViewById<TextView>(R.id.tv_soldCards).text.toString())
        tap(sell.findViewById(R.id.fiveRecycler), 0)
        tap(sell.findViewById(R.id.fiveRecycler), 0)
        assertEquals("x1", sell.findViewById<TextView>(R.id.tv_soldCards).text.toString())
        assertEquals(total, sell.findViewById<TextView>(R.id.tv_recoverPrice).text.toString())
    }

    /** Virtual prizes are offered for exchange right after the draw; exchanging credits their coins. */
    @Test
    fun exchangeVirtualPrizesForCoins() {
        val app = startApp()
        val lot = drawn(app, 1, R.id.open_fives).get() as LotteryActivity
        skip(lot)
        val virtual = prizes(lot).filter { it.goodsType == 3 }
        assertTrue("the seeded draw holds virtual prizes", virtual.isNotEmpty())
        dialog<VirtualSllOffDialog>(lot).tap(R.id.btn_recycle)
        waitFor { prizes(lot).none { it.goodsType == 3 } }
        assertEquals(virtual.sumOf { it.coinCum }.toDouble(), coins(), 0.0)
        assertEquals(5 - virtual.size, storage().size)
    }

    // ---------------------------------------------------------------- draw again, limits, deposit first

    /** "draw again" offers one or five more; five goes to checkout at the five-draw price. */
    @Test
    fun drawFiveMoreFromTheResult() {
        val app = startApp()
        val lot = drawn(app).get() as LotteryActivity
        skip(lot)
        lot.findViewById<View>(R.id.btn_once).performClick()
        dialog<BlindBoxBuyDialog>(lot).tap(R.id.btn_fives)
        val buy = shadowOf(lot).nextStartedActivity
        assertEquals(GoodsBuyActivity::class.java.name, buy.component!!.className)
        val record = (buy.getSerializableExtra(GoodsBuyActivity.DATA) as GoodsBuyBean).records.single()
        assertEquals(5, record.buyNumber)
        assertEquals("470", record.salePrice)
        assertTrue(lot.isFinishing)
    }

    /** Once a limited box's draws are used up, drawing again is refused with the unlock link. */
    @Test
    fun limitReachedRefusesDrawingAgain() {
        val app = startApp()
        val lot = drawn(app, 2, R.id.open_fives).get() as LotteryActivity
        skip(lot)
        waitFor { lot.findViewById<View>(R.id.tv_limit).isShown }
        assertEquals("每人限購5盒，剩餘0盒", lot.findViewById<TextView>(R.id.tv_limit).text.toString())
        waitFor { lot.findViewById<View>(R.id.ly_activity).isShown }   // the box's must-get run
        lot.findViewById<View>(R.id.btn_once).performClick()
        dialog<BlindBoxBuyDialog>(lot).tap(R.id.btn_once)
        val tips = dialog<TipsDialog>(lot)
        assertTrue(texts(tips).contains(lot.getString(R.string.fubuku_restriction_is_over)))
        tips.tap(R.id.btn_ok)
        val next = shadowOf(lot).nextStartedActivity
        assertEquals(BlindBoxActivity::class.java.name, next.component!!.className)
        assertEquals(1, next.getIntExtra(BlindBoxActivity.ID, 0))
    }

    /** A deposit-first box charges the deposit, holds the prize, and paying the balance puts it in the box. */
    @Test
    fun depositFirstThenPayTheBalance() {
        val app = startApp()
        val buyC = checkout(openBox(app, 4))
        assertTrue(texts(buyC.get().window.decorView).containsAll(listOf("$50", "$220")))
        payByLinePay(buyC)
        val lotC = next(buyC)
        val lot = lotC.get() as LotteryActivity
        waitFor { lot.findViewById<View>(R.id.openBox).isShown }
        depositShown(lot)
        skip(lot)
        waitFor { lot.findViewById<TextView>(R.id.tv_recycle).text.contains("秒後將自動放棄定金與獎品") }
        assertEquals(emptyList<String>(), storage())
        val won = listOf(lot.findViewById<TextView>(R.id.goodsName).text.toString())
        lot.findViewById<View>(R.id.btn_once).performClick()
        val balanceC = next(lotC)
        waitFor { texts(balanceC.get().window.decorView).contains("$220") }
        payByLinePay(balanceC)
        assertEquals("支付成功，請到收納盒取貨或變賣！", toast())
        assertEquals(BlindBoxActivity::class.java.name, shadowOf(balanceC.get()).nextStartedActivity.component!!.className)
        assertEquals(won, storage())
    }

    /** When the 120-second countdown ends unpaid, the deposit and prize are given up and the page closes. */
    @Test
    fun depositCountdownEndsTheOffer() {
        val clock = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        try {
            val app = startApp()
            val lotC = drawn(app, 4)
            val lot = lotC.get() as LotteryActivity
            depositShown(lot)
            skip(lot)
            waitFor { lot.findViewById<TextView>(R.id.tv_recycle).isShown }
            clock.advanceTimeBy(119, TimeUnit.SECONDS)
            settle(200)
            assertTrue(lot.findViewById<TextView>(R.id.tv_recycle).text.startsWith("1秒後"))
            clock.advanceTimeBy(1, TimeUnit.SECONDS)
            waitFor { lot.isFinishing }
            assertEquals(emptyList<String>(), storage())
        } finally {
            RxJavaPlugins.reset()
        }
    }

    // ---------------------------------------------------------------- leaving the result page

    /** Leaving the result while the full-refund chance is open shows its offer, which leads home. */
    @Test
    fun leavingOffersTheFullRefund() {
        val app = startApp()
        val lot = drawn(app).get() as LotteryActivity
        skip(lot)
        lot.onBackPressed()
        dialog<FullRefundDialog>(lot).tap(R.id.btn_upgrade)
        waitFor { lot.isFinishing }
        settle(1000)
        assertEquals(0, app.get().bottom_navigation_bar.currentSelectedPosition)
    }

    /** The full-refund box's first draw returns its price as coupons; then "goods to box" opens the Box tab. */
    @Test
    fun fullRefundBoxThenGoodsToTheBox() {
        val app = startApp()
        val lot = drawn(app, 3).get() as LotteryActivity
        skip(lot)
        waitFor { shown<CouponDialog>(lot.supportFragmentManager)?.let { texts(it.requireView()).contains("全額返 $29") } == true }
        lot.findViewById<View>(R.id.tv_recycle).performClick()
        waitFor { lot.isFinishing && app.get().bottom_navigation_bar.currentSelectedPosition == 2 }
        assertTrue(runBlocking { api.getUserCouponPage(0, 1) }.data!!.records.any { it.couponName == "全額返 $29" })
    }
}
