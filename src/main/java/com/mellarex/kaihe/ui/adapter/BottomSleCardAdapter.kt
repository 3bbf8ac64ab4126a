/*
 * Binds a sale-card row from SaleCardDate: a Glide icon with a placeholder, the name, the ratio as
 * a percentage, the rule text, a validity date, and a chosen or not-chosen label whose background
 * follows isChoose.
 */
package com.mellarex.kaihe.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mellarex.kaihe.R
import com.mellarex.kaihe.data.entity.SaleCardDate

class BottomSleCardAdapter :
    BaseQuickAdapter<SaleCardDate, BaseViewHolder>((R.layout.itme_bottom_sale_card)),
    LoadMoreModule {


    override fun convert(holder: BaseViewHolder, item: SaleCardDate) {

        Glide.with(context)
            .load(item.iconUrl)
            .placeholder(R.drawable.img_shopcar_kong)
            .apply(RequestOptions())
            .into(holder.getView<ImageView>(R.id.image))
        holder.setText(R.id.scaleName, item.name)
        // A ratio of 15 shows as "15%".
        holder.setText(R.id.tv_scale, item.ratio.toString() + "%")
        holder.setText(R.id.scaleType, item.rule)
        // subSequence(0, 10) keeps the first ten characters, so startTime must have at least ten
        // characters or the bind throws.
        holder.setText(R.id.scaleTime, "時效至"+item.startTime.subSequence(0, 10))

        val textView = holder.getView<TextView>(R.id.tv_use)
        textView.text = if (item.isChoose) "已選擇" else "未選擇"
        // Here the chosen state uses the grey shape and the unchosen state the red one, the
        // reverse of BottomLucKyAdapter's use button.
        textView.background = if (item.isChoose)
            ContextCompat.getDrawable(textView.context, R.drawable.shape_656657_50_bg)
        else ContextCompat.getDrawable(textView.context, R.drawable.shape_e42f3b_50_bg)

    }
}
