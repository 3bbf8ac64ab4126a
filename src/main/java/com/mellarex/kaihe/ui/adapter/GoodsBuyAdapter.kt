/*
 * Binds GoodsDetailsBean items to itme_goods_buy rows showing the first main image, the name and
 * the bought quantity. The constructor's type is read on every bind. Only when it is 2 does the
 * row show a strip of three prize thumbnails from highestmgList, each loaded through Glide the
 * same way as the main image. Any other type, or a list shorter than three, hides that strip; this
 * matters because recycled holders keep their last visibility.
 */
package com.mellarex.kaihe.ui.adapter

import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mellarex.kaihe.R
import com.mellarex.kaihe.data.entity.GoodsDetailsBean
import com.mellarex.kaihe.util.TagUtils

class GoodsBuyAdapter (var type: Int): BaseQuickAdapter<GoodsDetailsBean, BaseViewHolder>(R.layout.itme_goods_buy) {
    override fun convert(holder: BaseViewHolder, item: GoodsDetailsBean) {

        // mainImgList must hold at least one entry, since an empty list throws here. The main
        // image is loaded from the full value, unlike the prize images, which pass through
        // TagUtils.getThumbnail with 100.
        val goodsImage = item.mainImgList[0]
        val image = holder.getView<ImageView>(R.id.image)
        val transformer = arrayOf<Transformation<android.graphics.Bitmap>>()
        var builder : RequestBuilder<Drawable> = Glide.with(context).load(goodsImage)
        val options = RequestOptions()
        builder.placeholder(R.drawable.img_shopcar_kong)
        if (transformer.isNotEmpty()) {
            options.transform(MultiTransformation(*transformer))
        }
        builder.apply(options)
        builder.into(image)
        holder.getView<TextView>(R.id.goodsName).text = item.goodsName
        // A buyNumber of 3 is shown as "x3".
        holder.getView<TextView>(R.id.number).text = "x"+item.buyNumber

        if (type==2){
            // Lists of size 0, 1 or 2 hide the strip. Size 3 or more shows it, and only the first
            // three entries are used.
            if (item.highestmgList.size==0||item.highestmgList.size<3){
                holder.setGone(R.id.ly_highest,true)
            }else{
                holder.setGone(R.id.ly_highest,false)
                // Each slot has its own builder and options, so iv_prize1, iv_prize2 and iv_prize3
                // receive entries 0, 1 and 2.
                var builder : RequestBuilder<Drawable> = Glide.with(context).load(TagUtils.getThumbnail(item.highestmgList[0],100))
                val options = RequestOptions()
                builder.placeholder(R.drawable.img_shopcar_kong)
                if (transformer.isNotEmpty()) {
                    options.transform(MultiTransformation(*transformer))
                }
                builder.apply(options)
                builder.into(holder.getView<ImageView>(R.id.iv_prize1))

                var builder2 : RequestBuilder<Drawable> = Glide.with(context).load(TagUtils.getThumbnail(item.highestmgList[1],100))
                val options2 = RequestOptions()
                builder2.placeholder(R.drawable.img_shopcar_kong)
                if (transformer.isNotEmpty()) {
                    options2.transform(MultiTransformation(*transformer))
                }
                builder2.apply(options2)
                builder2.into(holder.getView<ImageView>(R.id.iv_prize2))

                var builder3 : RequestBuilder<Drawable> = Glide.with(context).load(TagUtils.getThumbnail(item.highestmgList[2],100))
                val options3 = RequestOptions()
                builder3.placeholder(R.drawable.img_shopcar_kong)
                if (transformer.isNotEmpty()) {
                    options3.transform(MultiTransformation(*transformer))
                }
                builder3.apply(options3)
                builder3.into(holder.getView<ImageView>(R.id.iv_prize3))
            }
        }else{
            holder.setGone(R.id.ly_highest,true)
        }
    }
}
