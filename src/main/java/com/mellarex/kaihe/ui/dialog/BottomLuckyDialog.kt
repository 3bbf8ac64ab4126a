/*
 * Shows a full-screen bottom list of LuckyBuyBean entries and reports the position of the entry
 * whose use button was tapped. Entries come from setCouponData, which appends to a list that
 * onViewCreated hands to the adapter, so it must be called before the view is created. Tapping an
 * entry's rule area flips its isShow flag and redraws that row. Tapping its use view passes the
 * row position to the listener and closes the dialog.
 */
package com.mellarex.kaihe.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.fondesa.recyclerviewdivider.RecyclerViewDivider
import com.mellarex.kaihe.R
import com.mellarex.kaihe.data.entity.LuckyBuyBean
import com.mellarex.kaihe.ui.adapter.BottomLucKyAdapter
import com.mellarex.kaihe.ui.dialog.base.CommonBottomDialog

/**
 * 底部幸运购列表dialog
 */
class BottomLuckyDialog : CommonBottomDialog() {

    /**
     * Receives the adapter position of the entry whose use view was tapped.
     */
    private var menuClickListener: ((Int) -> Unit)? = null
    private val bottomLucKyAdapter = BottomLucKyAdapter()
    /**
     * Filled only by setCouponData and given to the adapter once, in onViewCreated.
     */
    private var data: ArrayList<LuckyBuyBean> = arrayListOf()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bottom_lucky_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val luckyRecycler = requireView().findViewById<RecyclerView>(R.id.luckyRecycler)
        // Adds a transparent 13dp gap between rows with no inset, so it gives spacing only and
        // draws no visible line.
        RecyclerViewDivider
            .with(luckyRecycler.context)
            .inset(ConvertUtils.dp2px(0F), ConvertUtils.dp2px(0F))
            .color(ContextCompat.getColor(luckyRecycler.context, R.color.transparent))
            .size(ConvertUtils.dp2px(13f))
            .build()
            .addTo(luckyRecycler)
        luckyRecycler.layoutManager = LinearLayoutManager(luckyRecycler.context)
        luckyRecycler.adapter = bottomLucKyAdapter
        bottomLucKyAdapter.setList(data)
        // Only clicks on these two child ids reach the child-click listener below.
        bottomLucKyAdapter.addChildClickViewIds(R.id.ly_rule ,R.id.tv_use)
        bottomLucKyAdapter.setOnItemChildClickListener { _, view, position ->
            when(view.id){
                R.id.ly_rule -> {
                    // Flips the flag on the adapter's own item, then rebinds just that row so the
                    // change is drawn.
                    bottomLucKyAdapter.data[position].isShow = !bottomLucKyAdapter.data[position].isShow
                    bottomLucKyAdapter.notifyItemChanged(position)
                }
                R.id.tv_use -> {
                    menuClickListener?.invoke(position)
                    dismiss()
                }
            }

        }
        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            dismiss()
        }
    }

    /**
     * Appends rather than replaces, so calling it with 2 entries and then 3 entries gives 5 rows.
     * It returns this so it can be chained after newInstance.
     */
    fun setCouponData(banner: ArrayList<LuckyBuyBean>): BottomLuckyDialog {
        this.data.addAll(banner)
        return this
    }


    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(MATCH_PARENT, MATCH_PARENT)
    }

    companion object {
        const val DATA = "data"

        fun newInstance(
            menuClickListener: ((Int) -> Unit)? = null
        ): BottomLuckyDialog {
            return BottomLuckyDialog().apply {
                this.menuClickListener = menuClickListener
                // The bundle stays empty because the entries arrive through setCouponData instead.
                this.arguments = Bundle().apply {
                }
            }
        }
    }
}
