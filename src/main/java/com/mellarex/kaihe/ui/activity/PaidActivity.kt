/*
 * Lists orders whose lucky bag has been paid for but not yet opened, and starts the draw for one
 * of them when its open button is tapped. liveData requests the first page and observes orderBean.
 * index tracks the page, and index 1 means the adapter list is replaced rather than appended to.
 * Pull-to-refresh and the depotRefresh event both go through onRefresh, which resets index to 1
 * before asking again.
 */
package com.mellarex.kaihe.ui.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ConvertUtils
import com.fondesa.recyclerviewdivider.RecyclerViewDivider
import com.mellarex.kaihe.R
import com.mellarex.kaihe.base.BaseActivity
import com.mellarex.kaihe.data.entity.GoodsDetailsBean
import com.mellarex.kaihe.data.entity.Luckybean
import com.mellarex.kaihe.data.entity.OrderListBean
import com.mellarex.kaihe.data.vm.PaidViewModel
import com.mellarex.kaihe.ui.adapter.PaidAdapter
import com.mellarex.kaihe.ui.widget.AdapterLoadMore
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.activity_paid.*
import kotlinx.android.synthetic.main.activity_paid.view.*
import org.jetbrains.anko.startActivity

class PaidActivity : BaseActivity<PaidViewModel>(), SwipeRefreshLayout.OnRefreshListener {
    override fun getLayout(): Int = R.layout.activity_paid

    companion object {
        fun star(context: Context) {
            context.startActivity<PaidActivity>()
        }
    }

    private val paidAdapter = PaidAdapter()
    /**
     * Page number passed to getUnOpenDrawOrderPage; starts at 1 and is reset to 1 by onRefresh.
     */
    private var index = 1

    override fun initView(savedInstanceState: Bundle?) {
        BarUtils.addMarginTopEqualStatusBarHeight(toolbar)
        BarUtils.setStatusBarColor(this, ColorUtils.getColor(R.color.white))
        toolbar.setBackgroundColor(ColorUtils.getColor(R.color.white))
        toolbar.tv_title.text = getString(R.string.open_the_lucky_bag)
        toolbar.setNavigationIcon(R.drawable.ic_back)
        toolbar.setNavigationOnClickListener {
            finish()
        }
        orderRecycler.context.let { context ->
            val dividerVer = RecyclerViewDivider
                .with(context)
                .color(ContextCompat.getColor(orderRecycler.context, R.color.often_bg2))
                .size(ConvertUtils.dp2px(12f))
                .build()
            dividerVer.addTo(orderRecycler)
        }
        orderRecycler.layoutManager = LinearLayoutManager(orderRecycler.context)
        orderRecycler.adapter = paidAdapter
        paidAdapter.loadMoreModule.isAutoLoadMore = true
        paidAdapter.loadMoreModule.loadMoreView = AdapterLoadMore()
        paidAdapter.loadMoreModule.setOnLoadMoreListener {
            // No paging request on scroll
        }
        paidAdapter.setEmptyView(getEmptyView())
        paidAdapter.addChildClickViewIds(R.id.btn_open)
        // Rebuilds a GoodsDetailsBean from the order row, then wraps its buyNumber and id with
        // productType 2 in a Luckybean and passes both to LotteryActivity.
        paidAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = paidAdapter.data[position] as OrderListBean
            val bean = GoodsDetailsBean(
                "",
                listOf(item.blindBoxImg),
                item.blindBoxName,
                item.blindBoxId,
                "",
                item.originalPrice,
                item.totalPrice,
                item.blindBoxName,
                item.blindBoxNum,
                item.buttonType,
                0,
                item.orderNo,
                ArrayList()
            )
            val myBean = Luckybean(
                bean.buyNumber,
                bean.id,
                productType = 2
            )

            LotteryActivity.star(this, myBean, 1, bean)
        }
        // Handles events on the main channel: home or depot close this screen, and depotRefresh
        // reloads from page one; other values are ignored.
        LiveEventBus.get("main", String::class.java).observe(this) {
            when(it){
                "home","depot"->{
                    finish()
                }
                "depotRefresh"->{
                    onRefresh()
                }
            }

        }
        orderRefresh.setOnRefreshListener(this)
    }


    override fun liveData() {
        // The first request is sent just before the observer is attached; every response, this one
        // included, is handled by the observer below.
        mViewModel.getUnOpenDrawOrderPage(index)
        mViewModel.orderBean.observe(this) {
            // On page 1 the list is replaced and any running refresh spinner is stopped; later
            // pages are appended.
            if (index == 1) {
                if (orderRefresh.isRefreshing) orderRefresh.isRefreshing = false
                paidAdapter.setList(it.records)
            } else {
                paidAdapter.addData(it.records)
            }
            // Marks loading as ended, then reopens it when fewer rows are held than total: with
            // total 25 and 10 rows held, index becomes 2 and loadMoreComplete is called.
            paidAdapter.loadMoreModule.loadMoreEnd()
            if (paidAdapter.data.size < it.total) {
                index++
                paidAdapter.loadMoreModule.loadMoreComplete()
            }

        }

    }

    private fun getEmptyView(): View {
        // Inflated against orderRefresh for its layout params but not attached, since the adapter
        // places the empty view itself.
        return layoutInflater.inflate(R.layout.empty_list, orderRefresh, false)
    }

    override fun onRefresh() {
        // Resets paging and clears the list, then asks for page 1; the observer then replaces the
        // list and stops the spinner.
        index = 1
        paidAdapter.setList(null)
        mViewModel.getUnOpenDrawOrderPage(index)
    }

}
