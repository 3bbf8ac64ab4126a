/*
 * Shows a paged list of comments for one blind box and lets the user jump back to the top or start
 * writing a comment. loadData reads the box id and requests page index with five items. The
 * commentBean observer replaces or appends records and decides whether more pages remain, and the
 * adapter's load-more listener requests the next page. The to_comment button logs an action and
 * asks whether commenting is allowed; the isCan observer then opens the comment web page. The host
 * hears events through menuClickListener: 0 for back-to-top, 1 after each page arrives.
 */
package com.mellarex.kaihe.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.fondesa.recyclerviewdivider.RecyclerViewDivider
import com.mellarex.kaihe.R
import com.mellarex.kaihe.base.BaseFragment
import com.mellarex.kaihe.constant.URL
import com.mellarex.kaihe.data.entity.OperAddBean
import com.mellarex.kaihe.data.vm.CommentViewModel
import com.mellarex.kaihe.global.SharedPreferencesInfo
import com.mellarex.kaihe.ui.adapter.BottomCommentAdapter
import com.mellarex.kaihe.ui.web.WebActivity
import com.mellarex.kaihe.ui.widget.AdapterLoadMore

class BottomCommentFragment : BaseFragment<CommentViewModel>() {

    companion object {
        const val BOXID = "blindBoxId"
        fun newInstance(boxid: Int, menuClickListener: ((Int) -> Unit)? = null):
                BottomCommentFragment {
            val args = Bundle()
            val fragment = BottomCommentFragment()
            fragment.menuClickListener = menuClickListener
            args.putInt(BOXID, boxid)
            fragment.arguments = args
            return fragment
        }
    }

    private var blindBoxId = 0
    private var menuClickListener: ((Int) -> Unit)? = null
    override val layout = R.layout.fragment_bottom_comment
    private val bottomCommentAdapter = BottomCommentAdapter()
    /**
     * Page number for the next request, starting at 1; only the commentBean observer advances it,
     * and only while more records remain.
     */
    private var index = 1

    override fun initView(view: View) {
        //回到顶部
        requireView().findViewById<TextView>(R.id.to_top).setOnClickListener {
            menuClickListener?.invoke(0)
        }

        //去评论
        requireView().findViewById<TextView>(R.id.to_comment).setOnClickListener {
            // The dialog shown here is hidden by the isCan observer once getCanComment answers.
            showLoadingDialog("")
            mViewModel.setOperAdd(OperAddBean(1, 202, null, 32, blindBoxId, blindBoxId,
                SharedPreferencesInfo.instance.accountId, SharedPreferencesInfo.instance.sessionId,
                SharedPreferencesInfo.instance.nodeId, "prod_bindbox_mycomment_click"))
            mViewModel.getCanComment(blindBoxId)
        }

        val boxRecycler = requireView().findViewById<RecyclerView>(R.id.boxRecycler)
        val dividerBest = RecyclerViewDivider.with(boxRecycler.context)
            .inset(ConvertUtils.dp2px(16f), ConvertUtils.dp2px(16f))
            .color(ContextCompat.getColor(boxRecycler.context, R.color.line1))
            .size(ConvertUtils.dp2px(1f))
            .build()
        dividerBest.addTo(boxRecycler)
        boxRecycler.layoutManager = LinearLayoutManager(boxRecycler.context)
        boxRecycler.adapter = bottomCommentAdapter

        bottomCommentAdapter.loadMoreModule.isAutoLoadMore = true
        bottomCommentAdapter.loadMoreModule.loadMoreView = AdapterLoadMore()
        bottomCommentAdapter.loadMoreModule.setOnLoadMoreListener {
            mViewModel.getcCommentList(blindBoxId, index, 5)
        }
        //查看评论图片
        bottomCommentAdapter.setOnClickListener { pos, list ->
            PhotoDialogFragment.newInstance(list, pos).show(childFragmentManager, "dialog")
        }
    }

    /**
     * 空白页
     */
    private fun getEmptyView(): View {
        return layoutInflater.inflate(R.layout.empty_comment_list, requireView().findViewById(R.id.boxRecycler), false)
    }

    override fun loadData() {
        // Without arguments blindBoxId keeps 0, and a missing key also gives 0 from getInt.
        arguments?.getInt(BOXID)?.let { blindBoxId = it }
        mViewModel.getcCommentList(blindBoxId, index, 5)
    }

    override fun liveData() {
        mViewModel.commentBean.observe(this) {
            // Page 1 replaces the list; later pages append to it.
            if (index == 1) {
                bottomCommentAdapter.setList(it.records)
            } else {
                bottomCommentAdapter.addData(it.records)
            }
            // Load-more is ended first and reopened below only if items remain. With total 12:
            // page 1 gives 5 < 12, so index becomes 2; page 3 gives 12, so loading stays ended.
            bottomCommentAdapter.loadMoreModule.loadMoreEnd()
            if (bottomCommentAdapter.data.size < it.total) {
                index += 1
                bottomCommentAdapter.loadMoreModule.loadMoreComplete()
            }
            // The adapter displays this view whenever its list is empty.
            bottomCommentAdapter.setEmptyView(getEmptyView())
            menuClickListener?.invoke(1)
        }

        mViewModel.isCan.observe(this) {
            hideLadingDialog()
            if (it) {
                // The box id is appended as a query parameter directly onto URL.COMMENT.
                val url = URL.COMMENT + "blindBoxId=" + blindBoxId
                WebActivity.star(requireContext(), "", url)
            }
        }
    }
}
