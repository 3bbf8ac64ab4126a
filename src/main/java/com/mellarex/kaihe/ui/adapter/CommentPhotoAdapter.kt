/*
 * Binds each photo URL string to one row of itme_comment_photo: the URL is passed through
 * TagUtils.getThumbnail with 400, and Glide loads the result into the row's image view, showing
 * img_shopcar_kong until the load finishes.
 */
package com.mellarex.kaihe.ui.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mellarex.kaihe.R
import com.mellarex.kaihe.util.TagUtils

class CommentPhotoAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.itme_comment_photo),
    LoadMoreModule {


    override fun convert(holder: BaseViewHolder, item: String) {

        val wxUrl = TagUtils.getThumbnail(item, 400)
        Glide.with(context).load(wxUrl).apply(
            RequestOptions().apply {
                placeholder(R.drawable.img_shopcar_kong)
            }).into(holder.getView<ImageView>(R.id.image))

    }
}
