/*
 * Confirms and pays for an order: it shows the goods from the launch Intent, lets the user choose
 * a payment channel, a coupon and a coin-balance deduction, computes the amount, creates the order
 * and opens the matching payment flow. Loading runs as a chain: getUserDetail, the userInfo
 * observer, getCoinDeductionStatus, the isCoinBox observer, setDataView and setPriceView, whose
 * channel request ends in playMethodList, where the first enabled channel is priced. The price
 * fields are shared state written in that order. A stored orderNo blocks new submits, and the
 * result observers route by type and then finish.
 */
package com.mellarex.kaihe.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighLight
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.SpanUtils
import com.facebook.appevents.AppEventsLogger
import com.fondesa.recyclerviewdivider.RecyclerViewDivider
import com.mellarex.kaihe.R
import com.mellarex.kaihe.base.BaseActivity
import com.mellarex.kaihe.constant.URL
import com.mellarex.kaihe.data.entity.BindPhoneData
import com.mellarex.kaihe.data.entity.BlindBoxCouponData
import com.mellarex.kaihe.data.entity.CancelOrder
import com.mellarex.kaihe.data.entity.CreateBargainOrder
import com.mellarex.kaihe.data.entity.DepositBean
import com.mellarex.kaihe.data.entity.GoodsBuyBean
import com.mellarex.kaihe.data.entity.LuckyBuyBean
import com.mellarex.kaihe.data.entity.Luckybean
import com.mellarex.kaihe.data.entity.OperAddBean
import com.mellarex.kaihe.data.entity.OrderPayBean
import com.mellarex.kaihe.data.entity.prepaidOrder
import com.mellarex.kaihe.data.vm.GoodsBuyViewModel
import com.mellarex.kaihe.global.SharedPreferencesInfo
import com.mellarex.kaihe.ui.adapter.GoodsBuyAdapter
import com.mellarex.kaihe.ui.adapter.PlayMethodAdapter
import com.mellarex.kaihe.ui.dialog.BinPhonDialog
import com.mellarex.kaihe.ui.dialog.BinPhonLogOnDialog
import com.mellarex.kaihe.ui.dialog.BottomLuckyDialog
import com.mellarex.kaihe.ui.dialog.PlayRechargeDialog
import com.mellarex.kaihe.ui.dialog.RechargeDialog
import com.mellarex.kaihe.ui.dialog.RechargeKFDialog
import com.mellarex.kaihe.ui.dialog.RetainDialog
import com.mellarex.kaihe.ui.dialog.TipsDialog
import com.mellarex.kaihe.ui.dialog.WelfareGiftsDialog
import com.mellarex.kaihe.ui.web.PayWebActivity
import com.mellarex.kaihe.ui.web.WebActivity
import com.mellarex.kaihe.util.MyToast
import com.mellarex.kaihe.util.SingularUtil
import com.mellarex.kaihe.util.TagUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import java.math.BigDecimal

/**
 * Screen state lives in the fields below. initView, liveData and getLayout override hooks of
 * BaseActivity, and mViewModel is used without being declared here.
 */
class GoodsBuyActivity : BaseActivity<GoodsBuyViewModel>() {
    var logger: AppEventsLogger? = null
    /**
     * Lists the records of depotBean; its type is set again in initView and setDataView.
     */
    private val goodsBuyAdapter = GoodsBuyAdapter(0)
    /**
     * Payment channels; the chosen one is kept in each item's isChoose flag, and the click handler
     * keeps at most one marked.
     */
    private val playMethodAdapter = PlayMethodAdapter()

    /**
     * Coupons usable on this item, refilled by the couponListBean observer; showLuckyView indexes
     * into this list.
     */
    private val couponListBean = arrayListOf<LuckyBuyBean>()
    /**
     * Chosen coupon; its id goes into every order request as userCouponId, or 0 when none is
     * chosen.
     */
    private var luckyBuyBean: LuckyBuyBean? = null

    /**
     * Lets the first unpaid status answer show showPayOk so the user can check again; a second
     * unpaid answer leaves the screen instead.
     */
    private var isFirst = true

    /**
     * Defaults to 0 when the extra is missing. Values 1, 2, 5 and 6 select different branches
     * below.
     */
    private val type by lazy { intent.getIntExtra(TYPE, 0) }

    /**
     * Null when launched without a deposit. When isDeposit is false the screen charges the balance
     * price through BalancePaymentView and sends firstDrawOrderNo; otherwise it charges the
     * deposit through depositView.
     */
    private val depositBean by lazy { intent.getSerializableExtra(DEPOSIT) as DepositBean? }

    /**
     * Cast without a null check, so the DATA extra must be present; every use reads records[0], so
     * records must not be empty.
     */
    private val depotBean by lazy {
        intent.getSerializableExtra(DATA) as GoodsBuyBean
    }

    /**
     * Empty means no order is waiting for payment. Set by the orderNo observer, cleared by
     * ispayFlag, and used by every status query.
     */
    private var orderNo = ""
    /**
     * Whether the coin balance is applied; flipped by cancelDeduct and set from the server for
     * type 2.
     */
    private var isCoinDeduction = false
    /**
     * Whether deduction is offered for this item; only the type-2 branch of the isCoinBox observer
     * sets it, so it stays false for other types.
     */
    private var isCoinBox = false
    /**
     * Discount of the chosen channel, truncated to a whole number.
     */
    private var cheapAmount = 0
    /**
     * Coupon value taken off the unit price in setPriceView and depositView.
     */
    private var realCouponAmount = 0
    /**
     * Base amount before channel discount and coin deduction, written by setPriceView and read by
     * getActualPayment.
     */
    private var actualPayment = 0
    /**
     * actualPayment minus the whole part of the coin balance; negative when the balance covers
     * more than the amount.
     */
    private var deduction = 0
    /**
     * Minimum the chosen channel accepts. Totals below it are shown as this value, and submit then
     * opens a recharge dialog.
     */
    private var orderPriceLimit = 0
    /**
     * Amount left after discount and deduction; submit compares it with orderPriceLimit.
     */
    private var payment = 0
    /**
     * Set when a payment page opens through preMyPayBean or linePayOrder; onResume then queries
     * the order status once.
     */
    private var isLinPay = false

