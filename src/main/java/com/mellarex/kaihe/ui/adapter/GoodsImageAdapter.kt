/*
 * Shows each image string as a thumbnail in itme_goods_image. Each string is converted with
 * TagUtils.getThumbnail at 100 and loaded with Glide into the single image view. LoadMoreModule
 * lets the list page in more items.
 */
package com.mellarex.kaihe.ui.adapter

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mellarex.kaihe.R
import com.mellarex.kaihe.util.TagUtils

class GoodsImageAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.itme_goods_image), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: String) {
        // Every item is requested at the same value of 100, the same value the purchase rows use
        // for their prize thumbnails.
        val goodsImage = TagUtils.getThumbnail(item,100)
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
    }
}
