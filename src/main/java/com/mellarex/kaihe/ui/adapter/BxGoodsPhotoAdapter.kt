/*
 * Shows goods images as an endless loop. getItemCount reports Int.MAX_VALUE, and onBindViewHolder
 * folds each adapter position onto datas with a modulo, so the images repeat in order. setListData
 * replaces the contents and redraws everything. Each bound image also gets a float animation from
 * AnimationUtil.
 */
package com.mellarex.kaihe.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.mellarex.kaihe.R
import com.mellarex.kaihe.data.entity.GoodsVoBean
import com.mellarex.kaihe.util.AnimationUtil
import com.mellarex.kaihe.util.TagUtils

class BxGoodsPhotoAdapter(private val context: Context) : RecyclerView.Adapter<BxGoodsPhotoAdapter.ViewHolder>(), View.OnClickListener {
    private var datas: java.util.ArrayList<GoodsVoBean> = ArrayList()
    fun setListData(datas: MutableList<GoodsVoBean>) {
        this.datas.clear()
        this.datas.addAll(datas)
        notifyDataSetChanged()
    }

    /**
     * Returns the internal list itself, so a caller's changes to it alter the adapter's data
     * without any notify call.
     */
    fun getData(): ArrayList<GoodsVoBean> {
        return datas
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_photo, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int
    ) {
        // With no data nothing is bound, which avoids a modulo by zero.
        if (datas.size != 0) {
            // For example, with 3 items, position 7 maps to 7 % 3 = 1.
            val realPosition = position % datas.size
            // 实际的position
            Glide.with(context)
                .load(TagUtils.getThumbnail(datas[realPosition].mainImage, 500))
                .placeholder(R.drawable.img_shopcar_kong)
                .apply(RequestOptions())
                .into(holder.iv_photo)
            AnimationUtil.floatAnim(holder.iv_photo, 0)
            // 添加tag
            holder.itemView.tag = if ((position == datas.size)) 0 else realPosition
        }
    }

    override fun getItemCount(): Int {
        // The huge count lets the user scroll almost without end; every real index comes from the
        // modulo in onBindViewHolder.
        return Int.MAX_VALUE
    }

    override fun onClick(view: View) {
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder( itemView) {
        val iv_photo: ImageView = itemView.findViewById(R.id.iv_photo)
    }
}
