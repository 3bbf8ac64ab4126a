/*
 * Runs the blind-box opening screen: it loads an order's prizes, or a demo box when the launch
 * type is not 1, spins a looping cover-flow carousel of the box's goods and reveals the prizes one
 * at a time with scroll, card-flip and optional upgrade animations. LotteryViewModel does the
 * network work; initView starts its calls and liveData reacts to its results. Shared state such as
 * pirzeData, pirzeDataIndex, isRedraw, balanceBean and colosType links the two. Three RxTimers
 * drive the idle spin and two countdowns, and two MediaPlayers play looping music and one-shot
 * prize sounds.
 */
package com.mellarex.kaihe.ui.activity

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Paint
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighLight
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SpanUtils
import com.google.gson.Gson
import com.mellarex.kaihe.R
import com.mellarex.kaihe.base.BaseActivity
import com.mellarex.kaihe.constant.GlobalVar
import com.mellarex.kaihe.constant.URL
import com.mellarex.kaihe.data.entity.AwardBlindBoxBean
import com.mellarex.kaihe.data.entity.BalanceBean
import com.mellarex.kaihe.data.entity.BlindBoxCouponData
import com.mellarex.kaihe.data.entity.CancelOrder
import com.mellarex.kaihe.data.entity.DeliveryBean
import com.mellarex.kaihe.data.entity.DepositBean
import com.mellarex.kaihe.data.entity.GoodsBuyBean
import com.mellarex.kaihe.data.entity.GoodsDetailsBean
import com.mellarex.kaihe.data.entity.Luckybean
import com.mellarex.kaihe.data.entity.OperAddBean
import com.mellarex.kaihe.data.entity.PrizeBean
import com.mellarex.kaihe.data.entity.SaleCardDate
import com.mellarex.kaihe.data.entity.linkUrlBean
import com.mellarex.kaihe.data.vm.LotteryViewModel
import com.mellarex.kaihe.global.SharedPreferencesInfo
import com.mellarex.kaihe.router.Router
import com.mellarex.kaihe.ui.adapter.OpenGoodsAdapter
import com.mellarex.kaihe.ui.adapter.PrizeAdapter
import com.mellarex.kaihe.ui.dialog.BlindBoxBuyDialog
import com.mellarex.kaihe.ui.dialog.BlindBoxDialog
import com.mellarex.kaihe.ui.dialog.CouponDialog
import com.mellarex.kaihe.ui.dialog.FullRefundDialog
import com.mellarex.kaihe.ui.dialog.RedrawDialog
import com.mellarex.kaihe.ui.dialog.SingleTipsDialog
import com.mellarex.kaihe.ui.dialog.SllOffDialog
import com.mellarex.kaihe.ui.dialog.TipsDialog
import com.mellarex.kaihe.ui.dialog.VirtualSllOffDialog
import com.mellarex.kaihe.ui.web.WebActivity
import com.mellarex.kaihe.ui.widget.CoverFlowLayoutManger
import com.mellarex.kaihe.util.AnimationUtil
import com.mellarex.kaihe.util.DisplayUtil
import com.mellarex.kaihe.util.MyToast
import com.mellarex.kaihe.util.RxTimer
import com.mellarex.kaihe.util.TagUtils
import com.mellarex.kaihe.util.TimeUtil
import com.jeremyliao.liveeventbus.LiveEventBus
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import kotlinx.android.synthetic.main.activity_lottery.*
import org.jetbrains.anko.startActivity
import org.json.JSONObject
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Random

class LotteryActivity : BaseActivity<LotteryViewModel>() {

    /**
     * Read lazily from the launch intent, so the cast only runs on first use; star always puts
     * this extra, and a missing or wrong-typed value would fail the cast.
     */
    private val luckybean by lazy {
        intent.getSerializableExtra(DATA) as Luckybean
    }
    /**
     * Launch mode: 1 runs the real order flow (award list, coupons, redraw, sell-off), while any
     * other value, 0 by default, runs the demo box flow.
     */
    private val type by lazy {
        intent.getIntExtra(TYPE, 0)
    }
    private var detailsBean: GoodsDetailsBean? = null
    private var balanceBean: BalanceBean? = null
    private var goodsBuyBean: GoodsBuyBean? = null
    /**
     * Virtual prizes the user picked in VirtualSllOffDialog; they are removed from pirzeData and
     * the prize strip once the exchange result arrives in isDelivery.
     */
    private var virtuallyList = ArrayList<PrizeBean>()
    /**
     * Prizes of the current draw in reveal order; pirzeDataIndex counts how many of them have been
     * revealed so far.
     */
    private var pirzeData = ArrayList<PrizeBean>()
    /**
     * Copy of the prizes from before a redraw card was used, shown by the original-prize dialog
     * and kept so the user can compare old and new results.
     */
    private var redrawPirzeData = ArrayList<PrizeBean>()
    /**
     * Number of prizes already revealed; it equals pirzeData.size once all are shown, which is the
     * signal that switches the screen to its result controls.
     */
    private var pirzeDataIndex = 0
    private var overTimer = RxTimer()
    /**
     * True while a scroll-and-flip reveal is running, so taps on open and skip are ignored until
     * the card has finished flipping.
     */
    private var isLuckDraw = false
    /**
     * Background music player, set up in palyMusic; it loops and is paused and resumed with the
     * activity.
     */
    private var mMediaPlayer: MediaPlayer? = null
    /**
     * Prize sound player, set up in palyPrizeMusic; it plays once per revealed prize.
     */
    private var mMediaPlayer1: MediaPlayer? = null
    /**
     * Target link as JSON text from the limit-number response; while empty, lotteryView goes
     * straight to checkout instead of asking the server to check the purchase limit.
     */
    private var buttonUrl = ""
    private var buttonWords = ""
    /**
     * Sale cards from every saleCardBean emission, appended and never cleared, handed to the
     * sell-off dialog.
     */
    private var saleCarList = ArrayList<SaleCardDate>()

    /**
     * Filled from the JSON in GlobalVar.virtualBlindBox when the screen starts; it keeps its empty
     * default when that value is missing or parses to null.
     */
    private var virBox: Map<Int, String> = LinkedHashMap()
    /**
     * Shared by the redraw countdown and the deposit countdown, so starting one of them must
     * cancel the other first, as setRedrawView does.
     */
    private var networkTimer = RxTimer()
    /**
     * Seconds left in whichever countdown networkTimer is running: 60 for the redraw choice, 120
     * for the deposit balance.
     */
    private var redrawdown = 60
    private val openGoodsAdapter = OpenGoodsAdapter()
    private val prizeAdapter = PrizeAdapter()
    /**
     * Carousel position of the idle spin; it is also set to the revealed item's index so the next
     * spin resumes from the prize just shown.
     */
    private var smoothScroll = 0
    private var slither = 0
    /**
     * Only the first upgraded prize of the screen gets the upgrade animation; OpenBoxAnimation
     * clears this flag after using it, and later upgraded prizes jump straight to the upgraded
     * goods.
     */
    private var isUpgrade = true
    /**
     * Set once a redraw card result or a virtual-goods exchange arrives; it makes the result view
     * show the redraw choice and hides the recycle entry.
     */
    private var isRedraw = false
    private var slideTimer = RxTimer()
    private var countdown = 0
    private var awardBlindBoxBean: AwardBlindBoxBean? = null
    /**
     * Read by typeBlack once the full-refund check answers, to choose where the user goes after
     * leaving this screen.
     */
    private var colosType = 0  //0 什么都没有 1 仓库 2 返厂
    /**
     * Kept in a field so the upgrade animation's finish handler stays attached to upgradeSvga
     * until the animation ends.
     */
    private var upgradeCallback: SVGACallback? = null

