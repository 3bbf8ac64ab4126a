/*
 * Lists prizes in a three-column grid, lets the user pick which ones to recycle, shows totals for
 * the picked ones, and hands the picked list back through a callback. Items are added with
 * setSllData before showing. When the view is bound, the adapter is filled, every item is marked
 * chosen and allSelect computes the totals. Tapping an item flips its ischoose flag and recomputes
 * the totals. The recycle button gathers the chosen items, passes them to the listener given to
 * init, and then dismisses.
 */
package com.mellarex.kaihe.ui.dialog

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.arjinmc.recyclerviewdecoration.RecyclerViewGridSpaceItemDecoration
import com.blankj.utilcode.util.ConvertUtils
import com.mellarex.kaihe.R
import com.mellarex.kaihe.data.entity.PrizeBean
import com.mellarex.kaihe.ui.adapter.SllOffAdapter
import top.limuyang2.ldialog.base.BaseLDialog
import top.limuyang2.ldialog.base.ViewHandlerListener
import top.limuyang2.ldialog.base.ViewHolder

class VirtualSllOffDialog : BaseLDialog<VirtualSllOffDialog>() {
    override var styleRes: Int? = R.style.dialog

    private var data: ArrayList<PrizeBean> =arrayListOf()

    private var sllOffAdapter: SllOffAdapter = SllOffAdapter()
    private var menuClickListener: ((ArrayList<PrizeBean>) -> Unit)? = null

    @JvmOverloads
    fun setSllData(list: List<PrizeBean>): VirtualSllOffDialog {
        data.addAll(list)
        return this
    }
    companion object {
        /**
         * The listener is stored inside apply before the base setters are chained, so it is in
         * place before the dialog can be shown.
         */
        fun init(fragmentManager: FragmentManager, menuClickListener: ((ArrayList<PrizeBean>) -> Unit)? = null): VirtualSllOffDialog {
            return VirtualSllOffDialog()
                    .apply { this.menuClickListener = menuClickListener }
                    .setFragmentManager(fragmentManager)
                    .setBackgroundDrawableRes(R.color.transparent)
                    .setWidthScale(0.9f)
        }
    }
    override fun layoutView(): View? {
        return null
    }

    override fun viewHandler(): ViewHandlerListener = object : ViewHandlerListener() {
        override fun convertView(holder: ViewHolder, dialog: BaseLDialog<*>) {
            fiveView(data)
            getView()!!.findViewById<TextView>(R.id.btn_recycle).setOnClickListener {
                // The list is built from the adapter's items because the flags toggled in the grid
                // are read from them. If nothing is chosen, an empty list is still passed to the
                // listener.
                var chooseList=java.util.ArrayList<PrizeBean>()
                sllOffAdapter.data.forEach {
                    if (it.ischoose)
                        chooseList.add(it)
                }
                menuClickListener?.invoke(chooseList)
                dismiss()
            }
        }
    }
    private fun fiveView(list: List<PrizeBean>) {
        var selRecycler: RecyclerView = getView()!!.findViewById(R.id.fiveRecycler)
        selRecycler.addItemDecoration(
            RecyclerViewGridSpaceItemDecoration.Builder(selRecycler.context)
                .marginHorizontal(ConvertUtils.dp2px(8f))
                .marginVertical(ConvertUtils.dp2px(8f))
                .create()
        )
        selRecycler.layoutManager = GridLayoutManager(selRecycler.context, 3)
        selRecycler.adapter = sllOffAdapter
        sllOffAdapter.setList(list)
        // Every item starts chosen, so the first totals cover the whole list.
        sllOffAdapter.data.forEach {
            it.ischoose=true
        }
        allSelect()
        sllOffAdapter.setOnItemClickListener { adapter, view, position ->
            val check = sllOffAdapter.data[position]
            check.ischoose = !check.ischoose
            sllOffAdapter.notifyItemChanged(position)
            allSelect()
        }
    }
        /**
         * For each chosen item, adds its coinCum to the coin total and counts each of its virtual
         * goods: virtualStyle 0 adds to the first count and any other value adds to the second.
         * For example, chosen items with coinCum 5 and 3, holding goods of styles 0, 0 and 1, show
         * 8 coins, 2 and 1.
         */
        private fun allSelect()
    {
        var totalCoin=0
        var NumberCount=0
        var SettlementCount=0
        sllOffAdapter.data.forEach {
            if (it.ischoose)
            {
                totalCoin+=it.coinCum
                it.virtualGoodsVOList.forEach {
                    if (it.virtualStyle==0)
                        NumberCount+=1
                    else
                        SettlementCount+=1
                }
            }
        }
        (getView()!!.findViewById<TextView>(R.id.tv_coin)).setText("${totalCoin}  幸運幣")
        getView()!!.findViewById<TextView>(R.id.tv_coupon).setText("${NumberCount}張")
        getView()!!.findViewById<TextView>(R.id.tv_card).setText("${SettlementCount}張")

    }
    override fun layoutRes(): Int {
        return R.layout.dialog_virtual_sll_off
    }
}
