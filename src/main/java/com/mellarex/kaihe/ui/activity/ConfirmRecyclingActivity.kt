/*
 * Confirms recycling for the goods list cached in SharedPreferencesInfo: each item may be given
 * one function card, and the screen shows a running total and submits the recycle request.
 * initView loads the cached DepotBean into the adapter and wires the card picker. The picker's
 * callback writes choices back onto the item's cards and into checkedCard. setRecoverNum
 * recomputes the total after each change. The submit button sends item codes plus card assignments
 * through DepotViewModel, and liveData waits for amountBean to show the result and finish with
 * RESULT_OK.
 */
package com.mellarex.kaihe.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ConvertUtils
import com.fondesa.recyclerviewdivider.RecyclerViewDivider
import com.mellarex.kaihe.R
import com.mellarex.kaihe.base.BaseActivity
import com.mellarex.kaihe.data.entity.DepotBean
import com.mellarex.kaihe.data.entity.OperAddBean
import com.mellarex.kaihe.data.entity.RecycleBean
import com.mellarex.kaihe.data.entity.SaleCardDate
import com.mellarex.kaihe.data.vm.DepotViewModel
import com.mellarex.kaihe.global.SharedPreferencesInfo
import com.mellarex.kaihe.ui.adapter.ConfirmRecycleAdapter
import com.mellarex.kaihe.ui.dialog.BottomRecycleCardDialog
import com.mellarex.kaihe.ui.dialog.SingleTipsDialog
import com.mellarex.kaihe.util.ConvertUtil
import java.text.DecimalFormat
import kotlinx.android.synthetic.main.activity_confirm_recycling.*
import kotlinx.android.synthetic.main.tool_bar.view.*
import org.jetbrains.anko.startActivity

class ConfirmRecyclingActivity : BaseActivity<DepotViewModel>() {
    /**
     * Read lazily from the launch intent; when absent it defaults to false and the tips view stays
     * hidden.
     */
    private val isGoods: Boolean by lazy {
        intent.getBooleanExtra(GOODS, false)
    }

    companion object {
        const val GOODS = "goods"

        fun star(context: Context, goods: Boolean) {
            // The literal key matches GOODS, so isGoods reads back what was passed here.
            context.startActivity<ConfirmRecyclingActivity>("goods" to goods)
        }
    }

    private var depotBean: DepotBean? = null
    val confirmRecycleAdapter = ConfirmRecycleAdapter()
    /**
     * Maps a card id to the orderGoodsCode of the item that holds it, so a card can belong to at
     * most one item at a time.
     */
    val checkedCard = mutableMapOf<Int, String>()


