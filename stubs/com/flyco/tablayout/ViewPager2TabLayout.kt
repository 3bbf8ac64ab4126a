// Stand-in for the ViewPager2 tab strip used with FlycoTabLayout (library not served): tabs made
// from page titles and kept in step with a ViewPager2 in both directions (a page change selects the
// tab; a tap moves the pager and calls the OnTabSelectListener). Colours can be changed at any time.
package com.flyco.tablayout

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager2.widget.ViewPager2

class ViewPager2TabLayout(context: Context, attrs: AttributeSet?) : CommonTabLayout(context, attrs) {

    private var viewPager: ViewPager2? = null

    private val pageCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            currentTab = position
        }
    }

    /** One tab per title; a null pager gives tabs that only report taps. */
    fun setViewPager(vp: ViewPager2?, titles: Array<String>) {
        viewPager?.unregisterOnPageChangeCallback(pageCallback)
        viewPager = vp
        vp?.registerOnPageChangeCallback(pageCallback)
        buildTabs(titles.toList())
        if (vp != null) currentTab = vp.currentItem
    }

    override fun onTabClicked(index: Int) {
        super.onTabClicked(index)
        viewPager?.let { if (it.currentItem != index) it.currentItem = index }
    }

    fun setTextSelectColor(textSelectColor: Int) {
        tabSelectedColor = textSelectColor
        updateTabs()
    }

    fun setTextUnselectedColor(textUnselectedColor: Int) {
        tabUnselectedColor = textUnselectedColor
        updateTabs()
    }

    fun setIndicatorColor(indicatorColor: Int) {
        tabIndicatorColor = indicatorColor
        invalidate()
    }
}
