/*
 * Shows a full-screen bottom dialog for choosing how many of one goods item to buy, and passes the
 * confirmed count to a callback. newInstance stores the callback on the instance and puts the
 * GoodsBoxDetailsBean into the arguments bundle. onViewCreated reads the bean back and, only when
 * it is present, fills in the image, name and price and wires up the buttons. The plus, minus and
 * confirm handlers share the quantity field, and the EditText is rewritten after each plus or
 * minus press.
 */
package com.mellarex.kaihe.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.mellarex.kaihe.R
import com.mellarex.kaihe.data.entity.GoodsBoxDetailsBean
import com.mellarex.kaihe.ui.dialog.base.CommonBottomDialog
import com.mellarex.kaihe.util.TagUtils
import com.makeramen.roundedimageview.RoundedImageView

/**
 * 底部商品购买数量dialog
 */
class BottomGoodsBuyDialog : CommonBottomDialog() {

    /**
     * Receives the confirmed quantity. It is set only through newInstance and called at most once,
     * just before the dialog closes.
     */
    private var menuClickListener: ((Int) -> Unit)? = null

    /**
     * Starts at 1. The minus button never takes it below 1, but the confirm handler can set it to
     * 0 from typed text.
     */
    private var quantity: Int = 1
    private var data: GoodsBoxDetailsBean? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.bottom_goods_buy_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If there are no arguments, data stays null and the whole let block is skipped, so not
        // even the back button gets a listener.
        data = arguments?.getSerializable(DATA) as GoodsBoxDetailsBean?
        data?.let { item ->
            requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener { dismiss() }
            // Only the first entry of mainImgList is shown.
            Glide.with(this)
                .load(item.mainImgList[0])
                .apply(RequestOptions())
                .into(requireView().findViewById<RoundedImageView>(R.id.image))
            requireView().findViewById<TextView>(R.id.goodsName).text = item.goodsName
            val money = requireView().findViewById<TextView>(R.id.tv_money)
            // There are two price styles. When getPayWay returns true, the price is a plain number
            // with a stone icon on its left. Otherwise the price is prefixed with a "$" span sized
            // 12.
            if (TagUtils.getPayWay()){
                // compoundDrawablePadding is in pixels, so this is a 2px gap between the icon and
                // the text.
                money.compoundDrawablePadding = 2
                money.setCompoundDrawablesWithIntrinsicBounds(
                    money.context.getDrawable(R.drawable.icon_stone_48),
                    null,
                    null,
                    null
                )
                money.text = data!!.salePrice.toString()
            }else{
                SpanUtils.with(money)
                    .append("$")
                    .setFontSize(12,true)
                    .append(data!!.salePrice)
                    .create()
            }
            requireView().findViewById<EditText>(R.id.editText).setText(quantity.toString())
            requireView().findViewById<TextView>(R.id.btn_ok).setOnClickListener {
                // The typed text wins over the counter. For example, an empty field or "abc"
                // parses to 0, so no callback fires but the dialog still closes, while "5" sends
                // 5.
                quantity = requireView().findViewById<EditText>(R.id.editText).text.toString().toIntOrNull() ?: 0
                if (quantity != 0)
                    menuClickListener?.invoke(quantity)
                dismiss()
            }
            // The counter has no upper bound. It starts from quantity, not from the field, so
            // typing 7 and then pressing plus at a stored value of 1 shows 2.
            requireView().findViewById<ImageView>(R.id.iv_add).setOnClickListener {
                quantity++
                requireView().findViewById<EditText>(R.id.editText).setText(quantity.toString())
            }
            requireView().findViewById<ImageView>(R.id.iv_re).setOnClickListener {
                // Pressing minus at 1 leaves the value at 1 but still rewrites the field, which
                // replaces any typed text.
                if (quantity > 1){
                    quantity--
                }
                requireView().findViewById<EditText>(R.id.editText).setText(quantity.toString())
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs in onStart because the dialog window exists by then.
        dialog?.window?.setLayout(MATCH_PARENT, MATCH_PARENT)
    }


    companion object {

        const val DATA = "data"

        /**
         * The listener is held as a plain field, and only the bean travels in the bundle.
         */
        fun newInstance(
            data: GoodsBoxDetailsBean,
            menuClickListener: ((Int) -> Unit)? = null
        ): BottomGoodsBuyDialog {
            return BottomGoodsBuyDialog().apply {
                this.menuClickListener = menuClickListener
                this.arguments = Bundle().apply {
                    putSerializable(
                        DATA,
                        data
                    )
                }
            }
        }
    }
}
