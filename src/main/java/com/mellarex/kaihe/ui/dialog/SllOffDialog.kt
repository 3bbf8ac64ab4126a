/*
 * A dialog that offers one or several prizes for recovery and shows the recovery total in lucky
 * coins. The user can pick prizes and discount cards, and the chosen goods codes and cards are
 * passed to the listener given to init. setSllData must run before the dialog is shown, because
 * convertView reads data and saleCarList. A single prize uses the single layout, and card changes
 * recompute it through oneSelect. Several prizes use a three-column grid whose taps and card
 * changes recompute through allSelect. Both paths rebuild the shared carList through addCardList,
 * and that list is then read by the card dialog, the totals and the recycle button.
 */
package com.mellarex.kaihe.ui.dialog

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StyleRes
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.arjinmc.recyclerviewdecoration.RecyclerViewGridSpaceItemDecoration
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.SpanUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.mellarex.kaihe.R
import com.mellarex.kaihe.data.entity.PrizeBean
import com.mellarex.kaihe.data.entity.SaleCardDate
import com.mellarex.kaihe.ui.adapter.SllOffAdapter
import com.mellarex.kaihe.util.MyToast
import com.mellarex.kaihe.util.TagUtils
import com.makeramen.roundedimageview.RoundedImageView
import java.text.DecimalFormat
import top.limuyang2.ldialog.base.BaseLDialog
import top.limuyang2.ldialog.base.ViewHandlerListener
import top.limuyang2.ldialog.base.ViewHolder

class SllOffDialog : BaseLDialog<SllOffDialog>() {

    /**
     * Holds the prizes from setSllData. Exactly one item picks the single layout; any other size,
     * zero included, picks the grid.
     */
    private var data = ArrayList<PrizeBean>()
    /**
     * A percentage string. It is read only for the single-prize card label: a card ratio of 80
     * with rate "70" shows "變賣金額+10.0%".
     */
    private var recoverRate = "70"
    private var saleCarList = ArrayList<SaleCardDate>()//优惠卡集合
    private val carList = ArrayList<SaleCardDate>()//用于计算数值集合
    /**
     * The key passed to TagUtils.getVirtualBlindBox to get the promotion template in
     * setPreferential.
     */
    private var boxid = 0

    private var menuClickListener: ((list: ArrayList<String>, cardlist: ArrayList<SaleCardDate>) -> Unit)? =
        null
    override var styleRes: Int? = R.style.dialog
    /**
     * In grid mode the adapter's items and their ischoose flags decide which prizes count toward
     * totals and which codes are sent.
     */
    private var sllOffAdapter = SllOffAdapter()

    override fun viewHandler(): ViewHandlerListener {
        return object : ViewHandlerListener() {

            override fun convertView(
                holder: ViewHolder,
                dialog: BaseLDialog<*>,
            ) {
                // Both calls disable outside-touch and back cancelling, so only btn_clos,
                // btn_recycle or the callback close the dialog.
                setCancelableOutside(false)
                setCancelableAll(false)
                // Only the grid path computes a total right away; the single layout shows
                // bean.recoverPrice as given until a card choice triggers oneSelect.
                if (data.size == 1) {
                    oneView(data)
                } else {
                    fiveView(data)
                }
                // INVISIBLE rather than GONE keeps the card row's space in the layout.
                if (saleCarList.size == 0) {
                    requireView().findViewById<LinearLayout>(R.id.ly_saleCar)
                        .visibility = View.INVISIBLE
                }

                // Opens the card dialog with the count of chosen prizes, the current carList and
                // every available card. Its callback reruns oneSelect or allSelect to rebuild
                // carList and the totals.
                requireView().findViewById<LinearLayout>(R.id.ly_saleCar)
                    .setOnClickListener {
                        val list = ArrayList<String>()
                        if (data.size == 1) {
                            list.add(data[0].orderGoodsCode)
                        } else {
                            for (bean in sllOffAdapter.data) {
                                if (bean.ischoose) {
                                    list.add(bean.orderGoodsCode)
                                }
                            }
                        }
                        if (list.size == 0) {
                            MyToast.show("請選擇商品")
                        } else {
                            BottomSaleCardDialog.newInstance {
                                if (data.size == 1) {
                                    oneSelect()
                                } else {
                                    allSelect()
                                }
                            }
                                .setSleCardData(list.size, carList, saleCarList)
                                .show(childFragmentManager, "")
                        }
                    }
                // Closes the dialog without calling menuClickListener.
                requireView().findViewById<TextView>(R.id.btn_clos)
                    .setOnClickListener {
                        dismiss()

                    }

                // Sends the chosen goods codes and the current carList to the listener and then
                // dismisses. With no prize chosen it only shows a toast.
                requireView().findViewById<TextView>(R.id.btn_recycle).setOnClickListener {
                    val list = ArrayList<String>()
                    if (data.size == 1) {
                        list.add(data[0].orderGoodsCode)
                    } else {
                        for (bean in sllOffAdapter.data) {
                            if (bean.ischoose) {
                                list.add(bean.orderGoodsCode)
                            }
                        }
                    }
                    if (list.size == 0) {
                        MyToast.show("請選擇福袋")
                    } else {
                        menuClickListener?.invoke(list, carList)
                        dismiss()
                    }
                }

            }
        }
    }

