/*
 * Keeps the boxes in its own list, filled by setBoxList before the dialog is shown and handed to
 * the grid adapter once the view exists. The tap listener comes from newInstance. A tap reads the
 * box at that position, closes the dialog, then invokes the listener with that box.
 */
package com.mellarex.kaihe.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.arjinmc.recyclerviewdecoration.RecyclerViewGridSpaceItemDecoration
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.mellarex.kaihe.R
import com.mellarex.kaihe.data.entity.ProducBean
import com.mellarex.kaihe.ui.adapter.MallGoodsAdapter
import com.mellarex.kaihe.ui.dialog.base.CommonBottomDialog

/**
 * 底部盲盒列表dialog
 *
 * Lists the blind boxes a product can be drawn from, as mall cards; tapping one closes the
 * dialog and hands that box to the listener.
 */
class BottomGoodsBoxDialog : CommonBottomDialog() {

    /**
     * Null unless set through newInstance; in that case a tap only closes the dialog.
     */
    private var menuClickListener: ((ProducBean) -> Unit)? = null
    private val boxAdapter = MallGoodsAdapter()
    private val data: ArrayList<ProducBean> = arrayListOf()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bottom_goods_box_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener { dismiss() }
        requireView().findViewById<RecyclerView>(R.id.recycler).run {
            addItemDecoration(
                RecyclerViewGridSpaceItemDecoration.Builder(context)
                    .marginHorizontal(ConvertUtils.dp2px(10f))
                    .marginVertical(ConvertUtils.dp2px(10f))
                    .create()
            )
            // Two columns, with 10dp spacing from the decoration above in both directions.
            layoutManager = GridLayoutManager(context, 2)
            adapter = boxAdapter
        }
        boxAdapter.setList(data)
        boxAdapter.setOnItemClickListener { _, _, position ->
            val box = boxAdapter.data[position]
            // The box is read before closing and passed on after, so the listener always gets the
            // tapped box even though the dialog is already going away.
            dismiss()
            menuClickListener?.invoke(box)
        }
    }

    /**
     * Replaces the boxes shown; call before show.
     */
    fun setBoxList(list: List<ProducBean>): BottomGoodsBoxDialog {
        // Clearing first makes repeated calls replace rather than add; an empty list leaves the
        // grid empty.
        data.clear()
        data.addAll(list)
        return this
    }

    override fun onStart() {
        super.onStart()
        // Replaces the base class's wrap-content height with two thirds of the screen. This must
        // come after super, which sets the layout first.
        dialog?.window?.setLayout(MATCH_PARENT, ScreenUtils.getScreenHeight() * 2 / 3)
    }

    companion object {
        fun newInstance(menuClickListener: (ProducBean) -> Unit): BottomGoodsBoxDialog {
            return BottomGoodsBoxDialog().apply { this.menuClickListener = menuClickListener }
        }
    }
}
