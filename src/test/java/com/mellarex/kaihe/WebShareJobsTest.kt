/*
 * Drives the app's web and share screens end to end under Robolectric, calling the "android"
 * JavaScript interface that a screen's WebView registered, as a page would, and then checking the
 * Intents started, the toasts, the clipboard and the stored preferences. Moves between screens go
 * through next, which pauses the current screen before following what it started. close destroys a
 * screen and resumes the one beneath it, so the lifecycle keeps Android's order. Most tests first
 * call signedInMain, so a token and user info exist before any page or bridge reads them. Started
 * Intents are taken off the queue as they are read, so each check sees only the newest ones.
 */
package com.mellarex.kaihe

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.mellarex.kaihe.constant.GlobalVar
import com.mellarex.kaihe.constant.URL
import com.mellarex.kaihe.data.entity.OrderPayBean
import com.mellarex.kaihe.data.entity.PlayMethodBean
import com.mellarex.kaihe.global.SharedPreferencesInfo
import com.mellarex.kaihe.ui.activity.BlindBoxActivity
import com.mellarex.kaihe.ui.activity.GoodsDetailsActivity
import com.mellarex.kaihe.ui.activity.LeaderboardActivity
import com.mellarex.kaihe.ui.activity.LoginActivity
import com.mellarex.kaihe.ui.activity.LuckyActivity
import com.mellarex.kaihe.ui.activity.MainActivity
import com.mellarex.kaihe.ui.activity.OrderActivity
import com.mellarex.kaihe.ui.activity.RechargeActivity
import com.mellarex.kaihe.ui.activity.ShareActivity
import com.mellarex.kaihe.ui.activity.ShareBargainActivity
import com.mellarex.kaihe.ui.activity.ShareGameActivity
import com.mellarex.kaihe.ui.activity.ShareInviteActivity
import com.mellarex.kaihe.ui.activity.TimeLimitActivity
import com.mellarex.kaihe.ui.dialog.RechargeKFDialog
import com.mellarex.kaihe.ui.dialog.SpellDialog
import com.mellarex.kaihe.ui.fragment.MyFragment
import com.mellarex.kaihe.ui.web.AndroidJs
import com.mellarex.kaihe.ui.web.PayWebActivity
import com.mellarex.kaihe.ui.web.WebActivity
import com.mellarex.kaihe.util.Base64Utils
import kotlinx.android.synthetic.main.activity_main.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream

class WebShareJobsTest : AppTest() {
    /**
     * A getter rather than a stored field: each read calls getInstance again, so checks made after
     * a login or a phone bind see the values as they are at that moment.
     */
    private val prefs get() = SharedPreferencesInfo.getInstance()

    /** The four pages of Mine open in WebActivity, whose "android" object hands over token and adid. */
    @Test
    fun minePagesGetTokenAndAdid() {
        val main = signedInMain()
        val mine = openMine(main.get())
        // Maps each Mine entry to the URL its page must load; the pages are opened one at a time,
        // in map order, each from the main screen.
        mapOf(R.id.tv_invite to URL.INVITEDETAIL, R.id.ly_lottery to URL.BETICKET,
            R.id.ly_function to URL.CARD, R.id.tv_help to URL.HELP_URL).forEach { (id, url) ->
            val entry = mine.requireView().findViewById<View>(id)
            // isShown also requires every ancestor to be visible, so a hidden entry fails here
            // instead of being clicked blind.
            assertTrue(entry.isShown)
            entry.performClick()
            val web = next(main)
            // lastLoadedUrl is the exact URL handed to the WebView, so any added query parameter
            // would make this fail.
            assertEquals(url, shadowOf(web.get().findViewById<WebView>(R.id.webview)).lastLoadedUrl)
            assertEquals(prefs.token, js(web).getToken())
            assertEquals(prefs.adid, js(web).getAdid())
            // Without destroying the page and resuming main, the next turn of the loop would click
            // on a main screen that next() left paused.
            close(web, main)
        }
    }

