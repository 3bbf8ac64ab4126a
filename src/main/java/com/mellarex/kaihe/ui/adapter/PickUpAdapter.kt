/*
 * Binds each DepotListBean row of the pick-up list: its main image, goods name, quantity and, only
 * for items whose productType is 2, a group tag.
 */
package com.mellarex.kaihe.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mellarex.kaihe.R
import com.mellarex.kaihe.data.entity.DepotListBean
import com.mellarex.kaihe.util.TagUtils

/**  拾取
 *   提取
 * */
class PickUpAdapter : BaseQuickAdapter<DepotListBean, BaseViewHolder>(R.layout.itme_pick_up){
    override fun convert(holder: BaseViewHolder, item: DepotListBean) {
        GlideTool.SetImage(context,item.mainImage,holder.getView(com.chad.library.R.id.image),R.drawable.img_shopcar_kong)
        // The tag is hidden at the start of every bind, so a recycled row that last showed a
        // type-2 item does not keep its tag. Only type 2 makes it visible again.
        holder.setGone(R.id.tv_tag, true)
        if(item.productType==2){
            holder.setGone(R.id.tv_tag, false)
            (holder.getView(R.id.tv_tag) as TextView).apply {
                text=item.blindBoxGroupName+"款"
                background=TagUtils.groupTagImage(context,item.blindBoxGroupType)
            }
        }
        holder.getView<TextView>(R.id.tv_name).text=item.goodsName
        // The quantity gets an "x" prefix, so a goodsNum of 3 shows as "x3".
        holder.getView<TextView>(R.id.tv_num).text="x"+item.goodsNum
    }

}