    override fun getLayout(): Int = R.layout.activity_lottery
    override fun initView(savedInstanceState: Bundle?) {


        // Pushes the transparent toolbar below the status bar so the back icon is not drawn under
        // it.
        BarUtils.addMarginTopEqualStatusBarHeight(toolbar)
        toolbar.setBackgroundColor(ColorUtils.getColor(R.color.transparent))
        toolbar.setNavigationIcon(R.drawable.ic_back)
        toolbar.setNavigationOnClickListener {
            // Back does not finish directly: the full-refund check answers through isFullRefund,
            // which then shows a dialog or calls typeBlack.
            getMViewModel().getCheckFullRefundQualification()
        }

        // The config value is JSON text; parsing it with a HashMap class yields a map, and a null
        // result leaves virBox empty.
        GlobalVar.virtualBlindBox.value?.let {
            val map: Map<Int, String> = HashMap()
            val m: Map<Int, String>? = Gson().fromJson(it, map.javaClass)
            if (m != null) {
                virBox = m
            }
        }


        // Needed for every order call below and for lotteryView; in type 1 the code dereferences
        // it with !!, so star must pass it for that mode.
        detailsBean = intent.getSerializableExtra(DETAILSBEAN) as GoodsDetailsBean?
        openBox.setOnClickListener {
            // Each tap reveals the next prize; taps during a running reveal are dropped so two
            // scrolls never overlap.
            if (!isLuckDraw) {
                OpenBoxAnimation()
            }
        }
        // Reveals all remaining prizes at once: it stops the spin, rushes the carousel back to
        // position 0 at a 10 ms scroll time, and after 100 ms shows the final state.
        skip.setOnClickListener {
            if (!isLuckDraw) {
                slideTimer.cancel()
                (list.layoutManager as CoverFlowLayoutManger).run {
                    // A short scroll time makes the rewind to position 0 nearly instant before the
                    // final result is laid out.
                    setTime(10)
                    smoothScrollToPosition(list, null, 0)
                }
                list.postDelayed({
                    mMediaPlayer1?.apply {
                        isLooping = false
                        stop()
                    }
                    // Clearing the strip first avoids duplicates of prizes that were already added
                    // one by one before skip was tapped.
                    prizeAdapter.setList(null)
                    for ((index, item) in openGoodsAdapter.data.withIndex()) {
                        // The carousel ends on the goods of the last prize, and any prize with an
                        // upgrade flag marks its matching carousel item as upgraded, with no
                        // animation.
                        if (pirzeData[pirzeData.size - 1].goodsId == item.goodsId) {
                            list.scrollToPosition(index)
                            goodsName.text = openGoodsAdapter.data[index].goodsName
                        }
                        pirzeData.forEach {
                            if (item.goodsId == it.goodsId && it.awardUpgradeFlag) {
                                openGoodsAdapter.data[index].isUpgrade = true
                                openGoodsAdapter.notifyDataSetChanged()
                            }
                        }
                    }

                    ly_openBox.visibility = View.GONE
                    openBox.visibility = View.GONE
                    skip.visibility = View.GONE
                    setBlindBoxGoodsView()
                    prizeAdapter.setList(pirzeData)
                    // Marks every prize as revealed so setPirzeDataView and the BlindBoxDialog
                    // callback treat the draw as finished.
                    pirzeDataIndex = pirzeData.size
                    // Passing null selects the last prize without opening the per-prize dialog
                    // that a normal reveal shows.
                    setPrizeChoose(prizeAdapter.data.size - 1, null)

                }, 100)
            }
        }
        // Demo path: goes to checkout with the goods stored in preferences, adding the stored
        // deposit only when the stored draw-first flag is 1, then always closes this screen.
        btn_next.setOnClickListener {

            val goodsBuyBean = SharedPreferencesInfo.getInstance().goodsBuyBean
            goodsBuyBean?.let {
                GoodsBuyActivity.star(
                    this,
                    it,
                    2,
                    if (SharedPreferencesInfo.getInstance().isDrawFirst == 1) {
                        SharedPreferencesInfo.getInstance().depositBean
                    } else {
                        null
                    }
                )
            }
            finish()

        }

        ly_activity.setOnClickListener {
            WebActivity.star(this, getString(R.string.five_times_and_five_consecutive_pumps), URL.FIVE_URL)
        }
        // The touch listener returns true, so user drags never move the carousel; only the code
        // scrolls it.
        list.apply {
            setLoop()
            setOnTouchListener { _, _ ->
                true
            }
            set3DItem(true)
            setAdapter(openGoodsAdapter)
        }

        // Shows the prizes from before the redraw, which observe(redrawPirzeData) copied into
        // redrawPirzeData.
        original_prize.setOnClickListener {
            RedrawDialog
                .init(
                    supportFragmentManager
                )
                .redrawData(
                    redrawPirzeData
                ).show()
        }

        // Keeps the original prizes through setRedrawView(1); goods_new keeps the new ones with
        // setRedrawView(0), which is also what the 60-second redraw countdown does on timeout.
        goods_reserve.setOnClickListener {
            setRedrawView(1)
        }
        goods_new.setOnClickListener {
            setRedrawView(0)
        }

        tv_recycle.apply {
            SpanUtils.with(this)
                .append(getString(R.string.commodity_go_depot))
                .appendImage(R.drawable.icon_all, SpanUtils.ALIGN_CENTER)
                .create()
            setOnClickListener {
                // Only for a real order that is not in deposit mode: sets the exit target to the
                // storage box and starts the full-refund check, whose answer leads to typeBlack.
                if (awardBlindBoxBean?.isDrawFirst == 0 && type == 1) {
                    colosType = 1
                    getMViewModel().getCheckFullRefundQualification()
                }
            }
        }

        // Real orders load the award list, config, box detail, upgrade info, sale cards and redraw
        // card state in parallel; the results arrive through the observers in liveData in any
        // order.
        if (type == 1) {
            getMViewModel().getAwardList(detailsBean!!.orderNo)//祝贺盒列表
            getMViewModel().getAllConfig()
            getMViewModel().getAwardBlindBoxDetail(luckybean.productId)
            getMViewModel().getAwardUpgradeInfo(luckybean.productId)//盲盒升级
            getMViewModel().getICardList(luckybean.productId, 2)//变卖卡
            getMViewModel().checkBlindBoxOrderCanUseRedrawCard(detailsBean!!.orderNo)//获取重抽卡
        } else {
            // Demo mode loads the demo box and sends one analytics event with the fixed values
            // shown.
            getMViewModel().setLuckyBoxDemo(luckybean)
            getMViewModel().setOperAdd(
                OperAddBean(
                    4,
                    202,
                    null,
                    20,
                    luckybean.productId,
                    luckybean.productId,
                    SharedPreferencesInfo.getInstance().accountId,
                    SharedPreferencesInfo.getInstance().sessionId,
                    SharedPreferencesInfo.getInstance().nodeId,
                    "prod_bindbox_demoplay"
                )
            )

        }
    }

