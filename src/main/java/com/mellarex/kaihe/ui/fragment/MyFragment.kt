/*
 * Renders the user's profile screen: it fills in counts, balance, name and avatar, and shows a
 * scrolling banner pager, a queue of event dialogs, up to seven floating image cards and an
 * invitation countdown. initView wires the click targets and event-bus listeners. onHiddenChanged
 * and onResume issue the view-model requests. liveData receives the answers and passes them to
 * setUserInfo, setSuspendedView and the pager. middleList, bannerlist, countdown and overTimer are
 * shared between those observers, the dialog callbacks and the pager's close buttons.
 * MyApplication.myFirst and MyApplication.advertiseMap carry state across screens, so a dismissed
 * card or the first-run dialogs stay settled for as long as the application object holds them.
 */
package com.mellarex.kaihe.ui.fragment

import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.SpanUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.mellarex.kaihe.R
import com.mellarex.kaihe.app.MyApplication
import com.mellarex.kaihe.base.BaseFragment
import com.mellarex.kaihe.constant.GlobalVar
import com.mellarex.kaihe.constant.URL
import com.mellarex.kaihe.data.entity.BannerBean
import com.mellarex.kaihe.data.entity.OperAddBean
import com.mellarex.kaihe.data.vm.MyViewModel
import com.mellarex.kaihe.global.SharedPreferencesInfo
import com.mellarex.kaihe.router.Router
import com.mellarex.kaihe.ui.activity.AccountActivity
import com.mellarex.kaihe.ui.activity.BindNumberActivity
import com.mellarex.kaihe.ui.activity.LuckyActivity
import com.mellarex.kaihe.ui.activity.MoreSettingsActivity
import com.mellarex.kaihe.ui.activity.OrderActivity
import com.mellarex.kaihe.ui.activity.PaidActivity
import com.mellarex.kaihe.ui.activity.RechargeActivity
import com.mellarex.kaihe.ui.activity.ShippingAddressActivity
import com.mellarex.kaihe.ui.dialog.InvitationCodeDialog
import com.mellarex.kaihe.ui.dialog.SpellDialog
import com.mellarex.kaihe.ui.dialog.UpcomingEventsDialog
import com.mellarex.kaihe.ui.web.WebActivity
import com.mellarex.kaihe.util.DisplayUtil
import com.mellarex.kaihe.util.RxTimer
import com.mellarex.kaihe.util.TimeUtil
import com.mellarex.kaihe.util.UemUtil
import com.jeremyliao.liveeventbus.LiveEventBus
import com.makeramen.roundedimageview.RoundedImageView
import com.zhpan.bannerview.BannerViewPager
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder
import pl.droidsonroids.gif.GifImageView

class MyFragment : BaseFragment<MyViewModel>() {
    override val layout = R.layout.fragment_my
    /**
     * The single timer for the invitation countdown. setUserInfo cancels it before starting a new
     * interval, so only one tick loop runs at a time. Logout, an empty token, setUserEmpty and
     * onDestroyView also cancel it.
     */
    private val overTimer = RxTimer()
    /**
     * The pager's data: the positionType 1 beans from the latest banner emission. The pager's
     * close buttons remove entries from it by position, so it must stay the same list that was
     * passed to refreshData.
     */
    private val middleList = ArrayList<BannerBean>()
    private lateinit var bannerView: BannerViewPager<BannerBean, BannerViewHolder>
    /**
     * The whole seconds left on the invitation countdown. It is set from endTime in setUserInfo
     * and drops by one on each timer tick.
     */
    private var countdown = 0
    /**
     * The floating-card beans from the latest suspendedBanner emission whose ids are not recorded
     * in MyApplication.advertiseMap.
     */
    private val advertiseList = ArrayList<BannerBean>()
    /**
     * A queue of positionType 2 beans shown one at a time in UpcomingEventsDialog. It is cleared
     * and filled only while MyApplication.myFirst is 0, so later emissions neither reset nor
     * extend it.
     */
    private val bannerlist = ArrayList<BannerBean>()

