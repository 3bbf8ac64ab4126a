/*
 * Draws one ranked prize card from a PrizeBean. The card's background, height, rank badge and
 * price visibility all switch on ischoose, so the selected card stands out. A grade tag and a
 * promotion mark complete the card.
 */
package com.mellarex.kaihe.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mellarex.kaihe.R
import com.mellarex.kaihe.data.entity.PrizeBean
import com.mellarex.kaihe.util.DisplayUtil
import com.mellarex.kaihe.util.TagUtils

class PrizeAdapter : BaseQuickAdapter<PrizeBean, BaseViewHolder>(R.layout.item_open_prize) {
    override fun convert(holder: BaseViewHolder, item: PrizeBean) {
        GlideTool.SetImage(context,TagUtils.getThumbnail(item.goodsMainImage,500),holder.getView(R.id.priceImg),R.drawable.img_shopcar_kong)

        holder.getView<ConstraintLayout>(R.id.openView).apply {
            background = if(item.ischoose){ context.getDrawable(R.drawable.shape_open_prize_on_bg) } else context.getDrawable(R.drawable.shape_open_prize_off_bg)
            val layoutParams=this.layoutParams as ConstraintLayout.LayoutParams
            // A chosen card is 81dp tall and an unchosen one 66dp. The params are written back so
            // the height change takes effect.
            layoutParams.height=DisplayUtil.dp2px(context, if(item.ischoose) 81f else 66f)
            this.layoutParams=layoutParams
        }
        holder.getView<TextView>(R.id.price).apply {
            // The price shows with a "$" prefix, and only on the chosen card.
            text="$" +item.goodsPrice
            visibility = if(item.ischoose) View.VISIBLE else View.GONE
        }
        holder.getView<TextView>(R.id.number).apply {// 第几名
            // The rank comes from the adapter position, so the first row shows "1". It changes if
            // rows are inserted or moved without being rebound.
            text=(holder.adapterPosition+1).toString()
            background=if(item.ischoose) context.getDrawable(R.drawable.shape_prize_number_on) else context.getDrawable(R.drawable.shape_prize_number_off)
        }
        // setGone with true hides the view, so the promotion icon shows only when awardUpgradeFlag
        // is true.
        holder.setGone(R.id.img_up, !item.awardUpgradeFlag)  //是否晋升标识 true-是
        holder.getView<ImageView>(R.id.goodsTag).apply {
            // A groupType of 1 to 4 picks its own grade tag. Any other value falls back to
            // grade_tag1.
            val res= when(item.groupType){
                1-> R.drawable.grade_tag1
                2-> R.drawable.grade_tag2
                3-> R.drawable.grade_tag3
                4-> R.drawable.grade_tag4
                else -> R.drawable.grade_tag1
            }
            setImageResource(res)
        }

    }
}
