/*
 * Shows the full-refund offer in a full-width dialog that back presses and outside touches cannot
 * close. A text link opens the rules page in WebActivity without closing the dialog. The upgrade
 * button and the close icon each run their optional listener and then dismiss. Callers build it
 * with init() and attach listeners through the chained setters before showing it.
 */
package com.mellarex.kaihe.ui.dialog

import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import com.mellarex.kaihe.R
import com.mellarex.kaihe.constant.URL
import com.mellarex.kaihe.ui.web.WebActivity
import top.limuyang2.ldialog.base.BaseLDialog
import top.limuyang2.ldialog.base.ViewHandlerListener
import top.limuyang2.ldialog.base.ViewHolder

class FullRefundDialog : BaseLDialog<FullRefundDialog>() {

    override var styleRes: Int? = R.style.dialog

    override fun layoutRes() = R.layout.dialog_fullrefund

    override fun layoutView() = null

    /**
     * 取消
     */
    private var negativeButtonClickListener: View.OnClickListener? = null


    /**
     * 确定
     */

    private var positiveButtonClickListener: View.OnClickListener? = null


    override fun viewHandler(): ViewHandlerListener {
        return object : ViewHandlerListener() {
            override fun convertView(holder: ViewHolder, dialog: BaseLDialog<*>) {
                setCancelableOutside(false)
                setCancelableAll(false)
                val huod = holder.getView<TextView>(R.id.tv_huod)
                huod!!.setOnClickListener(View.OnClickListener {
                    WebActivity.star(requireContext(), "全額返規則", URL.QUAN_FAN_URL)
                })

                //升级
                holder.getView<Button>(R.id.btn_upgrade)!!.setOnClickListener {
                    // The listener runs before dismiss; if none is set, the button only dismisses.
                    positiveButtonClickListener?.onClick(it)
                    dismiss()
                }

                //点击取消
                holder.getView<ImageView>(R.id.colos)!!.setOnClickListener {
                    negativeButtonClickListener?.onClick(it)
                    dismiss()
                }

            }
        }
    }


    /**
     * JvmOverloads lets Java callers leave out the argument, which clears any earlier listener
     * because the default is null.
     */
    @JvmOverloads
    fun setPositiveButton(listener: View.OnClickListener? = null): FullRefundDialog {
        positiveButtonClickListener = listener
        return this
    }

    @JvmOverloads
    fun setNegativeButton(listener: View.OnClickListener? = null): FullRefundDialog {
        negativeButtonClickListener = listener
        return this
    }

    /**
     * A transparent background and a width scale of 1 leave the look of the dialog to its layout.
     */
    companion object {
        fun init(fragmentManager: FragmentManager): FullRefundDialog {
            return FullRefundDialog().apply {
                setFragmentManager(fragmentManager)
                setBackgroundDrawableRes(R.color.transparent)
                setWidthScale(1f)
            }
        }
    }
}
