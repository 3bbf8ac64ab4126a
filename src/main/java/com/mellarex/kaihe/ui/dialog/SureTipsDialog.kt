/*
 * A one-button confirmation dialog set up through chained setters. init creates and styles it, and
 * setTitle, setIcon and setPositiveButton only store values in fields. convertView applies those
 * values when the view is built, so the setters must be called before that happens. Pressing the
 * button runs the stored listener and then dismisses, and setCancelable(false) leaves the button
 * as the way to close it.
 */
package com.mellarex.kaihe.ui.dialog

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.mellarex.kaihe.R
import top.limuyang2.ldialog.base.BaseLDialog
import top.limuyang2.ldialog.base.ViewHandlerListener
import top.limuyang2.ldialog.base.ViewHolder

//confirm dialog
class SureTipsDialog : BaseLDialog<SureTipsDialog>() {
    companion object {
        fun init(fragmentManager: FragmentManager): SureTipsDialog {
            val dialog = SureTipsDialog()
            dialog.setFragmentManager(fragmentManager)
            dialog.setBackgroundDrawableRes(R.drawable.shape_ffffff_8)
            dialog.setWidthScale(0.8f)

            return dialog
        }
    }

    override var styleRes: Int? = R.style.dialog

    /**
     * The title stays hidden unless setTitle is called.
     */
    private var isShowTitle: Boolean = false
    private var titleText: CharSequence = ""
    private var icon: Int = 0
    private var positiveButtonText: CharSequence = ""
    private var positiveButtonClickListener: View.OnClickListener? = null

    /**
     * Default button text colour is white.
     */
    private var positiveButtonColor: Int = Color.parseColor("#ffffffff")

    override fun viewHandler(): ViewHandlerListener = object : ViewHandlerListener() {
        override fun convertView(holder: ViewHolder, dialog: BaseLDialog<*>) {

            holder.getView<ImageView>(R.id.icon).setImageResource(icon)
            val titleTv = holder.getView<TextView>(R.id.title)
            titleTv.visibility = if (isShowTitle) View.VISIBLE else View.GONE
            titleTv.text = titleText

            val positiveButton = holder.getView<TextView>(R.id.positive_button)
            // Empty text falls back to R.string.ok, so setPositiveButton() with its defaults shows
            // that string.
            positiveButton.text = if (positiveButtonText.isEmpty()) {
                getString(R.string.ok)
            } else {
                positiveButtonText
            }
            positiveButton.setTextColor(positiveButtonColor)
            // The caller's listener runs first, then the dialog closes, whether or not a listener
            // was set.
            positiveButton.setOnClickListener {
                positiveButtonClickListener?.onClick(it)
                dialog.dismiss()
            }

            // With this set, back presses and outside touches don't close the dialog.
            setCancelable(false)
        }
    }

    fun setTitle(title: CharSequence): SureTipsDialog {
        isShowTitle = true
        titleText = title
        return this
    }

    fun setIcon(imgIcon: Int): SureTipsDialog {
        icon = imgIcon
        return this
    }

    /**
     * Each call replaces both the text and the listener, so an omitted argument resets it to "" or
     * null. An omitted colour keeps the current colour.
     */
    @JvmOverloads
    fun setPositiveButton(
        text: CharSequence = "",
        listener: View.OnClickListener? = null,
        color: Int = positiveButtonColor
    ): SureTipsDialog {
        positiveButtonText = text
        positiveButtonClickListener = listener
        positiveButtonColor = color
        return this
    }

    // Lets Kotlin callers pass the listener as a trailing lambda (the last parameter above is the color).
    fun setPositiveButton(text: CharSequence, listener: (View) -> Unit) = setPositiveButton(text, View.OnClickListener(listener))

    /**
     * This resource is the one inflated; layoutView returns null.
     */
    override fun layoutRes(): Int = R.layout.dialog_sure_tips
    override fun layoutView(): View? = null
}
