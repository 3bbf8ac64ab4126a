/*
 * Shows an unpaid order's goods, address, coupons, countdown and payment channels, and sends the
 * chosen payment through the matching flow. The flow starts in liveData, which requests the order
 * detail. Its observer stores the bean and fills the screen in setOrderDetailView, which sets
 * orderNo and orderType and then requests the channel list. The channel-list observer picks a
 * default channel, and the submit button routes on channelIdentifier to a ViewModel pre-order
 * call, to PayWebActivity for a result, or to an outside page. Payment status is queried again on
 * return, from onActivityResult, from onResume when isLinPay is set, or from the confirmation
 * dialog.
 */
package com.mellarex.kaihe.ui.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.SpanUtils
import com.facebook.appevents.AppEventsLogger
import com.fondesa.recyclerviewdivider.RecyclerViewDivider
import com.mellarex.kaihe.R
import com.mellarex.kaihe.base.BaseActivity
import com.mellarex.kaihe.constant.URL
import com.mellarex.kaihe.data.entity.BlindBoxCouponData
import com.mellarex.kaihe.data.entity.CancelOrder
import com.mellarex.kaihe.data.entity.GoodsDetailsBean
import com.mellarex.kaihe.data.entity.Luckybean
import com.mellarex.kaihe.data.entity.OperAddBean
import com.mellarex.kaihe.data.entity.OrderDetailBean
import com.mellarex.kaihe.data.entity.OrderPayBean
import com.mellarex.kaihe.data.vm.OrderViewModel
import com.mellarex.kaihe.global.SharedPreferencesInfo
import com.mellarex.kaihe.ui.adapter.OrderPayGoodsAdapter
import com.mellarex.kaihe.ui.adapter.PlayMethodAdapter
import com.mellarex.kaihe.ui.dialog.TipsDialog
import com.mellarex.kaihe.ui.web.PayWebActivity
import com.mellarex.kaihe.ui.web.WebActivity
import com.mellarex.kaihe.util.MyToast
import com.mellarex.kaihe.util.RxTimer
import com.mellarex.kaihe.util.SingularUtil
import com.mellarex.kaihe.util.TimeUtil
import com.jeremyliao.liveeventbus.LiveEventBus

import kotlinx.android.synthetic.main.activity_order_play.*

import org.jetbrains.anko.startActivity

class OrderPlayActivity : BaseActivity<OrderViewModel>() {
    companion object {
        const val ORDERID = "orderId"
        /**
         * Starts this screen with the order id under the ORDERID extra, which orderId reads
         * lazily.
         */
        fun star(context: Context, orderId: String) {
            context.startActivity<OrderPlayActivity>(ORDERID to orderId)
        }
    }

    /**
     * Created in initView; the payment observers dereference it with !!, so it has to be set
     * before any pay result is delivered.
     */
    var logger: AppEventsLogger? = null

    /**
     * Set when payment leaves the app for a web page or browser; onResume clears it and queries
     * the order status once on return.
     */
    private var isLinPay = false
    override fun getLayout() = R.layout.activity_order_play
    /**
     * Falls back to an empty string when the extra is absent; it is only passed to the detail and
     * channel requests.
     */
    private val orderId by lazy {
        intent.getStringExtra(ORDERID)?:""
    }
    /**
     * Copied from the detail. Type 3 shows the address and postage and has no countdown, and the
     * channel list drops "coin" for it. Types 1 and 2 get their own success handling.
     */
    private var orderType = 0

    /**
     * Request code for PayWebActivity. The myCash branches pass the literal 110, which equals
     * this, so onActivityResult handles their results the same way.
     */
    private val PAY = 110

    /**
     * Stays empty until the detail arrives, and the submit button does nothing while it is empty.
     */
    private var orderNo = ""

    /**
     * Set by the default pick in the channel-list observer or by a click on an allowed channel;
     * the submit button routes on it.
     */
    private var channelIdentifier = ""

