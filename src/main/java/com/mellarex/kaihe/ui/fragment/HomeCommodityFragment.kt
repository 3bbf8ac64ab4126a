/*
 * Shows one category's blind boxes as a paged list and reports each item the first time it is
 * fully on screen. loadData resets the page to 1 and asks HomeViewModel for it. The productList
 * observer replaces or appends the records, and it moves the page forward only while items remain.
 * The load-more listener then asks for that next page. When scrolling settles, emitVisibleItems
 * sends one OperAddBean per newly fully visible item. A "loginpop" or "uppz" message on the "main"
 * bus reloads from page 1.
 */
package com.mellarex.kaihe.ui.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mellarex.kaihe.R
import com.mellarex.kaihe.base.BaseFragment
import com.mellarex.kaihe.data.entity.OperAddBean
import com.mellarex.kaihe.data.vm.HomeViewModel
import com.mellarex.kaihe.global.SharedPreferencesInfo
import com.mellarex.kaihe.ui.activity.BlindBoxActivity
import com.mellarex.kaihe.ui.adapter.CommodityAdapter
import com.mellarex.kaihe.ui.widget.AdapterLoadMore
import com.mellarex.kaihe.util.UemUtil
import com.jeremyliao.liveeventbus.LiveEventBus

class HomeCommodityFragment : BaseFragment<HomeViewModel>() {

    companion object {
        const val ID = "id"
        //获取实例
        fun newInstance(id: Int): HomeCommodityFragment {
            val fragment = HomeCommodityFragment()
            val bundle = Bundle()
            bundle.putInt(ID, id)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * The page number for the next request. When it is 1, the next result replaces the list
     * instead of being appended.
     */
    private var index = 1
    private var categoryId = 0
    override val layout: Int = R.layout.fragment_commodity
    private val commodityAdapter = CommodityAdapter()

    override fun initView(view: View) {
        view.findViewById<RecyclerView>(R.id.ab_recycler).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = commodityAdapter
        }
        commodityAdapter.apply {
            loadMoreModule.isAutoLoadMore = true
            loadMoreModule.loadMoreView = AdapterLoadMore()
            // Asks for the page in index, which the productList observer has already moved past
            // the last loaded page.
            loadMoreModule.setOnLoadMoreListener {
                getMViewModel().getBlindBoxPage(categoryId.toString(), index)
            }
            setEmptyView(getEmptyView())
            setOnItemClickListener { adapter, view, position ->
                UemUtil.setBoxView(requireContext(),"home",commodityAdapter.data[position].id)
                BlindBoxActivity.star(requireContext(), commodityAdapter.data[position].id, 1)
            }
        }
        view.findViewById<RecyclerView>(R.id.ab_recycler).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // RecyclerView reports a scroll of 0,0 after a layout pass changes the visible
                // range, such as the first layout or new data. Visible items are checked then too.
                if(dx == 0 && dy == 0){
                    emitVisibleItems()
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    emitVisibleItems()
                }
            }
        })
        LiveEventBus.get("main", String::class.java).observe(this) {
            if(it == "loginpop" || it == "uppz"){
                loadData()
            }
        }
    }

    /**
     * Goes through every position from the first to the last visible one. Each data item is
     * reported at most once, because its isExposure flag is set before the event is sent.
     */
    private fun emitVisibleItems(){
        val llm = view?.findViewById<RecyclerView>(R.id.ab_recycler)?.layoutManager
        if(llm is LinearLayoutManager){
            val startPos = llm.findFirstVisibleItemPosition()
            val endPos = llm.findLastVisibleItemPosition()
            for(i in startPos..endPos){
                val v = llm.findViewByPosition(i)
                if(v != null && isCompletelyVisible(v)) {
                    // Positions past the data list, such as the load-more row, are skipped.
                    if (i < commodityAdapter.data.size && !commodityAdapter.data[i].isExposure) {
                        commodityAdapter.data[i].isExposure = true
                        val operAddBean = OperAddBean(
                            2,
                            1,
                            null,
                            5,
                            commodityAdapter.data[i].id,
                            commodityAdapter.data[i].id,
                            SharedPreferencesInfo.getInstance().getAccountId(),
                            SharedPreferencesInfo.getInstance().getSessionId(),
                            SharedPreferencesInfo.getInstance().getNodeId(),
                            "prod_homepage_bindbox"
                        )
                        getMViewModel().setOperAdd(operAddBean)
                    }
                }
            }
        }
    }

    /**
     * Checks height only. A 300px row with 120px clipped at the bottom gives a visible height of
     * 180, so it is not counted.
     */
    private fun isCompletelyVisible(view: View): Boolean {
        val rect = Rect()
        val isVisible = view.getGlobalVisibleRect(rect)
        return isVisible && (rect.bottom - rect.top) >= view.height
    }

    private fun getEmptyView(): View{
        // The RecyclerView is passed only for layout params. attachToRoot is false, so the adapter
        // places the view.
        val emptyView = layoutInflater.inflate(R.layout.empty_list, view?.findViewById<RecyclerView>(R.id.ab_recycler) as ViewGroup, false)
        val tvText = emptyView.findViewById<TextView>(R.id.text)
        // Tapping the text reloads from page 1.
        tvText.setOnClickListener { loadData() }
        tvText.visibility = View.VISIBLE
        return emptyView
    }

    /**
     * Sets index to 1 before the request, so the result replaces the current list. The request is
     * skipped while the view model is not yet initialized.
     */
    override fun loadData() {
        arguments?.let {
            categoryId = it.getInt(ID)
            index = 1
            if (ismViewModelinitialized()) {
                getMViewModel().getBlindBoxPage(categoryId.toString(), index)
            }
        }
    }

    override fun liveData() {
        getMViewModel().productList.observe(
            this
        ) {
            // With total 25 and pages of 10: page 1 is set and index becomes 2, then page 2 is
            // appended and index becomes 3. Page 3 reaches 25, so index stays at 3.
            if(index == 1){
                commodityAdapter.setList(it.records)
            }else{
                commodityAdapter.addData(it.records)
            }
            // Marks loading as ended first. loadMoreComplete below reopens it only when fewer
            // items than total are held.
            commodityAdapter.loadMoreModule.loadMoreEnd()
            if (commodityAdapter.data.size < it.total) {
                index += 1
                commodityAdapter.loadMoreModule.loadMoreComplete()
            }
            // Attaches the empty view again after each result.
            commodityAdapter.setEmptyView(getEmptyView())
        }

    }

}
