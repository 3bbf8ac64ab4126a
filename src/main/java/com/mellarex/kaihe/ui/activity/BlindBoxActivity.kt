/*
 * Shows one blind box: its goods carousel, tier odds, buy buttons and a
 * details/comments/recommended pager, and turns button taps into checkout, a purchase-limit check
 * or a free demo draw. initView wires the views, starts HorseRaceFragment and asks
 * BlindBoxViewModel for the detail and, when a token exists, for must-get progress, the purchase
 * limit and gift coupons; the observers in liveData then fill the screen as each answer arrives.
 * The loaded detail is kept in blindBoxBean, and the share, demo and prize-list taps read it from
 * there, so before it arrives they do nothing. buyBlindBox stores goodsBuyBean and, once a limit
 * link is known, waits for the checkLimitNumBean answer before going to checkout. Two RxTimers
 * count down promotions and are cancelled in onDestroy.
 */
package com.mellarex.kaihe.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2

import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighLight
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SpanUtils
import com.bumptech.glide.Glide
import com.flyco.tablayout.listener.OnTabSelectListener
import com.mellarex.kaihe.R
import com.mellarex.kaihe.base.BaseActivity
import com.mellarex.kaihe.constant.Constants
import com.mellarex.kaihe.constant.GlobalVar
import com.mellarex.kaihe.constant.URL
import com.mellarex.kaihe.data.entity.BlindBoxBean
import com.mellarex.kaihe.data.entity.BlindBoxCouponData
import com.mellarex.kaihe.data.entity.BoxGroupGoodsBean
import com.mellarex.kaihe.data.entity.DepositBean
import com.mellarex.kaihe.data.entity.GoodsBuyBean
import com.mellarex.kaihe.data.entity.GoodsDetailsBean
import com.mellarex.kaihe.data.entity.LimitNumBean
import com.mellarex.kaihe.data.entity.Luckybean
import com.mellarex.kaihe.data.entity.OperAddBean
import com.mellarex.kaihe.data.entity.TabEntity
import com.mellarex.kaihe.data.entity.linkUrlBean
import com.mellarex.kaihe.data.vm.BlindBoxViewModel
import com.mellarex.kaihe.data.vm.BulletViewModel
import com.mellarex.kaihe.global.SharedPreferencesInfo
import com.mellarex.kaihe.router.Router
import com.mellarex.kaihe.ui.adapter.BxGoodsPhotoAdapter
import com.mellarex.kaihe.ui.adapter.RecyAdapter
import com.mellarex.kaihe.ui.adapter.ViewPager2FragmentStateAdapter
import com.mellarex.kaihe.ui.dialog.BottomCommodityDialog
import com.mellarex.kaihe.ui.dialog.CouponDialog
import com.mellarex.kaihe.ui.dialog.TipsDialog
import com.mellarex.kaihe.ui.fragment.BottomBlindBoxFragment
import com.mellarex.kaihe.ui.fragment.BottomBoxDetailsFragment
import com.mellarex.kaihe.ui.fragment.BottomCommentFragment
import com.mellarex.kaihe.ui.fragment.HorseRaceFragment
import com.mellarex.kaihe.ui.web.WebActivity
import com.mellarex.kaihe.util.AnimationUtil
import com.mellarex.kaihe.util.DisplayUtil
import com.mellarex.kaihe.util.RxTimer
import com.mellarex.kaihe.util.TagUtils
import com.mellarex.kaihe.util.TimeUtil
import com.jeremyliao.liveeventbus.LiveEventBus

import kotlinx.android.synthetic.main.activity_blind_box.*

import org.jetbrains.anko.startActivity

/**
 * 盲盒详情页
 */
class BlindBoxActivity : BaseActivity<BlindBoxViewModel>() {

    companion object {
        const val ID = "id"
        const val TYPE = "type"

        /**
         * type is the page the box is opened from; it goes into the visit log as originType. 22
         * means a balance was just paid, and the caller has posted "boxcoupon" right before.
         */
        fun star(context: Context, id: Int, type: Int) {
            // Anko's startActivity puts both pairs into the intent as extras under ID and TYPE,
            // which the lazy id and type properties read back.
            context.startActivity<BlindBoxActivity>(
                ID to id,
                TYPE to type
            )
        }
    }

