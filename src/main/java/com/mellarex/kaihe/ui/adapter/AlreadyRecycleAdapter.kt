/*
 * Binds DepotListBean records to rows of a paged list, showing order details, the item image, a
 * group tag and two prices. LoadMoreModule hooks the adapter into the library's load-more support
 * for further pages.
 */
package com.mellarex.kaihe.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mellarex.kaihe.R
import com.mellarex.kaihe.data.entity.DepotListBean
import com.mellarex.kaihe.util.TagUtils

class AlreadyRecycleAdapter : BaseQuickAdapter<DepotListBean, BaseViewHolder>(R.layout.itme_already_recycle),
    LoadMoreModule {


    override fun convert(holder: BaseViewHolder, item: DepotListBean) {
        holder.getView<TextView>(R.id.time).text = item.createdAt.toString()
        holder.getView<TextView>(R.id.tv_title).text = item.blindBoxName.toString()
        holder.setText(R.id.order_no, "${context.getString(R.string.order_goods_no)} ${item.orderGoodsCode}")
        // The placeholder stays visible while the image loads.
        Glide.with(context)
            .load(item.mainImage)
            .placeholder(R.drawable.img_shopcar_kong)
            .apply(RequestOptions())
            .into(holder.getView<ImageView>(R.id.image))
        holder.getView<TextView>(R.id.level_label).run {
            // Group type 0 hides the tag. Any other value shows the group name suffixed with 款,
            // over a background chosen by TagUtils.groupTagImage.
            visibility = if (item.blindBoxGroupType == 0)  View.GONE else View.VISIBLE
            text = item.blindBoxGroupName + "款"
            background = TagUtils.groupTagImage(context, item.blindBoxGroupType)
        }
        holder.getView<TextView>(R.id.tv_name).text = item.goodsName

        holder.getView<TextView>(R.id.tv_price).run {
            // Clearing the compound drawables first keeps a stone icon left on a recycled row off
            // a cash price.
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)

            // payType 1 shows actualPrice after the stone icon with 2px padding. Any other value
            // renders "$" at 8sp followed by actualPrice, and SpanUtils.create writes those spans
            // into this TextView.
            if (item.payType == 1) {
                compoundDrawablePadding = 2
                setCompoundDrawablesWithIntrinsicBounds(context.getDrawable(R.drawable.icon_stone_22), null, null, null)
                text = item.actualPrice
            } else {
                SpanUtils.with(this)
                    .append("$")
                    .setFontSize(8, true)
                    .append(item.actualPrice)
                    .create()
            }
        }

        // The recovered value is shown with the stone icon whatever payType says.
        holder.getView<TextView>(R.id.tv_masonry).run {
            compoundDrawablePadding = 2
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            setCompoundDrawablesWithIntrinsicBounds(context.getDrawable(R.drawable.icon_stone_22), null, null, null)
            text = item.recoverPrice
        }
    }


}
