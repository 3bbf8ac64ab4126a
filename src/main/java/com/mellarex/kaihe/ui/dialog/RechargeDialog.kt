/*
 * Shows a recharge notice that cannot be cancelled from outside. Its explanation text ends with a
 * highlighted minimum amount. Each of three buttons reports its own code through an Int callback
 * and then dismisses the dialog: keep sends 0, cancel sends 1 and recharge sends 2. Callers create
 * it with init and pass the amount with setAmount. convertView reads amountText once, when the
 * view is built.
 */
package com.mellarex.kaihe.ui.dialog

import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SpanUtils
import com.mellarex.kaihe.R

import top.limuyang2.ldialog.base.BaseLDialog
import top.limuyang2.ldialog.base.ViewHandlerListener
import top.limuyang2.ldialog.base.ViewHolder

class RechargeDialog : BaseLDialog<RechargeDialog>() {
    private var menuClickListener: ((Int) -> Unit)? = null

    /**
     * If setAmount is never called, the explanation ends with " $" and no number.
     */
    private var amountText: CharSequence = ""
    override var styleRes: Int? = R.style.dialog
    override fun layoutRes(): Int =
        R.layout.dialog_recharge

    override fun layoutView(): View? = null

    override fun viewHandler() = object : ViewHandlerListener() {
        override fun convertView(holder: ViewHolder, dialog: BaseLDialog<*>) {
            setCancelableOutside(false)
            setCancelableAll(false)
            holder.getView<TextView>(R.id.tv_explain).apply {
                // The span is built in three parts: the fixed sentence in the default style, then
                // " $" at 10sp in the often_gules color, then the amount in the same color.
                // create() writes the result into tv_explain. For example, an amountText of "5.00"
                // ends the text with " $5.00" highlighted.
                SpanUtils.with(this).append("應第三方金融監管機構要求，此支付方式幸運幣抵扣部分訂單金額後最低訂單金額為")
                    .append(" $")
                    .setFontSize(10, true)
                    .setForegroundColor(ColorUtils.getColor(R.color.often_gules))
                    .append(amountText)
                    .setForegroundColor(ColorUtils.getColor(R.color.often_gules))
                    .create()
            }

            // Code 0 is sent before dismiss, so the callback runs while the dialog is still
            // attached.
            holder.getView<TextView>(R.id.keep).setOnClickListener {
                                menuClickListener?.invoke(0)
                                dismiss()
            }
            holder.getView<TextView>(R.id.cancel).setOnClickListener {
                menuClickListener?.invoke(1)
                dismiss()
            }
            holder.getView<TextView>(R.id.recharge).setOnClickListener {
                menuClickListener?.invoke(2)
                dismiss()
            }
        }

    }

    companion object {
        fun init(
            fragmentManager: FragmentManager,
            menuClickListener: ((Int) -> Unit)? = null
        ): RechargeDialog {
            return RechargeDialog().apply {
                this.menuClickListener = menuClickListener
                setFragmentManager(fragmentManager)
                setBackgroundDrawableRes(R.color.transparent)
                setWidthScale(0.9f)
            }
        }
    }

    /**
     * This must be called before the view is built, because a later call does not refresh
     * tv_explain. It returns the dialog for chaining after init.
     */
    fun setAmount(amountText: CharSequence): RechargeDialog = apply {
        this.amountText = amountText
    }
}
