/*
 * Shows a consent prompt for push notifications that cannot be cancelled from outside. The
 * companion init stores the callback and sets the background and width scale. When the view is
 * built, convertView wires three taps. Agree sends 0 to the callback and closes the dialog. Reject
 * closes it, and if the checkbox is ticked it first stores a preference flag that turns the prompt
 * off. The privacy text opens a web page.
 */
package com.mellarex.kaihe.ui.dialog

import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.mellarex.kaihe.R
import com.mellarex.kaihe.global.SharedPreferencesInfo
import com.mellarex.kaihe.ui.web.WebActivity

import top.limuyang2.ldialog.base.BaseLDialog
import top.limuyang2.ldialog.base.ViewHandlerListener
import top.limuyang2.ldialog.base.ViewHolder

class PushDialog : BaseLDialog<PushDialog>() {
    /**
     * This callback is set only through init. When it is null, agree just closes the dialog.
     */
    private var menuClickListener: ((Int) -> Unit)? = null

    override var styleRes: Int? = R.style.dialog
    override fun layoutRes(): Int =
        R.layout.dialog_push

    override fun layoutView(): View? = null

    override fun viewHandler() = object : ViewHandlerListener() {
        override fun convertView(holder: ViewHolder, dialog: BaseLDialog<*>) {
            setCancelableOutside(false)
            setCancelableAll(false)
            holder.getView<TextView>(R.id.tv_privacy).setOnClickListener {
                WebActivity.star(requireContext(),"","http://docs.getui.com/privacy")
            }
            holder.getView<TextView>(R.id.reject).setOnClickListener {
                // The checkbox state is read at tap time through requireView. If the box is
                // unticked, the isShowPush flag is left untouched.
                if (requireView().findViewById<CheckBox>(R.id.checkBox).isChecked){
                    SharedPreferencesInfo.getInstance().isShowPush = false
                }
                dismiss()
            }
            holder.getView<TextView>(R.id.agree).setOnClickListener {
                menuClickListener?.invoke(0)
                dismiss()
            }
        }

    }

    companion object {
        fun init(
            fragmentManager: FragmentManager,
            menuClickListener: ((Int) -> Unit)? = null
        ): PushDialog {
            // init is the only place the callback is assigned. It returns the configured instance
            // for the caller to show.
            return PushDialog().apply {
                this.menuClickListener = menuClickListener
                setFragmentManager(fragmentManager)
                setBackgroundDrawableRes(R.color.transparent)
                setWidthScale(0.9f)
            }
        }
    }
}
