/*
 * Checks the browsing paths of the app: home categories and icons, the floating ball, event
 * pop-ups, new-user entries, the mall, search, the leaderboard, time-limited offers and product
 * pages. Most tests tap through the UI and then read the Intents the screen queued, rather than
 * following every screen. The helpers find fragments and list rows, scrolling rows into view when
 * needed, and they drain the shadow's queue of started Intents. A small OkHttp client calls the
 * backend as another device so that other players' draws, or paid draws outside the UI, can be set
 * up.
 */
package com.mellarex.kaihe

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.mellarex.kaihe.app.MyApplication
import com.mellarex.kaihe.constant.URL
import com.mellarex.kaihe.data.entity.GoodsBuyBean
import com.mellarex.kaihe.data.entity.RecordsData
import com.mellarex.kaihe.global.SharedPreferencesInfo
import com.mellarex.kaihe.ui.activity.BlindBoxActivity
import com.mellarex.kaihe.ui.activity.GoodsBuyActivity
import com.mellarex.kaihe.ui.activity.GoodsDetailsActivity
import com.mellarex.kaihe.ui.activity.LeaderboardActivity
import com.mellarex.kaihe.ui.activity.PlayActivity
import com.mellarex.kaihe.ui.activity.SearchActivity
import com.mellarex.kaihe.ui.activity.TimeLimitActivity
import com.mellarex.kaihe.ui.dialog.BottomGoodsBoxDialog
import com.mellarex.kaihe.ui.dialog.BottomGoodsBuyDialog
import com.mellarex.kaihe.ui.dialog.BottomShareDialog
import com.mellarex.kaihe.ui.dialog.HomeFullRefundDialog
import com.mellarex.kaihe.ui.dialog.TipsDialog
import com.mellarex.kaihe.ui.dialog.UpcomingEventsDialog
import com.mellarex.kaihe.ui.fragment.HomeCommodityFragment
import com.mellarex.kaihe.ui.fragment.HomeFragment
import com.mellarex.kaihe.ui.fragment.MallFragment
import com.mellarex.kaihe.ui.fragment.MallGoodsFragment
import com.mellarex.kaihe.ui.web.WebActivity
import com.mellarex.kaihe.ui.widget.MyEditText
import com.mellarex.kaihe.util.Base64Utils
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * Each test starts its own app through AppTest.startApp. Some tests start it twice to check what
 * persists across runs.
 */
class BrowseJobsTest : AppTest() {

    /** Home lists the home categories as tabs and each category's boxes; a tab switches, a box opens. */
    @Test
    fun browseHomeByCategory() {
        val main = startApp().get()
        val home = the<HomeFragment>(main)
        // The home list shows both boxes of the default tab. The tab titles and home icons are
        // checked on the next line.
        waitFor { titles(page<HomeCommodityFragment>(home), R.id.title) == listOf("星空盲盒", "3C 福袋") }
        assertTrue(texts(home.requireView()).containsAll(listOf("排行榜", "限時活動", "熱門", "新品", "3C")))
        // Switching to the 3C tab leaves one box, and tapping it starts the box screen with id 2.
        tab(home.requireView(), "3C").performClick()
        waitFor { titles(page<HomeCommodityFragment>(home), R.id.title) == listOf("3C 福袋") }
        tapRow(page<HomeCommodityFragment>(home), 0)
        // started drains the whole queue, so last() is the Intent the tap just started.
        val box = started(main).last()
        assertEquals(BlindBoxActivity::class.java.name, box.component!!.className)
        assertEquals(2, box.getIntExtra("id", 0))
    }