    private fun oneView(data: List<PrizeBean>) {
        val bean = data[0]
        val tvtitle = requireView().findViewById<TextView>(R.id.subscript)
        tvtitle.text = bean.groupName + "款"
        // The tag background is chosen by the prize's groupType.
        tvtitle.background = TagUtils.groupTagImage(tvtitle.context, bean.groupType)
        val sllImage = requireView().findViewById<RoundedImageView>(R.id.sll_image)
        Glide.with(this)
            .load(bean.goodsMainImage)
            .apply(RequestOptions())
            .into(sllImage)
        // 售价
        SpanUtils.with(requireView().findViewById(R.id.tv_price))
            .append("$  ")
            .setFontSize(12, true)
            .append(bean.goodsPrice)
            .create()
        requireView().findViewById<TextView>(R.id.goodsName).text = bean.goodsName
        requireView().findViewById<TextView>(R.id.tv_recoverPrice)
            .text = bean.recoverPrice + "  幸運幣"
    }

    /**
     * Swaps the single layout for the grid, marks every prize as chosen and computes the starting
     * totals through allSelect.
     */
    private fun fiveView(data: List<PrizeBean>) {
        requireView().findViewById<LinearLayout>(R.id.ly_one).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.fiveRecycler).visibility = View.VISIBLE
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.fiveRecycler)
        recyclerView.addItemDecoration(
            RecyclerViewGridSpaceItemDecoration.Builder(recyclerView.context)
                .marginHorizontal(ConvertUtils.dp2px(8F))
                .marginVertical(ConvertUtils.dp2px(8F))
                .create(),
        )
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 3)
        recyclerView.adapter = sllOffAdapter
        sllOffAdapter.setList(data)
        for (bean in sllOffAdapter.data) {
            bean.ischoose = true
        }
        allSelect()
        sllOffAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = sllOffAdapter.data[position]
            // A tap toggles one prize and recomputes both the recovery total and the price total;
            // the chosen cards are flagged again, as addCardList cleared their flags.
            bean.ischoose = !bean.ischoose
            sllOffAdapter.notifyItemChanged(position)
            carList.forEach { it.isChoose = true }
            allSelect()
        }
    }

    /**
     * Fills the promotion line from a template: the text before the first "N", then num, then the
     * rest with every "N" removed. For example, template "xNy" with num "12.00" gives "x12.00y". A
     * null template leaves the row's visibility unchanged.
     */
    private fun setPreferential(num: String) {
        val str = TagUtils.getVirtualBlindBox(boxid)
        if (str != null) {
            requireView().findViewById<LinearLayout>(R.id.preferential).visibility = View.VISIBLE
            val pre1 = str.substring(0, str.indexOf("N"))
            val middle = str.substring(str.indexOf("N"))
            val pre2 = middle.replace("N", "")
            SpanUtils.with(requireView().findViewById(R.id.tv_preferential))
                .append(pre1)
                .append(num)
                .append(pre2)
                .create()
        }
    }

    /**
     * Rebuilds carList from the cards flagged isChoose, then clears every flag; the card dialog
     * sets them anew when its choice is confirmed.
     */
    private fun addCardList() {
        carList.clear()
        for (date in saleCarList) {
            if (date.isChoose) {
                carList.add(date)
            }
            date.isChoose = false
        }
        if (carList.size == 0) {
            requireView().findViewById<TextView>(R.id.tv_soldCards).text = "選擇變賣卡"
            requireView().findViewById<TextView>(R.id.tv_soldCards)
                .setTextColor(ColorUtils.getColor(R.color.textColorHint))
        } else {
            // With one prize the label shows the first card's extra percentage over recoverRate;
            // with several it shows the number of cards, such as "x2".
            requireView().findViewById<TextView>(R.id.tv_soldCards).text =
                if (data.size == 1) "變賣金額+${carList[0].ratio - recoverRate.toDouble()}%" else "x${carList.size}"
            requireView().findViewById<TextView>(R.id.tv_soldCards)
                .setTextColor(ColorUtils.getColor(R.color.often_gules))
        }
    }

    /**
     * Computes the single prize's total. With no card it is recoverPrice; otherwise it is
     * actualPrice times the first card's ratio / 100. For example, "200" and 80 give 160.00.
     */
    private fun oneSelect() {
        val bean = data[0]
        var amuont = 0.00
        addCardList()
        val list = ArrayList<SaleCardDate>()
        list.addAll(carList)
        // The pattern "#.00" prints no leading zero, so 0.5 shows as ".50", whereas allSelect's
        // "#0.00" shows "0.50".
        val df = DecimalFormat("#.00")
        if (list.size == 0) {
            amuont += bean.recoverPrice.toDouble()
        } else {
            amuont += bean.actualPrice.toDouble() * (list[0].ratio / 100)
            list.removeAt(0)
        }
        requireView().findViewById<TextView>(R.id.tv_recoverPrice)
            .text = df.format(amuont) + "  幸運幣"
        // The promotion line gets the prize's raw goodsPrice string, not a formatted number.
        setPreferential(bean.goodsPrice)
    }

    /**
     * Each chosen prize, in adapter order, takes the next unused card and is valued at actualPrice
     * × ratio / 100. Once the cards run out, the remaining prizes use recoverPrice. For example,
     * three chosen prizes with actualPrice 100 and recoverPrice 70, plus cards 80 and 90, give 80
     * + 90 + 70 = 240.00.
     */
    private fun allSelect() {
        var amuont = 0.0
        var goodPrice = 0.0
        addCardList()
        val list = ArrayList<SaleCardDate>()
        list.addAll(carList)
        val df = DecimalFormat("#0.00")
        for (bean in sllOffAdapter.data) {
            if (bean.ischoose) {
                // goodsPrice is summed over every chosen prize, whether or not a card applied; the
                // sum feeds setPreferential.
                goodPrice += bean.goodsPrice.toDouble()
                if (list.size == 0) {
                    amuont += bean.recoverPrice.toDouble()
                } else {
                    amuont += bean.actualPrice.toDouble() * (list[0].ratio / 100)
                    list.removeAt(0)
                }
            }
        }
        requireView().findViewById<TextView>(R.id.tv_recoverPrice)
            .text = df.format(amuont) + "  幸運幣"
        val num = df.format(goodPrice)
        setPreferential(num)
    }

    /**
     * clear plus addAll fills the dialog's own lists, but the beans inside are the caller's
     * objects, so ischoose and isChoose changes show up in them.
     */
    fun setSllData(
        boxID: Int,
        rate: String,
        list: List<PrizeBean>,
        saleCarlist: List<SaleCardDate>,
    ): SllOffDialog {
        this.boxid = boxID
        this.recoverRate = rate
        this.data.clear()
        this.data.addAll(list)
        this.saleCarList.clear()
        this.saleCarList.addAll(saleCarlist)
        return this
    }

    override fun layoutRes() = R.layout.dialog_sll_off

    override fun layoutView(): View? = null

    companion object {
        /**
         * Stores the recycle listener and sets a transparent background and a 0.9 width scale.
         */
        fun init(
            fragmentManager: FragmentManager,
            menuClickListener: ((ArrayList<String>, ArrayList<SaleCardDate>) -> Unit)? = null,
        ): SllOffDialog = SllOffDialog().apply {
            this.menuClickListener = menuClickListener
            setFragmentManager(fragmentManager)
            setBackgroundDrawableRes(R.color.transparent)
            setWidthScale(0.9f)
        }
    }
}
