/*
 * Pages the recycled goods list of the storage box. loadData and onRefresh ask the view model for
 * page index, using the status from the arguments. The single depotBean observer puts each result
 * into the adapter. index is shared state: onRefresh resets it to 1, the observer replaces the
 * list on page 1 and appends otherwise, and index moves forward only while the adapter holds fewer
 * rows than the total. Pull-to-refresh, load-more and the host's onRefresh call all go through
 * this one path, and a request is made only while a token is stored.
 */
package com.mellarex.kaihe.ui.fragment

import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.blankj.utilcode.util.ConvertUtils
import com.fondesa.recyclerviewdivider.RecyclerViewDivider
import com.mellarex.kaihe.R
import com.mellarex.kaihe.base.BaseFragment
import com.mellarex.kaihe.data.vm.DepotViewModel
import com.mellarex.kaihe.global.SharedPreferencesInfo
import com.mellarex.kaihe.ui.activity.GoodsDetailsActivity
import com.mellarex.kaihe.ui.adapter.AlreadyRecycleAdapter
import com.mellarex.kaihe.ui.widget.AdapterLoadMore

/**
 * 已回收的商品列表（收納盒第二個tab）
 */
class AlreadyRecycleFragment : BaseFragment<DepotViewModel>(), SwipeRefreshLayout.OnRefreshListener {

    override val layout: Int = R.layout.fragment_already_recycle

    private val alreadyRecycleAdapter = AlreadyRecycleAdapter()

    /**
     * Next page to request, starting at 1.
     */
    private var index = 1

    /**
     * Read from the arguments on first use, so onRefresh called by the host before loadData still
     * asks for the recycled list.
     */
    private val status: Int by lazy { arguments?.getInt(STATUS) ?: 1 }

    override fun initView(view: View) {
        // The layout must contain goodsRecycler; the !! throws otherwise.
        val recycler = view.findViewById<RecyclerView>(R.id.goodsRecycler)!!

        RecyclerViewDivider
            .with(recycler.context)
            .color(ContextCompat.getColor(recycler.context, R.color.often_bg2))
            .size(ConvertUtils.dp2px(10F))
            .build()
            .addTo(recycler)

        recycler.layoutManager = LinearLayoutManager(recycler.context)
        recycler.adapter = alreadyRecycleAdapter

        // 设置上拉加载更多
        alreadyRecycleAdapter.loadMoreModule.isAutoLoadMore = true
        // Load-more fires on its own as the list end nears, showing the AdapterLoadMore footer.
        alreadyRecycleAdapter.loadMoreModule.loadMoreView = AdapterLoadMore()
        alreadyRecycleAdapter.loadMoreModule.setOnLoadMoreListener {
            // index is the next page; it only moves forward in the depotBean observer.
            mViewModel.getStoragePage(index, status)
        }

        // The adapter shows this view whenever its list is empty, including after a refresh that
        // returns no records.
        alreadyRecycleAdapter.setEmptyView(getEmptyView(recycler))

        //点击商品
        alreadyRecycleAdapter.addChildClickViewIds(R.id.image)
        // Only taps on the image open the goods details, with that row's goodsId.
        alreadyRecycleAdapter.setOnItemChildClickListener { _, _, position ->
            GoodsDetailsActivity.star(
                requireContext(),
                alreadyRecycleAdapter.data[position].goodsId
            )
        }

        view.findViewById<SwipeRefreshLayout>(R.id.hsRefresh)!!.setOnRefreshListener(this)
    }

    override fun loadData() {
        // Without a token nothing is requested.
        if (SharedPreferencesInfo.instance.token.isNullOrEmpty()) {
            return
        }
        // The spinner is shown here; the observer turns it off when page 1 arrives.
        view?.findViewById<SwipeRefreshLayout>(R.id.hsRefresh)?.isRefreshing = true
        mViewModel.getStoragePage(index, status)
    }

    override fun liveData() {
        // Observed with this fragment as owner. The spinner stops only for a page-1 answer,
        // checked before index can move. A null bean stops the spinner but leaves the list and the
        // load-more state alone.
        mViewModel.depotBean.observe(this, Observer { bean ->
            if (index == 1) {
                view?.findViewById<SwipeRefreshLayout>(R.id.hsRefresh)?.isRefreshing = false
            }

            bean?.let {
                // Page 1 replaces the list, later pages are appended.
                if (index == 1) {
                    alreadyRecycleAdapter.setList(bean.records)
                } else {
                    alreadyRecycleAdapter.addData(bean.records)
                }

                // 先标记加载结束
                alreadyRecycleAdapter.loadMoreModule.loadMoreEnd()

                // Example: total 25, with pages of 10 rows. Page 1 leaves 10 rows; 10 < 25, so
                // index becomes 2 and load-more reopens. The third page brings the size to 25, the
                // check fails, and the earlier loadMoreEnd stands, so no further page is
                // requested.
                if (alreadyRecycleAdapter.data.size < bean.total) { // 一共的条数不够 继续加载数据
                    index++
                    alreadyRecycleAdapter.loadMoreModule.loadMoreComplete()
                }
            }
        })
    }

    private fun getEmptyView(recycler: RecyclerView): View {
        return layoutInflater.inflate(R.layout.empty_list, recycler, false)
    }

    /**
     * Called by DepotFragment after a recycle or a "main" event; it may come before this page was
     * ever shown, when neither the view nor the view model exists yet.
     */
    override fun onRefresh() {
        // Both checks make an early call a no-op instead of touching a view or view model that
        // does not exist yet.
        if (!ismViewModelinitialized() || view == null) return
        if (SharedPreferencesInfo.instance.token.isNullOrEmpty()) {
            // Stops the spinner a pull may have started, since no request follows.
            view?.findViewById<SwipeRefreshLayout>(R.id.hsRefresh)?.isRefreshing = false
            return
        }
        // Back to page 1, so the observer replaces the list and stops the spinner.
        index = 1
        mViewModel.getStoragePage(index, status)
    }

    companion object {
        const val STATUS = "status"
        /**
         * The status goes into the arguments, where the lazy status reads it. A Bundle without the
         * key gives 0; only missing arguments give 1.
         */
        fun newInstance(status: Int): AlreadyRecycleFragment {
            val fragment = AlreadyRecycleFragment()
            val bundle = Bundle()
            bundle.putInt(STATUS, status)
            fragment.arguments = bundle
            return fragment
        }
    }
}
