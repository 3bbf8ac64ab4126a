/*
 * Shows a two-button recharge prompt that cannot be cancelled from outside. The companion init
 * stores an optional Int callback and sets the background and width scale. convertView wires the
 * buttons: recharge sends 1 to the callback and then closes the dialog, while cancel closes it
 * without calling back.
 */
package com.mellarex.kaihe.ui.dialog

import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.mellarex.kaihe.R

import top.limuyang2.ldialog.base.BaseLDialog
import top.limuyang2.ldialog.base.ViewHandlerListener
import top.limuyang2.ldialog.base.ViewHolder

class RechargeKFDialog : BaseLDialog<RechargeKFDialog>() {
    private var menuClickListener: ((Int) -> Unit)? = null
    override var styleRes: Int? = R.style.dialog
    override fun layoutRes(): Int =
        R.layout.dialog_kf_recharge

    override fun layoutView(): View? = null

    override fun viewHandler() = object : ViewHandlerListener() {
        override fun convertView(holder: ViewHolder, dialog: BaseLDialog<*>) {

            setCancelableOutside(false)
            setCancelableAll(false)
            holder.getView<TextView>(R.id.recharge).setOnClickListener {
                // 1 is the only code this dialog ever sends, so callers should test for 1 rather
                // than 0.
                menuClickListener?.invoke(1)
                dismiss()
            }
            // No callback runs here, so the caller is not told that the user cancelled.
            holder.getView<TextView>(R.id.cancel).setOnClickListener {
                dismiss()
            }
        }

    }

    companion object {
        fun init(
            fragmentManager: FragmentManager,
            menuClickListener: ((Int) -> Unit)? = null
        ): RechargeKFDialog {
            return RechargeKFDialog().apply {
                this.menuClickListener = menuClickListener
                setFragmentManager(fragmentManager)
                setBackgroundDrawableRes(R.color.transparent)
                setWidthScale(0.9f)
            }
        }
    }
}