    /** The floating ball routes where it points; closed, it stays away for the rest of the day. */
    @Test
    fun floatingBallRoutesAndStaysClosedForTheDay() {
        val first = startApp()
        var home = the<HomeFragment>(first.get()).requireView()
        waitFor { home.findViewById<View>(R.id.ly_suspended).isShown }
        home.findViewById<View>(R.id.suspended).performClick()
        // The ball's route here is the leaderboard.
        assertEquals(LeaderboardActivity::class.java.name, started(first.get()).last().component!!.className)
        home.findViewById<View>(R.id.close).performClick()
        settle(500)
        assertFalse(home.findViewById<View>(R.id.ly_suspended).isShown)
        // Destroying the first run and starting again shows the closed ball stays hidden on the
        // new home.
        first.pause().stop().destroy()
        home = the<HomeFragment>(startApp().get()).requireView()
        settle(1000)
        assertFalse(home.findViewById<View>(R.id.ly_suspended).isShown)
    }

    /** Event pop-ups come one after another; tapping one follows its link; closed ones do not return today. */
    @Test
    fun eventPopUpsQueueAndDoNotReturnOnceClosed() {
        // Two announcements are seeded before the app starts. They are shown one at a time, so the
        // wait expects a single pop-up.
        backend.announce(41, 0, "/timelimi")
        backend.announce(42, 0, "/leaderboard")
        MyApplication.homeFirst = 0
        val first = startApp()
        val home = the<HomeFragment>(first.get())
        waitFor { popUps(home).size == 1 }
        // Closing the first pop-up brings up the second. Tapping its image follows the second
        // one's link to the leaderboard.
        popUps(home).single().requireView().findViewById<View>(R.id.iv_close).performClick()
        settle(300)
        popUps(home).single().requireView().findViewById<View>(R.id.iv_img).performClick()
        settle(300)
        assertTrue(popUps(home).isEmpty())
        assertEquals(LeaderboardActivity::class.java.name, started(first.get()).last().component!!.className)
        first.pause().stop().destroy()
        MyApplication.homeFirst = 0 // a new run of the app
        val again = the<HomeFragment>(startApp().get())
        settle(1000)
        // Neither closed pop-up returns on the next run.
        assertTrue(popUps(again).isEmpty())
    }

    /** A new user's home offers the newbie video, which plays the tutorial from the shop's config. */
    @Test
    fun watchTheNewbieVideo() {
        val app = startApp()
        val newbie = the<HomeFragment>(app.get()).requireView().findViewById<View>(R.id.iv_newbie)
        assertTrue(newbie.isShown)
        newbie.performClick()
        // The video screen names the guide and has a TextureView in its player container, so the
        // player has been set up.
        val play = next(app) as PlayActivity
        assertTrue(texts(play.window.decorView).contains(play.getString(R.string.novice_guide)))
        val player = play.findViewById<JCVideoPlayerStandard>(R.id.playerstandard)
        assertTrue(player.textureViewContainer.getChildAt(0) is TextureView)
    }

    /** A new user sees the newbie and full-refund entries; after paying a draw of the full-refund box, neither. */
    @Test
    fun entriesForNewUsersGoOnceTheyHaveDrawn() {
        val app = startApp()
        val home = the<HomeFragment>(app.get()).requireView()
        val newbie = home.findViewById<View>(R.id.iv_newbie)
        val fullRefund = home.findViewById<View>(R.id.iv_fullRefund)
        waitFor { newbie.isShown && fullRefund.isShown }
        // The draw is paid through the backend with the app's own token, outside the UI.
        paidDraw(SharedPreferencesInfo.getInstance().token, box = 3)
        // Pausing and resuming makes home refresh the user's state. Both entries then hide.
        app.pause().resume()
        waitFor { !newbie.isShown && !fullRefund.isShown }
    }

