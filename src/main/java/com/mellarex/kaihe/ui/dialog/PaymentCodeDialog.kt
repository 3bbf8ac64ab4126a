/*
 * Shows an order's payment code for paying elsewhere: order number, first item image, total item
 * count, amount due and the payment number. A pay button opens ecpayLinkUrl in WebActivity. The
 * caller gets the dialog from init, which sets the fragment manager and a transparent background,
 * then passes the order through setData before showing. The library calls convertView, which fills
 * the views from data once. Without data, only the close button works. Back and outside taps are
 * disabled.
 */
package com.mellarex.kaihe.ui.dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SpanUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.mellarex.kaihe.R
import com.mellarex.kaihe.data.entity.OrderListBean
import com.mellarex.kaihe.ui.web.WebActivity
import com.makeramen.roundedimageview.RoundedImageView
import top.limuyang2.ldialog.base.BaseLDialog
import top.limuyang2.ldialog.base.ViewHandlerListener
import top.limuyang2.ldialog.base.ViewHolder

class PaymentCodeDialog : BaseLDialog<PaymentCodeDialog>() {
    /**
     * Call before showing; convertView reads data only when the view handler runs.
     */
    fun setData(bean: OrderListBean): PaymentCodeDialog {
        this.data = bean
        return this
    }

    private var data: OrderListBean? = null

    override var styleRes: Int? = R.style.dialog


    override fun layoutRes(): Int {
        return R.layout.dialog_payment_code
    }

    override fun layoutView(): View? {
        return null
    }

    override fun viewHandler(): ViewHandlerListener = object : ViewHandlerListener() {
        override fun convertView(holder: ViewHolder, dialog: BaseLDialog<*>) {
            setCancelableOutside(false)
            setCancelableAll(false)
            data?.apply {
                requireView().findViewById<TextView>(R.id.tv_orderId).apply {
                    text = "${getString(R.string.order_number)} $orderNo"
                }
                // Takes the image of the first goods entry, so ordersGoodsList must not be empty.
                Glide.with(requireContext())
                    .load(ordersGoodsList[0].mainImage)
                    .placeholder(R.drawable.img_shopcar_kong)
                    .apply(RequestOptions())
                    .into(requireView().findViewById<RoundedImageView>(R.id.image))
                // Adds up goodsNum over all entries; entries of 2 and 3 give "共5件".
                var goodsNumber = 0
                this.ordersGoodsList.forEach {
                    goodsNumber += it.goodsNum
                }
                requireView().findViewById<TextView>(R.id.tv_quantity).text = "共${goodsNumber}件"
                // The amount is all black, with a small 7sp "$" before actualPrice, so "120" shows
                // as the label, then a small $, then 120.
                requireView().findViewById<TextView>(R.id.tv_amount).let {
                    SpanUtils.with(it)
                        .append(it.context.getString(R.string.to_be_paid))
                        .setForegroundColor(ColorUtils.getColor(R.color.black))
                        .append("$")
                        .setForegroundColor(ColorUtils.getColor(R.color.black))
                        .setFontSize(7, true)
                        .append(actualPrice)
                        .setForegroundColor(ColorUtils.getColor(R.color.black))
                        .create()
                }
                requireView().findViewById<TextView>(R.id.tv_code).text = paymentNo
                requireView().findViewById<TextView>(R.id.btn_pay).setOnClickListener {
                    // Opens the payment link in WebActivity with a single-space title and leaves
                    // this dialog open underneath.
                    WebActivity.star(requireContext()," ",ecpayLinkUrl)
                }
            }
            // The close button works even when data was never set.
            holder.getView<ImageView>(R.id.iv_close).setOnClickListener { dismiss() }
        }
    }


    companion object {

        /**
         * Takes no listener, because the only actions are closing the dialog and opening the link.
         */
        fun init(
            fragmentManager: FragmentManager,
        ): PaymentCodeDialog {
            val alertDialog = PaymentCodeDialog()
            alertDialog.setFragmentManager(fragmentManager)

            alertDialog.setBackgroundDrawableRes(R.color.transparent)
            return alertDialog
        }
    }


}
