/*
 * Renders a ranking list in which the row's position, not any field of the item, decides how it
 * looks. The first three rows get medal backgrounds and rank icons, and later rows get a plain
 * background and a number. The rest of convert binds the user name and avatar, the spend, the
 * goods image and name, a market amount with a "$" prefix and the marketRealRatio text.
 */
package com.mellarex.kaihe.ui.adapter

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mellarex.kaihe.R
import com.mellarex.kaihe.data.entity.RankingListBean

class LeaderboardAdapter : BaseQuickAdapter<RankingListBean, BaseViewHolder>(R.layout.itme_leaderboard){

    override fun convert(holder: BaseViewHolder, item: RankingListBean) {
        // Positions 0, 1 and 2 get img_bgno1, img_bgno2 and img_bgno3. Position 3 and later use
        // shape_ffffff.
        holder.getView<LinearLayout>(R.id.itemView).background=
            when(holder.adapterPosition) {
                0 -> context.getDrawable(R.drawable.img_bgno1)
                1 -> context.getDrawable(R.drawable.img_bgno2)
                2 -> context.getDrawable(R.drawable.img_bgno3)
                else -> {
                    context.getDrawable(R.drawable.shape_ffffff)
                }
            }
        // Only positions 0 and 1 have their own icons. The else branch serves position 2, because
        // this view is hidden below from position 3 on.
        holder.getView<ImageView>(R.id.iv_ranking).setImageResource(when(holder.adapterPosition){
                0 -> R.drawable.icon_num1
                1 -> R.drawable.icon_num2
                else -> R.drawable.icon_num3
            })
        // The number counts from one, so position 3 shows "4". It is hidden for the top three, so
        // the visible numbers start at "4".
        holder.setText(R.id.index_tv,(holder.adapterPosition+1).toString())
        holder.setGone(R.id.iv_ranking,holder.adapterPosition>2)
        // The title is hidden for positions 0 and 1 and shown from position 2 on, so the third row
        // shows both the title and a rank icon.
        holder.setGone(R.id.title,holder.adapterPosition<2)
        holder.setGone(R.id.index_tv,holder.adapterPosition<=2)

        holder.getView<TextView>(R.id.name).text = item.userName
        Glide.with(context).load(item.userImg)
            .placeholder(R.drawable.img_shopcar_kong)
            .apply(RequestOptions())
            .into(holder.getView<ImageView>(R.id.userImg))
        holder.getView<TextView>(R.id.tv_spend).text = item.realAmount
        Glide.with(context).load(item.goodsImg)
            .placeholder(R.drawable.img_shopcar_kong)
            .apply(RequestOptions())
            .into(holder.getView<ImageView>(R.id.ivProduct))
        holder.getView<TextView>(R.id.tvProductName).text = item.goodsName
        // The market amount gets a "$" at font size 6 before the value.
        SpanUtils.with(holder.getView<TextView>(R.id.marketAmount))
            .append("$").setFontSize(6, true)
            .append(item.marketAmount).create()
        holder.getView<TextView>(R.id.tv_force).text = item.marketRealRatio
    }

}
