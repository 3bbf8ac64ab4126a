/*
 * Asks the user to choose after a payment method's minimum order amount is not met. The notice
 * shows the amount passed to setAmount in red after a " $" sign. Its buttons report to the
 * listener given to init: keep sends 0 and recharge sends 2, and each then dismisses. The cancel
 * icon only dismisses. init also sets a transparent background and a width scale of 0.9. Back and
 * outside taps are disabled, so one of the three buttons must be used.
 */
package com.mellarex.kaihe.ui.dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SpanUtils
import com.mellarex.kaihe.R
import top.limuyang2.ldialog.base.BaseLDialog
import top.limuyang2.ldialog.base.ViewHandlerListener
import top.limuyang2.ldialog.base.ViewHolder

class PlayRechargeDialog : BaseLDialog<PlayRechargeDialog>() {

    /**
     * Gets 0 for keep and 2 for recharge; no code is sent when the cancel icon closes the dialog.
     */
    private var menuClickListener: ((Int) -> Unit)? = null

    override var styleRes: Int? = R.style.dialog

    /**
     * Call before showing, because the notice is built once in convertView; by default the amount
     * is empty and only " $" shows.
     */
    fun setAmount(Amount:CharSequence): PlayRechargeDialog {
        amountText=Amount
        return this
    }
    private var amountText:CharSequence=""


    override fun layoutRes(): Int {
        return R.layout.dialog_play_recharge
    }

    override fun layoutView(): View? {
        return null
    }

    override fun viewHandler(): ViewHandlerListener = object : ViewHandlerListener() {

        override fun convertView(holder: ViewHolder, dialog: BaseLDialog<*>) {
            setCancelableOutside(false)
            setCancelableAll(false)
            holder.getView<TextView>(R.id.tv_content).let {
                // A fixed notice about the minimum order amount, then " $" at 10sp in red, then
                // amountText in red; an amount of "500" ends the line with " $500".
                SpanUtils.with(it)
                    .append("應第三方金融監管機構要求，此支付方式最低訂單金額為")
                    .append(" $")
                    .setFontSize(10, true)
                    .setForegroundColor(ColorUtils.getColor(R.color.often_gules))
                    .append(amountText)
                    .setForegroundColor(ColorUtils.getColor(R.color.often_gules))
                    .create()
            }
            // The listener runs before dismiss, so the caller handles the choice while the dialog
            // is still attached.
            holder.getView<TextView>(R.id.keep).setOnClickListener {
                menuClickListener?.invoke(0)
                dismiss()
            }
            holder.getView<ImageView>(R.id.iv_cancel).setOnClickListener { dismiss() }
            holder.getView<TextView>(R.id.recharge).setOnClickListener {
                menuClickListener?.invoke(2)
                dismiss()
            }
        }
    }


    companion object {

        /**
         * Returns the dialog without showing it; setAmount is chained before show.
         */
        fun init(
            fragmentManager: FragmentManager,
            menuClickListener: ((Int) -> Unit)? = null
        ): PlayRechargeDialog {
            val alertDialog = PlayRechargeDialog()
            alertDialog.menuClickListener = menuClickListener
            alertDialog.setFragmentManager(fragmentManager)

            alertDialog.setBackgroundDrawableRes(R.color.transparent)
            alertDialog.setWidthScale(0.9f)
            return alertDialog
        }
    }


}