    /**
     * Runs once the last prize is revealed, and only for real orders: it asks for the full-refund
     * coupon, grants the box coupon group when not in deposit mode, offers the exchange of virtual
     * prizes and shows the first-use guide.
     */
    private fun playAnimation() {
        if (type == 1) {
            if (detailsBean != null) {
                getMViewModel().getFullRefundCoupon(detailsBean!!.orderNo)//全额退款对应的优惠券
            }

            if (awardBlindBoxBean?.isDrawFirst == 0) {
                getMViewModel().getGrantBlindBoxCouponGroup(
                    BlindBoxCouponData(
                        luckybean.productId,
                        luckybean.num,
                        1
                    )
                )
            }

            // Virtual prizes can only be exchanged when no deposit balance is loaded, and the
            // dialog only opens when at least one prize has goodsType 3.
            if (balanceBean == null) {
                var list = ArrayList<PrizeBean>()
                pirzeData.forEach {
                    if (it.goodsType == 3) {
                        list.add(it)
                    }
                }
                if (list.isNotEmpty()) {
                    VirtualSllOffDialog.init(supportFragmentManager) { it ->

                        if (it.isNotEmpty()) {
                            // Kept so the isDelivery observer can take exactly these items out of
                            // pirzeData and the prize strip after the exchange succeeds.
                            virtuallyList.clear()
                            virtuallyList.addAll(it)
                            // The exchange request sends each item's userGoodsStorageId as a
                            // string; picking nothing sends no request.
                            val count = ArrayList<String>()
                            it.forEach {
                                count.add(it.userGoodsStorageId.toString())
                            }
                            showLoadingDialog("")
                            getMViewModel().setExchangeVirtualGoods(DeliveryBean(count))
                        }

                    }.setSllData(list).show()
                }
            }
            showGuide()
        }
    }

    private fun setOpenBlinBox() {
        // Sets up the open-once and open-five buttons shown after a recycle or exchange leaves
        // nothing to keep; it does nothing until awardBlindBoxBean has loaded.
        awardBlindBoxBean?.let { data ->
            if (data.isLimit == 0 || data.unPayOrderNum >= 5) {
                open_fives.setOnClickListener {
                    //开启五次
                    lotteryView(
                        data.buttonNum,
                        1,
                        data.buttonPrice,
                        data.buttonOriginalPrice,
                        ""
                    )
                }
            } else {
                fives_bg.background = getDrawable(R.drawable.button_box_purplelock)
            }
            var paramsfive = open_fives.layoutParams as LinearLayout.LayoutParams
            // Each button gets half the screen width minus 25 px; on a 1080 px wide screen that is
            // 1080 / 2 - 25 = 515 px.
            paramsfive.width = DisplayUtil.getScreenWidth(this) / 2 - 25
            open_fives.layoutParams = paramsfive
            var paramsOnce = open_once.layoutParams as LinearLayout.LayoutParams
            paramsOnce.width = DisplayUtil.getScreenWidth(this) / 2 - 25
            open_once.layoutParams = paramsOnce
            tv_once.text = data.mainButtonText
            open_once.setOnClickListener {
                //开启一次
                lotteryView(
                    data.mainButtonNum,
                    0,
                    data.mainButtonPrice,
                    data.mainButtonOriginalPrice,
                    ""
                )
            }
            // buttonStatus 1 shows both buttons; the floating tip bubbles only appear while
            // tv_limit is gone, because the limit text uses the same spot above the main button.
            if (data.buttonStatus == 1) {
                if (!data.buttonAirText.isNullOrEmpty() && tv_limit.visibility == View.GONE) {
                    butt_air.text = data.buttonAirText
                    butt_air.visibility = View.VISIBLE
                    var params = butt_air.layoutParams as ConstraintLayout.LayoutParams
                    params.startToStart = R.id.mainbutt_bg
                    params.setMarginStart(DisplayUtil.dp2px(this, 10f))
                    butt_air.layoutParams = params
                    AnimationUtil.floatAnim2(butt_air, 0)
                }
                if (!data.mainButtonAirText.isNullOrEmpty() && tv_limit.visibility == View.GONE) {
                    mainbutt_air.text = data.mainButtonAirText
                    mainbutt_air.visibility = View.VISIBLE
                    val params = mainbutt_air.layoutParams as ConstraintLayout.LayoutParams
                    params.endToEnd = R.id.mainbutt_bg
                    params.marginEnd = DisplayUtil.dp2px(this, 10f)
                    mainbutt_air.layoutParams = params
                    AnimationUtil.floatAnim2(mainbutt_air, 0)
                }
                tv_fives.text = data.buttonText
                open_fives.visibility = View.VISIBLE
//开启五次价格
                SpanUtils.with(draw_salePrice).append("$")
                    .setFontSize(7, true)
                    .append(data.buttonPrice).create()
                draw_originalPrice.run {
                    paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                    paint.isAntiAlias = true
                    text = data.buttonOriginalPrice
                    // An original price of exactly "0" hides the struck-through price.
                    visibility = if (data.buttonOriginalPrice == "0") View.GONE else View.VISIBLE
                }
            } else {
                // With only the single-draw button, its tip bubble is centred over the main button
                // by anchoring both sides.
                if (data.mainButtonAirText != null) {
                    mainbutt_air.text = data.mainButtonAirText
                    mainbutt_air.visibility = View.VISIBLE
                    var params = mainbutt_air.layoutParams as ConstraintLayout.LayoutParams
                    params.endToEnd = R.id.mainbutt_bg
                    params.startToStart = R.id.mainbutt_bg
                    mainbutt_air.layoutParams = params
                    AnimationUtil.floatAnim2(mainbutt_air, 0)
                }

                open_fives.visibility = View.GONE
            }

            //开启一次价格
            SpanUtils.with(smoke_salePrice).append("$")
                .setFontSize(7, true)
                .append(data.mainButtonPrice).create()
            smoke_originalPrice.run {
                paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                paint.isAntiAlias = true
                text = data.mainButtonOriginalPrice
                visibility =
                    if (data.mainButtonOriginalPrice == "0") View.GONE else View.VISIBLE
            }
        }
    }


    /**
     * Reveals the next prize: it scrolls the carousel to that prize's goods, flips the card, then
     * shows the result, the upgrade animation first when needed.
     */
    private fun OpenBoxAnimation() {

        // The idle spin and both players stop first, so the wait music is the only sound during
        // the scroll.
        slideTimer.cancel()
        mMediaPlayer?.apply {
            isLooping = false
            stop()
        }
        mMediaPlayer1?.apply {
            isLooping = false
            stop()
        }
        GlobalVar.result_wait_background_music.value?.let {
            palyMusic(it)
        }
        if (pirzeDataIndex < pirzeData.size) {
            slither = 0
            pirzeDataIndex++
            isLuckDraw = true

            goodsName.text = ""
            // For the first upgraded prize the carousel stops on the goods from before the
            // upgrade, so the upgrade animation can then show the change to the new goods.
            val typeIndex = if (pirzeData[pirzeDataIndex - 1].awardUpgradeFlag && isUpgrade) {
                pirzeData[pirzeDataIndex - 1].beforeUpgradeAward.goodsId
            } else {
                pirzeData[pirzeDataIndex - 1].goodsId
            }

            for ((index, item) in openGoodsAdapter.data.withIndex()) {
                if (typeIndex == item.goodsId) {
                    // The scroll time grows with distance: for the item at index 4 the scroll
                    // takes 4 * 300 = 1200 ms, the flip starts after 1200 ms and the result comes
                    // 1500 ms after that.
                    val durationTime = ((index) * 300)
                    val layoutManger = list.layoutManager as CoverFlowLayoutManger
                    // Jumping to position 0 first gives every reveal the same start, so the time
                    // computed from the index matches the scroll.
                    layoutManger.scrollToPosition(0)
                    layoutManger.setTime(durationTime)
                    layoutManger.smoothScrollToPosition(list, null, index)
                    list.postDelayed({
                        val view =
                            list.layoutManager!!.findViewByPosition(index)
                        // If the item view is not laid out when the delay ends, the reveal stops
                        // here and isLuckDraw stays true.
                        view?.let {
                            goodsName.text = openGoodsAdapter.data[index].goodsName
                            val card = view.findViewById<ConstraintLayout>(R.id.card)
                            val animator = ObjectAnimator.ofFloat(
                                card,
                                "rotationY",
                                0F,
                                -360f
                            )
                            animator.duration = 1500
                            animator.start()
                            setCameraDistance(card)
                            list.postDelayed({
                                // The next idle spin resumes from the item just revealed.
                                smoothScroll = index
                                isLuckDraw = false
                                if (pirzeData[pirzeDataIndex - 1].awardUpgradeFlag && isUpgrade) {
                                    isUpgrade = false
                                    //升级奖品先播放升级动画
                                    list.postDelayed({
                                        setUpgradePrizeSvga(pirzeData[pirzeDataIndex - 1])
                                    }, 200)

                                } else if (pirzeData[pirzeDataIndex - 1].awardUpgradeFlag) {

                                    setPrizeUpgrade(pirzeData[pirzeDataIndex - 1])
                                } else {
                                    setPirzeDataView(pirzeData[pirzeDataIndex - 1])
                                }
                            }, 1500)
                        }
                    }, durationTime.toLong())

                }
            }
        }

    }

