/*
 * Shows two pages of coin records in a ViewPager2, each a CoinDetailsFragment, under a two-tab
 * CommonTabLayout. Tapping a tab moves the pager, and swiping the pager moves the tab highlight,
 * so both stay on the same index. The tab titles must stay in the same order as the fragments
 * list, because index 0 of each belongs to the other. The activity observes no view-model data.
 */
package com.mellarex.kaihe.ui.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.BarUtils
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.mellarex.kaihe.R
import com.mellarex.kaihe.base.BaseActivity
import com.mellarex.kaihe.data.entity.TabEntity
import com.mellarex.kaihe.data.vm.RechargeModel
import com.mellarex.kaihe.ui.adapter.ViewPager2FragmentStateAdapter
import com.mellarex.kaihe.ui.fragment.CoinDetailsFragment
import org.jetbrains.anko.startActivity

class BillActivity : BaseActivity<RechargeModel>() {
    companion object {
        fun star(context: Context) {
            context.startActivity<BillActivity>()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<View>(R.id.toolbar))

        findViewById<View>(R.id.toolbar).findViewById<Toolbar>(R.id.toolbar)
            .findViewById<TextView>(R.id.tv_title).text = getString(R.string.lucky_coin_details)
        findViewById<View>(R.id.toolbar).findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_back)
        findViewById<View>(R.id.toolbar).findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }

        // fragments is declared further down, but its initializer runs when the activity object is
        // constructed, before initView is called, so the list is ready here.
        findViewById<ViewPager2>(R.id.viewPager).adapter = ViewPager2FragmentStateAdapter(this, fragments)

        // Index 0 is the coin title and index 1 the cash title, matching newInstance(1) and
        // newInstance(2) at the same positions in fragments.
        val mTextforward = arrayListOf<CustomTabEntity>(
            TabEntity(getString(R.string.coin_details)),
            TabEntity(getString(R.string.cash_details))
        )
        findViewById<CommonTabLayout>(R.id.bitbLayout).setTabData(mTextforward)
        findViewById<CommonTabLayout>(R.id.bitbLayout).setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // The tab position is used directly as the page index, which holds only while both
                // lists have the same length and order.
                findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(position)
            }

            // Tapping the tab that is already selected does nothing.
            override fun onTabReselect(position: Int) {
            }

        })
        findViewById<ViewPager2>(R.id.viewPager).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Keeps the tab highlight on the page reached by swiping.
                findViewById<CommonTabLayout>(R.id.bitbLayout).currentTab = position
            }
        })
    }

    /**
     * This screen observes no LiveData; the fragments handle their own content.
     */
    override fun liveData() {
    }

    override fun getLayout(): Int {
        return R.layout.activity_bill
    }

    /**
     * Both pages are created once per activity instance, and the adapter takes this same list.
     */
    private val fragments: ArrayList<Fragment> = arrayListOf(
        CoinDetailsFragment.newInstance(1),
        CoinDetailsFragment.newInstance(2)
    )
}