    /**
     * initBanner must run first, because the banner observer and BannerViewHolder both use the
     * lateinit bannerView.
     */
    override fun initView(view: View) {
        initBanner(view)
        // Both the avatar and the login tip only call isLogin(); its result is not used here.
        requireView().findViewById<RoundedImageView>(R.id.iv_head).onClick {
            isLogin()
        }
        requireView().findViewById<TextView>(R.id.log_tips).onClick {
            isLogin()
        }
        requireView().findViewById<LinearLayout>(R.id.ly_masonry).onClick {
            // The same guard opens most handlers below: when isLogin() returns true, the click
            // ends without navigating.
            if (isLogin()) return@onClick
            RechargeActivity.star(requireContext())
        }
        requireView().findViewById<LinearLayout>(R.id.ly_lucky).onClick {
            if (isLogin()) return@onClick
            PaidActivity.star(requireContext())
        }
        requireView().findViewById<TextView>(R.id.tv_account).onClick {
            if (isLogin()) return@onClick
            AccountActivity.star(requireContext())
        }
        requireView().findViewById<TextView>(R.id.tv_address).onClick {
            if (isLogin()) return@onClick
            ShippingAddressActivity.star(requireContext(), 1)
        }
        requireView().findViewById<LinearLayout>(R.id.ly_coupon).onClick {
            if (isLogin()) return@onClick
            // The operation record is handed to the view model, and then the activity opens
            // straight away; the navigation does not wait for the record.
            mViewModel.setOperAdd(
                OperAddBean(
                    1,
                    4,
                    originId = null, operType = 38, operId = null, blindBoxId = null,
                    tag = "prod_coupon_list",
                    nodeId = SharedPreferencesInfo.getInstance().nodeId,
                    accountId = SharedPreferencesInfo.getInstance().accountId,
                    sessionId = SharedPreferencesInfo.getInstance().sessionId
                )
            )
            LuckyActivity.star(requireContext())
        }
        requireView().findViewById<LinearLayout>(R.id.ly_order).onClick {
            if (isLogin()) return@onClick
            // ly_order and ly_topaid both open OrderActivity with index 0; the delivery, received
            // and completed rows pass 1, 2 and 3.
            OrderActivity.star(requireContext(), 0)
        }
        requireView().findViewById<ConstraintLayout>(R.id.ly_topaid).onClick {
            if (isLogin()) return@onClick
            OrderActivity.star(requireContext(), 0)
        }
        requireView().findViewById<LinearLayout>(R.id.ly_delivery).onClick {
            if (isLogin()) return@onClick
            OrderActivity.star(requireContext(), 1)
        }
        requireView().findViewById<LinearLayout>(R.id.ly_received).onClick {
            if (isLogin()) return@onClick
            OrderActivity.star(requireContext(), 2)
        }
        requireView().findViewById<LinearLayout>(R.id.ly_completed).onClick {
            if (isLogin()) return@onClick
            OrderActivity.star(requireContext(), 3)
        }
        requireView().findViewById<TextView>(R.id.tv_invite).onClick {
            if (isLogin()) return@onClick
            WebActivity.star(requireContext(), "", URL.INVITEDETAIL)
        }
        // The bind prompt and the settings entry have no isLogin() guard and open their activities
        // directly.
        requireView().findViewById<TextView>(R.id.tips_bind).onClick {
            BindNumberActivity.star(requireContext())
        }
        requireView().findViewById<TextView>(R.id.tv_spell).onClick {
            if (isLogin()) return@onClick
            // A null stored userInfo, or a missing h5TeamActivityUrl value, makes this tap do
            // nothing.
            val userInfo = SharedPreferencesInfo.getInstance().userInfo
            if (userInfo != null) {
                if (!userInfo.phone.isNullOrEmpty()) {
                    GlobalVar.h5TeamActivityUrl.value?.let {
                        h5Puzzle(it)
                    }
                } else {
                    // Without a phone number, the page opens only from SpellDialog's callback.
                    // That callback first re-requests user detail, whose result arrives later
                    // through the userInfo observer.
                    SpellDialog.init(childFragmentManager) {
                        mViewModel.getUserDetail()
                        GlobalVar.h5TeamActivityUrl.value?.let {
                            h5Puzzle(it)
                        }
                    }.show()
                }
            }
        }
        requireView().findViewById<ConstraintLayout>(R.id.ly_lottery).onClick {
            if (isLogin()) return@onClick
            WebActivity.star(requireContext(), "", URL.BETICKET)
        }
        requireView().findViewById<LinearLayout>(R.id.ly_function).onClick {
            if (isLogin()) return@onClick
            mViewModel.setOperAdd(
                OperAddBean(
                    1,
                    4,
                    originId = null, operType = 39, operId = null, blindBoxId = null,
                    tag = "prod_function_card",
                    accountId = SharedPreferencesInfo.getInstance().accountId,
                    sessionId = SharedPreferencesInfo.getInstance().sessionId,
                    nodeId = SharedPreferencesInfo.getInstance().nodeId
                )
            )
            WebActivity.star(requireContext(), "", URL.CARD)
        }
        requireView().findViewById<TextView>(R.id.tv_help).onClick {
            if (isLogin()) return@onClick
            WebActivity.star(requireContext(), "", URL.HELP_URL)
        }
        requireView().findViewById<TextView>(R.id.settings).onClick {
            MoreSettingsActivity.star(requireContext())
        }
        requireView().findViewById<LinearLayout>(R.id.ly_time).onClick {
            if (isLogin()) return@onClick
            // When the dialog invokes its callback, the countdown row is hidden; overTimer keeps
            // running until setUserInfo or a logout cancels it.
            InvitationCodeDialog.init(childFragmentManager) {
                requireView().findViewById<LinearLayout>(R.id.ly_time).hide()
            }.show()
        }
        // Every scroll change calls setMargins(true), which restarts the slide of the floating
        // cards from ±170 back to 0.
        requireView().findViewById<ScrollView>(R.id.nestedscrollview).setOnScrollChangeListener { _, _, _, _, _ ->
            setMargins(true)
        }
        // Only the "loginpop" message triggers a request; the reply arrives through the banner
        // observer in liveData.
        LiveEventBus.get("main", String::class.java).observe(this) {
            if (it == "loginpop") {
                mViewModel.getBanner(2)
            }
        }
        requireView().findViewById<GifImageView>(R.id.iv_invitation)
            .setImageResource(R.drawable.invitation_btn)
        // On logout, only the countdown is stopped and hidden here; the other user fields keep
        // their values until setUserEmpty runs.
        LiveEventBus.get("logout", String::class.java).observe(this) {
            overTimer.cancel()
            requireView().findViewById<LinearLayout>(R.id.ly_time).hide()
        }
    }

