/*
 * Lists a blind box's goods by tier in a full-screen bottom dialog. `newInstance` stores a
 * `BlindBoxBean` in the arguments. `onViewCreated` reads it back and walks its groups: group types
 * 1 to 4 fill that tier's label and rate text and add the group's goods to one of four tier lists.
 * Goods are also counted by their own `groupType`. One adapter shows one tier list at a time,
 * starting with epic. Tapping a tier row swaps the list, scrolls to the top and highlights the row
 * through `setItemView`. Tapping a goods card opens its detail screen.
 */
package com.mellarex.kaihe.ui.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.arjinmc.recyclerviewdecoration.RecyclerViewGridSpaceItemDecoration
import com.blankj.utilcode.util.ConvertUtils
import com.mellarex.kaihe.R
import com.mellarex.kaihe.data.entity.BlindBoxBean
import com.mellarex.kaihe.data.entity.BoxGroupGoodsBean
import com.mellarex.kaihe.ui.activity.GoodsDetailsActivity
import com.mellarex.kaihe.ui.adapter.GoodsAdapter
import com.mellarex.kaihe.ui.dialog.base.CommonBottomDialog
import com.mellarex.kaihe.util.TagUtils

class BottomCommodityDialog : CommonBottomDialog() {
    /**
     * Filled from the arguments; if it is null, no text, list or click listener is set up, not
     * even the back button.
     */
    private var data: BlindBoxBean? = null

