/*
 * Binds ProducBean items into item_product rows for a list that can load more pages. Each bind
 * resets every view it touches, because rows are recycled. A marketing item gets a framed, titled
 * card with a top margin, and a type 2 item gets a set of tag icons. Every row shows its prices
 * and a special-offer countdown. The countdown's RxTimer is kept in the countdown TextView's tag,
 * so the next bind of that view can cancel it before starting a new one.
 */
package com.mellarex.kaihe.ui.adapter

import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.SpanUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mellarex.kaihe.R
import com.mellarex.kaihe.data.entity.ProducBean
import com.mellarex.kaihe.global.SharedPreferencesInfo
import com.mellarex.kaihe.util.DisplayUtil
import com.mellarex.kaihe.util.RxTimer
import com.mellarex.kaihe.util.TagUtils
import com.mellarex.kaihe.util.TimeUtil

import pl.droidsonroids.gif.GifImageView

class CommodityAdapter : BaseQuickAdapter<ProducBean, BaseViewHolder>(R.layout.item_product),
    LoadMoreModule {


    override fun convert(holder: BaseViewHolder, item: ProducBean) {

        // Marketing decoration is hidden when isMarketing is 0; the block below fills it in only
        // when isMarketing is exactly 1.
        holder.setGone(R.id.top_bg, item.isMarketing == 0)
        holder.setGone(R.id.tv_recommend, item.isMarketing == 0)

        if (item.isMarketing == 1) {

            Glide.with(context).load(item.marketFrameImg)
                .placeholder(R.drawable.img_shopcar_kong)
                .into(holder.getView<ImageView>(R.id.preferential_bg))

            Glide.with(context).load(item.marketTitleImg)
                .placeholder(R.drawable.img_shopcar_kong)
                .apply(RequestOptions().apply {
                    placeholder(R.color.black)
                })
                .into(holder.getView<ImageView>(R.id.top_bg))

            // These padding values are raw pixels, unlike the dp-converted top margin below.
            holder.getView<ConstraintLayout>(R.id.item_bg).setPadding(4, 0, 4, 4)

            holder.setText(R.id.tv_recommend, item.marketTitle)

        } else {

            // Clears the marketing padding that a recycled row may still carry.
            holder.getView<ConstraintLayout>(R.id.item_bg).setPadding(0, 0, 0, 0)

        }

        val bgLayout = holder.getView<ConstraintLayout>(R.id.ly_item)
        bgLayout.run {
            val layoutParams = this.layoutParams as ConstraintLayout.LayoutParams

            // For example, isMarketing 1 gives a 22dp top margin and the bottom-rounded
            // background, and isMarketing 0 gives no margin and the fully rounded one.
            layoutParams.topMargin = DisplayUtil.dp2px(context, if (item.isMarketing == 0) 0f else 22f)
            this.layoutParams = layoutParams
            background = context.getDrawable(if (item.isMarketing == 0) R.drawable.shape_ffffff_8 else R.drawable.shape_ffffff_bottom_8)
        }
        holder.getView<TextView>(R.id.title).text = item.blindBoxName

        // Only type 2 items show the tag icons; for every other type the else branch hides all of
        // them, so a recycled row keeps no tags from an earlier item.
        if (item.type == 2) {

            val guaranteed: GifImageView = holder.getView(R.id.guaranteed)
            val heavy: GifImageView = holder.getView(R.id.heavy)
            val iv_limit: GifImageView = holder.getView(R.id.iv_limit)
            val bargain: GifImageView = holder.getView(R.id.iv_bargain)
            val quanfan: GifImageView = holder.getView(R.id.iv_quanfan)
            val ivDeposit: ImageView = holder.getView(R.id.iv_deposit)

            // Each tag follows the same pattern: when its flag matches, it is shown with its
            // drawable; otherwise it is gone and reset to the plain shape_ffffff drawable.
            // mustGetStatus is compared with 2, while the other flags are compared with 1.
            if (item.mustGetStatus == 2) {
                guaranteed.visibility = View.VISIBLE
                guaranteed.setImageResource(R.drawable.tag_bizhong)
            } else {
                guaranteed.visibility = View.GONE
                guaranteed.setImageResource(R.drawable.shape_ffffff)
            }

            if (item.isDifferent == 1) {
                heavy.visibility = View.VISIBLE
                heavy.setImageResource(R.drawable.five_consecutive_not_heavy)
            } else {
                heavy.visibility = View.GONE
                heavy.setImageResource(R.drawable.shape_ffffff)
            }

            if (item.isLimit == 1) {
                iv_limit.visibility = View.VISIBLE
                iv_limit.setImageResource(R.drawable.ic_xiangou)
            } else {
                iv_limit.visibility = View.GONE
                iv_limit.setImageResource(R.drawable.shape_ffffff)
            }

            if (item.isBargain == 1) {
                bargain.visibility = View.VISIBLE
                bargain.setImageResource(R.drawable.tag_zhulishajia)
            } else {
                bargain.visibility = View.GONE
                bargain.setImageResource(R.drawable.shape_ffffff)
            }

            if (item.isFullRefundBox == 1) {
                quanfan.visibility = View.VISIBLE
                quanfan.setImageResource(R.drawable.tag_quanefan)
            } else {
                quanfan.visibility = View.GONE
                quanfan.setImageResource(R.drawable.shape_ffffff)
            }

            if (item.isDrawFirst == 1) {
                ivDeposit.visibility = View.VISIBLE
                ivDeposit.setImageResource(R.drawable.tag_deposit)
            } else {
                ivDeposit.visibility = View.GONE
                ivDeposit.setImageResource(R.drawable.shape_ffffff)
            }


            // The special icon shows only when the item has no countdown expiry (outTimeStamp not
            // above 0) and its preferential status is 1.
            holder.setVisible(R.id.iv_special, item.outTimeStamp <= 0L && item.blindBoxPreferentailStatus == 1)

            // The upgrade row is hidden when the item is not an upgrade or when no token is
            // stored.
            holder.setGone(R.id.ly_upprize, item.isUpgrade == 0 || SharedPreferencesInfo.instance.token.isEmpty())

            holder.setText(R.id.upprize, item.upgradeTipMsg)

        } else {
            holder.setGone(R.id.guaranteed, true)
            holder.setGone(R.id.heavy, true)
            holder.setGone(R.id.iv_limit, true)
            holder.setGone(R.id.iv_bargain, true)
            holder.setGone(R.id.iv_quanfan, true)
            holder.setGone(R.id.iv_deposit, true)
            holder.setVisible(R.id.iv_special, false)
            holder.setGone(R.id.ly_upprize, true)
        }

        val wxUrl: ImageView = holder.getView(R.id.image)

        Glide.with(wxUrl.context).load(TagUtils.getThumbnail(item.mainImg, 500))
            .placeholder(R.drawable.img_shopcar_kong)
            .into(wxUrl)

        // The group label is hidden by default, so an item with no labels never shows an earlier
        // item's label. When labels exist, the label appears only for non-marketing items.
        holder.setGone(R.id.group_name,true)

        //标签
        if (item.labels.isNotEmpty()) {
            holder.setGone(R.id.group_name,item.isMarketing == 1)
            val tvGroupName: TextView = holder.getView(R.id.group_name)
            tvGroupName.text = TagUtils.getGoodsLabels(item.labels)
            tvGroupName.background =
                TagUtils.groupLabelsImage(tvGroupName.context, item.labels)
        }

        // The price uses the deposit price for draw-first items, with ".00" removed ("12.00"
        // becomes "12"). Other items use mainButtonPrice, or salePrice when that is null.
        SpanUtils.with(holder.getView(R.id.tv_price))
            .append("$").setFontSize(10, true)
            .append(if (item.isDrawFirst == 1) {
            item.depositPrice.replace(".00","")
        } else {
            item.mainButtonPrice ?: item.salePrice
        }).create()

        // The original price is drawn struck through and is hidden only when its text is exactly
        // "0".
        holder.getView<TextView>(R.id.tv_price_now).run {
            paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            paint.isAntiAlias = true
            text = item.mainButtonOriginalPrice
            visibility = if (item.mainButtonOriginalPrice != "0") View.VISIBLE else View.GONE
        }

        holder.setText(R.id.maxSalePrice, "$${item.minSalePrice}~${item.maxSalePrice}")

        // The offer row is shown only when outTimeStamp is positive.
        holder.setGone(R.id.ly_offer, if (item.outTimeStamp > 0L) false else true)

        val countDownText = holder.getView<TextView>(R.id.specialOffer)

        var countDown = 0

        // Milliseconds left until expiry. For example, 90500 ms left gives countDown 90, and
        // because the tick decrements before it writes, the first tick shows 89.
        val miniSecond = item.outTimeStamp - TimeUtil.getTimestamp()

        (countDownText.getTag(R.id.specialOffer) as? RxTimer)?.cancel()

        // When no time is left, no timer is started and the text shows the activity-ended string
        // at once.
        if (miniSecond > 0L) {
            countDown = (miniSecond / 1000).toInt()

            // A new timer is started on every bind, after the view's previous one was cancelled
            // above. It stops itself once countDown reaches zero.
            val networkTimer = RxTimer()
            countDownText.setTag(R.id.specialOffer, networkTimer)
            networkTimer.interval({

                countDown--

                countDownText.text = "${context.getString(R.string.distance_end)} ${TimeUtil.formatMs1(countDown)}"

                // When the count reaches zero, the ended string replaces the countdown text and
                // the timer stops itself.
                if (countDown <= 0) {
                    networkTimer.cancel()
                    countDownText.text = context.getString(R.string.activity_ends)
                }
            })
        } else {
            countDownText.text = context.getString(R.string.activity_ends)
        }

    }
}