    /** A new user's home full-refund entry explains itself and opens the rules page. */
    @Test
    fun readTheFullRefundRules() {
        val main = startApp().get()
        val home = the<HomeFragment>(main)
        val entry = home.requireView().findViewById<View>(R.id.iv_fullRefund)
        waitFor { entry.isShown }
        entry.performClick()
        settle(200)
        // The dialog is a child of the home fragment. single fails if none or several are shown.
        val dialog = home.childFragmentManager.fragments.filterIsInstance<HomeFullRefundDialog>().single()
        tap(dialog.requireView(), "全額返規則")
        val web = started(main).last()
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        // The rules link opens WebActivity with URL.QUAN_FAN_URL in its "url" extra.
        assertEquals(URL.QUAN_FAN_URL, web.getStringExtra("url"))
        val close = dialog.requireView().findViewById<ImageView>(R.id.colos)
        // The close icon must both be visible and have an image, since a visible ImageView without
        // a drawable could not be seen.
        assertTrue(close.isShown && close.drawable != null)
        close.performClick()
        settle(200)
        assertTrue(home.childFragmentManager.fragments.none { it is HomeFullRefundDialog })
    }

    /** The mall lists boxes and products of a category; a product opens its page, a box its box screen. */
    @Test
    fun browseTheMall() {
        val main = startApp().get()
        // The "main" event with "mall" switches main to the mall tab.
        LiveEventBus.get<String>("main").post("mall")
        val mall = the<MallFragment>(main)
        // page throws while the category page is not yet resumed, so runCatching turns that into
        // null and the wait continues.
        waitFor { mall.isAdded && mall.view != null && runCatching { titles(page<MallGoodsFragment>(mall), R.id.name) }.getOrNull() == listOf("星空盲盒", "3C 福袋", "星空公仔 A") }
        // Row 2 is the product, which opens the product page with id 101. Row 1 is the box with id
        // 2.
        tapRow(page<MallGoodsFragment>(mall), 2)
        val goods = started(main).last()
        assertEquals(GoodsDetailsActivity::class.java.name, goods.component!!.className)
        assertEquals(101, goods.getIntExtra("id", 0))
        tapRow(page<MallGoodsFragment>(mall), 1)
        val box = started(main).last()
        assertEquals(BlindBoxActivity::class.java.name, box.component!!.className)
        assertEquals(2, box.getIntExtra("id", 0))
    }

    /** Search shows recommendations, then results by name, and keeps the term in the history. */
    @Test
    fun searchByName() {
        // The in-memory history is cleared before the app starts, so the assertions see only this
        // test's term.
        noHistory()
        val app = startApp()
        the<HomeFragment>(app.get()).requireView().findViewById<View>(R.id.home_search).performClick()
        val search = next(app) as SearchActivity
        // Before any term is typed, the box list shows the recommendations.
        waitFor { titles(search.findViewById(R.id.boxRecycler), R.id.title) == listOf("星空盲盒", "新手體驗盒") }
        searchFor(search, "星空")
        val results = search.findViewById<RecyclerView>(R.id.searchRecycler)
        waitFor { titles(results, R.id.name).sorted() == listOf("星空公仔 A", "星空公仔 B", "星空盲盒") }
        // The term appears once, both in the history view and in the stored records.
        assertEquals(listOf("星空"), texts(search.findViewById(R.id.warp_layout)))
        assertEquals(listOf("星空"), SharedPreferencesInfo.getInstance().searchRecords!!.listRecords)
        // The results arrive unsorted, so the row showing the product is looked up by its text.
        val product = (0 until results.adapter!!.itemCount).first { row(results, it)?.let { v -> texts(v).contains("星空公仔 B") } == true }
        tapRow(results, product)
        val goods = started(search).last()
        assertEquals(GoodsDetailsActivity::class.java.name, goods.component!!.className)
        assertEquals(102, goods.getIntExtra("id", 0))
    }