    /**
     * For true, cards 0–2 slide from +170 to 0 and cards 3–5 from −170 to 0; false runs the
     * reverse. Each animation lasts 500 ms. Every call starts new animators that begin at the
     * first value, so a card already at 0 jumps out and slides back. Card 6 is never animated.
     */
    private fun setMargins(isFlag: Boolean) {
        if (isFlag) {
            ObjectAnimator.ofFloat(
                requireView().findViewById<CardView>(R.id.ly_suspended),
                "translationX",
                170f, 0f
            ).setDuration(500).start()
            ObjectAnimator.ofFloat(
                requireView().findViewById<CardView>(R.id.ly_suspended1),
                "translationX",
                170f, 0f
            ).setDuration(500).start()
            ObjectAnimator.ofFloat(
                requireView().findViewById<CardView>(R.id.ly_suspended2),
                "translationX",
                170f, 0f
            ).setDuration(500).start()
            ObjectAnimator.ofFloat(
                requireView().findViewById<CardView>(R.id.ly_suspended3),
                "translationX",
                -170f, 0f
            ).setDuration(500).start()
            ObjectAnimator.ofFloat(
                requireView().findViewById<CardView>(R.id.ly_suspended4),
                "translationX",
                -170f, 0f
            ).setDuration(500).start()
            ObjectAnimator.ofFloat(
                requireView().findViewById<CardView>(R.id.ly_suspended5),
                "translationX",
                -170f, 0f
            ).setDuration(500).start()
        } else {
            ObjectAnimator.ofFloat(
                requireView().findViewById<CardView>(R.id.ly_suspended),
                "translationX",
                0f, 170f
            ).setDuration(500).start()
            ObjectAnimator.ofFloat(
                requireView().findViewById<CardView>(R.id.ly_suspended1),
                "translationX",
                0f, 170f
            ).setDuration(500).start()
            ObjectAnimator.ofFloat(
                requireView().findViewById<CardView>(R.id.ly_suspended2),
                "translationX",
                0f, 170f
            ).setDuration(500).start()
            ObjectAnimator.ofFloat(
                requireView().findViewById<CardView>(R.id.ly_suspended3),
                "translationX",
                0f, -170f
            ).setDuration(500).start()
            ObjectAnimator.ofFloat(
                requireView().findViewById<CardView>(R.id.ly_suspended4),
                "translationX",
                0f, -170f
            ).setDuration(500).start()
            ObjectAnimator.ofFloat(
                requireView().findViewById<CardView>(R.id.ly_suspended5),
                "translationX",
                0f, -170f
            ).setDuration(500).start()
        }

    }

