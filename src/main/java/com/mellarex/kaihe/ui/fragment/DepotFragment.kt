/*
 * Builds a depot screen with an auto-looping banner carousel, two child pages switched by a tab
 * bar and a ViewPager2, and seven floating ad slots, all filled from data the view model
 * publishes. initView makes the tab bar and the pager follow each other and sets isRefresh once
 * the second page has been shown. Until then, refreshes of that page are skipped. Each time the
 * fragment becomes visible again, onHiddenChanged asks the view model for floating ads and
 * banners. The observers in liveData drop ads closed earlier in this process and route banners by
 * positionType either to the carousel or to a chain of pop-up dialogs.
 */
package com.mellarex.kaihe.ui.fragment

import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ConvertUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.mellarex.kaihe.R
import com.mellarex.kaihe.app.MyApplication
import com.mellarex.kaihe.base.BaseFragment
import com.mellarex.kaihe.data.entity.BannerBean
import com.mellarex.kaihe.data.entity.OperAddBean
import com.mellarex.kaihe.data.entity.TabEntity
import com.mellarex.kaihe.data.vm.DepotViewModel
import com.mellarex.kaihe.global.SharedPreferencesInfo
import com.mellarex.kaihe.router.Router
import com.mellarex.kaihe.ui.adapter.ViewPager2FragmentStateAdapter
import com.mellarex.kaihe.ui.dialog.UpcomingEventsDialog
import com.mellarex.kaihe.util.DisplayUtil
import com.mellarex.kaihe.util.UemUtil
import com.jeremyliao.liveeventbus.LiveEventBus
import com.makeramen.roundedimageview.RoundedImageView
import com.zhpan.bannerview.BannerViewPager
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder

/**
 *仓库页
 */
class DepotFragment : BaseFragment<DepotViewModel>() {

    /**
     * Returns a new fragment with an empty argument bundle, so nothing is passed in through
     * arguments.
     */
    companion object {
        fun newInstance(): DepotFragment {
            val args = Bundle()
            val fragment = DepotFragment()
            fragment.arguments = args
            return fragment
        }
    }
    /**
     * Assigned in initBanner; the banner observer and the close button in BannerViewHolder call
     * refreshData on it, which throws UninitializedPropertyAccessException if initBanner has not
     * run yet.
     */
    private lateinit var bannerView: BannerViewPager<BannerBean, BannerViewHolder>

    /**
     * Starts false and becomes true the first time page 1 is selected, whether by tab or by swipe;
     * nothing in this class sets it back to false.
     */
    var isRefresh = false
    override val layout: Int
        get() = R.layout.fragment_depot
    /**
     * Both child pages are created once, when the fragment is constructed, and the same instances
     * are used by the pager adapter and by the refresh calls below.
     */
    private val goodsRecycleFragment = GoodsRecycleFragment.newInstance(0)
    private val alreadyRecycleFragment = AlreadyRecycleFragment.newInstance(1)

    /**
     * Banners with positionType 0, shown in the carousel; the close button in BannerViewHolder
     * removes entries by page position.
     */
    private val middleList: MutableList<BannerBean> = ArrayList()
    /**
     * Floating ads from the latest load whose id is not in MyApplication.advertiseMap.
     */
    private val advertiseList: MutableList<BannerBean> = ArrayList()
    /**
     * Queue of positionType 2 banners shown one at a time in UpcomingEventsDialog, always taken
     * from index 0.
     */
    private val bannerlist: MutableList<BannerBean> = ArrayList()

    /**
     * List order sets the page index: index 0 is goodsRecycleFragment and index 1 is
     * alreadyRecycleFragment, which matches the tab titles set below.
     */
    private val fragments = ArrayList<Fragment>()
    override fun initView(root: View) {
        initBanner(root)
        // Moves the toolbar down by the status bar height so that it is not drawn under the status
        // bar.
        BarUtils.addMarginTopEqualStatusBarHeight(requireView().findViewById(R.id.toolbar))
        requireView().findViewById<CommonTabLayout>(R.id.tabLayout).setTabData(arrayListOf(TabEntity(getString(R.string.pick_up)), TabEntity(getString(R.string.recycle))))
        fragments.add(goodsRecycleFragment)
        fragments.add(alreadyRecycleFragment)
        requireView().findViewById<ViewPager2>(R.id.viewPager).adapter = ViewPager2FragmentStateAdapter(this, fragments)
        // Selecting a tab moves the pager, and the page callback below moves the tab, so the two
        // stay in step whichever one the user touches.
        requireView().findViewById<CommonTabLayout>(R.id.tabLayout).setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                requireView().findViewById<ViewPager2>(R.id.viewPager).currentItem = position
                if (position == 1) {
                    isRefresh = true
                }
            }