    /**
     * Read once, on first use; a missing extra gives 0, and that 0 is then sent as the box id in
     * every request of this screen.
     */
    private val id: Int by lazy { intent.getIntExtra(ID, 0) }
    /**
     * The entry page; 22 is the only value this screen treats specially.
     */
    private val type: Int by lazy { intent.getIntExtra(TYPE, 0) }

    /**
     * Set only when a detail load succeeds, in the blindBox observer, and read by every tap
     * handler that needs the box.
     */
    private var blindBoxBean: BlindBoxBean? = null
    /**
     * The checkout row from the last buyBlindBox call; the checkLimitNumBean observer reuses it
     * when the server allows the purchase.
     */
    private var goodsBuyBean: GoodsBuyBean? = null

    /**
     * Filled by the purchase-limit answer; while empty the purchase goes straight to checkout.
     */
    private var buttonUrl = ""
    /**
     * Label of the unlock link and of the positive button in the limit-reached dialog; empty until
     * setLimitView receives limit text.
     */
    private var buttonWords = ""
    /**
     * Seconds left on the must-get offer, lowered by one on each overTimer tick and formatted for
     * tv_endTime.
     */
    private var countdown = 0
    /**
     * Seconds left of the prize upgrade, lowered by one on each upgradeTimer tick.
     */
    private var upgradeCountdown = 0
    /**
     * Kept as fields so onDestroy can cancel both timers.
     */
    private val overTimer = RxTimer()
    private val upgradeTimer = RxTimer()
    private val bxGoodsPhotoAdapter by lazy { BxGoodsPhotoAdapter(this) }
    private val recyAdapter by lazy { RecyAdapter(this) }
    /**
     * Goods of every tier, highest tier first, flattened into one list; its indexes match the
     * horizontal recycler's positions, which the item click receives as tag.
     */
    private val groupGoodsList = ArrayList<BoxGroupGoodsBean>()
    /**
     * Bottom pages in tab order; updatePagerHeight indexes it with the pager's current item.
     */
    private val fragments = ArrayList<Fragment>()

