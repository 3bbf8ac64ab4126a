/*
 * Drives the app from launch under Robolectric through guest sign-in and tab switching, the
 * push-consent prompt and push routing, the home barrage and the upgrade prompt. Each test starts
 * the app with startApp, lets queued work run with settle or waitFor, then finds dialogs by their
 * fragment tag and taps their views. State the start-up checks read, such as a new release or
 * another device's paid draw, is arranged through backend or a second HTTP client before launch.
 * Activities the app started are read back from the shadow's queue by started.
 */
package com.mellarex.kaihe

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.igexin.sdk.PushManager
import com.igexin.sdk.message.GTTransmitMessage
import com.mellarex.kaihe.constant.URL
import com.mellarex.kaihe.push.DemoIntentService
import com.mellarex.kaihe.ui.activity.LeaderboardActivity
import com.mellarex.kaihe.ui.dialog.PushDialog
import com.mellarex.kaihe.ui.dialog.UpgradeDialog
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import com.mellarex.kaihe.global.SharedPreferencesInfo
import com.jeremyliao.liveeventbus.LiveEventBus
import com.mellarex.kaihe.ui.fragment.MyFragment
import kotlinx.android.synthetic.main.activity_main.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class StartTest : AppTest() {
    /** The splash passes to the tabs; start-up signs a guest in and the tabs switch by bus. */
    @Test
    fun openTheAppAndSwitchTabs() {
        val main = startApp().get()
        // A non-empty stored token means the start-up guest sign-in has finished before the tabs
        // are inspected.
        waitFor { SharedPreferencesInfo.getInstance().token.isNotEmpty() }
        assertTrue(texts(main.window.decorView).containsAll(listOf("Home", "Mall", "Box", "Mine")))
        // The bus message asks for the Mine tab the way another screen would, and the settle lets
        // its observer run.
        LiveEventBus.get<String>("main").post("my")
        settle(1000)
        // Mine is the fourth of Home, Mall, Box and Mine, so its index is 3.
        assertEquals(3, main.bottom_navigation_bar.currentSelectedPosition)
        // single throws unless exactly one visible fragment sits in the container, so this also
        // checks that the previous tab was hidden.
        assertTrue(main.supportFragmentManager.fragments.single { it.isVisible && it.id == R.id.container } is MyFragment)
    }

    /** 1.6 s after start the app asks for push consent; agreeing starts the push SDK, whose messages are routed. */
    @Test
    fun allowPushAndFollowAPushMessage() {
        val main = startApp().get()
        // The settle is expected to carry the clock past the delayed consent prompt.
        settle(1000)
        // The cast throws when no fragment has this tag, so a missing prompt fails here.
        val dialog = main.supportFragmentManager.findFragmentByTag("PushDialog") as PushDialog
        dialog.requireView().findViewById<View>(R.id.agree).performClick()
        assertTrue(SharedPreferencesInfo.getInstance().isPush)
        // A client id exists only once the push SDK has been started, which tapping agree is
        // expected to do.
        assertNotNull(PushManager.getInstance().getClientid(main))
        // The push SDK hands a pass-through message to the app's intent service.
        val service = Robolectric.buildService(DemoIntentService::class.java).create().get()
        service.onReceiveMessageData(service, GTTransmitMessage().apply {
            // A "router" message whose Android path is /leaderboard; the check below expects it to
            // start LeaderboardActivity from main.
            payload = """{"tag":"router","loginFlag":0,"Android":{"path":"/leaderboard"}}""".toByteArray()
        })
        settle(200)
        // started drains the shadow's queue, so any earlier starts are consumed here as well.
        assertTrue(started(main).any { it.component?.className == LeaderboardActivity::class.java.name })
    }

    /** Refusing with "don't ask again" is stored, and the next start does not ask. */
    @Test
    fun refusedPushIsNotAskedAgain() {
        // The controller is kept so this first launch can be torn down before the second one.
        val first = startApp()
        val main = first.get()
        settle(1000)
        val dialog = main.supportFragmentManager.findFragmentByTag("PushDialog") as PushDialog
        // The box is checked before reject so that the refusal is remembered.
        dialog.requireView().findViewById<CheckBox>(R.id.checkBox).isChecked = true
        dialog.requireView().findViewById<View>(R.id.reject).performClick()
        assertFalse(SharedPreferencesInfo.getInstance().isShowPush)
        assertFalse(SharedPreferencesInfo.getInstance().isPush)
        // Taking the activity through pause, stop and destroy makes the next startApp a fresh
        // launch that reads the stored flags.
        first.pause().stop().destroy()
        val again = startApp().get()
        settle(1000)
        assertNull(again.supportFragmentManager.findFragmentByTag("PushDialog"))
    }

    /** What another player drew appears in the global barrage. */
    @Test
    fun barrageShowsWhoDrewWhat() {
        // The other device's draw is made before launch, so the entry already exists when the home
        // screen loads.
        val (nick, goods) = someoneElseDraws()
        val main = startApp().get()
        val content = main.findViewById<TextView>(R.id.tv_content)
        // A 12000 timeout is given here; the text must equal the nickname and the goods name
        // joined in the app's own wording.
        waitFor(12000) { content.text.toString() == "${nick}抽中了$goods" }
        assertTrue(main.findViewById<View>(R.id.home_barrage).isShown)
    }

    /** A newer version is offered; "update" opens the store page, "later" closes. */
    @Test
    fun newVersionOffersTheStorePage() {
        // The release is registered before launch because the version check is made at start.
        backend.release("2.0.16")
        val main = startApp().get()
        settle(1000)
        val dialog = main.supportFragmentManager.findFragmentByTag("UpgradeDialog") as UpgradeDialog
        assertEquals("2.0.16", dialog.requireView().findViewById<TextView>(R.id.tv_version).text.toString())
        dialog.requireView().findViewById<View>(R.id.btn_upgrade).performClick()
        // last takes the most recent view intent, in case others were started before it.
        val store = started(main).last { it.action == Intent.ACTION_VIEW }
        assertEquals("https://play.google.com/store/apps/details?id=com.mellarex.kaihe", store.dataString)
        val later = dialog.requireView().findViewById<View>(R.id.btn_later)
        // The later button is visible only for a release that is not forced, as the next test
        // shows.
        assertTrue(later.isShown)
        later.performClick()
        settle(100)
        // Tapping later removes the dialog fragment, so its tag no longer resolves.
        assertNull(main.supportFragmentManager.findFragmentByTag("UpgradeDialog"))
    }

    /** A forced update cannot be put off; the current version is not prompted. */
    @Test
    fun forcedUpdateCannotBePutOffAndCurrentOneIsNotPrompted() {
        // With no release registered the installed version counts as current, so no prompt
        // appears.
        val current = startApp()
        settle(1000)
        assertNull(current.get().supportFragmentManager.findFragmentByTag("UpgradeDialog"))
        // The first launch is destroyed so that the next start runs the version check again.
        current.pause().stop().destroy()
        backend.release("2.1.0", forced = true)
        val main = startApp().get()
        settle(1000)
        val dialog = main.supportFragmentManager.findFragmentByTag("UpgradeDialog") as UpgradeDialog
        assertFalse(dialog.requireView().findViewById<View>(R.id.btn_later).isShown)
        // Not cancelable: back or an outside tap cannot dismiss it either.
        assertFalse(dialog.isCancelable)
    }

    /** Every Intent [a] started, oldest first. */
    private fun started(a: Activity): List<Intent> =
        generateSequence { shadowOf(a).nextStartedActivity }.toList()

    /** Another player (own device) pays a draw of box 1; returns the winner's name and prize as the backend lists them. */
    private fun someoneElseDraws(): Pair<String, String> {
        // A separate client sends its own Device-Id, so it acts as a second guest independent of
        // the app under test.
        val http = OkHttpClient()
        // call POSTs the body as JSON when one is given and GETs otherwise, then parses the whole
        // reply as one JSON object; the empty default token sends an empty Authorization header.
        fun call(path: String, token: String = "", body: String? = null): JSONObject {
            val req = Request.Builder().url(URL.BASE_URL + path).header("Device-Id", "other-phone")
                .header("Authorization", token)
            body?.let { req.post(it.toRequestBody("application/json".toMediaType())) }
            // use closes the response; body!! throws if the reply has no body.
            return http.newCall(req.build()).execute().use { JSONObject(it.body!!.string()) }
        }
        // Signing in by device id with an empty object gives this second device its own token.
        val token = call("api/loginByDeviceId/v1.0.0", body = "{}").getJSONObject("data").getString("token")
        val order = call("api/orders/preOrder/v2.0.0", token,
            """{"num":1,"productId":"1","productType":2,"payChannel":"linePay","buttonType":0}""")
        // The pre-order is settled through backend, and the test requires markPaid to return true
        // for its number.
        assertTrue(backend.markPaid(order.getJSONObject("data").getString("orderNo")))
        // Entry 0 of the global barrage list is taken to be this draw.
        val first = call("api/barrage/globalBarrageList/v1.0.0").getJSONArray("data").getJSONObject(0)
        return first.getString("nickName") to first.getString("goodsName")
    }
}