    override fun initView(savedInstanceState: Bundle?) {
        BarUtils.addMarginTopEqualStatusBarHeight(toolbar)
        toolbar.toolbar.tv_title.text = getString(R.string.confirm_recycle)
        toolbar.toolbar.setNavigationIcon(R.drawable.ic_back)
        toolbar.toolbar.setNavigationOnClickListener {
            finish()
        }
        tips.visibility = if (isGoods) View.VISIBLE else View.GONE
        depotBean = SharedPreferencesInfo.getInstance().goodsList
        btn_recycle.setOnClickListener {
            mViewModel.setOperAdd(
                OperAddBean(
                    1,
                    100,
                    null,
                    7,
                    null,
                    null,
                    SharedPreferencesInfo.getInstance().getAccountId(),
                    SharedPreferencesInfo.getInstance().getSessionId(),
                    SharedPreferencesInfo.getInstance().getNodeId(),
                    "prod_submit_order_click"
                )
            )

            // The loading dialog stays up until the amountBean observer in liveData hides it.
            showLoadingDialog("")
            val recoverCode = arrayListOf<String>()
            confirmRecycleAdapter.data.forEach {
                recoverCode.add(it.orderGoodsCode)
            }

            // 设置回收卡片
            val cardsToOrderGoods = mutableMapOf<String, String>()
            // Inverted into item code to card id string for the request; entries are keyed by item
            // code, so a later card for the same item replaces an earlier one.
            checkedCard.forEach { (t, u) ->
                cardsToOrderGoods.put(u, t.toString())
            }

            mViewModel.setRecoverGoodsByCode(
                data = RecycleBean(
                    recoverCode,
                    cardsToOrderGoods
                )
            )
        }
        confirmRecycler.apply {
            RecyclerViewDivider
                .with(context)
                .inset(
                    ConvertUtils.dp2px(16f),
                    ConvertUtils.dp2px(16f)
                )
                .color(ContextCompat.getColor(confirmRecycler.context, R.color.line1))
                .size(ConvertUtils.dp2px(0.5f))
                .build().addTo(this)
            layoutManager = LinearLayoutManager(confirmRecycler.context)
            adapter = confirmRecycleAdapter
            // Only taps on the chooseCard view inside a row reach the listener below.
            confirmRecycleAdapter.addChildClickViewIds(R.id.chooseCard)
            confirmRecycleAdapter.setOnItemChildClickListener { _, _, position ->
                val orderGoodsBean = confirmRecycleAdapter.data[position]
                val cards = mutableListOf<SaleCardDate>()
                // addAll copies references, so changing isChoose on entries in cards also changes
                // the item's own functionCardList.
                cards.addAll(orderGoodsBean.functionCardList) // 展示所有卡片

                orderGoodsBean.functionCardList.forEach { card ->
                    if (!(checkedCard[card.id] == null)) {
                        // A card already taken by another item is dropped from this picker, so it
                        // cannot be assigned twice.
                        if (checkedCard[card.id] != orderGoodsBean.orderGoodsCode) {
                            cards.remove(card)
                        } else { // 展示所有，标识已选卡片
                            // For the item's own chosen card, every card is flagged so that only
                            // that card shows as chosen.
                            cards.forEach { cardDate ->
                                cardDate.isChoose = card.id == cardDate.id
                            }
                        }
                    }
                }
                BottomRecycleCardDialog.newInstance {
                    // The dialog hands back its card list; each choice is copied onto the matching
                    // card and recorded in or removed from checkedCard.
                    it.forEach { date ->
                        orderGoodsBean.functionCardList.forEach { card ->
                            if (date.id == card.id)
                                card.isChoose = date.isChoose
                        }

                        if (date.isChoose) {
                            checkedCard[date.id] = orderGoodsBean.orderGoodsCode
                        } else {
                            checkedCard.remove(date.id)
                        }
                    }
                    confirmRecycleAdapter.notifyItemChanged(position)
                    setRecoverNum()
                }.setSleCardData(cards).show(supportFragmentManager, "")

            }
        }
        // Throws if no goods list was cached, because depotBean is force-unwrapped.
        confirmRecycleAdapter.setList(depotBean!!.records)
        tv_piece.text = "共${depotBean!!.records.size}件"
        setRecoverNum()
    }

    /**
     * Sums the amount paid back for every row and shows it with two decimals.
     */
    fun setRecoverNum() {
        var totalRecover = 0.0
        confirmRecycleAdapter.data.forEachIndexed { index, depotRecord ->
            var checkCard: SaleCardDate? = null
            // If more than one card is flagged, the last flagged one in the list is used.
            depotRecord.functionCardList.forEach {
                if (it.isChoose)
                    checkCard = it
            }
            if (checkCard != null) {
                // With a card, the row pays actualPrice scaled by ratio percent; for example,
                // actualPrice "200" with ratio 80 gives 160.0. A price string passes 0.0 as the
                // fallback.
                totalRecover += ConvertUtil.convertToDouble(
                    confirmRecycleAdapter.data[index].actualPrice,
                    0.0
                ).times((checkCard!!.ratio / 100.0))
            } else {
                // Without a card, the row's recoverPrice is added as is.
                totalRecover += ConvertUtil.convertToDouble(
                    confirmRecycleAdapter.data[index].recoverPrice,
                    0.0
                )
            }
        }
        // Keeps at least one integer digit and exactly two decimals, so 0.5 shows as "0.50" and
        // 160 as "160.00".
        val df = DecimalFormat("######0.00")
        priceNum.text = df.format(totalRecover)
    }

    override fun liveData() {
        mViewModel.amountBean.observe(this) {
            hideLadingDialog()
            // A null amount only hides the loading dialog; no result dialog is shown and the
            // screen stays open.
            it?.let {
                SingleTipsDialog.init(supportFragmentManager)
                    .setTitle(getString(R.string.recycling_is) + it.recoverAmount)
                    .setPositiveButton(getString(R.string.ok)) {
                        // RESULT_OK lets the caller that started this screen for a result refresh
                        // after recycling.
                        setResult(
                            Activity.RESULT_OK,
                            Intent()
                        )
                        finish()
                    }
                    .setCancelableAll(false)
                    .show()
            }
        }
    }

    override fun getLayout(): Int = R.layout.activity_confirm_recycling
}
