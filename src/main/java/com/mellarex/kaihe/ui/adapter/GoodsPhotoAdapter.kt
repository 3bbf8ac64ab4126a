/*
 * Shows each image string in item_photo through Glide, requesting it via TagUtils.getThumbnail at
 * 400. That is larger than the 100 used by the goods image list.
 */
package com.mellarex.kaihe.ui.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mellarex.kaihe.R
import com.mellarex.kaihe.util.TagUtils

class GoodsPhotoAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_photo) {
    override fun convert(holder: BaseViewHolder, item: String) {
        val iv = holder.getView<ImageView>(R.id.iv_photo)
        val builder =
            Glide.with(iv.context).load(TagUtils.getThumbnail(item, 400))
        val options = RequestOptions()
        val transformer = arrayOf<Transformation<android.graphics.Bitmap>>()
        builder.placeholder(R.drawable.img_shopcar_kong)

        if (transformer.isNotEmpty()) {
            options.transform(MultiTransformation(*transformer))
        }
        builder.apply(options)
        builder.into(iv)
    }
}
