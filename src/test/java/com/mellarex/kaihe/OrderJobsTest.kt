package com.mellarex.kaihe

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.mellarex.kaihe.constant.URL
import com.mellarex.kaihe.global.SharedPreferencesInfo
import com.mellarex.kaihe.ui.activity.GoodsBuyActivity
import com.mellarex.kaihe.ui.activity.GoodsDetailsActivity
import com.mellarex.kaihe.ui.activity.PaySuccessActivity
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

/** Issue 14: paying, buying a product, unopened bags, orders, tracking, receipt. */
class OrderJobsTest : AppTest() {

    @Test
    fun buyAProductWithCoins() {
        signIn()
        recharge(3); recharge(2)                                   // 1080 + 525 coins
        val details = launch(GoodsDetailsActivity::class.java,
            Intent(app(), GoodsDetailsActivity::class.java).putExtra(GoodsDetailsActivity.ID, 101)).get()
        waitFor { details.findViewById<TextView>(R.id.btn_buy).text.startsWith("$1280") }
        details.findViewById<View>(R.id.btn_buy).performClick()
        settle(300)
        val dialog = details.supportFragmentManager.fragments.filterIsInstance<BottomGoodsBuyDialog>().single()
        dialog.requireView().findViewById<View>(R.id.btn_ok).performClick()
        val buy = follow(details).get() as GoodsBuyActivity
        waitFor { playChannels(buy).isNotEmpty() }
        assertEquals("coin", playChannels(buy).first { it.isChoose }.channelIdentifier)
        buy.findViewById<View>(R.id.btn_recycle).performClick()
        waitFor { shadowOf(buy).nextStartedActivity?.component?.className == PaySuccessActivity::class.java.name }
        assertEquals(1605 - 1280, me()["amount"].asDouble.toInt())
        assertEquals(1, call("api/userGoodsStorage/storagePage/v1.0.0?status=0&pageNum=1")!!.asJsonObject["total"].asInt)
    }

    // ------------------------------------------------------------------ helpers

    private val http = OkHttpClient()

    private fun app() = RuntimeEnvironment.getApplication()

    /** A backend call as the signed-in user; returns the reply's data, failing on any other code than 200. */
    private fun call(path: String, body: Map<String, Any?>? = null): JsonElement? {
        backend
        val req = Request.Builder().url(URL.BASE_URL + path)
            .header("Authorization", SharedPreferencesInfo.getInstance().token).header("Device-Id", "order-test")
        if (body != null) req.post(Gson().toJson(body).toRequestBody("application/json".toMediaType()))
        http.newCall(req.build()).execute().use {
            val reply = JsonParser.parseString(it.body!!.string()).asJsonObject
            assertEquals(reply.toString(), 200, reply["code"].asInt)
            return reply["data"]
        }
    }

    /** Signs in with a phone code against the backend and stores the token as LoginViewModel does. */
    private fun signIn(phone: String = "0912345678") {
        call("api/getPhoneCode/v1.0.0", mapOf("account" to phone))
        val login = call("api/loginByPhoneCode/v1.0.0", mapOf("account" to phone, "code" to backend.lastCode(phone), "loginType" to 1))
        SharedPreferencesInfo.getInstance().setToken(login!!.asJsonObject["token"].asString)
    }

    private fun me() = call("api/user/detail/v1.0.0")!!.asJsonObject

    /** A new order through the backend (payChannel linePay leaves it unpaid); returns its number. */
    private fun preOrder(productType: Int, productId: Int, channel: String = "linePay", num: Int = 1): String =
        call("api/orders/preOrder/v2.0.0", mapOf("num" to num, "buttonType" to 0, "productId" to "$productId",
            "productType" to productType, "payChannel" to channel, "userCouponId" to 0))!!.asJsonObject["orderNo"].asString

    /** Buys coin option [option] with an outside channel that the payment service then confirms. */
    private fun recharge(option: Int) = assertTrue(backend.markPaid(preOrder(4, option)))

    private fun playChannels(a: Activity) =
        (a.findViewById<RecyclerView>(R.id.playRecycler).adapter as com.mellarex.kaihe.ui.adapter.PlayMethodAdapter).data
}
