/*
 * setSleCardData stores copies of the offered cards, and onViewCreated shows them. The item tap
 * keeps at most one copy flagged isChoose. btn_ok passes the adapter's list of copies to the
 * listener and then closes. The caller's own cards are never touched, so the caller must read the
 * choice from the list it receives.
 */
package com.mellarex.kaihe.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.fondesa.recyclerviewdivider.RecyclerViewDivider
import com.mellarex.kaihe.R
import com.mellarex.kaihe.data.entity.SaleCardDate
import com.mellarex.kaihe.ui.adapter.BottomSleCardAdapter
import com.mellarex.kaihe.ui.dialog.base.CommonBottomDialog

/**
 * 底部变卖卡选择dialog (recycling screen)
 *
 * Picks the sell card for one goods item: at most one card, tapping the chosen card again
 * unchooses it. The dialog works on copies, so closing it without confirming changes nothing;
 * confirming hands the copies, with their isChoose flags, to the listener.
 */
class BottomRecycleCardDialog : CommonBottomDialog() {

    /**
     * Set through newInstance. It receives the whole card list, not only the chosen card.
     */
    private var menuClickListener: ((List<SaleCardDate>) -> Unit)? = null
    private val cardAdapter = BottomSleCardAdapter()
    private val cards: ArrayList<SaleCardDate> = arrayListOf()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bottom_sale_card_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener { dismiss() }
        requireView().findViewById<RecyclerView>(R.id.recycler).run {
            RecyclerViewDivider.with(context)
                .color(ContextCompat.getColor(context, R.color.transparent))
                .size(ConvertUtils.dp2px(10f))
                .build()
                .addTo(this)
            layoutManager = LinearLayoutManager(context)
            adapter = cardAdapter
        }
        // setSleCardData must run before the view is built, since this is the only place the cards
        // reach the adapter.
        cardAdapter.setList(cards)
        cardAdapter.setOnItemClickListener { _, _, position ->
            val picked = cardAdapter.data[position]
            // Example: cards A (chosen) and B. Tapping B gives choose true, clears A and flags B.
            // Tapping B again gives choose false, so every card ends unflagged.
            val choose = !picked.isChoose
            cardAdapter.data.forEach { it.isChoose = false }
            picked.isChoose = choose
            // A full refresh, since up to two rows change: the old choice and the new one.
            cardAdapter.notifyDataSetChanged()
        }
        requireView().findViewById<TextView>(R.id.btn_ok).setOnClickListener {
            menuClickListener?.invoke(cardAdapter.data)
            dismiss()
        }
    }

    /**
     * The cards offered for this goods item, with the one it holds already flagged isChoose.
     */
    fun setSleCardData(list: MutableList<SaleCardDate>): BottomRecycleCardDialog {
        cards.clear()
        // copy() makes new card objects, so flipping isChoose in the dialog leaves the caller's
        // cards as they were.
        list.forEach { cards.add(it.copy()) }
        return this
    }

    override fun onStart() {
        super.onStart()
        // Half the screen height, replacing the base class's wrap-content height set in super.
        dialog?.window?.setLayout(MATCH_PARENT, ScreenUtils.getScreenHeight() / 2)
    }

    companion object {
        fun newInstance(menuClickListener: (List<SaleCardDate>) -> Unit): BottomRecycleCardDialog {
            return BottomRecycleCardDialog().apply { this.menuClickListener = menuClickListener }
        }
    }
}
