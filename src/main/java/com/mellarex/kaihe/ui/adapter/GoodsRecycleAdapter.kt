/*
 * Binds DepotListBean items to rows of a selectable goods list, and LoadMoreModule adds paging.
 * convert fills a row in one pass: the time, the product type label and its colour, the name, two
 * prices, the selection icon, the image, a group tag, the order code, the goods name and the
 * count. optionFlag decides whether the name comes from the item or from a fixed string. payType
 * decides whether both prices show a stone icon or a "$" prefix.
 */
package com.mellarex.kaihe.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SpanUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mellarex.kaihe.R
import com.mellarex.kaihe.data.entity.DepotListBean
import com.mellarex.kaihe.util.TagUtils

class GoodsRecycleAdapter : BaseQuickAdapter<DepotListBean, BaseViewHolder>(R.layout.itme_goods_recycle),
    LoadMoreModule {


    override fun convert(holder: BaseViewHolder, item: DepotListBean) {
        var tvTime = holder.getView<TextView>(R.id.time)
        if (item.optionFlag == 1){
            tvTime.text = item.createdAt.toString()

        }else{
            tvTime.text = item.createdAt.toString()

        }
        var productType = holder.getView<TextView>(R.id.productType)
        // goodsType 1 gets the product_type1 text in green. Any other value, such as 0 or 2, gets
        // product_type3 in blue.
        if (item.goodsType == 1){
            productType.text = productType.context.getString(R.string.product_type1)
        }else{
            productType.text = productType.context.getString(R.string.product_type3)
        }
        if (item.goodsType == 1){
            productType.setTextColor(ColorUtils.getColor(R.color.green1))
        }else{
            productType.setTextColor(ColorUtils.getColor(R.color.blue1))
        }

        // optionFlag 0 shows the item's blindBoxName. Any other value shows the fixed
        // no_blind_box_not_recycled text, and the prices are bound the same way in both branches.
        if (item.optionFlag == 0){
            holder.setText(R.id.name,item.blindBoxName)
            //原价  和  实际入库价格
            val tvsubPrice = holder.getView<TextView>(R.id.tv_subPrice)
            // Clears any left icon first, or a recycled row that last held a payType 1 item would
            // keep the stone icon beside a "$" price.
            tvsubPrice.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null)
            // payType 1 shows salePrice as plain text after the stone icon, with 2 pixels of
            // padding. Any other value shows it after a "$" at font size 8 and no icon.
            if (item.payType == 1){
                tvsubPrice.setCompoundDrawablePadding(2)
                tvsubPrice.setCompoundDrawablesWithIntrinsicBounds(tvsubPrice.getContext().getDrawable(R.drawable.icon_stone_22),null,null,null)
                tvsubPrice.text = item.salePrice
            }else{

                // SpanUtils builds the whole text again, so no text from the previous binding
                // remains.
                SpanUtils.with(tvsubPrice)
                    .append("$").setFontSize(8, true)
                    .append(item.salePrice).create()
            }
            //原价  和  实际入库价格
            val tvPrice = holder.getView<TextView>(R.id.tv_masonry)
            // actualPrice gets the same icon reset and the same payType rule as the sale price
            // above.
            tvPrice.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null)
            if (item.payType == 1){
                tvPrice.setCompoundDrawablePadding(2)
                tvPrice.setCompoundDrawablesWithIntrinsicBounds(tvPrice.getContext().getDrawable(R.drawable.icon_stone_22),null,null,null)
                tvPrice.text = item.actualPrice
            }else{
                SpanUtils.with(tvPrice)
                    .append("$").setFontSize(8, true)
                    .append(item.actualPrice).create()
            }
        }else{
            // Only the name differs from the optionFlag 0 branch; both price views are filled by
            // the same payType rule.
            holder.setText(R.id.name,context.getString(R.string.no_blind_box_not_recycled))
            //原价  和  实际入库价格
            val tvsubPrice = holder.getView<TextView>(R.id.tv_subPrice)
            tvsubPrice.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null)
            if (item.payType == 1){
                tvsubPrice.setCompoundDrawablePadding(2)
                tvsubPrice.setCompoundDrawablesWithIntrinsicBounds(tvsubPrice.getContext().getDrawable(R.drawable.icon_stone_22),null,null,null)
                tvsubPrice.text = item.salePrice
            }else{

                SpanUtils.with(tvsubPrice)
                    .append("$").setFontSize(8, true)
                    .append(item.salePrice).create()
            }
            //原价  和  实际入库价格
            val tvPrice = holder.getView<TextView>(R.id.tv_masonry)
            tvPrice.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null)
            if (item.payType == 1){
                tvPrice.setCompoundDrawablePadding(2)
                tvPrice.setCompoundDrawablesWithIntrinsicBounds(tvPrice.getContext().getDrawable(R.drawable.icon_stone_22),null,null,null)
                tvPrice.text = item.actualPrice
            }else{
                SpanUtils.with(tvPrice)
                    .append("$").setFontSize(8, true)
                    .append(item.actualPrice).create()
            }
        }
        // The selection icon follows item.ischoose, so a rebound row shows the current flag.
        holder.getView<ImageView>(R.id.iv_choose).setImageResource(if(item.ischoose) R.drawable.icon_choose_on else R.drawable.icon_choose_un)
        // The image loads from mainImage and shows img_shopcar_kong until it arrives. The target
        // id comes from the adapter library's R, not the app's.
        Glide.with(context).load(item.mainImage)
            .placeholder(R.drawable.img_shopcar_kong)
            .apply(RequestOptions())
            .into(holder.getView<ImageView>(com.chad.library.R.id.image))
        //分组标签
        val tvgrounp = holder.getView<TextView>(R.id.tv_group_name)
        // Appends "款" to the group name, so "A" becomes "A款".
        tvgrounp.setText(item.blindBoxGroupName+"款")
        // The background comes from TagUtils.groupTagImage, chosen by blindBoxGroupType.
        tvgrounp.setBackground(TagUtils.groupTagImage(tvgrounp.getContext(), item.blindBoxGroupType))
        holder.setText(R.id.order_no, "${context.getString(R.string.order_goods_no)} ${item.orderGoodsCode}")
        holder.getView<TextView>(R.id.actionContent).text = item.goodsName
        // The count shows as "x" and the number, so goodsNum 3 becomes "x3".
        holder.getView<TextView>(R.id.num).text = "x${item.goodsNum}"
        holder.setGone(R.id.tv_group_name,item.optionFlag!=0)

        // This runs after the optionFlag call on the same view, so the group tag's final
        // visibility depends only on blindBoxGroupType. A value of 0 hides it and any other value
        // shows it.
        holder.setGone(R.id.tv_group_name,item.blindBoxGroupType==0)
    }
}
