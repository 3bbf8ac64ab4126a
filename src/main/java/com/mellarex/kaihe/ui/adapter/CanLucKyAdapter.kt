/*
 * Binds rows of the user's coupons from luckyCouponListBean on the same layout as
 * BottomLucKyAdapter. It repeats that adapter's type tag, discount span and expandable rules. It
 * adds a browse marker driven by isBrowse, and it drives the use button from status instead of a
 * selection flag.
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
import com.mellarex.kaihe.data.entity.luckyCouponListBean
import com.mellarex.kaihe.util.TagUtils

class CanLucKyAdapter :
    BaseQuickAdapter<luckyCouponListBean, BaseViewHolder>((R.layout.itme_can_lucky)),
    LoadMoreModule {


    override fun convert(holder: BaseViewHolder, item: luckyCouponListBean) {
        val tag = holder.getView<TextView>(R.id.tag)
        tag.text = TagUtils.getCouponType(item.couponType)
        // Types 1 to 3 have their own tag shapes, and any other value reuses type 1's shape.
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
        // isBrowse 1 hides the browse view and any other value shows it. Both branches set
        // visibility, so recycled rows are reset.
        if (item.isBrowse==1)
            holder.setGone(R.id.browse,true)
        else
            holder.setGone(R.id.browse,false)
        holder.setText(R.id.tv_activity, item.couponName)
        // The expiry line is the localized aging label, a space and endTime.
        holder.setText(R.id.tv_aging, context.getString(R.string.aging) +" "+item.endTime)
        val textView = holder.getView<TextView>(R.id.tv_discount)

        // Type 3 shows the discount followed by the fold suffix at 10dp. Other types show a 10dp
        // "$" followed by reduceAmount.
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

        // Status 0 shows the layout's click-to-use text, also on a recycled view.
        if (item.status!=0)
            textView1.text=TagUtils.getUserCouponStatus(item.status)
        else
            textView1.setText(R.string.click_to_use)


        // Status 1 and 2 get their own backgrounds; 0 and every other value use
        // shape_656657_50_bg. For example, status 2 gets the label from getUserCouponStatus(2) on
        // the eddadb shape.
        when (item.status) {
            1 -> {
                textView1.background =     ContextCompat.getDrawable(textView1.context, R.drawable.shape_cfcfcf_50_bg)

            }
            2 -> {
                textView1.background =     ContextCompat.getDrawable(textView1.context, R.drawable.shape_eddadb_50_bg)
            }
            else -> {
                textView1.background =     ContextCompat.getDrawable(textView1.context, R.drawable.shape_656657_50_bg)
            }
        }
        val iv_rule=holder.getView<ImageView>(R.id.iv_rule)
        // isShow chooses the arrow icon and hides or shows the rule text together.
        iv_rule.setImageResource(if (item.isShow) R.drawable.icon_down1 else R.drawable.icon_up1)

        holder.setText(R.id.tv_rule, item.remarks)
        holder.setGone(R.id.tv_rule,!item.isShow)


    }
}