    /** Only the app's own pages get the bridge, also after a link leads to another site and back; no file access. */
    @Test
    fun otherSitesGetNoBridge() {
        signedInMain()
        // Launches a separate WebActivity with an empty title for url and returns its WebView;
        // each call is a new screen.
        fun page(url: String) = launch(WebActivity::class.java, Intent(RuntimeEnvironment.getApplication(), WebActivity::class.java)
            .putExtra(WebActivity.TITLE, "").putExtra(WebActivity.URL, url)).get().findViewById<WebView>(R.id.webview)
        // Null when no interface named "android" is registered on the view, which is how these
        // checks tell that a page has no bridge.
        fun bridge(view: WebView) = shadowOf(view).getJavascriptInterface("android") as AndroidJs?
        fun WebView.follow(url: String) = shadowOf(this).webViewClient.shouldOverrideUrlLoading(this, object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
        assertNull(bridge(page("https://example.com/pay")))
        val own = page(URL.HELP_URL)
        // File access has to be off even on the app's own pages.
        assertFalse(own.settings.allowFileAccess)
        own.follow("https://example.com/x")
        // After a link to another site the bridge is gone, and following a URL under HELP_URL
        // brings it back, so the bridge follows the current page rather than the starting URL.
        assertNull(bridge(own))
        own.follow(URL.HELP_URL + "news")
        assertEquals(prefs.token, bridge(own)!!.getToken())
        // The pay page starts on the app's server, then goes on to the payment site.
        val pay = launch(PayWebActivity::class.java, Intent(RuntimeEnvironment.getApplication(), PayWebActivity::class.java)
            .putExtra(PayWebActivity.DATA, OrderPayBean("P1", "")).putExtra(PayWebActivity.TYPE, "ecpay")).get().findViewById<WebView>(R.id.webview)
        assertNotNull(bridge(pay))
        pay.follow("https://example.com/pay")
        assertNull(bridge(pay))
    }

    /** A page asks for login; after the phone login the page is reloaded with the new token. */
    @Test
    fun pageAsksForLoginAndGetsTheNewToken() {
        val main = signedInMain()
        // The guest token from before login, kept to prove the login replaced it and did not just
        // leave some token in place.
        val guest = prefs.token
        val web = helpPage(main)
        js(web).login()
        // The page's login call starts LoginActivity from the web screen, which next picks up.
        val login = next(web).get()
        val phone = "0912345678"
        login.findViewById<EditText>(R.id.phoneEdit).setText(phone)
        login.findViewById<View>(R.id.tv_send).performClick()
        // The code is read back from the test backend, so the send request must have reached it
        // first.
        waitFor { backend.lastCode(phone) != null }
        login.findViewById<EditText>(R.id.codeEdit).setText(backend.lastCode(phone))
        login.findViewById<CheckBox>(R.id.checkBox).isChecked = true
        login.findViewById<View>(R.id.login).performClick()
        // Login finishing means the web screen is in front again, which is where the new token
        // must show.
        waitFor { login.isFinishing }
        settle(300)
        assertTrue(prefs.token.isNotEmpty() && prefs.token != guest)
        assertEquals(prefs.token, js(web).getToken())
        // The page is loaded again at the help URL after login.
        assertEquals(URL.HELP_URL, shadowOf(web.get().findViewById<WebView>(R.id.webview)).lastLoadedUrl)
    }

    /** Router.go for each route it knows, as pages call it through the bridge. */
    @Test
    fun pageLinksGoWhereTheirRouteSays() {
        val main = signedInMain()
        val web = helpPage(main)
        // Builds the JSON that goRouter reads: tag, loginFlag 0, finishFlag false, and an
        // "Android" object with path, id, url and a fixed title. It returns the first Intent
        // started by the web screen and takes it off the queue, or null if none was started.
        fun go(tag: String, path: String = "", id: String = "", url: String = ""): Intent? {
            js(web).goRouter("""{"tag":"$tag","loginFlag":0,"finishFlag":false,"Android":{"path":"$path","id":"$id","url":"$url","title":"T"}}""")
            return shadowOf(web.get()).nextStartedActivity
        }
        // Null-safe, so a route that starts nothing fails in assertEquals with the class names
        // rather than with a null dereference.
        fun Intent?.screen() = this?.component?.className
        assertEquals(RechargeActivity::class.java.name, go("router", "/recharge").screen())
        // The id travels as a string in the JSON but arrives as an int extra: "1" gives
        // BlindBoxActivity.ID 1.
        go("router", "/blindbox", "1").let {
            assertEquals(BlindBoxActivity::class.java.name, it.screen()); assertEquals(1, it!!.getIntExtra(BlindBoxActivity.ID, 0))
        }
        go("router", "/goodsdetails", "3").let {
            assertEquals(GoodsDetailsActivity::class.java.name, it.screen()); assertEquals(3, it!!.getIntExtra(GoodsDetailsActivity.ID, 0))
        }
        assertEquals(LeaderboardActivity::class.java.name, go("router", "/leaderboard").screen())
        assertEquals(LuckyActivity::class.java.name, go("router", "/myCoupon").screen())
        assertEquals(TimeLimitActivity::class.java.name, go("router", "/timelimi").screen())
        (1..4).forEach { n ->
            go("router", "/order$n").let {
                // The number in the route is one above OrderActivity's TYPE: "/order1" gives 0 and
                // "/order4" gives 3.
                assertEquals(OrderActivity::class.java.name, it.screen()); assertEquals(n - 1, it!!.getIntExtra(OrderActivity.TYPE, -1))
            }
        }
        // A "link" opens the URL in the app's own WebActivity, unchanged.
        go("link", url = "http://app-h5.alpha-shop.example/news").let {
            assertEquals(WebActivity::class.java.name, it.screen())
            assertEquals("http://app-h5.alpha-shop.example/news", it!!.getStringExtra(WebActivity.URL))
        }
        go("externalLink", url = "${URL.HELP_URL}news?x=1").let {
            // For the app's own host, userToken is appended after the existing query: "news?x=1"
            // becomes "news?x=1&userToken=" followed by the token.
            assertEquals(Intent.ACTION_VIEW, it!!.action); assertEquals("${URL.HELP_URL}news?x=1&userToken=${prefs.token}", it.dataString)
        }
        // Another site gets the link without the token.
        assertEquals("https://example.com/a?x=1", go("externalLink", url = "https://example.com/a?x=1")!!.dataString)
        // A tab route switches MainActivity's tab; the page closes.
        go("router", "/depot")
        settle(800)
        assertEquals(2, main.get().bottom_navigation_bar.currentSelectedPosition)
        assertTrue(web.get().isFinishing)
    }

    /** Router rules: login-only links without a token open login; unknown routes and bad data get the app's message. */
    @Test
    fun loggedOutAndUnknownLinksAreRefused() {
        // Launched directly, without startApp, so the routing rules below meet a screen where no
        // sign-in has run.
        val web = launch(WebActivity::class.java, Intent(RuntimeEnvironment.getApplication(), WebActivity::class.java)
            .putExtra(WebActivity.TITLE, "").putExtra(WebActivity.URL, URL.HELP_URL))
        js(web).goRouter("""{"tag":"router","loginFlag":1,"Android":{"path":"/leaderboard"}}""")
        assertEquals(LoginActivity::class.java.name, shadowOf(web.get()).nextStartedActivity.component?.className)
        // loginFlag is 0, yet "/order2" still leads to login, so the route itself demands a token.
        js(web).goRouter("""{"tag":"router","loginFlag":0,"Android":{"path":"/order2"}}""")
        assertEquals(LoginActivity::class.java.name, shadowOf(web.get()).nextStartedActivity.component?.className)
        // A route the app does not know gives the please_upgrade_latest toast and starts nothing.
        js(web).goRouter("""{"tag":"router","loginFlag":0,"Android":{"path":"/lottery2030"}}""")
        settle(100)
        assertEquals(web.get().getString(R.string.please_upgrade_latest), toast())
        // Input that is not JSON gives the data_error toast instead of an exception.
        js(web).shareBargain("not json")
        settle(100)
        assertEquals(web.get().getString(R.string.data_error), toast())
    }

    /** The team activity first binds a phone (SpellDialog), then opens the team page with the token. */
    @Test
    fun teamActivityBindsAPhoneThenOpensTheTeamPage() {
        val main = signedInMain().get()
        val dialog = openSpell(main)
        val phone = "0912000111"
        dialog.requireView().findViewById<EditText>(R.id.accountEdit).setText(phone)
        dialog.requireView().findViewById<EditText>(R.id.passwordEdit).setText("secret1")
        dialog.requireView().findViewById<View>(R.id.tv_send).performClick()
        waitFor { backend.lastCode(phone) != null }
        // Drains every Intent main has started so far, so the Intent polled for below can only
        // come from the binding.
        started(main)
        dialog.requireView().findViewById<EditText>(R.id.codeEdit).setText(backend.lastCode(phone))
        dialog.requireView().findViewById<View>(R.id.binding).performClick()
        var page: Intent? = null
        // nextStartedActivity removes the Intent it returns, so page keeps it for the checks that
        // follow.
        waitFor { page = shadowOf(main).nextStartedActivity; page != null }
        assertEquals(Intent.ACTION_VIEW, page!!.action)
        assertEquals("http://app-h5.alpha-shop.example/teamActivity?userToken=${prefs.token}", page!!.dataString)
        // The phone reaches the stored user info only after the team page has been opened, so it
        // is waited for separately.
        waitFor { prefs.userInfo?.phone == phone }
        // With the phone bound the entry opens the page at once; a team page on another site gets no token.
        GlobalVar.h5TeamActivityUrl.value = "https://example.com/team"
        openMine(main).requireView().findViewById<View>(R.id.tv_spell).performClick()
        assertEquals("https://example.com/team", shadowOf(main).nextStartedActivity.dataString)
    }

    /** An empty code is refused with the app's message, a wrong one with the backend's; nothing opens. */
    @Test
    fun teamActivityRefusesAMissingOrWrongCode() {
        val main = signedInMain().get()
        val dialog = openSpell(main)
        dialog.requireView().findViewById<EditText>(R.id.accountEdit).setText("0912000222")
        dialog.requireView().findViewById<EditText>(R.id.passwordEdit).setText("secret1")
        // Clicked with no code entered: the refusal comes from the app, before any backend call.
        dialog.requireView().findViewById<View>(R.id.binding).performClick()
        settle(100)
        assertEquals(main.getString(R.string.please_code), toast())
        dialog.requireView().findViewById<EditText>(R.id.codeEdit).setText("000000")
        dialog.requireView().findViewById<View>(R.id.binding).performClick()
        waitFor { toast() == "驗證碼錯誤" }
        // A refused code leaves the dialog shown and the stored phone still an empty string.
        assertTrue(dialog.isAdded)
        assertEquals("", prefs.userInfo?.phone)
    }

    /** Sharing a box from its screen: QR code, copy link, LINE / Facebook share Intents, save image. */
    @Test
    fun shareABoxFromItsScreen() {
        val main = signedInMain()
        BlindBoxActivity.star(main.get(), 1, 0)
        val boxScreen = next(main)
        val box = boxScreen.get()
        // The name appears only once the box has loaded, and the share screen copies it.
        waitFor { box.findViewById<TextView>(R.id.blindBoxName).text.isNotEmpty() }
        box.findViewById<View>(R.id.ly_share).performClick()
        val share = next(boxScreen).get()
        assertTrue(share is ShareActivity)
        assertEquals(box.findViewById<TextView>(R.id.blindBoxName).text.toString(), share.findViewById<TextView>(R.id.bxName).text.toString())
        assertNotNull(share.findViewById<ImageView>(R.id.qr_code).drawable)
        share.findViewById<View>(R.id.copy).performClick()
        // The copied link is SHARE_URL followed by the user's invitation code, so user info must
        // be loaded.
        assertEquals(URL.SHARE_URL + prefs.userInfo!!.invitationCode, clip())
        assertEquals(share.getString(R.string.copied, share.getString(R.string.link)), toast())
        // Three inserts are prepared, one each for LINE, Facebook and save below, in that order;
        // the LINE stream is the first one, ending in /1.
        mediaStoreTakes(share, 3)
        share.findViewById<View>(R.id.line_share).performClick()
        shadowOf(share).nextStartedActivity.let {
            // LINE and Facebook are targeted by package name, so each Intent goes to that app
            // alone.
            assertEquals(Intent.ACTION_SEND, it.action); assertEquals("jp.naver.line.android", it.`package`)
            assertEquals("${MediaStore.Images.Media.EXTERNAL_CONTENT_URI}/1", it.getParcelableExtra<Uri>(Intent.EXTRA_STREAM).toString())
        }
        share.findViewById<View>(R.id.fb_share).performClick()
        assertEquals("com.facebook.katana", shadowOf(share).nextStartedActivity.`package`)
        share.findViewById<View>(R.id.save).performClick()
        settle(100)
        assertEquals(share.getString(R.string.saved_to_album), toast())
    }

    /** Pages open the bargain, game-score and invite share screens through the bridge; each copies its link. */
    @Test
    fun pagesOpenTheBargainGameAndInviteShares() {
        val main = signedInMain()
        val web = helpPage(main)
        js(web).shareBargain("""{"blindBoxId":1,"historyId":77,"mainImg":"","blindBoxName":"星空盲盒","salePrice":"99",
            "bargainPrice":"49","multiplePrice":"297","multipleBargainPrice":"150","drawNum":1,"finalPrice":"49","buttonType":0}""")
        val bargainScreen = next(web)
        val bargain = bargainScreen.get()
        assertTrue(bargain is ShareBargainActivity)
        // The lowest price shown is bargainPrice from the JSON, 49.
        assertEquals("最低價: $49", bargain.findViewById<TextView>(R.id.salePrice).text.toString())
        bargain.findViewById<View>(R.id.copy).performClick()
        // The copied link is built from historyId 77, not from any price.
        assertEquals("http://app-h5.alpha-shop.example/bargainShare?historyId=77", clip())
        // Closing returns to the web screen, so the next bridge call starts from it and next(web)
        // picks up its new screen.
        close(bargainScreen, web)
        js(web).shareGame("""{"ranked":"3","highScore":120,"avatarUrl":"","rankText":"第 3 名","qrCodeUrl":"http://app-h5.alpha-shop.example/game?u=1","shareTitle":"來挑戰我"}""")
        val gameScreen = next(web)
        val game = gameScreen.get()
        assertTrue(game is ShareGameActivity)
        // The score text is built from highScore 120; the rank fields do not appear in it.
        assertEquals("我在棒球高手中獲得了120分", game.findViewById<TextView>(R.id.tv_score).text.toString())
        game.findViewById<View>(R.id.copy).performClick()
        // The copy button gives qrCodeUrl unchanged.
        assertEquals("http://app-h5.alpha-shop.example/game?u=1", clip())
        close(gameScreen, web)
        js(web).shareInvite()
        val invite = next(web).get()
        assertTrue(invite is ShareInviteActivity)
        invite.findViewById<View>(R.id.copy).performClick()
        // The invite screen copies the same link as the box share.
        assertEquals(URL.SHARE_URL + prefs.userInfo!!.invitationCode, clip())
    }

    /** The customer-service channel of the recharge screen opens the chat with the user's id. */
    @Test
    fun customerServiceRechargeOpensTheChat() {
        val main = signedInMain()
        openMine(main.get()).requireView().findViewById<View>(R.id.ly_masonry).performClick()
        val recharge = next(main).get()
        val list = recharge.findViewById<RecyclerView>(R.id.playRecycler)
        val adapter = list.adapter as BaseQuickAdapter<*, *>
        var at = -1
        // Waits until the channel list has loaded and holds the customer_linePay channel; at keeps
        // its index.
        waitFor { at = adapter.data.indexOfFirst { (it as PlayMethodBean).channelIdentifier == "customer_linePay" }; at >= 0 }
        list.scrollToPosition(at)
        // Scrolling and laying out at 1080 by 1920 gives the row a view holder; without layout,
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(at)!!.itemView.performClick()
        settle(100)
        // The dialog is found by the tag it was shown with.
        val dialog = (recharge as RechargeActivity).supportFragmentManager.findFragmentByTag("RechargeKFDialog") as RechargeKFDialog
        dialog.requireView().findViewById<View>(R.id.recharge).performClick()
        val chat = shadowOf(recharge).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, chat.action)
        // The chat Intent carries the user's id as customizedId, taken from user info.
        assertEquals(prefs.userInfo!!.userId, chat.getStringExtra("customizedId"))
        assertTrue(recharge.isFinishing)
    }

