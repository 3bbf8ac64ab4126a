/*
 * Binds BillListBean ledger entries to rows, rendering the amount with a sign, a currency marker
 * and a colour picked from inoutFlag and payType. Incoming entries that carry an expirationTime
 * also show their used and expired amounts. The expiry date itself appears in a separate view that
 * is hidden when there is none. LoadMoreModule enables the library's paging support.
 */
package com.mellarex.kaihe.ui.adapter

import android.widget.TextView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mellarex.kaihe.R
import com.mellarex.kaihe.data.entity.BillListBean
import com.mellarex.kaihe.util.TagUtils

class BillAdapter : BaseQuickAdapter<BillListBean, BaseViewHolder>(R.layout.itme_bill), LoadMoreModule {


    override fun convert(holder: BaseViewHolder, item: BillListBean) {

        holder.getView<TextView>(R.id.tv_title).text = TagUtils.getCoinInOutType(item.inoutType)
        holder.getView<TextView>(R.id.tv_name).text = item.remark

        val view = holder.getView<TextView>(R.id.tv_stone)
        // inoutFlag 0 is treated as incoming and drawn in black; every other value is outgoing and
        // drawn in often_gules.
        if (item.inoutFlag == 0) {
            if (item.payType == 1) {
                // With an expirationTime set, coinChange 100, usedAmount 30 and expirationAmount
                // 10 render as "+", the stone icon, then "100(使用：30 過期：10)".
                SpanUtils.with(view)
                    .append("+").appendImage(R.drawable.icon_stone_40, 2)
                    .append(
                        if (item.expirationTime != null) {
                            "${item.coinChange}(使用：${item.usedAmount} 過期：${item.expirationAmount})"
                        } else {
                            item.coinChange.toString()
                        }

                    )
                    .create()

            } else {
                // Cash amounts show "$" at 8sp in place of the stone icon and follow the same
                // breakdown rule.
                SpanUtils.with(view)
                    .append("$").setFontSize(8, true)
                    .append(
                        if (item.expirationTime != null) {
                            "${item.coinChange}(使用：${item.usedAmount} 過期：${item.expirationAmount})"
                        } else {
                            item.coinChange.toString()
                        }

                    )
                    .create()
            }

            view.setTextColor(ColorUtils.getColor(R.color.often_black))
        } else {


            if (item.payType == 1) {
                SpanUtils.with(view)
                    .append("-").appendImage(R.drawable.icon_stone_40, 2)
                    .append(item.coinChange.toString())
                    .create()
            } else {
                // Here the minus sign follows the "$", so a coinChange of 5 reads "$-5", while
                // stone debits read "-", the icon, then "5".
                SpanUtils.with(view)
                    .append("$").setFontSize(8, true)
                    .append("-${item.coinChange}")
                    .create()

            }
            view.setTextColor(ColorUtils.getColor(R.color.often_gules))
        }


        holder.getView<TextView>(R.id.time).text = item.createdAt

        // The view is hidden or shown on every bind, so a recycled row drops an old expiry line
        // when expirationTime is null.
        holder.setGone(R.id.end_time, item.expirationTime == null)

        item.expirationTime?.let {
            holder.getView<TextView>(R.id.end_time).text = "時效至:$it"
        }
    }
}
