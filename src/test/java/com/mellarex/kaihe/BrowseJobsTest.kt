package com.mellarex.kaihe

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mellarex.kaihe.ui.activity.BlindBoxActivity
import com.mellarex.kaihe.ui.fragment.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class BrowseJobsTest : AppTest() {

    private fun rowTexts(rv: RecyclerView) = (0 until rv.childCount).map { texts(rv.getChildAt(it)) }

    /** Job 19: home shows the home categories as tabs and the first category's boxes; a box opens. */
    @Test
    fun browseHome() {
        val main = startApp().get()
        val home = main.supportFragmentManager.fragments.single { it is HomeFragment }.requireView()
        val boxes = { home.findViewWithTag<View>(null); findRecycler(home, R.id.ab_recycler) }
        waitFor { boxes()?.let { rowTexts(it).flatten().isNotEmpty() } == true }
        println(texts(home))
        println(rowTexts(boxes()!!))
        boxes()!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val next = shadowOf(main).nextStartedActivity
        assertEquals(BlindBoxActivity::class.java.name, next.component!!.className)
        assertEquals(1, next.getIntExtra("id", 0))
    }

    private fun findRecycler(root: View, id: Int): RecyclerView? {
        if (root.id == id && root is RecyclerView && root.isShown) return root
        if (root is android.view.ViewGroup) for (i in 0 until root.childCount) findRecycler(root.getChildAt(i), id)?.let { return it }
        return null
    }
}
