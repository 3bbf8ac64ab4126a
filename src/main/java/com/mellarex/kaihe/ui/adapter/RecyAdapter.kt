/*
 * Feeds a horizontally scrolling list that appears endless. It reports an item count of
 * Int.MAX_VALUE and maps each position back onto the real list by modulo. Each bound item view
 * stores its real data index in its tag. A click is forwarded with that index to the listener set
 * through setOnItemClickListener.
 */
package com.mellarex.kaihe.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SpanUtils
import com.mellarex.kaihe.R
import com.mellarex.kaihe.data.entity.BoxGroupGoodsBean
import com.mellarex.kaihe.util.TagUtils

class RecyAdapter(private val context: Context) :  //实例化为RecyclerView.Adapter设配器
    RecyclerView.Adapter<RecyAdapter.ViewHolder>(), View.OnClickListener{
    /**
     * Holds its own copy of the data. setListData replaces the contents and redraws every row.
     */
    private var datas = ArrayList<BoxGroupGoodsBean>()
    fun setListData(datas: List<BoxGroupGoodsBean>) {
        this.datas.clear()
        this.datas.addAll(datas)
        notifyDataSetChanged()
    }

    //创建ViewHolder，就是将item的布局映射进来
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemlayout = LayoutInflater.from(context)
            .inflate(R.layout.item_horizontal, parent, false)
        //创建一个ViewHolder
        val holder = ViewHolder(itemlayout)
        //将创建的itemlayout注册点击事件，将监听传递给外部
        itemlayout.setOnClickListener(this)
        return holder
    }

    //为item数据赋值，倒数第一次取数据的时候数据不够了就从0开始取
    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int
    ) {
        // With an empty list nothing is bound, which also avoids a modulo by zero.
        if (datas.size!=0){
            // With 3 items, position 7 maps to index 7 % 3 = 1, so the items repeat in order.
            val i = position %datas.size //使用模运的方式，实现相同样式的条目的无限循环
            GlideTool.SetImage(context,TagUtils.getThumbnail(datas[i].thumbnail, 300),holder.img,R.drawable.img_shopcar_kong)
            holder.price.apply {
                // When getPayWay is true, the price is a plain number with a stone icon. Otherwise
                // it shows a "$" at 8dp font, followed by the price.
                if(TagUtils.getPayWay()) {
                    compoundDrawablePadding=2
                    setCompoundDrawablesWithIntrinsicBounds(context.getDrawable(R.drawable.icon_stone_22), null, null, null)
                    text= datas[i].salePrice.toString()
                }else{
                    SpanUtils.with(this).append("$").setFontSize(8, true)
                        .append(datas[i].salePrice)
                        .create()
                }

            }
            //将数据传递出去
            holder.itemView.tag = if(position == datas.size)  0 else i
        }
    }

    //设置item的数量,为了实现无限滚动，这里将其设置为一个很大的数
    override fun getItemCount(): Int {
        // The huge count lets the list keep scrolling. The real number of items is datas.size.
        return Int.MAX_VALUE
    }

    override fun onClick(view: View) {
        if (onItemClickListener != null && view.tag is Int) {
            // The tag is set by onBindViewHolder only once data is there; a view bound before
            // that has none, and its click is ignored.
            onItemClickListener!!.onItemClick(view, view.tag as Int) //实现onItemCLick方法，下面为定义的接口及其set方法
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val img: ImageView
        val price: TextView

        init {
            img = itemView.findViewById(R.id.img) as ImageView
            price = itemView.findViewById(R.id.price) as TextView
        }
    }

    private var onItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(view: View?, tag: Int)
    }

    //设置监听
    fun setOnItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }

}
