/*
 * Builds the confirm-order screen for shipping back the goods stored in shared preferences: it
 * lists the items, prices the postage, takes a delivery address and a payment channel, then
 * submits the order and hands off to the payment flow for the chosen channel. initView wires the
 * views and click handlers, and liveData starts the chain: an address leads to getExtraExpressFee,
 * then expressFee, setPostage, getOptimalFreightCard, shippingCard, getSupportPaymentChannel and
 * playMethodList, which picks a default channel and its discount. Submitting calls
 * setPickedUpGoodsApply; orderPostage then dispatches by channel, and getQueryOrderStatus results
 * on isFlag decide where the screen exits. The callbacks share quantity, expressFee,
 * actualPayment, channelIdentifier, functionCardId and orderNo.
 */
package com.mellarex.kaihe.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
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
import com.mellarex.kaihe.data.entity.AddressData
import com.mellarex.kaihe.data.entity.CancelOrder
import com.mellarex.kaihe.data.entity.DepotBean
import com.mellarex.kaihe.data.entity.OrderPayBean
import com.mellarex.kaihe.data.entity.PickedUpGoods
import com.mellarex.kaihe.data.entity.UserGoods
import com.mellarex.kaihe.data.vm.PickUpViewModel
import com.mellarex.kaihe.global.SharedPreferencesInfo
import com.mellarex.kaihe.ui.adapter.PickUpAdapter
import com.mellarex.kaihe.ui.adapter.PlayMethodAdapter
import com.mellarex.kaihe.ui.dialog.TipsDialog
import com.mellarex.kaihe.ui.web.PayWebActivity
import com.mellarex.kaihe.ui.web.WebActivity
import com.mellarex.kaihe.util.MyToast
import com.mellarex.kaihe.util.SingularUtil
import com.mellarex.kaihe.util.TagUtils
import com.jeremyliao.liveeventbus.LiveEventBus

import java.io.Serializable
import java.math.BigDecimal

import kotlinx.android.synthetic.main.activity_pick_up.*
import org.jetbrains.anko.startActivity

class PickUpActivity : BaseActivity<PickUpViewModel>() {

    private val pickUpAdapter = PickUpAdapter()
    private val playMethodAdapter = PlayMethodAdapter()
    /**
     * Request code for the address picker, checked in onActivityResult to read the returned
     * AddressData.
     */
    private val ADDRESS = 1001
    /**
     * Request code for PayWebActivity; a RESULT_OK with this code triggers an order-status query.
     */
    private val PAY = 110
    /**
     * Assigned once in initView and dereferenced with !! throughout, so a null list from
     * SharedPreferencesInfo throws when the screen opens.
     */
    private var depotBean: DepotBean? = null
    private var addressData: AddressData? = null
    private var channelIdentifier = ""
    private var quantity = 0            // 件数
    /**
     * Extra per-piece fee from the latest expressFee emission; stays 0 until one arrives.
     */
    private var expressFee = 0
    /**
     * Total before any channel discount, written by setPostage and the shippingCard observer;
     * actualPayment() reads it but never overwrites it, so switching channels does not stack
     * discounts.
     */
    private var actualPayment = 0       // 实际支付价格
    /**
     * Set when an external payment page or app is launched; onResume clears it and queries the
     * order status once on return.
     */
    private var isLinPay = false
    /**
     * The first unpaid status result shows the confirmation dialog, and any later unpaid result
     * leaves for the order list.
     */
    private var isFirst = true
    /**
     * Id of the freight card from shippingCard, sent with the order; stays 0 when no card is
     * offered.
     */
    private var functionCardId = 0      // 功能卡
    /**
     * Set from orderPostage before payment starts, so every later status query refers to this
     * order.
     */
    private var orderNo = ""
    lateinit var logger: AppEventsLogger

