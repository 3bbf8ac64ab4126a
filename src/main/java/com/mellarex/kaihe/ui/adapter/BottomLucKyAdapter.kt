/*
 * Binds coupon rows from LuckyBuyBean: the type tag label and colour, the coupon name, the expiry
 * line, the discount amount, the use button and the expandable rule text. Each row is drawn from
 * the item's isChoose and isShow flags, which the adapter only reads. Whoever toggles those flags
 * must refresh the row to see the change. The layout is shared with CanLucKyAdapter.
 */
package com.mellarex.kaihe.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mellarex.kaihe.R
import com.mellarex.kaihe.data.entity.LuckyBuyBean
import com.mellarex.kaihe.util.TagUtils

class BottomLucKyAdapter :
    BaseQuickAdapter<LuckyBuyBean, BaseViewHolder>((R.layout.itme_can_lucky)),
    LoadMoreModule {


    override fun convert(holder: BaseViewHolder, item: LuckyBuyBean) {
        val tag = holder.getView<TextView>(R.id.tag)
        tag.text = TagUtils.getCouponType(item.couponType)
        // Types 1 to 3 each have their own tag shape, and any other type falls back to type 1's
        // shape. Every branch assigns a background, so recycled rows are always reset.
        when (item.couponType) {
            1 -> {
                tag.background = ContextCompat.getDrawable(tag.context, R.drawable.shape_coupon_tag_1)
            }
            2 -> {
                tag.background = ContextCompat.getDrawable(tag.context, R.drawable.shape_coupon_tag_2)
            }
            3 -> {//折扣券
                tag.background = ContextCompat.getDrawable(tag.context, R.drawable.shape_coupon_tag_3)
            }
            else -> {
                tag.background = ContextCompat.getDrawable(tag.context, R.drawable.shape_coupon_tag_1)
            }


        }
        holder.setText(R.id.tv_activity, item.couponName)
        // Builds the expiry line as the localized aging label, a space and endTime.
        holder.setText(
            R.id.tv_aging,
            context.getString(R.string.aging) + " " + item.endTime
        )

        val textView = holder.getView<TextView>(R.id.tv_discount)
        // For type 3, setFontSize applies to the span just appended, so the fold suffix is 10dp
        // and the discount value keeps the default size. Other types make only the "$" 10dp,
        // followed by reduceAmount at normal size.
        if (item.couponType==3){
            SpanUtils.with(textView)
                .append("${item.discount}")
                .append(textView.context.getString(R.string.fold))
                .setFontSize(10, true)
                .create()
        }else {
            SpanUtils.with(textView)
                .append("$")
                .setFontSize(10, true)
                .append("${item.reduceAmount}")
                .create()
        }
        val textView1 = holder.getView<TextView>(R.id.tv_use)
        // isChoose drives both the label and the background, so the two always change together.
        textView1.text =
            if (item.isChoose) textView1.context.getString(R.string.using) else textView1.context.getString(R.string.click_to_use)

        textView1.background = if (item.isChoose) {
            ContextCompat.getDrawable(
                textView1.context,
                R.drawable.shape_e42f3b_50_bg
            )
        } else {
            ContextCompat.getDrawable(
                textView1.context,
                R.drawable.shape_656657_50_bg
            )
        }
        val iv_rule=holder.getView<ImageView>(R.id.iv_rule)
        // isShow true shows icon_down1 with the rule text visible; false shows icon_up1 with the
        // rule text gone.
        iv_rule.setImageResource(if (item.isShow) R.drawable.icon_down1 else R.drawable.icon_up1)

        holder.setText(R.id.tv_rule, item.remarks)
        holder.setGone(R.id.tv_rule,!item.isShow)
    }
}
