/*
 * Drives the home screen: a top banner carousel, two secondary carousels, a row of shortcut icons,
 * category tabs paging through HomeCommodityFragment pages, and floating ad slots around the
 * edges. loadData and onRefresh request categories, icon items and banners from HomeViewModel, and
 * the observers set up in liveData turn each result into views. Tabs and pager are synced both
 * ways, and each page change sends an analytics event through setOperAdd. The app bar state
 * listener recolors the tab strip, enables pull-to-refresh only when fully expanded, and slides
 * the floating views out on collapse and back in on expand.
 */
package com.mellarex.kaihe.ui.fragment

import android.animation.ObjectAnimator
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.model.GuidePage
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.GsonUtils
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
import com.mellarex.kaihe.data.entity.HomeItem
import com.mellarex.kaihe.data.entity.OperAddBean
import com.mellarex.kaihe.data.entity.linkUrlBean
import com.mellarex.kaihe.data.vm.HomeViewModel
import com.mellarex.kaihe.global.SharedPreferencesInfo
import com.mellarex.kaihe.listener.AppBarLayoutStateChangeListener
import com.mellarex.kaihe.router.Router
import com.mellarex.kaihe.ui.activity.PlayActivity
import com.mellarex.kaihe.ui.activity.SearchActivity
import com.mellarex.kaihe.ui.adapter.HomeItemAdapter
import com.mellarex.kaihe.ui.adapter.ViewPager2FragmentStateAdapter
import com.mellarex.kaihe.ui.dialog.HomeFullRefundDialog
import com.mellarex.kaihe.ui.dialog.UpcomingEventsDialog
import com.mellarex.kaihe.ui.widget.MySwipeRefreshLayout
import com.mellarex.kaihe.util.DisplayUtil
import com.mellarex.kaihe.util.TimeUtil
import com.mellarex.kaihe.util.UemUtil
import com.jeremyliao.liveeventbus.LiveEventBus
import com.makeramen.roundedimageview.RoundedImageView
import com.umeng.analytics.MobclickAgent
import com.zhpan.bannerview.BannerViewPager
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder
import org.json.JSONObject
import pl.droidsonroids.gif.GifImageView

