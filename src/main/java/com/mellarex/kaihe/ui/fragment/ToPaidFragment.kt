/*
 * Shows a paged list of orders for one order type and lets the user cancel, pay, confirm receipt,
 * or open details and tracking for each row. The order type comes from the fragment arguments.
 * Pages come from OrderViewModel.getOrderPage, and the orderBean observer replaces the list when
 * index is 1 and appends otherwise. Each button handler saves the tapped position in itemCode
 * before calling the view model, and the result observers read or remove that same row.
 * Pull-to-refresh, an "orderRefresh" bus post and a successful payment-screen result all reload
 * from page one.
 */
package com.mellarex.kaihe.ui.fragment

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.blankj.utilcode.util.ConvertUtils
import com.fondesa.recyclerviewdivider.RecyclerViewDivider
import com.mellarex.kaihe.R
import com.mellarex.kaihe.base.BaseFragment
import com.mellarex.kaihe.data.entity.CancelOrder
import com.mellarex.kaihe.data.vm.OrderViewModel
import com.mellarex.kaihe.listener.LogisticsListener
import com.mellarex.kaihe.ui.activity.OrderDeliveryActivity
import com.mellarex.kaihe.ui.activity.OrderPlayActivity
import com.mellarex.kaihe.ui.activity.OrderTakeOverActivity
import com.mellarex.kaihe.ui.adapter.ToPaidAdapter
import com.mellarex.kaihe.ui.dialog.BottomExpressTrackDialog
import com.mellarex.kaihe.ui.dialog.PaymentBankCodeDialog
import com.mellarex.kaihe.ui.dialog.PaymentCodeDialog
import com.mellarex.kaihe.ui.dialog.TipsDialog
import com.mellarex.kaihe.ui.web.WebActivity
import com.mellarex.kaihe.ui.widget.AdapterLoadMore
import com.mellarex.kaihe.ui.widget.MySwipeRefreshLayout
import com.mellarex.kaihe.util.MyToast
import com.jeremyliao.liveeventbus.LiveEventBus

class ToPaidFragment  : BaseFragment<OrderViewModel>(), SwipeRefreshLayout.OnRefreshListener {

