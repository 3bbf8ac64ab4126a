/*
 * Binds a prize to one carousel card. A thumbnail URL built with size 500 goes to the image. The
 * prize's groupType selects, through TagUtils, the frame drawable, the tag drawable and the price
 * plate behind the dollar price.
 */
package com.mellarex.kaihe.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mellarex.kaihe.R
import com.mellarex.kaihe.data.entity.PrizeBean
import com.mellarex.kaihe.util.TagUtils

/**
 * Cards of the opening carousel. Each card (R.id.card, flipped by the lottery screen) shows the
 * goods on the frame, price plate and tag of its tier; goods a prize was upgraded to carry the
 * upgrade mark once isUpgrade is set.
 */
class OpenGoodsAdapter : BaseQuickAdapter<PrizeBean, BaseViewHolder>(R.layout.item_open_goods) {
    override fun convert(holder: BaseViewHolder, item: PrizeBean) {
        // A missing or failed image falls back to the empty-cart drawable, which is used both as
        // the placeholder and as the error image.
        GlideTool.SetImage(context, TagUtils.getThumbnail(item.goodsMainImage, 500), holder.getView(R.id.image), R.drawable.img_shopcar_kong)
        // All three tier drawables come from the same groupType, so a card's frame, tag and price
        // plate always belong to one tier.
        holder.getView<ImageView>(R.id.goodsBg).background = TagUtils.getOpneGoodsBg(context, item.groupType)
        holder.getView<ImageView>(R.id.goodsTag).background = TagUtils.getOpneGoodsTag(context, item.groupType)
        holder.getView<TextView>(R.id.price).apply {
            background = TagUtils.getOpneGoodsPriceBg(context, item.groupType)
            text = "$" + item.goodsPrice
        }
        // Set on every bind, so a recycled card never keeps another goods' mark.
        holder.setGone(R.id.img_up, !item.isUpgrade)
    }
}
