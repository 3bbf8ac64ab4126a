/*
 * Shows an order's virtual bank account payment: order number, first item image, amount due, ATM
 * account and bank code. It also has a button that copies the account to the clipboard and a
 * button that reports success. The caller builds it through init, which stores the result
 * listener, the fragment manager and a transparent background, and then chains setData before
 * showing it. The library then calls convertView, which reads data once to fill the views. If data
 * is still null, only the close button is wired. Neither back nor outside taps close the dialog.
 */
package com.mellarex.kaihe.ui.dialog

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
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
import com.mellarex.kaihe.util.MyToast
import com.makeramen.roundedimageview.RoundedImageView
import top.limuyang2.ldialog.base.BaseLDialog
import top.limuyang2.ldialog.base.ViewHandlerListener
import top.limuyang2.ldialog.base.ViewHolder

/**
 * 虛擬帳戶
 */
class PaymentBankCodeDialog : BaseLDialog<PaymentBankCodeDialog>() {

    /**
     * Receives 0 when the successful button is tapped; the close button dismisses without calling
     * it.
     */
    private var menuClickListener: ((Int) -> Unit)? = null
    /**
     * Must run before the view handler runs, because convertView reads data only once and later
     * calls do not refresh the views.
     */
    fun setData(bean: OrderListBean): PaymentBankCodeDialog {
        this.data = bean
        return this
    }

    private var data: OrderListBean? = null

    override var styleRes: Int? = R.style.dialog

    override fun layoutRes(): Int {
        return R.layout.dialog_payment_bank_code
    }

    override fun layoutView(): View? {
        return null
    }

    override fun viewHandler(): ViewHandlerListener = object : ViewHandlerListener() {
        override fun convertView(holder: ViewHolder, dialog: BaseLDialog<*>) {
            // Outside taps and the back key are both disabled, so the only ways out are the close
            // and successful buttons.
            setCancelableOutside(false)
            setCancelableAll(false)
            data?.apply {
                requireView().findViewById<TextView>(R.id.orderId).apply {
                    text = orderNo.toString()
                }
                // Reads ordersGoodsList[0], so the order needs at least one goods entry; the
                // placeholder shows until the image loads.
                Glide.with(requireContext())
                    .load(ordersGoodsList[0].mainImage)
                    .placeholder(R.drawable.img_shopcar_kong)
                    .apply(RequestOptions())
                    .into(requireView().findViewById<RoundedImageView>(R.id.image))
                var goodsNumber = 0
                this.ordersGoodsList.forEach {
                    goodsNumber += it.goodsNum
                }
                // Builds one styled line: the to_be_paid text in black, then " $" in red, bold, at
                // 13sp, then actualPrice in red and bold. For example, a price of "120" shows as
                // the label followed by " $120".
                requireView().findViewById<TextView>(R.id.tv_amount).let {
                    SpanUtils.with(it)
                        .append(it.context.getString(R.string.to_be_paid))
                        .setForegroundColor(ColorUtils.getColor(R.color.black))
                        .append(" $")
                        .setForegroundColor(ColorUtils.getColor(R.color.often_gules))
                        .setFontSize(13, true)
                        .setBold()
                        .append(actualPrice)
                        .setForegroundColor(ColorUtils.getColor(R.color.often_gules))
                        .setBold()
                        .create()
                }
                requireView().findViewById<TextView>(R.id.atmAccount).text = this.atmAccount
                requireView().findViewById<TextView>(R.id.code).text = "銀行代碼: ${this.atmBankCode}"
                // Copies the text currently shown in the account view, not the bean field, as a
                // plain text clip, then shows a toast.
                requireView().findViewById<TextView>(R.id.copy).setOnClickListener {
                    val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clip = ClipData.newPlainText("simple text", requireView().findViewById<TextView>(R.id.atmAccount).text.toString())
                    clipboard.setPrimaryClip(clip)
                    MyToast.show(getString(R.string.copied,"繳費賬號"))
                }
                // The listener runs before dismiss, so the caller gets 0 while the dialog is still
                // attached.
                requireView().findViewById<TextView>(R.id.successful).setOnClickListener {
                    menuClickListener?.invoke(0)
                    dismiss()
                }
            }
            // Wired outside the data block, so the dialog can always be closed even without data.
            holder.getView<ImageView>(R.id.iv_close).setOnClickListener { dismiss() }
        }
    }


    companion object {

        /**
         * Returns an unshown dialog; the caller still sets data and shows it.
         */
        fun init(
            fragmentManager: FragmentManager,
            menuClickListener: ((Int) -> Unit)? = null
        ): PaymentBankCodeDialog {
            val alertDialog = PaymentBankCodeDialog()
            alertDialog.menuClickListener = menuClickListener
            alertDialog.setFragmentManager(fragmentManager)

            alertDialog.setBackgroundDrawableRes(R.color.transparent)
            return alertDialog
        }
    }


}
