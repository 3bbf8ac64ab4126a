package com.mellarex.kaihe

import androidx.recyclerview.widget.RecyclerView
import com.mellarex.kaihe.global.SharedPreferencesInfo
import com.mellarex.kaihe.ui.activity.BlindBoxActivity
import com.mellarex.kaihe.ui.fragment.HomeCommodityFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class BlindBoxJobsTest : AppTest() {
    @Test
    fun viewABlindBox() {
        val main = startApp().get()
        waitFor { SharedPreferencesInfo.getInstance().token.isNotEmpty() }
        lateinit var rv: RecyclerView
        waitFor {
            val f = main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .filterIsInstance<HomeCommodityFragment>().firstOrNull { it.isVisible }
            val r = f?.view?.findViewById<RecyclerView>(R.id.ab_recycler)
            if (r != null && (r.adapter?.itemCount ?: 0) > 1 && r.childCount > 0) { rv = r; true } else false
        }
        rv.getChildAt(0).performClick()
        val box = follow(main).get()
        waitFor { texts(box.window.decorView).contains("星空盲盒") }
        settle(2000)
        println("TEXTS: " + texts(box.window.decorView))
    }
}
