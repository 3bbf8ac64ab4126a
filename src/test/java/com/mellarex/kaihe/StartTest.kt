package com.mellarex.kaihe

import com.mellarex.kaihe.global.SharedPreferencesInfo
import com.jeremyliao.liveeventbus.LiveEventBus
import com.mellarex.kaihe.ui.fragment.MyFragment
import kotlinx.android.synthetic.main.activity_main.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class StartTest : AppTest() {
    /** Job 1: the splash passes to the tabs; start-up signs a guest in and the tabs switch by bus. */
    @Test
    fun openTheAppAndSwitchTabs() {
        val main = startApp().get()
        waitFor { SharedPreferencesInfo.getInstance().token.isNotEmpty() }
        assertTrue(texts(main.window.decorView).containsAll(listOf("Home", "Mall", "Box", "Mine")))
        LiveEventBus.get<String>("main").post("my")
        settle(1000)
        assertEquals(3, main.bottom_navigation_bar.currentSelectedPosition)
        assertTrue(main.supportFragmentManager.fragments.single { it.isVisible && it.id == R.id.container } is MyFragment)
    }
}
