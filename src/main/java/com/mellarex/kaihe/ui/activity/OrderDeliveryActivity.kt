/*
 * Shows one order's details and fetches them again each time the screen resumes. initView sets up
 * the toolbar, the goods list and the click handlers once. liveData connects the view model's
 * order detail to setOrderDetailView, and onResume requests that detail with the order id read
 * lazily from the launch intent. setOrderDetailView saves the address with the order's status and
 * id added, and a later tap on the address row reads them to decide whether the address editor
 * opens.
 */
package com.mellarex.kaihe.ui.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.SpanUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.RequestOptions
import com.fondesa.recyclerviewdivider.RecyclerViewDivider
import com.mellarex.kaihe.R
import com.mellarex.kaihe.base.BaseActivity
import com.mellarex.kaihe.data.entity.AddressData
import com.mellarex.kaihe.data.entity.OrderDetailBean
import com.mellarex.kaihe.data.vm.OrderViewModel
import com.mellarex.kaihe.ui.adapter.OrderPayGoodsAdapter
import com.mellarex.kaihe.ui.dialog.BottomExpressTrackDialog
import com.mellarex.kaihe.util.MyToast
import com.mellarex.kaihe.util.TagUtils
import com.mellarex.kaihe.data.entity.ordersGoodsBean

import java.io.Serializable

import kotlinx.android.synthetic.main.activity_order_delivery.*

import org.jetbrains.anko.startActivity

/**
 * Order detail screen: delivery address, goods, remark and payment info.
 */
class OrderDeliveryActivity : BaseActivity<OrderViewModel>() {

    companion object {
        /**
         * Starts the screen with orderId stored under the ORDERID extra, which is the key the lazy
         * orderId property reads back.
         */
        fun star(context: Context, orderId: String) {
            context.startActivity<OrderDeliveryActivity>(ORDERID to orderId)
        }

        const val ORDERID = "orderId"
    }

    /**
     * Stays null until the first order detail arrives, so taps on the address row before loading
     * do nothing.
     */
    private var addressBean: AddressData? = null
    private val orderId: String by lazy {
        // A missing extra gives an empty id, and that empty id is still passed to getOrderDetail.
        intent.getStringExtra(ORDERID) ?: ""
    }

    private val orderPayGoodsAdapter = OrderPayGoodsAdapter()
    /**
     * Request code used when ShippingAddressActivity is started from the address row.
     */
    private val ADDRESS = 1003

    override fun getLayout() = R.layout.activity_order_delivery

    override fun initView(savedInstanceState: Bundle?) {
        BarUtils.addMarginTopEqualStatusBarHeight(toolbar)
        toolbar.findViewById<Toolbar>(R.id.toolbar).findViewById<TextView>(R.id.tv_title).text =
            getString(R.string.order_details)
        toolbar.findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_back)
        toolbar.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }

        RecyclerViewDivider.with(upRecycler.context)
            .inset(ConvertUtils.dp2px(16f), ConvertUtils.dp2px(16f))
            .color(ContextCompat.getColor(upRecycler.context, R.color.line1))
            .size(ConvertUtils.dp2px(0.5f))
            .build()
            .addTo(upRecycler)
        upRecycler.layoutManager = LinearLayoutManager(upRecycler.context)
        upRecycler.adapter = orderPayGoodsAdapter
        orderPayGoodsAdapter.addChildClickViewIds(R.id.tv_copy, R.id.trackLogistics)
        // Casts every tapped item to ordersGoodsBean. Any registered child view other than
        // tv_copy, which here means trackLogistics, opens the tracking dialog for that item's id.
        orderPayGoodsAdapter.setOnItemChildClickListener { _, view, position ->
            val bean = orderPayGoodsAdapter.data[position] as ordersGoodsBean
            when (view.id) {
                R.id.tv_copy -> {
                    val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val mClipData = ClipData.newPlainText("simple text", bean.expressCode)
                    cm.setPrimaryClip(mClipData)
                    MyToast.show(getString(R.string.copied, getString(R.string.tracking_number)))
                }
                else -> {
                    BottomExpressTrackDialog.newInstance(bean.id).show(supportFragmentManager, "")
                }
            }
        }
        ly_address.setOnClickListener {
            addressBean?.apply {
                // The editor opens only when the order status is 3. The address is passed as a
                // Serializable under "data" and already carries the status and orderId set in
                // setOrderDetailView.
                if (status == 3) {
                    val intent = Intent(this@OrderDeliveryActivity, ShippingAddressActivity::class.java)
                    intent.putExtra("data", this as Serializable)
                    startActivityForResult(intent, ADDRESS)
                }
            }
        }

        tv_copy.setOnClickListener {
            // Does nothing while no order number has been shown yet.
            if (tv_orderNum.text.isNotEmpty()) {
                val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val mClipData = ClipData.newPlainText("simple text", tv_orderNum.text.toString())
                cm.setPrimaryClip(mClipData)
                MyToast.show(getString(R.string.copied, getString(R.string.order_number1)))
            }
        }
    }

    private fun setOrderDetailView(data: OrderDetailBean) {
        addressBean = data.userAddress
        // The !! throws if the detail has no userAddress. Status and orderId are copied onto the
        // address so the address screen receives them with it.
        addressBean!!.status = data.status
        addressBean!!.orderId = orderId
        orderPayGoodsAdapter.setList(data.ordersGoodsList)
        tv_address.text = data.fullAddress
        tv_name.text = data.consigneeName
        tv_phone.text = data.consigneePhone
        // For orderType 3 the postage row is shown with actualPrice after a "$" sized at 9dp; for
        // example, 4.5 becomes "$4.5".
        if (data.orderType == 3) {
            ly_postage.visibility = View.VISIBLE
            SpanUtils.with(tv_postage)
                .append("$").setFontSize(9, true)
                .append("${data.actualPrice}")
                .create()
        }
        // The placeholder text stays unless the detail carries a non-null remark.
        tv_remark.text = getString(R.string.no_remark)
        if (null != data.remark) {
            tv_remark.text = data.remark
        }
        tv_orderNum.text = data.orderNo
        tv_orderTime.text = data.createdAt
        tv_paymentTime.text = data.payTime
        if (null != data.payChannel) {
            ly_paymentMd.visibility = View.VISIBLE
            // When getPayChannel returns null, the payment row stays visible but gets no icon or
            // name.
            TagUtils.getPayChannel(data.payChannel)?.apply {
                // Loads the channel's iconUrl into payIcon, with the placeholders below set before
                // the request starts.
                val builder: RequestBuilder<Drawable> = Glide.with(this@OrderDeliveryActivity).load(iconUrl)
                val options = RequestOptions()
                builder.placeholder(R.drawable.img_shopcar_kong)
                options.placeholder(R.drawable.icon_payment_paypal)
                builder.apply(options)
                builder.into(payIcon)
                tv_paymentMd.text = channelName
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Requests the detail again on every resume, so coming back from the address editor shows
        // current data.
        mViewModel.getOrderDetail(orderId)
    }

    override fun liveData() {
        // Each new value redraws the whole view, including replacing the goods list in the
        // adapter.
        mViewModel.orderDetailBean.observe(this, {
            setOrderDetailView(it)
        })
    }
}
