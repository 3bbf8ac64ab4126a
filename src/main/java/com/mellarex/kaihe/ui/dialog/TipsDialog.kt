/*
 * A chainable tip or confirm dialog. The setters store the title, message, button texts, colors,
 * listeners and visibility flags in fields, and each returns the dialog so calls can be chained
 * after init. The convertView handler copies those fields onto the dialog_tips views when the
 * library binds the layout, so the setters must run before that point to take effect. A button is
 * shown only if its setter was called. Each button calls its listener and then dismisses the
 * dialog.
 */
package com.mellarex.kaihe.ui.dialog

import android.graphics.Color
import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.mellarex.kaihe.R

import top.limuyang2.ldialog.base.BaseLDialog
import top.limuyang2.ldialog.base.ViewHandlerListener
import top.limuyang2.ldialog.base.ViewHolder

class TipsDialog : BaseLDialog<TipsDialog>() {

    /**
     * The setters turn these flags on. Left false, the title and both buttons are hidden with
     * GONE.
     */
    private var isShowTitle = false
    private var isShowTag = false
    private var isShowNegBtn = false
    private var isShowPosBtn = false

    private var titleText: CharSequence = ""
    private var messageText: CharSequence = ""
    private var tagText: CharSequence = ""
    private var negativeButtonText: CharSequence = ""
    private var negativeButtonClickListener: View.OnClickListener? = null
    /**
     * The negative button defaults to a red text color and the positive button to a grey one,
     * unless a color is passed to its setter.
     */
    private var negativeButtonColor: Int = Color.parseColor("#F71B29")
    private var positiveButtonText: CharSequence = ""
    private var positiveButtonClickListener: View.OnClickListener? = null
    private var positiveButtonColor: Int = Color.parseColor("#959595")

    override fun viewHandler(): ViewHandlerListener = object : ViewHandlerListener() {

        override fun convertView(holder: ViewHolder, dialog: BaseLDialog<*>) {
            holder.getView<TextView>(R.id.tv_title).apply {
                visibility = if (isShowTitle) View.VISIBLE else View.GONE
                text = titleText
            }
            holder.getView<TextView>(R.id.tv_message).text = messageText
            holder.getView<TextView>(R.id.btn_cancel).apply {
                visibility = if (isShowNegBtn) View.VISIBLE else View.GONE
                // An empty label falls back to the cancel string resource, so calling
                // setNegativeButton() with no arguments still shows a labelled button.
                text = if (negativeButtonText.isEmpty()) getString(R.string.cancel) else negativeButtonText
                setTextColor(negativeButtonColor)
                setOnClickListener {
                    // The listener runs before dismiss, while the dialog is still attached. A null
                    // listener just dismisses.
                    negativeButtonClickListener?.onClick(it)
                    dialog.dismiss()
                }
            }
            holder.getView<TextView>(R.id.btn_ok).apply {
                visibility = if (isShowPosBtn) View.VISIBLE else View.GONE
                // An empty label falls back to the ok string resource, the same as for the
                // negative button.
                text = if (positiveButtonText.isEmpty()) getString(R.string.ok) else positiveButtonText
                setTextColor(positiveButtonColor)
                setOnClickListener {
                    positiveButtonClickListener?.onClick(it)
                    dialog.dismiss()
                }
            }
        }
    }

    override var styleRes: Int? = R.style.dialog

    fun setTitle(title: CharSequence): TipsDialog {
        isShowTitle = true
        titleText = title
        return this
    }

    fun setTagText(tag: CharSequence): TipsDialog {
        isShowTag = true
        tagText = tag
        return this
    }

    fun setMessage(msg: CharSequence): TipsDialog {
        messageText = msg
        return this
    }

    @JvmOverloads
    fun setNegativeButton(
        text: CharSequence = "",
        listener: View.OnClickListener? = null,
        color: Int = negativeButtonColor
    ): TipsDialog {
        isShowNegBtn = true
        negativeButtonText = text
        negativeButtonClickListener = listener
        negativeButtonColor = color
        return this
    }

    // Lets Kotlin callers pass the listener as a trailing lambda (the last parameter above is the color).
    fun setNegativeButton(text: CharSequence, listener: (View) -> Unit) = setNegativeButton(text, View.OnClickListener(listener))

    /**
     * Works the same as setNegativeButton: it marks the positive button visible and stores its
     * text, listener and color.
     */
    @JvmOverloads
    fun setPositiveButton(
        text: CharSequence = "",
        listener: View.OnClickListener? = null,
        color: Int = positiveButtonColor
    ): TipsDialog {
        isShowPosBtn = true
        positiveButtonText = text
        positiveButtonClickListener = listener
        positiveButtonColor = color
        return this
    }

    /**
     * Kotlin callers can pass the positive listener as a trailing lambda, which is wrapped in a
     * View.OnClickListener.
     */
    fun setPositiveButton(text: CharSequence, listener: (View) -> Unit) = setPositiveButton(text, View.OnClickListener(listener))

    /**
     * No view object is supplied; the dialog's content comes from layoutRes instead.
     */
    override fun layoutView(): View? = null

    override fun layoutRes(): Int = R.layout.dialog_tips

    companion object {

        /**
         * Binds the fragment manager, sets a white rounded background and a 0.9 width scale.
         * Callers then chain the setters onto the returned dialog.
         */
        fun init(
            fragmentManager: FragmentManager
        ) = TipsDialog().apply {
            setFragmentManager(fragmentManager)
            setBackgroundDrawableRes(R.drawable.shape_ffffff_8)
            setWidthScale(0.9f)
        }
    }
}
