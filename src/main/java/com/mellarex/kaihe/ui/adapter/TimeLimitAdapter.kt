/*
 * Binds one time-limited activity row: name, activity type, a live countdown, a tagged title,
 * thumbnail, price, purchase limit, struck-through original price and a five-column grid of goods
 * pictures. The countdown runs on an RxTimer stored as a tag on the end-time view, so a recycled
 * row cancels the earlier timer before starting its own, and expiry is recorded on the item
 * through isEnd.
 */
package com.mellarex.kaihe.ui.adapter

import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SpanUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mellarex.kaihe.R
import com.mellarex.kaihe.data.entity.TimeLimiBean
import com.mellarex.kaihe.util.RxTimer
import com.mellarex.kaihe.util.TagUtils
import com.mellarex.kaihe.util.TimeUtil

class TimeLimitAdapter : BaseQuickAdapter<TimeLimiBean, BaseViewHolder>(R.layout.item_time_limit) {
    override fun convert(holder: BaseViewHolder, item: TimeLimiBean) {
        holder.setText(R.id.discount_name, item.activityName)
        holder.setText(R.id.acType, TagUtils.getActivityType(item.activityType))
        var time: Int
        // The difference is divided by 1000 for the starting count, e.g. 90,500 gives 90, and
        // since the count is decremented before display the first tick shows 89.
        val ediine = item.endTimeStamp - TimeUtil.getTimestamp()
        val endTime = holder.getView<TextView>(R.id.end_time)
        (endTime.getTag(R.id.end_time) as? RxTimer)?.cancel()
        if (ediine > 0) {
            time = (ediine / 1000).toInt()
            val rxTimer = RxTimer()
            endTime.setTag(R.id.end_time, rxTimer)
            rxTimer.interval {
                time--

                endTime.text = context.getString(R.string.distance_end) +
                        " " + TimeUtil.formatMs(time)

                if (time <= 0) {
                    // Records expiry on the bean, then stops the timer so the count never goes
                    // below zero.
                    item.isEnd = true
                    rxTimer.cancel()
                    endTime.text = context.getString(R.string.activity_ends)
                }
            }
        } else {
            endTime.text = context.getString(R.string.activity_ends)
        }
        SpanUtils.with(holder.getView(R.id.title))
            .appendImage(R.drawable.tag_fudai,2)
            .append(" ")
            .append(item.blindBoxName)
            .create()

        holder.getView<ImageView>(R.id.image).apply {
            Glide.with(context)
                .load(TagUtils.getThumbnail(item.blindBoxUrl, 500))
                .placeholder(R.drawable.img_shopcar_kong)
                .apply(RequestOptions())
                .into(this)
        }

        holder.getView<TextView>(R.id.price).apply {
            // With getPayWay true the price sits beside a stone icon; otherwise it is a dollar
            // sign at 10dp followed by the price.
            if (TagUtils.getPayWay()) {
                setCompoundDrawablePadding(2)
                setCompoundDrawablesWithIntrinsicBounds(context.getDrawable(R.drawable.icon_stone_22), null, null, null)
                this.text = item.activitySalePrice.toString()
            }else {
                SpanUtils.with(this)
                    .append("$")
                    .setFontSize(10, true)
                    .append(item.activitySalePrice)
                    .create()
            }
        }
        holder.setText(R.id.discount,item.discountMsg)

       // A limitNum of 0 means no limit; any other value is appended to the limit text.
       holder.getView<TextView>(R.id.quantity).text = if (item.limitNum == 0) context.getString(R.string.unlimited_purchase)
         else context.getString(R.string.person_is_purchased) +  item.limitNum  + "次"

        holder.getView<TextView>(R.id.original_price).apply {
            // Assigning flags replaces every existing paint flag, so anti-aliasing is turned back
            // on afterwards.
            paint.flags = Paint.STRIKE_THRU_TEXT_FLAG//中划线
            paint.isAntiAlias = true//抗锯齿
            text =  item.salesPrice
            // Only the exact string "0" hides the original price.
            visibility = if (item.salesPrice == "0") View.GONE
                         else View.VISIBLE
        }

        var imgAdapter  = GoodsImageAdapter()
        holder.getView<RecyclerView>(R.id.imgRecyclerView).apply {
            layoutManager = GridLayoutManager(context,5)
            adapter = imgAdapter
        }
        imgAdapter.setList(item.goodsPictureList)
    }
}
