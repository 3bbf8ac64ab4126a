/*
 * Shows a prize card in one of two modes chosen by the type given to setContent: type 0 shows a
 * message asking the user to bind a phone number to get the item, and any other type shows a
 * congratulation message. convertView fills the message, image, name and rule from the stored
 * BindPhoneData and labels the button to match the mode. The button reports the type to the
 * listener from setPositiveButton and then closes the dialog.
 */
package com.mellarex.kaihe.ui.dialog

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.Glide
import com.mellarex.kaihe.R
import com.mellarex.kaihe.data.entity.BindPhoneData
import top.limuyang2.ldialog.base.BaseLDialog
import top.limuyang2.ldialog.base.ViewHandlerListener
import top.limuyang2.ldialog.base.ViewHolder

class WelfareGiftsDialog : BaseLDialog<WelfareGiftsDialog>() {
    override var styleRes: Int? = R.style.dialog

    private var bindPhoneData: BindPhoneData?=null
    private var type=0
    private var menuClickListener: ((Int) -> Unit)? = null

    companion object {
        fun init(fragmentManager: FragmentManager): WelfareGiftsDialog {
            return WelfareGiftsDialog()
                .setFragmentManager(fragmentManager)
                .setBackgroundDrawableRes(R.color.transparent)
                .setWidthScale(0.8f)
        }
    }

    override fun layoutView(): View? {
        return null
    }

    override fun viewHandler(): ViewHandlerListener = object : ViewHandlerListener() {
        override fun convertView(holder: ViewHolder, dialog: BaseLDialog<*>) {
            // If setContent was not called, the views stay as the layout defines them and the
            // button gets no click handler.
            if (bindPhoneData!=null)
            {
                holder.getView<TextView>(R.id.tv_info).text= if (type==0) {
                    "監測到您還未綁定手機號碼，為防止訂單丟失，補充手機號碼，會獲得幸運道具${bindPhoneData?.name}"
                } else {
                    "恭喜您已獲取一張幸運道具，抽取盲盒發揮您的歐皇之力吧！"
                }
                // Passing this dialog to Glide.with ties the image load to the dialog's lifecycle.
                Glide.with(this@WelfareGiftsDialog)
                    .load(bindPhoneData?.iconUrl)
                    .into(holder.getView<ImageView>(R.id.img_card))
                holder.getView<TextView>(R.id.card_name).text=bindPhoneData?.name
                holder.getView<TextView>(R.id.card_content).text=bindPhoneData?.rule
                val positiveButton = holder.getView<Button>(R.id.go_check)
                positiveButton.text=if (type==0)  getString(R.string.action_number_binding) else getString(R.string.go_box)
                positiveButton.setOnClickListener {
                    // Reports the same type that chose the text and label, so the caller can tell
                    // which of the two actions the user accepted.
                    menuClickListener?.invoke(type)
                    dialog.dismiss()
                }
            }

        }

    }

    override fun layoutRes(): Int {
        return R.layout.dialog_welfare_gifts
    }

    /**
     * Both values are read when the view is bound, so this must be called before the dialog is
     * shown.
     */
    fun setContent(data: BindPhoneData,type:Int): WelfareGiftsDialog {
        this.bindPhoneData = data
        this.type = type
        return this
    }

    @JvmOverloads
    fun setPositiveButton(listener: ((Int) -> Unit)? = null): WelfareGiftsDialog {
        menuClickListener = listener
        return this
    }
}
