/*
 * Screen with two pages of CanLucKyFragment in a ViewPager2, driven by a two-tab layout. Page 0
 * holds the usable items and page 1 the expired ones. The tab listener and the page callback each
 * mirror the other's selection, so a tap or a swipe moves both. The screen also closes itself when
 * "home" is posted on the "main" event channel.
 */
package com.mellarex.kaihe.ui.activity

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.mellarex.kaihe.R
import com.mellarex.kaihe.base.BaseActivity
import com.mellarex.kaihe.data.entity.TabEntity
import com.mellarex.kaihe.data.vm.LuckyViewModel
import com.mellarex.kaihe.ui.adapter.ViewPager2FragmentStateAdapter
import com.mellarex.kaihe.ui.fragment.CanLucKyFragment
import com.jeremyliao.liveeventbus.LiveEventBus

import kotlinx.android.synthetic.main.activity_lucky.*
import kotlinx.android.synthetic.main.activity_lucky.view.*

import org.jetbrains.anko.startActivity

class LuckyActivity : BaseActivity<LuckyViewModel>() {
    private val fragments = ArrayList<CanLucKyFragment>()
    override fun getLayout(): Int
        = R.layout.activity_lucky

    override fun initView(savedInstanceState: Bundle?) {
        // Pushes the toolbar down by the status bar height, so it sits below the status bar
        // instead of under it.
        BarUtils.addMarginTopEqualStatusBarHeight(toolbar)
        toolbar.toolbar.setNavigationIcon(R.drawable.ic_back)

        BarUtils.setStatusBarColor(this, ColorUtils.getColor(R.color.white))
        toolbar.toolbar.setBackgroundColor(ColorUtils.getColor(R.color.white))
        toolbar.toolbar.setNavigationOnClickListener { finish() }

        //等待使用
        val awaitFragment = CanLucKyFragment.newInstance(0) {
            iv_browse.visibility = View.VISIBLE
        }
        //已失效
        val failureFragment = CanLucKyFragment.newInstance(1)

        fragments.add(awaitFragment)
        fragments.add(failureFragment)

        // Page order follows the list, so index 0 and index 1 must match the tab titles set below.
        viewPager.adapter = ViewPager2FragmentStateAdapter(this, fragments)

        bitbLayout.setTabData(
            arrayListOf<CustomTabEntity>(TabEntity(getString(R.string.be_usable)),
                TabEntity(getString(R.string.expired)))
        )

        // Setting currentItem also fires onPageSelected below, which sets currentTab back to the
        // same position.
        bitbLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                viewPager.currentItem = position

            }

            override fun onTabReselect(position: Int) {
            }
        })
        // Keeps the tab highlight in step when the user swipes between pages instead of tapping a
        // tab.
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                bitbLayout.currentTab = position

            }
        })
        // The observer is tied to this activity's lifecycle, and any value other than "home" is
        // ignored.
        LiveEventBus.get("main", String::class.java)
            .observe(this, Observer {
                if (it == "home") {
                    finish()
                }
            })

    }

    companion object {
        /**
         * Starts the screen with no extras, so both pages are fixed by the indexes 0 and 1 above.
         */
        fun star(context: Context) {
            context.startActivity<LuckyActivity>()
        }
    }

    override fun liveData() {

    }
}