    /**
     * The camera distance is 16000 times the screen density, 48000 at a density of 3; a far camera
     * keeps the 360-degree Y flip from being distorted or clipped.
     */
    private fun setCameraDistance(view: View) {
        val scale = this.resources.displayMetrics.density
        val distance = 8000 * 2
        view.cameraDistance = (distance * scale)
        view.cameraDistance = (distance * scale)
    }

    /**
     * Starts the idle spin: every 500 ms the carousel moves one item forward, and it also restarts
     * the box-opening background music.
     */
    private fun slideGoodsView() {
        slideTimer.cancel()
        mMediaPlayer?.apply {
            isLooping = false
            stop()
        }
        GlobalVar.blindBoxOpenMusic.value?.let {
            palyMusic(it)
        }
        val layoutManger = list.layoutManager as CoverFlowLayoutManger
        slideTimer.OprnSpeed({
            list?.run {
                // After the last item the list jumps to 0, the counter resets, and this method
                // runs again, which cancels the running timer and starts a fresh one.
                if (smoothScroll == openGoodsAdapter.data.size) {
                    list.scrollToPosition(0)
                    layoutManger.setTime(500)
                    layoutManger.smoothScrollToPosition(list, null, smoothScroll)
                    smoothScroll = 0
                    slideGoodsView()
                } else {
                    layoutManger.setTime(500)
                    layoutManger.smoothScrollToPosition(list, null, smoothScroll)
                    smoothScroll++
                }
            }
        }, 500)

    }


    /**
     * Replaces the current prizes with the list the server kept, after the user chose the original
     * prizes, and shows the last of them in the carousel.
     */
    private fun redrawPirzeView(data: ArrayList<PrizeBean>) {
        pirzeData.clear()
        pirzeData.addAll(data)

        prizeAdapter.setList(null)
        prizeAdapter.setList(data)
        goodsName.text = pirzeData[pirzeData.size - 1].goodsName
        for ((index, item) in openGoodsAdapter.data.withIndex()) {
            if (pirzeData[pirzeData.size - 1].goodsId == item.goodsId) {
                list.scrollToPosition(index)
            }

        }

    }

    /**
     * Chooses the result layout: redraws and real orders get the purchase result view, demos get
     * the demo view; both then go through playAnimation, which only acts for real orders.
     */
    private fun setBlindBoxGoodsView() {
        if (isRedraw) {
            openBoxResultView()
        } else if (type == 1) {
            openBoxResultView()
        } else {
            demoView()
        }
        playAnimation()

    }

    private fun openBoxResultView() {

        lyBottom.visibility = View.VISIBLE

        // The guaranteed-prize and limit info are fetched only for the first draw of a real order;
        // after a redraw they come from setRedrawView(1).
        if (type == 1 && !isRedraw) {
            if (detailsBean != null) {
                getMViewModel().getMustGet(detailsBean!!.id)
                getMViewModel().getLimitNum(detailsBean!!.id)
            }
        }
        // Starts the deposit countdown for draw-first orders; in the redraw case it does nothing
        // so the redraw countdown below can own networkTimer.
        BalanceRedrawdown(isRedraw)



        tv_recycle.visibility = if (isRedraw) {
            View.GONE
        } else {
            View.VISIBLE
        }


        //重抽
        if (isRedraw) {
            // Gives the user 60 seconds to choose between old and new prizes; the text is rebuilt
            // on every tick, and at zero the new prizes are kept as if goods_new were tapped.
            networkTimer.cancel()
            redrawdown = 60
            tv_limit.visibility = View.GONE
            ly_redraw.visibility = View.VISIBLE
            ly_btn.visibility = View.GONE
            networkTimer.interval {
                redrawdown--
                SpanUtils.with(goods_tips)
                    .append(redrawdown.toString())
                    .setForegroundColor(ColorUtils.getColor(R.color.often_gules))
                    .append("秒之後自動替換為新獎品哦")
                    .create()
                if (redrawdown <= 0) {
                    networkTimer.cancel()
                    setRedrawView(0)
                }
            }
        }

    }

    /**
     * For draw-first orders not in a redraw, counts down 120 seconds in tv_recycle, telling the
     * user to pay the balance; at zero the screen exits through ViewBlack and the deposit and
     * prizes are given up.
     */
    private fun BalanceRedrawdown(isRedraw: Boolean) {
        if (awardBlindBoxBean?.isDrawFirst == 1 && !isRedraw) {
            tv_sellOff.visibility = View.GONE
            redrawdown = 120
            tv_recycle.visibility = View.VISIBLE
            networkTimer.interval {
                redrawdown--
                SpanUtils.with(tv_recycle)
                    .append(redrawdown.toString())
                    .setForegroundColor(ColorUtils.getColor(R.color.often_gules))
                    .append("秒後將自動放棄定金與獎品，請盡快補齊尾款")
                    .create()
                if (redrawdown <= 0) {
                    ViewBlack()
                    networkTimer.cancel()
                }

            }
        }

    }

    /**
     * Ends the redraw choice: it stops the redraw countdown, starts the deposit countdown if it
     * applies, and restores the normal buttons. Only index 1 tells the server to keep the old
     * prizes, and the kept list then comes back through reserveBean.
     */
    private fun setRedrawView(index: Int) {
        networkTimer.cancel()
        BalanceRedrawdown(false)
        ly_btn.visibility = View.VISIBLE
        ly_redraw.visibility = View.GONE
        if (index == 1) {
            if (detailsBean != null) {
                getMViewModel().getMustGet(detailsBean!!.id)
                getMViewModel().getLimitNum(detailsBean!!.id)
            }
        }
        if (index == 1) {//保留原奖品


            getMViewModel().blindBoxOrderKeepOldGoods(
                CancelOrder(
                    orderNo = detailsBean!!.orderNo
                )
            )

        }

    }


