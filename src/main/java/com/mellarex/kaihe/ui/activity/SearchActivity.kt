/*
 * Runs a search screen for goods. A typed or suggested keyword goes through addSearchName into the
 * view model's paged query. The productList observer then fills a two-column staggered grid, or
 * shows the recommendation block and an empty image when nothing matches. Keywords are kept newest
 * first in SharedPreferencesInfo and drawn as clickable history tags. A banner and a recommended
 * list come from getBotAd. While the result grid scrolls, emitVisibleItems finds fully shown video
 * items, and playGif stops gifs that left view and may start one random gif when Wi-Fi is on.
 */
package com.mellarex.kaihe.ui.activity

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.arjinmc.recyclerviewdecoration.RecyclerViewGridSpaceItemDecoration
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.NetworkUtils
import com.bumptech.glide.Glide
import com.mellarex.kaihe.R
import com.mellarex.kaihe.base.BaseActivity
import com.mellarex.kaihe.constant.GlobalVar
import com.mellarex.kaihe.data.entity.BannerBean
import com.mellarex.kaihe.data.entity.OperAddBean
import com.mellarex.kaihe.data.entity.RecordsData
import com.mellarex.kaihe.data.vm.SearchViewModel
import com.mellarex.kaihe.global.SharedPreferencesInfo
import com.mellarex.kaihe.router.Router
import com.mellarex.kaihe.ui.adapter.CommodityAdapter
import com.mellarex.kaihe.ui.adapter.MallGoodsAdapter
import com.mellarex.kaihe.ui.dialog.TipsDialog
import com.mellarex.kaihe.ui.widget.AdapterLoadMore
import com.mellarex.kaihe.ui.widget.MyEditText
import com.mellarex.kaihe.ui.widget.WarpLinearLayout
import com.mellarex.kaihe.util.UemUtil
import com.mellarex.kaihe.util.glide.GifUtil
import com.makeramen.roundedimageview.RoundedImageView
import com.zhpan.bannerview.BannerViewPager
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder

import java.util.Random

import org.jetbrains.anko.internals.AnkoInternals

import pl.droidsonroids.gif.GifImageView

class SearchActivity : BaseActivity<SearchViewModel>() {
    companion object {
        /**
         * Opens this screen with no extras, so every search starts from the empty edit box and the
         * stored history.
         */
        fun star(context: Context) {
            AnkoInternals.internalStartActivity(context, SearchActivity::class.java, arrayOf())
        }
    }

