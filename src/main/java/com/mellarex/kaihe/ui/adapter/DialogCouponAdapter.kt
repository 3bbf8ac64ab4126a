/*
 * Binds each CouponListBean in a dialog list to item_dialog_coupon, using one of two layouts built
 * from the same views. Items with type 1 are lucky-coin entries with an icon-plus-amount value and
 * an optional expiry line. Every other type is a coupon with a category tag, an issue count, a
 * name, an end time and either a discount or a dollar amount. Because holders are recycled, both
 * branches set the background, the texts and the explain line's visibility themselves.
 */
package com.mellarex.kaihe.ui.adapter

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mellarex.kaihe.R
import com.mellarex.kaihe.data.entity.CouponListBean
import com.mellarex.kaihe.util.TagUtils

class DialogCouponAdapter : BaseQuickAdapter<CouponListBean, BaseViewHolder>(R.layout.item_dialog_coupon) {
    override fun convert(holder: BaseViewHolder, item: CouponListBean) {
        val type = item.type
        holder.setGone(R.id.tag, type == 1)
        // The count row is hidden for coin entries and for coupons with issueNum 0, so a coupon
        // with issueNum 2 shows "x2" and one with 0 shows no count.
        holder.setGone(R.id.ly_couponNum, item.type == 1 || item.issueNum == 0)
        if (item.type == 1) {
            holder.getView<ConstraintLayout>(R.id.coupon_bg)
                .background = ContextCompat.getDrawable(context, R.drawable.img_quan_small2)
            SpanUtils.with(holder.getView<TextView>(R.id.tv_discount))
                .appendImage(
                    R.drawable.icon_stone_48,
                    2
                )
                .append(item.luckyCoin)
                .create()
            holder.setText(R.id.tv_activity, "幸運幣" + item.luckyCoin)
            holder.setText(R.id.aging, "全場福袋可用")
            // The expiry line is hidden when coinExpirationTime is null; its text is still set on
            // the next line, but the view stays gone.
            holder.setGone(R.id.tv_explain, item.coinExpirationTime == null)
            holder.setText(R.id.tv_explain, "時效至:" + item.coinExpirationTime)
        } else {
            holder.getView<ConstraintLayout>(R.id.coupon_bg)
                .background = ContextCompat.getDrawable(context, R.drawable.img_quan_small)
            val tag = holder.getView<TextView>(R.id.tag)
            //设置文字类型
            tag.text = TagUtils.getCouponType(item.couponType)
            //背景颜色
            tag.background =
                when (item.couponType) {
                    // couponType 1, 2 and 3 each get their own tag shape; any other value, such as
                    // 0 or 4, falls back to the type 1 shape.
                    1 -> {
                        ContextCompat.getDrawable(tag.context, R.drawable.shape_coupon_tag_1)
                    }
                    2 -> {
                        ContextCompat.getDrawable(tag.context, R.drawable.shape_coupon_tag_2)
                    }
                    3 -> {
                        ContextCompat.getDrawable(tag.context, R.drawable.shape_coupon_tag_3)
                    }
                    else -> {
                        //默认
                        ContextCompat.getDrawable(tag.context, R.drawable.shape_coupon_tag_1)
                    }
                }
            holder.setText(R.id.couponNum, "x" + item.issueNum)
            holder.setText(R.id.tv_activity, item.couponName)
            holder.setText(R.id.aging, context.getString(R.string.aging) + " " + item.endTime)
            val discount = holder.getView<TextView>(R.id.tv_discount)
            //减免类型判断 如果是折扣类型的优惠券
            if (item.couponType == 3) {
                // SpanUtils styles the segment appended just before setFontSize, so only the fold
                // suffix is size 10 here; a discount of 8 shows a full-size "8" followed by the
                // smaller suffix.
                SpanUtils.with(discount)
                    .append(item.discount.toString())
                    .append(discount.context.getString(R.string.fold))
                    .setFontSize(10, true)
                    .create()
            } else {
                // Here the size applies to the "$" sign instead, so a reduceAmount of 50 shows a
                // small "$" before a full-size "50".
                SpanUtils.with(discount)
                    .append("$")
                    .setFontSize(10, true)
                    .append(item.reduceAmount.toString())
                    .create()
            }
            holder.setText(R.id.tv_explain, item.remarks)
            // This is set explicitly because a recycled holder last bound to a coin entry with a
            // null expiry may have hidden this view.
            holder.setGone(R.id.tv_explain, false)
        }
    }
}