    /**
     * Plays one of the four upgrade animations from assets, chosen at random from 1 to 4, and when
     * it finishes shows the upgraded prize through setPrizeUpgrade.
     */
    private fun setUpgradePrizeSvga(data: PrizeBean) {

        var value = Random().nextInt(4) + 1
        var svgaFile = when (value) {
            1 -> {
                "cardupgrade1.svga"
            }
            2 -> {
                "cardupgrade2.svga"
            }
            3 -> {
                "cardupgrade3.svga"
            }
            4 -> {
                "cardupgrade4.svga"
            }
            5 -> {
                "cardupgrad5.svga"
            }
            else -> {
                "cardupgrade1.svga"
            }
        }
        // Decoding runs asynchronously; the finish callback is attached right after, before the
        // animation starts in onComplete.
        svgaFile.let { svgaName ->
            upgradeSvga.visibility = View.VISIBLE
            SVGAParser(this).run {
                this.decodeFromAssets(
                    svgaName,
                    object : SVGAParser.ParseCompletion {
                        override fun onComplete(videoItem: SVGAVideoEntity) {
                            val drawable = SVGADrawable(videoItem)
                            upgradeSvga.setImageDrawable(drawable)
                            upgradeSvga.startAnimation()
                        }

                        override fun onError() {
                        }

                    }
                )
            }
            upgradeCallback = object : SVGACallback {
                override fun onFinished() {
                    setPrizeUpgrade(data)
                    upgradeSvga.visibility = View.GONE
                }

                override fun onPause() {
                }

                override fun onRepeat() {
                }

                override fun onStep(frame: Int, percentage: Double) {
                }

            }
            upgradeSvga.setCallback(upgradeCallback)
        }
    }

    /**
     * Shows the upgraded prize, moves the carousel to the upgraded goods and marks that item so
     * the adapter draws it as upgraded.
     */
    private fun setPrizeUpgrade(it: PrizeBean) {

        setPirzeDataView(it)
        goodsName.text = it.goodsName
        for ((index, item) in openGoodsAdapter.data.withIndex()) {
            if (it.goodsId == item.goodsId) {
                list.scrollToPosition(index)
                smoothScroll = index
                openGoodsAdapter.data[index].isUpgrade = true
                openGoodsAdapter.notifyDataSetChanged()
            }

        }
    }

    /**
     * Shows one revealed prize: after the last one it switches to the result controls, then plays
     * that prize's group sound, adds it to the strip and opens its dialog.
     */
    private fun setPirzeDataView(it: PrizeBean) {
        if (pirzeData.size == pirzeDataIndex) {
            ly_openBox.visibility = View.GONE
            openBox.visibility = View.GONE
            skip.visibility = View.GONE
            setBlindBoxGoodsView()
        }

        // Assumes palyMusic already created the background player, which OpenBoxAnimation does
        // when the wait music is configured.
        mMediaPlayer!!.isLooping = false
        mMediaPlayer!!.stop()
        palyPrizeMusic(TagUtils.getTypeMusic(it.groupType))
        prizeAdapter.addData(it)
        setPrizeChoose(prizeAdapter.data.size - 1, it)

        if (type != 1) {

            demoView()
        }
    }

    /**
     * Loads the carousel with the box's goods and starts the idle spin; the prize strip is only
     * set up when the draw holds more than one prize.
     */
    private fun setBoxResulData(data: ArrayList<PrizeBean>) {

        openGoodsAdapter.setList(data)
        slideGoodsView()
        if (pirzeData.size > 1) {
            prizeView.visibility = View.VISIBLE
            var linearLayoutManager = LinearLayoutManager(this)
            linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
            prizeView.layoutManager = linearLayoutManager
            prizeView.adapter = prizeAdapter
            prizeAdapter.setOnItemClickListener { adapter, view, position ->

                for ((index, item) in openGoodsAdapter.data.withIndex()) {
                    // Tapping a prize scrolls the carousel to its goods and selects it, with no
                    // dialog, because the data passed is null.
                    if (prizeAdapter.data[position].goodsId == item.goodsId) {
                        list.scrollToPosition(index)
                        goodsName.text = openGoodsAdapter.data[index].goodsName
                        setPrizeChoose(position, null)
                    }

                }
            }

        }
    }

    /**
     * Marks exactly one prize as chosen; with prize data it also opens the per-prize dialog whose
     * close action either resumes the spin or, in demo mode, goes to checkout.
     */
    private fun setPrizeChoose(position: Int, data: PrizeBean?) {
        prizeAdapter.data.forEach {
            it.ischoose = false
        }
        prizeAdapter.data[position].ischoose = true
        prizeAdapter.notifyDataSetChanged()


        data?.let {
            BlindBoxDialog
                .init(
                    supportFragmentManager
                ) {
                    if (type == 1) {
                        // The spin only resumes while prizes remain unrevealed; after the last one
                        // the carousel stays on the final prize.
                        if (pirzeData.size != pirzeDataIndex) {
                            slideGoodsView()
                        }

                    } else {

                        val goodsBuyBean = SharedPreferencesInfo.getInstance().goodsBuyBean
                        goodsBuyBean?.let {
                            GoodsBuyActivity.star(
                                this,
                                it,
                                2,
                                if (SharedPreferencesInfo.getInstance().isDrawFirst == 1) {
                                    SharedPreferencesInfo.getInstance().depositBean
                                } else {
                                    null
                                }
                            )
                        }
                        finish()
                    }

                }
                .setLevelUpData(data, type).show()
        }


    }

    /**
     * Demo result: only the next button and the trial tip are shown, and the purchase bar stays
     * hidden.
     */
    private fun demoView() {

        lyBottom.visibility = View.VISIBLE
        ly_bottom.visibility = View.GONE
        btn_next.visibility = View.VISIBLE
        tv_recycle.apply {
            visibility = View.VISIBLE
            text = getString(R.string.try_tips)
        }
    }

    /**
     * Buys again with the given button's quantity and prices. It writes them into detailsBean, and
     * with no limit link it goes straight to checkout; otherwise it asks the server to check the
     * limit first and waits for checkLimitNumBean.
     */
    fun lotteryView(
        buyNumber: Int,
        buttonType: Int,
        salePrice: String,
        originalPrice: String,
        firstDrawOrderNo: String
    ) {
        if (detailsBean != null) {

            // bargainHistoryId is reset to 0 on each purchase built here.
            detailsBean!!.buyNumber = buyNumber
            detailsBean!!.salePrice = salePrice
            detailsBean!!.originalPrice = originalPrice
            detailsBean!!.bargainHistoryId = 0
            detailsBean!!.buttonType = buttonType
            detailsBean!!.firstDrawOrderNo = firstDrawOrderNo
            goodsBuyBean = GoodsBuyBean(listOf(detailsBean!!))

            if (buttonUrl.isEmpty()) {
                if (balanceBean != null) {
                    // The deposit's first value is the whole-number part of actualPrice plus the
                    // coin deduction: an actualPrice of "12.80" with 3 coins gives 12 + 3 = 15.
                    GoodsBuyActivity.star(
                        this, goodsBuyBean!!, 2,
                        DepositBean(
                            balanceBean!!.actualPrice.toDouble().toInt() + balanceBean!!.coinDeductionNum,
                            balanceBean!!.balancePrice,
                            false
                        )
                    )
                } else {
                    GoodsBuyActivity.star(this, goodsBuyBean!!, 2, null)
                }
                finish()
            } else {
                showLoadingDialog("")
                getMViewModel().getCheckLimitNum(luckybean.productId, buyNumber)
            }
        }
    }

