/*
 * A shop screen built from several pieces: a looping top carousel, a category tab strip kept in
 * step with a ViewPager2 of goods pages, seven floating promo cards, and a queue of popup dialogs.
 * MallViewModel's LiveData feeds the screen: liveData() observes categories, banners and floating
 * banners, and turns each emission into views. initView wires clicks, the two-way tab and pager
 * sync, and the reactions to the app bar collapsing. goodsPageList, fragments and the tab titles
 * are built together in the same order, so one position indexes all three. MyApplication.mallFirst
 * and MyApplication.advertiseMap live outside this fragment and decide which dialogs and cards
 * show again.
 */
package com.mellarex.kaihe.ui.fragment

import android.animation.ObjectAnimator
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ConvertUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.flyco.tablayout.ViewPager2TabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.android.material.appbar.AppBarLayout
import com.mellarex.kaihe.R
import com.mellarex.kaihe.app.MyApplication
import com.mellarex.kaihe.base.BaseFragment
import com.mellarex.kaihe.constant.GlobalVar
import com.mellarex.kaihe.data.entity.BannerBean
import com.mellarex.kaihe.data.entity.CategoryList
import com.mellarex.kaihe.data.entity.OperAddBean
import com.mellarex.kaihe.data.vm.MallViewModel
import com.mellarex.kaihe.global.SharedPreferencesInfo
import com.mellarex.kaihe.listener.AppBarLayoutStateChangeListener
import com.mellarex.kaihe.router.Router
import com.mellarex.kaihe.ui.activity.SearchActivity
import com.mellarex.kaihe.ui.adapter.ViewPager2FragmentStateAdapter
import com.mellarex.kaihe.ui.dialog.UpcomingEventsDialog
import com.mellarex.kaihe.ui.widget.MySwipeRefreshLayout
import com.mellarex.kaihe.util.DisplayUtil
import com.mellarex.kaihe.util.UemUtil
import com.jeremyliao.liveeventbus.LiveEventBus
import com.makeramen.roundedimageview.RoundedImageView
import com.umeng.analytics.MobclickAgent
import com.zhpan.bannerview.BannerViewPager
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder
import org.json.JSONObject

/**
 * 商城
 */
class MallFragment : BaseFragment<MallViewModel>(), SwipeRefreshLayout.OnRefreshListener {

    override val layout: Int = R.layout.fragment_mall

    /**
     * Categories in tab order. onPageSelected reads it by pager position, so it must stay aligned
     * with fragments and the tab titles.
     */
    private val goodsPageList = ArrayList<CategoryList>()
    /**
     * Floating banners still to show after dropping ids stored in MyApplication.advertiseMap. It
     * is cleared and rebuilt on each suspendedBanner emission.
     */
    private val advertiseList = ArrayList<BannerBean>()
    /**
     * One goods page per category, at the same index as its tab. onRefresh picks the page to
     * reload by the tab's currentTab.
     */
    private val fragments = arrayListOf<MallGoodsFragment>()
    /**
     * FIFO queue of positionType 2 banners waiting to be shown as dialogs. The head is removed
     * after each show, until the queue is empty.
     */
    private val bannerlist = arrayListOf<BannerBean>()

    /**
     * Assigned in initBanner. The banner observer calls refreshData on it, so reading it before
     * initBanner throws UninitializedPropertyAccessException.
     */
    private lateinit var bannerView: BannerViewPager<BannerBean, BannerViewHolder>

