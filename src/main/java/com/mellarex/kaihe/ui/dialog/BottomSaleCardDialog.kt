/*
 * setSleCardData keeps the caller's full card list and builds shown: one copy per card, in the
 * same order, with isChoose taken from the earlier choice by id. Taps change only the copies.
 * btn_ok copies each flag back by index onto the caller's cards, then calls the listener, which
 * takes no arguments and must read those flags itself. Closing any other way leaves the caller's
 * cards unchanged.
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
import com.mellarex.kaihe.util.MyToast

/**
 * 底部变卖卡选择dialog (sell-off dialog)
 *
 * Picks sell cards for the prizes being sold, one card per prize, so at most [count] cards.
 * With a single prize a tap moves the choice to the tapped card. The choice is only written
 * back (as isChoose on the caller's cards) when confirmed; the listener then reads it.
 */
class BottomSaleCardDialog : CommonBottomDialog() {

    private var menuClickListener: (() -> Unit)? = null
    private val cardAdapter = BottomSleCardAdapter()
    /**
     * Number of prizes being sold. It caps the chosen cards and appears in the title and the
     * toast.
     */
    private var count = 1
    /**
     * The caller's list itself, not a copy, so the confirm step writes into it.
     */
    private var allCards: ArrayList<SaleCardDate> = arrayListOf()
    private val shown: ArrayList<SaleCardDate> = arrayListOf()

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
        // Read when the view is created, so count must be set before the dialog is shown.
        requireView().findViewById<TextView>(R.id.tv_title).text = "最多可選${count}張變賣卡"
        requireView().findViewById<RecyclerView>(R.id.recycler).run {
            RecyclerViewDivider.with(context)
                .color(ContextCompat.getColor(context, R.color.transparent))
                .size(ConvertUtils.dp2px(10f))
                .build()
                .addTo(this)
            layoutManager = LinearLayoutManager(context)
            adapter = cardAdapter
        }
        cardAdapter.setList(shown)
        cardAdapter.setOnItemClickListener { _, _, position ->
            val picked = cardAdapter.data[position]
            // The first matching branch wins: unchoose a chosen card; with count 1, move the only
            // choice; refuse when the cap is reached; otherwise add. Example with count 2 and A
            // and B chosen: tapping C hits the cap and shows the toast, while tapping A unchooses
            // it.
            when {
                picked.isChoose -> picked.isChoose = false
                count == 1 -> {
                    cardAdapter.data.forEach { it.isChoose = false }
                    picked.isChoose = true
                }
                // With count 0, every tap on an unchosen card lands here, so nothing can be
                // chosen.
                cardAdapter.data.count { it.isChoose } >= count -> {
                    MyToast.show("最多可選${count}張變賣卡")
                    // Returns before the refresh, since nothing changed.
                    return@setOnItemClickListener
                }
                else -> picked.isChoose = true
            }
            cardAdapter.notifyDataSetChanged()
        }
        requireView().findViewById<TextView>(R.id.btn_ok).setOnClickListener {
            // Pairing by index works because shown was built from this same list, one copy per
            // card, in order.
            allCards.forEachIndexed { index, card -> card.isChoose = shown[index].isChoose }
            menuClickListener?.invoke()
            dismiss()
        }
    }

    /**
     * count: prizes being sold; chosen: the cards picked last time (shown as chosen again);
     * all: every card the user holds, whose isChoose flags receive the new choice.
     */
    fun setSleCardData(
        count: Int,
        chosen: ArrayList<SaleCardDate>,
        all: ArrayList<SaleCardDate>
    ): BottomSaleCardDialog {
        this.count = count
        this.allCards = all
        shown.clear()
        all.forEach { card ->
            shown.add(card.copy(isChoose = chosen.any { it.id == card.id }))
        }
        return this
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(MATCH_PARENT, ScreenUtils.getScreenHeight() / 2)
    }

    companion object {
        fun newInstance(menuClickListener: () -> Unit): BottomSaleCardDialog {
            return BottomSaleCardDialog().apply { this.menuClickListener = menuClickListener }
        }
    }
}
