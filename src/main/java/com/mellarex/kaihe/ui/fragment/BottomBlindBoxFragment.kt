/*
 * Lists recommended blind boxes in a paged RecyclerView, 5 per page, fetched through
 * BlindBoxViewModel.getBlindBoxPage. loadData requests the first page, and the load-more listener
 * requests the page held in index. The productList observer replaces or appends rows, advances
 * index while more records remain, and signals the optional menuClickListener with 1. Tapping a
 * row opens BlindBoxActivity for that box and finishes the host activity.
 */
package com.mellarex.kaihe.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mellarex.kaihe.R
import com.mellarex.kaihe.base.BaseFragment
import com.mellarex.kaihe.data.vm.BlindBoxViewModel
import com.mellarex.kaihe.ui.activity.BlindBoxActivity
import com.mellarex.kaihe.ui.adapter.CommodityAdapter
import com.mellarex.kaihe.ui.widget.AdapterLoadMore
import com.mellarex.kaihe.util.TagUtils
import com.mellarex.kaihe.util.UemUtil

class BottomBlindBoxFragment : BaseFragment<BlindBoxViewModel>() {

    override val layout: Int get() {
        return R.layout.fragment_bottom_box
    }

    /**
     * Optional callback, set only through newInstance; it is invoked with 1 after each page is
     * shown.
     */
    private var menuClickListener: ((Int) -> Unit?)? = null

    private var commodityAdapter: CommodityAdapter = CommodityAdapter()

    /**
     * Page number to request next, counting from 1; the value 1 also means the next result
     * replaces the list instead of being appended.
     */
    private var index = 1

    override fun initView(view: View) {
        view.findViewById<RecyclerView>(R.id.boxRecycler).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = commodityAdapter
        }

        commodityAdapter.loadMoreModule.apply {
            isAutoLoadMore = true
            loadMoreView = AdapterLoadMore()
            setOnLoadMoreListener {
                getMViewModel().getBlindBoxPage(TagUtils.recommend, index, 5)
            }
        }

        // Records a "recommend" view event for the tapped box, opens its BlindBoxActivity with the
        // value 202, then closes the current activity.
        commodityAdapter.setOnItemClickListener { _, _, position ->
            UemUtil.setBoxView(requireContext(),
                "recommend",
                commodityAdapter.data[position].id)
            BlindBoxActivity.star(requireContext(), commodityAdapter.data[position].id, 202)
            activity?.finish()
        }
    }

    private fun getEmptyView(): View {
        return layoutInflater.inflate(
            R.layout.empty_list, requireView().findViewById(R.id.boxRecycler), false)
    }

    override fun loadData() {
        getMViewModel().getBlindBoxPage(TagUtils.recommend, index, 5)
    }

    override fun liveData() {
        (getMViewModel() as BlindBoxViewModel).productList.observe(this, {
            if (index == 1) {
                commodityAdapter.setList(it.records)
            } else {
                commodityAdapter.addData(it.records)
            }
            // Loading is marked as ended first, and loadMoreComplete runs only while more records
            // exist, so the last page leaves the footer in its end state. Example: a total of 12
            // gives pages of 5, 5 and 2; after the third page 12 is not below 12, so index stays
            // at 3.
            commodityAdapter.loadMoreModule.loadMoreEnd()
            if (commodityAdapter.data.size < it.total) {
                index++
                commodityAdapter.loadMoreModule.loadMoreComplete()
            }
            // The empty view is attached again after every result; it shows only when the adapter
            // holds no rows.
            commodityAdapter.setEmptyView(getEmptyView())
            menuClickListener?.invoke(1)
        })
    }

    companion object {
        /**
         * The listener is kept on the instance; the Bundle is created empty and carries no values.
         */
        fun newInstance(menuClickListener: ((Int)->Unit)? = null): BottomBlindBoxFragment {
            val fragment = BottomBlindBoxFragment()
            fragment.menuClickListener = menuClickListener
            fragment.arguments = Bundle()
            return fragment
        }
    }
}