    companion object {
        /**
         * Key for the order type in both the fragment arguments and the extras returned from the
         * payment screen.
         */
        const val ORDERTYPE = "orderType"
        const val PICKUP=1001
        /**
         * orderType is stored in the arguments, where loadData reads it; the listener is only kept
         * on the new instance.
         */
        fun newInstance(orderType:Int,menuClickListener: ((Int) -> Unit)? = null): ToPaidFragment {
            val fragment = ToPaidFragment()
            fragment.menuClickListener= menuClickListener
            val bundle = Bundle()
            bundle.putInt(ORDERTYPE,orderType)
            fragment.arguments=bundle
            return fragment
        }
    }
    /**
     * Called only from onActivityResult, and only when the payment screen returns order type 3.
     */
    private var menuClickListener :((position: Int) -> Unit)?=null
    override val layout=R.layout.fragment_to_paid
    /**
     * The adapter's status is overwritten with orderType in loadData.
     */
    private val toPaidAdapter=ToPaidAdapter(1)
    /**
     * Position of the last tapped row; the isCancel, isConfirm and flag observers act on this
     * index when their reply arrives.
     */
    private var itemCode=0
    private var orderType=0
    /**
     * One-based number of the next page to request; the orderBean observer advances it and
     * refreshes reset it to 1.
     */
    private var index=1
    override fun initView(view: View) {
       val rv=requireView().findViewById<RecyclerView>(R.id.orderRecycler)
            val divider = with(rv.context) {
                RecyclerViewDivider
                    .with(this)
                    .color(ContextCompat.getColor(this, R.color.often_bg2))
                    .size(ConvertUtils.dp2px(12f))
                    .build()
            }
                // Puts a 12dp gap in the often_bg2 color between order cards.
                divider.addTo(rv)

            rv.layoutManager = LinearLayoutManager(rv.context)
            rv.adapter = toPaidAdapter
        toPaidAdapter.loadMoreModule.isAutoLoadMore = true
        toPaidAdapter.loadMoreModule.loadMoreView = AdapterLoadMore()
        toPaidAdapter.loadMoreModule.setOnLoadMoreListener {
            // Requests page index, which the observer already advanced after the previous page
            // arrived.
            mViewModel.getOrderPage(index,orderType)
        }
        toPaidAdapter.setEmptyView(getEmptyView())
        toPaidAdapter.addChildClickViewIds(R.id.btn_cancel, R.id.btn_payment,
            R.id.btn_play, R.id.btn_details,R.id.btn_logistics,R.id.btn_receipt)
        toPaidAdapter.setOnItemChildClickListener { _, view, position ->
            itemCode=position
            // The cancel and confirm dialogs capture this bean's orderNo, so they act on the
            // tapped order even if the list changes later.
            val bean = toPaidAdapter.data[position]
            when (view.id) {
                R.id.btn_cancel -> {
                    TipsDialog.init(childFragmentManager)
                        .setTitle(getString(R.string.tips))
                        .setMessage(getString(R.string.confirm_cancellation))
                        .setNegativeButton(getString(R.string.cancel)).setPositiveButton(
                            getString(R.string.ok)
                        ) {
                            showLoadingDialog("")
                            mViewModel.setCancelOrder(CancelOrder(bean.orderNo))
                        }.setCancelableAll(false).show()
                }
                R.id.btn_payment -> {
                        // An order whose isEnd is true is reloaded instead of paid.
                        if (!bean.isEnd){
                            // A bank code opens the bank-code dialog, and its callback finishes
                            // the host activity; otherwise a non-empty mypayUrl opens a web page,
                            // and with neither the payment-code dialog is shown.
                            if(bean.atmBankCode!=null){
                                PaymentBankCodeDialog.init(childFragmentManager){
                                    requireActivity().finish()
                                }.setData(bean).show()
                            }else{
                                if(bean.mypayUrl.isNotEmpty())
                                    WebActivity.star(requireContext(),"",bean.mypayUrl)
                                else
                                    PaymentCodeDialog.init(
                                        childFragmentManager
                                    ).setData(bean).show()
                            }

                        }else{
                            onRefresh()
                        }

                }
                R.id.btn_play->{//立即支付
                    // The reply arrives through the flag observer, which uses the itemCode set
                    // above.
                    mViewModel.getQueryOrderStatus(bean.id)
                }
                R.id.btn_details->{//订单详情
                   satrActivity(position)
                }
                R.id.btn_logistics->{//查看物流
                    // Opens the take-over screen with order type 5, whatever this list's orderType
                    // is.
                    OrderTakeOverActivity.star(requireContext(),bean.id.toString(),5)
                }
                R.id.btn_receipt->{//确认收货
                    TipsDialog.init(childFragmentManager)
                        .setTitle(getString(R.string.all_goods_received))
                        .setNegativeButton(getString(R.string.cancel)).setPositiveButton(
                            getString(R.string.ok)
                        ) {
                            showLoadingDialog("")
                            mViewModel.setConfirmOrder(CancelOrder(bean.orderNo))
                        }.setCancelableAll(false).show()
                }

            }

        }
        toPaidAdapter.setOnClickListener(object : LogisticsListener {
            // Type 0 follows the same route as a row click; any other type shows express tracking
            // for logisticsId.
            override fun onClick(position: Int,logisticsId:Int,type:Int) {
                if(type==0){
                    satrActivity(position)
                }else{
                    BottomExpressTrackDialog.newInstance(logisticsId)
                        .show(childFragmentManager, "")
                }

            }
        })
        toPaidAdapter.setOnItemClickListener { adapter, view, position ->
            satrActivity(position)
        }
        // Any post on "orderRefresh" reloads from page one; the reply replaces the list.
        LiveEventBus.get("orderRefresh", String::class.java).observe(this) {
            index=1
            loadData()
        }
        requireView().findViewById<MySwipeRefreshLayout>( R.id.orderRefresh).run {
           setOnRefreshListener (this@ToPaidFragment)
        }
    }

