/*
 * Fills one goods row of an order's detail or pay page and decides which delivery parts show. The
 * constructor's type is the only page-level input; every other choice comes from the row's
 * ordersGoodsBean.
 */
package com.mellarex.kaihe.ui.adapter

import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mellarex.kaihe.R
import com.mellarex.kaihe.data.entity.ordersGoodsBean
import com.mellarex.kaihe.util.TagUtils

/**
 * Goods rows of an order's detail pages. type 1 is the pay page, where nothing has shipped yet,
 * so the parcel row (tracking number with the copy buttons, and the track button) stays hidden;
 * on the other pages it shows as soon as the goods has a tracking number.
 */
class OrderPayGoodsAdapter(val type: Int = 0) :
    BaseQuickAdapter<ordersGoodsBean, BaseViewHolder>(R.layout.itme_order_pay_goods) {

    override fun convert(holder: BaseViewHolder, item: ordersGoodsBean) {
        GlideTool.SetImage(context, TagUtils.getThumbnail(item.mainImage, 200), holder.getView(R.id.image), R.drawable.img_shopcar_kong)
        holder.setText(R.id.goodsName, item.goodsName)
        holder.setText(R.id.number, "x" + item.goodsNum)
        SpanUtils.with(holder.getView<TextView>(R.id.tv_price))
            .append("$").setFontSize(10, true)
            .append(item.salePrice ?: "").create()

        // Example: type 2 with expressCode set gives shipped true. Type 1, or a null or empty
        // code, gives false and hides both the parcel row and the track button.
        val shipped = type != 1 && !item.expressCode.isNullOrEmpty()
        holder.setGone(R.id.ly_delivery, !shipped)
        holder.setGone(R.id.trackLogistics, !shipped)
        if (shipped) {
            // Written only when the row is shown. With no expressName, the text starts with the
            // space before the code.
            holder.setText(R.id.tv_code, (item.expressName ?: "") + " " + item.expressCode)
        }
        // Virtual goods have no parcel; their delivery state comes from the dictionary instead.
        val status = if (item.lastVirtualExpressStatus != 0) TagUtils.getExpressStatus(item.lastVirtualExpressStatus.toString()) else ""
        holder.setText(R.id.tv_status, status)
        // On the pay page the status stays hidden even when the dictionary gives text.
        holder.setGone(R.id.tv_status, type == 1 || status.isEmpty())
        holder.setText(R.id.tv_tips, item.promptUserMsg)
        holder.setGone(R.id.tv_tips, item.promptUserMsg.isNullOrEmpty())
    }
}
