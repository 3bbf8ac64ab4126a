/*
 * Binds each tag bean's tagName into the chip text of the itme_comment_tag row layout.
 */
package com.mellarex.kaihe.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mellarex.kaihe.R
import com.mellarex.kaihe.data.entity.tagsBean

/**
 * Tag chips of one comment, shown in a horizontal row.
 */
class CommentTagAdapter : BaseQuickAdapter<tagsBean, BaseViewHolder>(R.layout.itme_comment_tag) {
    /**
     * Only the text is set per bind; the chip's look comes entirely from the layout.
     */
    override fun convert(holder: BaseViewHolder, item: tagsBean) {
        holder.setText(R.id.tv_tag, item.tagName)
    }
}