    override fun initView(view: View) {
        initBanner(view)
        // After one second, copies GlobalVar.mallTopTip into the header text if it is non-null. It
        // reads the value only once. The callback looks the view up through the nullable view
        // property instead of requireView(), so it does nothing rather than throw if the view is
        // gone by then.
        requireView().findViewById<TextView>(R.id.home_content).postDelayed({
            val value = GlobalVar.mallTopTip.value
            if (value != null) {
                this@MallFragment.view?.findViewById<TextView>(R.id.home_content)?.text = value
            }
        }, 1000)

        // Adds a top margin equal to the status bar height so the app bar is not drawn under the
        // status bar.
        BarUtils.addMarginTopEqualStatusBarHeight(requireView().findViewById<AppBarLayout>(R.id.mallAppBar))

        requireView().findViewById<ImageView>(R.id.mall_search).setOnClickListener {
            val param = JSONObject().apply {
                put("from", 3)
            }

            // Logs the search click with the fixed positional values shown, then opens
            // SearchActivity.
            mViewModel.setOperAdd(
                OperAddBean(
                    1, 2, null, 35,
                    null,
                    null,
                    SharedPreferencesInfo.instance.accountId,
                    SharedPreferencesInfo.instance.sessionId,
                    SharedPreferencesInfo.instance.nodeId,
                    "prod_search_click",
                    param.toString()
                )
            )
            SearchActivity.star(requireContext())
        }

        // Selecting a tab moves the pager. The pager callback below moves the tab back, which
        // keeps both in step whichever one the user touches.
        val mallTabLayout = requireView().findViewById<ViewPager2TabLayout>(R.id.mallTabLayout)
        mallTabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                requireView().findViewById<ViewPager2>(R.id.mallViewPager).currentItem = position
            }

