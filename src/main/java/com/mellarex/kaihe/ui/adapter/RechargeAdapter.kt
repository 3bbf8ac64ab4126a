/*
 * Binds one coin recharge option: its coin amount, its cost, an optional extra-award badge, and a
 * highlighted background when isChecked is set.
 */
package com.mellarex.kaihe.ui.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mellarex.kaihe.R
import com.mellarex.kaihe.data.entity.Coins

class RechargeAdapter : BaseQuickAdapter<Coins, BaseViewHolder>(R.layout.item_recharge_coins) {
    override fun convert(helper: BaseViewHolder, item: Coins) {
        helper.getView<TextView>(R.id.tv_offset).apply {
            // A null extraAward hides the badge. The text is still assigned, but it is not
            // visible.
            visibility = if(item.extraAward==null) View.GONE else View.VISIBLE
            text=item.extraAward.toString()
        }
        helper.getView<TextView>(R.id.luckyCoin).text=item.luckyCoin
        helper.getView<TextView>(R.id.balance).text =context.getString(R.string.cost)+item.price
        helper.getView<LinearLayout>(R.id.ly_item).apply {
            // The checked state alone chooses between the two background shapes.
            background = if(item.isChecked) this@RechargeAdapter.context.getDrawable(R.drawable.shape_stone_itme_off_6) else this@RechargeAdapter.context.getDrawable(R.drawable.shape_stone_itme_no_6)
        }
    }

}
