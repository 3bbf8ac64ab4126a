/*
 * Binds ProducBean items to paged mall cells, each with a thumbnail, an optional label tag, the
 * name, a struck-through original price and a sale price. convert hides the optional views before
 * deciding on them, so recycled cells keep no state from earlier items.
 */
package com.mellarex.kaihe.ui.adapter

import android.graphics.Paint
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
import com.mellarex.kaihe.data.entity.ProducBean
import com.mellarex.kaihe.util.TagUtils

class MallGoodsAdapter : BaseQuickAdapter<ProducBean, BaseViewHolder>(R.layout.itme_mall_goods),
    LoadMoreModule {


    override fun convert(holder: BaseViewHolder, item: ProducBean) {
        // gif_img is hidden on every bind, and nothing here shows it again.
        holder.setGone(R.id.gif_img,true)
        // TagUtils.getThumbnail turns mainImg and 300 into the address that Glide loads.
        val videoOrImg = TagUtils.getThumbnail(item.mainImg, 300)
        Glide.with(context).load(videoOrImg)
            .placeholder(R.drawable.img_shopcar_kong)
            .apply(RequestOptions())
            .into(holder.getView<ImageView>(com.chad.library.R.id.image))


        // The tag is hidden first and shown only when labels is non-empty. TagUtils derives both
        // its text and its background from labels.
        holder.setGone(R.id.tv_tag,true)
        if (item.labels.isNotEmpty()) {
            holder.setGone(R.id.tv_tag,false)
            val  tv_tag = holder.getView<TextView>(R.id.tv_tag)
            tv_tag.setText(TagUtils.getGoodsLabels(item.labels))
            tv_tag.setBackground(TagUtils.groupLabelsImage(tv_tag.context,item.labels))
        }
        holder.getView<TextView>(R.id.name).text = item.blindBoxName
        //原价
        val tv_subPrice = holder.getView<TextView>(R.id.tv_subPrice)
        // Assigning flags replaces all the paint flags with strike-through alone, which drops
        // anti-aliasing. The next line sets anti-aliasing back, so these two lines must stay in
        // this order.
        tv_subPrice.getPaint().flags= (Paint.STRIKE_THRU_TEXT_FLAG)
        tv_subPrice.getPaint().setAntiAlias(true); //抗锯齿
        tv_subPrice.text = item.originalPrice
        // Only the exact string "0" hides the original price; "0.00" or an empty string still
        // shows.
        tv_subPrice.visibility = if (item.originalPrice=="0") View.GONE else View.VISIBLE
        // The sale price gets a "$" at font size 8 before salePrice.
        SpanUtils.with(holder.getView<TextView>(R.id.tv_price))
            .append("$").setFontSize(8, true)
            .append(item.salePrice).create()
    }

}
