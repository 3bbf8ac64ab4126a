/*
 * Exercises the storage box and what is reached from it and from the Mine tab: recycling won goods
 * for coins, delivery with postage and function cards, extracting virtual goods, the address list
 * and editor, recharge, bills and coupons. Each test signs in as the start-up guest, sets up
 * server state directly through api and backend (wins, a bound phone, saved addresses, paid
 * orders), then drives the screens. Screen changes are followed by hand with next and back, in the
 * order Android pauses, delivers results and resumes, so each controller is kept in order to
 * return to it. Results are checked on screen and again through api.
 */
package com.mellarex.kaihe

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.mellarex.kaihe.data.entity.AddressData
import com.mellarex.kaihe.data.entity.DepotListBean
import com.mellarex.kaihe.data.entity.PlayMethodBean
import com.mellarex.kaihe.data.entity.SaveAddressBean
import com.mellarex.kaihe.data.entity.logBean
import com.mellarex.kaihe.data.entity.logPhoneCode
import com.mellarex.kaihe.data.entity.prepaidOrder
import com.mellarex.kaihe.global.SharedPreferencesInfo
import com.mellarex.kaihe.network.api
import com.mellarex.kaihe.ui.activity.BillActivity
import com.mellarex.kaihe.ui.activity.ConfirmRecyclingActivity
import com.mellarex.kaihe.ui.activity.EditAddressActivity
import com.mellarex.kaihe.ui.activity.GoodsDetailsActivity
import com.mellarex.kaihe.ui.activity.LuckyActivity
import com.mellarex.kaihe.ui.activity.MainActivity
import com.mellarex.kaihe.ui.activity.OrderActivity
import com.mellarex.kaihe.ui.activity.PickUpActivity
import com.mellarex.kaihe.ui.activity.RechargeActivity
import com.mellarex.kaihe.ui.activity.ShippingAddressActivity
import com.mellarex.kaihe.ui.fragment.AlreadyRecycleFragment
import com.mellarex.kaihe.ui.fragment.CanLucKyFragment
import com.mellarex.kaihe.ui.fragment.CoinDetailsFragment
import com.mellarex.kaihe.ui.fragment.DepotFragment
import com.mellarex.kaihe.ui.fragment.GoodsRecycleFragment
import com.mellarex.kaihe.ui.fragment.HomeFragment
import com.mellarex.kaihe.ui.fragment.MyFragment
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Storage box, recycling, delivery, virtual goods, addresses, recharge, bills, coupons. */
class StorageJobsTest : AppTest() {

    // ---------------------------------------------------------------- helpers

    /** The program's start; the guest account it signs in by device id is the user here. */
    private fun startSignedIn(): ActivityController<MainActivity> {
        val main = startApp()
        // The stored token guarantees that the start-up sign-in is done before api calls below act
        // for that account.
        waitFor { SharedPreferencesInfo.getInstance().token.isNotEmpty() }
        return main
    }

    /** The screen [from] opened; [from] is paused first, as Android does before the next one resumes. */
    private fun next(from: ActivityController<*>): ActivityController<Activity> {
        // Pausing first keeps the lifecycle order; follow then returns a controller for the
        // activity that from started.
        from.pause()
        return follow(from.get())
    }

    /** [done] has finished: it pauses, [caller] receives its result and comes back to the front. */
    private fun back(caller: ActivityController<*>, done: ActivityController<*>) {
        val d = done.get()
        // The finishing check comes first, because a result from a screen that never finished
        // would mean nothing.
        assertTrue(d.isFinishing)
        done.pause()
        // The finished screen's intent, result code and result data reach the caller's result
        // handling before it resumes.
        shadowOf(caller.get()).receiveResult(d.intent, shadowOf(d).resultCode, shadowOf(d).resultIntent)
        caller.resume()
        // The settle lets the resumed screen reload its data.
        settle(500)
    }

    /** Wins [num] draws of box [boxId]: the order the box screen places, paid as the channel would report it. */
    private fun win(boxId: Int = 3, num: Int = 5) {
        // The arguments match the order the box screen places, and setPreOrder returns its number
        // for markPaid. The defaults give five draws of box 3, hence five rows in openBox; two
        // calls give ten.
        val no = runBlocking { api.setPreOrder(prepaidOrder(num, 1, "$boxId", 2, "linePay", 0)) }.data!!.orderNo
        assertTrue(backend.markPaid(no))
    }

