/*
 * Shows one category's products in a two-column staggered grid, loading them page by page from
 * MallViewModel and appending more as the user scrolls. loadData resets to page 1 and requests it.
 * The observer in liveData either replaces or appends the records depending on page, and advances
 * page only while fewer items are shown than the server's total. Whenever scrolling stops, or a
 * layout pass changes the visible range, emitVisibleItems finds the fully visible items, reports
 * each one's exposure once, and passes the visible video items to playGif. playGif stops
 * animations that left that set and, after a short delay, starts a GIF for one randomly picked
 * item, but only while no other is playing and Wi-Fi is enabled.
 */
package com.mellarex.kaihe.ui.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.arjinmc.recyclerviewdecoration.RecyclerViewGridSpaceItemDecoration
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.NetworkUtils
import com.mellarex.kaihe.R
import com.mellarex.kaihe.base.BaseFragment
import com.mellarex.kaihe.data.entity.OperAddBean
import com.mellarex.kaihe.data.entity.ProducBean
import com.mellarex.kaihe.data.vm.MallViewModel
import com.mellarex.kaihe.global.SharedPreferencesInfo
import com.mellarex.kaihe.ui.activity.BlindBoxActivity
import com.mellarex.kaihe.ui.activity.GoodsDetailsActivity
import com.mellarex.kaihe.ui.adapter.MallGoodsAdapter
import com.mellarex.kaihe.ui.widget.AdapterLoadMore
import com.mellarex.kaihe.util.UemUtil
import com.mellarex.kaihe.util.glide.GifUtil
import pl.droidsonroids.gif.GifImageView
import java.util.Random

class MallGoodsFragment : BaseFragment<MallViewModel>() {
    companion object {
        const val ID = "id"

        /**
         * The category id is kept in the arguments under ID so that loadData can read it back,
         * including after the system recreates the fragment.
         */
        fun newInstance(id: Int): MallGoodsFragment {
            val data = MallGoodsFragment()
            val bundle = Bundle()
            bundle.putInt(ID, id)
            data.arguments = bundle
            return data
        }
    }

    override val layout: Int = R.layout.fragment_mall_goods
    /**
     * Stays 0 until loadData copies it from the arguments.
     */
    private var categoryId: Int = 0
    /**
     * Holds the next page to request. It is only advanced by the observer while the server's total
     * has not been reached, so a load-more request asks for the page after the last one received.
     */
    private var page: Int = 1
    private var mallGoodsAdapter = MallGoodsAdapter()
    /**
     * Holds the adapter positions whose GIF is currently shown. playGif adds an entry only when
     * this list is empty, so it holds at most one.
     */
    val playList = arrayListOf<Int>()


