/*
 * Binds each AddressData to an address card row, with the status given at construction deciding
 * whether the edit and delete controls appear.
 */
package com.mellarex.kaihe.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mellarex.kaihe.R
import com.mellarex.kaihe.data.entity.AddressData

class AddressAdapter(
    var status: Int = 0
) : BaseQuickAdapter<AddressData, BaseViewHolder>(R.layout.itme_address) {

    override fun convert(holder: BaseViewHolder, item: AddressData) {

        // status 3 hides both edit and delete; any other value, including the default 0, shows
        // them.
        holder.setGone(R.id.ly_edit, status == 3)

        holder.setGone(R.id.ly_delete, status == 3)

        holder.getView<TextView>(R.id.tv_usernam).text = item.username

        holder.getView<TextView>(R.id.tv_phone).text = item.phone

        // The parts are joined with no separator, so province "A", city "B", district "C" and
        // address "D" display as "ABCD".
        holder.getView<TextView>(R.id.address).text = item.province + item.city + item.district + item.address

        // Both branches set the icon and the colour because rows are recycled; only isDefault == 1
        // counts as the default address.
        if (item.isDefault == 1) {
            holder.getView<ImageView>(R.id.iv_choose).setImageResource(R.drawable.icon_choose_on)
            holder.getView<TextView>(R.id.tv_choose).setTextColor(ColorUtils.getColor(R.color.often_gules))
        } else {
            holder.getView<ImageView>(R.id.iv_choose).setImageResource(R.drawable.icon_choose_un)
            holder.getView<TextView>(R.id.tv_choose).setTextColor(ColorUtils.getColor(R.color.color_707070))
        }

    }


}
