/*
 * Binds HomeItem entries to a horizontal row of home shortcuts, each with an image, a name and an
 * optional count badge. convert sizes each cell from the screen width and the list size. It then
 * reads the signed-in user's info from SharedPreferencesInfo to decide whether the badge shows.
 */
package com.mellarex.kaihe.ui.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mellarex.kaihe.R
import com.mellarex.kaihe.data.entity.HomeItem
import com.mellarex.kaihe.global.SharedPreferencesInfo
import com.mellarex.kaihe.util.DisplayUtil
import android.widget.ImageView

class HomeItemAdapter : BaseQuickAdapter<HomeItem, BaseViewHolder>(R.layout.itme_home_item) {


    override fun convert(holder: BaseViewHolder, item: HomeItem) {
        //适应  屏幕 均分
        val param = holder.itemView.layoutParams as RecyclerView.LayoutParams
        // With five or more items, each cell is a fifth of the screen, so about five show at once.
        // Fewer items share the width equally: a 1080-pixel screen and 3 items gives 360 each.
        // data.size is at least 1 here, because convert runs only for an existing item.
        if (data.size >= 5) {
            param.width = DisplayUtil.getScreenWidth(context)/5
        } else {
            param.width = DisplayUtil.getScreenWidth(context)/data.size
        }
        holder.itemView.layoutParams = param
        Glide.with(context).load(item.img)
            .placeholder(R.drawable.img_shopcar_kong)
            .apply(RequestOptions().placeholder(R.drawable.icon_toolbar_qiandao))
            .into(holder.getView<ImageView>(com.chad.library.R.id.image))
        holder.getView<TextView>(R.id.tv_desc).text = item.name
        // The badge starts hidden on every bind, so a recycled cell drops its old count. It stays
        // hidden when no user info is stored or no rule below matches.
        holder.setGone(R.id.tv_subscript,true)
        SharedPreferencesInfo.getInstance().getUserInfo()?.let {
            val  tv_subscript = holder.getView<TextView>(R.id.tv_subscript)
            // A link that contains "/myCoupon" shows the unread coupon count. A link that contains
            // "/FunctionCard" shows the unread function card count. A count of 0 keeps the badge
            // hidden.
            if(item.linkUrl.contains("/myCoupon")&& it.noBrowseCouponNum>0) {
                tv_subscript.visibility =  View.VISIBLE
                tv_subscript.text = it.noBrowseCouponNum.toString()
            }else if(item.linkUrl.contains("/FunctionCard")&& it.noBrowseFunctionCardNum > 0) {
                tv_subscript.visibility =  View.VISIBLE
                tv_subscript.text = it.noBrowseFunctionCardNum.toString()
            }
        }
    }

}
