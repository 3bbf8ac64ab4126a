/*
 * A one-button tip dialog with an optional title. It is configured by chained setters that only
 * store values in fields. Those fields are read when the library binds the layout in convertView,
 * so the setters have to run before the view is built. init creates an instance with its fragment
 * manager, a rounded white background and a 0.9 width scale.
 */
package com.mellarex.kaihe.ui.dialog

import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.StyleRes
import androidx.fragment.app.FragmentManager
import com.mellarex.kaihe.R
import top.limuyang2.ldialog.base.BaseLDialog
import top.limuyang2.ldialog.base.ViewHandlerListener
import top.limuyang2.ldialog.base.ViewHolder

class SingleTipsDialog : BaseLDialog<SingleTipsDialog>() {

    /**
     * Stays false unless setTitle is called, so a dialog built without a title hides tv_title
     * entirely.
     */
    private var isShowTitle = false
    private var titleText: CharSequence = ""

    /**
     * The button stays hidden until setPositiveButton is called, even when it is called with all
     * defaults.
     */
    private var isShowPosBtn = false
    private var positiveButtonText: CharSequence = ""
    private var positiveButtonClickListener: View.OnClickListener? = null
    /**
     * This is the fallback colour. Because the color parameter defaults to this field, a later
     * call that passes no colour keeps the last colour set.
     */
    private var positiveButtonColor: Int = Color.parseColor("#ffffffff")

    override var styleRes: Int? = R.style.dialog

    override fun viewHandler(): ViewHandlerListener {
        return object : ViewHandlerListener() {
            override fun convertView(holder: ViewHolder, dialog: BaseLDialog<*>) {

                //标题
                holder.getView<TextView>(R.id.tv_title)?.apply {
                    // The ?.apply blocks quietly skip a view that the holder returns as null.
                    visibility = if (isShowTitle) View.VISIBLE else View.GONE
                    text = titleText
                }

                //确定按钮
                holder.getView<Button>(R.id.save)?.apply {
                    visibility = if (isShowPosBtn) View.VISIBLE else View.GONE
                    // The default empty text falls back to the R.string.ok resource.
                    text = if (positiveButtonText.isEmpty()) getString(R.string.ok) else positiveButtonText
                    setTextColor(positiveButtonColor)
                    // The caller's listener runs first and the dialog is dismissed afterwards,
                    // whatever the listener did. With a null listener the button only closes the
                    // dialog.
                    setOnClickListener {
                        positiveButtonClickListener?.onClick(it)
                        dialog.dismiss()
                    }
                }
                // Turns off cancel-by-back-press, so the button is the only way to close the
                // dialog; it runs on every view conversion.
                setCancelable(false)
            }
        }
    }

    fun setTitle(title: CharSequence): SingleTipsDialog {
        isShowTitle = true
        titleText = title
        return this
    }

    @JvmOverloads
    fun setPositiveButton(
        text: CharSequence = "",
        listener: View.OnClickListener? = null,
        @ColorInt color: Int = positiveButtonColor
    ): SingleTipsDialog {
        isShowPosBtn = true
        positiveButtonText = text
        positiveButtonClickListener = listener
        positiveButtonColor = color
        return this
    }

    // Lets Kotlin callers pass the listener as a trailing lambda (the last parameter above is the color).
    fun setPositiveButton(text: CharSequence, listener: (View) -> Unit) = setPositiveButton(text, View.OnClickListener(listener))

    companion object {
        fun init(fragmentManager: FragmentManager): SingleTipsDialog {
            return SingleTipsDialog().apply {
                setFragmentManager(fragmentManager)
                setBackgroundDrawableRes(R.drawable.shape_ffffff_8)
                setWidthScale(0.9f)
            }
        }
    }

    override fun layoutRes() = R.layout.dialog_single_tips

    override fun layoutView(): View? = null
}
