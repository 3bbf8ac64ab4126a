/*
 * Hosts the order list: four ToPaidFragment pages, built with codes 1, 3, 5 and 6, sit in a
 * ViewPager2 kept in step with a tab bar, and the "type" extra picks the first page shown. An
 * optional BlindBoxCouponData extra makes the view model fetch a coupon group and a buff flag, and
 * liveData() observes both results to show CouponDialog or BuffDialog. The BuffDialog callback
 * starts OrderPlayActivity with request code 1001, and onActivityResult then may switch pages and
 * refreshes the fragment on the current page. A "depot" or "home" message on the "main" bus
 * channel closes the screen.
 */
package com.mellarex.kaihe.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2

import com.blankj.utilcode.util.BarUtils
import com.flyco.tablayout.listener.OnTabSelectListener
import com.mellarex.kaihe.R
import com.mellarex.kaihe.base.BaseActivity
import com.mellarex.kaihe.constant.GlobalVar
import com.mellarex.kaihe.data.entity.BlindBoxCouponData
import com.mellarex.kaihe.data.entity.TabEntity
import com.mellarex.kaihe.data.vm.OrderViewModel
import com.mellarex.kaihe.ui.adapter.ViewPager2FragmentStateAdapter
import com.mellarex.kaihe.ui.dialog.BuffDialog
import com.mellarex.kaihe.ui.dialog.CouponDialog
import com.mellarex.kaihe.ui.fragment.ToPaidFragment
import com.jeremyliao.liveeventbus.LiveEventBus
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_order.*
import org.jetbrains.anko.startActivity

class OrderActivity : BaseActivity<OrderViewModel>() {


    companion object {
        const val TYPE = "type"
        const val DATA = "data"
        /**
         * data defaults to null, and it is still put into the intent under DATA; initView only
         * acts on it when it reads back as non-null.
         */
        fun star(context: Context, type: Int, data: BlindBoxCouponData? = null) {
            context.startActivity<OrderActivity>(TYPE to type, DATA to data)
        }
    }

    override fun getLayout() = R.layout.activity_order

    /**
     * Used directly as the starting page index, so 0 (also the default) opens the first tab and 3
     * the last.
     */
    private val type by lazy { intent.getIntExtra(TYPE, 0) }

    /**
     * The list index equals the page index and tab index, which onActivityResult relies on when it
     * refreshes fragments[viewPager.currentItem].
     */
    private val fragments: ArrayList<ToPaidFragment> = arrayListOf()

    override fun initView(savedInstanceState: Bundle?) {

        BarUtils.addMarginTopEqualStatusBarHeight(toolbar)
        toolbar.findViewById<Toolbar>(R.id.toolbar).findViewById<TextView>(R.id.tv_title).text = getString(R.string.my_order)
        toolbar.findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_back)
        toolbar.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }
        GlobalVar.freightOrderMsg.value?.let {
            orderTips.visibility = View.VISIBLE
            orderTips.text =  it
        }


        // The callback given to the first page moves the pager to index 1, the second tab.
        val f1 = ToPaidFragment.newInstance(1) {
            viewPager.currentItem = 1
        }

        val f2 = ToPaidFragment.newInstance(3)
        val f3 = ToPaidFragment.newInstance(5)
        val f4 = ToPaidFragment.newInstance(6)
        fragments.add(f1)
        fragments.add(f2)
        fragments.add(f3)
        fragments.add(f4)
        viewPager.adapter = ViewPager2FragmentStateAdapter(this as FragmentActivity, fragments)
        // With the limit equal to the page count (4), pages already created are kept rather than
        // destroyed when swiping away.
        viewPager.offscreenPageLimit = fragments.size
        ddtbLayout.setTabData(
            arrayListOf(
                TabEntity(getString(R.string.to_be_paid)),
                TabEntity(getString(R.string.pending_delivery)),
                TabEntity(getString(R.string.to_be_received)),
                TabEntity(getString(R.string.completed))
            )
        )
        ddtbLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                viewPager.currentItem = position
            }

            override fun onTabReselect(position: Int) {

            }
        })
        // Tab taps set the pager and page changes set the tab, so the two stay in step whichever
        // the user touches; orderTips is shown on page 0 and hidden on every other page.
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                ddtbLayout.currentTab = position
                orderTips.visibility = if (position == 0) View.VISIBLE else View.GONE
            }
        })
        // Runs after the page callback is registered, so if this changes the page, the tab and
        // banner follow it.
        viewPager.currentItem = type

        LiveEventBus.get("main", String::class.java).observe(this) {
            if (it == "depot" || it =="home") finish()
        }

        // Reads the same key as DATA; the nullable cast gives null when star() was called without
        // coupon data.
        val data = intent.getSerializableExtra("data") as BlindBoxCouponData?
        if (data != null) {
            mViewModel.getGrantBlindBoxCouponGroup(data)
            mViewModel.getGiveBuffAnimation(data.orderNo,data.blindBoxId)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1001 matches the request code used when starting OrderPlayActivity below; a null result
        // intent gives a null orderType, which fails the check and leaves the page unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {

            val orderType = data?.getIntExtra("orderType",0)

            // For example orderType 3 moves the pager to index 1, so fragments[1].onRefresh() runs
            // next.
            if (orderType == 3){
                viewPager.currentItem = 1
            }

            val fragment = fragments[viewPager.currentItem]
            fragment.onRefresh()


        }
    }

    override fun onResume() {
        super.onResume()
        // Paired with onPageEnd in onPause so the "order" page visit is measured from resume to
        // pause.
        MobclickAgent.onPageStart("order")
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("order")
    }

    override fun liveData() {
        mViewModel.blindBoxCouponData.observe(this) {
            // A null or empty couponGroupDetails list means nothing to show, so no dialog opens.
            if (it.couponGroupDetails == null || it.couponGroupDetails!!.size == 0) {
                return@observe
            }

            CouponDialog.init(supportFragmentManager).setCouponData(it).show()
        }

        mViewModel.giveBuffBean.observe(this) {
            if (it.giveFlag) {
                // Only a result with giveFlag set opens BuffDialog; its callback calls
                // getGiveBuff() and then starts OrderPlayActivity for the result handled in
                // onActivityResult.
                BuffDialog.init(supportFragmentManager){
                    mViewModel.getGiveBuff()
                    val playIntent = Intent(this, OrderPlayActivity::class.java)
                    playIntent.putExtra("orderId", it.toString())
                    startActivityForResult(playIntent, 1001)
                }.setCouponData(it).show()
            }
        }
    }
}
