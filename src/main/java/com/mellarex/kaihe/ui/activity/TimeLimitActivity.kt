/*
 * Shows a refreshable list of time-limited entries from TimeLimitModel and routes taps on them.
 * The view model's getUserActivityList fills timeLimiList, and the observer on that list feeds the
 * adapter and stops the refresh spinner. Pull-to-refresh empties the adapter and then calls the
 * same load again. Ended entries only show a one-button notice, while open ones pass their
 * blindBoxId on to BlindBoxActivity, and the screen closes itself when the "main" event channel
 * carries "depot".
 */
package com.mellarex.kaihe.ui.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ConvertUtils
import com.fondesa.recyclerviewdivider.RecyclerViewDivider
import com.mellarex.kaihe.R
import com.mellarex.kaihe.base.BaseActivity
import com.mellarex.kaihe.data.vm.TimeLimitModel
import com.mellarex.kaihe.ui.adapter.TimeLimitAdapter
import com.mellarex.kaihe.ui.dialog.SingleTipsDialog
import com.mellarex.kaihe.util.UemUtil
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.activity_time_limit.*
import org.jetbrains.anko.internals.AnkoInternals

class TimeLimitActivity : BaseActivity<TimeLimitModel>(), SwipeRefreshLayout.OnRefreshListener {

    override fun getLayout(): Int {
        return R.layout.activity_time_limit
    }

    /**
     * One adapter instance serves the whole screen: initView attaches it to the list, and both
     * onRefresh and the timeLimiList observer replace its contents.
     */
    val timeLimitAdapter = TimeLimitAdapter()
    override fun initView(savedInstanceState: Bundle?) {
        BarUtils.addMarginTopEqualStatusBarHeight(toolbar)
        BarUtils.setStatusBarColor(this, ColorUtils.getColor(R.color.white))
        toolbar.findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(ColorUtils.getColor(R.color.white))
        toolbar.findViewById<Toolbar>(R.id.toolbar).findViewById<TextView>(R.id.tv_title).text = getString(R.string.limited_time_offer)
        toolbar.findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_back)
        toolbar.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(View.OnClickListener {
            finish()
        })

        // The divider is a transparent 12dp band, so it only adds spacing between cards.
        timeRecycler.run {
            //分隔线
            RecyclerViewDivider.with(context)
                .color(ContextCompat.getColor(context, R.color.transparent))
                .size(ConvertUtils.dp2px(12f))
                .build()
                .addTo(this)
            layoutManager = LinearLayoutManager(context)
            adapter = timeLimitAdapter
        }

        // position indexes the adapter's current data, which the observer replaces wholesale on
        // each load.
        timeLimitAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = timeLimitAdapter.data[position]

            // An ended entry opens nothing; the user only gets the notice.
            if (bean.isEnd) {
                SingleTipsDialog.init(supportFragmentManager)
                    .setTitle(getString(R.string.activity_ends))
                    .setPositiveButton(getString(R.string.ok))
                    .setCancelableAll(false)
                    .show()
            } else {
                UemUtil.setBoxView(this@TimeLimitActivity, "banner", bean.blindBoxId)
                BlindBoxActivity.star(this, bean.blindBoxId, 0)
            }

        }

        ttRefresh.setOnRefreshListener(this)

        // Observing with this activity as lifecycle owner ties the subscription to the screen's
        // lifetime, and any string other than "depot" on the channel is ignored.
        LiveEventBus.get("main", String::class.java).observe(this, {
            if (it == "depot") {
                finish()
            }
        })
    }

    override fun liveData() {

        mViewModel.getUserActivityList()

        mViewModel.timeLimiList.observe(this, { it ->
            if (ttRefresh.isRefreshing) {
                ttRefresh.isRefreshing = false
            }
            if (it != null) {
                timeLimitAdapter.run {
                    setList(it)
                }
            }
        })
    }

    override fun onRefresh() {
        // Emptying first keeps stale rows off screen while the reload is in flight.
        timeLimitAdapter.setList(null)
        mViewModel.getUserActivityList()
    }

    companion object {
        fun star(context: Context) {
            AnkoInternals.internalStartActivity(context, TimeLimitActivity::class.java, arrayOf())
        }
    }
}
