/*
 * Runs a coin recharge screen: a grid of price options and a list of payment channels, whose
 * selection sets the amount on the pay button and the fields of the pre-order. Data flows from
 * getOptionsList on each resume to the coinsBean observer. That observer picks an option and asks
 * for channels for its price, and the playMethodList observer then preselects a channel. Pressing
 * pay creates a pre-order; the returned order number is routed by channelIdentifier to a
 * view-model call or to PayWebActivity. On return, a status query and, on success, a user-detail
 * refresh update the balance. The fields price, coinPriceOptionsId, channelIdentifier, orderNo and
 * isLinPay carry the state between these callbacks.
 */
package com.mellarex.kaihe.ui.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.arjinmc.recyclerviewdecoration.RecyclerViewGridSpaceItemDecoration
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.SpanUtils
import com.facebook.appevents.AppEventsLogger
import com.fondesa.recyclerviewdivider.RecyclerViewDivider
import com.mellarex.kaihe.R
import com.mellarex.kaihe.base.BaseActivity
import com.mellarex.kaihe.constant.URL
import com.mellarex.kaihe.data.entity.CancelOrder
import com.mellarex.kaihe.data.entity.OrderPayBean
import com.mellarex.kaihe.data.entity.prepaidOrder
import com.mellarex.kaihe.data.vm.RechargeModel
import com.mellarex.kaihe.global.SharedPreferencesInfo
import com.mellarex.kaihe.ui.adapter.PlayMethodAdapter
import com.mellarex.kaihe.ui.adapter.RechargeAdapter
import com.mellarex.kaihe.ui.dialog.RechargeKFDialog
import com.mellarex.kaihe.ui.web.PayWebActivity
import com.mellarex.kaihe.ui.web.WebActivity
import com.mellarex.kaihe.util.MyToast
import com.mellarex.kaihe.util.SingularUtil
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.activity_recharge.*
import org.jetbrains.anko.startActivity
import java.math.BigDecimal

class RechargeActivity : BaseActivity<RechargeModel>() {

    companion object {
        /**
         * Starts this screen with no extras; all its state is loaded from the view model and
         * cached user info.
         */
        fun star(context: Context) {
            context.startActivity<RechargeActivity>()
        }

        /**
         * Request code for every PayWebActivity launch; onActivityResult only reacts to this code
         * together with RESULT_OK.
         */
        const val PAY = 110
    }

    /**
     * Created in initView and dereferenced with !! in the isFlag observer, so initView must run
     * before any payment result arrives.
     */
    var logger: AppEventsLogger? = null

    //充值列表
    private val rechargeAdapter = RechargeAdapter()

    //支付方式
    private val playMethodAdapter = PlayMethodAdapter()
    /**
     * Id of the selected price option; it is sent in two slots of the pre-order.
     */
    private var coinPriceOptionsId = ""
    /**
     * Price string of the selected option, parsed as a Double both for the displayed amount and
     * for the payment-success report.
     */
    private var price = "0"
    /**
     * Set when a pre-order returns. The userInfo observer clears it after showing the success
     * toast, so that toast appears once per order.
     */
    private var orderNo = ""
    private var channelIdentifier = ""
    /**
     * True while the user has left for an external page opened by the preMyPayBean or linePayOrder
     * observers; onResume consumes it once.
     */
    private var isLinPay = false

