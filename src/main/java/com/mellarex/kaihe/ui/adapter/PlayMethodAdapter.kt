/*
 * Fills one row of the payment-channel list from a PlayMethodBean. The row shows the channel name
 * and icon, an optional balance, a label badge, an offer text and a choose mark. Each view's
 * visibility is decided on every bind, so recycled rows never carry over state from an earlier
 * item.
 */
package com.mellarex.kaihe.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mellarex.kaihe.R
import com.mellarex.kaihe.data.entity.PlayMethodBean
import com.mellarex.kaihe.util.TagUtils

/**   支付方式列表 */
class PlayMethodAdapter : BaseQuickAdapter<PlayMethodBean, BaseViewHolder>(R.layout.itme_play_method) ,LoadMoreModule{
    override fun convert(holder: BaseViewHolder, item: PlayMethodBean) {
        holder.getView<TextView>(R.id.desc).text=item.channelName
        holder.getView<TextView>(R.id.balance).apply {
            text="("+context.getString(R.string.balance)+" "+item.amount+")"
            // The balance is hidden only when amount equals the text "0". Any other text, such as
            // "0.00", is still shown.
            visibility = if(item.amount=="0") View.GONE else View.VISIBLE
        }
        holder.getView<TextView>(R.id.tv_label).apply {
            // A label of 0 hides the badge. A label of 2 gets the shape_payment_tag background,
            // and any other non-zero label gets shape_payment_tag_tj.
            visibility = if(item.label ==0) View.GONE else View.VISIBLE
            text= TagUtils.getPayLabel(item.label.toString())
            if(item.label==2){
                background = context.getDrawable(R.drawable.shape_payment_tag)
            }else {
                background = context.getDrawable(R.drawable.shape_payment_tag_tj)
            }
        }
        holder.getView<TextView>(R.id.tv_offer).apply {
            // The offer appears only when userCheapFlag is non-zero and cheapText is not empty.
            visibility = if(item.userCheapFlag==0 || item.cheapText.length==0 ) View.GONE else View.VISIBLE
            text=item.cheapText
        }
        GlideTool.SetImage(context,item.iconUrl,holder.getView(R.id.icon),R.drawable.img_shopcar_kong,R.drawable.icon_payment_paypal)

        holder.getView<ImageView>(R.id.iv_choose).apply {
            // Rows with label 2 always show the disabled choose icon, whatever isChoose holds. The
            // other rows reflect isChoose.
            if(item.label == 2) {
                this.setImageResource(  R.drawable.icon_choose_off32)
            } else {
                this.setImageResource(if(item.isChoose) R.drawable.icon_choose_on else R.drawable.icon_choose_un)
            }
        }


    }
}
