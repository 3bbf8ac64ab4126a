/*
 * Shows a list of image strings, loading each one into a PhotoView with Glide and showing
 * img_shopcar_kong until the image arrives.
 */
package com.mellarex.kaihe.ui.adapter

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mellarex.kaihe.R
import com.luck.picture.lib.photoview.PhotoView

class HomePhotoAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_home_photo) {


    override fun convert(holder: BaseViewHolder, item: String) {
        val view = holder.getView<PhotoView>(R.id.iv_photo)
        Glide.with(context).load(item)
            .placeholder(R.drawable.img_shopcar_kong)
            .apply(RequestOptions())
            .into(view)
    }

}
