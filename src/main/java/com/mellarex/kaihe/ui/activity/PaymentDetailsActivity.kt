/*
 * Shows the payment details of a pending order and then routes the user once the order status
 * comes back. On start, liveData requests the pre-order for orderNo, and the orderCvsPay observer
 * fills in the bank code, account, amount and time. The unpaid button, the successful button and
 * the back key all send the same status query. The isFlag observer then picks the next screen from
 * the result's flag and the launch orderType, posts messages on the "main" LiveEventBus channel
 * and finishes. A loading dialog is shown before each request and hidden when a result arrives.
 */
package com.mellarex.kaihe.ui.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SpanUtils
import com.mellarex.kaihe.R
import com.mellarex.kaihe.base.BaseActivity
import com.mellarex.kaihe.data.entity.GoodsDetailsBean
import com.mellarex.kaihe.data.entity.Luckybean
import com.mellarex.kaihe.data.vm.GoodsBuyViewModel
import com.mellarex.kaihe.util.MyToast
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.activity_payment_details.*
import kotlinx.android.synthetic.main.activity_payment_details.view.*
import org.jetbrains.anko.startActivity

class PaymentDetailsActivity : BaseActivity<GoodsBuyViewModel>() {
    companion object {
        const val PAY: Int = 110
        const val DATA = "data"
        const val ORDERTYPE = "orderType"
        const val ORDERNO = "orderNo"
        /**
         * orderType picks the routing after the status query. bean is only read for type 2 and may
         * be null.
         */
        fun star(context: Context, orderType: Int, orderNo: String, bean: GoodsDetailsBean? = null) {
            context.startActivity<PaymentDetailsActivity>(
                ORDERTYPE to orderType,
                ORDERNO to orderNo,
                DATA to bean
            )
        }
    }

    /**
     * Defaults to 0 when the extra is missing. 0 matches no case in the success routing, so only
     * the shared "vir" post and finish run.
     */
    private val orderType: Int by lazy { intent.getIntExtra(ORDERTYPE, 0) }
    /**
     * Falls back to an empty string, which is still sent to both view-model requests.
     */
    private val orderNo: String by lazy { intent.getStringExtra(ORDERNO) ?: "" }
    /**
     * Null when the caller passed no bean. The lucky-draw route then opens nothing.
     */
    private val goodsDetailsBean: GoodsDetailsBean? by lazy {
        intent.getSerializableExtra(DATA) as GoodsDetailsBean?
    }


    override fun initView(savedInstanceState: Bundle?) {

        BarUtils.setStatusBarColor(this, ColorUtils.getColor(R.color.white))
        toolbar.toolbar.setBackgroundColor(ColorUtils.getColor(R.color.white))

        // Both buttons send the same query, so the outcome depends only on the returned flag, not
        // on which button was tapped.
        unpaid.setOnClickListener {
            showLoadingDialog("")
            mViewModel.getQueryOrderStatus(orderNo)
        }

        successful.setOnClickListener {
            showLoadingDialog("")
            mViewModel.getQueryOrderStatus(orderNo)
        }

        // Copies whatever text the account view holds at tap time, so the copied value is the one
        // orderCvsPay last filled in.
        copy.setOnClickListener {
            val cmb: ClipboardManager =
                getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager //获取到剪切板管理器
            val clip: ClipData =
                ClipData.newPlainText("simple text", account.text.toString()) //创建一个数据
            cmb.primaryClip = clip
            MyToast.show(getString(R.string.copied, "繳費賬號"))
        }
    }

    /**
     * Does not call super, so back does not close the screen directly. It closes only through the
     * finish calls in the isFlag observer.
     */
    override fun onBackPressed() {
        showLoadingDialog("")
        mViewModel.getQueryOrderStatus(orderNo)
    }

    private fun getPreVirOrder() {
        showLoadingDialog("")
        mViewModel.getPreVirOrder(orderNo)
    }

    override fun liveData() {

        // Starts the details request. Its result arrives through orderCvsPay below.
        getPreVirOrder()


        mViewModel.orderCvsPay.observe(this) {
            hideLadingDialog()
            // A null result only hides the dialog and leaves the views as they were.
            if (it != null) {
                code.text = it.atmBankCode
                account.text = it.atmAccount
                // Only the "$ " prefix gets the often_gules color and an 11dp size, because
                // SpanUtils styles the most recently appended part. For an amount of "100" the
                // view shows "$ 100" with "100" unstyled.
                SpanUtils.with(amount)
                    .append("$ ")
                    .setForegroundColor(ColorUtils.getColor(R.color.often_gules))
                    .setFontSize(11, true)
                    .append(it.amount)
                    .create()
                time.text = it.orderTime.toString()
            }
        }
        mViewModel.isFlag.observe(this) {
            hideLadingDialog()
            // A null status only hides the dialog and keeps this screen open.
            when {
                it != null -> {

                    when {
                        it.flag -> {
                            // Example: with orderType 2 and a non-null bean, LotteryActivity opens
                            // with Luckybean(buyNumber, id, 2). With orderType 3, the depot
                            // refresh is posted and OrderActivity opens with 1.
                            when (orderType) {

                                //单一商品支付成功
                                1 -> {
                                    PaySuccessActivity.star(this)
                                }

                                //幸运一元购支付成功
                                2 -> {
                                    goodsDetailsBean?.let { bean ->
                                        LotteryActivity.star(
                                            this,
                                            Luckybean(bean.buyNumber, bean.id, 2),
                                            1, goodsDetailsBean
                                        )
                                    }
                                }

                                //极速发货支付成功
                                3 -> {
                                    LiveEventBus.get<String>("main").post("depotRefresh")
                                    OrderActivity.star(this, 1)
                                }

                                //充值支付成功
                                4 -> {
                                    LiveEventBus.get<String>("main").post(" rechargeRefresh")
                                }
                            }

                        }

                        else -> {
                            // When flag is false, non-recharge orders refresh the depot and open
                            // OrderActivity with 0. A recharge order (type 4) just closes.
                            if (orderType != 4) {
                                LiveEventBus.get<String>("main").post("depotRefresh")
                                OrderActivity.star(this, 0)
                            } else {
                                finish()
                            }
                        }
                    }
                    // Runs after either branch. Every non-recharge order also posts "vir", and the
                    // screen is closed here in every non-null case.
                    if (orderType != 4) {
                        LiveEventBus.get<String>("main").post("vir")
                    }
                    finish()
                }
            }

        }
    }


    override fun getLayout(): Int {
        return R.layout.activity_payment_details
    }
}