    override fun initView(savedInstanceState: Bundle?) {
        logger = AppEventsLogger.newLogger(this)
        //设置上间距
        BarUtils.addMarginTopEqualStatusBarHeight(toolbar)
        // The synthetic toolbar view is searched for the inner Toolbar, and this local name
        // shadows the synthetic one for the rest of initView.
        val toolbar = toolbar.findViewById<Toolbar>(R.id.toolbar)
        toolbar.findViewById<TextView>(R.id.tv_title).text=getString(R.string.my_lucky_coins);
        toolbar.setNavigationIcon(R.drawable.ic_back)
        toolbar.setNavigationOnClickListener {
            finish()
        }

        csRecycler.addItemDecoration(
            RecyclerViewGridSpaceItemDecoration.Builder(csRecycler.context)
                .marginHorizontal(ConvertUtils.dp2px(8f))
                .marginVertical(ConvertUtils.dp2px(8f))
                .create()
        )
        csRecycler.layoutManager = GridLayoutManager(csRecycler.context, 3)
        csRecycler.adapter = rechargeAdapter
        // Selecting a price unchecks every option and checks one, then requests channels for the
        // new price. The playMethodList observer then resets the channel choice and the button
        // amount.
        rechargeAdapter.setOnItemClickListener { adapter, view, position ->

            for (coins in rechargeAdapter.data) {
                coins.isChecked = false
            }
            price = rechargeAdapter.data[position].price
            rechargeAdapter.data[position].isChecked = true
            coinPriceOptionsId = rechargeAdapter.data[position].id.toString()
            awardExplain.text = rechargeAdapter.data[position].awardExplain
            rechargeAdapter.notifyDataSetChanged()
            mViewModel.getSupportPaymentChannel(price)
        }
        val divider = RecyclerViewDivider.with(playRecycler.context)
            .inset(ConvertUtils.dp2px(16f), ConvertUtils.dp2px(16f))
            .color(ContextCompat.getColor(playRecycler.context, R.color.line1))
            .size(ConvertUtils.dp2px(.5f)).build()
        divider.addTo(playRecycler)
        playRecycler.layoutManager = LinearLayoutManager(playRecycler.context)
        playRecycler.adapter = playMethodAdapter
        playMethodAdapter.setOnItemClickListener { adapter, view, position ->
            val data = playMethodAdapter.data[position]
            // Channels with label 2 cannot be chosen; they only show a toast and leave the current
            // selection unchanged.
            if (data.label == 2) {
                MyToast.show(getString(R.string.payment_channel_tips))
                return@setOnItemClickListener
            }
            //在线客服
            if (data.channelIdentifier == "customer_linePay") {
                // The customer-service channel is never selected. Its dialog callback runs
                // goKFFilling and closes this screen.
                RechargeKFDialog.init(supportFragmentManager) {
                    goKFFilling()
                    finish()
                }.show()
                return@setOnItemClickListener
            }
            for (bean in playMethodAdapter.data) {
                bean.isChoose = false
            }
            data.isChoose = true
            channelIdentifier = data.channelIdentifier
            // Recomputes the button amount with this channel's discount and minimum.
            actualPayment(data.cheapAmount, data.orderMinPriceLimit)
            playMethodAdapter.notifyDataSetChanged()
        }

        tv_bill.setOnClickListener { BillActivity.star(this) }
        tv_agreement.setOnClickListener { WebActivity.star(this, "", URL.BUY_URL) }
        play.setOnClickListener {
            // The loading dialog is hidden by the orderNo observer when the pre-order answer
            // arrives.
            showLoadingDialog("")
            val data = prepaidOrder(
                1,
                0,
                coinPriceOptionsId,
                4,
                channelIdentifier,
                0,
                0,
                coinPriceOptionsId
            )
            mViewModel.setPreOrder(data)
        }
        // Shows the cached balance first; the expiring-coins line is set only when expirationCoin
        // is not the string "0".
        val info = SharedPreferencesInfo.getInstance().getUserInfo()
        if (info != null) {
            if (info.expirationCoin != "0") {
                coinsTips.text = "${info.expirationCoin}幸運幣，將於${info.coinExpirationTime}過期"
            }
            tv_coins.text = "${info.amount}"
        }
    }