    /**
     * Scoped to this activity, so HorseRaceFragment (shareViewModel) gets the same instance; it
     * is made here first so its requests live as long as the screen.
     */
    private val bulletViewModel: BulletViewModel by lazy {
        // A custom factory is needed because BulletViewModel takes the activity in its
        // constructor; ViewModelProvider keeps the created instance, so create runs once and later
        // lookups get the same object.
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return BulletViewModel(this@BlindBoxActivity) as T
            }
        })[BulletViewModel::class.java]
    }

    override fun getLayout(): Int = R.layout.activity_blind_box

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        // The toolbar overlays the top of the content, so the status bar height is added as its
        // top margin to keep it below the status bar.
        BarUtils.addMarginTopEqualStatusBarHeight(toolbar)
        toolbar.setBackgroundColor(ColorUtils.getColor(R.color.transparent))
        toolbar.setNavigationIcon(R.drawable.ic_back)
        toolbar.setNavigationOnClickListener {
            finish()
        }
        // The toolbar turns white once the content has scrolled 250 px or more and back to
        // transparent above that, e.g. scrollY 249 keeps it transparent.
        sv_contentView.setOnScrollChangeListener { _: NestedScrollView, _: Int, scrollY: Int, _: Int, _: Int ->
            toolbar.setBackgroundColor(ColorUtils.getColor(if (scrollY >= 250) R.color.white else R.color.transparent))
        }

        // 盒内商品轮播
        viewPager.adapter = bxGoodsPhotoAdapter
        // Every page change shows the index, name and tier colour of the goods now on screen.
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                setGoodsIndex(position)
            }
        })

        recycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recycler.adapter = recyAdapter
        recyAdapter.setOnItemClickListener(object : RecyAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, tag: Int) {
                // tag is taken as an index into groupGoodsList; a value past its end opens
                // nothing.
                if (tag < groupGoodsList.size) {
                    GoodsDetailsActivity.star(this@BlindBoxActivity, groupGoodsList[tag].goodsId)
                }
            }
        })

        //查看盒内全部奖品
        tv_more.setOnClickListener {
            // Both the more link and the odds row open the full prize list.
            showCommodity()
        }
        ly_probability.setOnClickListener {
            showCommodity()
        }

        ly_share.setOnClickListener {
            // Share, like the demo and the prize list, needs the loaded detail.
            blindBoxBean?.let { ShareActivity.star(this, it) }
        }

        //试玩
        iv_tryplay.setOnClickListener {
            blindBoxBean?.let { tryPlay(it) }
        }

        // 详情 / 评论 / 推荐
        fragments.add(BottomBoxDetailsFragment.newInstance(id) {
            updatePagerHeight()
        })
        fragments.add(BottomCommentFragment.newInstance(id) {
            // 0 is the list's back-to-top button, 1 a page that has been loaded.
            if (it == 0) {
                sv_contentView.smoothScrollTo(0, 0)
            } else {
                updatePagerHeight()
            }
        })
        fragments.add(BottomBlindBoxFragment.newInstance {
            updatePagerHeight()
        })
        // Tab titles are in the same order as fragments, so a tab index is also a page index.
        bttbLayout.setTabData(arrayListOf(TabEntity("盲盒詳情"), TabEntity("評論"), TabEntity("推薦")))
        btviewPager.adapter = ViewPager2FragmentStateAdapter(this, fragments)
        // Keeping every page alive gives each fragment a created view that updatePagerHeight can
        // measure.
        btviewPager.offscreenPageLimit = fragments.size
        // Tabs and pager mirror each other: a tab tap moves the pager, and a page change selects
        // the tab and resizes the pager.
        bttbLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                btviewPager.currentItem = position
            }

            override fun onTabReselect(position: Int) {
            }
        })
        btviewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                bttbLayout.currentTab = position
                updatePagerHeight()
            }
        })

        // The bullet view model must exist before the fragment asks for the shared one.
        bulletViewModel.getAwardUpgradeInfo(id)
        bulletViewModel.getAwardUpgradeSpecialEffects(id)
        // commitAllowingStateLoss lets the replace run even after state has been saved, at the
        // cost of that transaction not being kept in the saved state.
        supportFragmentManager.beginTransaction()
            .replace(R.id.frame_horseRace, HorseRaceFragment.newInstance(id))
            .commitAllowingStateLoss()

        // "depot" on the main bus closes this screen; any other value is ignored here.
        LiveEventBus.get("main", String::class.java).observe(this) {
            if (it == "depot") {
                finish()
            }
        }
        // GoodsBuyActivity / OrderPlayActivity post the paid order's coupon data right before
        // opening this screen with type 22, so it is read sticky; other entries, and a recreated
        // screen, ignore the value left on the bus.
        if (type == 22 && savedInstanceState == null) {
            LiveEventBus.get(Constants.BOXCOUPON, BlindBoxCouponData::class.java).observeSticky(this) {
                // Applies only to a coupon for this very box and only while logged in; the view
                // model's reply arrives through blindBoxCouponData.
                if (it != null && it.blindBoxId == id && SharedPreferencesInfo.instance.token.isNotEmpty()) {
                    mViewModel.getGrantBlindBoxCouponGroup(it)
                }
            }
        }

        // Logs the visit on every initView, with the entry type and box id and the account,
        // session and node ids from preferences.
        mViewModel.setOperAdd(
            OperAddBean(
                4, type, null, 202, id, id,
                SharedPreferencesInfo.instance.accountId,
                SharedPreferencesInfo.instance.sessionId,
                SharedPreferencesInfo.instance.nodeId,
                "prod_bindbox_details"
            )
        )

        // The detail loads for guests too; its answer reaches setDataView through the blindBox
        // observer.
        mViewModel.getBlindBoxDetail(id)
        // Must-get progress, purchase limit and gift coupons belong to a user.
        if (SharedPreferencesInfo.instance.token.isNotEmpty()) {
            mViewModel.getMustGet(id)
            // Its answer goes to setLimitView, which sets buttonUrl; until then a purchase goes
            // straight to checkout.
            mViewModel.getLimitNum(id)
            // The gift coupons come back through couponBean.
            mViewModel.getCouponGive()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setDataView(data: BlindBoxBean) {
        tv_title.text = data.blindBoxName
        blindBoxName.text = data.blindBoxName
        Glide.with(this)
            .load(data.mainImg)
            .placeholder(R.drawable.img_shopcar_kong)
            .into(mainImg)

        // The goods pager is endless; it starts on a multiple of the list size in the middle so
        // it can be swiped both ways and still begins with the first goods.
        if (!data.goodsVOList.isNullOrEmpty()) {
            bxGoodsPhotoAdapter.setListData(data.goodsVOList.toMutableList())
            val size = data.goodsVOList.size
            val middle = Int.MAX_VALUE / 2
            // E.g. with 3 goods: middle is 1073741823, which is divisible by 3, so the pager jumps
            // there without animation and shows goods 0.
            viewPager.setCurrentItem(middle - middle % size, false)
            // Sets the index label at once instead of relying on the page callback for the jump.
            setGoodsIndex(viewPager.currentItem)
        }

        tv_people.text = "已售${data.totalSalesVolume}"
        tv_percent.text = "回收率${data.recoverRate}%"
        tv_prompt.apply {
            text = data.priceDescription
            // Empty or null texts are hidden so they leave no blank gap.
            visibility = if (data.priceDescription.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        tv_content.apply {
            text = data.description
            visibility = if (data.description.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

        setPriceText(tv_money, data.mainButtonPrice)
        original.apply {
            // Assigning flags replaces every paint flag with strike-through, so anti-aliasing has
            // to be turned on again after it.
            paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            paint.isAntiAlias = true
            text = data.mainButtonOriginalPrice
            // The original price hides only for the exact string "0"; any other value is shown
            // struck through.
            visibility = if (data.mainButtonOriginalPrice == "0") View.GONE else View.VISIBLE
        }

        // 各等级概率，颜色跟随等级
        ly_probability.removeAllViews()
        groupGoodsList.clear()
        // Highest tier first, so the odds row and the goods list both run from the top tier down;
        // a null group list leaves both empty.
        data.blindBoxGroupList?.sortedByDescending { it.type }?.forEach { level ->
            val textView = TextView(this)
            textView.textSize = 12f
            textView.setTextColor(getTexeColor(level.type))
            textView.text = "${TagUtils.getGroupType(level.type)} ${level.rate}%"
            // 12 dp of right padding spaces the tier entries apart.
            textView.setPadding(0, 0, DisplayUtil.dp2px(this, 12f), 0)
            ly_probability.addView(textView)
            // A tier with a null goods list adds nothing.
            groupGoodsList.addAll(level.blindBoxGroupGoodsList ?: ArrayList())
        }
        // The recycler gets the same list instance that the item click indexes.
        recyAdapter.setListData(groupGoodsList)

        //重抽卡
        data.reDrawCardVO?.let { card ->
            if (card.num > 0) {
                iv_card.visibility = View.VISIBLE
                Glide.with(this).load(card.cardPictureUrl).into(iv_card)
                iv_card.setOnClickListener {
                    WebActivity.star(this, "", card.cardDescriptionUrl)
                }
            }
        }

        //砍价
        if (data.isBargain == 1) {
            iv_haggle.visibility = View.VISIBLE
            // The first $ is a literal character, so a reduceAmount of 5 shows as the text
            // followed by a dollar sign and 5.
            iv_haggle.text = "砍價立減$${data.reduceAmount}"
            iv_haggle.setOnClickListener {
                // The bargain page link comes from GlobalVar; while it is unset the tap does
                // nothing.
                GlobalVar.bargainHomePage.value?.let { WebActivity.star(this, "", it) }
            }
        }

        //先抽先得：先付定金
        if (data.isDrawFirst == 1) {
            ly_deposit.visibility = View.VISIBLE
            ly_deposit.setOnClickListener {
                WebActivity.star(this, "活動規則", URL.DRAW_BUY)
            }
            // Only the amount is highlighted, in yellow at 22 sp (the true flag makes the size
            // sp), while the words around it are bold.
            SpanUtils.with(tv_deposit)
                .append("先支付 ").setBold()
                .append(data.depositPrice.toString())
                .setForegroundColor(ColorUtils.getColor(R.color.yellow))
                .setFontSize(22, true)
                .append(" 定金，滿意再付尾款").setBold()
                .create()
        } else {
            ly_deposit.visibility = View.GONE
        }

        // The buttons are set up before the guide because the guide highlights open_once, next to
        // iv_tryplay and ly_commodity.
        setButtonView(data)
        showGuide()
    }

    /**
     * Shows which goods of the endless pager is on screen, e.g. position 7 of 3 goods is "2/3".
     */
    @SuppressLint("SetTextI18n")
    private fun setGoodsIndex(position: Int) {
        val list = bxGoodsPhotoAdapter.getData()
        // Guards the modulo below, which would divide by zero on an empty list.
        if (list.isEmpty()) return
        val realPosition = position % list.size
        tv_number.text = "${realPosition + 1}/${list.size}"
        goodsName.text = list[realPosition].goodsName
        goodsName.setTextColor(getTexeColor(list[realPosition].groupType))
    }

    /**
     * Stone icon with the plain number when paying in stones, otherwise a small "$" in front.
     */
    private fun setPriceText(view: TextView, price: String) {
        // Clears any icon left by an earlier call before choosing the stone or dollar form.
        view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        if (TagUtils.getPayWay()) {
            view.compoundDrawablePadding = 2
            view.setCompoundDrawablesWithIntrinsicBounds(
                view.context.getDrawable(R.drawable.icon_stone_22), null, null, null
            )
            view.text = price
        } else {
            // The dollar sign is 8 sp, the price keeps the view's own text size.
            SpanUtils.with(view).append("$").setFontSize(8, true)
                .append(price).create()
        }
    }

    /**
     * Sets both buy buttons from the detail; the second shows only when buttonStatus is 1 and gets
     * a click listener only when isLimit is 0.
     */
    private fun setButtonView(data: BlindBoxBean) {
        //开启一次
        tv_once.text = data.mainButtonText
        // Same price rules as the header price in setDataView.
        setPriceText(smoke_salePrice, data.mainButtonPrice)
        smoke_originalPrice.run {
            paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            paint.isAntiAlias = true
            text = data.mainButtonOriginalPrice
            visibility = if (data.mainButtonOriginalPrice == "0") View.GONE else View.VISIBLE
        }
        // The main button always buys the main count at the main prices through buyBlindBox.
        open_once.setOnClickListener {
            buyBlindBox(
                data.mainButtonNum,
                Constants.MAIN_BUTTEN,
                data.mainButtonPrice,
                data.mainButtonOriginalPrice
            )
        }
        // A shown purchase limit takes the place of the bubbles above the buttons.
        if (!data.mainButtonAirText.isNullOrEmpty() && tv_limit.visibility == View.GONE) {
            // The float animation starts only when the bubble has text and no limit text is on
            // screen.
            mainbutt_air.text = data.mainButtonAirText
            mainbutt_air.visibility = View.VISIBLE
            AnimationUtil.floatAnim2(mainbutt_air, 0)
        }

        //开启五次 (buttonStatus 1 shows it; a limited box shows it locked)
        if (data.buttonStatus == 1) {
            open_fives.visibility = View.VISIBLE
            tv_fives.text = data.buttonText
            setPriceText(draw_salePrice, data.buttonPrice)
            draw_originalPrice.run {
                paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                paint.isAntiAlias = true
                text = data.buttonOriginalPrice
                visibility = if (data.buttonOriginalPrice == "0") View.GONE else View.VISIBLE
            }
            if (data.isLimit == 0) {
                open_fives.setOnClickListener {
                    buyBlindBox(
                        data.buttonNum,
                        Constants.BUTTEN,
                        data.buttonPrice,
                        data.buttonOriginalPrice
                    )
                }
            } else {
                // A limited box keeps the button visible with the lock background and no new
                // listener.
                fives_bg.background = getDrawable(R.drawable.button_box_purplelock)
            }
            // Same rule as the main bubble: shown only while no limit text is on screen.
            if (!data.buttonAirText.isNullOrEmpty() && tv_limit.visibility == View.GONE) {
                butt_air.text = data.buttonAirText
                butt_air.visibility = View.VISIBLE
                AnimationUtil.floatAnim2(butt_air, 0)
            }
        } else {
            open_fives.visibility = View.GONE
            // Hiding the button also hides its bubble so it cannot float on its own.
            butt_air.visibility = View.GONE
        }
    }

    /**
     * The goods row for checkout: the box itself with the chosen button's count and prices, and
     * the three highest-tier goods images for the prize strip.
     */
    private fun getGoodsDetails(
        data: BlindBoxBean,
        buyNumber: Int,
        buttonType: Int,
        salePrice: String,
        originalPrice: String
    ): GoodsDetailsBean {
        val highestmgList = ArrayList<String>()
        // Top three goods by groupType; fewer goods give fewer images and none give an empty list.
        data.goodsVOList?.sortedByDescending { it.groupType }?.take(3)?.forEach {
            highestmgList.add(it.mainImage)
        }
        // Arguments are positional; the box name is passed twice and two empty strings fill fields
        // this screen has no value for.
        return GoodsDetailsBean(
            data.description,
            listOf(data.mainImg),
            data.blindBoxName,
            data.id,
            "",
            originalPrice,
            salePrice,
            data.blindBoxName,
            buyNumber,
            buttonType,
            data.totalSalesVolume,
            "",
            highestmgList
        )
    }

    /**
     * Deposit-first boxes are bought by paying the deposit first.
     */
    private fun getDeposit(data: BlindBoxBean): DepositBean? {
        // Null for any other box; both checkout paths pass this result on to GoodsBuyActivity.
        return if (data.isDrawFirst == 1) DepositBean(data.depositPrice, 0, true) else null
    }

    /**
     * Free demo draw. LotteryActivity reads these values back when the demo's "buy" is tapped.
     */
    private fun tryPlay(data: BlindBoxBean) {
        val detailsBean = getGoodsDetails(
            data,
            data.mainButtonNum,
            Constants.MAIN_BUTTEN,
            data.mainButtonPrice,
            data.mainButtonOriginalPrice
        )
        // The goods row, draw-first flag and deposit go into preferences before the demo opens,
        // since LotteryActivity reads them from there rather than from the intent.
        SharedPreferencesInfo.instance.goodsBuyBean = GoodsBuyBean(listOf(detailsBean))
        SharedPreferencesInfo.instance.isDrawFirst = data.isDrawFirst
        getDeposit(data)?.let {
            SharedPreferencesInfo.instance.depositBean = it
        }
        // The demo always uses the main button's count and prices, whichever button is on screen.
        LotteryActivity.star(
            this,
            Luckybean(data.mainButtonNum, data.id, 2),
            Constants.TRY,
            detailsBean
        )
    }

    private fun buyBlindBox(buyNumber: Int, buttonType: Int, salePrice: String, originalPrice: String) {
        if (isLogin()) return
        // Without a loaded detail there is nothing to buy.
        val data = blindBoxBean ?: return
        // Stored rather than passed along, because the limit check answers later in the
        // checkLimitNumBean observer, which reuses it.
        goodsBuyBean = GoodsBuyBean(listOf(getGoodsDetails(data, buyNumber, buttonType, salePrice, originalPrice)))
        // With no limit link the buyer goes straight to checkout; otherwise the count is checked
        // first and checkLimitNumBean continues.
        if (buttonUrl.isEmpty()) {
            GoodsBuyActivity.star(this, goodsBuyBean!!, 2, getDeposit(data))
        } else {
            mViewModel.getCheckLimitNum(data.id, buyNumber)
        }
    }

    private fun showCommodity() {
        blindBoxBean?.let {
            // Each tap opens a new dialog with the detail as it is now.
            BottomCommodityDialog.newInstance(it).show(supportFragmentManager, "")
        }
    }

    private fun goButtonUrl() {
        if (buttonUrl.isEmpty()) return
        // buttonUrl holds a JSON object that Gson turns into linkUrlBean for Router; malformed
        // JSON makes Gson throw.
        val toBean = GsonUtils.getGson().fromJson(buttonUrl, linkUrlBean::class.java)
        Router.go(toBean, this, 22)
    }

    private fun setLimitView(data: LimitNumBean) {
        // With no limit text the answer changes nothing, so buttonUrl stays empty and purchases
        // skip the limit check.
        if (data.limitNumText.isNullOrEmpty()) return
        // A null link or label becomes an empty string.
        buttonUrl = data.buttonUrl ?: ""
        buttonWords = data.buttonWords ?: ""
        // The limit text replaces the bubbles; setButtonView checks tv_limit too, so bubbles stay
        // hidden whichever of the two runs first.
        butt_air.visibility = View.GONE
        mainbutt_air.visibility = View.GONE
        tv_limit.apply {
            visibility = View.VISIBLE
            text = data.limitNumText
            AnimationUtil.floatAnim2(this, 0)
        }
        // The unlock link shows only when nothing is left on sale for this user.
        if (data.userBalanceNum == 0) {
            ly_unlock.visibility = View.VISIBLE
            tv_words.text = data.buttonWords
        } else {
            ly_unlock.visibility = View.GONE
        }
        // Set either way; a gone layout receives no taps, so it only acts while the unlock link
        // shows.
        ly_unlock.setOnClickListener {
            goButtonUrl()
        }
    }

    /**
     * ViewPager2 inside the scroll view keeps the height it is given, so it is set to the current
     * page's full content height each time a page loads or is selected.
     */
    private fun updatePagerHeight() {
        // Posted so the measure runs after the pager has a width and has settled on its current
        // item.
        btviewPager.post {
            if (fragments.isEmpty()) return@post
            // A page whose view does not exist yet is skipped.
            val page = fragments[btviewPager.currentItem].view ?: return@post
            val widthSpec = View.MeasureSpec.makeMeasureSpec(btviewPager.width, View.MeasureSpec.EXACTLY)
            // UNSPECIFIED height lets the page report its full content height instead of the
            // pager's current one.
            val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            page.measure(widthSpec, heightSpec)
            // Never below 300 dp, so a short or empty page still gets 300 dp.
            val height = Math.max(page.measuredHeight, DisplayUtil.dp2px(this, 300f))
            // Layout params are reassigned only when the height changes, so an equal height
            // triggers no extra layout pass.
            if (btviewPager.layoutParams.height != height) {
                val params = btviewPager.layoutParams
                params.height = height
                btviewPager.layoutParams = params
            }
        }
    }

    /**
     * Label "guide3" with alwaysShow(false) makes the three-step guide show only the first time;
     * later detail loads call this without showing it again.
     */
    private fun showGuide() {
        NewbieGuide.with(this)
            .setLabel("guide3")
            .alwaysShow(false)
            .addGuidePage(
                GuidePage.newInstance()
                    .addHighLight(iv_tryplay, HighLight.Shape.ROUND_RECTANGLE, 30, 10, null)
                    .setEverywhereCancelable(false)
                    .setLayoutRes(R.layout.view_blindbox_guide1, R.id.btn)
            )
            .addGuidePage(
                GuidePage.newInstance()
                    .addHighLight(ly_commodity, HighLight.Shape.ROUND_RECTANGLE, 20, 10, null)
                    .setEverywhereCancelable(false)
                    .setLayoutRes(R.layout.view_blindbox_guide2, R.id.btn)
            )
            .addGuidePage(
                GuidePage.newInstance()
                    .addHighLight(open_once, HighLight.Shape.ROUND_RECTANGLE, 30, 10, null)
                    .setEverywhereCancelable(false)
                    .setLayoutRes(R.layout.view_blindbox_guide3, R.id.btn)
            )
            .show()
    }

    /**
     * Every observer is tied to this activity's lifecycle and fills its part of the screen when
     * its request answers.
     */
    override fun liveData() {
        mViewModel.blindBox.observe(this) {
            // A failed load leaves the screen as it is.
            it?.let { data ->
                blindBoxBean = data
                setDataView(data)
            }
        }

        mViewModel.mustGetBean.observe(this) {
            // An inactive must-get offer leaves the row as the layout has it.
            if (it.mustGetActivateFlag) {
                ly_activity.visibility = View.VISIBLE
                tv_must.text = "${it.mustGetHaveCount}/${it.mustGetNeedCount}"
                // Counts above four, or below zero, fall back to the empty bar.
                val imageId = when (it.mustGetHaveCount) {
                    0 -> R.drawable.progress_bar_0
                    1 -> R.drawable.progress_bar_1
                    2 -> R.drawable.progress_bar_2
                    3 -> R.drawable.progress_bar_3
                    4 -> R.drawable.progress_bar_4
                    else -> R.drawable.progress_bar_0
                }
                jd_bar.setImageResource(imageId)
                ly_activity.setOnClickListener {
                    WebActivity.star(this, getString(R.string.five_times_and_five_consecutive_pumps), URL.FIVE_URL)
                }
                // Millisecond timestamps, counted down in seconds.
                val timestamp = (it.mustGetOverTimeStamp - TimeUtil.getTimestamp())
                if (timestamp > 0) {
                    // E.g. 90500 ms left gives 90 seconds; the fraction is dropped.
                    countdown = (timestamp / 1000).toInt()
                    // The end-time label first appears on the first tick; at 0 the timer stops and
                    // the offer row hides.
                    overTimer.interval {
                        countdown--
                        tv_endTime.text = getString(R.string.end) + " " + TimeUtil.formatMs(countdown)
                        if (countdown <= 0) {
                            overTimer.cancel()
                            ly_activity.visibility = View.GONE
                        }
                    }
                } else {
                    ly_activity.visibility = View.GONE
                }
            }
        }

        mViewModel.limitNumBean.observe(this) {
            // Also sets buttonUrl, which decides whether buyBlindBox checks the count first.
            setLimitView(it)
        }

        mViewModel.checkLimitNumBean.observe(this) {
            // flag true means the purchase is refused: type 1 means unpaid orders block it, with
            // unPayOrderNum in the message; any other type means the limit is used up.
            if (it.flag) {
                if (it.limitTipsType == 1) {
                    TipsDialog.init(supportFragmentManager)
                        .setTitle(getString(R.string.tips))
                        .setMessage("您已有未支付訂單，當前可提交訂單數剩余" + it.unPayOrderNum + ",請先去支付")
                        .setNegativeButton(getString(R.string.let_me_think_again))
                        .setPositiveButton(getString(R.string.pay_immediately), {
                            OrderActivity.star(this, 0)
                        }).setCancelableAll(false).show()
                } else {
                    TipsDialog.init(supportFragmentManager)
                        .setTitle(getString(R.string.tips))
                        .setMessage(getString(R.string.fubuku_restriction_is_over))
                        .setNegativeButton(getString(R.string.return_homepage), {
                            LiveEventBus.get<String>("main").post("home")
                            finish()
                        }).setPositiveButton(buttonWords, {
                            goButtonUrl()
                        }).setCancelableAll(false).show()
                }
            } else {
                //跳到确认下单页面
                val data = blindBoxBean
                if (goodsBuyBean != null && data != null) {
                    GoodsBuyActivity.star(this, goodsBuyBean!!, 2, getDeposit(data))
                }
            }
        }

        mViewModel.couponBean.observe(this) {
            // An absent or empty group list opens no dialog.
            if (it.couponGroupDetails != null && it.couponGroupDetails.size != 0) {
                CouponDialog.init(supportFragmentManager).setCouponData(it).show()
            }
        }

        mViewModel.blindBoxCouponData.observe(this) {
            // Same delay as after a draw: popCouponToAccountDelay seconds, 2000 ms when unset.
            val startUpTime = GlobalVar.popCouponToAccountDelay.value?.let { delay ->
                delay.toInt() * 1000L
            } ?: 2000L
            ly_bottom.postDelayed({
                // isFinishing is checked because the delay can outlast the screen.
                if (it.couponGroupDetails != null && it.couponGroupDetails.size != 0 && !isFinishing) {
                    CouponDialog.init(supportFragmentManager).setCouponData(it).show()
                }
            }, startUpTime)
        }

        //奖品升级信息
        bulletViewModel.boxUpgradeNumBean.observe(this) {
            // A closed upgrade hides the whole row.
            if (it.openFlag) {
                pz_upgrade.visibility = View.VISIBLE
                pz_upgrade.setOnClickListener {
                    WebActivity.star(this, "獎品升級", URL.UPGRADE_URL)
                }
                // triggerTipMsg carries an "N" where tipNum goes, e.g. "再抽N次獎品升級".
                val msg = it.triggerTipMsg ?: ""
                val index = msg.indexOf("N")
                // E.g. tipNum 3 splits the example into 再抽, a highlighted 3 and 次獎品升級; any later N
                // in the message is removed too.
                if (index >= 0) {
                    SpanUtils.with(sum_upgrade)
                        .append(msg.substring(0, index))
                        .append(it.tipNum.toString())
                        .setForegroundColor(ColorUtils.getColor(R.color.color_ff7540))
                        .setFontSize(18, true)
                        .append(msg.substring(index).replace("N", ""))
                        .create()
                } else {
                    // Without an N the message shows as it is and tipNum is not shown.
                    sum_upgrade.text = msg
                }
            } else {
                pz_upgrade.visibility = View.GONE
            }
        }

        //奖品升级特效：升级时段内显示倒计时
        bulletViewModel.boxUpgradeBean.observe(this) {
            val timestamp = it.overTimeStamp - TimeUtil.getTimestamp()
            // A past end time or a false playFlag hides the row; the text is set once before the
            // first tick so the row never shows empty.
            if (it.playFlag && timestamp > 0) {
                ly_time_upgrade.visibility = View.VISIBLE
                // Same arithmetic as the must-get countdown: milliseconds left, cut to whole
                // seconds.
                upgradeCountdown = (timestamp / 1000).toInt()
                time_upgrade.text = "獎品升級中 " + TimeUtil.formatMs(upgradeCountdown)
                upgradeTimer.interval {
                    upgradeCountdown--
                    time_upgrade.text = "獎品升級中 " + TimeUtil.formatMs(upgradeCountdown)
                    if (upgradeCountdown <= 0) {
                        upgradeTimer.cancel()
                        ly_time_upgrade.visibility = View.GONE
                    }
                }
            } else {
                ly_time_upgrade.visibility = View.GONE
            }
        }
    }

    /**
     * Cancelling both timers stops their ticks from touching views after the screen is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        overTimer.cancel()
        upgradeTimer.cancel()
    }
}