    /**
     * SaveAddressBean takes city, its code, district, its code, then province and its code, while
     * this helper takes the province first; the street and phone are fixed, and any reply other
     * than 200 fails.
     */
    private fun saveAddress(province: String, pc: String, city: String, cc: String, district: String, dc: String, name: String) =
        runBlocking { api.setSaveAddress(SaveAddressBean(city, cc, district, dc, province, pc, "忠孝東路 1 號", "0912345678", name, 0)) }
            .also { assertEquals(200, it.code) }

    /** The phone binding the app asks for before a first order; its gift brings function cards. */
    private fun bindPhone() = runBlocking {
        // A code is requested for the number, then the phone is bound with the code backend
        // recorded for it; !! fails if none was sent.
        api.getPhoneCode(logPhoneCode("0912345678"))
        assertEquals(200, api.setBindPhone(logBean(backend.lastCode("0912345678")!!, "0912345678")).code)
    }

    private fun coins() = runBlocking { api.getUserDetail() }.data!!.amount

    /**
     * Only dialogs still showing count, each searched through its window's decor view.
     */
    private fun dialogs() = ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }

    /** Taps [text] in the open dialog that shows it. */
    private fun tapInDialog(text: String) {
        // After waiting for the text to appear, it is tapped in the newest dialog that shows it,
        // so a dialog stacked on top is chosen over an older one.
        waitFor { dialogs().any { find(it, text) != null } }
        tap(dialogs().last { find(it, text) != null }, text)
    }

    /**
     * single throws unless exactly one child fragment of type F sits under root.
     */
    private inline fun <reified F : Fragment> fragment(root: Fragment): F =
        root.childFragmentManager.fragments.filterIsInstance<F>().single()

    private inline fun <reified F : Fragment> fragments(a: androidx.fragment.app.FragmentActivity): List<F> =
        a.supportFragmentManager.fragments.filterIsInstance<F>()

    /**
     * The cast is unchecked, so T must match the adapter's element type or a later element access
     * fails.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> rows(list: RecyclerView) = (list.adapter as BaseQuickAdapter<T, *>).data

    /** Taps row [i] of [list], as a finger on the item would. */
    private fun tapRow(list: RecyclerView, i: Int) {
        // Scrolling first binds the row; the !! below fails if row i still has no view holder.
        list.scrollToPosition(i)
        settle(200)
        list.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
        settle(200)
    }

    /** Taps the child view [id] of row [i] of [list]. */
    private fun tapInRow(list: RecyclerView, i: Int, id: Int) {
        list.scrollToPosition(i)
        settle(200)
        list.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<View>(id).performClick()
        settle(300)
    }

    /** Opens the Box tab and waits for its first list to hold [count] rows. */
    private fun openBox(main: MainActivity, count: Int): Pair<DepotFragment, RecyclerView> {
        tap(main.bottom_navigation_bar, "Box")
        val depot = fragments<DepotFragment>(main).single()
        // The recycle list exists only once GoodsRecycleFragment has a view, so that is awaited
        // before it is looked up.
        waitFor { depot.childFragmentManager.fragments.any { it is GoodsRecycleFragment && it.view != null } }
        val list = fragment<GoodsRecycleFragment>(depot).requireView().findViewById<RecyclerView>(R.id.goodsRecycler)
        // count is the number of won items expected; each win() call with its defaults adds five.
        waitFor { rows<DepotListBean>(list).size == count }
        return depot to list
    }

    private fun mine(main: MainActivity): View {
        tap(main.bottom_navigation_bar, "Mine")
        // The settle lets the Mine tab's fragment appear and lay out before its view is returned.
        settle(700)
        return fragments<MyFragment>(main).single().requireView()
    }

    // ---------------------------------------------------------------- storage box, recycling

    /**
     * The Box tab lists the goods won; recycling one with the bind gift's sell card credits the price
     * paid and moves it to the recycled tab.
     */
    @Test
    fun browseBoxAndRecycleForCoins() {
        val mainCtl = startSignedIn()
        val main = mainCtl.get()
        // Winning before the Box tab loads means the first list fetch already holds the five
        // goods; binding the phone supplies the function cards used below.
        win()
        bindPhone()
        val (depot, list) = openBox(main, 5)
        assertTrue(texts(list).containsAll(listOf("新手體驗盒", "保溫杯", "A賞款")))
        val tabs = depot.requireView().findViewById<ViewGroup>(R.id.tabLayout)
        // The second tab is the recycled list, which is empty before anything has been recycled.
        tabs.getChildAt(1).performClick()
        settle(500)
        val recycled = fragment<AlreadyRecycleFragment>(depot).requireView().findViewById<RecyclerView>(R.id.goodsRecycler)
        settle(500)
        assertTrue(rows<DepotListBean>(recycled).isEmpty())
        tabs.getChildAt(0).performClick()
        settle(500)

        // goodsType 1 marks physical goods, and i is the first such row.
        val i = rows<DepotListBean>(list).indexOfFirst { it.goodsType == 1 }
        val item = rows<DepotListBean>(list)[i]
        tapRow(list, i)
        tap(fragment<GoodsRecycleFragment>(depot).requireView(), "Recycle")
        val confirmCtl = next(mainCtl)
        val confirm = confirmCtl.get()
        assertTrue(confirm is ConfirmRecyclingActivity)
        // With no card chosen the screen shows the recycle price with two decimals, for example
        // 12.5 shown as 12.50.
        assertEquals("%.2f".format(item.recoverPrice.toDouble()), confirm.findViewById<TextView>(R.id.priceNum).text.toString())
        tapInRow(confirm.findViewById(R.id.confirmRecycler), 0, R.id.chooseCard)
        tapInDialog("原價變賣卡")
        tapInDialog("確定")
        // After the sell card the amount shown is the actual price paid, in the same format.
        assertEquals("%.2f".format(item.actualPrice.toDouble()), confirm.findViewById<TextView>(R.id.priceNum).text.toString())
        confirm.findViewById<View>(R.id.btn_recycle).performClick()
        // The success text is "Recycling is" followed directly by the price string, with no space.
        waitFor { dialogs().any { find(it, "Recycling is" + item.actualPrice) != null } }
        tapInDialog("OK")
        back(mainCtl, confirmCtl)

        // This requires the balance before recycling to be zero, so that it now equals the actual
        // price exactly.
        assertEquals(item.actualPrice.toDouble(), coins(), 0.001)
        // The box falls from five rows to four, and the recycled tab holds only that item.
        waitFor { rows<DepotListBean>(list).size == 4 }
        assertTrue(rows<DepotListBean>(list).none { it.id == item.id })
        waitFor { rows<DepotListBean>(recycled).map { it.id } == listOf(item.id) }

        // A goods picture opens that product.
        tapInRow(list, 0, R.id.image)
        // The goods picture starts the detail screen, carrying the row's goods id as the "id"
        // extra.
        val product = shadowOf(main).nextStartedActivity
        assertEquals(GoodsDetailsActivity::class.java.name, product.component!!.className)
        assertEquals(rows<DepotListBean>(list)[0].goodsId, product.getIntExtra("id", -1))
    }

    /** Recycling with nothing chosen is refused with the app's message. */
    @Test
    fun recycleNeedsAChoice() {
        val main = startSignedIn().get()
        win()
        val (depot, _) = openBox(main, 5)
        // No row was tapped, so nothing is selected.
        tap(fragment<GoodsRecycleFragment>(depot).requireView(), "Recycle")
        waitFor { toast() == "Please select recycle goods" }
        // A null start shows that the confirm screen never opened.
        assertNull(shadowOf(main).nextStartedActivity)
    }

    // ---------------------------------------------------------------- delivery

    /**
     * Delivery to an address picked for the order: the postage follows the picked address, less the bind gift's
     * freight card; paying it makes a delivery order.
     */
    @Test
    fun requestDeliveryPayingPostage() {
        val mainCtl = startSignedIn()
        val main = mainCtl.get()
        win()
        bindPhone()
        // The first address saved is the one the pick-up screen shows by default; the second, the
        // island one with province code 10, carries the extra fee.
        saveAddress("臺北市", "63", "臺北市", "6300", "大安區", "630020", "王小明")
        saveAddress("離島", "10", "金門縣", "1020", "金城鎮", "102001", "陳大文")
        val (depot, list) = openBox(main, 5)
        val i = rows<DepotListBean>(list).indexOfFirst { it.goodsType == 1 }
        val item = rows<DepotListBean>(list)[i]
        tapRow(list, i)
        tap(fragment<GoodsRecycleFragment>(depot).requireView(), "Pick up")
        val pickCtl = next(mainCtl)
        val pick = pickCtl.get()
        assertTrue(pick is PickUpActivity)
        // The default address, and the single postage (60) for one piece, which the freight card takes off.
        waitFor { pick.findViewById<TextView>(R.id.tv_address).text.toString() == "臺北市臺北市大安區忠孝東路 1 號" }
        waitFor { pick.findViewById<TextView>(R.id.cardName).text.toString() == "運費折抵卡" }
        waitFor { pick.findViewById<TextView>(R.id.tv_price).text.toString() == "$0" }

        // Picking the island address adds its extra fee (60) per piece.
        pick.findViewById<View>(R.id.ly_address).performClick()
        // The address picker opens from pick-up, so its result returns to pickCtl.
        val pickerCtl = next(pickCtl)
        val picker = pickerCtl.get()
        assertTrue(picker is ShippingAddressActivity)
        val addresses = picker.findViewById<RecyclerView>(R.id.addressRecycler)
        waitFor { addresses.adapter!!.itemCount == 2 }
        // Row 1 is the island address, in the order the addresses were saved.
        tapRow(addresses, 1)
        tapInDialog("OK")
        back(pickCtl, pickerCtl)
        assertEquals("陳大文", pick.findViewById<TextView>(R.id.tv_name).text.toString())
        // Worked: the base 60 is taken off by the card, the island adds 60 for the one piece, so
        // the price is $60.
        waitFor { pick.findViewById<TextView>(R.id.tv_price).text.toString() == "$60" }

        pick.findViewById<View>(R.id.btn_recycle).performClick()
        // Paying opens an external page with ACTION_VIEW, and the order number is read from its
        // orderNo query parameter.
        waitFor { shadowOf(pick).peekNextStartedActivity() != null }
        val page = shadowOf(pick).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page.action)
        val orderNo = page.data!!.getQueryParameter("orderNo")!!
        assertTrue(backend.markPaid(orderNo))
        // The pause and resume mirror returning from the payment page; the screen is then expected
        // to finish and open the orders list.
        pickCtl.pause().resume()
        waitFor { pick.isFinishing }
        val orders = shadowOf(pick).nextStartedActivity
        assertEquals(OrderActivity::class.java.name, orders.component!!.className)
        assertEquals(1, orders.getIntExtra("type", -1))
        // single requires exactly one order in this page, the one just paid.
        val toShip = runBlocking { api.getOrderPage(1, 3) }.data!!.records.single()
        assertEquals(orderNo, toShip.orderNo)
        // The price recorded is the 60 paid after the card.
        assertEquals("60", toShip.actualPrice)
        assertEquals("運費折抵卡", runBlocking { api.getOrderDetail(toShip.id.toString()) }.data!!.userFunctionCard.name)
        assertEquals(listOf(item.goodsId), toShip.ordersGoodsList.map { it.goodsId })
        // The delivered item leaves the box, five rows falling to four.
        waitFor { rows<DepotListBean>(list).size == 4 }
        assertTrue(rows<DepotListBean>(list).none { it.id == item.id })
    }

    /**
     * From the free-postage count of pieces on, delivery to an address without extra fee costs nothing,
     * also when an address with one was picked first.
     */
    @Test
    fun freeDeliveryFromFivePieces() {
        val mainCtl = startSignedIn()
        win()
        // Two wins put ten goods in the box.
        win(2, 5)
        // The island address is saved first, so it is the default shown on pick-up.
        saveAddress("離島", "10", "金門縣", "1020", "金城鎮", "102001", "陳大文")
        saveAddress("臺北市", "63", "臺北市", "6300", "大安區", "630020", "王小明")
        val (depot, list) = openBox(mainCtl.get(), 10)
        // withIndex keeps the adapter positions of the first five physical rows so they can be
        // tapped.
        val physical = rows<DepotListBean>(list).withIndex().filter { it.value.goodsType == 1 }.take(5)
        physical.forEach { tapRow(list, it.index) }
        tap(fragment<GoodsRecycleFragment>(depot).requireView(), "Pick up")
        val pickCtl = next(mainCtl)
        val pick = pickCtl.get()
        // Five pieces at 60 each give the $300 shown.
        waitFor { pick.findViewById<TextView>(R.id.tv_price).text.toString() == "$300" }     // the island's 60 a piece
        pick.findViewById<View>(R.id.ly_address).performClick()
        val pickerCtl = next(pickCtl)
        val addresses = pickerCtl.get().findViewById<RecyclerView>(R.id.addressRecycler)
        waitFor { addresses.adapter!!.itemCount == 2 }
        // The row is found by name, since the list order is the backend's.
        tapRow(addresses, rows<AddressData>(addresses).indexOfFirst { it.username == "王小明" })
        tapInDialog("OK")
        back(pickCtl, pickerCtl)
        waitFor { pick.findViewById<TextView>(R.id.tv_name).text.toString() == "王小明" }
        // The postage text joins the free-postage count 5 to its label with no space.
        waitFor { pick.findViewById<TextView>(R.id.tv_postage).text.toString() == "5Free shipping" }
        // Five pieces reach that count, and the new address has no extra fee, so $0 remains.
        assertEquals("$0", pick.findViewById<TextView>(R.id.tv_price).text.toString())
        pick.findViewById<View>(R.id.btn_recycle).performClick()
        // With nothing to pay no payment page is expected; the screen finishes straight away.
        waitFor { pick.isFinishing }
        val orders = shadowOf(pick).nextStartedActivity
        assertEquals(OrderActivity::class.java.name, orders.component!!.className)
        val toShip = runBlocking { api.getOrderPage(1, 3) }.data!!.records.single()
        assertEquals("0", toShip.actualPrice)
        // Both sides are sorted because the order of goods in the delivery order is not relied on.
        assertEquals(physical.map { it.value.goodsId }.sorted(), toShip.ordersGoodsList.map { it.goodsId }.sorted())
    }

    /** Without an address the order is refused with the app's message. */
    @Test
    fun deliveryNeedsAnAddress() {
        val mainCtl = startSignedIn()
        win()
        val (depot, list) = openBox(mainCtl.get(), 5)
        tapRow(list, rows<DepotListBean>(list).indexOfFirst { it.goodsType == 1 })
        tap(fragment<GoodsRecycleFragment>(depot).requireView(), "Pick up")
        val pick = next(mainCtl).get()
        // The settle lets pick-up load, so the refusal comes from the missing address and not from
        // missing data.
        settle(1000)
        pick.findViewById<View>(R.id.btn_recycle).performClick()
        waitFor { toast() == "Shipping address empty" }
        // The refusal must not leave a delivery order behind.
        assertTrue(runBlocking { api.getOrderPage(1, 3) }.data!!.records.isEmpty())
    }

    // ---------------------------------------------------------------- virtual goods

    /** Chosen virtual goods (coins, coupons) are extracted into the account; the physical ones go on to delivery. */
    @Test
    fun extractVirtualGoods() {
        val mainCtl = startSignedIn()
        win()
        win(2, 5)
        val (depot, list) = openBox(mainCtl.get(), 10)
        // toList copies the rows, so the comparison below uses the list as it was before
        // extraction.
        val all = rows<DepotListBean>(list).toList()
        val view = fragment<GoodsRecycleFragment>(depot).requireView()
        tap(view, "All")
        tap(view, "Pick up")
        // This confirms extracting the selected virtual goods.
        tapInDialog("OK")
        // Two "50 幸運幣" items and two coupon items: the coupons prompt; the user goes on to delivery.
        tapInDialog("暫時不用")
        // Worked: two items of 50 coins each make a balance of 100.
        assertEquals(100.0, coins(), 0.001)
        assertEquals(2, runBlocking { api.getUserCouponPage(0, 1) }.data!!.records.count { it.couponName == "滿 100 折 10" })
        // Only the physical rows remain, in their earlier order.
        assertEquals(all.filter { it.goodsType == 1 }.map { it.id }, rows<DepotListBean>(list).map { it.id })
        val pick = next(mainCtl).get()
        assertTrue(pick is PickUpActivity)
        // Ten rows less two coin items and two coupon items leaves six pieces for delivery.
        assertEquals("共6件", pick.findViewById<TextView>(R.id.tv_piece).text.toString())
    }

    /** When a coupon came in, "view details" opens my coupons. */
    @Test
    fun extractedCouponLeadsToMyCoupons() {
        val mainCtl = startSignedIn()
        win()
        win(2, 5)
        val (depot, list) = openBox(mainCtl.get(), 10)
        // Only the coupon row is selected.
        tapRow(list, rows<DepotListBean>(list).indexOfFirst { it.goodsName == "滿 100 折 10 優惠券" })
        tap(fragment<GoodsRecycleFragment>(depot).requireView(), "Pick up")
        tapInDialog("OK")
        // The coupon prompt's other button leads to my coupons instead of staying on the box.
        tapInDialog("查看详情")
        assertEquals(LuckyActivity::class.java.name, shadowOf(mainCtl.get()).nextStartedActivity.component!!.className)
        // The coupon row leaves the box, ten rows falling to nine.
        assertEquals(9, rows<DepotListBean>(list).size)
    }

    // ---------------------------------------------------------------- addresses

    /** A new address with its region chosen in the three-level picker is saved and listed. */
    @Test
    fun addAddressWithRegionPicker() {
        val mainCtl = startSignedIn()
        // The Mine tab's address entry opens the address list.
        mine(mainCtl.get()).findViewById<View>(R.id.tv_address).performClick()
        val listCtl = next(mainCtl)
        val list = listCtl.get()
        assertTrue(list is ShippingAddressActivity)
        tap(list.window.decorView, "Add address")
        val editCtl = next(listCtl)
        val edit = editCtl.get()
        assertTrue(edit is EditAddressActivity)
        // The settle lets the editor finish loading before the fields are filled.
        settle(1000)
        edit.findViewById<EditText>(R.id.ed_name).setText("林美麗")
        edit.findViewById<EditText>(R.id.ed_phone).setText("0987654321")
        edit.findViewById<EditText>(R.id.ed_address).setText("民族路 8 號")
        edit.findViewById<View>(R.id.ly_region).performClick()
        val pickers = mutableListOf<NumberPicker>()
        // NumberPickers are collected depth-first from the region dialog, so their order is the
        // layout's: province wheel, then city wheel, then the rest.
        fun collect(v: View) { if (v is NumberPicker) pickers += v else if (v is ViewGroup) (0 until v.childCount).forEach { collect(v.getChildAt(it)) } }
        collect(dialogs().last())
        // The user turns the province wheel to 離島, then the city wheel to 金門縣.
        fun turn(p: NumberPicker, to: Int) { val from = p.value; p.value = to; shadowOf(p).onValueChangeListener.onValueChange(p, from, to) }
        turn(pickers[0], 2)
        turn(pickers[1], 1)
        tapInDialog("OK")
        // The region text joins province, city and the district wheel's current entry.
        assertEquals("離島金門縣金城鎮", edit.findViewById<TextView>(R.id.ed_region).text.toString())
        tap(edit.window.decorView, "Save")
        waitFor { edit.isFinishing }
        back(listCtl, editCtl)
        val rv = list.findViewById<RecyclerView>(R.id.addressRecycler)
        waitFor { rv.adapter!!.itemCount == 1 }
        assertTrue(texts(rv).contains("離島金門縣金城鎮民族路 8 號"))
        val saved = runBlocking { api.getAddressList() }.data!!.single()
        // The saved district code matches the region chosen, and the only address is made the
        // default.
        assertEquals("102001", saved.districtCode)
        assertEquals(1, saved.isDefault)
    }

    /** Another address is made the default, one is edited, one removed. */
    @Test
    fun editDefaultAndRemoveAddresses() {
        val mainCtl = startSignedIn()
        saveAddress("臺北市", "63", "臺北市", "6300", "大安區", "630020", "王小明")
        saveAddress("新北市", "65", "新北市", "6500", "板橋區", "650010", "陳大文")
        mine(mainCtl.get()).findViewById<View>(R.id.tv_address).performClick()
        val listCtl = next(mainCtl)
        val rv = listCtl.get().findViewById<RecyclerView>(R.id.addressRecycler)
        waitFor { rv.adapter!!.itemCount == 2 }

        // The default control of row 1 is tapped (its id is spelled ly_deafult).
        tapInRow(rv, 1, R.id.ly_deafult)
        // The flags swap to 0 then 1 in list order, so only one address stays the default.
        waitFor { rows<AddressData>(rv).map { it.isDefault } == listOf(0, 1) }
        assertEquals("陳大文", runBlocking { api.getDefaultAddress() }.data!!.single().username)

        // The editor opens filled with row 0's data.
        tapInRow(rv, 0, R.id.ly_edit)
        val editCtl = next(listCtl)
        val edit = editCtl.get()
        assertEquals("王小明", edit.findViewById<EditText>(R.id.ed_name).text.toString())
        edit.findViewById<EditText>(R.id.ed_name).setText("王大明")
        // The save label is read from the string resource instead of a literal.
        tap(edit.window.decorView, edit.getString(R.string.save_now))
        waitFor { edit.isFinishing }
        back(listCtl, editCtl)
        waitFor { texts(rv).contains("王大明") }

        // The row is found by name, because editing may change its position.
        tapInRow(rv, rows<AddressData>(rv).indexOfFirst { it.username == "王大明" }, R.id.ly_delete)
        tapInDialog("OK")
        waitFor { rv.adapter!!.itemCount == 1 }
        assertEquals(listOf("陳大文"), runBlocking { api.getAddressList() }.data!!.map { it.username })
    }

    /** An empty name is refused by the form, a missing region by the server, each with its message. */
    @Test
    fun addressFormRefusesMissingParts() {
        val mainCtl = startSignedIn()
        mine(mainCtl.get()).findViewById<View>(R.id.tv_address).performClick()
        val listCtl = next(mainCtl)
        tap(listCtl.get().window.decorView, "Add address")
        val edit = next(listCtl).get()
        edit.findViewById<EditText>(R.id.ed_phone).setText("0987654321")
        edit.findViewById<EditText>(R.id.ed_address).setText("民族路 8 號")
        // The first save has an empty name, which the form refuses itself.
        tap(edit.window.decorView, "Save")
        waitFor { toast() == "Name empty" }
        edit.findViewById<EditText>(R.id.ed_name).setText("林美麗")
        tap(edit.window.decorView, "Save")
        // With a name filled in, the missing region is refused by the server, whose message is
        // toasted.
        waitFor { toast() == "請選擇所在地區" }
        // The editor must stay open after either refusal.
        assertTrue(!edit.isFinishing)
        assertTrue(runBlocking { api.getAddressList() }.data!!.isEmpty())
    }

    // ---------------------------------------------------------------- recharge, bills

    /** An option is paid through the chosen channel (coins are not offered); once paid, the new balance is shown. */
    @Test
    fun rechargeCoins() {
        val mainCtl = startSignedIn()
        // The Mine tab's coin entry opens the recharge screen.
        mine(mainCtl.get()).findViewById<View>(R.id.ly_masonry).performClick()
        val ctl = next(mainCtl)
        val recharge = ctl.get()
        assertTrue(recharge is RechargeActivity)
        val options = recharge.findViewById<RecyclerView>(R.id.csRecycler)
        waitFor { options.adapter!!.itemCount == 3 }
        // A new guest starts with a balance shown as 0.0.
        assertEquals("0.0", recharge.findViewById<TextView>(R.id.tv_coins).text.toString())
        tapRow(options, 1)
        // Option 1 costs 500.
        waitFor { recharge.findViewById<TextView>(R.id.play).text.toString() == "To pay $500" }
        val channels = rows<PlayMethodBean>(recharge.findViewById(R.id.playRecycler))
        // Coins are not offered as a way to buy coins.
        assertTrue(channels.isNotEmpty() && channels.none { it.channelIdentifier == "coin" })
        recharge.findViewById<View>(R.id.play).performClick()
        waitFor { shadowOf(recharge).peekNextStartedActivity() != null }
        val page = shadowOf(recharge).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertTrue(backend.markPaid(page.data!!.getQueryParameter("orderNo")!!))
        // The pause and resume mirror returning from the payment page, which makes the screen
        // report the recharge.
        ctl.pause().resume()
        waitFor { toast() == "Successful recharge" }
        // Worked: paying 500 lifts the balance from 0.0 to 525.0.
        assertEquals("525.0", recharge.findViewById<TextView>(R.id.tv_coins).text.toString())
        assertEquals(525.0, coins(), 0.001)
    }

    /** The bill lists coin movements on one tab and cash payments on the other. */
    @Test
    fun coinAndCashHistory() {
        val mainCtl = startSignedIn()
        // The recharge order is placed straight through api; the bill below expects it as 500 in
        // cash paid and 525 coins received.
        val no = runBlocking { api.setPreOrder(prepaidOrder(1, 0, "2", 4, "linePay", 0, 0, "2")) }.data!!.orderNo
        assertTrue(backend.markPaid(no))
        mine(mainCtl.get()).findViewById<View>(R.id.ly_masonry).performClick()
        val rechargeCtl = next(mainCtl)
        rechargeCtl.get().findViewById<View>(R.id.tv_bill).performClick()
        val bill = next(rechargeCtl).get() as BillActivity
        val coinTab = fragments<CoinDetailsFragment>(bill).single()
        waitFor { texts(coinTab.requireView()).containsAll(listOf("Income525", "Expenditure0", "儲值 $500")) }
        tap(bill.findViewById(R.id.bitbLayout), "Cash details")
        // The cash tab's fragment is created on first visit, making two fragments of this type.
        waitFor { fragments<CoinDetailsFragment>(bill).size == 2 }
        // Identity comparison picks the fragment that was just added.
        val cashTab = fragments<CoinDetailsFragment>(bill).single { it !== coinTab }
        // The cash tab lists the payment under its order number.
        waitFor { texts(cashTab.requireView()).containsAll(listOf("Income0", "Expenditure500", "訂單 $no")) }
    }

    // ---------------------------------------------------------------- coupons

    /** The usable tab lists the coupons held, the expired tab the used ones; "use" on a coupon for any box leads home. */
    @Test
    fun myCoupons() {
        val mainCtl = startSignedIn()
        val main = mainCtl.get()
        runBlocking { api.getCouponGive() }
        // The coupon by that name for box 1 is picked; single fails unless there is exactly one.
        val used = runBlocking { api.getUserCouponByBlindBoxId(1, "470") }.data!!.single { it.couponName == "滿 100 折 10" }
        // The order is never marked paid, yet the coupon is expected to show as used.
        runBlocking { api.setPreOrder(prepaidOrder(5, 1, "1", 2, "linePay", used.id)) }
        mine(main).findViewById<View>(R.id.ly_coupon).performClick()
        val lucky = next(mainCtl).get() as LuckyActivity
        val usable = fragments<CanLucKyFragment>(lucky).single()
        waitFor { texts(usable.requireView()).containsAll(listOf("新人 9 折券", "Click to use")) }
        assertTrue(!texts(usable.requireView()).contains("滿 100 折 10"))
        tap(lucky.findViewById(R.id.bitbLayout), "Expired")
        waitFor { fragments<CanLucKyFragment>(lucky).size == 2 }
        val expired = fragments<CanLucKyFragment>(lucky).single { it !== usable }
        waitFor { texts(expired.requireView()).containsAll(listOf("滿 100 折 10", "已使用")) }

        // Going back to the usable tab reuses the fragment found earlier.
        tap(lucky.findViewById(R.id.bitbLayout), "Be usable")
        tap(usable.requireView(), "Click to use")
        settle(1000)
        // Using a coupon valid for any box finishes this screen and returns to main on the Home
        // tab, index 0.
        assertTrue(lucky.isFinishing)
        assertEquals(0, main.bottom_navigation_bar.currentSelectedPosition)
        assertTrue(fragments<HomeFragment>(main).single().isVisible)
    }
}
