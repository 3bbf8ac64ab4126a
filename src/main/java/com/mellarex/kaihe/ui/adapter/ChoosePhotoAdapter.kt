/*
 * Binds a photo-picker grid cell. An item whose tag is 0 shows the add icon, and any other item
 * loads photoPath with Glide behind a placeholder.
 */
package com.mellarex.kaihe.ui.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mellarex.kaihe.R
import com.mellarex.kaihe.data.entity.ChoosePhotoBean

class ChoosePhotoAdapter :
    BaseQuickAdapter<ChoosePhotoBean, BaseViewHolder>((R.layout.itme_comment_photo)),
    LoadMoreModule {



    override fun convert(holder: BaseViewHolder, item: ChoosePhotoBean) {
        val imageView = holder.getView<ImageView>(R.id.image)
        // tag 0 marks the add slot, which shows a fixed drawable instead of a loaded photo.
        if (item.tag==0)
            imageView.setImageResource(R.drawable.icon_add70)
        else
            Glide.with(imageView.context)
                .load(item.photoPath)
                .placeholder(R.drawable.img_shopcar_kong)
                .apply(RequestOptions())
                .into(imageView)

    }

}