    /**
     * Holds the epic, legend, rare and ordinary lists joined in that order; only its size is used,
     * for the summary line.
     */
    private var allGoodsList: MutableList<BoxGroupGoodsBean> = ArrayList()
    /**
     * Each tier list is filled once in `onViewCreated` and passed to the adapter whenever that
     * tier is selected.
     */
    private var epicGoodsList: MutableList<BoxGroupGoodsBean> = ArrayList()
    private var legendGoodsList: MutableList<BoxGroupGoodsBean> = ArrayList()
    private var rareGoodsList: MutableList<BoxGroupGoodsBean> = ArrayList()
    private var ordinaryGoodsList: MutableList<BoxGroupGoodsBean> = ArrayList()
    /**
     * A single adapter shared by all four tiers; selecting a tier replaces its list.
     */
    private val goodsAdapter = GoodsAdapter()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_bottom_commodity_dialog, container, false)

    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The nullable cast turns a missing argument into null instead of throwing.
        data = arguments?.getSerializable(DATA) as BlindBoxBean?
        var epicName = ""
        var legendName = ""
        var rareName = ""
        var ordinaryName = ""
        var epicNum = 0
        var legendNum = 0
        var rareNum = 0
        var ordinaryNum = 0
        data?.run {
            requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener {
                dismiss()
            }
            //创建一个 StaggeredGridLayoutManager 实例
            val postManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            postManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
            requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler).run {
                addItemDecoration(
                    RecyclerViewGridSpaceItemDecoration.Builder(this.context)
                        .marginHorizontal(ConvertUtils.dp2px(10f))
                        .marginVertical(ConvertUtils.dp2px(10f))
                        .create()
                )
                // Sets a two-column grid on the list.
                layoutManager = GridLayoutManager(this.context, 2)
                adapter = goodsAdapter
                // Removing the item animator means swapping tier lists redraws without change
                // animations.
                itemAnimator = null
                // The position indexes `goodsAdapter.data`, which is whichever tier list was set
                // last, so the goodsId belongs to the tapped card.
                goodsAdapter.setOnItemClickListener { adapter, view, position ->
                    GoodsDetailsActivity.star(
                        requireContext(),
                        goodsAdapter.data[position].goodsId
                    )
                }
            }
            // A group's `type` chooses its tier. Any type outside 1 to 4 adds nothing to the tier
            // lists or texts, but its goods are still counted in the inner loop.
            for (item in this.blindBoxGroupList) {
                when (item.type) {
                    1 -> {
                        ordinaryName = TagUtils.getGroupType(item.type)
                        requireView().findViewById<TextView>(R.id.tv_ordinary).text =
                            TagUtils.getGroupType(item.type)
                        requireView().findViewById<TextView>(R.id.pd_ordinary).text =
                            "${item.rate}%"
                        // Lists are appended to, so two groups of the same type both add their
                        // goods, and the later group's label and rate text replace the earlier
                        // one's.
                        ordinaryGoodsList.addAll(item.blindBoxGroupGoodsList)
                    }
                    2 -> {
                        rareName = TagUtils.getGroupType(item.type)
                        requireView().findViewById<TextView>(R.id.tv_rare).text =
                            TagUtils.getGroupType(item.type)
                        requireView().findViewById<TextView>(R.id.pd_rare).text =
                            "${item.rate}%"
                        rareGoodsList.addAll(item.blindBoxGroupGoodsList)
                    }
                    3 -> {
                        legendName = TagUtils.getGroupType(item.type)
                        requireView().findViewById<TextView>(R.id.tv_legend).text =
                            TagUtils.getGroupType(item.type)
                        requireView().findViewById<TextView>(R.id.pd_legend).text =
                            "${item.rate}%"

                        legendGoodsList.addAll(item.blindBoxGroupGoodsList)
                    }
                    4 -> {
                        epicName = TagUtils.getGroupType(item.type)
                        requireView().findViewById<TextView>(R.id.tv_epic).text =
                            TagUtils.getGroupType(item.type)
                        requireView().findViewById<TextView>(R.id.pd_epic).text =
                            "${item.rate}%"
                        epicGoodsList.addAll(item.blindBoxGroupGoodsList)
                    }
                }

                // Counts use each goods item's own `groupType`, not the group's `type`. A type-1
                // group holding goods tagged [1, 1, 4] puts three items in the ordinary list but
                // adds 2 to `ordinaryNum` and 1 to `epicNum`.
                for (goodItem in item.blindBoxGroupGoodsList) {
                    when (goodItem.groupType) {
                        4 -> {
                            epicNum += 1
                        }
                        3 -> {
                            legendNum += 1
                        }
                        2 -> {
                            rareNum += 1
                        }
                        1 -> {
                            ordinaryNum += 1
                        }
                    }
                }
            }
            // The joined order matches the tier order of the rows; its size counts every goods
            // item in groups of types 1 to 4.
            allGoodsList.addAll(epicGoodsList)
            allGoodsList.addAll(legendGoodsList)
            allGoodsList.addAll(rareGoodsList)
            allGoodsList.addAll(ordinaryGoodsList)
            // The first view shows the epic tier, and `setItemView(0)` highlights the matching
            // row.
            goodsAdapter.setList(epicGoodsList)
            setItemView(0)
            // Each tier row shows its count in parentheses, so an `epicNum` of 3 gives "(3" plus
            // the kind string plus ")".
            requireView().findViewById<TextView>(R.id.kind_epic).text =
                "(${epicNum}${getString(R.string.kind)})"
            requireView().findViewById<TextView>(R.id.kind_legend).text =
                "(${legendNum}${getString(R.string.kind)})"
            requireView().findViewById<TextView>(R.id.kind_rare).text =
                "(${rareNum}${getString(R.string.kind)})"
            requireView().findViewById<TextView>(R.id.kind_ordinary).text =
                "(${ordinaryNum}${getString(R.string.kind)})"
            requireView().findViewById<TextView>(R.id.tv_blind_box).text =
                "共${allGoodsList.size}款(其中${epicNum}個${epicName}、${legendNum}個${legendName}、${rareNum}個${rareName}、${ordinaryNum}個${ordinaryName})"

            // Each row click highlights its row, scrolls back to the top and then shows that
            // tier's list, so a new tier never opens at the old scroll position.
            requireView().findViewById<LinearLayout>(R.id.ly_epic).setOnClickListener {
                setItemView(0)
                requireView().findViewById<RecyclerView>(R.id.recycler).scrollToPosition(0)
                goodsAdapter.setList(epicGoodsList)
            }

            requireView().findViewById<LinearLayout>(R.id.ly_legend).setOnClickListener {
                setItemView(1)
                requireView().findViewById<RecyclerView>(R.id.recycler).scrollToPosition(0)
                goodsAdapter.setList(legendGoodsList)
            }

            requireView().findViewById<LinearLayout>(R.id.ly_rare).setOnClickListener {
                setItemView(2)
                requireView().findViewById<RecyclerView>(R.id.recycler).scrollToPosition(0)
                goodsAdapter.setList(rareGoodsList)
            }


            requireView().findViewById<LinearLayout>(R.id.ly_ordinary).setOnClickListener {
                setItemView(3)
                requireView().findViewById<RecyclerView>(R.id.recycler).scrollToPosition(0)
                goodsAdapter.setList(ordinaryGoodsList)
            }
        }
    }

    /**
     * Indices 0 to 3 stand for the epic, legend, rare and ordinary rows. The chosen row gets the
     * shape_fff9e3_ine_4 background and the other three get shape_dotted_ine_4. Any other value
     * changes nothing.
     */
    private fun setItemView(items: Int) {
        when (items) {
            0 -> {
                requireView().findViewById<LinearLayout>(R.id.ly_epic).background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.shape_fff9e3_ine_4)
                requireView().findViewById<LinearLayout>(R.id.ly_legend).background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.shape_dotted_ine_4)
                requireView().findViewById<LinearLayout>(R.id.ly_rare).background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.shape_dotted_ine_4)
                requireView().findViewById<LinearLayout>(R.id.ly_ordinary).background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.shape_dotted_ine_4)
            }
            1 -> {
                requireView().findViewById<LinearLayout>(R.id.ly_epic).background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.shape_dotted_ine_4)
                requireView().findViewById<LinearLayout>(R.id.ly_legend).background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.shape_fff9e3_ine_4)
                requireView().findViewById<LinearLayout>(R.id.ly_rare).background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.shape_dotted_ine_4)
                requireView().findViewById<LinearLayout>(R.id.ly_ordinary).background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.shape_dotted_ine_4)
            }
            2 -> {
                requireView().findViewById<LinearLayout>(R.id.ly_epic).background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.shape_dotted_ine_4)
                requireView().findViewById<LinearLayout>(R.id.ly_legend).background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.shape_dotted_ine_4)
                requireView().findViewById<LinearLayout>(R.id.ly_rare).background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.shape_fff9e3_ine_4)
                requireView().findViewById<LinearLayout>(R.id.ly_ordinary).background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.shape_dotted_ine_4)
            }
            3 -> {
                requireView().findViewById<LinearLayout>(R.id.ly_epic).background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.shape_dotted_ine_4)
                requireView().findViewById<LinearLayout>(R.id.ly_legend).background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.shape_dotted_ine_4)
                requireView().findViewById<LinearLayout>(R.id.ly_rare).background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.shape_dotted_ine_4)
                requireView().findViewById<LinearLayout>(R.id.ly_ordinary).background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.shape_fff9e3_ine_4)
            }
        }
    }

    private var menuClickListener: ((Int) -> Unit)? = null
    override fun onStart() {
        super.onStart()
        // The dialog window exists by `onStart`, so this is where it is stretched to fill the
        // screen in both directions.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
    companion object {
        /**
         * The argument key that `newInstance` writes and `onViewCreated` reads.
         */
        const val DATA = "data"
        /**
         * The bean travels in the fragment arguments through `putSerializable`, so `BlindBoxBean`
         * must be Serializable, and the data is kept when the fragment is recreated.
         */
        fun newInstance(
            data: BlindBoxBean,
        ): BottomCommodityDialog {
            return BottomCommodityDialog().apply {
                this.menuClickListener = this.menuClickListener
                arguments = Bundle().apply {
                    putSerializable(DATA, data)
                }
            }
        }
    }
}