    /** BaseActivity on resume: a copied product link (Base64 "goodsid=N") opens that product; other copied text stays. */
    @Test
    fun copiedProductLinkOpensTheProduct() {
        val main = startApp()
        // Pausing before the copy makes the following resume the moment the clipboard is read.
        main.pause()
        copy("忠孝東路 1 號")
        main.resume()
        settle(2500)
        // Text that is not a link stays on the clipboard untouched.
        assertEquals("忠孝東路 1 號", clip())
        main.pause()
        copy(Base64Utils.encodeToString("goodsid=3"))
        main.resume()
        settle(2500)
        // Drains main's started Intents and takes the newest one, which is the product screen.
        val next = started(main.get()).last()
        assertEquals(GoodsDetailsActivity::class.java.name, next.component?.className)
        assertEquals(3, next.getIntExtra(GoodsDetailsActivity.ID, 0))
        // The clip is emptied once the product link has been used.
        assertTrue(clip().isNullOrEmpty())
    }

    /** BaseActivity on resume: a copied bargain link (Base64 "historyId=N") opens the bargain page. */
    @Test
    fun copiedBargainLinkOpensTheBargainPage() {
        val main = startApp()
        // The bargain page URL is built from this config value, so it must have arrived before the
        // copy; "historyId=77" yields that URL with "?historyId=77".
        waitFor { GlobalVar.bargainUrl.value != null }
        main.pause()
        copy(Base64Utils.encodeToString("historyId=77"))
        main.resume()
        settle(2500)
        val next = started(main.get()).last()
        assertEquals(WebActivity::class.java.name, next.component?.className)
        assertEquals("http://app-h5.alpha-shop.example/bargain?historyId=77", next.getStringExtra(WebActivity.URL))
    }