    override fun liveData() {
        // An empty list leaves the label hidden; each non-empty emission shows its count and adds
        // its cards to saleCarList.
        getMViewModel().saleCardBean.observe(this) {
            if (it.size != 0) {
                tv_sellOff.visibility = View.VISIBLE
                tv_sellOff.text = "变卖卡*${it.size}"
                saleCarList.addAll(it)
            }

        }

        // showFlag decides whether the redraw card appears at all; with useFlag false it ends up
        // hidden with a locked background, and a tap shows the server's message.
        getMViewModel().redrawCard.observe(this) { date ->
            if (date.showFlag) {
                btn_redraw.visibility = View.VISIBLE
                if (!date.useFlag) {
                    btn_redraw.visibility = View.GONE
                    btn_redraw.background = getDrawable(R.drawable.button_box_purplelock)

                }
                btn_redraw.setOnClickListener {
                    if (!date.useFlag) {
                        MyToast.show(date.message)
                        return@setOnClickListener
                    }
                    // The running countdown is stopped before the redraw request so it cannot
                    // expire while the new prizes load.
                    networkTimer.cancel()
                    getMViewModel().blindBoxOrderUseRedrawCard(
                        CancelOrder(
                            orderNo = detailsBean!!.orderNo
                        )
                    )
                }
            }

        }

        getMViewModel().blindBoxCouponData.observe(this) {


            // The delay setting is in seconds and defaults to 2 seconds: a value of "3" gives 3 *
            // 1000 = 3000 ms before the coupon dialog appears.
            val startUpTime = GlobalVar.popCouponToAccountDelay.value?.let {
                it.toInt() * 1000L
            } ?: 2000L
            lyBottom.postDelayed({
                // An empty coupon group shows nothing.
                if (it.couponGroupDetails.size != 0) {

                    CouponDialog.init(
                        supportFragmentManager
                    ).setCouponData(it).show()

                }
            }, startUpTime)
        }

        getMViewModel().fullRefundCoupon.observe(this) {
            // Type 1 marks these as the full-refund coupons; a null or empty list shows nothing.
            if (it.apiUserCouponVOS != null && it.apiUserCouponVOS.size != 0) {
                CouponDialog.init(
                    supportFragmentManager
                ).setCouponData(it).setCoupoType(1).show()
            }
        }


        // The deposit order loaded for draw-first boxes; once set, virtual prizes are not offered
        // for exchange and checkout carries a deposit.
        getMViewModel().balanceBean.observe(this) {
            balanceBean = it
        }
        // Opens the order page with coupon data for the deposit order; it does nothing until
        // balanceBean has loaded.
        getMViewModel().orderNo.observe(this) {
            if (balanceBean != null) {
                var blindBoxCoupon = BlindBoxCouponData(
                    balanceBean!!.blindBoxId,
                    balanceBean!!.blindBoxNum,
                    0,
                    it.orderNo
                )
                OrderActivity.star(
                    this,
                    0,
                    blindBoxCoupon
                )
            }

        }

        // Deposit mode and the button labels depend on this bean, so setDrawFirstView runs each
        // time it arrives.
        getMViewModel().awardBlindBoxBean.observe(this) {
            awardBlindBoxBean = it
            setDrawFirstView(this.awardBlindBoxBean!!)
        }

        // Arrives after a sell-off; confirming the non-cancellable dialog clears the result
        // controls and offers the open-again buttons.
        getMViewModel().amountBean.observe(this) {
            hideLadingDialog()
            it?.let {
                SingleTipsDialog.init(supportFragmentManager)
                    .setTitle(getString(R.string.recycling_is) + it.recoverAmount)
                    .setPositiveButton(getString(R.string.ok)) {
                        btn_redraw.visibility = View.INVISIBLE
                        ly_open.visibility = View.VISIBLE
                        ly_btn.visibility = View.GONE
                        tv_recycle.visibility = View.GONE
                        setOpenBlinBox()
                    }
                    .setCancelableAll(false)
                    .show()
            }

        }

        // Result of using a redraw card: the old prizes are saved in redrawPirzeData, the new ones
        // replace pirzeData, and the screen goes back to its unopened state so they can be
        // revealed again. An empty award list changes nothing.
        getMViewModel().redrawPirzeData.observe(this) {
            //留存
            var awardCount = it.awardList.size
            if (it.awardList.size != 0) {
                isRedraw = true
                prizeAdapter.setList(null)
                goodsName.text = ""
                pirzeDataIndex = 0//留存初始化
                redrawPirzeData.clear()
                redrawPirzeData.addAll(pirzeData)

                pirzeData.clear()
                pirzeData.addAll(it.awardList)

                setBoxResulData(it.blindBoxGroupGoodsList)
                //盲盒选择项
                openBox.visibility = View.VISIBLE
                ly_openBox.visibility = View.VISIBLE
                ly_open.visibility = View.GONE
                skip.visibility = View.VISIBLE
                btn_redraw.visibility = View.GONE
                ly_btn.visibility = View.GONE
                lyBottom.visibility = View.GONE
                tv_limit.visibility = View.GONE
                tv_recycle.visibility = View.INVISIBLE
            }
        }
        // Arrives after setRedrawView(1), with the original prizes to show again.
        getMViewModel().reserveBean.observe(this) {
            redrawPirzeView(it)
        }

        // Initial award list: it resets the reveal counter and loads both the prizes and the
        // carousel goods; skip is only offered for real orders.
        getMViewModel().prizeBean.observe(this) {
            if (it.awardList != null) {
                ly_openBox.visibility = View.VISIBLE
                openBox.visibility = View.VISIBLE
                if (type == 1) {
                    skip.visibility = View.VISIBLE
                }
                pirzeDataIndex = 0//留存初始化
                pirzeData.clear()
                pirzeData.addAll(it.awardList)

                setBoxResulData(it.blindBoxGroupGoodsList)
                //盲盒选择项

            }
        }

        // Only a non-null limit text applies: it stores the link and button words used by
        // lotteryView and the limit dialogs, and replaces the tip bubbles with the limit text,
        // which stays hidden while a deposit balance is loaded.
        getMViewModel().limitNumBean.observe(this) {
            if (it.limitNumText != null) {
                buttonUrl = it.buttonUrl
                buttonWords = it.buttonWords
                if (awardBlindBoxBean != null) {
                    butt_air.visibility = View.GONE
                    mainbutt_air.visibility = View.GONE
                    tv_limit.apply {
                        if (balanceBean == null) {
                            visibility = View.VISIBLE
                        }
                        text = it.limitNumText
                        var params = layoutParams as ConstraintLayout.LayoutParams
                        params.endToEnd = R.id.mainbutt_bg
                        params.startToStart = R.id.mainbutt_bg
                        layoutParams = params
                        AnimationUtil.floatAnim2(this, 0)
                    }

                }
                // The unlock bar shows only when userBalanceNum is 0; every other value hides it.
                if (it.userBalanceNum == 0) {
                    ly_unlock.visibility = View.VISIBLE
                    tv_words.text = it.buttonWords
                } else {
                    ly_unlock.visibility = View.GONE
                }
                if (it.userBalanceNum < 5 && it.userBalanceNum != 0) {
                    ly_unlock.visibility = View.GONE
                }
                ly_unlock.setOnClickListener {
                    val toBean =
                        GsonUtils.getGson().fromJson(buttonUrl, linkUrlBean::class.java)

                    // A link with neither an Android path nor a URL goes through the full-refund
                    // check with the return target; otherwise the router opens it with request
                    // code 22 and this screen closes.
                    if (toBean.android.path == null && toBean.android.url == null) {
                        colosType = 2
                        getMViewModel().getCheckFullRefundQualification()
                    } else {
                        Router.go(toBean, this, 22)
                        finish()
                    }

                }

            }

        }
        // flag true means the purchase is blocked: type 1 points to unpaid orders, any other type
        // reports the limit as reached. flag false continues to checkout as lotteryView would.
        getMViewModel().checkLimitNumBean.observe(this) {
            hideLadingDialog()
            if (it.flag) {

                if (it.limitTipsType == 1) {

                    TipsDialog.init(supportFragmentManager)
                        .setTitle(getString(R.string.tips))
                        .setMessage("您已有未支付訂單，當前可提交訂單數剩余" + it.unPayOrderNum + ",請先去支付")
                        .setNegativeButton(getString(R.string.let_me_think_again))
                        .setPositiveButton(getString(R.string.pay_immediately)) {
                            OrderActivity.star(this, 0)
                            finish()
                        }.setCancelableAll(false).show()
                } else {
                    TipsDialog.init(supportFragmentManager)
                        .setTitle(getString(R.string.tips))
                        .setMessage(getString(R.string.fubuku_restriction_is_over))
                        .setNegativeButton(getString(R.string.return_homepage)) {
                            LiveEventBus.get<String>("main").post("home")
                            finish()
                        }.setPositiveButton(buttonWords) {
                            val toBean =
                                GsonUtils.getGson().fromJson(buttonUrl, linkUrlBean::class.java)

                            if (toBean.android.path == null && toBean.android.url == null) {
                                colosType = 2
                                getMViewModel().getCheckFullRefundQualification()
                            } else {
                                Router.go(toBean, this, 22)
                                finish()
                            }
                        }.setCancelableAll(false).show()
                }

            } else {
                //跳到确认下单页面
                if (balanceBean != null) {

                    GoodsBuyActivity.star(
                        this, goodsBuyBean!!, 2,
                        DepositBean(
                            balanceBean!!.actualPrice.toDouble().toInt() + balanceBean!!.coinDeductionNum,
                            balanceBean!!.balancePrice,
                            false
                        )
                    )
                } else {

                    GoodsBuyActivity.star(this, goodsBuyBean!!, 2, null)
                }
                finish()
            }
        }
        getMViewModel().mustGetBean.observe(this) {
            if (it.mustGetActivateFlag) {
                ly_activity.visibility = View.VISIBLE
                // Counts 0 to 4 pick the matching progress image; any other count falls back to
                // the empty bar.
                var imageId = when (it.mustGetHaveCount) {
                    0 -> {
                        R.drawable.progress_bar_0
                    }
                    1 -> {
                        R.drawable.progress_bar_1
                    }
                    2 -> {
                        R.drawable.progress_bar_2
                    }
                    3 -> {
                        R.drawable.progress_bar_3
                    }
                    4 -> {
                        R.drawable.progress_bar_4
                    }
                    else -> {
                        R.drawable.progress_bar_0
                    }
                }
                jd_bar.setImageResource(imageId)
                // Milliseconds until the activity ends become whole seconds: 90500 ms left gives a
                // countdown of 90, and each overTimer tick lowers it by one and refreshes the
                // label. A time already past hides the activity.
                val timestamp = (it.mustGetOverTimeStamp - TimeUtil.getTimestamp())
                if (timestamp > 0) {
                    countdown = (timestamp / 1000).toInt()
                    overTimer.interval {
                        countdown--

                        tv_endTime.text =
                             getString(R.string.end)+" "+TimeUtil.formatMs(countdown)

                    }
                } else {
                    ly_activity.visibility = View.GONE
                }

            }
        }
        // Answer to the full-refund check started on back and by the exit buttons; when the user
        // qualifies, the dialog either goes home or posts the full-refund event and follows
        // colosType.
        getMViewModel().isFullRefund.observe(this) {
            if (it) {
                FullRefundDialog.init(
                    supportFragmentManager
                ).setPositiveButton {
                    LiveEventBus.get<String>("main").post("home")
                    ViewBlack()
                }
                    .setNegativeButton {
                        LiveEventBus.get<String>("main").post("full")
                        typeBlack()
                    }.show()
            } else {
                typeBlack()
            }

        }

        // A successful virtual exchange removes those items from both lists; when no prizes
        // remain, the screen offers opening again instead of keeping or selling.
        getMViewModel().isDelivery.observe(this) {
            hideLadingDialog()
            it?.let {
                isRedraw = true
                btn_redraw.visibility = View.GONE
                pirzeData.removeAll(virtuallyList)
                prizeAdapter.data.removeAll(virtuallyList)
                prizeAdapter.notifyDataSetChanged()
                if(pirzeData.isEmpty()){
                    btn_redraw.visibility = View.INVISIBLE
                    ly_open.visibility = View.VISIBLE
                    ly_btn.visibility = View.GONE
                    tv_recycle.visibility = View.GONE
                    setOpenBlinBox()
                }



            }
        }
        // When upgrades are open, the tip splits triggerTipMsg at its first "N" and shows tipNum
        // in larger orange text in its place: "Open N more" with 3 gives "Open 3 more". Any other
        // "N" in the rest is dropped.
        getMViewModel().boxUpgradeNumBean.observe(this) {
            if (it.openFlag) {
                pz_upgrade.visibility = View.VISIBLE
                LiveEventBus.get<String>("main").post("uppz")
                pz_upgrade.setOnClickListener {
                    WebActivity.star(this, "獎品升級", URL.UPGRADE_URL)
                }
                val substring = it.triggerTipMsg.substring(0, it.triggerTipMsg.indexOf("N"))
                val substring1 = it.triggerTipMsg.substring(it.triggerTipMsg.indexOf("N"))
                val substring2 = substring1.replace("N", "")
                SpanUtils.with(sum_upgrade)
                    .append(substring)
                    .append(it.tipNum.toString())
                    .setForegroundColor(ColorUtils.getColor(R.color.color_ff7540))
                    .setFontSize(22, true)
                    .append(substring2)
                    .create()
            }

        }

    }

