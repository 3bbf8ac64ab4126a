/*
 * Shows a bottom dialog that lists strings as a single-choice menu. When a row is tapped, it
 * passes both that row's position and its text to a callback and then closes. newInstance puts the
 * strings into the arguments under ITEM_LIST and keeps the callback as a field. onViewCreated
 * builds an ItemAdapter from those strings, and onStart makes the window the screen width minus
 * 32dp, at full height.
 */
package com.mellarex.kaihe.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.arjinmc.recyclerviewdecoration.RecyclerViewLinearItemDecoration
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mellarex.kaihe.R
import com.mellarex.kaihe.ui.dialog.base.CommonBottomDialog

/**
 * 底部单选选项dialog
 */
class BottomMenuDialogFragment : CommonBottomDialog() {

    /**
     * Receives the tapped index together with the string at that index.
     */
    private var menuClickListener: ((Int, String) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.bottom_menu_dialog_list_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.list)
        // Draws 0.5dp divider lines between rows, with none after the last row.
        recyclerView.addItemDecoration(
            RecyclerViewLinearItemDecoration.Builder(recyclerView.context)
                .color(ContextCompat.getColor(recyclerView.context, R.color.viewLineColor3))
                .thickness(ConvertUtils.dp2px(0.5f))
                .lastLineVisible(false)
                .create()
        )
        // Cancel is wired before the adapter is built, so it still works when no list was
        // supplied.
        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        // If ITEM_LIST is missing, the adapter is null and the list shows nothing.
        recyclerView.adapter = arguments?.getStringArrayList(ITEM_LIST)?.let {
            ItemAdapter().apply {
                setOnItemClickListener { _, _, position ->
                    menuClickListener?.invoke(position, it[position])
                    dismiss()
                }
                setList(it)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // For example, on a 1080px-wide screen at density 3, 32dp is 96px, so the window is 984px
        // wide.
        dialog?.window?.setLayout(
            ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(32f),
            MATCH_PARENT
        )
    }

    /**
     * Binds each string into the text view of the item layout.
     */
    private inner class ItemAdapter :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.fragment_bottom_menu_dialog_list_dialog_item) {

        override fun convert(holder: BaseViewHolder, item: String) {
            holder.setText(R.id.text, item)
        }
    }

    companion object {

        const val ITEM_LIST = "item_list"

        fun newInstance(
            stringList: ArrayList<String>,
            menuClickListener: ((Int, String) -> Unit)? = null
        ): BottomMenuDialogFragment {
            return BottomMenuDialogFragment().apply {
                this.menuClickListener = menuClickListener
                this.arguments = Bundle().apply {
                    // The strings live in the bundle and are restored with the arguments, while
                    // the listener exists only on this instance.
                    putStringArrayList(ITEM_LIST, stringList)
                }
            }
        }
    }
}
