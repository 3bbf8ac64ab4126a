/*
 * Lists invite records, one row for each invited user, with the nickname, the registration date
 * and the coins awarded.
 */
package com.mellarex.kaihe.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mellarex.kaihe.R
import com.mellarex.kaihe.data.entity.InviteRecords

class InviteAdapter : BaseQuickAdapter<InviteRecords, BaseViewHolder>(R.layout.item_invite) {

    override fun convert(holder: BaseViewHolder, item: InviteRecords) {
        with(item){

            holder.setText(R.id.nickname, newUserNickname)

            // Keeps the first ten characters, so a value that starts with yyyy-MM-dd shows only
            // that date. A string shorter than ten characters throws
            // StringIndexOutOfBoundsException.
            holder.setText(R.id.time, registerDate.substring(0,10))
            holder.setText(R.id.awardCoin, item.awardCoin)

        }
    }

}