    override fun initView(view: View) {
        val rvCenterWindow: RecyclerView = requireView().findViewById(R.id.ab_recycler)

        val itemDecoration = RecyclerViewGridSpaceItemDecoration.Builder(rvCenterWindow.context)
                .marginHorizontal(ConvertUtils.dp2px(10f))
                .marginVertical(ConvertUtils.dp2px(10f))
                .create()
        rvCenterWindow.addItemDecoration(itemDecoration)
        // Uses two spans because emitVisibleItems reads exactly two per-span positions from this
        // layout manager, so the span count and that code must change together.
        rvCenterWindow.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        rvCenterWindow.adapter = mallGoodsAdapter
        rvCenterWindow.itemAnimator = null

        mallGoodsAdapter.loadMoreModule.isAutoLoadMore = true
        mallGoodsAdapter.loadMoreModule.loadMoreView = AdapterLoadMore()
        // By this point page is above 1, so the observer appends the result instead of replacing
        // the list.
        mallGoodsAdapter.loadMoreModule.setOnLoadMoreListener {
            getMViewModel().getBlindBoxMixPage(categoryId, page)
        }
        mallGoodsAdapter.setOnItemClickListener { adapter, view, position ->
            if (mallGoodsAdapter.data[position].type == 1) {// type  1.产品    2奇趣蛋
                GoodsDetailsActivity.star(requireContext(), mallGoodsAdapter.data[position].id) // 产品详情
            } else {// 奇趣蛋详情
                UemUtil.setBoxView(requireContext(), "home", mallGoodsAdapter.data[position].id)
                BlindBoxActivity.star(requireContext(), mallGoodsAdapter.data[position].id, 2)
            }
        }
        requireView().findViewById<RecyclerView>(R.id.ab_recycler).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Checks once the scroll settles rather than on every scrolled frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    emitVisibleItems()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // RecyclerView reports dx and dy as 0 when a layout pass changes the visible range
                // without any scrolling, such as after a new page is added, so newly shown items
                // are checked as well.
                if (dx == 0 && dy == 0) {
                    emitVisibleItems()
                }
            }
        })
    }

    private fun emitVisibleItems() {
        val layoutManager = requireView().findViewById<RecyclerView>(R.id.ab_recycler).layoutManager
        // Any other layout manager lacks the per-span position arrays used below.
        if (layoutManager !is StaggeredGridLayoutManager) return
        // Passing null lets the layout manager allocate an array sized to the span count.
        val firstVisibleItemPositions = layoutManager.findFirstVisibleItemPositions(null)
        val lastVisibleItemPositions = layoutManager.findLastVisibleItemPositions(null)
        val playTempList = arrayListOf<Int>()
        // StaggeredGridLayoutManager reports a position for the load-more footer, which equals
        // data.size, so it is pulled back by one to keep data[i] in bounds; span 0's first
        // position and the highest last position of both spans are used.
        val lastVisible = maxOf(lastVisibleItemPositions[0], lastVisibleItemPositions[1])
        // For example, with 10 items and last positions [8, 10], lastVisible is 10, which is the
        // footer, so the loop ends at position 9.
        val newItemCount = if(lastVisible == mallGoodsAdapter.data.size){
            lastVisible - 1
        } else {  lastVisible }
        if (firstVisibleItemPositions[0] <= newItemCount) for (i in firstVisibleItemPositions[0]..newItemCount) {
            val view: View? = layoutManager.findViewByPosition(i)
            // Positions with no attached view are skipped.
            if (view != null) {
                if (isCompletelyVisible(view)) {
                    // The flag is set before sending, so later scroll checks skip this item and
                    // its exposure is reported only once per data object.
                    if (!mallGoodsAdapter.data[i].isExposure) {
                        mallGoodsAdapter.data[i].isExposure = true
                        getMViewModel().setOperAdd(
                                OperAddBean(
                                        //操作运营类型 1浏览 2曝光 3点击
                                        2,
                                        2,
                                        null,
                                        1,
                                        mallGoodsAdapter.data[i].id,
                                        null,
                                        SharedPreferencesInfo.getInstance().accountId,
                                        SharedPreferencesInfo.getInstance().sessionId,
                                        SharedPreferencesInfo.getInstance().nodeId,
                                        "prod_Commodity_list"
                                )
                        )
                    }
                    // Only fully visible items with isVideo 1 become playback candidates.
                    if (mallGoodsAdapter.data[i].isVideo == 1) {
                        playTempList.add(i)
                    }
                }
            }
        }
        // 对分割线完全可见的view的操作。
        playGif(playTempList)
    }

    /**
     * getGlobalVisibleRect returns false when no part of the view is visible; otherwise it fills
     * bounds with the visible part. Comparing that height to the view's height means only vertical
     * clipping counts. For example, an item 300 px tall whose visible bounds run from 1700 to 1920
     * gives 220 < 300, so the result is false.
     */
    private fun isCompletelyVisible(itemView: View): Boolean {
        var completeShow = false
        val bounds: Rect = Rect()
        val visible = itemView.getGlobalVisibleRect(bounds)
        if (visible && bounds.bottom - bounds.top >= itemView.height) {
            completeShow = true
        }
        return completeShow
    }

    private fun playGif(playTempList: List<Int>) {
        val removeList = ArrayList<Int>()
        val layoutManager = requireView().findViewById<RecyclerView>(R.id.ab_recycler).layoutManager
        // For each playing position that is no longer a candidate, the GIF is cleared and hidden
        // if its view is still attached. The position is dropped from playList either way.
        for (num in playList) {
            if (!playTempList.contains(num)) {
                val view: View? = layoutManager?.findViewByPosition(num)
                view?.apply {
                    val gif = findViewById<GifImageView>(R.id.gif_img)
                    gif.setImageDrawable(null)
                    gif?.visibility = View.GONE
                }
                removeList.add(num)
            }
        }
        // 删除
        playList.removeAll(removeList)

        // 播放 限制只能播放一个
        requireView().findViewById<RecyclerView>(R.id.ab_recycler).postDelayed({
            // This runs 50 ms later, after the stop loop above has finished. It uses the
            // layoutManager captured before the delay.
            if (playTempList.isNotEmpty()) {
                // With three candidates this calls getNum(0, 2), which yields index 0 or 1.
                val num = playTempList[getNum(0, playTempList.size - 1)]
                if (!playList.contains(num)) {
                    // A new GIF starts only when nothing is playing, so an item that is still
                    // visible and playing keeps playing and no second GIF starts.
                    if (playList.size == 0) {
                        val view: View? = layoutManager?.findViewByPosition(num)
                        if (view != null) {
                            val gif = view.findViewById<GifImageView>(R.id.gif_img)
                            val data = mallGoodsAdapter.data[num]
                            // When Wi-Fi is not enabled, nothing is loaded or recorded, so the
                            // next visibility check tries again.
                            if (NetworkUtils.getWifiEnabled()) {
                                GifUtil.loadImage(gif, data.gifUrl)
                                playList.add(num)
                                gif.visibility = View.VISIBLE
                            }
                        }
                    }
                }
            }
        }, 50)
    }

    /**
     * Returns a random value from start up to but not including end. When end is not above start,
     * it returns 0 rather than start.
     */
    fun getNum(start: Int, end: Int): Int {
        return if (end > start) {
            val random = Random()
            random.nextInt(end - start) + start
        } else 0
    }

    private fun getEmptyView(): View {
        // The view is inflated against the RecyclerView to get layout params but is not attached
        // to it.
        val emptyView: View = layoutInflater.inflate(R.layout.empty_list, requireView().findViewById<RecyclerView>(R.id.ab_recycler) as ViewGroup, false)
        val emptyTV: TextView = emptyView.findViewById(R.id.tv_empty)
        // Tapping the text reruns loadData from page 1.
        emptyTV.setOnClickListener { loadData() }
        emptyTV.visibility = View.VISIBLE
        return emptyView
    }

    override fun loadData() {
        arguments?.let {
            categoryId = it.getInt(ID)
        }
        // Resetting page to 1 makes the observer replace the list instead of appending to it.
        page = 1
        getMViewModel().getBlindBoxMixPage(categoryId, page)
    }

    override fun liveData() {
        // page is read when the response arrives: 1 means a fresh list, and anything higher means
        // a following page.
        getMViewModel().productList.observe(this) {
            if (page == 1) {
                mallGoodsAdapter.setList(it.records)
            } else {
                mallGoodsAdapter.addData(it.records)
            }
            // Loading is marked as ended first. If the list is still shorter than total, page is
            // advanced and loadMoreComplete allows the next page to load. For example, with a
            // total of 45 and 40 items shown, page moves on; once 45 are shown, loading stays
            // ended.
            mallGoodsAdapter.loadMoreModule.loadMoreEnd()
            if (mallGoodsAdapter.data.size < it.total) {
                page++
                mallGoodsAdapter.loadMoreModule.loadMoreComplete()
            }
            // A new empty view, with its retry listener, is set on every response.
            mallGoodsAdapter.setEmptyView(getEmptyView())
        }
    }
}