    /**
     * Chosen channel id; decides which payment call the orderNo observer makes.
     */
    private var channelIdentifier = ""
    /**
     * 1 or 0 copy of isCoinDeduction sent in order requests. It starts at 1 and changes only in
     * cancelDeduct and the isCoinBox observer.
     */
    var coinDeduction = 1
    /**
     * Wires the views and listeners, then starts the loading chain with getUserDetail; the price
     * area stays blank until that chain reaches setDataView.
     */
    override fun initView(savedInstanceState: Bundle?) {
        logger = AppEventsLogger.newLogger(this)
        SingularUtil.setConfirmOrder()
        // Keeps the toolbar clear of the status bar.
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById(R.id.toolbar))
        findViewById<Toolbar>(R.id.toolbar).findViewById<TextView>(R.id.tv_title).text =
            getString(R.string.confirm_order)
        findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_back)
        // The toolbar arrow goes through retainFinish, like the system back key.
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            retainFinish()
        }
        goodsBuyAdapter.type = type
        // Both lists get the same divider, inset 16dp on each side and 0.5dp thick; apply returns
        // the RecyclerView so let can attach its manager and adapter.
        findViewById<RecyclerView>(R.id.upRecycler).apply {
            RecyclerViewDivider
                .with(context)
                .inset(ConvertUtils.dp2px(16f), ConvertUtils.dp2px(16f))
                .color(ContextCompat.getColor(context, R.color.line1))
                .size(ConvertUtils.dp2px(0.5f))
                .build().addTo(this)
        }.let {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = goodsBuyAdapter
        }
        findViewById<RecyclerView>(R.id.playRecycler).apply {
            RecyclerViewDivider
                .with(context)
                .inset(ConvertUtils.dp2px(16f), ConvertUtils.dp2px(16f))
                .color(ContextCompat.getColor(context, R.color.line1))
                .size(ConvertUtils.dp2px(0.5f))
                .build().addTo(this)
        }.let {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = playMethodAdapter
        }
        // The coupon picker opens only once coupons are loaded; the dialog hands the chosen index
        // to showLuckyView, which reprices.
        findViewById<LinearLayout>(R.id.ly_lucky).setOnClickListener {
            if (couponListBean.size != 0) {
                BottomLuckyDialog.newInstance {
                    showLuckyView(it)
                }.setCouponData(couponListBean).show(supportFragmentManager, "")
            }
        }
        // Tapping the deduction row flips coin deduction and reprices against the current channel.
        findViewById<LinearLayout>(R.id.ly_deduct).setOnClickListener {
            cancelDeduct()
        }
        // Choosing a channel reprices with that channel's discount and minimum.
        playMethodAdapter.setOnItemClickListener { _, _, position ->
            val data = playMethodAdapter.data[position]
            // Label 2 marks a channel that cannot be chosen: only a toast, and the selection stays
            // as it was.
            if (data.label == 2) {
                MyToast.show(getString(R.string.payment_channel_tips))
                return@setOnItemClickListener
            }
            // This channel is never marked as chosen; confirming the dialog calls goKFFilling and
            // closes the screen.
            if (data.channelIdentifier == "customer_linePay") {
                RechargeKFDialog.init(supportFragmentManager) {
                    goKFFilling()
                    finish()
                }.show()
                return@setOnItemClickListener
            }
            // Clear every flag, then mark the tapped item, so exactly one channel is chosen.
            playMethodAdapter.data.forEach {
                it.isChoose = false
            }
            data.isChoose = true
            channelIdentifier = data.channelIdentifier
            // Reset first so a channel without a discount does not inherit the previous one;
            // BigDecimal(...).toInt() drops the fraction, so 12.9 becomes 12.
            cheapAmount = 0
            data.cheapAmount?.let {
                cheapAmount = BigDecimal(it.toDouble()).toInt()
            }
            // Recomputes payment against this channel's minimum.
            actualPayment(data.orderMinPriceLimit)
            playMethodAdapter.notifyDataSetChanged()
        }
        // Triggers the userInfo observer, which leads through getCoinDeductionStatus and isCoinBox
        // to setDataView.
        mViewModel.getUserDetail()

        // Drawn here with R.color.ordinary; setDataView redraws the same text with R.color.black.
        SpanUtils.with(findViewById(R.id.tv_service))
            .append(getString(R.string.read_and_agree))
            .append(getString(R.string.payment_service_agreement))
            .setForegroundColor(ColorUtils.getColor(R.color.ordinary))
            .create()
        findViewById<TextView>(R.id.tv_service).setOnClickListener {
            WebActivity.star(this, "", URL.BUY_URL)
        }

        // Closes this screen when vir or depot is posted on the main channel.
        LiveEventBus.get("main", String::class.java).observe(this) {
            if (it == "vir" || it == "depot") {
                finish()
            }
        }

        findViewById<TextView>(R.id.btn_recycle).setOnClickListener {
            // Page code for the operation log only; the order request does not use it.
            val page = if (type == 1) {
                102
            } else {
                105
            }
            var accoutId = SharedPreferencesInfo.getInstance().accountId
            var sessionId = SharedPreferencesInfo.getInstance().sessionId
            var nodeId = SharedPreferencesInfo.getInstance().nodeId
            mViewModel.setOperAdd(
                OperAddBean(
                    1,
                    page,
                    null,
                    7,
                    null,
                    null,
                    accoutId,
                    sessionId,
                    nodeId,
                    "prod_submit_order_click"
                )
            )
            // Tourists are sent to phone binding instead; the bindPhoneData observer shows the
            // gift dialog and no order is created.
            if (SharedPreferencesInfo.getInstance().userInfo?.isTourist == 1) {
                mViewModel.getIsBindingPhone()
                return@setOnClickListener
            }
            // An order created but not yet settled through ispayFlag blocks a second submit.
            if (orderNo != "") {
                return@setOnClickListener
            }
            SingularUtil.setPlaceOrder()
            // Local value shadows the lazy field; orders are built from the first record.
            val depotBean = depotBean.records[0]
            // 0 when no coupon is chosen.
            val luckyId = luckyBuyBean?.id ?: 0
            // With deduction on, a shortfall below the channel minimum opens RechargeDialog, whose
            // choice 1 turns deduction off; without deduction PlayRechargeDialog offers only
            // ordering or recharging.
            if (isCoinDeduction) {
                // Example: payment 20 with minimum 30 shows the dialog asking for 30; payment 0,
                // or 30 and above, orders at once.
                if (payment > 0 && payment < orderPriceLimit) {
                    RechargeDialog.init(supportFragmentManager) {
                        when (it) {
                            // Order anyway at the current amount.
                            0 -> {
                                showLoadingDialog("")
                                // bargainHistoryId 0 places an ordinary pre-order; any other value
                                // creates a bargain order from that history. firstDrawOrderNo is
                                // sent only for a depositBean with isDeposit false.
                                if (depotBean.bargainHistoryId == 0) {
                                    mViewModel.setPreOrder(
                                        prepaidOrder(
                                            num = depotBean.buyNumber,
                                            buttonType = depotBean.buttonType,
                                            productId = depotBean.id.toString(),
                                            productType = type,
                                            payChannel = channelIdentifier,
                                            userCouponId = luckyId,
                                            isCoinDeduction = coinDeduction,
                                            null,
                                            firstDrawOrderNo = if (depositBean?.isDeposit == false) depotBean.firstDrawOrderNo else null
                                        )
                                    )
                                } else {
                                    mViewModel.setBargainPreOrder(
                                        CreateBargainOrder(
                                            bargainHistoryId = depotBean.bargainHistoryId,
                                            productType = type,
                                            payChannel = channelIdentifier,
                                            userCouponId = luckyId,
                                            isCoinDeduction = coinDeduction
                                        )
                                    )
                                }
                            }
                            // Turns deduction off and reprices; no order is sent.
                            1 -> {
                                cancelDeduct()
                            }
                            // Opens recharge; this screen stays open and orderNo stays empty.
                            2 -> {
                                RechargeActivity.star(this)
                            }
                        }
                    }.setAmount(orderPriceLimit.toString()).show()
                } else {
                    // No shortfall: order at once with the same request as choice 0.
                    showLoadingDialog("")
                    if (depotBean.bargainHistoryId == 0) {
                        mViewModel.setPreOrder(
                            prepaidOrder(
                                num = depotBean.buyNumber,
                                buttonType = depotBean.buttonType,
                                productId = depotBean.id.toString(),
                                productType = type,
                                payChannel = channelIdentifier,
                                userCouponId = luckyId,
                                isCoinDeduction = coinDeduction,
                                null,
                                firstDrawOrderNo = if (depositBean?.isDeposit == false) depotBean.firstDrawOrderNo else null
                            )
                        )
                    } else {
                        mViewModel.setBargainPreOrder(
                            CreateBargainOrder(
                                bargainHistoryId = depotBean.bargainHistoryId,
                                productType = type,
                                payChannel = channelIdentifier,
                                userCouponId = luckyId,
                                isCoinDeduction = coinDeduction
                            )
                        )
                    }
                }
            } else {
                // Same flow without deduction; the dialog offers only choices 0 and 2.
                if (payment > 0 && payment < orderPriceLimit) {
                    PlayRechargeDialog.init(supportFragmentManager) {
                        when (it) {
                            0 -> {
                                showLoadingDialog("")
                                if (depotBean.bargainHistoryId == 0) {
                                    mViewModel.setPreOrder(
                                        prepaidOrder(
                                            num = depotBean.buyNumber,
                                            buttonType = depotBean.buttonType,
                                            productId = depotBean.id.toString(),
                                            productType = type,
                                            payChannel = channelIdentifier,
                                            userCouponId = luckyId,
                                            isCoinDeduction = coinDeduction,
                                            null,
                                            firstDrawOrderNo = if (depositBean?.isDeposit == false) depotBean.firstDrawOrderNo else null
                                        )
                                    )
                                } else {
                                    mViewModel.setBargainPreOrder(
                                        CreateBargainOrder(
                                            bargainHistoryId = depotBean.bargainHistoryId,
                                            productType = type,
                                            payChannel = channelIdentifier,
                                            userCouponId = luckyId,
                                            isCoinDeduction = coinDeduction
                                        )
                                    )
                                }
                            }
                            2 -> {
                                RechargeActivity.star(this)
                            }
                        }
                    }.setAmount(orderPriceLimit.toString()).show()
                } else {
                    showLoadingDialog("")
                    if (depotBean.bargainHistoryId == 0) {
                        mViewModel.setPreOrder(
                            prepaidOrder(
                                num = depotBean.buyNumber,
                                buttonType = depotBean.buttonType,
                                productId = depotBean.id.toString(),
                                productType = type,
                                payChannel = channelIdentifier,
                                userCouponId = luckyId,
                                isCoinDeduction = coinDeduction,
                                null,
                                firstDrawOrderNo = if (depositBean?.isDeposit == false) depotBean.firstDrawOrderNo else null
                            )
                        )
                    } else {
                        mViewModel.setBargainPreOrder(
                            CreateBargainOrder(
                                bargainHistoryId = depotBean.bargainHistoryId,
                                productType = type,
                                payChannel = channelIdentifier,
                                userCouponId = luckyId,
                                isCoinDeduction = coinDeduction
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Flips deduction, keeps coinDeduction and the check icon in step, then reprices.
     */
    private fun cancelDeduct() {
        isCoinDeduction = !isCoinDeduction
        coinDeduction = if (isCoinDeduction) {
            1
        } else {
            0
        }
        findViewById<ImageView>(R.id.dk_choose)
            .setImageResource(
                if (isCoinDeduction) {
                    R.drawable.icon_choose_on
                } else {
                    R.drawable.icon_choose_un
                }
            )
        setDeductView()
    }

    /**
     * Reruns the pricing for the chosen channel; when no channel is marked, nothing is recomputed.
     */
    private fun setDeductView() {
        playMethodAdapter.data.forEach {
            if (it.isChoose) {
                it.cheapAmount?.let { amount ->
                    cheapAmount = BigDecimal(amount.toDouble()).toInt()
                }
                actualPayment(it.orderMinPriceLimit)
            }
        }
    }

    /**
     * Registers the view-model observers; LiveData delivers each value on the main thread while
     * this activity is active.
     */
    override fun liveData() {
        // Result of a pay call. True routes to the next screen by type and finishes; false shows a
        // toast and opens recharge. Either way orderNo is cleared, so a new order can be placed.
        mViewModel.ispayFlag.observe(this) {
            hideLadingDialog()
            if (it != null) {
                if (it.flag) {
                    logger!!.logEvent("pay")
                    val depotBean = depotBean.records[0]
                    // Type 1 opens PaySuccessActivity; type 2 refreshes the main screen, then
                    // opens BlindBoxActivity or LotteryActivity; type 5 opens the card page unless
                    // isBack; any other type just finishes.
                    when (type) {
                        1 -> {
                            PaySuccessActivity.star(this)
                        }
                        2 -> {
                            LiveEventBus.get<String>("main").post("uppz")
                            // == false holds only for a non-null depositBean with isDeposit false;
                            // a null depositBean takes the lottery branch.
                            if (depositBean?.isDeposit == false) {
                                MyToast.show("支付成功，請到收納盒取貨或變賣！")
                                LiveEventBus.get<BlindBoxCouponData>("boxcoupon")
                                    .post(BlindBoxCouponData(depotBean.id, depotBean.buyNumber, 1))
                                BlindBoxActivity.star(this, depotBean.id, 22)
                            } else {
                                // The lottery screen gets the paid order number through the
                                // record.
                                depotBean.orderNo = orderNo
                                LotteryActivity.star(
                                    this, Luckybean(depotBean.buyNumber, depotBean.id, 2),
                                    1,
                                    depotBean
                                )
                            }
                        }
                        5 -> {
                            if (!depotBean.isBack) {
                                WebActivity.star(this, "", URL.CARD)
                            }
                        }
                    }
                    finish()
                } else {
                    MyToast.show("餘額不足")
                    RechargeActivity.star(this)
                }
                orderNo = ""
            }
        }
        // An order was created. isPay "2" means it is already settled and routes like a successful
        // payment; any other value hands the order to the chosen channel.
        mViewModel.orderNo.observe(this) {
            hideLadingDialog()
            if (it != null) {
                orderNo = it.orderNo
                if (it.isPay == "2") {

                    val depotBean = depotBean.records[0]
                    when (type) {
                        1 -> {
                            PaySuccessActivity.star(this)
                        }
                        2 -> {
                            LiveEventBus.get<String>("main").post("uppz")
                            depotBean.orderNo = orderNo
                            if (depositBean?.isDeposit == false) {
                                MyToast.show("支付成功，請到收納盒取貨或變賣！")
                                LiveEventBus.get<BlindBoxCouponData>("boxcoupon")
                                    .post(BlindBoxCouponData(depotBean.id, depotBean.buyNumber, 1))
                                BlindBoxActivity.star(this, depotBean.id, 22)
                            } else {
                                LotteryActivity.star(
                                    this, Luckybean(depotBean.buyNumber, depotBean.id, 2),
                                    1,
                                    depotBean
                                )
                            }
                        }
                        5 -> {
                            if (!depotBean.isBack) {
                                WebActivity.star(this, "", URL.CARD)
                            }
                        }
                    }
                    finish()
                } else {
                    // Apple Pay is tested first because its id also contains adyen and would
                    // otherwise take the generic Adyen call.
                    if (channelIdentifier == "adyen_apple_pay") {
                        mViewModel.getApplePreOrder(it.orderNo)
                    } else if (channelIdentifier.contains("adyen")) {
                        mViewModel.getAdyenPreOrder(it.orderNo)
                    } else if (channelIdentifier.contains("my_pay")) {
                        // Every id containing my_pay shares one call, which receives the channel
                        // id as well.
                        mViewModel.getMyPayOrder(it.orderNo, channelIdentifier)
                    } else {
                        // An id matched by none of the cases below starts no payment here, and the
                        // stored orderNo keeps blocking submits.
                        when (channelIdentifier) {
                            "coin" -> mViewModel.setCoinPayOrder(OrderPayBean(it.orderNo, ""))
                            "linePay" -> mViewModel.seth5PreLinePayOrder(CancelOrder(it.orderNo))
                            "myCash_vir" -> {
                                // Pays inside PaymentDetailsActivity, which gets the record
                                // carrying the order number.
                                val depotBean = depotBean.records[0]
                                depotBean.orderNo = orderNo
                                PaymentDetailsActivity.star(this,type, it.orderNo, depotBean)
                            }
                            "ecpay" -> {
                                // Web channels open PayWebActivity with request code PAY;
                                // onActivityResult queries the status when it returns RESULT_OK.
                                startActivityForResult(
                                    Intent(
                                        this,
                                        PayWebActivity::class.java
                                    )
                                        .putExtra("data", OrderPayBean(it.orderNo, ""))
                                        .putExtra("type", "ecpay"), PAY
                                )
                            }
                            "myCash_cvs" -> {
                                startActivityForResult(
                                    Intent(
                                        this,
                                        PayWebActivity::class.java
                                    )
                                        .putExtra("data", OrderPayBean(it.orderNo, ""))
                                        .putExtra("type", "myCash_cvs"), PAY
                                )
                            }
                            "cvs" -> {
                                startActivityForResult(
                                    Intent(
                                        this,
                                        PayWebActivity::class.java
                                    )
                                        .putExtra("data", OrderPayBean(it.orderNo, ""))
                                        .putExtra("type", "cvs"), PAY
                                )
                            }
                            "myCash" -> {
                                startActivityForResult(
                                    Intent(
                                        this,
                                        PayWebActivity::class.java
                                    )
                                        .putExtra("data", OrderPayBean(it.orderNo, ""))
                                        .putExtra("type", "myCash"), PAY
                                )
                            }
                            "paypal" -> {
                                startActivityForResult(
                                    Intent(
                                        this,
                                        PayWebActivity::class.java
                                    )
                                        .putExtra("data", OrderPayBean(it.orderNo, ""))
                                        .putExtra("type", "paypal"), PAY
                                )
                            }
                        }
                    }
                }
            }
        }
        // Order-status result. True pays out like ispayFlag and also reports the sale price to
        // SingularUtil. False asks the user once through showPayOk; a second false leaves, opening
        // OrderActivity with the order number for types other than 5 and 6.
        mViewModel.isFlag.observe(this) {
            hideLadingDialog()
            if (it != null) {
                if (it.flag) {
                    logger!!.logEvent("pay")
                    val depotBean = depotBean.records[0]
                    SingularUtil.setPaySuccessfull(depotBean.salePrice.toDouble())
                    when (type) {
                        1 -> {
                            PaySuccessActivity.star(this)
                        }
                        2 -> {
                            LiveEventBus.get<String>("main").post("uppz")
                            if (depositBean?.isDeposit == false) {
                                MyToast.show("支付成功，請到收納盒取貨或變賣！")
                                LiveEventBus.get<BlindBoxCouponData>("boxcoupon")
                                    .post(BlindBoxCouponData(depotBean.id, depotBean.buyNumber, 1))
                                BlindBoxActivity.star(this, depotBean.id, 22)
                            } else {
                                depotBean.orderNo = orderNo
                                LotteryActivity.star(
                                    this, Luckybean(depotBean.buyNumber, depotBean.id, 2),
                                    1,
                                    depotBean
                                )
                            }
                        }
                        5 -> {
                            if (!depotBean.isBack) {
                                WebActivity.star(this, "", URL.CARD)
                            }
                        }
                    }
                    finish()
                } else {
                    if (isFirst) {
                        isFirst = false;
                        showPayOk()
                    } else {
                        if (type != 5 && type != 6) {
                            val depotBean = depotBean.records[0]
                            val couponData = BlindBoxCouponData(depotBean.id, depotBean.buyNumber, 0, orderNo)
                            OrderActivity.star(this, 0, couponData)
                        }
                        finish()
                    }
                }
            }
        }
        // Channel list for the amount sent by setPriceView. An empty list keeps the previous
        // channels and the previous selection.
        mViewModel.playMethodList.observe(this) {
            if (it.isEmpty())
                return@observe
            playMethodAdapter.setList(it)
            val kit = it.iterator()
            while (kit.hasNext()) {
                val value = kit.next()
                // Coin payment is not offered for type 6.
                if (value!!.channelIdentifier == "coin" && type == 6) {
                    playMethodAdapter.remove(value)
                }
            }
            // Select the first channel that is not disabled
            playMethodAdapter.data.forEachIndexed { index, playMethodBean ->
                if (playMethodBean.label == 2) {
                    return@forEachIndexed
                } else {
                    // The first enabled channel is chosen and priced; return@observe stops after
                    // it, so later channels stay unmarked.
                    playMethodBean.isChoose = true
                    channelIdentifier = playMethodBean.channelIdentifier
                    cheapAmount = 0
                    playMethodBean.cheapAmount?.let { amount ->
                        cheapAmount = BigDecimal(amount.toDouble()).toInt()
                    }
                    actualPayment(playMethodBean.orderMinPriceLimit)
                    return@observe
                }
            }
        }
        // The server says whether coin deduction applies; only type 2 adopts it, and deduction
        // starts on whenever it is allowed. setDataView runs for every type, so this is where
        // prices first appear.
        mViewModel.isCoinBox.observe(this) {
            if (type == 2) {
                isCoinDeduction = it
                isCoinBox = it
                coinDeduction = if (isCoinDeduction) {
                    1
                } else {
                    0
                }
            }
            setDataView()
        }
        // Each user refresh, including the one after phone binding, asks again for the deduction
        // status (item id for type 2, else 0) and so redraws the whole price area.
        mViewModel.userInfo.observe(this) {
            val depotBean = depotBean.records[0]
            mViewModel.getCoinDeductionStatus(if (type == 2) depotBean.id else 0)
        }
        // Opens the returned URL in WebActivity and sets isLinPay, so onResume checks the status
        // when the user comes back.
        mViewModel.preMyPayBean.observe(this) {
            isLinPay = true
            WebActivity.star(this, "", it.url)
        }
        // Opens the payment URL outside the app with &type=1 appended; isLinPay triggers the
        // status check when the user returns.
        mViewModel.linePayOrder.observe(this) {
            isLinPay = true
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            val uri = Uri.parse("${it.adyenUrl}&type=1")
            intent.data = uri
            startActivity(intent)
        }
        // Gift dialog in mode 0; its positive button starts binding through binPhonView.
        mViewModel.bindPhoneData.observe(this) { data ->
            WelfareGiftsDialog
                .init(supportFragmentManager)
                .setContent(data, 0)
                .setPositiveButton {
                    binPhonView(data)
                }.show()
        }
        // Clears the old coupons first. When coupons exist the row is shown and the first one is
        // applied, which reprices; an empty result leaves luckyBuyBean and the row as they were.
        mViewModel.couponListBean.observe(this) {
            couponListBean.clear()
            if (it != null) {
                couponListBean.addAll(it)
                if (couponListBean.size > 0) {
                    findViewById<LinearLayout>(R.id.ly_lucky).visibility = View.VISIBLE
                    showLuckyView(0)
                }
            }

        }
    }

    /**
     * Draws the unit price, the goods list and the totals, then for type 2 asks for coupons unless
     * a balance payment (isDeposit false) is shown.
     */
    private fun setDataView() {
        SpanUtils.with(findViewById(R.id.tv_service))
            .append(getString(R.string.read_and_agree))
            .append(getString(R.string.payment_service_agreement))
            .setForegroundColor(ColorUtils.getColor(R.color.black))
            .create()
        val depotBean = depotBean.records[0]
        // Normalizes salePrice in place: 100.00 becomes 100, and toPlainString keeps
        // stripTrailingZeros from producing 1E+2.
        depotBean.salePrice = BigDecimal.valueOf(depotBean.salePrice.toDouble()).stripTrailingZeros().toPlainString()
        // Fraction dropped: 99.9 gives 99.
        val piece = depotBean.salePrice.toDouble().toInt()
        findViewById<TextView>(R.id.tv_piece).apply {
            // When TagUtils.getPayWay is true the price is shown next to the icon_stone_40
            // drawable without a currency sign; otherwise it gets a small "$".
            if (TagUtils.getPayWay()) {
                compoundDrawablePadding = 2
                setCompoundDrawablesWithIntrinsicBounds(
                    context.getDrawable(R.drawable.icon_stone_40),
                    null,
                    null,
                    null
                )
                // Type 1 shows the total for every unit, so buyNumber 3 at price 50 gives 150;
                // other types show one unit.
                text = if (type == 1) (depotBean.buyNumber * piece).toString() else piece.toString()
            } else {
                SpanUtils.with(this)
                    .append("$").setFontSize(10, true)
                    .append(if (type == 1) (depotBean.buyNumber * piece).toString() else piece.toString())
                    .create()
            }
        }
        // setPriceView also requests the payment channels, which finish the totals.
        setPriceView()
        goodsBuyAdapter.type = type
        goodsBuyAdapter.setList(this.depotBean.records)
        if (type == 2) {
            findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
            if (depositBean?.isDeposit == false) {
                return
            }
            // Coupons are looked up with the whole-unit price.
            mViewModel.getUserCouponByBlindBoxId(depotBean.id, piece.toString())
        }
    }

    /**
     * Computes the base amount into actualPayment, shows it, fills the deduction row, then
     * requests the channels for the amount to charge; the playMethodList reply finishes the
     * totals.
     */
    private fun setPriceView() {
        val acount = depotBean.records[0]
        acount.salePrice = BigDecimal.valueOf(acount.salePrice.toDouble()).stripTrailingZeros().toPlainString()
        // Example: price 100, coupon 20, type 1 with buyNumber 2 gives (100 - 20) * 2 = 160, so
        // the coupon is taken off each unit; a negative result shows as 0.
        val totalPrice = acount.salePrice.toDouble().toInt() - realCouponAmount
        val accouns = if (type == 1) acount.buyNumber * totalPrice else totalPrice
        var account = if (accouns < 0) 0 else accouns
        SpanUtils.with(findViewById<TextView>(R.id.tv_total))
            .append("$").setFontSize(10, true)
            .append(account.toString())
            .create()
        SpanUtils.with(findViewById<TextView>(R.id.remarkEdit))
            .append("$").setFontSize(10, true)
            .append(account.toString())
            .create()
        // The deduction row appears only for type 2 with deduction allowed and a positive balance,
        // and shows the smaller of total and balance.
        if (type == 2 && isCoinBox) {
            SharedPreferencesInfo.getInstance().userInfo?.let {
                if (it.amount > 0.0) {
                    findViewById<LinearLayout>(R.id.ly_deduct).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.dk_amount).text =
                        "(" + getString(R.string.balance) + " ${it.amount})"
                    findViewById<TextView>(R.id.tv_deduct).text =
                        if (account < it.amount) {
                            StringBuilder().append("-$").append("$account")
                        } else {
                            StringBuilder().append("-$").append("${it.amount}")
                        }
                }
            }
        }
        // A balance payment charges deposit + balancePrice; a deposit payment or a missing
        // depositBean charges account.
        actualPayment = depositBean?.let {
            if (!it.isDeposit)
                it.deposit + it.balancePrice
            else
                account
        } ?: run {
            account
        }
        // With deduction on, account drops to 0 or by the whole balance: account 80 with balance
        // 30.5 becomes 50.
        if (isCoinDeduction && type == 2 && isCoinBox) {
            SharedPreferencesInfo.getInstance().userInfo?.let {
                if (actualPayment <= it.amount) {
                    SpanUtils.with(findViewById<TextView>(R.id.tv_total))
                        .append("$").setFontSize(10, true)
                        .append("0")
                        .create()
                    account = 0
                } else {
                    account -= it.amount.toInt()
                }
            }
        }
        // With any depositBean the deposit is sent as the channel amount; otherwise the reduced
        // account is sent.
        val acounts = depositBean?.let {
            it.deposit
        } ?: account
        // The item id is sent only for type 2.
        mViewModel.getSupportPaymentChannel(
            acounts.toString(), if (type == 2) {
                acount.id.toString()
            } else {
                ""
            }
        )
    }

    /**
     * When deduction applies, deduction becomes actualPayment minus the whole balance, so 80 with
     * balance 30.5 gives 50; if no user info is stored in that case, nothing is redrawn.
     */
    private fun actualPayment(orderMinPriceLimit: String) {
        if (isCoinDeduction && type == 2 && isCoinBox) {
            SharedPreferencesInfo.getInstance().userInfo?.let {
                deduction = (actualPayment - it.amount.toInt())
                getActualPayment(orderMinPriceLimit)
            }
        } else {
            getActualPayment(orderMinPriceLimit)
        }
    }

    /**
     * Sets payment and orderPriceLimit for the chosen channel and draws the totals; a depositBean
     * then hands off to depositView or BalancePaymentView, which overwrite both totals and
     * payment.
     */
    private fun getActualPayment(orderMinPriceLimit: String) {
        payment = 0
        // Example without deduction: actualPayment 80 and cheapAmount 5 give 75.
        payment =
            if (isCoinDeduction) deduction - cheapAmount else actualPayment - cheapAmount
        // The minimum arrives as a string and is truncated: 29.9 gives 29.
        orderPriceLimit = orderMinPriceLimit.toDouble().toInt()
        // Nothing to pay, so no minimum applies.
        if (actualPayment <= 0) {
            payment = 0
            orderPriceLimit = 0
        }
        // The balance covers the whole amount, so no minimum applies.
        if (deduction <= 0 && payment <= 0 && isCoinDeduction) {
            payment = 0
            orderPriceLimit = 0
        }
        if (type == 2 && isCoinBox) {
            SharedPreferencesInfo.getInstance().userInfo?.let {
                // The deduction shown is the discounted amount floored at 0 and capped by the
                // whole balance.
                val balancePrice = (if (actualPayment - cheapAmount < 0) {
                    0
                } else {
                    actualPayment - cheapAmount
                })
                SpanUtils.with(findViewById<TextView>(R.id.tv_deduct))
                    .append("-$")
                    .setFontSize(10, true)
                    .append(if (balancePrice <= it.amount) "${balancePrice}" else "${it.amount.toInt()}")
                    .create()
            }

        }
        // Totals show at least the minimum: payment 20 with minimum 30 shows 30, the same amount
        // the recharge dialog then asks for.
        SpanUtils.with(findViewById<TextView>(R.id.remarkEdit))
            .append("$").setFontSize(10, true)
            .append(if (payment < orderPriceLimit) "${orderPriceLimit}" else "${payment}")
            .create()
        SpanUtils.with(findViewById<TextView>(R.id.tv_total))
            .append("$").setFontSize(10, true)
            .append(if (payment < orderPriceLimit) "${orderPriceLimit}" else "${payment}")
            .create()
        // The deposit area, rules link and tips appear for any depositBean; isDeposit then picks
        // which breakdown redraws the totals.
        depositBean?.let {
            findViewById<LinearLayout>(R.id.ly_deposit).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tips_deposit).setOnClickListener {
                WebActivity.star(this, "活動規則", URL.DRAW_BUY)
            }
            SpanUtils.with(findViewById(R.id.tips_deposit))
                .appendImage(R.drawable.ic_tips, SpanUtils.ALIGN_CENTER)
                .append("先抽後買僅供體驗，支付尾款購買後才可發貨，若未支付尾款視為放棄定金與獎品")
                .create()
            if (!it.isDeposit) {
                BalancePaymentView(it)
                return@let
            }
            depositView(it)
        }
    }

    /**
     * Splits the price into the deposit due now and a tail. Example: price 100, coupon 10,
     * discount 0 and deposit 30 show 90 in all, tail 60 and 30 due now.
     */
    private fun depositView(data: DepositBean) {
        depotBean.records[0].salePrice =
            BigDecimal.valueOf(depotBean.records[0].salePrice.toDouble()).stripTrailingZeros().toPlainString()
        val paymentPrice =
            depotBean.records[0].salePrice.toDouble().toInt() - realCouponAmount - cheapAmount
        SpanUtils.with(findViewById<TextView>(R.id.remarkEdit))
            .append("$").setFontSize(10, true)
            .append("${if (paymentPrice < 0) 0 else paymentPrice}")
            .create()
        val payMoney = paymentPrice - data.deposit
        SpanUtils.with(findViewById<TextView>(R.id.tv_tail))
            .append("$").setFontSize(10, true)
            .append(if (payMoney > 0) "${payMoney}" else "0")
            .create()
        // Due now is the deposit, or the whole price when that is smaller, never below 0.
        var depositMoney = if (paymentPrice < data.deposit) {
            if (paymentPrice < 0) 0 else paymentPrice
        } else {
            data.deposit
        }
        SpanUtils.with(findViewById<TextView>(R.id.tv_deposit))
            .append("$").setFontSize(10, true)
            .append("${depositMoney}")
            .create()
        // The coin balance comes off the amount due now, down to 0.
        if (isCoinDeduction && type == 2 && isCoinBox) {
            SharedPreferencesInfo.getInstance().userInfo?.let {
                SpanUtils.with(findViewById<TextView>(R.id.tv_deduct))
                    .append("-$")
                    .setFontSize(10, true)
                    .append(if (depositMoney <= it.amount) "${depositMoney}" else "${it.amount.toInt()}")
                    .create()
                depositMoney = if (depositMoney <= it.amount) {
                    0
                } else {
                    depositMoney - it.amount.toInt()
                }
            }
        }
        // payment keeps the amount before the minimum is applied so submit can compare them; with
        // minimum 50 the 30 above is displayed as 50.
        payment = depositMoney
        if (depositMoney > 0 && depositMoney < orderPriceLimit) {
            depositMoney = orderPriceLimit
        }
        SpanUtils.with(findViewById<TextView>(R.id.tv_total))
            .append("$").setFontSize(10, true)
            .append(if (depositMoney > 0) "${depositMoney}" else "0")
            .create()
    }

    /**
     * Highlights the tail block instead of the deposit block and charges the balance price.
     * Example: deposit 20, balancePrice 40 and discount 5 show 55 in all and 35 due.
     */
    private fun BalancePaymentView(data: DepositBean) {
        findViewById<LinearLayout>(R.id.bg_deposit).background =
            getDrawable(R.drawable.shape_ffffff)
        findViewById<LinearLayout>(R.id.bg_tail).background =
            getDrawable(R.drawable.shape_ff7feb_8)
        SpanUtils.with(findViewById<TextView>(R.id.tv_deposit))
            .append("$").setFontSize(10, true)
            .append("${data.deposit}")
            .create()
        val payMoney = (data.deposit + data.balancePrice) - cheapAmount
        SpanUtils.with(findViewById<TextView>(R.id.remarkEdit))
            .append("$").setFontSize(10, true)
            .append(if (payMoney > 0) "${payMoney}" else "0")
            .create()
        var depositMoney = data.balancePrice - cheapAmount
        depositMoney = if (depositMoney < 0) {
            0
        } else {
            depositMoney
        }
        SpanUtils.with(findViewById<TextView>(R.id.tv_tail))
            .append("$").setFontSize(10, true)
            .append("${depositMoney}")
            .create()
        if (isCoinDeduction && type == 2 && isCoinBox) {
            SharedPreferencesInfo.getInstance().userInfo?.let {
                SpanUtils.with(findViewById<TextView>(R.id.tv_deduct))
                    .append("-$")
                    .setFontSize(10, true)
                    .append(if (depositMoney <= it.amount) "${depositMoney}" else "${it.amount.toInt()}")
                    .create()
                depositMoney = if (depositMoney <= it.amount) {
                    0
                } else {
                    depositMoney - it.amount.toInt()
                }
            }
        }
        payment = depositMoney
        // The minimum is checked against the raw balancePrice, not the discounted amount:
        // balancePrice 40 with minimum 50 displays 50.
        if (depositMoney > 0 && data.balancePrice > 0 && data.balancePrice < orderPriceLimit) {
            depositMoney = orderPriceLimit
        }
        SpanUtils.with(findViewById<TextView>(R.id.tv_total))
            .append("$").setFontSize(10, true)
            .append(if (depositMoney > 0) "${depositMoney}" else "0")
            .create()
    }

    /**
     * Marks the coupon at position as the only chosen one, shows its name and value, and reprices;
     * position must be a valid index of couponListBean.
     */
    private fun showLuckyView(position: Int) {
        couponListBean.forEach {
            it.isChoose = false
        }
        couponListBean[position].isChoose = true
        luckyBuyBean = couponListBean[position]
        SpanUtils.with(findViewById(R.id.tv_coupon))
            .append(getString(R.string.lucky_coupon))
            .append(" (${luckyBuyBean?.couponName})")
            .setForegroundColor(ColorUtils.getColor(R.color.often_gules))
            .setFontSize(11, true)
            .create()
        // couponType 3 is shown as a rate (discount followed by R.string.fold), other types as an
        // amount off; pricing uses realCouponAmount either way.
        if (luckyBuyBean?.couponType == 3) {
            SpanUtils.with(findViewById(R.id.tv_lucky))
                .append("${luckyBuyBean?.discount}")
                .append(getString(R.string.fold))
                .setFontSize(10, true)
                .create()
        } else {
            SpanUtils.with(findViewById(R.id.tv_lucky))
                .append("-$")
                .setFontSize(10, true)
                .append("${luckyBuyBean?.reduceAmount}")
                .create()
        }
        // A null coupon value counts as 0.
        realCouponAmount = luckyBuyBean?.realCouponAmount ?: 0
        setPriceView()
    }

    /**
     * Cannot be dismissed; both buttons query the status of orderNo again. It is reached only
     * after isFirst is cleared, so it appears once.
     */
    private fun showPayOk() {
        TipsDialog.init(supportFragmentManager)
            .setTitle(getString(R.string.tips))
            .setMessage(getString(R.string.the_order_been_paid))
            .setCancelableAll(false)
            .setNegativeButton(getString(R.string.unpaid), {
                showLoadingDialog("")
                mViewModel.getQueryOrderStatus(orderNo)
            }).setPositiveButton(getString(R.string.paid), {
                showLoadingDialog("")
                mViewModel.getQueryOrderStatus(orderNo)
            }).show()
    }

    /**
     * Two-page overlay highlighting the channel list and then the submit button; alwaysShow(true)
     * shows it on every call, and each page moves on only through its sure view.
     */
    private fun showGuide() {
        NewbieGuide.with(this)
            .setLabel("guide1")
            .alwaysShow(true)
            .addGuidePage(
                GuidePage.newInstance()
                    .addHighLight(
                        findViewById<RecyclerView>(R.id.playRecycler),
                        HighLight.Shape.ROUND_RECTANGLE, 50, 15, null
                    )
                    .setEverywhereCancelable(false)
                    .setLayoutRes(R.layout.view_goods_buy_guide1, R.id.sure)
            )
            .addGuidePage(
                GuidePage.newInstance()
                    .addHighLight(
                        findViewById<TextView>(R.id.btn_recycle),
                        HighLight.Shape.ROUND_RECTANGLE, 50, 25, null
                    )
                    .setEverywhereCancelable(false)
                    .setLayoutRes(R.layout.view_goods_buy_guide2, R.id.sure)
            ).show()
    }

    /**
     * The back key takes the same path as the toolbar arrow.
     */
    override fun onBackPressed() {
        retainFinish()
    }

    /**
     * Only RESULT_OK from the PAY web page queries the status; a cancelled page leaves orderNo
     * set.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK)
            return
        when (requestCode) {
            PAY -> {
                showLoadingDialog("")
                mViewModel.getQueryOrderStatus(orderNo)
            }
        }
    }

    /**
     * The flag is cleared before querying so the check runs once per return from the payment page;
     * it is false on the first resume.
     */
    override fun onResume() {
        super.onResume()
        if (isLinPay) {
            isLinPay = false
            showLoadingDialog("")
            mViewModel.getQueryOrderStatus(orderNo)
        }
    }

    /**
     * Type 2 asks through RetainDialog before closing; other types close at once.
     */
    private fun retainFinish() {
        if (type == 2) {
            RetainDialog.init(supportFragmentManager) {
                finish()
            }.show()
        } else {
            finish()
        }
    }

    /**
     * The callback's type shadows the activity field. Type 1 opens BinPhonLogOnDialog, whose
     * result 1 restarts binding and any other result posts home and closes. Other types show the
     * gift dialog in mode 1 and reload user details, which reprices through the userInfo chain.
     */
    private fun binPhonView(data: BindPhoneData) {
        BinPhonDialog.init(supportFragmentManager) { type, account, code ->
            if (type == 1) {
                BinPhonLogOnDialog.init(supportFragmentManager, account, code) {
                    if (it == 1) {
                        binPhonView(data)
                    } else {
                        LiveEventBus.get<String>("main").post("home")
                        finish()
                    }
                }.show()
            } else {
                WelfareGiftsDialog
                    .init(supportFragmentManager)
                    .setContent(data, 1).show()
                mViewModel.getUserDetail()
            }
        }.show()
    }

    override fun getLayout(): Int = R.layout.activity_goods_buy

    /**
     * PAY is the request code matched in onActivityResult.
     */
    companion object {
        const val TYPE = "type"
        const val DATA = "data"
        const val DEPOSIT = "deposit"
        const val PAY = 110
        /**
         * deposit may be null; goodsBuyBean must carry at least one record, since the screen reads
         * records[0].
         */
        fun star(
            context: Context,
            goodsBuyBean: GoodsBuyBean,
            type: Int,
            deposit: DepositBean?
        ) {
            context.startActivity(
                Intent(context, GoodsBuyActivity::class.java)
                    .putExtra(DATA, goodsBuyBean)
                    .putExtra(DEPOSIT, deposit)
                    .putExtra(TYPE, type)
            )
        }
    }
}
