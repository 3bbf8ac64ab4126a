/*
 * Shows a purchase dialog for a blind box with a single-draw button and a multi-draw button,
 * filled from the bean passed to setBlindBoxData. convertView loads the main image with Glide and
 * sets the name. It gives both buttons the same width taken from the screen width. It fills each
 * price as either a stone icon with the price or a "$" prefix, depending on TagUtils.getPayWay().
 * Each enabled button reports its draw count, a select index (0 single, 1 multi) and both prices
 * to the listener, then dismisses. The close icon is wired in every case.
 */
package com.mellarex.kaihe.ui.dialog

import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager

import com.blankj.utilcode.util.SpanUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.request.RequestOptions
import com.mellarex.kaihe.R
import com.mellarex.kaihe.data.entity.AwardBlindBoxBean
import com.mellarex.kaihe.util.DisplayUtil
import com.mellarex.kaihe.util.TagUtils

import top.limuyang2.ldialog.base.BaseLDialog
import top.limuyang2.ldialog.base.ViewHandlerListener
import top.limuyang2.ldialog.base.ViewHolder

class BlindBoxBuyDialog : BaseLDialog<BlindBoxBuyDialog>() {

    companion object {
        /**
         * init takes no box data; the caller chains setBlindBoxData before the view is built so
         * that convertView has something to show.
         */
        fun init(
            fragmentManager: FragmentManager,
            menuClickListener: ((num: Int, select: Int, salePrice: String, originalPrice: String) -> Unit)? = null
        ): BlindBoxBuyDialog =
            BlindBoxBuyDialog().also {
                it.menuClickListener = menuClickListener
                it.setFragmentManager(fragmentManager)
                it.setBackgroundDrawableRes(R.color.transparent)
                it.setWidthScale(0.9f)
            }
    }

    override fun layoutView(): View? = null
    override fun layoutRes(): Int = R.layout.dialog_blind_box_buy
    override var styleRes: Int? = R.style.dialog
    /**
     * Stays null until setBlindBoxData is called; while null, convertView skips all content and
     * wires only the close icon.
     */
    private var blindBoxBean: AwardBlindBoxBean? = null
    private var menuClickListener: ((num: Int, select: Int, salePrice: String, originalPrice: String) -> Unit)? = null


