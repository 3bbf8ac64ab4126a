/*
 * Shows a won prize in a non-cancelable dialog. A caller creates it with `init`, which stores an
 * optional callback and the fragment manager, then supplies a prize and mode through
 * `setLevelUpData`. When the view is bound, `convertView` picks the tag image, the goods
 * background and the price background from the prize's `groupType`, loads the main image with
 * Glide and shows the price after a "$". The single button's label depends on the mode, and
 * tapping it dismisses the dialog and then calls the callback with 0.
 */
package com.mellarex.kaihe.ui.dialog

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.mellarex.kaihe.R
import com.mellarex.kaihe.data.entity.PrizeBean
import com.mellarex.kaihe.util.TagUtils
import top.limuyang2.ldialog.base.BaseLDialog
import top.limuyang2.ldialog.base.ViewHandlerListener
import top.limuyang2.ldialog.base.ViewHolder

class BlindBoxDialog : BaseLDialog<BlindBoxDialog>() {
    /**
     * Called with 0 after the button dismisses the dialog; when null, the button only dismisses.
     */
    private var menuClickListener: ((Int) -> Unit)? = null

    /**
     * Read only inside `convertView`, so `setLevelUpData` must run before the view is bound, or
     * the prize views keep their layout defaults.
     */
    private var data: PrizeBean? = null
    override var styleRes: Int? = R.style.dialog
    /**
     * A value of 1 gives the button the happy_to_accept label; any other value, including the
     * default 0, gives try_your_luck.
     */
    private var type: Int = 0

    override fun layoutView(): View? {
        return null
    }

    override fun viewHandler(): ViewHandlerListener? {
        return object : ViewHandlerListener() {
            @SuppressLint("SetTextI18n")
            override fun convertView(holder: ViewHolder, dialog: BaseLDialog<*>) {
                setCancelableOutside(false)
                setCancelableAll(false)
                // When no prize was set, this whole block is skipped, but the button below is
                // still labelled and wired.
                data?.run {
                    requireView().findViewById<ImageView>(R.id.boxTag)
                        .background = TagUtils.getOpneGoodsTag(requireContext(), this.groupType)
                    requireView().findViewById<ImageView>(R.id.goodsBg)
                        .background = TagUtils.getOpneGoodsBg(requireContext(), this.groupType)
                    requireView().findViewById<ImageView>(R.id.bg_price).setBackground(
                        TagUtils.getOpneGoodsPriceBg(
                            requireContext(),
                            this.groupType
                        )
                    )
                    val goodsMainImage = this.goodsMainImage
                    // Passing the fragment to Glide ties the image request to this dialog's
                    // lifecycle.
                    Glide.with(this@BlindBoxDialog)
                        .load(goodsMainImage)
                        .apply(RequestOptions())
                        .into(requireView().findViewById<ImageView>(R.id.fiveImg))
                    requireView().findViewById<TextView>(R.id.price).text = "$" + this.goodsPrice
                }
                holder.getView<View>(R.id.back).apply {
                    (this as TextView).apply {
                        text =
                            getString(if (type == 1) R.string.happy_to_accept else R.string.try_your_luck)
                        setOnClickListener {
                            // The dialog is dismissed before the callback runs, so the callback
                            // works with the dialog already closing.
                            dismiss()
                            menuClickListener?.invoke(0)
                        }
                    }
                }


            }
        }
    }

    override fun layoutRes(): Int {
        return R.layout.dialog_blind_box
    }

    companion object {
        /**
         * Only configures the dialog: it sets the callback, fragment manager, transparent
         * background and full-width scale, and does not show it.
         */
        fun init(
            fragmentManager: FragmentManager,
            menuClickListener: ((Int) -> Unit)? = null
        ): BlindBoxDialog {
            val dialog = BlindBoxDialog()
            dialog.run {
                this.menuClickListener = menuClickListener
                setFragmentManager(fragmentManager)
                setBackgroundDrawableRes(R.color.transparent)
                setWidthScale(1.0f)
            }
            return dialog
        }
    }

    /**
     * Returns the same instance, so calls can be chained, as in `init(fm).setLevelUpData(bean,
     * 1)`.
     */
    fun setLevelUpData(
        bean: PrizeBean,
        type: Int
    ): BlindBoxDialog {
        this.data = bean
        this.type = type
        return this
    }
}
