package com.mellarex.kaihe.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mellarex.kaihe.R
import com.mellarex.kaihe.data.entity.PrizeBean
import com.mellarex.kaihe.util.TagUtils

/**
 * A type of 1 hides the choose mark on every row. Any other type, including the default 0, shows
 * it.
 */
class SllOffAdapter(val type: Int=0) : BaseQuickAdapter<PrizeBean, BaseViewHolder>(R.layout.item_sll_off) {
    /**
     * Binds a prize row with its image, its group tag (groupName plus "款"), its name, and its
     * price behind a "$  " prefix at 10dp font. The choose icon follows ischoose, but it is
     * visible only when type is not 1.
     */
    override fun convert(holder: BaseViewHolder, item: PrizeBean) {
        GlideTool.SetImage(context,item.goodsMainImage,holder.getView<ImageView>(R.id.image),R.drawable.img_shopcar_kong)
        holder.getView<TextView>(R.id.tv_tag).apply {
            text=item.groupName+"款"
            background= TagUtils.groupTagImage(context,item.groupType)
        }
        SpanUtils.with(holder.getView(R.id.price))
            .append("$  ")
            .setFontSize(10, true)
            .append(item.goodsPrice)
            .create()
        holder.setGone(R.id.iv_choose, if(type==1) true else false)
        holder.setText(R.id.tv_goodsName, item.goodsName)
        holder.getView<ImageView>(R.id.iv_choose).setImageResource(if(item.ischoose) R.drawable.icon_choose_on else R.drawable.icon_choose_un)
    }
}