    /**
     * 0 空 1 仓库 2 返厂
     */
    private fun typeBlack() {
        // Runs after the refund check if the user did not take the full-refund option; every
        // branch ends with ViewBlack, so the screen always closes.
        when (colosType) {
            0 -> {
                ViewBlack()
            }
            1 -> {
                // The storage branch sends a view and a click analytics event, then tells the main
                // screen to open the storage box.
                val obj = JSONObject()
                obj.put("type", 2)
                //仓库曝光
                getMViewModel().setOperAdd(
                    OperAddBean(
                        4, 3, null, 101, null, null,
                        SharedPreferencesInfo.getInstance().accountId,
                        SharedPreferencesInfo.getInstance().sessionId,
                        SharedPreferencesInfo.getInstance().nodeId,
                        "prod_storage_box", obj.toString()
                    )
                )

                //仓库点击
                getMViewModel().setOperAdd(
                    OperAddBean(
                        4, 41, null, 33, null, null,
                        SharedPreferencesInfo.getInstance().accountId,
                        SharedPreferencesInfo.getInstance().sessionId,
                        SharedPreferencesInfo.getInstance().nodeId,
                        "prod_storage_box_click"
                    )
                )
                LiveEventBus.get<String>("main").post("depot")
                ViewBlack()
            }
            2 -> {
                // buttonUrl is the same JSON link the limit observer stored, opened with request
                // code 22.
                val gson = GsonUtils.getGson().fromJson(buttonUrl, linkUrlBean::class.java)
                Router.go(gson, this, 22)
                ViewBlack()
            }
        }
    }

    private fun palyMusic(url: String) {
        // The previous player is released before a new one is created on every call. Only the
        // latest is stopped in onPause and onDestroy.
        mMediaPlayer?.release()
        mMediaPlayer = MediaPlayer()
        mMediaPlayer!!.setDataSource(this, Uri.parse(url))
        mMediaPlayer!!.prepareAsync()
        mMediaPlayer!!.setOnCompletionListener {

        }
        mMediaPlayer!!.setOnPreparedListener {
            //设置循环播放
            it.start()
            it.isLooping = true
        }

    }

