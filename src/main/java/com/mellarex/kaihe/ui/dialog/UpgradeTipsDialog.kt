/*
 * Shows a fixed update tip from dialog_upgrade_tips at 90% width on a rounded white background,
 * with a later button that dismisses it.
 */
package com.mellarex.kaihe.ui.dialog

import android.view.View
import android.widget.Button
import androidx.fragment.app.FragmentManager
import com.mellarex.kaihe.R
import top.limuyang2.ldialog.base.BaseLDialog
import top.limuyang2.ldialog.base.ViewHandlerListener
import top.limuyang2.ldialog.base.ViewHolder

class UpgradeTipsDialog : BaseLDialog<UpgradeTipsDialog>() {
    override var styleRes: Int? = R.style.dialog

    companion object {
        fun init(fragmentManager: FragmentManager): UpgradeTipsDialog {
            return UpgradeTipsDialog()
                    .setFragmentManager(fragmentManager)
                    .setBackgroundDrawableRes(R.drawable.shape_ffffff_8)
                    .setWidthScale(0.9f)
        }
    }

    override fun layoutView(): View? {
        return null
    }

    override fun viewHandler(): ViewHandlerListener = object : ViewHandlerListener() {
        override fun convertView(holder: ViewHolder, dialog: BaseLDialog<*>) {
            holder.getView<Button>(R.id.btn_later).setOnClickListener {
                dialog.dismiss()
            }
            // This runs on each bind and stops the dialog from being cancelled, which leaves the
            // later button as the control inside the dialog that closes it.
            setCancelable(false)
        }

    }

    override fun layoutRes(): Int {
        return R.layout.dialog_upgrade_tips
    }
}
