/*
 * Shows a two-button prompt that cannot be cancelled from outside. btn_ruthlessly sends 0 to the
 * callback and then closes the dialog. btn_luck closes it without calling back. The companion init
 * stores the callback and sets a transparent background. setContent and setPositiveButton store
 * values and return the dialog for chaining.
 */
package com.mellarex.kaihe.ui.dialog

import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.mellarex.kaihe.R

import top.limuyang2.ldialog.base.BaseLDialog
import top.limuyang2.ldialog.base.ViewHandlerListener
import top.limuyang2.ldialog.base.ViewHolder

/**
 * @Description   抽于不抽的对话框
 */
class RetainDialog : BaseLDialog<RetainDialog>() {
    /**
     * This callback is set only through init. When it is null, btn_ruthlessly just closes the
     * dialog.
     */
    private var menuClickListener: ((Int) -> Unit)? = null

    private var contentText: CharSequence = ""
    private var positiveButtonClickListener: View.OnClickListener? = null

    override var styleRes: Int? = R.style.dialog
    override fun layoutRes(): Int =
        R.layout.dialog_retaint

    override fun layoutView(): View? = null

    override fun viewHandler() = object : ViewHandlerListener() {
        override fun convertView(holder: ViewHolder, dialog: BaseLDialog<*>) {
            setCancelableOutside(false)
            setCancelableAll(false)
            holder.getView<TextView>(R.id.btn_ruthlessly).setOnClickListener {
                // 0 is the only code this dialog sends, so any callback invocation means
                // btn_ruthlessly was tapped.
                menuClickListener?.invoke(0)
                dismiss()
            }
            holder.getView<TextView>(R.id.btn_luck).setOnClickListener {
                // Closing here runs no callback, so the caller cannot tell this tap apart from the
                // dialog never having been shown.
                dismiss()
            }
        }

    }

    companion object {
        fun init(
            fragmentManager: FragmentManager,
            menuClickListener: ((Int) -> Unit)? = null
        ): RetainDialog {
            // Unlike the other setup calls in init, no width scale is set here.
            return RetainDialog().apply {
                this.menuClickListener = menuClickListener
                setFragmentManager(fragmentManager)
                setBackgroundDrawableRes(R.color.transparent)
            }
        }
    }

    fun setContent(content: CharSequence): RetainDialog = apply {
        this.contentText = content
    }


    @JvmOverloads
    fun setPositiveButton(listener: View.OnClickListener? = null): RetainDialog = apply {
        this.positiveButtonClickListener = listener
    }
}
