/*
 * Binds one paid, unopened draw order: box thumbnail, name, draw count, order number after its
 * label, creation time and actual price. Implementing LoadMoreModule gives the adapter the
 * loadMoreModule that a screen uses to page this list.
 */
package com.mellarex.kaihe.ui.adapter

import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mellarex.kaihe.R
import com.mellarex.kaihe.data.entity.OrderListBean
import com.mellarex.kaihe.util.TagUtils

/**
 * Paid draw orders that have not been opened yet: the box, how many draws were bought and what
 * was paid, with an open button (R.id.btn_open) handled by the screen.
 */
class PaidAdapter : BaseQuickAdapter<OrderListBean, BaseViewHolder>(R.layout.itme_paid),
    LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: OrderListBean) {
        GlideTool.SetImage(context, TagUtils.getThumbnail(item.blindBoxImg, 200), holder.getView(R.id.image), R.drawable.img_shopcar_kong)
        holder.setText(R.id.blindBoxName, item.blindBoxName)
        holder.setText(R.id.number, "x" + item.blindBoxNum)
        // The label comes from resources and is joined to orderNo with a single space.
        holder.setText(R.id.order_no, context.getString(R.string.order_number) + " " + item.orderNo)
        holder.setText(R.id.time, item.createdAt)
        // Same price span as the order rows: a size-10 dollar sign, then actualPrice, or nothing
        // when actualPrice is null.
        SpanUtils.with(holder.getView<TextView>(R.id.tv_price))
            .append("$").setFontSize(10, true)
            .append(item.actualPrice ?: "").create()
    }
}