            override fun onTabReselect(position: Int) {

            }
        })

        // Swiping the pager updates the tab bar and, on page 1, sets the same isRefresh flag as a
        // tab tap does.
        requireView().findViewById<ViewPager2>(R.id.viewPager).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                requireView().findViewById<CommonTabLayout>(R.id.tabLayout).currentTab = position
                if (position == 1) {
                    isRefresh = true
                }
            }
        })

        // A menu click on the first page refreshes the second page only after the user has viewed
        // it at least once.
        goodsRecycleFragment.setOnmMenuClickListener {
            if (isRefresh) {
                alreadyRecycleFragment.onRefresh()
            }
        }

        // The "float" event slides the six side slots: true brings them back to their place and
        // false pushes them out, as setMargins describes.
        LiveEventBus.get("float", Boolean::class.java).observe(this) {
            setMargins(it)
        }

        // The "main" event reloads banners only for the value "loginpop", but any value refreshes
        // the first page, and the second page too once it has been viewed.
        LiveEventBus.get("main", String::class.java).observe(this) {
            if (it == "loginpop") {
                mViewModel.getBanner(1)
            }
            goodsRecycleFragment.onRefresh()
            if(isRefresh){
                alreadyRecycleFragment.onRefresh()
            }

        }
    }



    /**
     * Runs when the fragment goes from hidden to shown. It requests floating ads and banners
     * again, and the observers in liveData then rebuild the slots and the carousel.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            mViewModel.getFloatBall(2)
            mViewModel.getBanner(1)
            isLogin()
        }
    }

    //设置悬浮窗
    private fun setSuspendedView(data: MutableList<BannerBean>) {
        // An empty list hides the container and all seven slots. For a non-empty list, only the
        // slots named in the data are changed, so slots missing from this list keep their earlier
        // visibility.
        if(data.isNotEmpty()){
            requireView().findViewById<View>(R.id.suspendedView).visibility = View.VISIBLE
            data.forEach {
                // positionType 0 to 5 map to slots ly_suspended to ly_suspended5 and 6 maps to
                // ly_suspended6; any other value is skipped.
                when (it.positionType) {
                    0 -> {
                        showSuspendedView(it, requireView().findViewById(R.id.close), requireView().findViewById(R.id.ly_suspended), requireView().findViewById(R.id.suspended))
                    }
                    1 -> {
                        showSuspendedView(it, requireView().findViewById(R.id.close1), requireView().findViewById(R.id.ly_suspended1), requireView().findViewById(R.id.suspended1))
                    }
                    2 -> {
                        showSuspendedView(it, requireView().findViewById(R.id.close2), requireView().findViewById(R.id.ly_suspended2), requireView().findViewById(R.id.suspended2))
                    }
                    3 -> {
                        showSuspendedView(it, requireView().findViewById(R.id.close3), requireView().findViewById(R.id.ly_suspended3), requireView().findViewById(R.id.suspended3))
                    }
                    4 -> {
                        showSuspendedView(it, requireView().findViewById(R.id.close4), requireView().findViewById(R.id.ly_suspended4), requireView().findViewById(R.id.suspended4))
                    }
                    5 -> {
                        showSuspendedView(it, requireView().findViewById(R.id.close5), requireView().findViewById(R.id.ly_suspended5), requireView().findViewById(R.id.suspended5))
                    }
                    // Slot 6 loads the image before it is shown, so that its view can be sized to
                    // the image. If the load fails, the error goes to onLoadFailed, which is not
                    // overridden, so the slot stays hidden.
                    6 -> {
                        val target = object : SimpleTarget<Drawable>() {
                            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                                val view = requireView().findViewById<RoundedImageView>(R.id.suspended6)
                                val parms = view.layoutParams as ConstraintLayout.LayoutParams
                                parms.height = DisplayUtil.dp2px(requireContext(), 50f)
                                // The width is the drawable's intrinsic pixel width and is not
                                // scaled to the 50dp height. For example, a 300px-wide image gets
                                // 300px of width, while at a density of 3 the height becomes
                                // 150px.
                                parms.width = resource.intrinsicWidth
                                view.layoutParams = parms


                                // Here the image is loaded again, this time into the resized view,
                                // through the same path that slots 0 to 5 use.
                                showSuspendedView(it, requireView().findViewById(R.id.close6), requireView().findViewById(R.id.ly_suspended6), requireView().findViewById(R.id.suspended6))
                            }
                        }
                        Glide.with(this).load(it.img)
                            .error(R.drawable.img_shopcar_kong)
                            .into(target)
                    }
                }
            }
        } else {
            requireView().findViewById<View>(R.id.suspendedView).visibility = View.GONE
            requireView().findViewById<View>(R.id.ly_suspended).visibility = View.INVISIBLE
            requireView().findViewById<View>(R.id.ly_suspended1).visibility = View.INVISIBLE
            requireView().findViewById<View>(R.id.ly_suspended2).visibility = View.INVISIBLE
            requireView().findViewById<View>(R.id.ly_suspended3).visibility = View.INVISIBLE
            requireView().findViewById<View>(R.id.ly_suspended4).visibility = View.INVISIBLE
            requireView().findViewById<View>(R.id.ly_suspended5).visibility = View.INVISIBLE
            requireView().findViewById<View>(R.id.ly_suspended6).visibility = View.INVISIBLE
        }
    }
    //显示单个悬浮窗
    private fun showSuspendedView(data: BannerBean, close: View, ly_suspended: View, suspended: ImageView) {
        // A showClose of 0 hides the close button; any other value shows it.
        close.visibility = if (data.showClose == 0) View.GONE else View.VISIBLE
        ly_suspended.visibility = View.VISIBLE
        Glide.with(requireContext())
            .load(data.img)
            .placeholder(R.drawable.img_shopcar_kong)
            .transform(*arrayOf<Transformation<Bitmap>>())
            .into(suspended)


        // A tap records an operation through the view model, records the banner view through
        // UemUtil, and then routes to linkUrlObj.
        suspended.setOnClickListener {
            mViewModel.setOperAdd(OperAddBean(1, 3, null, 34, data.id, null,
                SharedPreferencesInfo.instance.accountId,
                SharedPreferencesInfo.instance.sessionId,
                SharedPreferencesInfo.instance.nodeId, "prod_suspended_window_click"))
            UemUtil.setBannerView(requireContext(),"storage",data.id)
            Router.go(data.linkUrlObj,requireContext(),23)
        }

        // The close button hides only this slot; the other slots are left as they are.
        close.setOnClickListener {
            closeSuspended(data, ly_suspended)
        }
    }

    //关闭悬浮窗
    private fun closeSuspended(data: BannerBean, view: View) {
        // INVISIBLE keeps the slot's space in the layout, so views constrained to it do not move
        // when it is closed.
        view.visibility = View.INVISIBLE

        // If reopen is 0, the view model is asked to handle a next-day reopen. Otherwise the id
        // goes into the process-wide advertiseMap, which the suspendedBanner observer checks, so
        // the ad stays out of every later load until the process ends.
        if (data.reopen == 0) {
            mViewModel.getNextDayReOpen(data.id)
        } else {
            MyApplication.advertiseMap[data.id.toString()] = data.id.toString()
        }
    }

    /**
     * true animates slots 0 to 2 from +170px to 0 and slots 3 to 5 from -170px to 0 over 500 ms,
     * and false plays the reverse. Slot 6 is never moved. Each animation starts from a fixed
     * value, so an interrupted slide jumps to that value.
     */
    private fun setMargins(b: Boolean) {

        if (b) {
            val distance = 170f
            val duration = 500
            ObjectAnimator.ofFloat(requireView().findViewById<View>(R.id.ly_suspended), "translationX", distance, 0f).setDuration(duration.toLong()).start()
            ObjectAnimator.ofFloat(requireView().findViewById<View>(R.id.ly_suspended1), "translationX", distance, 0f).setDuration(duration.toLong()).start()
            ObjectAnimator.ofFloat(requireView().findViewById<View>(R.id.ly_suspended2), "translationX", distance, 0f).setDuration(duration.toLong()).start()

            ObjectAnimator.ofFloat(requireView().findViewById<View>(R.id.ly_suspended3), "translationX", -distance, 0f).setDuration(duration.toLong()).start()
            ObjectAnimator.ofFloat(requireView().findViewById<View>(R.id.ly_suspended4), "translationX", -distance, 0f).setDuration(duration.toLong()).start()
            ObjectAnimator.ofFloat(requireView().findViewById<View>(R.id.ly_suspended5), "translationX", -distance, 0f).setDuration(duration.toLong()).start()
        } else {
            val distance = 170f
            val duration = 500
            ObjectAnimator.ofFloat(requireView().findViewById<View>(R.id.ly_suspended), "translationX", 0f, distance).setDuration(duration.toLong()).start()
            ObjectAnimator.ofFloat(requireView().findViewById<View>(R.id.ly_suspended1), "translationX", 0f, distance).setDuration(duration.toLong()).start()
            ObjectAnimator.ofFloat(requireView().findViewById<View>(R.id.ly_suspended2), "translationX", 0f, distance).setDuration(duration.toLong()).start()

            ObjectAnimator.ofFloat(requireView().findViewById<View>(R.id.ly_suspended3), "translationX", 0f, -distance).setDuration(duration.toLong()).start()
            ObjectAnimator.ofFloat(requireView().findViewById<View>(R.id.ly_suspended4), "translationX", 0f, -distance).setDuration(duration.toLong()).start()
            ObjectAnimator.ofFloat(requireView().findViewById<View>(R.id.ly_suspended5), "translationX", 0f, -distance).setDuration(duration.toLong()).start()
        }
    }


    /**
     * Sets up the carousel to loop and auto-play every 3500 ms, with a 13dp by 3dp slider
     * indicator and 3dp gaps, before any data arrives; data is supplied later through refreshData.
     */
    private fun initBanner(root: View) {
        bannerView = root.findViewById(R.id.banner_view)
        bannerView.setCanLoop(true)
            .setAutoPlay(true)
            .setIndicatorStyle(4)
            .setIndicatorGravity(0)
            .setInterval(3500)
            .setIndicatorSliderColor(ContextCompat.getColor(root.context, R.color.whiteAlpha40), ContextCompat.getColor(root.context, R.color.white))
            .setIndicatorSliderWidth(ConvertUtils.dp2px(13f), ConvertUtils.dp2px(13f))
            .setIndicatorHeight(ConvertUtils.dp2px(3f))
            .setIndicatorSliderGap(ConvertUtils.dp2px(3f))
            .setAdapter(BannerAdapter())
            .create()
    }


    /**
     * Both observers use this fragment as the lifecycle owner and react to every new value the
     * view model publishes.
     */
    override fun liveData() {
        mViewModel.suspendedBanner.observe(this) {
            // The list is rebuilt from scratch on each update. If every ad has already been
            // closed, setSuspendedView is not called, so slots shown earlier stay on screen.
            advertiseList.clear()
            it.forEach { data ->
                if (MyApplication.advertiseMap[data.id.toString()] == null) {
                    advertiseList.add(data)
                }
            }
            if(advertiseList.isNotEmpty()){
                setSuspendedView(advertiseList)
            }
        }
        mViewModel.banner.observe(this){
            // middleList is rebuilt on every update, but bannerlist is cleared and filled only
            // while puckFirst is 0; banners with other positionType values are ignored.
            middleList.clear()
            if(MyApplication.puckFirst ==0) bannerlist.clear()
            it.forEach { bannerBean ->
                if(bannerBean.positionType ==0){
                    middleList.add(bannerBean)
                }else if(bannerBean.positionType ==2){
                    if(MyApplication.puckFirst ==0) bannerlist.add(bannerBean)
                }
            }
            // puckFirst is process-wide, so the first positionType 2 banner pops up at most once
            // per app run, not once per fragment; later loads leave bannerlist as it is.
            if(MyApplication.puckFirst ==0 && bannerlist.size!=0){
                // The flag is set before the dialog opens, so a later update cannot start a second
                // chain of dialogs.
                MyApplication.puckFirst =1
                // The callback passed to init calls setBannListView, which shows the next queued
                // banner. For example, three positionType 2 banners give this dialog plus two
                // more, one after another.
                UpcomingEventsDialog.init(childFragmentManager){
                    setBannListView()
                }.setBannerData(bannerlist[0]).show()
                // Removing the shown banner after show() leaves only the banners still waiting in
                // the queue.
                bannerlist.removeAt(0)
            }
            // With no positionType 0 banners, the carousel is neither refreshed nor hidden here
            // and keeps its earlier state.
            if(middleList.isNotEmpty()){
                requireView().findViewById<View>(R.id.banner_view).visibility =View.VISIBLE
                bannerView.refreshData(middleList)
            }
        }
    }
    /**
     * Shows the banner at the front of the queue and removes it; it calls itself again through the
     * dialog callback and stops once the queue is empty.
     */
    fun setBannListView(){
        if(bannerlist.size>0){
            UpcomingEventsDialog.init(childFragmentManager){
                setBannListView()
            }.setBannerData(bannerlist[0]).show()
            bannerlist.removeAt(0)
        }
    }
    /**
     * Intentionally empty: data is loaded from onHiddenChanged and from the "main" event instead.
     */
    override fun loadData() {

    }


    /**
     * Inflates view_my_banner for each page and leaves all binding to BannerViewHolder.
     */
    private inner class BannerAdapter : BaseBannerAdapter<BannerBean, BannerViewHolder>() {

        override fun getLayoutId(viewType: Int): Int {
            return R.layout.view_my_banner
        }

        override fun createViewHolder(itemView: View, viewType: Int): BannerViewHolder {
            return BannerViewHolder(itemView)
        }

        override fun onBind(holder: BannerViewHolder, data: BannerBean, position: Int, pageSize: Int) {
            holder.bindData(data, position, pageSize)
        }


    }


    private inner class BannerViewHolder(itemView: View) : BaseViewHolder<BannerBean>(itemView) {

        /**
         * A null item leaves the page unbound, with no image and no click listeners.
         */
        override fun bindData(data: BannerBean?, position: Int, pageSize: Int) {
            if(data != null){
                val closeView = findView<ImageView>(R.id.bannerClose)
                closeView.visibility = if (data.showClose == 0) View.GONE else View.VISIBLE
                closeView.setOnClickListener {
                    // Removes by the bound page position, which assumes middleList is in the same
                    // order as the carousel's data. For example, closing page 1 of three leaves
                    // two banners and refreshes the carousel with them.
                    middleList.removeAt(position)
                    bannerView.refreshData(middleList)
                    mViewModel.getBannerNextDayReOpen(data.id)
                    // Hides the whole carousel once its last banner has been closed.
                    if(middleList.isEmpty()){
                        requireView().findViewById<View>(R.id.banner_view).visibility =View.GONE
                    }
                }

                val image = findView<ImageView>(R.id.iv_banner)
                Glide.with(this@DepotFragment)
                    .load(data.img)
                    .apply(RequestOptions().transform(*arrayOf<Transformation<Bitmap>>())
                    )
                    .into(image)
                // A tap records the operation as a top homepage banner, records the view through
                // UemUtil, and routes to linkUrlObj, in the same way as the floating slots.
                image.setOnClickListener {
                    mViewModel.setOperAdd(OperAddBean(1, 3, null, 401, data.id, null,
                        SharedPreferencesInfo.instance.accountId,
                        SharedPreferencesInfo.instance.sessionId,
                        SharedPreferencesInfo.instance.nodeId, "prod_homepage_banner_top"))
                    UemUtil.setBannerView(requireContext(),"storage",data.id)
                    Router.go(data.linkUrlObj,requireContext(),11)
                }
            }
        }

    }
}