    private fun signedInMain(): ActivityController<MainActivity> {
        val main = startApp()
        // Both are needed: tests read invitationCode, userId and phone from user info, not only
        // the token.
        waitFor { prefs.token.isNotEmpty() && prefs.userInfo != null }
        return main
    }

    /** The screen [from] opened; [from] is paused first, as Android does before the next one resumes. */
    private fun next(from: ActivityController<*>): ActivityController<Activity> {
        // Paused first, so a resume issued later by close or a test runs in the order Android
        // would use.
        from.pause()
        return follow(from.get())
    }

    /** [screen] is left with back; [back] comes to the front again. */
    private fun close(screen: ActivityController<*>, back: ActivityController<*>) {
        // The screen goes through every remaining lifecycle step before the one beneath it
        // resumes.
        screen.pause().stop().destroy()
        back.resume()
    }

    /** Taps the Mine tab. */
    private fun openMine(main: MainActivity): MyFragment {
        // Tab 3 is Mine; the settle lets the fragment be added before it is looked up by its
        // class's simple name.
        main.bottom_navigation_bar.selectTab(3)
        settle(500)
        return main.supportFragmentManager.findFragmentByTag(MyFragment::class.java.simpleName) as MyFragment
    }

    /** Mine's help page, open. */
    private fun helpPage(main: ActivityController<MainActivity>): ActivityController<Activity> {
        openMine(main.get()).requireView().findViewById<View>(R.id.tv_help).performClick()
        return next(main)
    }

