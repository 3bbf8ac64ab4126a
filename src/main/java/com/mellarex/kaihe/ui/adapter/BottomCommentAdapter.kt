/*
 * Binds each comment row: it loads the avatar with Glide, sets the nickname, time and content, and
 * builds two nested lists for the row: a horizontal strip of tags and a four-column photo grid.
 * Photo taps go to one listener stored by setOnClickListener. That listener gets the tapped index
 * and that row's whole photo list.
 */
package com.mellarex.kaihe.ui.adapter

import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mellarex.kaihe.R
import com.mellarex.kaihe.data.entity.CommentListBean

class BottomCommentAdapter :
    BaseQuickAdapter<CommentListBean, BaseViewHolder>((R.layout.item_bottom_comment)),
    LoadMoreModule {


    override fun convert(holder: BaseViewHolder, item: CommentListBean) {
        Glide.with(context)
            .load(item.avatarUrl)
            .placeholder(R.drawable.img_shopcar_kong)
            .apply(RequestOptions())
            .into(holder.getView<ImageView>(R.id.avatar))
        holder.setText(R.id.nickName, item.nickname)
        holder.setText(R.id.time, item.createdAt)
        val tagRecycler = holder.getView<RecyclerView>(R.id.tagRecycler)
        // A fresh tag adapter and layout manager are made on every bind, so a recycled row never
        // keeps the tags of the item it showed before.
        val cardAdapter = CommentTagAdapter()
        //设置布局管理者
        //设置RecyclerView 布局
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL//横向
        // Turning off nested scrolling keeps the inner list from taking scroll gestures away from
        // the outer list.
        tagRecycler.isNestedScrollingEnabled = false
        tagRecycler.layoutManager = layoutManager
        tagRecycler.adapter = cardAdapter
        cardAdapter.setList(item.tags)
        holder.setText(R.id.content, item.content)


        val zpAdapter = CommentPhotoAdapter()
        val zpRecycler = holder.getView<RecyclerView>(R.id.zpRecycler)
        zpRecycler.isNestedScrollingEnabled = false
        // Four columns per row, so for example six photos lay out as one row of four and one row
        // of two.
        val newLayoutManager = GridLayoutManager(zpRecycler.context, 4)
        zpRecycler.layoutManager = newLayoutManager
        zpRecycler.adapter = zpAdapter
        // The lambda captures this bind's item, so the position always indexes into the same
        // photoList that fills the grid.
        zpAdapter.setOnItemClickListener { _, _, position ->
            menuClickListener?.invoke(position, item.photoList)
        }
        zpAdapter.setList(item.photoList)

    }


    /**
     * Stays null until setOnClickListener is called, and the safe call drops photo taps while it
     * is null.
     */
    private var menuClickListener: ((Int, ArrayList<String>) -> Unit)? = null
    fun setOnClickListener(menuClickListener: ((Int, ArrayList<String>) -> Unit)? = null) {
        this.menuClickListener = menuClickListener
    }
}