    /**
     * 支付方式选中更新实付金额
     */
    private fun actualPayment(cheapAmount: String, orderMinPriceLimit: String) {
        // Both values are truncated to whole numbers before subtracting: price "100.00" with
        // cheapAmount "15.5" gives 100 - 15 = 85.
        val price1 = price.toDouble().toInt() - BigDecimal(cheapAmount.toDouble()).toInt()
        // The button shows the label, a dollar sign with font size 10 in dp, and the amount raised
        // to the channel minimum. With 85 and orderMinPriceLimit "90" it shows 90.
        SpanUtils.with(play).append(getString(R.string.to_pay) + " ").append("\$").setFontSize(10, true)
            .append(
                price1.run {
                    if (this < orderMinPriceLimit.toDouble().toInt()) orderMinPriceLimit
                        .toDouble().toInt() else this
                }.toString()
            ).create()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // -1 is Activity.RESULT_OK. The status query is delayed 1500 ms and uses the orderNo
        // stored when the pre-order returned.
        if (resultCode == -1 && requestCode == PAY) {
            //支付成功之后查询一次支付状态
            showLoadingDialog("")
            play.postDelayed({
                mViewModel.getQueryOrderStatus(orderNo)
            }, 1500)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to this screen reloads the options and resets the
        // selected price and channel.
        mViewModel.getOptionsList()
        // The flag is cleared before querying, so one external trip triggers exactly one status
        // check.
        if (isLinPay) {
            isLinPay = false
            showLoadingDialog("")
            play.postDelayed({
                mViewModel.getQueryOrderStatus(orderNo)
            }, 1500)
        }
    }

    override fun getLayout(): Int {
        return R.layout.activity_recharge
    }

    override fun liveData() {
        LiveEventBus.get("main", String::class.java).observe(this) {
            // Only a bus message equal to this exact literal, leading space included, reloads the
            // user details.
            if (it == " rechargeRefresh") {
                mViewModel.getUserDetail()
            }
        }


        //支付方式回调
        mViewModel.playMethodList.observe(this,{
            // The list is loaded into the adapter, "coin" channels are dropped, and the first
            // channel without label 2 is preselected. If every channel has label 2,
            // channelIdentifier keeps its previous value.
            if (!it.isEmpty()){
                playMethodAdapter.setList(it)

                for(ite in it){
                    if("coin".equals(ite.channelIdentifier)){
                        playMethodAdapter.remove(ite)
                    }
                }
                for (item in playMethodAdapter.data) {
                    if (item.label != 2) {
                        item.isChoose = true
                        channelIdentifier = item.channelIdentifier
                        actualPayment(item.cheapAmount, item.orderMinPriceLimit)
                        return@observe
                    }
                }
            }
        })
        //订单号
        mViewModel.orderNo.observe(this, Observer {
            hideLadingDialog()
            it?.let {
                orderNo = it.orderNo
                // The apple_pay identifier is tested first because it also contains "adyen" and
                // would otherwise take the next branch.
                when {
                    channelIdentifier == "adyen_apple_pay" -> {
                        //兼容 apple_pay
                        mViewModel.getApplePreOrder(it.orderNo)
                    }
                    channelIdentifier.contains("adyen") -> {
                        mViewModel.getAdyenPreOrder(it.orderNo)
                    }
                    channelIdentifier.contains("my_pay") -> {
                        mViewModel.getMyPayOrder(it.orderNo, channelIdentifier)
                    }
                    else -> {
                        // An identifier matching none of these names starts no payment step, and
                        // no status query follows.
                        when (channelIdentifier) {
                            "linePay" -> {
                                mViewModel.seth5PreLinePayOrder(CancelOrder(it.orderNo))
                            }
                            "myCash_cvs" -> {
                                val intent = Intent(this, PayWebActivity::class.java)
                                intent.putExtra("data", OrderPayBean(it.orderNo, ""))
                                intent.putExtra("type", "myCash_cvs")
                                startActivityForResult(intent, PAY)
                            }
                            "myCash_vir" -> {
                                // Opened without a request code, so onActivityResult does not
                                // query the order status for this channel.
                                PaymentDetailsActivity.star(this, 4, orderNo)
                            }
                            "myCash" -> {
                                val intent = Intent(this, PayWebActivity::class.java)
                                intent.putExtra("data", OrderPayBean(it.orderNo, ""))
                                intent.putExtra("type", "myCash")
                                startActivityForResult(intent, PAY)
                            }
                            "ecpay" -> {
                                val intent = Intent(this, PayWebActivity::class.java)
                                intent.putExtra("data", OrderPayBean(it.orderNo, ""))
                                intent.putExtra("type", "ecpay")
                                startActivityForResult(intent, PAY)
                            }
                            "paypal" -> {
                                val intent = Intent(this, PayWebActivity::class.java)
                                intent.putExtra("data", OrderPayBean(it.orderNo, ""))
                                intent.putExtra("type", "paypal")
                                startActivityForResult(intent, PAY)
                            }
                            "cvs" -> {
                                val intent = Intent(this, PayWebActivity::class.java)
                                intent.putExtra("data", OrderPayBean(it.orderNo, ""))
                                intent.putExtra("type", "cvs")
                                startActivityForResult(intent, PAY)
                            }
                        }
                    }
                }
            }
        })

        mViewModel.isFlag.observe(this, Observer {
            hideLadingDialog()
            // A true flag logs the event, reports the numeric price, and reloads the user. The
            // userInfo observer then shows the success toast because orderNo is still set.
            if (it != null && it.flag) {
                logger!!.logEvent("pay")
                SingularUtil.setPaySuccessfull(price.toDouble())
                mViewModel.getUserDetail()
            }
        })


        //支付通道和价格模式
        mViewModel.coinsBean.observe(this, Observer {
            tipMsg.text = "${getString(R.string.tips)}:${it.tipMsg}"
            if (it.optionsInfo.isNotEmpty()) {
                // The last option with isDefault 1 wins. With flags [0, 1, 1] index becomes 2;
                // with no default, index stays 0, matching the else branch.
                var index = 0
                var b = false
                for ((i, itItem) in it.optionsInfo.withIndex()) {
                    if (itItem.isDefault == 1) {
                        b = true
                        index = i
                    }
                }
                if (b) {
                    it.optionsInfo[index].isChecked = true
                    coinPriceOptionsId = it.optionsInfo[index].id.toString()
                    price = it.optionsInfo[index].price
                    awardExplain.text = it.optionsInfo[index].awardExplain
                } else {
                    it.optionsInfo[0].isChecked = true
                    coinPriceOptionsId = it.optionsInfo[0].id.toString()
                    price = it.optionsInfo[0].price
                    awardExplain.text = it.optionsInfo[0].awardExplain
                }
                // This writes the option price without the channel discount. The playMethodList
                // observer overwrites it once channels arrive.
                SpanUtils.with(play).append(getString(R.string.to_pay) + " ").append("\$").setFontSize(10, true)
                    .append(it.optionsInfo[index].price.toString()).create()
            }
            // Runs even when the list is empty, with whatever price was selected before.
            mViewModel.getSupportPaymentChannel(price)
            rechargeAdapter.setList(it.optionsInfo)
        })

        mViewModel.preMyPayBean.observe(this, Observer {
            isLinPay = true
            WebActivity.star(this, "", it.url)
        })

        mViewModel.linePayOrder.observe(this, Observer {
            isLinPay = true
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            // The returned URL gets "&type=3" appended and is opened by ACTION_VIEW outside the
            // app, so onResume handles the status query.
            intent.data = Uri.parse(it.adyenUrl + "&type=3")
            startActivity(intent)
        })

        mViewModel.userInfo.observe(this, Observer {
            hideLadingDialog()
            // The response is stored and then read back, so the balance shown is whatever the
            // preferences store returns.
            SharedPreferencesInfo.getInstance().setUserInfo(it)
            val info = SharedPreferencesInfo.getInstance().getUserInfo()
            if (info != null) {
                if (orderNo.isNotEmpty()) {
                    MyToast.show(getString(R.string.successful_recharge))
                    orderNo = ""
                }
                tv_coins.text = "${info.amount}"
            }
        })
    }
}