    /**
     * Assigned only in initBanner; the botAdBean observer calls refreshData on it, so initBanner
     * must run before that observer fires.
     */
    private lateinit var bannerView: BannerViewPager<BannerBean, BannerViewHolder>
    private val commodityAdapter: CommodityAdapter = CommodityAdapter()
    /**
     * Page number for the next getBlindBoxMixPage call: reset to 1 by a new search and raised by
     * the productList observer while more results remain.
     */
    private var index: Int = 1
    /**
     * The current keyword, kept so that load-more requests reuse the query of the last search.
     */
    private var name: String = ""
    private val mallGoodsAdapter: MallGoodsAdapter = MallGoodsAdapter()
    override fun getLayout(): Int = R.layout.activity_search
    /**
     * Adapter positions whose gif is currently shown. playGif only adds a position when this list
     * is empty, so here it holds at most one entry.
     */
    val playList = ArrayList<Int>()
    override fun initView(savedInstanceState: Bundle?) {
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById(R.id.ly_top))
        // A default keyword, if one is set, becomes the hint and is also used as the query when
        // the box is left blank.
        val search_default_keyword = GlobalVar.search_default_keyword.value
        search_default_keyword?.let {
            findViewById<MyEditText>(R.id.et_search).setHint(it)
        }
         findViewById<ImageView>(R.id.iv_back).setOnClickListener {
             finish()
         }
        findViewById<TextView>(R.id.tv_search).setOnClickListener {
            // Blank or whitespace-only input falls back to the default keyword; if that is null
            // too, the tap does nothing. Non-blank input is passed on untrimmed.
            if (findViewById<MyEditText>(R.id.et_search).getTextEx().trim().isNotEmpty()){
                addSearchName(findViewById<MyEditText>(R.id.et_search).getTextEx())
            } else {
                GlobalVar.search_default_keyword.value?.let{
                    addSearchName(it)
                }
            }
        }
        findViewById<ImageView>(R.id.delete).setOnClickListener {
            TipsDialog.init(supportFragmentManager)
                .setTitle(getString(R.string.tips))
                .setMessage("\u78ba\u5b9a\u8981\u6e05\u7a7a\u5168\u90e8\u641c\u7d22\u7d00\u9304\u55ce\uff1f")
                .setCancelableAll(false)
                .setNegativeButton(getString(R.string.cancel), {

                }, ColorUtils.getColor(R.color.often_grey))
                .setPositiveButton(getString(R.string.ok), {
                    // Clearing hides the history block, stores an empty record list and removes
                    // the tag views, so screen and storage stay in step.
                    findViewById<LinearLayout>(R.id.ly_history).visibility = View.GONE
                    SharedPreferencesInfo.getInstance().setSearchRecords(RecordsData(ArrayList<String>()))
                    findViewById<WarpLinearLayout>(R.id.warp_layout).removeAllViews()
                }, ColorUtils.getColor(R.color.often_gules)).show()
        }
        // History saved by earlier visits is drawn as tags at start; ScrollViewLayout also shows
        // ly_history when the list is non-empty.
        SharedPreferencesInfo.getInstance().getSearchRecords()?.let {
            ScrollViewLayout(it.listRecords, findViewById(R.id.warp_layout))
        }
        initBanner()
        findViewById<RecyclerView>(R.id.boxRecycler).run {
            layoutManager = LinearLayoutManager(context)
            adapter = commodityAdapter
            commodityAdapter.loadMoreModule.run {
                isAutoLoadMore = true
                loadMoreView = AdapterLoadMore()
                setOnLoadMoreListener {
                }
            }
            // Recommended items open BlindBoxActivity with the item id after logging a view tagged
            // "recommend".
            commodityAdapter.setOnItemClickListener { adapter, view, position ->
                UemUtil.setBoxView(this@SearchActivity,"recommend",commodityAdapter.data[position].id)
                BlindBoxActivity.star(this@SearchActivity, commodityAdapter.data[position].id, 6)
            }
        }
        findViewById<RecyclerView>(R.id.searchRecycler).run {
            addItemDecoration(RecyclerViewGridSpaceItemDecoration.Builder(context)
                .marginHorizontal(ConvertUtils.dp2px(10f))
                .marginVertical(ConvertUtils.dp2px(10f))
                .create()
            )
            // Two columns laid out vertically; the item animator is removed on the next lines so
            // changes do not animate.
            layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            adapter = mallGoodsAdapter
            this.itemAnimator = null
            mallGoodsAdapter.loadMoreModule.run {
                isAutoLoadMore = true
                loadMoreView = AdapterLoadMore()
                // Auto load-more fetches the page held in index for the current name; the
                // productList observer appends it.
                setOnLoadMoreListener {
                    getMViewModel().getBlindBoxMixPage(name, index)
                }
            }
            // Items of type 1 open the goods detail page; all other types are logged as "home"
            // views and open BlindBoxActivity.
            mallGoodsAdapter.setOnItemClickListener { adapter, view, position ->
                if (mallGoodsAdapter.data[position].type == 1) {
                    GoodsDetailsActivity.star(this@SearchActivity,mallGoodsAdapter.data[position].id)
                }else{
                    UemUtil.setBoxView(this@SearchActivity,"home",mallGoodsAdapter.data[position].id)
                    BlindBoxActivity.star(this@SearchActivity, mallGoodsAdapter.data[position].id, 6)
                }
            }
        }
        findViewById<RecyclerView>(R.id.searchRecycler).addOnScrollListener(object :RecyclerView.OnScrollListener(){
            // Visible videos are re-checked whenever scrolling comes to rest.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE){
                    emitVisibleItems()
                }
            }
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // RecyclerView reports a scroll of (0, 0) after a layout pass, such as when new
                // data is laid out, so this also checks videos without any user scroll.
                if (dx == 0 && dy == 0){
                    emitVisibleItems()
                }

            }
        })
    }
    /**
     * Collects positions of video items (isVideo == 1) that are fully on screen and hands them to
     * playGif.
     */
    private fun emitVisibleItems() {
        val layoutManager = findViewById<RecyclerView>(R.id.searchRecycler).layoutManager
        if (layoutManager is StaggeredGridLayoutManager) {
            // Only the first span's first and last visible positions are read from the staggered
            // layout.
            val firstVisibleItem = layoutManager.findFirstVisibleItemPositions(null)[0]
            val lastVisibleItem = layoutManager.findLastVisibleItemPositions(null)[0]
            val positionList = ArrayList<Int>()
            var lastItem = lastVisibleItem
            // A position equal to data.size has no entry in data, so it is dropped before
            // data[position] is read below.
            if (lastVisibleItem == mallGoodsAdapter.data.size){
                lastItem -= 1
            }
            for (position in firstVisibleItem..lastItem) {
                // Positions with no attached view are skipped.
                val view = layoutManager.findViewByPosition(position)
                if (view != null) {
                    if (isCompletelyVisible(view)) {
                        if (mallGoodsAdapter.data.get(position).isVideo == 1) {
                            positionList.add(position)
                        }
                    }
                }
            }
            playGif(positionList)
        }
    }
    /**
     * First stops gifs whose positions are no longer visible, then after a 50 ms delay may start
     * one new gif.
     */
    private fun playGif(visiblePlayList:List<Int>){
        val mobileList = ArrayList<Int>()
        val layoutManager = findViewById<RecyclerView>(R.id.searchRecycler).layoutManager
        for (index in playList) {
            // For each playing position that left view, the gif is cleared and hidden if its view
            // is still attached, and the position is dropped from playList either way.
            if (!visiblePlayList.contains(index)) {
                val view = layoutManager?.findViewByPosition(index)
                view?.let {
                    val gifView = it.findViewById<GifImageView>(R.id.gif_img)
                    gifView.setImageDrawable(null)
                    gifView?.visibility = View.GONE
                }
                mobileList.add(index)
            }
        }
        // Removal happens after the loop, because changing playList while iterating over it would
        // throw.
        playList.removeAll(mobileList)
        findViewById<RecyclerView>(R.id.searchRecycler).postDelayed({
            if (visiblePlayList.isNotEmpty()){
                // One visible video is chosen at random; getNum(0, 0) returns 0, so with a single
                // visible video that one is chosen.
                val index = visiblePlayList[getNum(0, visiblePlayList.size - 1)]
                if (index !in playList){
                    // A new gif starts only when nothing else is playing and Wi-Fi is enabled;
                    // otherwise playList stays empty and the next scroll check tries again.
                    if (playList.isEmpty()){
                        val view = layoutManager?.findViewByPosition(index)
                        view?.let {
                            val imageView = it.findViewById<GifImageView>(R.id.gif_img)
                            val boxBean = mallGoodsAdapter.data[index]
                            if (NetworkUtils.getWifiEnabled()){
                                GifUtil.loadImage(imageView,boxBean.gifUrl)
                                imageView.visibility = View.VISIBLE
                                playList.add(index)
                            }
                        }
                    }
                }

            }
        }, 50)
    }
    /**
     * Returns a random int via nextInt(endNum - startNum) + startNum when endNum is larger;
     * otherwise returns 0 whatever startNum is.
     */
    fun getNum(startNum: Int, endNum: Int): Int {
        return  if (endNum>startNum){
            Random().nextInt(endNum - startNum) + startNum
        }else{
            var startNum = 0
            startNum
        }

    }
    /**
     * Visible when the on-screen part is as tall as the view. getGlobalVisibleRect returns false
     * for a view wholly off screen; the width is not checked.
     */
    private fun isCompletelyVisible(view: View): Boolean {
        val rect = Rect()
        return view.getGlobalVisibleRect(rect) && (rect.bottom - rect.top >= view.height)
    }
    /**
     * Starts a new search from page 1 and moves the keyword to the front of the saved history.
     */
    private fun addSearchName(searchName: String) {
        KeyboardUtils.hideSoftInput(this)
        name = searchName
        // a new search always starts from the first page
        index = 1
        getMViewModel().getBlindBoxMixPage(searchName, index)
        val searchRecords = SharedPreferencesInfo.getInstance().getSearchRecords()
        searchRecords?.let {
            // Under ten entries the keyword is added or moved to the front. At ten or more, a
            // repeat is moved to the front; otherwise the last entry is dropped first, so a full
            // list of 10 stays at 10.
            if (it.listRecords.size < 10) {
                if (!it.listRecords.contains(searchName)) {
                    it.listRecords.add(0, searchName)
                } else {
                    //移动到第一
                    it.listRecords.remove(searchName)
                    it.listRecords.add(0, searchName)
                }
            } else {
                if (it.listRecords.contains(searchName)) {
                    //移动到第一
                    it.listRecords.remove(searchName)
                    it.listRecords.add(0, searchName)
                } else {
                    //移除最后一个
                    it.listRecords.removeAt(it.listRecords.size - 1)
                    it.listRecords.add(0, searchName)
                }
            }
            // Tags are redrawn from the updated list, then the list is saved, so the next visit
            // shows the same order.
            ScrollViewLayout(it.listRecords, findViewById(R.id.warp_layout))
            SharedPreferencesInfo.getInstance().setSearchRecords(RecordsData(it.listRecords))
        } ?: kotlin.run {
            val list = mutableListOf(searchName)
            SharedPreferencesInfo.getInstance().setSearchRecords(RecordsData(list))
            ScrollViewLayout(list, findViewById(R.id.warp_layout))
        }

    }

    /**
     * Rebuilds every history tag from the list. Tapping a tag fills the edit box and searches that
     * keyword again, which moves it to the front.
     */
    private fun ScrollViewLayout(list: List<String>, lay_gallery: WarpLinearLayout) {
        lay_gallery.removeAllViews()
        val inflater = LayoutInflater.from(this)
       // The history block is only shown here, never hidden, so an empty list leaves its current
       // visibility unchanged.
       if (list.isNotEmpty() && findViewById<LinearLayout>(R.id.ly_history).visibility == View.GONE){
           findViewById<LinearLayout>(R.id.ly_history).visibility = View.VISIBLE
       }
        list.forEach { s ->
            val inflate =
                inflater.inflate(R.layout.view_search_tag, lay_gallery, false)
            (inflate.findViewById<View>(R.id.search_name) as TextView).let { tv_search_name ->
                tv_search_name.text = s
                tv_search_name.setOnClickListener {
                    findViewById<MyEditText>(R.id.et_search).setTextEx(tv_search_name.text.toString())
                    addSearchName(tv_search_name.text.toString())
                }
                lay_gallery.addView(inflate)
            }
        }
    }
    private fun initBanner() {
        bannerView = findViewById(R.id.banner_view)
        // Configures a looping, auto-playing banner with a slider indicator; create() must come
        // after setAdapter for the banner to build its pages.
        bannerView.setCanLoop(true)
            .setAutoPlay(true)
            .setIndicatorStyle(4)
            .setIndicatorGravity(0)
            .setIndicatorSliderColor(
                ContextCompat.getColor(this, R.color.whiteAlpha40),
                ContextCompat.getColor(this, R.color.white)
            )
            .setIndicatorSliderWidth(ConvertUtils.dp2px(5F), ConvertUtils.dp2px(13F))
            .setIndicatorHeight(ConvertUtils.dp2px(5F))
            .setIndicatorSliderGap(ConvertUtils.dp2px(5F))
            .setAdapter(BannerAdapter()).apply {
                create()
            }
    }
    override fun liveData() {
        // Requests the banner and recommendation data once; the observer fills both views.
        getMViewModel().getBotAd()
        getMViewModel().botAdBean.observe(this) {
            bannerView.refreshData(it.bannerList)
            commodityAdapter.setList(it.blindBoxList)
            // The recommended list is shown as one batch, so load-more is ended right away.
            commodityAdapter.loadMoreModule.loadMoreEnd(false)
        }
        getMViewModel().productList.observe(this) {
            // A null result or an empty page both count as no match and switch to the
            // recommendation view.
            if (it != null && it.records.size > 0) {
                findViewById<RecyclerView>(R.id.searchRecycler).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ly_recommend).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_empty).visibility = View.GONE
                // index 1 means a fresh search, so results replace the list; later pages are
                // appended.
                if (index == 1) {
                    mallGoodsAdapter.setList(it.records)
                } else {
                    mallGoodsAdapter.addData(it.records)
                }
                // Load-more is first marked finished. Only when fewer items are loaded than total
                // (say 10 of 25) does index move on to 2 and loadMoreComplete allow another load.
                mallGoodsAdapter.loadMoreModule.loadMoreEnd(false)
                if (mallGoodsAdapter.data.size < it.total) {
                    index++
                    mallGoodsAdapter.loadMoreModule.loadMoreComplete()
                }
            } else {//搜索不到数据结果
                findViewById<RecyclerView>(R.id.searchRecycler).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ly_recommend).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_empty).visibility = View.VISIBLE
            }
        }
    }
    /**
     * Supplies one view_goods_banner page per BannerBean, with binding done by BannerViewHolder.
     */
    private inner class BannerAdapter : BaseBannerAdapter<BannerBean, BannerViewHolder>() {
        override fun getLayoutId(viewType: Int): Int {
            return R.layout.view_goods_banner
        }
        override fun createViewHolder(itemView: View, viewType: Int): BannerViewHolder {
            return BannerViewHolder(itemView)
        }

        override fun onBind(holder: BannerViewHolder, data: BannerBean?, position: Int, pageSize: Int) {
            holder.bindData(data, position, pageSize)
        }
    }

    private inner class BannerViewHolder(itemView: View) : BaseViewHolder<BannerBean>(itemView) {
        /**
         * Loads the banner image with a placeholder. A tap reports the click through the view
         * model and UemUtil, then routes with the banner's link object.
         */
        override fun bindData(data: BannerBean?, position: Int, pageSize: Int) {
            findView<RoundedImageView>(R.id.iv_goods_banner).run {
                if (data != null) {
                    Glide.with(this@SearchActivity)
                        .load(data.img)
                        .placeholder(R.drawable.img_shopcar_kong)
                        .into(this)
                    setOnClickListener {
                        getMViewModel().setOperAdd(OperAddBean(1, 25, null, 401, data.bottomAdvertisementId, null, SharedPreferencesInfo.getInstance().getAccountId(), SharedPreferencesInfo.getInstance().getSessionId(), SharedPreferencesInfo.getInstance().getNodeId(), "prod_homepage_banner_top"))
                        UemUtil.setBannerView(this@SearchActivity,"mall",data.id)
                        Router.go(data.linkUrlObj, this@SearchActivity,11)
                    }
                }
            }
        }
    }
}