    /** An empty box searches the default keyword; a repeated term moves to the front; nothing found shows the empty view; the history can be cleared. */
    @Test
    fun searchHistoryAndEmptyResults() {
        noHistory()
        // The app is started for its login and then paused, and SearchActivity is launched on its
        // own.
        startApp().pause()
        val search = launch(SearchActivity::class.java).get()
        // An empty term searches the default keyword, whose only result is 星空盲盒. It adds nothing
        // to the history.
        searchFor(search, "")
        waitFor { titles(search.findViewById(R.id.searchRecycler), R.id.name) == listOf("星空盲盒") }
        searchFor(search, "3C")
        searchFor(search, "盲盒")
        // The newest term comes first: after "3C" and then "盲盒" the history reads ["盲盒", "3C"],
        // without the empty search.
        assertEquals(listOf("盲盒", "3C"), texts(search.findViewById(R.id.warp_layout)))
        searchFor(search, "不存在的東西")
        waitFor { search.findViewById<View>(R.id.iv_empty).isShown }
        // When nothing is found, the empty view shows in place of the result list.
        assertFalse(search.findViewById<View>(R.id.searchRecycler).isShown)
        search.findViewById<View>(R.id.delete).performClick()
        settle(200)
        // Deleting asks for confirmation, and its OK clears both the stored records and the
        // history panel.
        val tips = search.supportFragmentManager.fragments.filterIsInstance<TipsDialog>().single()
        tips.requireView().findViewById<View>(R.id.btn_ok).performClick()
        assertEquals(emptyList<String>(), SharedPreferencesInfo.getInstance().searchRecords!!.listRecords)
        assertFalse(search.findViewById<View>(R.id.ly_history).isShown)
    }

    /** The leaderboard (a home icon) ranks what players drew; "cheer" opens that box. */
    @Test
    fun luckyLeaderboard() {
        // The other player draws before this app starts, so the leaderboard holds only that draw.
        val (nick, goods) = someoneElseDraws()
        val app = startApp()
        val icons = the<HomeFragment>(app.get()).requireView().findViewById<RecyclerView>(R.id.itemRecycler)
        // The first home icon is the leaderboard, read from its tv_desc label.
        waitFor { titles(icons, R.id.tv_desc).firstOrNull() == "排行榜" }
        tapRow(icons, 0)
        val board = next(app) as LeaderboardActivity
        val list = board.findViewById<RecyclerView>(R.id.lb_Recycler)
        waitFor { titles(list, R.id.name) == listOf(nick) }
        assertEquals(listOf(goods), titles(list, R.id.tvProductName))
        // "cheer" on the row opens the box the prize came from, box 1.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tv_cheer).performClick()
        val box = started(board).last()
        assertEquals(BlindBoxActivity::class.java.name, box.component!!.className)
        assertEquals(1, box.getIntExtra("id", 0))
    }

    /** The time-limited offers (a home icon) list the running activities; one opens its box. */
    @Test
    fun timeLimitedOffers() {
        val app = startApp()
        val icons = the<HomeFragment>(app.get()).requireView().findViewById<RecyclerView>(R.id.itemRecycler)
        // The second icon is the time-limited offers. getOrNull waits without throwing while fewer
        // icons are shown.
        waitFor { titles(icons, R.id.tv_desc).getOrNull(1) == "限時活動" }
        tapRow(icons, 1)
        val offers = next(app) as TimeLimitActivity
        val list = offers.findViewById<RecyclerView>(R.id.timeRecycler)
        waitFor { titles(list, R.id.discount_name) == listOf("新手體驗盒限時上架") }
        tapRow(list, 0)
        val box = started(offers).last()
        assertEquals(BlindBoxActivity::class.java.name, box.component!!.className)
        // The offer opens box 3.
        assertEquals(3, box.getIntExtra("id", 0))
    }

