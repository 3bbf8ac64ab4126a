/*
 * Shows the prizes from a draw in a dialog that cannot be cancelled from outside, and picks its
 * layout by prize count. The caller passes the prizes with redrawData before the view is built.
 * convertView then branches on the count. With exactly one prize, oneView fills a single card from
 * the first element. With any other count, fiveView hides that card and shows a three-column grid
 * backed by sllOffAdapter. The close icon dismisses the dialog.
 */
package com.mellarex.kaihe.ui.dialog

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.arjinmc.recyclerviewdecoration.RecyclerViewGridSpaceItemDecoration
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.SpanUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.mellarex.kaihe.R
import com.mellarex.kaihe.data.entity.PrizeBean
import com.mellarex.kaihe.ui.adapter.SllOffAdapter
import com.mellarex.kaihe.util.TagUtils
import com.makeramen.roundedimageview.RoundedImageView

import top.limuyang2.ldialog.base.BaseLDialog
import top.limuyang2.ldialog.base.ViewHandlerListener
import top.limuyang2.ldialog.base.ViewHolder

/**
 * @Description  再抽一次
 */
class RedrawDialog : BaseLDialog<RedrawDialog>(){
    override var styleRes: Int? = R.style.dialog
    /**
     * The dialog owns this list. redrawData clears it and refills it from the caller's list.
     */
    private var data= ArrayList<PrizeBean>()
    /**
     * The adapter is created together with the dialog instance, so each fiveView call attaches
     * this same adapter.
     */
    private var sllOffAdapter: SllOffAdapter = SllOffAdapter(1)
    override fun layoutRes(): Int =
        R.layout.dialog_redraw

    override fun layoutView(): View? = null

    override fun viewHandler() = object : ViewHandlerListener() {
        override fun convertView(holder: ViewHolder, dialog: BaseLDialog<*>) {
            setCancelableOutside(false)
            setCancelableAll(false)
            // Only a size of exactly 1 takes the card path. Any other size, including zero, goes
            // to the grid, so the list[0] call in oneView is never reached with an empty list.
            if (data.size ==1){
                oneView(data)
            }else{
                fiveView(data)
            }
            requireView().findViewById<ImageView>(R.id.iv_colos).setOnClickListener {
                dismiss()
            }
        }

    }
    private fun oneView( list: List<PrizeBean>){
        // Inside run, the PrizeBean is the receiver. This is why Glide needs this@RedrawDialog to
        // refer to the fragment.
        list[0].run {
            requireView().findViewById<RoundedImageView>(R.id.sll_image).let {
                Glide.with(this@RedrawDialog).load(goodsMainImage).apply(RequestOptions()).into(it)
            }
            requireView().findViewById<TextView>(R.id.subscript).run {
                // For example, a groupName of "A" shows "A款". The background drawable comes from
                // TagUtils based on groupType.
                text = "${groupName}款"
                background = TagUtils.groupTagImage(context,groupType)
            }
            // The "$  " prefix is set at 12sp, and the price that follows keeps the view's own
            // text size.
            SpanUtils.with(requireView().findViewById(R.id.tv_price)).append("$  ")
                .setFontSize(12,true).append(goodsPrice).create()
            requireView().findViewById<TextView>(R.id.goodsName).text = goodsName
        }
    }

    private fun fiveView(list:List<PrizeBean>){
        // The single-prize card is hidden and the grid is shown, so only one of the two is visible
        // at a time.
        requireView().findViewById<LinearLayout>(R.id.ly_one).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.fiveRecycler).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.fiveRecycler).let {
            // A new 8dp spacing decoration, converted to pixels, is added each time fiveView runs.
            it.addItemDecoration(RecyclerViewGridSpaceItemDecoration.Builder(
                    it.context)
                    .marginHorizontal(ConvertUtils.dp2px(8f))
                    .marginVertical(ConvertUtils.dp2px(8f))
                    .create())
            // The grid has three columns. For example, five prizes fill one row of 3 and one row
            // of 2.
            it.layoutManager = GridLayoutManager(it.context,3)
            it.adapter = sllOffAdapter

        }
        sllOffAdapter.setList(list)
        // After the list is handed to the adapter, every item in the adapter's data has ischoose
        // set to true.
        sllOffAdapter.data.forEach {
            it.ischoose =true
        }
    }

    companion object {
        fun init(fragmentManager: FragmentManager) =
            RedrawDialog().apply {
                setFragmentManager(fragmentManager)
                setBackgroundDrawableRes(R.color.transparent)
                setWidthScale(0.9f)
            }
    }

    /**
     * Clearing the list before adding means repeated calls replace the prizes instead of appending
     * them. The method returns the dialog for chaining.
     */
    fun redrawData(list:List<PrizeBean>):RedrawDialog{
        data.clear()
        data.addAll(list)
        return this
    }
}