    override fun initView(savedInstanceState: Bundle?) {
        logger = AppEventsLogger.newLogger(this)
        BarUtils.addMarginTopEqualStatusBarHeight(toolbar) // 沉浸式
        toolbar.findViewById<Toolbar>(R.id.toolbar).findViewById<TextView>(R.id.tv_title).text = getString(R.string.confirm_order)
        toolbar.findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_back)
        toolbar.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }

        depotBean = SharedPreferencesInfo.getInstance().goodsList

        /**
         * 寄回的商品列表
         */
        upRecycler.run {
            val divider = RecyclerViewDivider.with(context)
                .inset(ConvertUtils.dp2px(16f), ConvertUtils.dp2px(16f))
                .color(ContextCompat.getColor(upRecycler.context, R.color.line1))
                .size(ConvertUtils.dp2px(0.5f))
                .build()
            divider.addTo(this)
            layoutManager = LinearLayoutManager(upRecycler.context)
            adapter = pickUpAdapter
        }

        /**
         * 支付列表
         */
        playRecycler.run {
            val divider = RecyclerViewDivider.with(context)
                .inset(ConvertUtils.dp2px(16f), ConvertUtils.dp2px(16f))
                .color(ContextCompat.getColor(playRecycler.context, R.color.line1))
                .size(ConvertUtils.dp2px(0.5f))
                .build()
            divider.addTo(this)
            layoutManager = LinearLayoutManager(playRecycler.context)
            adapter = playMethodAdapter
        }

        // Keeps a single selection: entries with label 2 are refused with a toast, and any other
        // entry clears every flag before marking itself.
        playMethodAdapter.setOnItemClickListener { adapter, view, position ->
            val playMethodBean = playMethodAdapter.data[position]
            if (playMethodBean.label == 2) {
                MyToast.show(getString(R.string.payment_channel_tips))
                return@setOnItemClickListener
            }
            playMethodAdapter.data.forEach {
                it.isChoose = false
            }
            playMethodBean.isChoose = true
            channelIdentifier = playMethodBean.channelIdentifier
            // Recomputes from the stored undiscounted total, so the price shown always reflects
            // only the newly chosen channel.
            actualPayment(
                playMethodBean.cheapAmount, playMethodBean.orderMinPriceLimit
            )

            playMethodAdapter.notifyDataSetChanged()
        }

        /**
         * 数量
         */
        tv_piece.text = "共" + depotBean!!.records.size + "件"

        /**
         * 协议
         */
        SpanUtils.with(tv_service)
            .append(getString(R.string.read_and_agree))
            .append(getString(R.string.payment_service_agreement))
            .setForegroundColor(ColorUtils.getColor(R.color.black))
            .create()

        /**
         * 购买协议
         */
        tv_service.setOnClickListener {
            WebActivity.star(this, "", URL.BUY_URL)
        }

        /**
         * 收货地址
         */
        ly_address.setOnClickListener {
            // Passes the current address so the picker can show it; with no address the picker
            // opens without extras.
            val intent = Intent(this, ShippingAddressActivity::class.java).apply {
                if (addressData != null) {
                    putExtra("data", addressData as Serializable)
                }
            }
            startActivityForResult(intent, ADDRESS)
        }

        /**
         * 收到 vir 时关闭页面
         */
        LiveEventBus.get("main", String::class.java).observe(this) {
            // Closes this screen when another part of the app posts "vir" on the "main" channel.
            if (it == "vir") {
                finish()
            }
        }

        /**
         * 提交订单处理
         */
        btn_recycle.setOnClickListener {
            // An address is required; without one nothing is sent.
            if (addressData == null) {
                MyToast.show(getString(R.string.shipping_address_empty))
                return@setOnClickListener
            }

            val shippingAddressId = addressData!!.id

            // The ids come from the adapter list, which setPostage fills from depotBean.records.
            val idList = ArrayList<Int>()
            pickUpAdapter.data.forEach {
                idList.add(it.id)
            }

            // functionCardId is 0 here when no freight card was offered.
            val goods = PickedUpGoods(
                shippingAddressId, idList, remarkEdit.textEx, channelIdentifier, functionCardId
            )

            showLoadingDialog("")
            // The server reply arrives on orderPostage, which hides this loading dialog.
            mViewModel.setPickedUpGoodsApply(goods)
        }
    }

    companion object {
        fun star(context: Context) {
            context.startActivity<PickUpActivity>()
        }
    }

    override fun getLayout(): Int = R.layout.activity_pick_up

    /**
     * 设置邮费
     */
    private fun setPostage(expressFee: Int) {
        // Counts pieces and prices the postage. At or above TagUtils.freePostage pieces the base
        // postage is waived and only pieces times the extra fee is charged, or 0 with no extra
        // fee; below it each piece pays TagUtils.postage plus the extra fee. For example, with
        // postage 5, extra fee 2 and 3 pieces below the threshold, the total is (5+2)*3 = 21.
        // quantity is reset first so repeated calls do not add up.
        quantity = 0
        pickUpAdapter.setList(depotBean!!.records)
        depotBean!!.records.forEach {
            quantity += it.goodsNum
        }
        if (quantity >= TagUtils.freePostage) {
            // Tests the field rather than the parameter; both callers pass the same value the
            // field holds.
            if (this.expressFee == 0) {
                tv_postage.text = TagUtils.freePostage.toString() + getString(R.string.free_shipping)
                SpanUtils.with(tv_price)
                    .append("$")
                    .setFontSize(10, true)
                    .append("0")
                    .create()
                actualPayment = 0
            } else {
                SpanUtils.with(tv_postage)
                        .append("$")
                        .setFontSize(10, true)
                        .append((quantity * expressFee).toString())
                        .create()
                SpanUtils.with(tv_price)
                    .append("$")
                    .setFontSize(10, true)
                    .append((quantity * expressFee).toString())
                    .create()
                actualPayment = (quantity * expressFee)
            }
        } else {
            SpanUtils.with(tv_postage)
                .append("$")
                .setFontSize(10, true)
                .append(((TagUtils.postage + expressFee) * quantity).toString())
                .create()
            SpanUtils.with(tv_price)
                .append("$")
                .setFontSize(10, true)
                .append(((TagUtils.postage + expressFee) * quantity).toString())
                .create()
            actualPayment = ((TagUtils.postage + expressFee) * quantity)
        }

        val idList = ArrayList<Int>()
        depotBean!!.records.forEach {
            idList.add(it.id)
        }
        val userGoods = UserGoods(idList)
        // Asks for the best freight card for these goods; the answer arrives on shippingCard.
        mViewModel.getOptimalFreightCard(userGoods)
    }

    /**
     * 设置收货地址
     */
    private fun setAddressView(dataEntity: AddressData?) {
        // A null address leaves the views untouched.
        if (dataEntity == null) return
        tv_address.run {
            text = dataEntity.province + dataEntity.city + dataEntity.district + dataEntity.address
            setTextColor(ColorUtils.getColor(R.color.often_black))
        }
        tv_name.text = dataEntity.username
        tv_phone.text = dataEntity.phone

        // Requests the address-specific extra fee, which comes back on expressFee and reprices the
        // order.
        mViewModel.getExtraExpressFee(dataEntity.id)
    }

    /**
     * 改变实际支付金额
     */
    private fun actualPayment(cheapAmount: String, orderMinPriceLimit: String) {
        // Parses the discount through Double and truncates it to an int, then subtracts it from
        // the stored total and clamps the result. With a total of 21, "5.8" gives 16; with
        // orderMinPriceLimit "20" it is raised to 20; a discount of "30" gives 0, and the minimum
        // is not applied to a zero result. Only tv_price changes, because the local variable
        // shadows the field.
        val bigDecimal = BigDecimal(cheapAmount.toDouble())
        var actualPayment = this.actualPayment - bigDecimal.toInt()
        if (actualPayment <= 0) actualPayment = 0
        else if (actualPayment < orderMinPriceLimit.toDouble().toInt()) actualPayment = orderMinPriceLimit.toDouble().toInt()

        SpanUtils.with(tv_price)
            .append("$")
            .setFontSize(10, true)
            .append(actualPayment.toString())
            .create()
    }

    /**
     * 跳转返回接收
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored in both cases.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ADDRESS) {

                // A missing extra means the address was cleared in the picker.
                val dataEntity = data?.getSerializableExtra("data") as AddressData?

                if (dataEntity == null) {
                    addressData = null
                    tv_address.run {
                        text = getString(R.string.no_address_info)
                        setTextColor(ColorUtils.getColor(R.color.often_grey))
                    }
                    tv_name.text = ""
                    tv_phone.text = ""
                    // Restores the price for the selected channel over the stored total.
                    setDeductView()
                } else {
                    addressData = dataEntity
                    setAddressView(dataEntity)
                    // Fetches the extra fee for the newly chosen address so the postage follows
                    // it.
                    mViewModel.getExtraExpressFee(dataEntity.id)
                }

            } else if (requestCode == PAY) {
                // Returning from the payment web page checks whether the order was paid.
                showLoadingDialog("")
                mViewModel.getQueryOrderStatus(orderNo)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs only after an external payment was launched, and only once per launch.
        if (isLinPay) {
            isLinPay = false
            showLoadingDialog("")
            mViewModel.getQueryOrderStatus(orderNo)
        }
    }

    override fun liveData() {
        // Shows the postage with no extra fee before any server data arrives; the default address
        // then starts the fee chain.
        setPostage(0)
        mViewModel.getDefaultAddress()

        // 邮费
        mViewModel.expressFee.observe(this) {
            // Stores the fee before setPostage so the free-postage branch and the card observer
            // see it.
            expressFee = it.expressFee
            setPostage(it.expressFee)
        }

        // 寄卡
        mViewModel.shippingCard.observe(this) {
            // A card with a null name means none applies; the payment channels are requested
            // either way.
            if (it.name != null) {
                ly_card.visibility = View.VISIBLE
                functionCardId = it.id
                cardName.text = it.name
                cardPostage.text = "-$" + it.reduce
                // Subtracts the card reduction from the postage rule in setPostage. For example, 3
                // pieces below the threshold with postage 5, extra fee 2 and a reduction of 4
                // gives 21-4 = 17.0, shown as "17.0"; a negative result is shown as 0.0 and stored
                // as 0.
                val expressFee = if (quantity >= TagUtils.freePostage) {
                    (quantity * this.expressFee - it.reduce).toDouble()
                } else {
                    (quantity * (TagUtils.postage + this.expressFee) - it.reduce).toDouble()
                }
                SpanUtils.with(tv_price)
                    .append("$")
                    .setFontSize(10, true)
                    .append(if (expressFee < 0) 0.0.toString() else expressFee.toString())
                    .create()

                actualPayment =
                    if (expressFee < 0) 0
                    else expressFee.toInt()
            }
            // Outside the if block expressFee is the field again, so the amount sent always uses
            // the below-threshold formula without the card reduction.
            mViewModel.getSupportPaymentChannel(
                (quantity * (TagUtils.postage + expressFee)).toString()
            )
        }

        // 支付渠道
        mViewModel.playMethodList.observe(this) {
            // An empty reply keeps the channels already shown.
            if (it.isEmpty()) return@observe
            playMethodAdapter.setList(it)

            it.forEach {data ->
                if (
                    data.channelIdentifier == "coin"
                    || data.channelIdentifier == "customer_linePay"
                ) {
                    // Entries with the "coin" or "customer_linePay" identifier are dropped from
                    // the adapter.
                    playMethodAdapter.remove(data)
                }
            }

            // Selects the first entry whose label is not 2 and applies its discount, then leaves
            // the observer; if every entry has label 2, nothing is selected and channelIdentifier
            // stays as it was.
            playMethodAdapter.data.forEachIndexed { index, playMethodBean ->
                if (playMethodBean.label == 2) {  // 不支持的标签
                    return@forEachIndexed
                }
                playMethodBean.isChoose = true // 默认选中第一个
                channelIdentifier = playMethodBean.channelIdentifier
                playMethodAdapter.notifyItemChanged(index)
                actualPayment(
                    playMethodBean.cheapAmount, playMethodBean.orderMinPriceLimit
                )
                return@observe
            }
        }

        // 收货地址
        mViewModel.addressBean.observe(this) {
            if (it.size == 0) return@observe
            // The first address returned is used as the default.
            addressData = it[0]
            setAddressView(addressData)
        }

        // 订单状态查询
        mViewModel.isFlag.observe(this) {
            hideLadingDialog()
            if (it == null) return@observe
            // A paid order logs the event, asks the depot to refresh and opens the order list with
            // 1.
            if (it.flag) {
                logger.logEvent("pay")
                SingularUtil.setPaySuccessfull(quantity.toDouble())
                LiveEventBus.get<String>("main").post("depotRefresh")
                OrderActivity.star(this, 1)
                finish()
                return@observe
            }

            // An unpaid result first asks the user to confirm, and a second one posts a refresh
            // and opens the order list with 0.
            if (isFirst) {
                isFirst = false
                showPayOk()
            } else {
                LiveEventBus.get<String>("main").post("depotRefresh")
                OrderActivity.star(this, 0)
                finish()
            }
        }

        // h5支付返回
        mViewModel.preMyPayBean.observe(this) {
            // The page opened here returns through onResume, which then checks the status.
            isLinPay = true
            WebActivity.star(this, "", it.url)
        }

        // Line支付的app拉起
        mViewModel.linePayOrder.observe(this) {
            isLinPay = true

            val intent = Intent().apply {
                action = Intent.ACTION_VIEW
                // Appends "&type=4" to the returned URL and opens it with ACTION_VIEW; onResume
                // checks the status on return.
                data = Uri.parse("${it.adyenUrl}&type=4")
            }
            startActivity(intent)
        }

        // 订单邮费返回
        mViewModel.orderPostage.observe(this) { it1 ->
            hideLadingDialog()
            if (it1 == null) return@observe
            // A free order needs no payment and goes straight to the order list.
            if (it1.costFree) {
                LiveEventBus.get<String>("main").post("depotRefresh")
                OrderActivity.star(this, 1)
                finish()
                return@observe
            }
            orderNo = it1.orderNo
            // 苹果付
            if (channelIdentifier == "adyen_apple_pay") {
                // This exact identifier must be tested before the "adyen" substring check below,
                // because it also contains "adyen".
                mViewModel.getApplePreOrder(it1.orderNo)
                return@observe
            }

            // Adyen
            if (channelIdentifier.contains("adyen")) {
                mViewModel.getAdyenPreOrder(it1.orderNo)

                return@observe
            }

            // Any identifier containing "my_pay" is passed through unchanged.
            if (channelIdentifier.contains("my_pay")) {
                mViewModel.getMyPayOrder(it1.orderNo, channelIdentifier)
                return@observe
            }

            // The remaining identifiers must match exactly; web-page channels return through the
            // PAY request code, and any other value only hides the loading dialog.
            when (channelIdentifier) {
                "ecpay" -> {
                    val intent = Intent(this, PayWebActivity::class.java)
                    intent.putExtra("data", OrderPayBean(it1.orderNo, ""))
                    intent.putExtra("type", "ecpay")
                    startActivityForResult(intent, PAY)
                }
                "paypal" -> {
                    val intent = Intent(this, PayWebActivity::class.java)
                    intent.putExtra("data", OrderPayBean(it1.orderNo, ""))
                    intent.putExtra("type", "paypal")
                    startActivityForResult(intent, PAY)
                }
                "cvs" -> {
                    val intent = Intent(this, PayWebActivity::class.java)
                    intent.putExtra("data", OrderPayBean(it1.orderNo, ""))
                    intent.putExtra("type", "cvs")
                    startActivityForResult(intent, PAY)
                }
                "linePay" -> {
                    // Starts this channel through the view model; it is one of the flows that sets
                    // isLinPay.
                    mViewModel.seth5PreLinePayOrder(CancelOrder(it1.orderNo))
                }
                "myCash" -> {
                    val intent = Intent(this, PayWebActivity::class.java)
                    intent.putExtra("data", OrderPayBean(it1.orderNo, ""))
                    intent.putExtra("type", "myCash")
                    startActivityForResult(intent, PAY)
                }
                "myCash_vir" -> {
                    // Opens the payment details screen with 3 and this order number instead of a
                    // web page.
                    PaymentDetailsActivity.star(this, 3, orderNo)
                }
                "myCash_cvs" -> {
                    val intent = Intent(this, PayWebActivity::class.java)
                    intent.putExtra("data", OrderPayBean(it1.orderNo, ""))
                    intent.putExtra("type", "myCash_cvs")
                    startActivityForResult(intent, PAY)
                }
            }
        }
    }

    private fun showPayOk() {
        // The dialog cannot be dismissed, and both buttons re-query the status; since isFirst is
        // already false, an unpaid answer then leaves for the order list.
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

    // 按选中的支付方式重新计算实际支付
    private fun setDeductView() {
        // Applies the discount of the selected channel, of which the click handler and default
        // selection leave at most one.
        playMethodAdapter.data.forEach {
            if (it.isChoose) {
                actualPayment(it.cheapAmount, it.orderMinPriceLimit)
            }
        }
    }
}
