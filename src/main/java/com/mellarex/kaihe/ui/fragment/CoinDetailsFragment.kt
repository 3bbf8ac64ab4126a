/*
 * Shows a paged, pull-to-refresh list of coin income and expense records for the payType given in
 * the arguments, together with income, expenditure and overdue totals. Pages are requested with
 * getCoinPage(index, payType) from loadData, load-more and onRefresh. Every result arrives through
 * the rechargeBean LiveData, whose observer replaces or appends rows, rewrites the totals and
 * advances index. index is the page to request next and is shared by all these paths; a refresh
 * resets it to 1 but keeps the old rows on screen until the new first page replaces them.
 */
package com.mellarex.kaihe.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.blankj.utilcode.util.ConvertUtils
import com.fondesa.recyclerviewdivider.RecyclerViewDivider
import com.mellarex.kaihe.R
import com.mellarex.kaihe.base.BaseFragment
import com.mellarex.kaihe.data.vm.RechargeModel
import com.mellarex.kaihe.ui.adapter.BillAdapter
import com.mellarex.kaihe.ui.widget.AdapterLoadMore

class CoinDetailsFragment : BaseFragment<RechargeModel>() , SwipeRefreshLayout.OnRefreshListener {

    override val layout: Int = R.layout.fragment_coin_details
    private val billAdapter: BillAdapter = BillAdapter()
    /**
     * Read from PAYTYPE in loadData; a value of 1 also shows the overdue total and its separator
     * line.
     */
    private var payType = 0
    /**
     * Page to request next; it starts at 1, the observer advances it, and onRefresh resets it.
     */
    private var index = 1

    companion object {
        const val PAYTYPE = "payType"

        /**
         * 使用此方法以确保始终使用构造函数实例化片段。
         */
        fun newInstance(payType: Int): CoinDetailsFragment {
            val fragment =CoinDetailsFragment()
            fragment.arguments = Bundle().apply {
                putInt(PAYTYPE,payType)
            }
            return fragment
        }
    }

    /**
     * Unlike a cleared list, the current rows remain visible until the page-1 result replaces them
     * through setList.
     */
    override fun onRefresh() {
        index = 1
        mViewModel.getCoinPage(index,payType)
    }

    override fun initView(view: View) {
        val coinRecycler = requireView().findViewById<RecyclerView>(R.id.coinRecycler)
        // A 0.5dp divider in the line1 color, inset 16dp at both ends.
        val divider: RecyclerViewDivider =
            com.fondesa.recyclerviewdivider.RecyclerViewDivider
                .with(coinRecycler.context)
                .inset(
                    ConvertUtils.dp2px(16F),
                    ConvertUtils.dp2px(16F)
                )
                .color(
                    ContextCompat.getColor(
                        coinRecycler.context,
                        R.color.line1
                    )
                ) // size in px
                .size(ConvertUtils.dp2px(0.5F)).build()
        divider.addTo(coinRecycler)
        coinRecycler.layoutManager = LinearLayoutManager(coinRecycler.context)
        coinRecycler.adapter = billAdapter
        billAdapter.loadMoreModule.isAutoLoadMore = true
        billAdapter.loadMoreModule.loadMoreView = AdapterLoadMore()
        // Continues from index, which the observer increments after each page that leaves rows
        // still to load.
        billAdapter.loadMoreModule.setOnLoadMoreListener {
            mViewModel.getCoinPage(index,payType)
        }
        billAdapter.setOnItemClickListener { adapter, view, position ->

        }
        val coinRefresh = requireView().findViewById<SwipeRefreshLayout>(R.id.coinRefresh)
        coinRefresh.setOnRefreshListener(this)
    }

    override fun loadData() {
        arguments?.let {
            payType = it.getInt(PAYTYPE)
        }
        mViewModel.getCoinPage(index,payType)
    }

    override fun liveData() {
        mViewModel.rechargeBean.observe(this, {
            // An index of 1 marks a first-page result, so the spinner stops and the rows are
            // replaced; later pages are appended.
            if (index == 1) {
                val refresh = requireView().findViewById<SwipeRefreshLayout>(R.id.coinRefresh)
                if (refresh.isRefreshing) {
                    refresh.isRefreshing = false
                }
                billAdapter.setList(it.inoutPage.records)
            } else {
                billAdapter.addData(it.inoutPage.records)
            }

            // Each label is the localized prefix joined directly to the raw value, with no
            // separator or number formatting.
            requireView().findViewById<TextView>(R.id.coinInTotal).text =getString(R.string.income) + it.coinInTotal
            requireView().findViewById<TextView>(R.id.coinOutTotal).text =getString(R.string.expenditure) + it.coinOutTotal
            requireView().findViewById<TextView>(R.id.coinOverdueTotal).text =getString(R.string.overdue) + it.expirationAmountTotal
            // The overdue total and its line are shown only for payType 1 and are removed from
            // layout otherwise.
            requireView().findViewById<TextView>(R.id.coinOverdueTotal).visibility=if(payType==1) View.VISIBLE else View.GONE
            requireView().findViewById<View>(R.id.line).visibility=if(payType==1) View.VISIBLE else View.GONE
            // Paging uses inoutPage.total: load-more reopens and index advances only while fewer
            // rows are held, so 20 rows out of a total of 20 leaves it ended.
            billAdapter.loadMoreModule.loadMoreEnd()
            if (billAdapter.data.size < it.inoutPage.total) {
                index++
                billAdapter.loadMoreModule.loadMoreComplete()
            }
            billAdapter.setEmptyView(getEmptyView())
        })
    }
    /**
     * Inflated with the recycler as parent only for layout params and left unattached; a new one
     * is set after each result.
     */
    private  fun getEmptyView():View{
        val view: View = layoutInflater.inflate(R.layout.empty_list, requireView().findViewById(R.id.coinRecycler), false)
        return view
    }
}