    /**
     * Cancelling before the view is torn down stops interval callbacks from reaching
     * requireView(), which throws once the fragment has no view.
     */
    override fun onDestroyView() {
        overTimer.cancel()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // A null token leaves everything as is. An empty token only stops the countdown. A
        // non-empty token refreshes user detail through the userInfo observer.
        SharedPreferencesInfo.getInstance().token?.let {
            if (it.isNotEmpty()) {
                mViewModel.getUserDetail()
            } else {
                overTimer.cancel()
            }
        }
    }

    override fun liveData() {
        // A bean is kept only if its id string has no entry in advertiseMap; closeSuspended adds
        // entries for cards with reopen != 0. If nothing survives, setSuspendedView is not called,
        // and cards shown earlier keep their state.
        mViewModel.suspendedBanner.observe(this) {
            advertiseList.clear()
            for (bean in it) {
                if (MyApplication.advertiseMap[bean.id.toString()] == null) advertiseList.add(bean)
            }
            if (advertiseList.isNotEmpty()) setSuspendedView(advertiseList)
        }
        // Example: an emission of beans with positionType 1, 2, 2 while myFirst is 0 gives
        // middleList one bean and bannerlist two. The first dialog shows bean A, and bean B stays
        // queued for setBannListView. With myFirst at 1, the type 2 beans are skipped. Other
        // positionType values go to neither list.
        mViewModel.banner.observe(this) {
            middleList.clear()
            if (MyApplication.myFirst == 0) bannerlist.clear()
            for (bean in it) {
                if (bean.positionType == 1) {
                    middleList.add(bean)
                } else if (bean.positionType == 2) {
                    if (MyApplication.myFirst == 0) bannerlist.add(bean)
                }
            }
            // Setting myFirst to 1 before showing means the queue is filled and the first dialog
            // opened only once per application lifetime. The dialog's callback pulls the next
            // queued bean.
            if (MyApplication.myFirst == 0 && bannerlist.size != 0) {
                MyApplication.myFirst = 1
                UpcomingEventsDialog.init(childFragmentManager) {
                    setBannListView()
                }.setBannerData(bannerlist[0]).show()
                // The head is removed right after it is shown, so bannerlist[0] is always the next
                // bean still to show.
                bannerlist.removeAt(0)
            }
            // The pager is made visible and refreshed only when there are type 1 beans. An empty
            // middleList leaves the pager as it was.
            if (middleList.isNotEmpty()) {
                requireView().findViewById<BannerViewPager<BannerBean, BannerViewHolder>>(R.id.banner_view)
                    .show()
                bannerView.refreshData(middleList)
            }
        }
        mViewModel.userInfo.observe(this) {
            // For an empty token, the views are reset first. A non-null emission is then still
            // stored and rendered, so both branches can run for the same emission.
            if (SharedPreferencesInfo.getInstance().token!!.isEmpty()) setUserEmpty()
            if (it != null) {
                // setUserInfo reads the stored object, not the emitted one, so this store must
                // come before the call.
                SharedPreferencesInfo.getInstance().userInfo = it
                setUserInfo()
            }
        }
    }