    override fun viewHandler(): ViewHandlerListener =
        object : ViewHandlerListener() {
            override fun convertView(holder: ViewHolder, dialog: BaseLDialog<*>) {
                setCancelableOutside(false)
                setCancelableAll(false)
                blindBoxBean?.let {
                    val url: Any? = it.mainImg
                    val mainImgView = requireView().findViewById<ImageView>(R.id.mainImg)
                    val transformations = arrayOf<Transformation<Bitmap>>()
                    // Glide.with(this fragment) ties the image load to the dialog's lifecycle.
                    val requestBuilder: RequestBuilder<Drawable> = Glide.with(this@BlindBoxBuyDialog).load(url)
                    val options = RequestOptions()
                    if (transformations.isNotEmpty()) {
                        options.transform(MultiTransformation(*transformations))
                    }
                    requestBuilder.apply(options)
                    requestBuilder.into(mainImgView)
                    requireView().findViewById<TextView>(R.id.blindBoxName).text = it.blindBoxName
                    // The multi-draw click is wired only when isLimit is 0 or unPayOrderNum is at
                    // least 5. For example, isLimit = 1 with unPayOrderNum = 3 gets the locked
                    // background and no listener.
                    if (it.isLimit == 0 || it.unPayOrderNum >= 5) {
                        requireView().findViewById<ConstraintLayout>(R.id.btn_fives)
                            .setOnClickListener { _ ->
                                //5连抽
                                menuClickListener?.invoke(it.buttonNum, 1, it.buttonPrice, it.buttonOriginalPrice)
                                dismiss()
                            }
                    } else {
                        requireView().findViewById<ImageView>(R.id.fives_bg)
                            .background = requireContext().getDrawable(R.drawable.button_box_purplelock)
                    }
                    requireView().findViewById<TextView>(R.id.tv_once).text = it.mainButtonText
                    // q is a tenth of the screen width, and each button gets half the screen minus
                    // q. On a 1080 px screen, q = 108 and each button is 540 − 108 = 432 px wide.
                    val q = requireContext().let { it1 -> DisplayUtil.getScreenWidth(it1) } / 10
                    // The cast assumes both buttons sit directly in a LinearLayout; any other
                    // parent makes it throw ClassCastException.
                    val linearParams1: LinearLayout.LayoutParams = requireView().findViewById<ConstraintLayout>(R.id.btn_fives)
                        .layoutParams as LinearLayout.LayoutParams
                    linearParams1.width = (requireContext().let { it1 -> DisplayUtil.getScreenWidth(it1) } / 2) - q
                    requireView().findViewById<ConstraintLayout>(R.id.btn_fives).layoutParams = linearParams1
                    val linearParams2: LinearLayout.LayoutParams = requireView().findViewById<ConstraintLayout>(R.id.btn_once)
                        .layoutParams as LinearLayout.LayoutParams
                    linearParams2.width = (requireContext().let { it1 -> DisplayUtil.getScreenWidth(it1) } / 2) - q
                    requireView().findViewById<ConstraintLayout>(R.id.btn_once).layoutParams = linearParams2
                    // Only buttonStatus 1 shows the multi-draw button. Any other value hides it,
                    // even if its click listener was set above.
                    if (it.buttonStatus == 1) {
                        requireView().findViewById<TextView>(R.id.tv_fives).text = it.buttonText
                        requireView().findViewById<ConstraintLayout>(R.id.btn_fives).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.draw_salePrice).apply {
                            // When getPayWay() is true, the price shows after a stone icon as
                            // plain text. When it is false, SpanUtils writes a "$" at size 7 (the
                            // true flag means sp) followed by the price.
                            if (TagUtils.getPayWay()) {
                                compoundDrawablePadding = 2
                                setCompoundDrawablesWithIntrinsicBounds(
                                    context.getDrawable(R.drawable.icon_stone_22), null, null, null
                                )
                                text = it.buttonPrice
                            } else {
                                SpanUtils.with(this).append("$").setFontSize(7, true)
                                    .append(it.buttonPrice).create()
                            }
                        }
                        requireView().findViewById<TextView>(R.id.draw_originalPrice).apply {
                            // Assigning flags replaces every paint flag with strike-through only,
                            // which is why anti-aliasing is turned back on in the next line.
                            paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                            paint.isAntiAlias = true
                            text = it.buttonOriginalPrice
                            // The old price is hidden only when it is exactly the string "0"; a
                            // value such as "0.00" is still shown struck through.
                            visibility = if (it.buttonOriginalPrice == "0") View.GONE else View.VISIBLE
                        }
                    } else {
                        requireView().findViewById<ConstraintLayout>(R.id.btn_fives).visibility = View.GONE
                    }
                    requireView().findViewById<TextView>(R.id.smoke_salePrice).apply {
                        if (TagUtils.getPayWay()) {
                            compoundDrawablePadding = 2
                            setCompoundDrawablesWithIntrinsicBounds(
                                context.getDrawable(R.drawable.icon_stone_22), null, null, null
                            )
                            text = it.mainButtonPrice
                        } else {
                            SpanUtils.with(this).append("$").setFontSize(7, true)
                                .append(it.mainButtonPrice).create()
                        }
                    }

                    requireView().findViewById<TextView>(R.id.smoke_originalPrice).apply {
                        paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                        paint.isAntiAlias = true
                        text = it.mainButtonOriginalPrice
                        visibility = if (it.mainButtonOriginalPrice == "0") View.GONE else View.VISIBLE
                    }
                    // The single-draw button is always wired when data is present, and it reports
                    // select 0 with the main button's count and prices.
                    requireView().findViewById<ConstraintLayout>(R.id.btn_once).setOnClickListener { _ ->
                        //单抽
                        menuClickListener?.invoke(it.mainButtonNum, 0, it.mainButtonPrice, it.mainButtonOriginalPrice)
                        dismiss()
                    }
                }
                requireView().findViewById<ImageView>(R.id.iv_colos).setOnClickListener { dismiss() }
            }
        }

    /**
     * Returns the same dialog so the call can be chained after init(...).
     */
    fun setBlindBoxData(data: AwardBlindBoxBean): BlindBoxBuyDialog {
        blindBoxBean = data
        return this
    }

}
