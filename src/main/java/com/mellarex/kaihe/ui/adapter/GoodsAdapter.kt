/*
 * Binds BoxGroupGoodsBean items to itme_goods cards: a Glide-loaded thumbnail, a group tag whose
 * text and background come from TagUtils by groupType, the goods name, and a styled sale price.
 * LoadMoreModule lets the list page in more items at its end.
 */
package com.mellarex.kaihe.ui.adapter

import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mellarex.kaihe.R
import com.mellarex.kaihe.data.entity.BoxGroupGoodsBean
import com.mellarex.kaihe.util.TagUtils

class GoodsAdapter : BaseQuickAdapter<BoxGroupGoodsBean, BaseViewHolder>(R.layout.itme_goods), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: BoxGroupGoodsBean) {
        val goodsImage = item.thumbnail
        val image = holder.getView<ImageView>(R.id.image)
        var builder : RequestBuilder<Drawable> = Glide.with(context).load(goodsImage)
        val options = RequestOptions()
        // The placeholder drawable is set both on the builder and on the options that are then
        // applied to it.
        builder.placeholder(R.drawable.img_shopcar_kong)
        options.placeholder(R.drawable.img_shopcar_kong)
        builder.apply(options)
        builder.into(image)

        val groupType = holder.getView<TextView>(R.id.groupType)
        groupType.text = TagUtils.getGroupType(item.groupType)
        groupType.background = TagUtils.groupTagImage(groupType.context,item.groupType)
        holder.getView<TextView>(R.id.goodsName).text = item.goodsName

        val goodsGroupBuyPrice = holder.getView<TextView>(R.id.goodsGroupBuyPrice)
        // Only the "$" sign is set to size 8, since SpanUtils styles the last appended segment; a
        // salePrice of 12.5 shows a small "$" followed by a full-size "12.5".
        SpanUtils.with(goodsGroupBuyPrice)
            .append("$")
            .setFontSize(8, true)
            .append(item.salePrice.toString())
            .create()
    }
}
