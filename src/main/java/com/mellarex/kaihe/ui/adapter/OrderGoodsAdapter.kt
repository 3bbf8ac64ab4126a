/*
 * Fills one goods row of an order card from OrderGoodsBean and decides which optional parts show.
 * The track button depends on the order-level status and orderType given to the constructor. The
 * express status and the prompt text come from the row itself.
 */
package com.mellarex.kaihe.ui.adapter

import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mellarex.kaihe.R
import com.mellarex.kaihe.data.entity.OrderGoodsBean
import com.mellarex.kaihe.util.TagUtils

/**
 * Goods rows inside one order of the order list. status is the order's status (1 unpaid) and
 * orderType its kind; only paid pick-up orders (orderType 3) are shipped, so only they offer the
 * track button.
 */
class OrderGoodsAdapter(val status: Int, val orderType: Int) :
    BaseQuickAdapter<OrderGoodsBean, BaseViewHolder>(R.layout.itme_order_goods) {

    override fun convert(holder: BaseViewHolder, item: OrderGoodsBean) {
        GlideTool.SetImage(context, TagUtils.getThumbnail(item.mainImage, 200), holder.getView(R.id.image), R.drawable.img_shopcar_kong)
        holder.setText(R.id.goodsName, item.goodsName)
        holder.setText(R.id.number, "x" + item.goodsNum)
        // The price is built as a span: a small dollar sign (size 10, isSp true) followed by
        // totalPrice, or nothing when totalPrice is null.
        SpanUtils.with(holder.getView<TextView>(R.id.tv_price))
            .append("$").setFontSize(10, true)
            .append(item.totalPrice ?: "").create()
        // Example: orderType 3 with status 2 shows the button. Status 1, or any other orderType,
        // hides it.
        holder.setGone(R.id.trackLogistics, !(orderType == 3 && status != 1))
        // A status of 0 means none. Any other value is looked up as text, and an empty result
        // hides tv_status two lines below.
        val expressStatus = if (item.lastVirtualExpressStatus != 0) TagUtils.getExpressStatus(item.lastVirtualExpressStatus.toString()) else ""
        holder.setText(R.id.tv_status, expressStatus)
        holder.setGone(R.id.tv_status, expressStatus.isEmpty())
        holder.setText(R.id.tv_tips, item.promptUserMsg)
        holder.setGone(R.id.tv_tips, item.promptUserMsg.isNullOrEmpty())
    }
}