    private fun openSpell(main: MainActivity): SpellDialog {
        val mine = openMine(main)
        val spell = mine.requireView().findViewById<View>(R.id.tv_spell)
        // The team entry can be hidden at first, so the click waits until it shows.
        waitFor { spell.isShown }
        spell.performClick()
        settle(100)
        // The dialog lives in Mine's child fragment manager, under the tag "SpellDialog".
        return mine.childFragmentManager.findFragmentByTag("SpellDialog") as SpellDialog
    }

    /** Robolectric has no media store: the next [n] images inserted get ids 1..n and streams, as a device's store gives. */
    private fun mediaStoreTakes(a: Activity, n: Int) {
        val resolver = shadowOf(a.contentResolver)
        resolver.setNextDatabaseIdForInserts(0)
        (1..n).forEach {
            // Each image URI gets an in-memory stream, so image bytes written by the share screen
            // stay in the test.
            resolver.registerOutputStreamSupplier(Uri.parse("${MediaStore.Images.Media.EXTERNAL_CONTENT_URI}/$it")) { ByteArrayOutputStream() }
        }
    }

    /**
     * Casts without a null check, so it fails if the page has no bridge, unlike bridge() in
     * otherSitesGetNoBridge, which allows null.
     */
    private fun js(web: ActivityController<*>) =
        shadowOf(web.get().findViewById<WebView>(R.id.webview)).getJavascriptInterface("android") as AndroidJs

    /** Every Intent [a] started (and not yet followed), oldest first. */
    private fun started(a: Activity): List<Intent> = generateSequence { shadowOf(a).nextStartedActivity }.toList()

    private val clipboard get() =
        RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

    private fun copy(text: String) = clipboard.setPrimaryClip(ClipData.newPlainText("simple text", text))

    /**
     * Null when there is no clip or the clip is empty; only the text of the first item is read.
     */
    private fun clip(): String? = clipboard.primaryClip?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.text?.toString()

}