class HomeFragment : BaseFragment<HomeViewModel>(),
    SwipeRefreshLayout.OnRefreshListener {

    /**
     * Top carousel; it only receives banners whose positionType is 0. It is assigned in
     * initBanner, which initView calls first, so the banner observer can use it only after
     * initView has run.
     */
    private lateinit var bannerView: BannerViewPager<BannerBean, BannerViewHolder>
    /**
     * Shows only the first positionType 1 banner, as a one-item list. Its indicator colors are
     * transparent.
     */
    private lateinit var bannerView1: BannerViewPager<BannerBean, BannerViewHolder>
    /**
     * Shows every positionType 1 banner after the first. It is set INVISIBLE rather than GONE when
     * there are none, so it keeps its space in the layout.
     */
    private lateinit var bannerView2: BannerViewPager<BannerBean, BannerViewHolder>

    override val layout: Int
        get() = R.layout.fragment_home

    /**
     * Kept index-aligned with fragments and with the tab titles: entry i backs tab i and pager
     * page i. classFication reads it by pager position.
     */
    private val categoryList = arrayListOf<CategoryList>()

    /**
     * One page per category, built in the categoryList observer. The "redraw" event and onRefresh
     * index this list with the tab strip's currentTab.
     */
    private val fragments = ArrayList<HomeCommodityFragment>()

    /**
     * A single adapter instance; setHomeItem rebinds it to the RecyclerView and replaces its data
     * on every homeItem emission.
     */
    private val homeItemAdapter = HomeItemAdapter()

    /**
     * Floating banners left after removing ids found in MyApplication.advertiseMap. It is cleared
     * and rebuilt on each suspendedBanner emission.
     */
    private val advertiseList = ArrayList<BannerBean>()

    /**
     * Queue of positionType 2 banners shown one by one in UpcomingEventsDialog. It is filled only
     * while MyApplication.homeFirst is 0, and each dialog removes its own entry from the front.
     */
    private val bannerlist = ArrayList<BannerBean>()

    /**
     * Wires the listeners only; data arrives later through the observers in liveData. initBanner
     * must run first because the banner observer calls refreshData on the carousels it creates.
     */
    override fun initView(view: View) {
        initBanner(view)
        // Waits one second before reading the tip, so a value set shortly after the view is
        // created still shows. If the value is still null then, the layout's text stays.
        view.findViewById<TextView>(R.id.home_content).postDelayed(
            {
                GlobalVar.homeTopTip.value?.let {
                    view.findViewById<TextView>(R.id.home_content).text = it
                }
            }, 1000
        )
        // Pushes the app bar down by the status bar height so it starts below the status bar.
        BarUtils.addMarginTopEqualStatusBarHeight(view.findViewById<AppBarLayout>(R.id.app_bar))
        view.findViewById<GifImageView>(R.id.iv_newbie).setOnClickListener {
            PlayActivity.star(requireContext())
        }
        view.findViewById<GifImageView>(R.id.iv_fullRefund).setOnClickListener {
            HomeFullRefundDialog.init(childFragmentManager).show()
        }

        //搜索
        view.findViewById<ImageView>(R.id.home_search).setOnClickListener {
            // The {"from":3} param tags this click as coming from the search icon. The event is
            // queued through setOperAdd before the search screen opens.
            var obj = JSONObject()
            obj.put("from", 3)
            mViewModel.setOperAdd(
                OperAddBean(
                    actionType = 1,
                    originType = 2,
                    originId = null,
                    operType = 35,
                    operId = null,
                    blindBoxId = null,
                    accountId = SharedPreferencesInfo.instance.accountId,
                    sessionId = SharedPreferencesInfo.instance.sessionId,
                    nodeId = SharedPreferencesInfo.instance.nodeId,
                    tag = "prod_search_click",
                    param = obj.toString()
                )
            )
            SearchActivity.star(requireContext())
        }
        // The tab strip and pager drive each other. A tab tap sets the pager item, and the pager
        // callback sets currentTab back. Setting currentTab to its current value does not trigger
        // onTabSelect here, so this does not loop.
        view.findViewById<ViewPager2TabLayout>(R.id.tabLayout)
            .setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                    view.findViewById<ViewPager2>(R.id.viewPager).currentItem = position
                }

                override fun onTabReselect(position: Int) {
                }
            })
        view.findViewById<ViewPager2>(R.id.viewPager).apply {

            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                // Fires for user swipes and for programmatic changes from onTabSelect. A tab tap
                // therefore also logs a classification event, with categoryList[position].id.
                override fun onPageSelected(position: Int) {
                    view.findViewById<ViewPager2TabLayout>(R.id.tabLayout).currentTab = position
                    classFication(position)
                }
            })
        }
        // Starts with the floating views sliding in from their offset positions. This matches the
        // expanded app bar that the screen opens with.
        setMargins(true)
        view.findViewById<AppBarLayout>(R.id.app_bar)
            .addOnOffsetChangedListener(object : AppBarLayoutStateChangeListener() {
                override fun onStateChanged(appBarLayout: AppBarLayout, state: State) {
                    // Pull-to-refresh is enabled only in EXPANDED. In COLLAPSED and INTERMEDIATE
                    // it is off, so the gesture cannot fire while the list is partly scrolled.
                    when (state) {
                        State.EXPANDED -> {
                            setMargins(true)
                            view.findViewById<LinearLayout>(R.id.ly_tap).background =
                                requireContext().getDrawable(R.color.often_bg2)
                            view.findViewById<ViewPager2TabLayout>(R.id.tabLayout)
                                .setTextSelectColor(ColorUtils.getColor(R.color.tab_bg))
                            view.findViewById<ViewPager2TabLayout>(R.id.tabLayout)
                                .setTextUnselectedColor(ColorUtils.getColor(R.color.color_707070))
                            view.findViewById<ViewPager2TabLayout>(R.id.tabLayout)
                                .setIndicatorColor(ColorUtils.getColor(R.color.tab_bg))
                            view.findViewById<MySwipeRefreshLayout>(R.id.refresh).isEnabled =true
                        }
                        State.COLLAPSED -> {
                            setMargins(false)
                            view.findViewById<LinearLayout>(R.id.ly_tap).background =
                                requireContext().getDrawable(R.color.tab_bg)
                            view.findViewById<ViewPager2TabLayout>(R.id.tabLayout)
                                .setTextSelectColor(ColorUtils.getColor(R.color.white))
                            view.findViewById<ViewPager2TabLayout>(R.id.tabLayout)
                                .setTextUnselectedColor(ColorUtils.getColor(R.color.white))
                            view.findViewById<ViewPager2TabLayout>(R.id.tabLayout)
                                .setIndicatorColor(ColorUtils.getColor(R.color.white))
                            view.findViewById<MySwipeRefreshLayout>(R.id.refresh).isEnabled =false
                        }
                        // Uses the expanded colors but does not call setMargins, so the floating
                        // views stay wherever the last EXPANDED or COLLAPSED transition put them.
                        State.INTERMEDIATE -> {
                            view.findViewById<LinearLayout>(R.id.ly_tap).background =
                                requireContext().getDrawable(R.color.often_bg2)
                            view.findViewById<ViewPager2TabLayout>(R.id.tabLayout)
                                .setTextSelectColor(ColorUtils.getColor(R.color.tab_bg))
                            view.findViewById<ViewPager2TabLayout>(R.id.tabLayout)
                                .setTextUnselectedColor(ColorUtils.getColor(R.color.color_707070))
                            view.findViewById<ViewPager2TabLayout>(R.id.tabLayout)
                                .setIndicatorColor(ColorUtils.getColor(R.color.tab_bg))
                            view.findViewById<MySwipeRefreshLayout>(R.id.refresh).isEnabled =false
                        }
                    }
                }
            })
        // Another screen posts "redraw" to make the category page on the current tab reload its
        // goods. The check on an empty fragments list covers the case where no categories have
        // arrived yet.
        LiveEventBus.get("redraw", String::class.java).observe(
            this
        ) {
            if (fragments.isEmpty()) return@observe
            if (fragments.size > 0)
                fragments[view.findViewById<ViewPager2TabLayout>(R.id.tabLayout).currentTab].loadData()
        }
        // Any "main" event triggers a full refresh. For the "loginpop" payload, banners are also
        // requested once before onRefresh, so getBanner(0) is called twice for that payload.
        LiveEventBus.get("main", String::class.java).observe(this) { it ->
            var data = it == "loginpop"
            if (data) {
                mViewModel.getBanner(0)
            }
            onRefresh()
        }
        // The fragment is its own refresh listener, so a pull runs onRefresh below.
        view.findViewById<MySwipeRefreshLayout>(R.id.refresh).setOnRefreshListener(this)
    }

    /**
     * Called on every homeItem emission. It reapplies a horizontal LinearLayoutManager and the
     * shared adapter, then replaces the list. Nested scrolling is disabled so the horizontal row
     * does not take part in the app bar's vertical scroll coordination.
     */
    private fun setHomeItem(data: List<HomeItem>) {
        view?.findViewById<RecyclerView>(R.id.itemRecycler)?.apply {
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
            adapter = homeItemAdapter
        }
        homeItemAdapter.setList(data)
        // The click listener is set again each time, replacing the earlier one. It reads
        // homeItemAdapter.data at click time, so it always sees the current list.
        homeItemAdapter.setOnItemClickListener { adapter, view, position ->
            mViewModel.setOperAdd(
                OperAddBean(
                    actionType = 1,
                    originType = 1,
                    originId = null,
                    operType = 15,
                    operId = homeItemAdapter.data[position].id,
                    blindBoxId = null,
                    accountId = SharedPreferencesInfo.instance.accountId,
                    sessionId = SharedPreferencesInfo.instance.sessionId,
                    nodeId = SharedPreferencesInfo.instance.nodeId,
                    tag = "prod_homepage_icon_click"
                )
            )
            // linkUrl holds a JSON string. Gson parses it into linkUrlBean, which Router.go uses
            // to pick the destination; 1 is passed as the route origin code.
            var link: linkUrlBean =
                GsonUtils.getGson().fromJson(homeItemAdapter.data[position].linkUrl, linkUrlBean::class.java)
            UemUtil.setBannerView(
                requireContext(), "home",
                homeItemAdapter.data[position].id
            )
            Router.go(link, requireContext(), 1)
        }
    }


    /**
     * Animates translationX over 500 ms. With true, each view goes from its offset to 0 (slides
     * in). With false, it goes from 0 to the offset (slides out). The full-refund, newbie, and
     * slots 0 to 2 use +170 px (off to the right); slots 3 to 5 use -170 px (off to the left).
     * Slot 6 is not moved. Each animator starts from a fixed value, so a repeated call snaps the
     * view to its start position first.
     */
    private fun setMargins(boolean: Boolean) {
        if (boolean) {
            ObjectAnimator.ofFloat(
                view?.findViewById<GifImageView>(R.id.iv_fullRefund),
                "translationX",
                170f,
                0f
            ).setDuration(500).start()
            ObjectAnimator.ofFloat(
                view?.findViewById<GifImageView>(R.id.iv_newbie),
                "translationX",
                170f,
                0f
            ).setDuration(500).start()
            ObjectAnimator.ofFloat(
                view?.findViewById<CardView>(R.id.ly_suspended),
                "translationX",
                170f,
                0f
            ).setDuration(500).start()
            ObjectAnimator.ofFloat(
                view?.findViewById<CardView>(R.id.ly_suspended1),
                "translationX",
                170f,
                0f
            ).setDuration(500).start()
            ObjectAnimator.ofFloat(
                view?.findViewById<CardView>(R.id.ly_suspended2),
                "translationX",
                170f,
                0f
            ).setDuration(500).start()
            ObjectAnimator.ofFloat(
                view?.findViewById<CardView>(R.id.ly_suspended3),
                "translationX",
                -170f,
                0f
            ).setDuration(500).start()
            ObjectAnimator.ofFloat(
                view?.findViewById<CardView>(R.id.ly_suspended4),
                "translationX",
                -170f,
                0f
            ).setDuration(500).start()
            ObjectAnimator.ofFloat(
                view?.findViewById<CardView>(R.id.ly_suspended5),
                "translationX",
                -170f,
                0f
            ).setDuration(500).start()
        } else {
            ObjectAnimator.ofFloat(
                view?.findViewById<GifImageView>(R.id.iv_fullRefund),
                "translationX",
                0f,
                170f
            ).setDuration(500).start()
            ObjectAnimator.ofFloat(
                view?.findViewById<GifImageView>(R.id.iv_newbie),
                "translationX",
                0f,
                170f
            ).setDuration(500).start()
            ObjectAnimator.ofFloat(
                view?.findViewById<CardView>(R.id.ly_suspended),
                "translationX",
                0f,
                170f
            ).setDuration(500).start()
            ObjectAnimator.ofFloat(
                view?.findViewById<CardView>(R.id.ly_suspended1),
                "translationX",
                0f,
                170f
            ).setDuration(500).start()
            ObjectAnimator.ofFloat(
                view?.findViewById<CardView>(R.id.ly_suspended2),
                "translationX",
                0f,
                170f
            ).setDuration(500).start()
            ObjectAnimator.ofFloat(
                view?.findViewById<CardView>(R.id.ly_suspended3),
                "translationX",
                0f,
                -170f
            ).setDuration(500).start()
            ObjectAnimator.ofFloat(
                view?.findViewById<CardView>(R.id.ly_suspended4),
                "translationX",
                0f,
                -170f
            ).setDuration(500).start()
            ObjectAnimator.ofFloat(
                view?.findViewById<CardView>(R.id.ly_suspended5),
                "translationX",
                0f,
                -170f
            ).setDuration(500).start()
        }
    }

    /**
     * Shows a one-page guide that highlights the pager. alwaysShow(true) makes it appear every
     * time it is called, ignoring the "guide1" label's shown-once record. A tap outside does not
     * dismiss it; only the R.id.sure button in view_home_guide does. It needs the fragment's view
     * to exist, because of the !! on findViewById.
     */
    private fun showGuide() {
        NewbieGuide.with(requireActivity())
            .setLabel("guide1")
            .alwaysShow(true)
            .addGuidePage(
                GuidePage.newInstance()
                    .addHighLight(view?.findViewById<ViewPager2>(R.id.viewPager)!!)
                    .setEverywhereCancelable(false)
                    .setLayoutRes(
                        R.layout.view_home_guide,
                        R.id.sure,
                    )
            )
            .show()
    }

    /**
     * When the fragment becomes visible again after being hidden, for example on a tab switch in
     * the host, float-ball data is requested again with the same argument used in liveData.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            mViewModel.getFloatBall(1)
        }
    }

    /**
     * Sends the three home requests; nothing is drawn here. Results come back through the LiveData
     * observers registered in liveData.
     */
    override fun loadData() {
        mViewModel.getCategoryHomeList()
        mViewModel.getAreaList(1)
        mViewModel.getBanner(0)
    }

    /**
     * Registers every observer with the fragment as lifecycle owner. It also requests float-ball
     * data once up front.
     */
    override fun liveData() {
        mViewModel.getFloatBall(1)
        // Skips any banner whose id string is a key in MyApplication.advertiseMap; closeSuspended
        // puts ids there when reopen is not 0. If every banner is filtered out, setSuspendedView
        // is not called, so slots already shown keep their state.
        mViewModel.suspendedBanner.observe(this) {
            advertiseList.clear()
            for (data in it) {
                if (MyApplication.advertiseMap.get(data.id.toString()) == null)
                    advertiseList.add(data)
            }
            if (advertiseList.isNotEmpty())
                setSuspendedView(advertiseList)
        }

        // Splits one banner response by positionType: 0 goes to the top carousel, 1 to the
        // secondary carousels, 2 to the popup queue. Other types are dropped. The top carousel is
        // always refreshed, even with an empty list.
        mViewModel.banner.observe(this) {
            var topList = arrayListOf<BannerBean>()
            var topSecond = arrayListOf<BannerBean>()
            // bannerlist is touched only until the first popup is shown. After homeFirst becomes
            // 1, later emissions neither clear nor refill it.
            if (MyApplication.homeFirst == 0) bannerlist.clear()
            for (data in it) {
                when (data.positionType) {
                    0 -> {
                        topList.add(data)
                    }
                    1 -> {
                        topSecond.add(data)
                    }
                    2 -> {
                        if (MyApplication.homeFirst == 0) bannerlist.add(data)
                    }
                }
            }
            bannerView.refreshData(topList)
            // Shows the first queued popup and removes it from the queue. The dialog's callback
            // calls setBannListView to show the next one. Example: types [2 A, 2 B, 2 C] show A
            // with [B, C] left, then B, then C, then stop once the list is empty. homeFirst is set
            // before showing, so a new emission cannot start a second chain.
            if (MyApplication.homeFirst == 0 && bannerlist.size != 0) {
                MyApplication.homeFirst = 1
                UpcomingEventsDialog.init(childFragmentManager) {
                    setBannListView()
                }.setBannerData(bannerlist.get(0))
                    .show()
                bannerlist.removeAt(0)
            }
            // Example: topSecond [X, Y, Z] puts [X] in bannerView1 and [Y, Z] in bannerView2. With
            // only [X], bannerView2 is made INVISIBLE. With no positionType 1 banners, neither
            // secondary carousel is refreshed and both keep their previous pages.
            if (topSecond.size > 0) {
                var data = arrayListOf<BannerBean>()
                data.add(topSecond.get(0))
                bannerView1.refreshData(data)
                topSecond.removeAt(0)
                if (topSecond.size > 0) {
                    bannerView2.setVisibility(View.VISIBLE)
                    bannerView2.refreshData(topSecond)
                } else {
                    bannerView2.setVisibility(View.INVISIBLE)
                }
            }
        }

        mViewModel.homeItem.observe(this) {
            setHomeItem(it)
        }
        // Rebuilds the tab set from scratch: both parallel lists are cleared, then one page is
        // created per category, in order. A new adapter is set each time, and the tab strip is
        // re-bound with the matching titles.
        mViewModel.categoryList.observe(this) { list ->
            list?.let {
                categoryList.clear()
                fragments.clear()
                categoryList.addAll(it)
                val titles = arrayListOf<String>()
                categoryList.forEach { title ->
                    titles.add(title.name)
                    var fragment = HomeCommodityFragment.newInstance(title.id)
                    fragments.add(fragment)
                }
                view?.findViewById<ViewPager2>(R.id.viewPager)?.adapter =
                    ViewPager2FragmentStateAdapter(this, fragments)  //给Viewpager绑定适配器
                // The page limit is the page count, so every category page stays alive;
                // coerceAtLeast(1) matters because ViewPager2 rejects a limit of 0, which an empty
                // category list would otherwise give.
                view?.findViewById<ViewPager2>(R.id.viewPager)?.offscreenPageLimit = fragments.size.coerceAtLeast(1)
                view?.findViewById<ViewPager2TabLayout>(R.id.tabLayout)
                    ?.setViewPager(view?.findViewById<ViewPager2>(R.id.viewPager), titles.toTypedArray())
            }
            // The spinner is stopped here, after any category result (even null), not when the
            // banner or item requests finish. This observer is what ends a pull-to-refresh.
            if (view?.findViewById<MySwipeRefreshLayout>(R.id.refresh)!!.isRefreshing) {
                view?.findViewById<MySwipeRefreshLayout>(R.id.refresh)!!.isRefreshing = false
            }
        }
    }


    /**
     * Logs a category-tab event using the category at the pager position, with param {"from":1}.
     * It depends on categoryList matching the pager's pages.
     */
    private fun classFication(position: Int) {
        var obj = JSONObject()
        obj.put("from", 1)
        mViewModel.setOperAdd(
            OperAddBean(
                actionType = 1,
                originType = 1,
                originId = null,
                operType = 36,
                operId = categoryList[position].id,
                blindBoxId = null,
                accountId = SharedPreferencesInfo.instance.accountId,
                sessionId = SharedPreferencesInfo.instance.sessionId,
                nodeId = SharedPreferencesInfo.instance.nodeId,
                tag = "prod_classification_click",
                param = obj.toString()
            )
        )
    }

    /**
     * Updates the two promo icons from the stored user info, and does nothing if there is none.
     * Full refund is shown only when isFullRefund is 1. Newbie is shown only when payNum is 0 or
     * less. A hidden icon also gets the plain shape drawable instead of its animated image.
     */
    fun setMasonry() {
        SharedPreferencesInfo.instance.userInfo?.let {
            view?.findViewById<GifImageView>(R.id.iv_fullRefund)?.apply {
                if (it.isFullRefund == 1) {
                    this.setImageResource(R.drawable.iv_fullfund)
                    this.visibility = View.VISIBLE
                } else {
                    this.setImageResource(R.drawable.shape_ffffff)
                    this.visibility = View.GONE
                }
            }
            view?.findViewById<GifImageView>(R.id.iv_newbie)?.apply {
                if (it.payNum > 0) {
                    this.setImageResource(R.drawable.shape_ffffff)
                    this.visibility = View.GONE
                } else {
                    this.setImageResource(R.drawable.xsyd)
                    this.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Each positionType from 0 to 6 owns one fixed trio of views (close button, container, image);
     * other types are ignored. If two banners share a type, the later one rebinds the same views
     * and replaces the click listeners.
     */
    private fun setSuspendedView(data: List<BannerBean>) {
        if (data.isNotEmpty()) {
            view?.findViewById<View>(R.id.suspendedView)?.visibility = View.VISIBLE
            data?.forEach {
                when (it.positionType) {
                    0 -> {
                        showSuspendedView(it,
                            requireView().findViewById(R.id.close),
                            requireView().findViewById(R.id.ly_suspended),
                            requireView().findViewById(R.id.suspended)
                        )
                    }
                    1 -> {
                        showSuspendedView(
                            it,
                            requireView().findViewById(R.id.close1),
                            requireView().findViewById(R.id.ly_suspended1),
                            requireView().findViewById(R.id.suspended1)
                        )
                    }
                    2 -> {
                        showSuspendedView(
                            it,
                            requireView().findViewById(R.id.close2),
                            requireView().findViewById(R.id.ly_suspended2),
                            requireView().findViewById(R.id.suspended2)
                        )
                    }
                    3 -> {
                        showSuspendedView(
                            it,
                            requireView().findViewById(R.id.close3),
                            requireView().findViewById(R.id.ly_suspended3),
                            requireView().findViewById(R.id.suspended3)
                        )
                    }
                    4 -> {
                        showSuspendedView(
                            it,
                            requireView().findViewById(R.id.close4),
                            requireView().findViewById(R.id.ly_suspended4),
                            requireView().findViewById(R.id.suspended4)
                        )
                    }
                    5 -> {
                        showSuspendedView(
                            it,
                            requireView().findViewById(R.id.close5),
                            requireView().findViewById(R.id.ly_suspended5),
                            requireView().findViewById(R.id.suspended5)
                        )
                    }
                    // Slot 6 sizes itself to the image: height is fixed at 50 dp, and width is the
                    // drawable's intrinsic width in pixels. Only onResourceReady is overridden, so
                    // slot 6 is shown only after an image is ready, and not after a failed load.
                    6 -> {
                        // Size the view to the image width before showing it
                        Glide.with(this).load(it.img)
                            .error(R.drawable.img_shopcar_kong)
                            .into(object : SimpleTarget<Drawable?>() {
                                override fun onResourceReady(
                                    resource: Drawable,
                                    transition: Transition<in Drawable?>?
                                ) {
                                    view?.findViewById<RoundedImageView>(R.id.suspended6)?.apply {
                                        var params = this.layoutParams as ConstraintLayout.LayoutParams
                                        params.height = DisplayUtil.dp2px(requireContext(), 50f)
                                        params.width = resource.intrinsicWidth
                                        layoutParams = params
                                    }
                                    showSuspendedView(
                                        it,
                                        requireView().findViewById(R.id.close6),
                                        requireView().findViewById(R.id.ly_suspended6),
                                        requireView().findViewById(R.id.suspended6)
                                    )
                                }
                            })
                    }
                }
            }
        } else {
            // This branch hides the whole floating layer and every slot. INVISIBLE keeps each
            // slot's space, unlike the GONE used on the container.
            view?.findViewById<View>(R.id.suspendedView)?.visibility = View.GONE
            view?.findViewById<CardView>(R.id.ly_suspended)?.visibility = View.INVISIBLE
            view?.findViewById<CardView>(R.id.ly_suspended1)?.visibility = View.INVISIBLE
            view?.findViewById<CardView>(R.id.ly_suspended2)?.visibility = View.INVISIBLE
            view?.findViewById<CardView>(R.id.ly_suspended3)?.visibility = View.INVISIBLE
            view?.findViewById<CardView>(R.id.ly_suspended4)?.visibility = View.INVISIBLE
            view?.findViewById<CardView>(R.id.ly_suspended5)?.visibility = View.INVISIBLE
            view?.findViewById<CardView>(R.id.ly_suspended6)?.visibility = View.INVISIBLE
        }
    }

    /**
     * Shows one floating slot. The close button is hidden only when showClose is 0. A tap on the
     * image logs the event, records the banner view through UemUtil, and routes with origin code
     * 23. A tap on close goes to closeSuspended.
     */
    private fun showSuspendedView(data: BannerBean, close: View, ly_suspended: View, suspended: ImageView) {
        close.visibility = if (data.showClose == 0) View.GONE else View.VISIBLE
        ly_suspended.visibility = View.VISIBLE
        Glide.with(requireContext()).load(data.img)
            .placeholder(R.drawable.img_shopcar_kong)
            .into(suspended)
        suspended.setOnClickListener {
            mViewModel.setOperAdd(
                OperAddBean(
                    actionType = 1,
                    originType = 1,
                    originId = null,
                    operType = 34,
                    operId = data.id,
                    blindBoxId = null,
                    accountId = SharedPreferencesInfo.instance.accountId,
                    sessionId = SharedPreferencesInfo.instance.sessionId,
                    nodeId = SharedPreferencesInfo.instance.nodeId,
                    tag = "prod_suspended_window_click"
                )
            )
            UemUtil.setBannerView(
                requireContext(), "home",
                data.id
            )
            Router.go(data.linkUrlObj, requireContext(), 23)
        }
        close.setOnClickListener {
            closeSuspended(data, ly_suspended)
        }
    }

    /**
     * Hides only this slot, keeping its space. If reopen is 0, the view model is told to reopen it
     * the next day. Otherwise the id is stored in MyApplication.advertiseMap, and the
     * suspendedBanner observer then leaves it out of every later emission.
     */
    private fun closeSuspended(data: BannerBean, view: View) {
        view.visibility = View.INVISIBLE
        if (data.reopen == 0) {
            mViewModel.getNextDayReOpen(data.id)
        } else {
            MyApplication.advertiseMap.put(data.id.toString(), data.id.toString())
        }
    }

    /**
     * Builds all three carousels. Each one loops and auto-plays, and each gets its own
     * BannerAdapter instance. The top one advances every 5 seconds and has a visible slider
     * indicator; the two secondary ones advance every 4 seconds. create() comes last in each
     * chain, after all options are set.
     */
    private fun initBanner(view: View) {
        bannerView = view.findViewById(R.id.banner_view)
        bannerView
            .setCanLoop(true)
            .setAutoPlay(true)
            .setIndicatorStyle(4)
            .setIndicatorGravity(0)
            .setInterval(5000)
            .setIndicatorSliderColor(
                ContextCompat.getColor(view.context, R.color.whiteAlpha40),
                ContextCompat.getColor(view.context, R.color.white)
            )
            .setIndicatorSliderWidth(ConvertUtils.dp2px(13f), ConvertUtils.dp2px(13f))
            .setIndicatorHeight(ConvertUtils.dp2px(3f))
            .setIndicatorSliderGap(ConvertUtils.dp2px(3f))
            .setAdapter(BannerAdapter())
            .create()
        // Both slider colors are transparent, so this carousel shows no visible indicator.
        bannerView1 = view.findViewById(R.id.banner_view1)
        bannerView1
            .setCanLoop(true)
            .setAutoPlay(true)
            .setInterval(4000)
            .setIndicatorSliderColor(
                ContextCompat.getColor(view.context, R.color.transparent),
                ContextCompat.getColor(view.context, R.color.transparent)
            )
            .setAdapter(BannerAdapter())
            .create()
        bannerView2 = view.findViewById(R.id.banner_view2)
        bannerView2
            .setCanLoop(true)
            .setAutoPlay(true)
            .setInterval(4000)
            .setPageStyle(8)
            .setIndicatorSliderColor(
                ContextCompat.getColor(view.context, R.color.transparent),
                ContextCompat.getColor(view.context, R.color.transparent)
            )
            .setIndicatorStyle(4)
            .setIndicatorGravity(4)
            .setIndicatorSliderColor(
                ContextCompat.getColor(view.context, R.color.whiteAlpha40),
                ContextCompat.getColor(view.context, R.color.white)
            )
            .setIndicatorSliderWidth(ConvertUtils.dp2px(8f), ConvertUtils.dp2px(8f))
            .setIndicatorHeight(ConvertUtils.dp2px(2f))
            .setIndicatorSliderGap(ConvertUtils.dp2px(2f))
            .setAdapter(BannerAdapter())
            .create()
    }


    /**
     * Binds one banner page for all three carousels. The countdown appears only for a banner with
     * positionType 0 whose showCountDownStatus is 1. Every click is logged with the same
     * top-banner tag and routed with origin code 11, whichever carousel it came from.
     */
    private inner class BannerViewHolder(itemView: View) : BaseViewHolder<BannerBean?>(itemView) {
        override fun bindData(
            data: BannerBean?,
            postion: Int,
            pageSize: Int
        ) {
            data?.let {
                val endTime = findView<TextView>(R.id.endTime)
                if (it.showCountDownStatus == 1 && it.positionType == 0) {//是否显示倒计时
                    endTime.visibility = View.VISIBLE
                    // The remaining time is computed once, at bind time; nothing here updates the
                    // text afterward. Example: 90,500 ms left gives 90 whole seconds, passed to
                    // TimeUtil.formatMs2. A value of 0 or less shows the ended text instead.
                    val remainingMs = it.launchEndTimestamp - TimeUtil.getTimestamp()
                    if (remainingMs > 0) {
                        val count = (remainingMs / 1000).toInt()
                        endTime.text = getString(R.string.remaining_time) + " " + TimeUtil.formatMs2(count)
                    } else {
                        endTime.text = getString(R.string.banner_end)
                    }
                } else {
                    endTime.visibility = View.GONE
                }
                findView<ImageView>(R.id.iv_banner).apply {
                    Glide.with(this@HomeFragment).load(data.img).into(this)
                    setOnClickListener {
                        mViewModel.setOperAdd(
                            OperAddBean(
                                actionType = 1,
                                originType = 1,
                                originId = null,
                                operType = 401,
                                operId = data.id,
                                blindBoxId = null,
                                accountId = SharedPreferencesInfo.instance.accountId,
                                sessionId = SharedPreferencesInfo.instance.sessionId,
                                nodeId = SharedPreferencesInfo.instance.nodeId,
                                tag = "prod_homepage_banner_top"
                            )
                        )
                        UemUtil.setBannerView(
                            requireContext(), "home",
                            data.id
                        )
                        Router.go(data.linkUrlObj, requireContext(), 11)
                    }
                }
            }
        }
    }

    /**
     * Every page uses the view_banner layout whatever the view type, and onBind just hands off to
     * BannerViewHolder.bindData.
     */
    private inner class BannerAdapter :
        BaseBannerAdapter<BannerBean, BannerViewHolder>() {
        override fun createViewHolder(
            itemView: View,
            viewType: Int
        ): BannerViewHolder {
            return BannerViewHolder(itemView)
        }

        override fun onBind(
            holder: BannerViewHolder,
            data: BannerBean?,
            position: Int,
            pageSize: Int
        ) {
            holder.bindData(data, position, pageSize)
        }

        override fun getLayoutId(viewType: Int): Int {
            return R.layout.view_banner
        }
    }

    /**
     * Shows the next queued popup and removes it from the front. Each dialog's callback calls this
     * method again, so the queue is drained one dialog at a time until it is empty.
     */
    fun setBannListView() {
        if (bannerlist.size > 0) {
            UpcomingEventsDialog.init(childFragmentManager) {
                setBannListView()
            }.setBannerData(bannerlist.get(0))
                .show()
            bannerlist.removeAt(0)
        }
    }

    /**
     * Page tracking for "home" is started here and ended in onPause, so the two calls stay paired
     * over the fragment's visible periods.
     */
    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("home")
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("home")
    }

    companion object {
        /**
         * Returns a fragment with an empty arguments Bundle; no parameters are passed in.
         */
        fun newInstance(): HomeFragment {
            val args = Bundle()
            val fragment = HomeFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Sends the same three requests as loadData and also reloads the category page on the current
     * tab. The refresh spinner is cleared later, by the categoryList observer.
     */
    override fun onRefresh() {
        mViewModel.getCategoryHomeList()
        mViewModel.getAreaList(1)
        mViewModel.getBanner(0)
        if (fragments.isEmpty()) return
        if (fragments.size > 0)
            // The current tab index is used directly to index fragments, so it must fall within
            // the page list that the categoryList observer built.
            fragments[view?.findViewById<ViewPager2TabLayout>(R.id.tabLayout)!!.currentTab].loadData()
    }
}