    /**
     * 开箱
     */
    private fun palyPrizeMusic(url: String) {
        // The previous prize sound is released before each new one, so at most one prize player
        // exists.
        mMediaPlayer1?.release()
        mMediaPlayer1 = MediaPlayer()
        mMediaPlayer1!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
        mMediaPlayer1!!.setDataSource(this, Uri.parse(url))
        mMediaPlayer1!!.prepareAsync()
        mMediaPlayer1!!.setOnCompletionListener {

        }
        mMediaPlayer1!!.setOnPreparedListener {
            it.start()
            // Prize sounds play once, unlike the looping background music.
            it.isLooping = false
        }


    }

    /**
     * In draw-first mode, loads the deposit order, shows the deposit banner and relabels the two
     * actions as giving up or paying the balance; the click handlers below are set in every mode.
     */
    private fun setDrawFirstView(data: AwardBlindBoxBean) {
        if (data.isDrawFirst == 1) {
            getMViewModel().getByOrderNo(detailsBean!!.orderNo)//先抽先得盲盒的订单
            ly_deposit.setOnClickListener {
                WebActivity.star(this, "活動規則", URL.DRAW_BUY)
            }
            ly_deposit.visibility = View.VISIBLE
            SpanUtils.with(tv_deposit)
                .append("先支付 ").setBold().setVerticalAlign(SpanUtils.ALIGN_CENTER)
                .append(data.depositPrice.toString())
                .setForegroundColor(ColorUtils.getColor(R.color.yellow))
                .setFontFamily("sans-monospace")
                .setFontSize(35, true)
                .append(" 定金，滿意再付尾款").setBold().setVerticalAlign(SpanUtils.ALIGN_CENTER).create()
            iv_once.text = "放棄定金與獎品"
            tv_lottery.text = "補齊尾款，收下獎品"

        }

        btn_once.setOnClickListener {
            //先抽先赚
            if (data.isDrawFirst == 1) {
                if (balanceBean != null) {
                    lotteryView(
                        balanceBean!!.blindBoxNum,
                        balanceBean!!.buttonType,
                        balanceBean!!.totalPrice,
                        originalPrice = "0",
                        firstDrawOrderNo = balanceBean!!.orderNo
                    )
                }
                //支持全款购买
            } else {
                if (awardBlindBoxBean != null) {
                    BlindBoxBuyDialog.init(
                        supportFragmentManager,
                        LotteryViewLauncher(this)
                    ).setBlindBoxData(awardBlindBoxBean!!).show()
                }

            }

        }

        iv_once.setOnClickListener {
            getMViewModel().setOperAdd(
                OperAddBean(
                    1,
                    41,
                    null,
                    37,
                    null,
                    null,
                    SharedPreferencesInfo.getInstance().accountId,
                    SharedPreferencesInfo.getInstance().sessionId,
                    SharedPreferencesInfo.getInstance().nodeId,
                    "prod_bindbox_sell_click"
                )
            )
            // Draw-first asks before giving up the deposit; giving up exits through ViewBlack,
            // while the other button pays the balance as btn_once does.
            if (data.isDrawFirst == 1) {
                if (balanceBean != null) {
                    TipsDialog.init(supportFragmentManager)
                        .setTitle(getString(R.string.tips))
                        .setMessage("僅需再補齊 $${balanceBean!!.balancePrice} 尾款即可收下所有獎品，確定放棄定金與獎品嗎？")
                        .setCancelableAll(true)
                        .setNegativeButton("狠心放棄", {
                            ViewBlack()
                        }, ColorUtils.getColor(R.color.often_grey))
                        .setPositiveButton("去補齊尾款", {
                            if (balanceBean != null) {
                                lotteryView(
                                    balanceBean!!.blindBoxNum,
                                    balanceBean!!.buttonType,
                                    balanceBean!!.totalPrice,
                                    originalPrice = "0",
                                    firstDrawOrderNo = balanceBean!!.orderNo
                                )
                            }
                        }, ColorUtils.getColor(R.color.often_gules))
                        .show()
                }

            } else {
                // Normal boxes open the sell-off dialog with the box's recovery rate, the current
                // prizes and the collected sale cards.
                if (pirzeData.size != 0) {
                    SllOffDialog.init(
                        supportFragmentManager,
                        LotteryRecycleCallback(this)
                    ).setSllData(luckybean.productId,awardBlindBoxBean!!.recoverRate,pirzeData,saleCarList).show()
                } else {
                    MyToast.show("數據出錯，請到收納盒變賣獎品")
                }
            }

        }



    }

    /**
     * super is not called, so the back key never closes the screen on its own; the refund check
     * result decides.
     */
    override fun onBackPressed() {
        //查询退款资格
        getMViewModel().getCheckFullRefundQualification()
    }

    override fun onResume() {
        super.onResume()
        mMediaPlayer?.start()
    }

    override fun onPause() {
        super.onPause()
        if (mMediaPlayer != null && mMediaPlayer!!.isPlaying) {
            mMediaPlayer!!.pause()
        }
    }

    /**
     * Posts the refresh events for storage, orders and redraw, rewinds the carousel quickly, then
     * finishes 30 ms later.
     */
    private fun ViewBlack(){
        LiveEventBus.get<String>("main").post("depotRefresh")
        LiveEventBus.get<String>("orderRefresh").post("orderRefresh")
        LiveEventBus.get<String>("redraw").post("redraw")
        slideTimer.cancel()
        (list.layoutManager as CoverFlowLayoutManger).run {
            setTime(10)
            smoothScrollToPosition(list, null, 0)
        }
        list.postDelayed({
            finish()
        }, 30)
    }
    /**
     * All three timers and both players are stopped and released so no tick or sound runs after
     * the screen is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        slideTimer.cancel()
        overTimer.cancel()
        networkTimer.cancel()
        mMediaPlayer?.apply {
            stop()
            release()
        }

        mMediaPlayer1?.apply {
            stop()
            release()
        }
    }

    /**
     * Two guide pages highlight the sell button and then the recycle entry; each waits for its own
     * button, because taps elsewhere do not close it.
     */
    private fun showGuide() {

        NewbieGuide.with(this)
            .setLabel("guide2")//设置引导层标示区分不同引导层，必传！否则报错
            .alwaysShow(false)//总是显示，调试时可以打开
            .addGuidePage(
                GuidePage.newInstance()
                    .addHighLight(iv_once, HighLight.Shape.ROUND_RECTANGLE, 30, 15, null)
                    .setEverywhereCancelable(false)
                    .setLayoutRes(R.layout.view_lottery_guide1, R.id.btn)
            )
            .addGuidePage(
                GuidePage.newInstance()
                    .addHighLight(tv_recycle, HighLight.Shape.ROUND_RECTANGLE, 10, 10, null)
                    .setEverywhereCancelable(false)
                    .setLayoutRes(R.layout.view_lottery_guide2, R.id.btn)
            )
            .show()
    }

    companion object {
        const val DATA = "data"
        const val TYPE = "type"
        const val DETAILSBEAN = "detailsBean"
        /**
         * Starts the screen with the box, the launch type and the optional order details as intent
         * extras; type 1 needs the details for its order calls.
         */
        fun star(context: Context, data: Luckybean, type: Int, detailsBean: GoodsDetailsBean? = null) {
            context.startActivity<LotteryActivity>(
                DATA to data,
                TYPE to type,
                DETAILSBEAN to detailsBean,
            )
        }
    }
}
