/*
 * Shows the full-refund rules prompt without any upgrade action. The text link opens the rules
 * page in WebActivity and keeps the dialog open. The close icon is the only way out, because back
 * presses and outside touches are disabled. It has no listeners, so callers only create it through
 * init() and show it.
 */
package com.mellarex.kaihe.ui.dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.mellarex.kaihe.R
import com.mellarex.kaihe.constant.URL
import com.mellarex.kaihe.ui.web.WebActivity
import top.limuyang2.ldialog.base.BaseLDialog
import top.limuyang2.ldialog.base.ViewHandlerListener
import top.limuyang2.ldialog.base.ViewHolder

class HomeFullRefundDialog : BaseLDialog<HomeFullRefundDialog>() {

    override var styleRes: Int? = R.style.dialog

    override fun layoutRes() = R.layout.dialog_home_fullrefund

    override fun layoutView() = null

    override fun viewHandler(): ViewHandlerListener {
        return object : ViewHandlerListener() {
            override fun convertView(holder: ViewHolder, dialog: BaseLDialog<*>) {
                setCancelableOutside(false)
                setCancelableAll(false)
                // Uses the same title and URL as the rules link in FullRefundDialog.
                val huod = holder.getView<TextView>(R.id.tv_huod)
                huod!!.setOnClickListener(View.OnClickListener {
                    WebActivity.star(requireContext(), "全額返規則", URL.QUAN_FAN_URL)
                })

                //点击取消
                holder.getView<ImageView>(R.id.colos)!!.setOnClickListener {
                    dismiss()
                }

            }
        }
    }

    companion object {
        fun init(fragmentManager: FragmentManager): HomeFullRefundDialog {
            return HomeFullRefundDialog().apply {
                setFragmentManager(fragmentManager)
                setBackgroundDrawableRes(R.color.transparent)
                setWidthScale(1f)
            }
        }
    }
}