    /** A product page shows the product, lists the boxes holding it to pick one, buys the chosen quantity and shares a link to it. */
    @Test
    fun viewShareAndBuyAProduct() {
        val app = startApp()
        waitFor { SharedPreferencesInfo.getInstance().token.isNotEmpty() }
        val page = product(app, 101)
        // The page shows the product and the lowest draw price of the boxes holding it.
        assertTrue(texts(page.window.decorView).containsAll(listOf("星空公仔 A", "最低$99可抽")))
        // the boxes that hold it
        page.findViewById<View>(R.id.btn_box).performClick()
        // The settle lets the bottom dialog be added before the single lookup in the helper.
        settle(200)
        val boxes = the<BottomGoodsBoxDialog>(page).requireView().findViewById<RecyclerView>(R.id.recycler)
        waitFor { titles(boxes, R.id.name) == listOf("星空盲盒", "先抽後買盒") }
        // Row 1 is the second box holding the product, box 4.
        tapRow(boxes, 1)
        val box = started(page).last()
        assertEquals(BlindBoxActivity::class.java.name, box.component!!.className)
        assertEquals(4, box.getIntExtra("id", 0))
        // buy two
        page.findViewById<View>(R.id.btn_buy).performClick()
        settle(200)
        val buy = the<BottomGoodsBuyDialog>(page).requireView()
        // One tap of add raises the quantity from 1 to 2, and the buy record carries id 101 and
        // buyNumber 2.
        buy.findViewById<View>(R.id.iv_add).performClick()
        buy.findViewById<View>(R.id.btn_ok).performClick()
        val order = started(page).last()
        assertEquals(GoodsBuyActivity::class.java.name, order.component!!.className)
        val bean = order.getSerializableExtra("data") as GoodsBuyBean
        assertEquals(101, bean.records.single().id)
        assertEquals(2, bean.records.single().buyNumber)
        // share last (BaseActivity reads the clipboard on the next resume): the copied text leads back to this product
        page.findViewById<View>(R.id.ly_share).performClick()
        settle(200)
        the<BottomShareDialog>(page).requireView().findViewById<View>(R.id.copy).performClick()
        val clip = (page.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()
        // The copied text is Base64 that decodes to the product's id.
        assertEquals("goodsid=101", Base64Utils.decodeToString(clip))
    }

    /** A prize found in one box only leads straight to that box; a prize that is not for sale cannot be bought. */
    @Test
    fun prizeOfOneBoxLeadsStraightToIt() {
        val page = product(startApp(), 103)
        assertTrue(texts(page.window.decorView).containsAll(listOf("迷你模型車", "最低$99可抽")))
        // A prize that is not for sale has no buy button.
        assertFalse(page.findViewById<View>(R.id.btn_buy).isShown)
        // With only one box holding it, the box button starts that box directly and shows no list
        // dialog.
        page.findViewById<View>(R.id.btn_box).performClick()
        val box = started(page).last()
        assertEquals(BlindBoxActivity::class.java.name, box.component!!.className)
        assertEquals(1, box.getIntExtra("id", 0))
        assertTrue(page.supportFragmentManager.fragments.none { it is BottomGoodsBoxDialog })
    }

    // ---------------------------------------------------------------- helpers

    /** The screen [from] opened, after [from] was paused as Android does. */
    private fun next(from: ActivityController<*>): Activity = from.pause().let { follow(from.get()).get() }

    /**
     * single fails unless exactly one fragment of type F is in the Activity's manager.
     */
    private inline fun <reified F : Fragment> the(a: FragmentActivity): F = a.supportFragmentManager.fragments.filterIsInstance<F>().single()

    /** The category page the pager shows (ViewPager2 resumes only the current page). */
    private inline fun <reified F : Fragment> page(parent: Fragment): RecyclerView =
        parent.childFragmentManager.fragments.filterIsInstance<F>().single { it.isResumed }.requireView().findViewById(R.id.ab_recycler)

    /**
     * The event pop-ups currently held by home, in the manager's order.
     */
    private fun popUps(home: Fragment) = home.childFragmentManager.fragments.filterIsInstance<UpcomingEventsDialog>()

    /**
     * Each child of tabLayout is cast to a TextView, and single fails unless exactly one child
     * carries the title.
     */
    private fun tab(root: View, title: String): View =
        root.findViewById<View>(R.id.tabLayout).let { it as android.view.ViewGroup }.let { g -> (0 until g.childCount).map { g.getChildAt(it) }.single { (it as TextView).text == title } }

    /** The text of view [id] in each laid-out row of [rv], in adapter order. */
    private fun titles(rv: RecyclerView, id: Int): List<String> =
        (0 until (rv.adapter?.itemCount ?: 0)).mapNotNull { row(rv, it)?.findViewById<TextView>(id)?.text?.toString() }

    /**
     * Throws if the row cannot be brought into view.
     */
    private fun tapRow(rv: RecyclerView, position: Int) = row(rv, position)!!.performClick()

    /** Row [position] of [rv], scrolled into view first as a user would. */
    private fun row(rv: RecyclerView, position: Int): View? {
        // The list is scrolled only when the row has no view holder yet. Idling the main looper
        // for 50 ms lets the scroll lay the row out.
        if (rv.findViewHolderForAdapterPosition(position) == null) {
            rv.scrollToPosition(position)
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        }
        return rv.findViewHolderForAdapterPosition(position)?.itemView
    }

    /** Every Intent [a] started so far, oldest first. */
    private fun started(a: Activity): List<Intent> = generateSequence { shadowOf(a).nextStartedActivity }.toList()

    /** The stored history is cached in memory beyond AppTest's clearing of the preferences: start each search test without one. */
    private fun noHistory() = SharedPreferencesInfo.getInstance().setSearchRecords(RecordsData(arrayListOf()))

    private fun searchFor(search: SearchActivity, term: String) {
        // setTextEx sets the search text, and tapping search runs it. The settle lets results and
        // history update.
        search.findViewById<MyEditText>(R.id.et_search).setTextEx(term)
        search.findViewById<View>(R.id.tv_search).performClick()
        settle(500)
    }

    /** A product page as its callers open it (GoodsDetailsActivity.star), once its detail has arrived. */
    private fun product(from: ActivityController<*>, id: Int): GoodsDetailsActivity {
        // The caller is paused before the product screen starts, as Android does.
        from.pause()
        GoodsDetailsActivity.star(from.get(), id)
        val page = follow(from.get()).get() as GoodsDetailsActivity
        // An empty product name means the detail has not arrived yet.
        waitFor { page.findViewById<TextView>(R.id.goodsName).text.isNotEmpty() }
        return page
    }

    /**
     * A plain client outside the app, used to act as another device or to pay without the UI.
     */
    private val http = OkHttpClient()
    /**
     * A non-null body makes the request a JSON POST, otherwise it is a GET. Device-Id defaults to
     * a device other than the app's, and use closes the response after the body is read.
     */
    private fun call(path: String, token: String = "", body: String? = null, device: String = "other-phone"): JSONObject {
        val req = Request.Builder().url(URL.BASE_URL + path).header("Device-Id", device).header("Authorization", token)
        body?.let { req.post(it.toRequestBody("application/json".toMediaType())) }
        return http.newCall(req.build()).execute().use { JSONObject(it.body!!.string()) }
    }

    /** Pays one draw of [box] for the account of [token] (outside channel, confirmed by the backend hook). */
    private fun paidDraw(token: String, box: Int = 1) {
        // A one-draw preorder of the box by the outside channel. Its orderNo is then confirmed
        // paid through the backend hook.
        val order = call("api/orders/preOrder/v2.0.0", token, """{"num":1,"productId":"$box","productType":2,"payChannel":"linePay","buttonType":0}""")
        assertTrue(backend.markPaid(order.getJSONObject("data").getString("orderNo")))
    }

    /** Another player draws box 1; returns the name and the prize the backend records. */
    private fun someoneElseDraws(): Pair<String, String> {
        // Logging in from the other device gives a new player with its own token.
        val token = call("api/loginByDeviceId/v1.0.0", body = "{}").getJSONObject("data").getString("token")
        paidDraw(token)
        // The first entry of the global barrage list is taken as that player's draw, and its
        // nickname and goods name are returned.
        val first = call("api/barrage/globalBarrageList/v1.0.0").getJSONArray("data").getJSONObject(0)
        return first.getString("nickName") to first.getString("goodsName")
    }
}
