package com.mellarex.kaihe

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mellarex.kaihe.data.entity.prepaidOrder
import com.mellarex.kaihe.global.SharedPreferencesInfo
import com.mellarex.kaihe.network.api
import com.mellarex.kaihe.ui.activity.MainActivity
import com.mellarex.kaihe.ui.fragment.GoodsRecycleFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.android.controller.ActivityController

class StorageJobsTest : AppTest() {

    /** Start the app (guest sign-in by device id) and win [num] draws of box [boxId], paid as a channel would report it. */
    private fun startWithWonGoods(boxId: Int = 3, num: Int = 5): ActivityController<MainActivity> {
        val main = startApp()
        waitFor { SharedPreferencesInfo.getInstance().token.isNotEmpty() }
        val no = runBlocking { api.setPreOrder(prepaidOrder(num, 1, "$boxId", 2, "linePay", 0)) }.data!!.orderNo
        assertTrue(backend.markPaid(no))
        return main
    }

    /** Taps the view showing [text] (or its nearest clickable parent). */
    private fun tap(root: View, text: String) {
        var v: View? = find(root, text) ?: throw AssertionError("no view shows \"$text\"")
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        v!!.performClick()
    }

    private fun find(v: View, text: String): View? = when {
        v is TextView && v.text?.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { find(v.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    private fun recycleFragment(main: Activity) = (main as MainActivity).supportFragmentManager.fragments
        .flatMap { it.childFragmentManager.fragments }.filterIsInstance<GoodsRecycleFragment>().single()

    /** Job 44: the Box tab lists the goods won. */
    @Test
    fun browseStorageBox() {
        val main = startWithWonGoods().get()
        tap(main.window.decorView, "Box")
        settle(2000)
        val f = recycleFragment(main)
        val list = f.requireView().findViewById<RecyclerView>(R.id.goodsRecycler)
        waitFor { (list.adapter?.itemCount ?: 0) >= 5 }
        println("TEXTS: " + texts(f.requireView()))
    }
}
