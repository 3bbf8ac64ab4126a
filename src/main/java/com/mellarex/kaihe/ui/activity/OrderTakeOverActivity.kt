/*
 * Shows the detail of one order whose id and type arrive as intent extras, and lets the user copy
 * the order number or a parcel's tracking code and open tracking for a parcel. initView sets up
 * the toolbar, the goods list and the click handlers, then asks OrderViewModel for the detail by
 * orderId. The answer comes back through orderDetailBean, which liveData observes and hands to
 * setOrderDetailView to fill the screen. Until that answer arrives, the goods list stays empty.
 */
package com.mellarex.kaihe.ui.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.SpanUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.fondesa.recyclerviewdivider.RecyclerViewDivider
import com.mellarex.kaihe.R
import com.mellarex.kaihe.base.BaseActivity
import com.mellarex.kaihe.data.entity.OrderDetailBean
import com.mellarex.kaihe.data.entity.ordersGoodsBean
import com.mellarex.kaihe.data.vm.OrderViewModel
import com.mellarex.kaihe.ui.adapter.OrderPayGoodsAdapter
import com.mellarex.kaihe.ui.dialog.BottomExpressTrackDialog
import com.mellarex.kaihe.util.MyToast
import com.mellarex.kaihe.util.TagUtils
import kotlinx.android.synthetic.main.activity_order_take_over.*
import kotlinx.android.synthetic.main.activity_order_take_over.view.*
import org.jetbrains.anko.startActivity

class OrderTakeOverActivity : BaseActivity<OrderViewModel>() {
    override fun getLayout(): Int = R.layout.activity_order_take_over

    companion object {
        const val ORDERID = "orderId"
        const val ORDERTYPE = "orderType"
        /**
         * Starts the screen with both extras; in initView only the orderType value 6 changes the
         * header.
         */
        fun star(context: android.content.Context, orderId: String, orderType: Int) {
            context.startActivity<OrderTakeOverActivity>(Pair(ORDERID, orderId), Pair(ORDERTYPE, orderType))
        }
    }

    /**
     * Falls back to an empty string when the extra is missing, so getOrderDetail is still called,
     * with an empty id.
     */
    private val orderId by lazy { intent.getStringExtra(ORDERID) ?: "" }
    /**
     * Defaults to 5 when no type was passed, which leaves the layout's own header in place.
     */
    private val orderType by lazy { intent.getIntExtra(ORDERTYPE, 5) }
    private val orderPayGoodsAdapter = OrderPayGoodsAdapter()

    override fun initView(savedInstanceState: Bundle?) {

        BarUtils.addMarginTopEqualStatusBarHeight(toolbar)
        toolbar.tv_title.text = getString(R.string.order_details)
        toolbar.setNavigationIcon(R.drawable.ic_back)
        toolbar.setNavigationOnClickListener {
            finish()
        }
        // Only type 6 swaps the banner texts and background to the completed state; any other type
        // keeps the layout defaults.
        if (orderType == 6) {
            top_tips.text = getString(R.string.completed)
            top_content.text = getString(R.string.overdue_automatic_receipt)
            ly_time.background = getDrawable(R.drawable.img_wancheng)
        }

        upRecycler.context.let { context ->
            val dividerVer = RecyclerViewDivider
                .with(context)
                .color(ContextCompat.getColor(upRecycler.context, R.color.line1))
                .size(ConvertUtils.dp2px(10f))
                .build()
            dividerVer.addTo(upRecycler)
        }
        upRecycler.layoutManager = LinearLayoutManager(upRecycler.context)
        upRecycler.adapter = orderPayGoodsAdapter
        // Only these two child ids are registered, so the else branch below handles trackLogistics
        // taps.
        orderPayGoodsAdapter.addChildClickViewIds(R.id.copy, R.id.trackLogistics)
        orderPayGoodsAdapter.setOnItemChildClickListener { _, view, position ->
            val bean = orderPayGoodsAdapter.data[position]
            if (view.id == R.id.copy) {
                val cm: ClipboardManager =
                    getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // 将文本内容放到系统剪贴板里。
                val clipData =
                    ClipData.newPlainText("simple text", (bean as ordersGoodsBean).expressCode)
                cm.setPrimaryClip(clipData)
                MyToast.show(
                    getString(
                        R.string.copied,
                        getString(R.string.tracking_number)
                    )
                )
            } else {
                // Opens the tracking sheet for the clicked item by its id, with an empty fragment
                // tag.
                BottomExpressTrackDialog.newInstance(bean.id).show(supportFragmentManager, "")
            }

        }
        tv_copy.setOnClickListener {
            // The guard skips copying while the order number is still empty, for example before
            // the detail has loaded.
            if (tv_orderNum.text.toString().isNotEmpty()) {
                val cm: ClipboardManager =
                    getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // 将文本内容放到系统剪贴板里。
                val clipData = ClipData.newPlainText("simple text", tv_orderNum.text.toString())
                cm.setPrimaryClip(clipData)
                MyToast.show(
                    getString(
                        R.string.copied,
                        getString(R.string.order_number1)
                    )
                )
            }
        }
        // Only sends the request; the result is delivered through orderDetailBean, which is
        // observed in liveData.
        mViewModel.getOrderDetail(orderId)
    }

    private fun setOrderDetailView(data: OrderDetailBean) {
        orderPayGoodsAdapter.setList(data.ordersGoodsList)
        tv_address.text = data.fullAddress
        tv_name.text = data.consigneeName
        tv_phone.text = data.consigneePhone
        // Only orderType 3 shows the postage row; with expressCost 5 the text reads $5, with the
        // dollar sign shrunk to 9dp. Other types leave the row as the layout sets it.
        when (data.orderType) {
            3 -> {
                ly_postage.visibility = View.VISIBLE
                SpanUtils.with(tv_postage)
                    .append("$")
                    .setFontSize(9, true)
                    .append("${data.expressCost}")
                    .create()
            }
        }

        // An empty remark shows the no-remark placeholder instead of a blank line.
        tv_remark.text = if (data.remark.isNotEmpty()) data.remark else getString(R.string.no_remark)
        tv_orderNum.text = data.orderNo
        tv_orderTime.text = data.createdAt
        tv_paymentTime.text = data.payTime
        tv_pdeliverytime.text = data.deliverTime
        // The completion row is shown only when finishTime is present; otherwise its visibility is
        // left unchanged.
        if (data.finishTime != null) {
            ly_completeTime.visibility = View.VISIBLE
            tv_completeTime.text = data.finishTime
        }
        // The payment row is shown whenever payChannel is set, but its icon and name are filled
        // only when TagUtils finds a matching channel.
        if (data.payChannel != null) {

            ly_paymentMd.visibility = View.VISIBLE
            TagUtils.getPayChannel(data.payChannel)?.let { it1 ->
                val iconUrl = it1.iconUrl
                Glide.with(this)
                    .load(iconUrl)
                    .placeholder(R.drawable.img_shopcar_kong)
                    .apply(RequestOptions().placeholder(R.drawable.icon_payment_paypal))
                    .into(payIcon)
                tv_paymentMd.text = it1.channelName

            }

        }

    }

    override fun liveData() {
        mViewModel.orderDetailBean.observe(this) {
            setOrderDetailView(it)
        }

    }


}