    /**
     * Each time the screen becomes visible, it records an operation, sets the lottery row from
     * betCouponDisplay (0 hides it, no value leaves it alone), and requests the floating cards (3)
     * and banners (2). It then either resets for an empty token or refetches user detail.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            mViewModel.setOperAdd(
                OperAddBean(
                    1,
                    4,
                    originId = null, operType = 60, operId = null, blindBoxId = null,
                    tag = "prod_me_set",
                    nodeId = SharedPreferencesInfo.getInstance().nodeId,
                    accountId = SharedPreferencesInfo.getInstance().accountId,
                    sessionId = SharedPreferencesInfo.getInstance().sessionId
                )
            )
            GlobalVar.betCouponDisplay.value?.let {
                requireView().findViewById<ConstraintLayout>(R.id.ly_lottery).isVisible = it != 0
            }
            mViewModel.getFloatBall(3)
            mViewModel.getBanner(2)
            if (SharedPreferencesInfo.getInstance().token.isEmpty()) {
                setUserEmpty()
            } else {
                mViewModel.getUserDetail()
            }
        }
    }


    private fun setUserInfo() {
        SharedPreferencesInfo.getInstance().userInfo?.let {
            // The flag is cleared before inviteeId is checked, so one raised flag gives at most
            // one dialog, and the dialog appears only when inviteeId is 0.
            if (SharedPreferencesInfo.getInstance().isInvitationCode) {//注册弹窗
                SharedPreferencesInfo.getInstance().isInvitationCode = false
                if (it.inviteeId == 0) {
                    InvitationCodeDialog.init(childFragmentManager).show()
                }
            }
            // A non-zero isLandingPage shows both the spell entry and its divider lin5;
            // setUserEmpty hides both again.
            requireView().findViewById<TextView>(R.id.tv_spell).isVisible =
                (it.isLandingPage != 0)
            requireView().findViewById<View>(R.id.lin5).isVisible =
                (it.isLandingPage != 0)
            // expirationCoin is compared as text, so only the exact string "0" hides the tip.
            requireView().findViewById<TextView>(R.id.overdueTips).isVisible =
                (it.expirationCoin != "0")
            requireView().findViewById<TextView>(R.id.tv_redraw).isVisible = (it.unPayNum != 0)
            requireView().findViewById<TextView>(R.id.coupon_num).isVisible =
                (it.noBrowseCouponNum != 0)
            requireView().findViewById<TextView>(R.id.card_num).isVisible =
                (it.noBrowseFunctionCardNum != 0)
            requireView().findViewById<TextView>(R.id.tips_bind).isVisible =
                it.phone.isEmpty()
            requireView().findViewById<TextView>(R.id.tag_tourist).isVisible =
                it.isTourist != 0
            requireView().findViewById<TextView>(R.id.tv_redraw).text =
                it.unPayNum.toString()
            requireView().findViewById<TextView>(R.id.tv_coupon).text =
                it.couponNum.toString()
            requireView().findViewById<TextView>(R.id.tv_card).text =
                it.functionCardNum.toString()
            requireView().findViewById<TextView>(R.id.tv_lucky).text =
                it.unOpenDrawCount.toString()
            requireView().findViewById<TextView>(R.id.coupon_num).text =
                it.noBrowseCouponNum.toString()
            requireView().findViewById<TextView>(R.id.card_num).text =
                it.noBrowseFunctionCardNum.toString()
            // A zero count clears the lottery text. Otherwise the count is followed by the
            // lottery_number string, for example 3 gives "3" plus that string.
            if (it.userBetCouponOverNumber == 0) requireView().findViewById<TextView>(R.id.lottery).text =
                "" else requireView().findViewById<TextView>(R.id.lottery).text =
                it.userBetCouponOverNumber.toString() + requireContext().getString(
                    R.string.lottery_number
                )
            // The badge total is the sum of four counters. Example: unPayNum 2, unOpenDrawCount 1,
            // noBrowseCouponNum 0 and noBrowseFunctionCardNum 3 post 6. setUserEmpty posts 0.
            LiveEventBus.get<Int>("reddot")
                .post(
                    it.unPayNum + it.unOpenDrawCount + it.noBrowseCouponNum + it.noBrowseFunctionCardNum
                )
            requireView().findViewById<TextView>(R.id.log_tips).hide()
            requireView().findViewById<LinearLayout>(R.id.ly_masonry).show()
            requireView().findViewById<TextView>(R.id.tv_name).text = it.nickname
            // The coins hint shows only when otherEmail is empty; its text comes from
            // accountManageTip, which may have no value.
            requireView().findViewById<TextView>(R.id.get_coins).isVisible =
                it.otherEmail.isEmpty()
            requireView().findViewById<TextView>(R.id.get_coins).text =
                GlobalVar.accountManageTip.value
            // The balance reads as the balance label, a stone icon, then the amount; setUserEmpty
            // builds the same span with "0".
            SpanUtils.with(requireView().findViewById(R.id.home_masonry))
                .append(getString(R.string.balance))
                .appendImage(R.drawable.icon_stone_22, 2)
                .append(it.amount.toString()).create()
            requireContext().loadImg(
                it.avatarUrl,
                requireView().findViewById(R.id.iv_head),
                R.drawable.user_app_head
            )
            // The countdown is cancelled on every render, so a refresh restarts it from the new
            // endTime instead of running a second loop.
            overTimer.cancel()
            // mis is in milliseconds. Example: endTime 125 400 ms after now gives countdown 125,
            // and the first tick shows the formatted 124. The row appears only while time remains
            // and inviteeId is 0 or less.
            val mis = it.endTime - TimeUtil.getTimestamp()
            if (mis > 0 && it.inviteeId <= 0) {
                requireView().findViewById<LinearLayout>(R.id.ly_time).show()
                countdown = (mis / 1000).toInt()
                overTimer.interval {
                    // Stops a tick from touching a missing tv_endTime.
                    if (requireView().findViewById<TextView>(R.id.tv_endTime) == null) return@interval
                    countdown -= 1
                    requireView().findViewById<TextView>(R.id.tv_endTime).text =
                        TimeUtil.formatMs(countdown)
                    // At zero or below, the timer stops itself and the row hides, so the display
                    // never counts past zero.
                    if (countdown <= 0) {
                        overTimer.cancel()
                        requireView().findViewById<LinearLayout>(R.id.ly_time).hide()
                    }
                }
            } else {
                requireView().findViewById<LinearLayout>(R.id.ly_time).hide()
            }
        }
    }

    /**
     * 设置浮窗
     */
    private fun setSuspendedView(data: List<BannerBean>) {
        // Each positionType from 0 to 6 maps to a fixed card, close button and image; other values
        // are ignored. If two beans share a positionType, the later one overwrites that card's
        // image and click handlers.
        if (data.isNotEmpty()) {
            requireView().findViewById<View>(R.id.suspendedView).show()
            for (banner in data) {
                if (banner.positionType == 0) {
                    showSuspendedView(
                        banner,
                        requireView().findViewById(R.id.close),
                        requireView().findViewById(R.id.ly_suspended),
                        requireView().findViewById(R.id.suspended)
                    )
                } else if (banner.positionType == 1) {
                    showSuspendedView(
                        banner,
                        requireView().findViewById(R.id.close1),
                        requireView().findViewById(R.id.ly_suspended1),
                        requireView().findViewById(R.id.suspended1)
                    )
                } else if (banner.positionType == 2) {

                    showSuspendedView(
                        banner,
                        requireView().findViewById(R.id.close2),
                        requireView().findViewById(R.id.ly_suspended2),
                        requireView().findViewById(R.id.suspended2)
                    )
                } else if (banner.positionType == 3) {
                    showSuspendedView(
                        banner,
                        requireView().findViewById(R.id.close3),
                        requireView().findViewById(R.id.ly_suspended3),
                        requireView().findViewById(R.id.suspended3)
                    )
                } else if (banner.positionType == 4) {

                    showSuspendedView(
                        banner,
                        requireView().findViewById(R.id.close4),
                        requireView().findViewById(R.id.ly_suspended4),
                        requireView().findViewById(R.id.suspended4)
                    )
                } else if (banner.positionType == 5) {
                    showSuspendedView(
                        banner,
                        requireView().findViewById(R.id.close5),
                        requireView().findViewById(R.id.ly_suspended5),
                        requireView().findViewById(R.id.suspended5)
                    )
                } else if (banner.positionType == 6) {
                    // Card 6 is sized to its image: height 50 dp and width the drawable's
                    // intrinsic width. It is shown only in onResourceReady, so if the load fails,
                    // card 6 stays as it was.
                    Glide.with(this@MyFragment).load(banner.img).error(R.drawable.img_shopcar_kong)
                        .into(object : SimpleTarget<Drawable>() {
                        override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable>?
                        ) {
                            requireView().findViewById<RoundedImageView>(R.id.suspended6)
                                .apply {
                                    (layoutParams as ConstraintLayout.LayoutParams).apply {
                                        height = DisplayUtil.dp2px(requireContext(), 50f)
                                        width = resource.intrinsicWidth
                                        layoutParams = this
                                    }
                                }
                            showSuspendedView(
                                banner,
                                requireView().findViewById(R.id.close6),
                                requireView().findViewById(R.id.ly_suspended6),
                                requireView().findViewById(R.id.suspended6)
                            )
                        }
                    })
                }
            }
        } else {
            // An empty list hides the container and marks all seven cards invisible.
            requireView().findViewById<View>(R.id.suspendedView).hide()
            requireView().findViewById<CardView>(R.id.ly_suspended).invisible()
            requireView().findViewById<CardView>(R.id.ly_suspended1).invisible()
            requireView().findViewById<CardView>(R.id.ly_suspended2).invisible()
            requireView().findViewById<CardView>(R.id.ly_suspended3).invisible()
            requireView().findViewById<CardView>(R.id.ly_suspended4).invisible()
            requireView().findViewById<CardView>(R.id.ly_suspended5).invisible()
            requireView().findViewById<CardView>(R.id.ly_suspended6).invisible()
        }
    }

    /**
     * A showClose of 0 hides the close button. A tap on the image records operType 34 with the
     * bean id, logs the view through UemUtil with "my", and routes linkUrlObj with type 23.
     */
    private fun showSuspendedView(
        data: BannerBean,
        close: View,
        lySuspended: View,
        suspended: ImageView
    ) {
        close.isVisible = data.showClose != 0
        lySuspended.show()
        requireContext().loadImg(data.img, suspended)
        suspended.onClick {
            mViewModel.setOperAdd(
                OperAddBean(
                    1,
                    4,
                    originId = null, operType = 34, blindBoxId = null,
                    tag = "prod_suspended_window_click",
                    operId = data.id,
                    accountId = SharedPreferencesInfo.getInstance().accountId,
                    sessionId = SharedPreferencesInfo.getInstance().sessionId,
                    nodeId = SharedPreferencesInfo.getInstance().nodeId
                )
            )
            UemUtil.setBannerView(requireContext(), "my", data.id)
            Router.go(data.linkUrlObj, requireContext(), type = 23)
        }
        close.onClick {
            closeSuspended(data, lySuspended)
        }
    }

    /**
     * The card is made invisible at once. With reopen 0, the view model is asked to schedule a
     * next-day reopen for the id. Any other value stores the id in advertiseMap, and the
     * suspendedBanner observer then filters that bean out.
     */
    private fun closeSuspended(
        data: BannerBean,
        view: View
    ) {
        view.invisible()
        if (data.reopen == 0) {
            mViewModel.getNextDayReOpen(data.id)
        } else {
            MyApplication.advertiseMap[data.id.toString()] = data.id.toString()
        }
    }

    /**
     * The pager loops and autoplays every 3500 ms. Its indicator sliders are 13 dp wide, 3 dp high
     * and 3 dp apart, with whiteAlpha40 and white as the slider colours.
     */
    private fun initBanner(view: View) {
        bannerView = view.findViewById(R.id.banner_view)
        bannerView
            .setCanLoop(true)
            .setAutoPlay(true)
            .setIndicatorStyle(4)
            .setIndicatorGravity(0)
            .setInterval(3500)
            .setIndicatorSliderColor(
                ContextCompat.getColor(view.context, R.color.whiteAlpha40),
                ContextCompat.getColor(view.context, R.color.white)
            )
            .setIndicatorSliderWidth(ConvertUtils.dp2px(13f), ConvertUtils.dp2px(13f))
            .setIndicatorHeight(ConvertUtils.dp2px(3f))
            .setIndicatorSliderGap(ConvertUtils.dp2px(3f))
            .setAdapter(BannerAdapter())
            .create()
    }

    /**
     * Inflates view_my_banner for every page and leaves all binding to BannerViewHolder.
     */
    private inner class BannerAdapter : BaseBannerAdapter<BannerBean, BannerViewHolder>() {
        override fun createViewHolder(itemView: View, viewType: Int): BannerViewHolder {
            return BannerViewHolder(itemView)
        }

        override fun onBind(
            holder: BannerViewHolder,
            data: BannerBean,
            position: Int,
            pageSize: Int
        ) {
            holder.bindData(data, position, pageSize)

        }

        override fun getLayoutId(viewType: Int): Int {
            return R.layout.view_my_banner
        }

    }

    private inner class BannerViewHolder(itemView: View) : BaseViewHolder<BannerBean>(itemView) {
        /**
         * The close button removes the bean at this page's position from middleList, refreshes the
         * pager, and asks the view model for a next-day reopen; the last close hides the pager. A
         * tap on the image records operType 401 and routes linkUrlObj with type 11.
         */
        override fun bindData(data: BannerBean?, position: Int, pageSize: Int) {
            data?.let {
                itemView.findViewById<ImageView>(R.id.bannerClose).apply {
                    isVisible = it.showClose != 0
                    onClick {
                        // position indexes middleList directly, because middleList is the list
                        // handed to bannerView.refreshData.
                        middleList.removeAt(position)
                        bannerView.refreshData(middleList)
                        mViewModel.getBannerNextDayReOpen(it.id)
                        if (middleList.isEmpty())
                            requireView().findViewById<BannerViewPager<BannerBean, BannerViewHolder>>(
                                R.id.banner_view
                            )
                                .hide()
                    }
                }
                itemView.findViewById<ImageView>(R.id.iv_banner).apply {
                    this@MyFragment.loadImg(it.img, this)
                    onClick {
                        mViewModel.setOperAdd(
                            OperAddBean(
                                1,
                                4,
                                originId = null, operType = 401, blindBoxId = null,
                                tag = "prod_homepage_banner_top",
                                operId = it.id,
                                accountId = SharedPreferencesInfo.getInstance().accountId,
                                sessionId = SharedPreferencesInfo.getInstance().sessionId,
                                nodeId = SharedPreferencesInfo.getInstance().nodeId
                            )
                        )
                        UemUtil.setBannerView(requireContext(), "my", it.id)
                        Router.go(
                            it.linkUrlObj,
                            requireContext(),
                            type = 11
                        )
                    }
                }
            }
        }
    }

    /**
     * Each dialog's callback calls back in here, so the queue drains one dialog after another.
     * With two beans left, the first is shown and removed, its callback shows the second, and the
     * last callback finds the list empty and stops.
     */
    fun setBannListView() {
        if (bannerlist.size > 0) {
            UpcomingEventsDialog.init(childFragmentManager) {
                setBannListView()
            }.setBannerData(bannerlist[0]).show()
            bannerlist.removeAt(0)
        }
    }

    /**
     * 跳转h5页面，附带用户token (only on the app's own pages)
     */
    fun h5Puzzle(urll: String) {
        // The "?" check picks the separator. Example: "page?id=3" becomes "page?id=3&userToken="
        // plus the token, and "page" becomes "page?userToken=" plus the token. URLs rejected by
        // URL.isOwn are opened unchanged.
        var url = urll
        if (URL.isOwn(url)) url = if (url.contains("?")) {
            "$url&userToken=" + SharedPreferencesInfo.getInstance().token
        } else {
            "$url?userToken=" + SharedPreferencesInfo.getInstance().token
        }
        // A plain VIEW intent for the parsed URI, so the system picks the app that handles it, for
        // example a browser for http links.
        val intent = Intent()
        intent.action = "android.intent.action.VIEW"
        intent.data = Uri.parse(url)
        requireContext().startActivity(intent)
    }

    /**
     * Nothing loads here; onHiddenChanged and onResume issue the requests.
     */
    override fun loadData() {

    }

    /**
     * Returns every user-bound view to the logged-out state: it hides the counters and entries,
     * stops the countdown, posts 0 to the badge, zeroes the counts and balance, and puts the
     * default head image back.
     */
    private fun setUserEmpty() {
        requireView().findViewById<TextView>(R.id.log_tips).show()
        requireView().findViewById<LinearLayout>(R.id.ly_masonry).hide()
        requireView().findViewById<TextView>(R.id.tv_redraw).hide()
        requireView().findViewById<TextView>(R.id.coupon_num).hide()
        requireView().findViewById<TextView>(R.id.card_num).hide()
        requireView().findViewById<TextView>(R.id.tv_spell).hide()
        requireView().findViewById<View>(R.id.lin5).hide()
        LiveEventBus.get<Int>("reddot").post(0)
        overTimer.cancel()
        requireView().findViewById<LinearLayout>(R.id.ly_time).hide()
        requireView().findViewById<TextView>(R.id.tv_name).text = ""
        requireView().findViewById<TextView>(R.id.tv_coupon).text = "0"
        requireView().findViewById<TextView>(R.id.tv_card).text = "0"
        requireView().findViewById<TextView>(R.id.tv_lucky).text = "0"
        requireView().findViewById<TextView>(R.id.get_coins).hide()
        requireView().findViewById<TextView>(R.id.tips_bind).hide()
        requireView().findViewById<TextView>(R.id.tag_tourist).hide()
        SpanUtils.with(requireView().findViewById(R.id.home_masonry))
            .append(getString(R.string.balance))
            .appendImage(R.drawable.icon_stone_22, 2)
            .append("0").create()
        Glide.with(requireContext())
            .load("")
            .apply(
                RequestOptions()
                    .placeholder(R.drawable.img_shopcar_kong)
                    .placeholder(R.drawable.user_app_head)
            )
            .into(requireView().findViewById(R.id.iv_head))
    }
}
