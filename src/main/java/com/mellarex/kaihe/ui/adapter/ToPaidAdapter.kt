/*
 * Binds one order row per OrderListBean, with status choosing which summary text and action
 * buttons the current order tab shows. For orders whose orderType is not 3, a countdown to
 * outTimeStamp runs on an RxTimer tagged on the row and also kept in list, so coloseRxTimer can
 * stop every timer this adapter started. Each row hosts a nested OrderGoodsAdapter whose child
 * clicks are forwarded to the LogisticsListener with the parent row position.
 */
package com.mellarex.kaihe.ui.adapter

import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fondesa.recyclerviewdivider.RecyclerViewDivider
import com.mellarex.kaihe.R
import com.mellarex.kaihe.data.entity.OrderGoodsBean
import com.mellarex.kaihe.data.entity.OrderListBean
import com.mellarex.kaihe.listener.LogisticsListener
import com.mellarex.kaihe.util.RxTimer
import com.mellarex.kaihe.util.TagUtils
import com.mellarex.kaihe.util.TimeUtil

import java.util.ArrayList

class ToPaidAdapter( var status:Int): BaseQuickAdapter<OrderListBean, BaseViewHolder>(
    R.layout.itme_to_paid),LoadMoreModule {

    /**
     * Must be set through setOnClickListener before any goods click, since reading an unset
     * lateinit throws.
     */
    private lateinit var clickListener: LogisticsListener
    /**
     * Holds every timer started in convert, including ones already cancelled, until coloseRxTimer
     * clears it.
     */
    private val list = ArrayList<RxTimer>()
    override fun convert(holder: BaseViewHolder, item: OrderListBean) {
        holder.setText(R.id.orderNo, context.getString(R.string.order_number)+" "+item.orderNo)
        (holder.itemView.getTag(R.id.tv_status) as? RxTimer)?.cancel()
        var time: Int
        // orderType 3 skips the countdown and leaves tv_status as it is.
        if (item.orderType !=3) {
            val ediine = item.outTimeStamp - TimeUtil.getTimestamp()
            if (ediine > 0) {
                // Starting count from the difference divided by 1000, e.g. 125,000 gives 125; each
                // tick decrements first, then shows the formatted time followed by the order
                // status.
                time = (ediine / 1000).toInt()
                val rxTimer = RxTimer()
                list.add(rxTimer)
                holder.itemView.setTag(R.id.tv_status, rxTimer)
                rxTimer.interval {
                    time--
                    holder.setText(
                        R.id.tv_status,
                        TimeUtil.formatMs(time) + " " + TagUtils.getOrderStatus(item.status
                            .toString())
                    )
                    if (time <= 0) {
                        item.isEnd = true
                        rxTimer.cancel()
                        holder.setText(
                            R.id.tv_status,
                            context.getString(R.string.payment_time_has_expired)
                        )
                    }
                }
            } else {
                // Deadline already passed: only the status text is shown and no timer starts.
                holder.setText(R.id.tv_status, TagUtils.getOrderStatus(item.status.toString()))
            }
        }

        // Status 1 builds the to-be-paid label in black at 14dp, a dollar sign at 7dp and the
        // actual price at 14dp; 6 uses ordersListTip, every other status deliveryTimeTips.
        if(status ==1) {
            SpanUtils.with(holder.getView<TextView>(R.id.total)).append(context.getString(R.string.to_be_paid)).setForegroundColor(
                ColorUtils.getColor(
                    R.color.black
                )
            ).setFontSize(14, true).append("$").setForegroundColor(ColorUtils.getColor(R.color.black)).setFontSize(7, true)
                .append(item.actualPrice).setForegroundColor(ColorUtils.getColor(R.color.black)).setFontSize(14, true).create()
        } else if (status ==6 ){
            holder.setText(R.id.total, item.ordersListTip)
        } else {
            holder.setText(R.id.total, item.deliveryTimeTips)
        }
        val goodsAdapter = OrderGoodsAdapter(item.status,item.orderType)
        holder.getView<RecyclerView>(R.id.ordreGoodsRecycler).apply {
            RecyclerViewDivider.with(context)
                .color(ContextCompat.getColor(context, R.color.often_bg2))
                .size(ConvertUtils.dp2px(0.5f)).build().addTo(this)
            layoutManager = LinearLayoutManager(context)
            adapter = goodsAdapter
        }
        goodsAdapter.addChildClickViewIds(R.id.image,R.id.goodsName,R.id.trackLogistics)
        // Image and name clicks report type 0 with id 0, tracking reports type 1 with the goods
        // id; adapterPosition is read at click time, so it reflects the row's current place.
        goodsAdapter.setOnItemChildClickListener { _, view, position ->
            when(view.id) {
                R.id.image,R.id.goodsName -> {
                    clickListener.onClick(holder.adapterPosition,0,0)
                }
                R.id.trackLogistics -> {
                    clickListener.onClick(holder.adapterPosition, (goodsAdapter.data[position] as OrderGoodsBean).id,1)
                }
            }

        }
        goodsAdapter.setList(item.ordersGoodsList)

        when(status) {
            1-> {
                holder.setGone(R.id.btn_cancel, false)
                holder.setGone(R.id.btn_play, false)
                // The payment button shows only for these payChannel values, and then only when
                // paymentNo or atmAccount is non-null or mypayUrl is non-empty; setGone with false
                // makes a view visible.
                if (item.payChannel == "cvs" || item.payChannel == "myCash_cvs" || item.payChannel == "myCash_vir" || item.payChannel == "my_pay_cvs" || item.payChannel == "my_pay_atm"|| item.payChannel == "my_pay_virtual") {
                    if (item.paymentNo == null && item.atmAccount == null && item.mypayUrl.isEmpty()) {
                        holder.setGone(R.id.btn_payment, true)
                    } else {
                        holder.setGone(R.id.btn_payment, false)
                    }
                }else{
                    holder.setGone(R.id.btn_payment, true)
                }

            }
            3-> {
                // Statuses 3, 5 and 6 make total visible, and 3 and 5 also reveal their own
                // buttons.
                holder.setVisible(R.id.total, true)
                holder.setGone(R.id.btn_details, false)
            }
            5 -> {
                holder.setVisible(R.id.total, true)
                holder.setGone(R.id.btn_logistics, false)
                holder.setGone(R.id.btn_receipt, false)
            }
            6-> {
                holder.setVisible(R.id.total, true)
            }

        }
    }
         public fun coloseRxTimer() {
             // Cancels every tracked timer, then empties the list.
             list.forEach {
                 it.cancel()
             }
             list.clear()
         }

    public fun setOnClickListener( clickListener: LogisticsListener) {
        this.clickListener = clickListener
    }


}
