/*
 * Binds DepotListBean items into confirm-recycle rows. Each row shows the product image, the group
 * tag, an optional virtual-box label built from a template, the names and prices, and the effect
 * of the selected function card. The selected card is found in item.functionCardList; it sets both
 * the bonus label and the computed sale amount, and when no card is selected both fall back to
 * their defaults.
 */
package com.mellarex.kaihe.ui.adapter

import android.annotation.SuppressLint
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SpanUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mellarex.kaihe.R
import com.mellarex.kaihe.data.entity.DepotListBean
import com.mellarex.kaihe.data.entity.SaleCardDate
import com.mellarex.kaihe.util.TagUtils

import java.text.DecimalFormat

class ConfirmRecycleAdapter :
    BaseQuickAdapter<DepotListBean, BaseViewHolder>(R.layout.itme_confirm_recycle) {

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: DepotListBean) {

        val wxUrl = item.mainImage
        val roundProduct: ImageView = holder.getView(R.id.image)
        Glide.with(context).load(wxUrl).apply(
            RequestOptions().apply {
                placeholder(R.drawable.img_shopcar_kong)
            }).into(roundProduct)


        holder.setGone(R.id.group_name, (item.optionFlag!=0) as Boolean)
        holder.setGone(R.id.group_name, (item.blindBoxGroupType == 0) as Boolean)

        val virtualTag: TextView = holder.getView(R.id.virtual_tag)
        // A null template means the item has no virtual-box label, and the tag is hidden.
        virtualTag.visibility = if (TagUtils.getVirtualBlindBox(item.blindBoxId) == null) View.GONE else View.VISIBLE

        TagUtils.getVirtualBlindBox(item.blindBoxId)?.apply {
            // The template is split at its first "N": the text before it, then salePrice, then the
            // rest with every "N" removed. For example, "aNb" becomes "a" + price + "b". A
            // template without "N" makes substring throw.
            val smile = this.substring(0, this.indexOf("N"))
            val start = this.substring(this.indexOf("N"))
            val middle = start.replace("N", "")
            SpanUtils.with(virtualTag)
                .append(smile)
                .append(item.salePrice.toString()).append(
                    middle

                )
                .create()
        }

        val groupName: TextView = holder.getView(R.id.group_name)
        groupName.text = "${item.blindBoxGroupName}款"
        groupName.background =
            TagUtils.groupTagImage(groupName.context, item.blindBoxGroupType)


        holder.getView<TextView>(R.id.normal_name).text = item.goodsName

        holder.getView<TextView>(R.id.tv_volume).text = item.recoverPrice.toString()

        holder.getView<TextView>(R.id.tv_masonry).text = item.actualPrice

        // The card-choice row is hidden when there are no function cards.
        holder.setGone(R.id.ly_choose_card, item.functionCardList.isEmpty())

        var chooseRecycleCard: SaleCardDate? = null

        // When more than one card is marked chosen, the last one wins.
        item.functionCardList.forEach {
            if (it.isChoose) {
                chooseRecycleCard = it
            }
        }

        var span: SpannableStringBuilder? = null

        if (chooseRecycleCard != null) {

            // The bonus is the card's ratio minus the item's recover rate, truncated to an int.
            // For example, ratio 120 and rate "100.5" give +19%.
            holder.setText(R.id.chooseCard, "變賣金額+${(chooseRecycleCard!!.ratio - item.actualRecoverRate.toDouble()).toInt()}%")
            val df = DecimalFormat("#.00")

            holder.setGone(R.id.tv_recycle, false)

            // For example, actualPrice "50" with ratio 120 gives 50 × 1.2 = 60, which prints as
            // "60.00".
            val num = item.actualPrice.toDouble() * ((chooseRecycleCard?.ratio!!) / 100.0)

            span = SpanUtils.with(holder.getView(R.id.tv_recycle))
                .append("變賣")
                .appendImage(R.drawable.icon_stone_22, 2)
                .append(
                    "${df.format(num)}"
                )
                .setForegroundColor(ColorUtils.getColor(R.color.often_gules))
                .create()
        }

        // span stays null only when no card is chosen. In that case the amount view is hidden and
        // the label is reset, which clears what a recycled row showed before.
        if (span == null) {
            holder.setGone(R.id.tv_recycle, true)
            holder.setText(R.id.chooseCard, "選擇變賣卡")
        }


    }

}
