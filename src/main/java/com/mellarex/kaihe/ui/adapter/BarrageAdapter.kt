/*
 * Binds BulletBean entries to rows showing a user's nickname, a goods image, its name and a
 * "$"-prefixed price, plus a group label coloured by rarity; LoadMoreModule enables the library's
 * paging support.
 */
package com.mellarex.kaihe.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ColorUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mellarex.kaihe.R
import com.mellarex.kaihe.data.entity.BulletBean
import com.mellarex.kaihe.util.TagUtils

class BarrageAdapter : BaseQuickAdapter<BulletBean, BaseViewHolder>(R.layout.itme_barrage), LoadMoreModule {


    override fun convert(holder: BaseViewHolder, item: BulletBean) {

        Glide.with(context)
            .load(item.mainImage)
            .placeholder(R.drawable.img_shopcar_kong)
            .apply(RequestOptions().placeholder(R.drawable.img_shopcar_kong))
            .into(holder.getView<ImageView>(R.id.image))
        holder.setText(R.id.userName,item.nickName)
        holder.setText(R.id.tv_name,item.goodsName)
        // No number formatting is applied, so a goodsPrice of 9.5 shows as "$9.5".
        holder.setText(R.id.tv_price,"$"+item.goodsPrice)

        val view = holder.getView<TextView>(R.id.tv_level)
        // TagUtils supplies the label text while the when below picks its colour; both key off
        // blindBoxGroupType.
        view.text = TagUtils.getGroupType(item.blindBoxGroupType)
        // Types 1 to 4 map to the ordinary, rare, legend and epic colours; 0 or any other value
        // falls back to the ordinary colour.
        view.setTextColor(
            when (item.blindBoxGroupType) {
                1 -> ColorUtils.getColor(R.color.ordinary)
                2 -> ColorUtils.getColor(R.color.rare)
                3 -> ColorUtils.getColor(R.color.legend)
                4 -> ColorUtils.getColor(R.color.epic)
                else -> ColorUtils.getColor(R.color.ordinary)
            }
        )

    }

}
