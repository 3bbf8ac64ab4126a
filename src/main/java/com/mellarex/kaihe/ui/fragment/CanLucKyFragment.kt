/*
 * Shows a paged, pull-to-refresh list of the user's lucky coupons for one type read from the
 * arguments, and handles taps on each coupon's rule toggle and use button. Requests go through the
 * view model's getUserCouponPage with the current type and page index. Results come back through
 * the luckybean LiveData observed in liveData, which replaces or appends rows and decides whether
 * more pages may load. The index field is shared by the first load, load-more, refresh and the
 * observer, so it must be 1 before any request whose result should replace the list.
 */
package com.mellarex.kaihe.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.blankj.utilcode.util.ConvertUtils
import com.fondesa.recyclerviewdivider.RecyclerViewDivider
import com.mellarex.kaihe.R
import com.mellarex.kaihe.base.BaseFragment
import com.mellarex.kaihe.data.entity.luckyCouponListBean
import com.mellarex.kaihe.data.vm.LuckyViewModel
import com.mellarex.kaihe.ui.activity.BlindBoxActivity
import com.mellarex.kaihe.ui.adapter.CanLucKyAdapter
import com.mellarex.kaihe.ui.widget.AdapterLoadMore
import com.mellarex.kaihe.util.UemUtil
import com.jeremyliao.liveeventbus.LiveEventBus

class CanLucKyFragment : BaseFragment<LuckyViewModel>(),
    SwipeRefreshLayout.OnRefreshListener {

    override val layout: Int = R.layout.fragment_can_lucky
    private val canLucKyAdapter: CanLucKyAdapter = CanLucKyAdapter()
    /**
     * Page number to request next: the observer increments it after each page while the adapter
     * holds fewer rows than the total, and onRefresh resets it to 1.
     */
    private var index = 1;
    /**
     * Coupon type, read from the TYPE argument in loadData; it is 0 until then.
     */
    private var type = 0
    /**
     * Set only by newInstance on this instance, not stored in the arguments, and invoked with 0
     * for loaded coupons whose isBrowse is 0.
     */
    private var menuClickListener: ((Int) -> Unit)? = null

    companion object {
        const val TYPE = "type"

        /**
         * 使用此方法以确保始终使用构造函数实例化片段。
         */
        fun newInstance(type: Int, menuClickListener: ((Int) -> Unit)? = null): CanLucKyFragment {
            val fragment = CanLucKyFragment()
            fragment.menuClickListener = menuClickListener
            fragment.arguments = Bundle().apply {
                putInt(TYPE, type)
            }
            return fragment
        }
    }

    override fun initView(view: View) {
        val lkRecycler = requireView().findViewById<RecyclerView>(R.id.lkRecycler)
        // A transparent 13dp divider with no inset, so it only adds spacing between rows.
        val divider: RecyclerViewDivider =
            com.fondesa.recyclerviewdivider.RecyclerViewDivider
                .with(lkRecycler.context)
                .inset(
                    ConvertUtils.dp2px(0F),
                    ConvertUtils.dp2px(0F)
                )
                .color(
                    ContextCompat.getColor(
                        lkRecycler.context,
                        R.color.transparent
                    )
                ) // size in px
                .size(ConvertUtils.dp2px(13F)).build()
        divider.addTo(lkRecycler)
        lkRecycler.layoutManager = LinearLayoutManager(lkRecycler.context)
        lkRecycler.adapter = canLucKyAdapter
        canLucKyAdapter.loadMoreModule.isAutoLoadMore = true
        canLucKyAdapter.loadMoreModule.loadMoreView = AdapterLoadMore()
        // Requests the page at the current index, which the observer has already advanced past the
        // last page it received.
        canLucKyAdapter.loadMoreModule.setOnLoadMoreListener {
            mViewModel.getUserCouponPage(type,index)
        }
        canLucKyAdapter.addChildClickViewIds(
            R.id.ly_rule,
            R.id.tv_use
        )
        // ly_rule flips the coupon's isShow flag and redraws only that row, while tv_use does
        // anything only when status is 0.
        canLucKyAdapter.setOnItemChildClickListener { _, view, position ->
            val it= canLucKyAdapter.data[position] as luckyCouponListBean
            when (view.id) {
                R.id.ly_rule -> {
                    (canLucKyAdapter.data[position] as luckyCouponListBean).isShow=!it.isShow
                    canLucKyAdapter.notifyItemChanged(position)
                }
                R.id.tv_use -> {
                    if(it.status==0){
                        // A blindBoxId of 0 posts "home" on the "main" LiveEventBus channel; any
                        // other id is recorded through UemUtil.setBoxView and opens
                        // BlindBoxActivity for that box.
                        if(it.blindBoxId==0){
                            LiveEventBus.get<String>("main").post("home")
                        }else{
                            UemUtil.setBoxView(requireContext(), "banner", it.blindBoxId)
                            BlindBoxActivity.star(
                                requireContext(),
                                it.blindBoxId,
                                0
                            )
                        }
                    }
                }
            }
        }
        val lkRefresh = requireView().findViewById<SwipeRefreshLayout>(R.id.lkRefresh)
        lkRefresh.setOnRefreshListener(this)
    }

    /**
     * Inflated with the recycler as parent only for layout params and not attached here; the
     * adapter receives it through setEmptyView.
     */
    private  fun getEmptyView():View{
        val view: View = layoutInflater.inflate(R.layout.empty_list, requireView().findViewById(R.id.lkRecycler), false)
        return view
    }

    override fun loadData() {
        arguments?.let {
            type = it.getInt(TYPE)
        }
        mViewModel.getUserCouponPage(type,index)
    }

    override fun liveData() {
        mViewModel.luckybean.observe(this, {
            // When index is 1 the result is a first page, from the initial load or a refresh, so
            // the spinner stops and the list is replaced; otherwise the rows are appended.
            if (index == 1) {
                val refresh = requireView().findViewById<SwipeRefreshLayout>(R.id.lkRefresh)
                if (refresh.isRefreshing) {
                    refresh.isRefreshing = false
                }
                canLucKyAdapter.setList(it.records)
            } else {
                canLucKyAdapter.addData(it.records)
            }
            // Load-more is marked ended first and reopened only while rows remain: with a total of
            // 25 and pages of 10, index goes to 2 and then 3, and after the third page 25 is not
            // below 25, so it stays ended.
            canLucKyAdapter.loadMoreModule.loadMoreEnd()
            if (canLucKyAdapter.data.size < it.total) {
                index++
                canLucKyAdapter.loadMoreModule.loadMoreComplete()
            }
            // The listener is called once for each unbrowsed coupon in the whole list, so several
            // such coupons give several calls.
            for(item in canLucKyAdapter.data){
                if(item.isBrowse==0){
                    menuClickListener?.invoke(0)
                }
            }
            // A new empty view is inflated on every result.
            canLucKyAdapter.setEmptyView(getEmptyView())
        })

    }

    /**
     * Clears the rows at once, then requests page 1; the observer's index-1 branch fills the list
     * again.
     */
    override fun onRefresh() {
        index = 1
        canLucKyAdapter.setList(null)
        mViewModel.getUserCouponPage(type,index)
    }
}