    /**
     * Routes by orderType: 1 runs the status check that continues in the flag observer, 3 opens
     * delivery, and 5 or 6 open take-over with that type. Any other type does nothing.
     */
    private fun satrActivity(position: Int){//待支付跳转
        itemCode=position
        val bean=toPaidAdapter.data[position]
        when(orderType){
            1 -> mViewModel.getQueryOrderStatus(bean.id)
            3->{
                OrderDeliveryActivity.star(requireContext(),bean.id.toString())
            }
            5,6->{
                OrderTakeOverActivity.star(requireContext(),bean.id.toString(),orderType)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1001 is the request code used when the flag observer starts OrderPlayActivity.
        if(resultCode== RESULT_OK&&requestCode==1001){
            val integer= data?.getIntExtra(ORDERTYPE,0)
            // A returned type of 3 is passed to menuClickListener; the list reloads for any
            // successful result.
            if(integer!=null&&integer==3){
                menuClickListener?.invoke(integer)
            }
            onRefresh()
        }
    }
    /**
     * Re-reads orderType on every call; without arguments it keeps its previous value, which
     * starts at 0.
     */
    override fun loadData() {
        arguments?.let {
            orderType=it.getInt(ORDERTYPE)
            toPaidAdapter.status = orderType
        }
        mViewModel.getOrderPage(index, orderType)
    }

    override fun liveData() {
        // Example, if the server sends ten rows per page with a total of 25: page 1 sets 10 rows,
        // and 10 < 25 moves index to 2. Page 2 appends to 20 rows and index becomes 3. Page 3
        // reaches 25, so loading stays ended.
        mViewModel.orderBean.observe(this) { it ->
            if(index==1){
                // Only the page-one reply stops the pull spinner.
                if(requireView().findViewById<MySwipeRefreshLayout>( R.id.orderRefresh).isRefreshing){
                    requireView().findViewById<MySwipeRefreshLayout>( R.id.orderRefresh).isRefreshing=false
                }
                toPaidAdapter.setList(it.records)
            }else{
                toPaidAdapter.addData(it.records)
            }
            // Ends loading first, then reopens it with loadMoreComplete only while rows are still
            // missing.
            toPaidAdapter.loadMoreModule.loadMoreEnd()
            if( toPaidAdapter.data.size<it.total){
                index++
                toPaidAdapter.loadMoreModule.loadMoreComplete()
            }
        }
        // On success, posts "depotRefresh" to the "main" bus and removes the cancelled row without
        // reloading.
        mViewModel.isCancel.observe(this) {
            hideLadingDialog()
            if(it){
                LiveEventBus.get<String>("main").post("depotRefresh")
                toPaidAdapter.removeAt(itemCode)
            }
        }
        // A confirmed receipt removes its row locally; nothing is posted on the bus.
        mViewModel.isConfirm.observe(this){
            hideLadingDialog()
            if(it){
                toPaidAdapter.removeAt(itemCode)
            }
        }
        // A true flag opens the payment screen for result 1001 unless the order has ended, in
        // which case the list reloads. A false flag shows the already-paid message and reloads.
        mViewModel.flag.observe(this) {
            if (it.flag) {
                val bean = toPaidAdapter.data[itemCode]
                if (!bean.isEnd) {
                    val intent = Intent(requireContext(), OrderPlayActivity::class.java)
                    intent.putExtra("orderId", bean.id.toString())
                    startActivityForResult(intent, 1001)

                } else {
                    onRefresh()
                }

            } else {
                MyToast.show(requireContext().getString(R.string.order_has_been_paid))
                onRefresh()
            }

        }
    }
    private fun getEmptyView():View{
        // The refresh layout only supplies layout parameters; the view is not attached to it here.
        val view=layoutInflater.inflate(R.layout.empty_list,requireView().findViewById(R.id.orderRefresh), false)
        return view
    }

    /**
     * Clears the rows and calls the adapter's coloseRxTimer before requesting page one again.
     */
    override fun onRefresh() {
        index=1
        toPaidAdapter.setList(null)
        toPaidAdapter.coloseRxTimer()
        mViewModel.getOrderPage(index, orderType)
    }

}