            override fun onTabReselect(position: Int) {

            }
        })

        requireView().findViewById<ViewPager2>(R.id.mallViewPager).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                requireView().findViewById<ViewPager2TabLayout>(R.id.mallTabLayout).currentTab = position
                val param = JSONObject().apply {
                    put("from", 3)
                }
                // goodsPageList[position] stays in range because the categoryList observer fills
                // goodsPageList before it sets the pager's adapter.
                mViewModel.setOperAdd(
                    OperAddBean(
                        1, 1, null, 36,
                        goodsPageList[position].id,
                        null,
                        SharedPreferencesInfo.instance.accountId,
                        SharedPreferencesInfo.instance.sessionId,
                        SharedPreferencesInfo.instance.nodeId,
                        "prod_classification_click",
                        param.toString()
                    )
                )
            }
        })

        // Starts the floating cards in their shown state by animating them from their ±170 offset
        // to 0.
        setMargins(true)

        // Only the fully EXPANDED state brings the cards back, lightens the tab row and turns
        // pull-to-refresh on. COLLAPSED slides the cards out, tints the row with tab_bg and white
        // text, and turns refresh off.
        requireView().findViewById<AppBarLayout>(R.id.mallAppBar).addOnOffsetChangedListener(object : AppBarLayoutStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State) {
                when (state) {
                    State.EXPANDED -> {
                        setMargins(true)
                        requireView().findViewById<LinearLayout>(R.id.mallTap).background =
                            requireContext().getDrawable(R.color.often_bg2)
                        requireView().findViewById<ViewPager2TabLayout>(R.id.mallTabLayout).setTextSelectColor(ColorUtils.getColor(R.color.tab_bg))
                        requireView().findViewById<ViewPager2TabLayout>(R.id.mallTabLayout).setTextUnselectedColor(ColorUtils.getColor(R.color.color_707070))
                        requireView().findViewById<ViewPager2TabLayout>(R.id.mallTabLayout).setIndicatorColor(ColorUtils.getColor(R.color.tab_bg))
                        requireView().findViewById<MySwipeRefreshLayout>(R.id.mallRefresh).setEnabled(true);

                    }
                    State.COLLAPSED -> {
                        setMargins(false)
                        requireView().findViewById<LinearLayout>(R.id.mallTap).background =
                            requireContext().getDrawable(R.color.tab_bg)
                        requireView().findViewById<ViewPager2TabLayout>(R.id.mallTabLayout).setTextSelectColor(ColorUtils.getColor(R.color.white))
                        requireView().findViewById<ViewPager2TabLayout>(R.id.mallTabLayout).setTextUnselectedColor(ColorUtils.getColor(R.color.white))
                        requireView().findViewById<ViewPager2TabLayout>(R.id.mallTabLayout).setIndicatorColor(ColorUtils.getColor(R.color.white))
                        requireView().findViewById<MySwipeRefreshLayout>(R.id.mallRefresh).setEnabled(false);
                    }
                    // INTERMEDIATE restores the light colours but keeps refresh off. It does not
                    // call setMargins, so the cards stay wherever the last full state put them.
                    State.INTERMEDIATE -> {
                        requireView().findViewById<LinearLayout>(R.id.mallTap).background =
                            requireContext().getDrawable(R.color.often_bg2)
                        requireView().findViewById<ViewPager2TabLayout>(R.id.mallTabLayout).setTextSelectColor(ColorUtils.getColor(R.color.tab_bg))
                        requireView().findViewById<ViewPager2TabLayout>(R.id.mallTabLayout).setTextUnselectedColor(ColorUtils.getColor(R.color.color_707070))
                        requireView().findViewById<ViewPager2TabLayout>(R.id.mallTabLayout).setIndicatorColor(ColorUtils.getColor(R.color.tab_bg))
                        requireView().findViewById<MySwipeRefreshLayout>(R.id.mallRefresh).setEnabled(false);
                    }
                    else -> {
                    }
                }
            }
        })

        // A "loginpop" message on the "main" channel refetches type 3 banners and runs the same
        // reload as a pull-to-refresh. The fragment is the lifecycle owner, so messages are only
        // delivered while it is active.
        LiveEventBus.get("main", String::class.java).observe(this) { message ->
            if (message == "loginpop") {
                mViewModel.getBanner(3)
                onRefresh()
            }
        }

        requireView().findViewById<MySwipeRefreshLayout>(R.id.mallRefresh).setOnRefreshListener(this)
    }

    /**
     * Runs when the fragment is shown again through show/hide, not on first creation. It refetches
     * floating banners (4) and banners (3) so the cards and dialogs reflect any changes made
     * meanwhile.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            mViewModel.getFloatBall(4)
            mViewModel.getBanner(3)
        }
    }

    /**
     * Each bean's positionType picks one of seven fixed card slots, 0 to 6, and any other value is
     * ignored. Two beans with the same type share one slot, so the later bean overwrites the image
     * and click listeners. An empty list hides the container and every card. liveData only calls
     * this with a non-empty list, though.
     */
    private fun setSuspendedView(data: List<BannerBean>) {
        if (data.isNotEmpty()) {
            requireView().findViewById<View>(R.id.suspendedView).visibility = View.VISIBLE
            for (bean: BannerBean in data) {
                when (bean.positionType) {
                    0 -> {
                        val close = requireView().findViewById<ImageView>(R.id.close)
                        val ly_suspended = requireView().findViewById<CardView>(R.id.ly_suspended)
                        val suspended = requireView().findViewById<RoundedImageView>(R.id.suspended)
                        showSuspendedView(bean, close, ly_suspended, suspended)
                    }
                    1 -> {
                        val close = requireView().findViewById<ImageView>(R.id.close1)
                        val ly_suspended = requireView().findViewById<CardView>(R.id.ly_suspended1)
                        val suspended = requireView().findViewById<RoundedImageView>(R.id.suspended1)
                        showSuspendedView(bean, close, ly_suspended, suspended)
                    }
                    2 -> {
                        val close = requireView().findViewById<ImageView>(R.id.close2)
                        val ly_suspended = requireView().findViewById<CardView>(R.id.ly_suspended2)
                        val suspended = requireView().findViewById<RoundedImageView>(R.id.suspended2)
                        showSuspendedView(bean, close, ly_suspended, suspended)
                    }
                    3 -> {
                        val close = requireView().findViewById<ImageView>(R.id.close3)
                        val ly_suspended = requireView().findViewById<CardView>(R.id.ly_suspended3)
                        val suspended = requireView().findViewById<RoundedImageView>(R.id.suspended3)
                        showSuspendedView(bean, close, ly_suspended, suspended)
                    }
                    4 -> {
                        val close = requireView().findViewById<ImageView>(R.id.close4)
                        val ly_suspended = requireView().findViewById<CardView>(R.id.ly_suspended4)
                        val suspended = requireView().findViewById<RoundedImageView>(R.id.suspended4)
                        showSuspendedView(bean, close, ly_suspended, suspended)
                    }
                    5 -> {
                        val close = requireView().findViewById<ImageView>(R.id.close5)
                        val ly_suspended = requireView().findViewById<CardView>(R.id.ly_suspended5)
                        val suspended = requireView().findViewById<RoundedImageView>(R.id.suspended5)
                        showSuspendedView(bean, close, ly_suspended, suspended)
                    }
                    // Slot 6 is sized from the loaded image before it is shown: height 50dp, width
                    // the drawable's intrinsic width in pixels. For example, a 300 px wide image
                    // gives a 300 px by 50dp view. A failed load reaches onLoadFailed, not
                    // onResourceReady, so slot 6 stays hidden.
                    6 -> {
                        Glide.with(this@MallFragment)
                            .load(bean.img)
                            .error(R.drawable.img_shopcar_kong)
                            .into(object : SimpleTarget<Drawable>() {
                                override fun onResourceReady(
                                    resource: Drawable,
                                    transition: Transition<in Drawable>?
                                ) {
                                    val suspendedImageView =
                                        requireView().findViewById<RoundedImageView>(R.id.suspended6)
                                    val params =
                                        suspendedImageView.layoutParams as ConstraintLayout.LayoutParams
                                    params.height = DisplayUtil.dp2px(requireContext(), 50f)
                                    params.width = resource.intrinsicWidth
                                    suspendedImageView.layoutParams = params
                                    val close = requireView().findViewById<ImageView>(R.id.close6)
                                    val ly_suspended = requireView().findViewById<CardView>(R.id.ly_suspended6)
                                    val suspended = requireView().findViewById<RoundedImageView>(R.id.suspended6)
                                    // showSuspendedView loads the same image again, this time
                                    // straight into the resized view.
                                    showSuspendedView(bean, close, ly_suspended, suspended)
                                }
                            })

                    }
                }
            }
        } else {
            // INVISIBLE keeps each card's layout space, while GONE on the container removes the
            // whole overlay.
            requireView().findViewById<View>(R.id.suspendedView).visibility = View.GONE
            requireView().findViewById<CardView>(R.id.ly_suspended).visibility = View.INVISIBLE
            requireView().findViewById<CardView>(R.id.ly_suspended1).visibility = View.INVISIBLE
            requireView().findViewById<CardView>(R.id.ly_suspended2).visibility = View.INVISIBLE
            requireView().findViewById<CardView>(R.id.ly_suspended3).visibility = View.INVISIBLE
            requireView().findViewById<CardView>(R.id.ly_suspended4).visibility = View.INVISIBLE
            requireView().findViewById<CardView>(R.id.ly_suspended5).visibility = View.INVISIBLE
            requireView().findViewById<CardView>(R.id.ly_suspended6).visibility = View.INVISIBLE
        }
    }

    /**
     * The close button is hidden only when showClose is 0. Each call replaces both click
     * listeners, so a slot always acts on the last bean bound to it.
     */
    private fun showSuspendedView(data: BannerBean, close: View, ly_suspended: View, suspended: ImageView) {
        close.visibility = if (data.showClose == 0) View.GONE else View.VISIBLE
        ly_suspended.visibility = View.VISIBLE
        Glide.with(requireContext())
            .load(data.img)
            .placeholder(R.drawable.img_shopcar_kong)
            .into(suspended)
        // Logs the click, records the banner view through UemUtil, then routes to the banner's
        // link with source code 23.
        suspended.setOnClickListener {
            mViewModel.setOperAdd(
                OperAddBean(
                    1, 2, null, 34,
                    data.id,
                    null,
                    SharedPreferencesInfo.instance.accountId,
                    SharedPreferencesInfo.instance.sessionId,
                    SharedPreferencesInfo.instance.nodeId,
                    "prod_suspended_window_click"
                )
            )
            UemUtil.setBannerView(requireContext(), "mall", data.id)
            Router.go(data.linkUrlObj, requireContext(), 23)
        }
        close.setOnClickListener {
            closeSuspended(data, ly_suspended)
        }
    }

    /**
     * Hides the card but keeps its space. If reopen is 0, the view model is asked to schedule
     * reopening. Otherwise the id goes into advertiseMap, and the suspendedBanner observer then
     * filters it out of every later emission.
     */
    private fun closeSuspended(data: BannerBean, view: View) {
        view.visibility = View.INVISIBLE
        if (data.reopen == 0) {
            mViewModel.getNextDayReOpen(data.id)
        } else {
            MyApplication.advertiseMap[data.id.toString()] = data.id.toString()
        }
    }

    /**
     * Slides slots 0–2 right by 170 px and slots 3–5 left by 170 px over 500 ms. show=true runs
     * the offset back to 0. Slot 6 is never moved. Each animator starts from fixed values, so a
     * repeated call jumps first: a second setMargins(false) snaps the cards to 0 and then slides
     * them out again.
     */
    private fun setMargins(show: Boolean) {
        if (show) {
            requireView().findViewById<CardView>(R.id.ly_suspended)
                .let {
                    ObjectAnimator.ofFloat(it, "translationX", 170f, 0f).run {
                        duration = 500
                        start()
                    }
                }
            requireView().findViewById<CardView>(R.id.ly_suspended1)
                .let {
                    ObjectAnimator.ofFloat(it, "translationX", 170f, 0f).run {
                        duration = 500
                        start()
                    }
                }
            requireView().findViewById<CardView>(R.id.ly_suspended2)
                .let {
                    ObjectAnimator.ofFloat(it, "translationX", 170f, 0f).run {
                        duration = 500
                        start()
                    }
                }
            requireView().findViewById<CardView>(R.id.ly_suspended3)
                .let {
                    ObjectAnimator.ofFloat(it, "translationX", -170f, 0f).run {
                        duration = 500
                        start()
                    }
                }
            requireView().findViewById<CardView>(R.id.ly_suspended4)
                .let {
                    ObjectAnimator.ofFloat(it, "translationX", -170f, 0f).run {
                        duration = 500
                        start()
                    }
                }
            requireView().findViewById<CardView>(R.id.ly_suspended5)
                .let {
                    ObjectAnimator.ofFloat(it, "translationX", -170f, 0f).run {
                        duration = 500
                        start()
                    }
                }
        } else {
            requireView().findViewById<CardView>(R.id.ly_suspended)
                .let {
                    ObjectAnimator.ofFloat(it, "translationX", 0f, 170f).run {
                        duration = 500
                        start()
                    }
                }
            requireView().findViewById<CardView>(R.id.ly_suspended1)
                .let {
                    ObjectAnimator.ofFloat(it, "translationX", 0f, 170f).run {
                        duration = 500
                        start()
                    }
                }
            requireView().findViewById<CardView>(R.id.ly_suspended2)
                .let {
                    ObjectAnimator.ofFloat(it, "translationX", 0f, 170f).run {
                        duration = 500
                        start()
                    }
                }
            requireView().findViewById<CardView>(R.id.ly_suspended3)
                .let {
                    ObjectAnimator.ofFloat(it, "translationX", 0f, -170f).run {
                        duration = 500
                        start()
                    }
                }
            requireView().findViewById<CardView>(R.id.ly_suspended4)
                .let {
                    ObjectAnimator.ofFloat(it, "translationX", 0f, -170f).run {
                        duration = 500
                        start()
                    }
                }
            requireView().findViewById<CardView>(R.id.ly_suspended5)
                .let {
                    ObjectAnimator.ofFloat(it, "translationX", 0f, -170f).run {
                        duration = 500
                        start()
                    }
                }
        }
    }

    /**
     * Configures a looping, auto-playing carousel. The indicator sliders are 5dp wide normally and
     * 13dp when checked, 5dp high with 5dp gaps, in whiteAlpha40 and white. create() has to be
     * called last, after all the settings.
     */
    private fun initBanner(view: View) {
        bannerView = view.findViewById(R.id.banner_view)
        bannerView.setCanLoop(true)
            .setAutoPlay(true)
            .setIndicatorStyle(4)
            .setIndicatorGravity(0)
            .setIndicatorSliderColor(
                ContextCompat.getColor(view.context, R.color.whiteAlpha40),
                ContextCompat.getColor(view.context, R.color.white)
            )
            .setIndicatorSliderWidth(ConvertUtils.dp2px(5f), ConvertUtils.dp2px(13f))
            .setIndicatorHeight(ConvertUtils.dp2px(5f))
            .setIndicatorSliderGap(ConvertUtils.dp2px(5f))
            .setAdapter(BannerAdapter())
            .create()
    }

    /**
     * Only categories are fetched here. Banners are fetched on reshow, on the login message and by
     * onRefresh's page reload.
     */
    override fun loadData() {
        mViewModel.getCategoryShopList()
    }

    override fun liveData() {
        // If every emitted banner has been closed before, setSuspendedView is not called. Cards
        // already on screen keep their last state.
        mViewModel.suspendedBanner.observe(this) {
            advertiseList.clear()
            it.map { bean ->
                if (MyApplication.advertiseMap[bean.id.toString()] == null) {
                    advertiseList.add(bean)
                }
            }
            if (advertiseList.isNotEmpty()) {
                setSuspendedView(advertiseList)
            }
        }
        // Banners are split by positionType. Type 0 goes to the top carousel and type 2 goes to
        // the dialog queue, and every other type is dropped. bannerlist is filled only until the
        // first dialog shows, so a new emission leaves the dialogs still queued as they are.
        mViewModel.banner.observe(this) {
            // Collects this emission's positionType 0 banners. The carousel gets a fresh list
            // every time, even when the dialog queue is frozen.
            val list = arrayListOf<BannerBean>()
            if (MyApplication.mallFirst == 0) bannerlist.clear()
            it.forEach { bean ->
                if (bean.positionType == 0) {

                    list.add(bean)
                } else if (bean.positionType == 2) {
                    if (MyApplication.mallFirst == 0) bannerlist.add(bean)

                }
            }
            bannerView.refreshData(list)

            //首次进入如果商城有首页推广位 弹框展示
            if (MyApplication.mallFirst == 0 && bannerlist.size != 0) {
                MyApplication.mallFirst = 1

                // The lambda handed to the dialog calls setBannListView, which chains the next
                // queued banner after this one.
                UpcomingEventsDialog.init(childFragmentManager) {
                    setBannListView()
                }
                    .setBannerData(bannerlist[0])
                    .show()
                // Removed after the show call, so the next setBannListView call gets the following
                // banner.
                bannerlist.removeAt(0)
            }
        }
        //商城商品分类
        mViewModel.categoryList.observe(this) {
            // A null emission skips the rebuild but still ends the refresh spinner below. A
            // non-null one replaces every tab and page.
            if (it != null) {
                goodsPageList.clear()
                fragments.clear()
                goodsPageList.addAll(it)
                val list: MutableList<kotlin.String> = ArrayList()
                it.forEach {
                    list.add(it.name)
                    fragments.add(MallGoodsFragment.newInstance(it.id))
                }
                // A new adapter each time discards the old pages, so the pager always shows the
                // newest category list.
                requireView().findViewById<ViewPager2>(R.id.mallViewPager).adapter = ViewPager2FragmentStateAdapter(this@MallFragment, fragments)
                // Keeps every category page alive. coerceAtLeast(1) matters because ViewPager2
                // rejects 0: an empty list gives size 0, which would throw without it.
                requireView().findViewById<ViewPager2>(R.id.mallViewPager).offscreenPageLimit = fragments.size.coerceAtLeast(1)
                // Tab titles are the category names in the same order as fragments, so tab index
                // and page index match.
                requireView().findViewById<ViewPager2TabLayout>(R.id.mallTabLayout).setViewPager(requireView().findViewById(R.id.mallViewPager), list.toTypedArray())
            }

            // Ends the pull-to-refresh spinner that onRefresh started, once categories arrive.
            if (requireView().findViewById<MySwipeRefreshLayout>(R.id.mallRefresh).isRefreshing) {
                requireView().findViewById<MySwipeRefreshLayout>(R.id.mallRefresh).isRefreshing = false
            }
        }

    }

    /**
     * Shows the head of the dialog queue and removes it. Each dialog's callback calls this again,
     * so the chain ends once the queue is empty.
     */
    internal fun setBannListView() {
        if (bannerlist.size > 0) {
            UpcomingEventsDialog.init(childFragmentManager) {
                setBannListView()
            }
                .setBannerData(bannerlist[0])
                .show()
            bannerlist.removeAt(0)
        }
    }

    override fun onResume() {
        super.onResume()
        // Starts page tracking under "mall". onPause ends it under the same name, so the two calls
        // stay paired.
        MobclickAgent.onPageStart("mall")
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("mall")
    }

    /**
     * Refetches categories and asks the current tab's goods page to reload its own data. With no
     * pages yet, only categories are refetched.
     */
    override fun onRefresh() {
        mViewModel.getCategoryShopList()
        if (fragments.isNotEmpty()) {
            fragments[requireView().findViewById<ViewPager2TabLayout>(R.id.mallTabLayout).currentTab].loadData()
        }
    }

    /**
     * Inflates view_goods_banner for each carousel page and hands binding to BannerViewHolder.
     */
    private inner class BannerAdapter : BaseBannerAdapter<BannerBean, BannerViewHolder>() {
        override fun createViewHolder(itemView: View, viewType: Int) = BannerViewHolder(itemView)

        override fun onBind(holder: BannerViewHolder, data: BannerBean, position: Int, pageSize: Int) {
            holder.bindData(data, position, pageSize)
        }

        override fun getLayoutId(viewType: Int) = R.layout.view_goods_banner

    }

    private inner class BannerViewHolder(itemView: View) : BaseViewHolder<BannerBean>(itemView) {
        /**
         * Loads the banner image and binds a click that logs code 401, records the view through
         * UemUtil, and routes with source code 11. A null data item leaves the view as it was.
         */
        override fun bindData(data: BannerBean?, position: Int, pageSize: Int) {
            findView<RoundedImageView>(R.id.iv_goods_banner).run {
                if (data != null) {
                    Glide.with(this@MallFragment).load(data.img).into(this)
                    setOnClickListener {
                        mViewModel.setOperAdd(
                            OperAddBean(
                                2, 2, null, 401,
                                data.id,
                                null,
                                SharedPreferencesInfo.instance.accountId,
                                SharedPreferencesInfo.instance.sessionId,
                                SharedPreferencesInfo.instance.nodeId,
                                "prod_homepage_banner_top"
                            )
                        )
                        UemUtil.setBannerView(requireContext(), "mall", data.id)
                        Router.go(data.linkUrlObj, requireContext(), 11)
                    }
                }
            }
        }
    }
}