    //距离失效
    private var countdown = 0

    /**
     * Drives the expiry countdown; it is cancelled when the countdown hits zero and again in
     * onDestroy so ticks stop touching views.
     */
    private val networkTimer = RxTimer()

    private val orderPayGoodsAdapter = OrderPayGoodsAdapter(1)
    private val playMethodAdapter = PlayMethodAdapter()

    /**
     * Whole-number part of the actual price, for example "12.99" gives 12.
     */
    private var actualPayment =  0

    /**
     * The first unsuccessful status result opens the confirmation dialog, and the next one closes
     * the screen.
     */
    private var isFirst = true
    override fun initView(savedInstanceState: Bundle?) {
        logger = AppEventsLogger.newLogger(this)

        BarUtils.addMarginTopEqualStatusBarHeight(toolbar)
        toolbar.findViewById<Toolbar>(R.id.toolbar).findViewById<TextView>(R.id.tv_title).text = getString(R.string.confirm_order)
        toolbar.findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_back)
        toolbar.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }
        // Both lists use a 0.5dp divider inset 16dp on each side.
        val noBuilder =
            RecyclerViewDivider.with(upRecycler.context).inset(ConvertUtils.dp2px(16f), ConvertUtils.dp2px(16f))
                .color(ContextCompat.getColor(upRecycler.context, R.color.line1))
                .size((ConvertUtils.dp2px(0.5f))).build()
        noBuilder.addTo(upRecycler)
        upRecycler.layoutManager = LinearLayoutManager(upRecycler.context)
        upRecycler.adapter = orderPayGoodsAdapter

        val builder =
            RecyclerViewDivider.with(playRecycler.context).inset(ConvertUtils.dp2px(16f), ConvertUtils.dp2px(16f))
                .color(ContextCompat.getColor(playRecycler.context, R.color.line1))
                .size((ConvertUtils.dp2px(0.5f))).build()
        builder.addTo(playRecycler)
        playRecycler.layoutManager = LinearLayoutManager(playRecycler.context)
        playRecycler.adapter = playMethodAdapter
        // Keeps a single selection: a channel with label 2 only shows a toast and leaves the
        // current choice, any other clears every isChoose flag and marks the tapped one.
        playMethodAdapter.setOnItemClickListener { _, _, position ->
            val channelList = playMethodAdapter.data
            val data = playMethodAdapter.data[position]
           if (data.label == 2){
               MyToast.show(getString(R.string.payment_channel_tips))
               return@setOnItemClickListener
           }
            channelList.forEach {
                it.isChoose = false
            }
            data.isChoose = true
            channelIdentifier = data.channelIdentifier
            playMethodAdapter.notifyDataSetChanged()
        }
        // A "vir" post on the "main" bus closes this screen; other values are ignored.
        LiveEventBus.get<String>("main").observe(this) {
            when (it) {
                "vir" -> { finish() }
            }
        }
        // SpanUtils styles the last appended part, so only the agreement name is coloured black.
        SpanUtils.with(tv_service)
            .append(getString(R.string.read_and_agree))
            .append(getString(R.string.payment_service_agreement))
            .setForegroundColor(ColorUtils.getColor(R.color.black))
            .create()

        tv_service.setOnClickListener {
            WebActivity.star(this, "", URL.BUY_URL)
        }

        // The operation record is sent on every tap, before the orderNo check, so it is logged
        // even when no payment starts.
        btn_recycle.setOnClickListener {
            mViewModel.setOperAdd(
                OperAddBean(
                    1,
                    104,
                    null,
                    7,
                    null,
                    null,
                    SharedPreferencesInfo.instance.accountId,
                    SharedPreferencesInfo.instance.sessionId,
                    SharedPreferencesInfo.instance.nodeId,
                    "prod_submit_order_click"
                )
            )

            if (orderNo.isNotEmpty()) {
                // Order matters: "adyen_apple_pay" also contains "adyen", so it has to be tested
                // before the general adyen branch.
                when {
                    channelIdentifier == "adyen_apple_pay" -> {
                        mViewModel.getApplePreOrder(orderNo)
                    }
                    channelIdentifier.contains("adyen") -> {
                        mViewModel.getAdyenPreOrder(orderNo)
                    }
                    channelIdentifier.contains("my_pay") -> {
                        mViewModel.getMyPayOrder(orderNo, channelIdentifier)
                    }
                    else -> {
                        // Exact matches only; an identifier matching no branch makes the tap do
                        // nothing beyond the operation record.
                        when(channelIdentifier){
                            "coin" -> {
                                mViewModel.setCoinPayOrder(OrderPayBean(orderNo, ""))
                            }
                            "cvs" ->{
                                // The web payment screen gets the order number and a type string,
                                // and its RESULT_OK comes back to onActivityResult, which queries
                                // the order status.
                                val intent = Intent(OrderPlayActivity@this, PayWebActivity::class.java)
                                intent.putExtra("data", OrderPayBean(orderNo, ""))
                                intent.putExtra("type", "cvs")
                                startActivityForResult(intent, PAY)
                            }
                            "ecpay" ->{
                                val intent = Intent(OrderPlayActivity@this, PayWebActivity::class.java)
                                intent.putExtra("data", OrderPayBean(orderNo, ""))
                                intent.putExtra("type", "ecpay")
                                startActivityForResult(intent, PAY)
                            }
                            "myCash"->{
                                val intent = Intent(OrderPlayActivity@this, PayWebActivity::class.java)
                                intent.putExtra("data", OrderPayBean(orderNo, ""))
                                intent.putExtra("type", "myCash")
                                startActivityForResult(intent, 110)
                            }
                            "myCash_cvs"->{
                                val intent = Intent(OrderPlayActivity@this, PayWebActivity::class.java)
                                intent.putExtra("data", OrderPayBean(orderNo, ""))
                                intent.putExtra("type", "myCash_cvs")
                                startActivityForResult(intent, 110)
                            }
                            "myCash_vir"->{
                                // Needs the loaded detail and reads the first goods item, so the
                                // order must have at least one goods entry; without the detail the
                                // tap returns silently.
                                val orderDetailBean = orderDetailBean ?: return@setOnClickListener
                                val goodsBean = orderDetailBean.ordersGoodsList[0]
                                val goods = GoodsDetailsBean(
                                    "",
                                    listOf(goodsBean.mainImage),
                                    goodsBean.goodsName,
                                    orderDetailBean.blindBoxId,
                                    "",
                                    orderDetailBean.actualPrice,
                                    orderDetailBean.totalPrice,
                                    goodsBean.goodsName,
                                    goodsBean.goodsNum,
                                    goodsBean.buttonType,
                                    0,
                                    orderNo,
                                    ArrayList()
                                )

                                PaymentDetailsActivity.star(this, orderType, orderNo, goods)
                            }
                            "linePay"->{
                                // The response arrives through linePayOrder, which opens the
                                // payment link in an outside app.
                                mViewModel.seth5PreLinePayOrder(CancelOrder(orderNo))
                            }
                            "paypal"->{
                                val intent = Intent(OrderPlayActivity@this, PayWebActivity::class.java)
                                intent.putExtra("data", OrderPayBean(orderNo, ""))
                                intent.putExtra("type", "paypal")
                                startActivityForResult(intent, PAY)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Only a RESULT_OK for request code 110 triggers a status query; a cancelled web payment
     * leaves the screen as it was.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                PAY -> {
                    showLoadingDialog("")
                    mViewModel.getQueryOrderStatus(orderNo)
                }
            }
        }
    }

    /**
     * Runs when the user returns from a web or browser payment; clearing the flag first keeps
     * later resumes from querying again.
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
     * Set by the orderDetailBean observer just before setOrderDetailView; the myCash_vir branch
     * and both success handlers read it.
     */
    private var orderDetailBean: OrderDetailBean ? = null

    /**
     * Fills every section from one detail bean. It ends by requesting the channel list, so
     * orderType is already set when the channel observer filters on it.
     */
    private fun setOrderDetailView(data: OrderDetailBean) {
        orderPayGoodsAdapter.setList(data.ordersGoodsList)
        orderType = data.orderType
        orderNo = data.orderNo

        // Type 3 shows consignee data and postage and hides the expiry row. Other types hide the
        // address block, and type 2 also shows a tips view.
        if(orderType == 3){
            tv_address.text = data.fullAddress
            tv_name.text = data.consigneeName
            tv_phone.text = data.consigneePhone
            ly_postage.isVisible = true
            ly_remark.isVisible = true
            ly_time.isVisible = false
            SpanUtils.with(tv_postage).append("$").setFontSize(9, true).append(data.expressCost.toString()).create()
        }else{
            if (orderType == 2){
                tvTips.isVisible = true
            }
            ly_address.isVisible = false
        }

        if (data.remark != null){
            tv_remark.text = data.remark
        }

        //卡券
      data.userFunctionCard?.let {
          ly_card.isVisible = true
          cardName.text = it.name
          SpanUtils.with(cardPostage).append("$").setFontSize(10, true).append(it.reduce.toString()).create()
      }
        // Sums goodsNum over the adapter's list just set from the detail, for example items of 2
        // and 3 give "共5件".
        var buyNumber = 0
        orderPayGoodsAdapter.data.forEach {
            buyNumber += it.goodsNum
        }
        tv_piece.text = "共${buyNumber}件"
        SpanUtils.with(tv_price).append("$").setFontSize(10, true).append(data.actualPrice).create()
        //计算失效倒计时
        if (orderType != 3) {
            // Milliseconds left before the order expires. For example 90,500 ms becomes 90, and
            // each timer tick subtracts one and redraws the remaining time.
            val time = data.overTimeStamp - TimeUtil.getTimestamp()
            if (time > 0) {
                countdown = (time / 1000).toInt()
                networkTimer.interval {
                    countdown--
                    tv_time.text = "${getString(R.string.remaining)}${TimeUtil.formatMs(countdown)}"
                    // At zero the channels and submit button are hidden, so an expired order
                    // cannot be paid, and the timer stops itself.
                    if (countdown <= 0) {
                        tv_tips.text = getString(R.string.payment_time_has_expired)
                        tv_time.isVisible = false
                        playRecycler.isVisible = false
                        btn_recycle.isVisible = false
                        networkTimer.cancel()
                    }
                }
            } else {
                tv_tips.text = getString(R.string.payment_time_has_expired)
                tv_time.isVisible = false
                playRecycler.isVisible = false
                btn_recycle.isVisible = false
            }
        }
        // Coupon type 3 shows its discount value followed by the fold text. Any other type shows a
        // minus sign, "$" and the reduce amount.
        if (data.userCouponName != null){
            ly_lucky.isVisible = true
            SpanUtils.with(tv_coupon)
                .append(getString(R.string.lucky_coupon))
                .append(" (${data.userCouponName})")
                .setForegroundColor(ColorUtils.getColor(R.color.often_gules))
                .setFontSize(11, true)
                .create()
            if (data.userCouponType == 3) {
                SpanUtils.with(tv_lucky)
                    .append(data.userCouponDiscount.toString())
                    .append(getString(R.string.fold))
                    .setFontSize(10, true)
                    .create()
            }else{
                SpanUtils.with(tv_lucky).append("-$").setFontSize(10, true)
                    .append(data.userCouponReduceAmount.toString()).create()
            }

        }
        actualPayment = data.actualPrice.toDouble().toInt()
        mViewModel.getSupportChannelByOrderId(orderId)
    }

    //重新验证一边是否是支付成功
    private fun showPayOk() {
        TipsDialog.init(supportFragmentManager)
            .setTitle(getString(R.string.tips))
            .setMessage(getString(R.string.the_order_been_paid))
            .setCancelableAll(false)
            .setNegativeButton(getString(R.string.unpaid), {
                showLoadingDialog("")
                mViewModel.getQueryOrderStatus(orderNo)
            })
            .setPositiveButton(getString(R.string.paid), {
                showLoadingDialog("")
                mViewModel.getQueryOrderStatus(orderNo)
            })
            .show()
    }

    override fun onDestroy() {
        super.onDestroy()
        networkTimer.cancel()
    }

    /**
     * Observers are registered right after the detail request; LiveData delivers to them once the
     * activity is active.
     */
    override fun liveData() {
        mViewModel.getOrderDetail(orderId)
        // A false flag is shown as insufficient balance and opens recharge without closing this
        // screen; a true flag logs "pay" and always ends with finish.
        mViewModel.ispayFlag.observe(this) {
            hideLadingDialog()
            if (it != null) {
                if (it.flag) {
                    logger!!.logEvent("pay")
                    // Type 1 refreshes the depot through the bus, type 2 opens the next screen,
                    // type 5 only closes, and any other type returns RESULT_OK (-1) with orderType
                    // to the caller.
                    when (orderType) {
                        1 -> {
                            LiveEventBus.get<String>("main").post("depot")
                            LiveEventBus.get<String>("main").post("depotRefresh")
                        }
                        2 -> {
                            orderDetailBean?.let { orderDetail ->
                                LiveEventBus.get<String>("main").post("uppz")
                                LiveEventBus.get<String>("orderRefresh").post("orderRefresh")
                                // Orders with a firstDrawOrderNo post a box coupon and open
                                // BlindBoxActivity; the others build goods from the first item and
                                // open LotteryActivity.
                                if ( orderDetail.firstDrawOrderNo !=null){//新人購
                                    MyToast.show("支付成功，請到收納盒取貨或變賣！")
                                    LiveEventBus.get<BlindBoxCouponData>("boxcoupon")
                                        .post(BlindBoxCouponData(orderDetail.blindBoxId,orderDetail.blindBoxNum,1))
                                    BlindBoxActivity.star(this, orderDetail.blindBoxId,22)
                                }else{
                                    val goodsBean = orderDetail.ordersGoodsList[0]
                                    val goods = GoodsDetailsBean(
                                        "",
                                        listOf(goodsBean.mainImage),
                                        goodsBean.goodsName,
                                        orderDetail.blindBoxId,
                                        "",
                                        orderDetail.originalPrice,
                                        orderDetail.totalPrice,
                                        goodsBean.goodsName,
                                        goodsBean.goodsNum,
                                        goodsBean.buttonType,
                                        0,
                                        orderNo,
                                        ArrayList()
                                    )
                                    LotteryActivity.star(this, Luckybean(goods.buyNumber, goods.id, 2), 1, goods)
                                }
                            }
                        }
                        5 -> {
                        }
                        else -> {
                            val intent = Intent()
                            intent.putExtra("orderType", orderType)
                            setResult(-1, intent)
                        }
                    }
                    finish()
                } else {
                    MyToast.show("餘額不足")
                    RechargeActivity.star(this)
                }
            }
        }

        // The bean is stored before the view is filled because later handlers read the stored
        // copy.
        mViewModel.orderDetailBean.observe(this) {
            orderDetailBean = it
            setOrderDetailView(it)
        }

        // On success it logs "pay" and reports the actual price through SingularUtil, which needs
        // orderDetailBean to be loaded, and then closes the screen for every order type.
        mViewModel.isFlag.observe(this) {
            hideLadingDialog()
            if (it != null) {
                if (it.flag) {
                    logger!!.logEvent("pay")
                    SingularUtil.setPaySuccessfull(orderDetailBean!!.actualPrice.toDouble())
                    if (orderType == 2) {
                       // Type 2 needs the detail; without it the observer returns before posting
                       // any event or closing the screen.
                       val orderDetail = orderDetailBean?:return@observe
                        LiveEventBus.get<String>("main").post("uppz")
                        LiveEventBus.get<String>("orderRefresh").post("orderRefresh")
                        if ( orderDetail.firstDrawOrderNo !=null){//新人購
                            MyToast.show("支付成功，請到收納盒取貨或變賣！")
                            LiveEventBus.get<BlindBoxCouponData>("boxcoupon")
                                .post(BlindBoxCouponData(orderDetail.blindBoxId,orderDetail.blindBoxNum,1))
                            BlindBoxActivity.star(this, orderDetail.blindBoxId,22)
                        }else{
                            val goodsBean = orderDetail.ordersGoodsList[0]
                            val goods = GoodsDetailsBean(
                                "",
                                listOf(goodsBean.mainImage),
                                goodsBean.goodsName,
                                orderDetail.blindBoxId,
                                "",
                                orderDetail.originalPrice,
                                orderDetail.totalPrice,
                                goodsBean.goodsName,
                                goodsBean.goodsNum,
                                goodsBean.buttonType,
                                0,
                                orderNo,
                                ArrayList()
                            )
                            LotteryActivity.star(this, Luckybean(goods.buyNumber, goods.id, 2), 1, goods)
                        }
                        finish()
                    }else if(orderType == 1){
                        LiveEventBus.get<String>("main").post("depot")
                        LiveEventBus.get<String>("main").post("depotRefresh")
                        finish()
                    }else {
                        val intent = Intent()
                        intent.putExtra("orderType", orderType)
                        setResult(-1, intent)
                        finish()
                    }
                } else {
                    // The first failure asks the user whether they paid, and each answer runs
                    // another query. A second failure posts an order refresh and closes the
                    // screen.
                    if (isFirst){
                        isFirst = false
                        showPayOk()
                    }else {
                        LiveEventBus.get<String>("orderRefresh").post("orderRefresh")
                        finish()
                    }
                }
            }
        }

        // Opens the returned URL in the in-app web view and sets isLinPay, so the status is
        // checked when the user comes back.
        mViewModel.preMyPayBean.observe(this) {
            isLinPay = true
            WebActivity.star(this, "", it.url)
        }
        // Opens the link outside the app with an ACTION_VIEW intent, and onResume then checks the
        // status.
        mViewModel.linePayOrder.observe(this) {
            isLinPay = true
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW

            //获取扣款链接
            val mUrl = it.adyenUrl+"&type=${2}";
            val content_url = Uri.parse(mUrl)

            intent.data = content_url
            startActivity(intent)
        }


        // An empty list is ignored, which leaves the previous channels and selection in place.
        mViewModel.playMethodList.observe(this) {
            if (it.isNotEmpty()){
                playMethodAdapter.setList(it)
                // Type 3 orders cannot be paid with "coin", so that entry is removed from the
                // adapter after the list is set.
                if (orderType == 3){
                    it.forEach {data->
                        if (data.channelIdentifier == "coin"){
                            playMethodAdapter.remove(data)
                        }
                    }
                }
                // Picks the first channel whose label is not 2 as the default selection and stops
                // at it; label 2 channels are shown but cannot be chosen, as the click handler
                // also enforces. This loop walks the adapter's list, so a "coin" entry removed
                // above for orderType 3 is not picked.
                playMethodAdapter.data.forEachIndexed forEac@{ index, result ->
                    if (result.label != 2){
                        result.isChoose = true
                        channelIdentifier = result.channelIdentifier
                        return@observe
                    }
                }
            }
        }
    }
}
