/*
 * Binds a selectable tag chip from CheckeBean: the title, with the text colour and background
 * chosen by focus. The adapter only reads focus, so changing a selection means updating the beans
 * and refreshing the affected rows.
 */
package com.mellarex.kaihe.ui.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mellarex.kaihe.R
import com.mellarex.kaihe.data.entity.CheckeBean

class CheckedAdapter :
    BaseQuickAdapter<CheckeBean, BaseViewHolder>(R.layout.item_checked) {


    override fun convert(holder: BaseViewHolder, item: CheckeBean) {

        val textView = holder.getView<TextView>(R.id.tv_tag)
        textView.text = item.title
        // 设置 TextView 的文字颜色
        textView.setTextColor(
            if (item.focus) {
                ContextCompat.getColor(
                    textView.context,
                    R.color.often_gules
                )
            } else ContextCompat.getColor(
                textView.context,
                R.color.color_707070
            )
        )

        textView.background =
            if (item.focus) ContextCompat.getDrawable(
                textView.context,
                R.drawable.shape_selected_tap_30
            ) else ContextCompat.getDrawable(
                textView.context,
                R.drawable.shape_unselecte_tap_30
            )
    }


}
