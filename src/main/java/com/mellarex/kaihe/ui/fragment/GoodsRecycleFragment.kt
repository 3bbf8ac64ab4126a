/*
 * Shows a paged list of stored goods that the user can select and then send to recycling or to
 * pick-up, with a select-all toggle and pull-to-refresh. Pages are requested from DepotViewModel
 * by loadData, onRefresh and the adapter's load-more callback. The depotBean observer in liveData
 * fills the adapter and advances index, the next page to ask for. Selection lives in each item's
 * ischoose flag. starConfirmRecycle sorts the chosen items into inKindList and ivirtuallyList,
 * then opens the recycle or pick-up screen, or first exchanges the virtual items, whose isDelivery
 * result continues to pick-up.
 */
package com.mellarex.kaihe.ui.fragment

import android.annotation.SuppressLint
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighLight
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ConvertUtils
import com.fondesa.recyclerviewdivider.RecyclerViewDivider
import com.mellarex.kaihe.R
import com.mellarex.kaihe.base.BaseFragment
import com.mellarex.kaihe.constant.GlobalVar
import com.mellarex.kaihe.data.entity.DeliveryBean
import com.mellarex.kaihe.data.entity.DepotBean
import com.mellarex.kaihe.data.entity.DepotListBean
import com.mellarex.kaihe.data.entity.OperAddBean
import com.mellarex.kaihe.data.vm.DepotViewModel
import com.mellarex.kaihe.global.SharedPreferencesInfo
import com.mellarex.kaihe.ui.activity.ConfirmRecyclingActivity
import com.mellarex.kaihe.ui.activity.GoodsDetailsActivity
import com.mellarex.kaihe.ui.activity.LuckyActivity
import com.mellarex.kaihe.ui.activity.PickUpActivity
import com.mellarex.kaihe.ui.adapter.GoodsRecycleAdapter
import com.mellarex.kaihe.ui.dialog.TipsDialog
import com.mellarex.kaihe.ui.web.WebActivity
import com.mellarex.kaihe.ui.widget.AdapterLoadMore
import com.mellarex.kaihe.util.MyToast
import com.jeremyliao.liveeventbus.LiveEventBus

import java.io.Serializable

/**
 * Implements the swipe listener itself, so pulling the hsRefresh layout calls onRefresh below.
 */
class GoodsRecycleFragment : BaseFragment<DepotViewModel>(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * Select-all state: flipped by the ly_choose click, recomputed from the items by allSelect and
     * reset to false by onRefresh.
     */
    private var isAll = false
    /**
     * Set through setOnmMenuClickListener and invoked with 0 only after a confirmed recycle in
     * onActivityResult; it stays null if never set.
     */
    private var menuClickListener: ((retry: Int) -> Unit)? = null
    /**
     * List filter sent with every page request; read from the STATUS argument in loadData, so it
     * is 0 until then.
     */
    private var status: Int = 0
    override val layout: Int get() {
        return R.layout.fragment_goods_recycle
    }

    /**
     * The adapter's data list is where every ischoose flag read or written in this fragment lives.
     */
    private val goodsRecycleAdapter = GoodsRecycleAdapter()

    /**
     * Page number of the next request, starting at 1; the depotBean observer increments it while
     * more records remain, and onRefresh puts it back to 1.
     */
    private var index = 1

    // 分解的实物集合
    val inKindList = arrayListOf<DepotListBean>()

    //分解的后的虚拟集合
    val ivirtuallyList = arrayListOf<DepotListBean>()


    /**
     * Wires the click handlers, the list, its divider, load-more and the empty view; every lookup
     * goes through getView()!!, so the fragment's view must already exist.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    @SuppressLint("NotifyDataSetChanged")
    override fun initView(view: View) {
        // The tip is read once here, so a later change to storageTopTip does not update the label,
        // and a null value leaves the layout's own text.
        GlobalVar.storageTopTip.value?.let { tip ->
            getView()!!.findViewById<TextView>(R.id.tv_storage_tip).text = tip
        }


        getView()!!.findViewById<TextView>(R.id.tv_recycle)
            .setOnClickListener {
                starConfirmRecycle(0)
            }

        getView()!!.findViewById<TextView>(R.id.tv_pickup)
            .setOnClickListener {
                starConfirmRecycle(1)
            }

        // The web page opens only when a jump URL has been set; otherwise the tap does nothing.
        getView()!!.findViewById<TextView>(R.id.tv_storage_tip)
            .setOnClickListener {
                // 前往活动页面
                GlobalVar.storageBottomTextJumpUrl.value?.let {
                    WebActivity.star(requireContext(), "", it)
                }
            }

        val recycler = getView()!!.findViewById<RecyclerView>(R.id.goodsRecycler)


        // Draws a 10 dp gap in often_bg2 between rows; ConvertUtils turns the dp value into pixels
        // for the screen density.
        RecyclerViewDivider
            .with(recycler.context)
            .color(ContextCompat.getColor(recycler.context, R.color.often_bg2))
            .size(ConvertUtils.dp2px(10F))
            .build()
            .addTo(recycler)

        recycler.layoutManager = LinearLayoutManager(recycler.context)
        recycler.adapter = goodsRecycleAdapter

        getView()!!.findViewById<RecyclerView>(R.id.goodsRecycler)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {})

        // 设置上拉加载更多
        goodsRecycleAdapter.loadMoreModule.isAutoLoadMore = true
        goodsRecycleAdapter.loadMoreModule.loadMoreView = AdapterLoadMore()
        // index already names the next page because the depotBean observer advanced it, so no
        // increment happens here.
        goodsRecycleAdapter.loadMoreModule.setOnLoadMoreListener {
            mViewModel!!.getStoragePage(index, status)
        }

        // The adapter shows this view while its data list is empty.
        goodsRecycleAdapter.setEmptyView(getEmptyView())

        // Tapping a row toggles only that row's flag and redraws it; allSelect then recomputes the
        // select-all label, e.g. choosing the last unchosen item of three switches it to the
        // cancel label.
        goodsRecycleAdapter.setOnItemClickListener { adapter, view, position ->
            goodsRecycleAdapter.data[position].let {
                it.ischoose = !it.ischoose
                goodsRecycleAdapter.notifyItemChanged(position)

                allSelect()
            }

        }

        //点击商品
        goodsRecycleAdapter.addChildClickViewIds(com.chad.library.R.id.image)
        // A tap on the item image opens the details screen with that row's goodsId.
        goodsRecycleAdapter.setOnItemChildClickListener { adapter, view, position ->
            GoodsDetailsActivity.star(
                requireContext(),
                goodsRecycleAdapter.data[position].goodsId
            )
        }

        // Flips isAll, updates the label and icon to match, and writes the new value into every
        // item, so all rows end up chosen or all unchosen.
        getView()!!.findViewById<LinearLayout>(R.id.ly_choose)
            .setOnClickListener {
                isAll = !isAll
                getView()!!.findViewById<TextView>(R.id.tv_all).text =
                    getString(if (isAll) R.string.cancel_choose else R.string.all_choose)
                getView()!!.findViewById<ImageView>(R.id.choose).setImageResource(if (isAll) R.drawable.icon_choose_on else R.drawable.icon_choose_un)

                for (it in goodsRecycleAdapter.data) {
                    it.ischoose = isAll
                    goodsRecycleAdapter.notifyDataSetChanged()
                }
            }


        getView()!!.findViewById<SwipeRefreshLayout>(R.id.hsRefresh).setOnRefreshListener(this)


    }

    /**
     * type:   0回收  1提货
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun starConfirmRecycle(type: Int) {
        // Both public lists are rebuilt from scratch on each call, so the isDelivery observer
        // later works on exactly this call's selection.
        inKindList.clear()
        ivirtuallyList.clear()
        // Set when a chosen item cannot be recycled; passed to ConfirmRecyclingActivity under its
        // GOODS extra.
        var confirm = false

        goodsRecycleAdapter.data.forEach {
            if (it.ischoose) {
                // Pick-up splits chosen items by goodsType: 1 goes to the physical list, every
                // other value to the virtual list.
                if (type == 1) { // 操作为提货
                    if (it.goodsType == 1) {
                        inKindList.add(it)
                    } else {
                        ivirtuallyList.add(it)
                    }
                } else {
                    // Recycle accepts only items with optionFlag 0; any other value unchecks the
                    // item and sets confirm. The virtual list therefore stays empty for recycle,
                    // and the dialog branch below is reached only by pick-up.
                    if (it.optionFlag == 0) {
                        inKindList.add(it)
                    } else {
                        it.ischoose = false
                        confirm = true // 存在无法回收的
                    }
                }
            }
        }

        // Redraws every row because the recycle branch may have unchecked some of them.
        goodsRecycleAdapter.notifyDataSetChanged()

        //实物集合
        SharedPreferencesInfo.getInstance()
            .goodsList = DepotBean(0, inKindList)

        // The physical list was already saved above as DepotBean(0, inKindList), even when empty.
        // With no virtual items, an empty physical list only shows a prompt, with different text
        // for recycle and pick-up; otherwise an operation record is sent and the matching screen
        // opens.
        if (ivirtuallyList.isEmpty()) {
            when {
                inKindList.isEmpty() ->
                    MyToast.show(
                        getString(if (type == 0) R.string.please_select_recycle_goods else R.string.please_select_goods)
                    )

                else -> {

                    // Recycle and pick-up differ here only in the two numeric codes and the event
                    // label; the account, session and node ids come from stored preferences.
                    mViewModel!!.setOperAdd(
                        OperAddBean(
                            1,
                            if (type == 0) 100 else 3,
                            null,
                            if (type == 0) 37 else 33,
                            null,
                            null,
                            SharedPreferencesInfo.getInstance().accountId,
                            SharedPreferencesInfo.getInstance().sessionId,
                            SharedPreferencesInfo.getInstance().nodeId,
                            if (type == 0) "prod_bindbox_sell_click" else "prod_pick_up_click"
                        )
                    )

                    // The recycle screen is opened for its result, so onActivityResult (CONFIRM)
                    // reloads the lists; a pick-up reloads them through the "depotRefresh" post.
                    if (type == 0) startActivityForResult(Intent(requireContext(), ConfirmRecyclingActivity::class.java)
                        .putExtra(ConfirmRecyclingActivity.GOODS, confirm), CONFIRM)
                    else PickUpActivity.star(requireContext())
                }
            }

        } else {
            // Virtual items need confirmation first: cancel does nothing, while OK sends their ids
            // and shows a loading dialog, and the flow resumes in the isDelivery observer.
            TipsDialog.init(childFragmentManager)
                .setTitle(getString(R.string.tips))
                .setMessage("您選中的商品中包含虛擬商品，確認將選中的${ivirtuallyList.size}件虛擬商品包含的幸運幣/優惠券/功能卡提取到您的帳戶？")
                .setCancelableAll(false)
                .setNegativeButton(
                    getString(R.string.cancel),
                    listener = { },
                    color = ColorUtils.getColor(R.color.often_grey)
                )
                .setPositiveButton(getString(R.string.ok), listener = {
                    val idList = arrayListOf<String>()
                    ivirtuallyList.forEach {
                        // Ids are sent as strings, one per virtual item, e.g. items 12 and 40
                        // become ["12", "40"].
                        idList.add(it.id.toString())
                    }


                    // 提货虚拟商品
                    mViewModel!!.setExchangeVirtualGoods(DeliveryBean(idList))
                    showLoadingDialog("")

                },color = ColorUtils.getColor(R.color.often_gules))
                .show()

        }
    }


    /**
     * The default of null lets a caller clear the callback.
     */
    fun setOnmMenuClickListener(menuClickListener: ((retry: Int) -> Unit)? = null) {
        this.menuClickListener = menuClickListener
    }

    /**
     * Select-all is on only when every item is chosen; with an empty list the loop never clears
     * the flag, so the result is true.
     */
    private fun allSelect() {
        var allclick = true
        goodsRecycleAdapter.data.forEach {
            if (!it.ischoose) {
                allclick = false
            }
        }

        isAll = allclick
        getView()!!.findViewById<TextView>(R.id.tv_all).text =
            getString(if (isAll) R.string.cancel_choose else R.string.all_choose)
        getView()!!.findViewById<ImageView>(R.id.choose).setImageResource(if (isAll) R.drawable.icon_choose_on else R.drawable.icon_choose_un)

    }

    /**
     * Builds one guide page that highlights the item_high row and the pick-up button over the
     * view_recycle_guide1 layout; setEverywhereCancelable(false) keeps taps outside it from
     * closing it.
     */
    private fun showGuide() {
        NewbieGuide.with(this)
            .setLabel("guide1")
            .alwaysShow(false)
            .addGuidePage(
                GuidePage.newInstance()
                    .addHighLight(
                        getView()!!.findViewById<LinearLayout>(R.id.item_high),
                        HighLight.Shape.ROUND_RECTANGLE, 20, 0, null
                    )
                    .addHighLight(
                        getView()!!.findViewById<TextView>(R.id.tv_pickup),
                        HighLight.Shape.ROUND_RECTANGLE, 50, 10, null
                    )
                    .setEverywhereCancelable(false)
                    .setLayoutRes(R.layout.view_recycle_guide1, R.id.btn)
            )
            .show()
    }


    /**
     * Only RESULT_OK results act; a cancelled recycle or pick-up leaves the list as it is.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                PICKUP -> onRefresh() //提货后刷新数据

                // After recycling, page one is reloaded and the host is called through
                // menuClickListener with 0.
                CONFIRM -> {
                    onRefresh() //回收后刷新数据 并切换至已回收的tab
                    this.menuClickListener?.invoke(0)
                }

            }
        }
    }

    companion object {
        /**
         * Request codes: CONFIRM for the recycle screen started in starConfirmRecycle, PICKUP for
         * the pick-up screen started from the isDelivery observer.
         */
        const val CONFIRM = 9001
        const val PICKUP = 1001
        /**
         * Bundle key for the status filter read back in loadData.
         */
        const val STATUS = "status"
        fun newInstance(status: Int): GoodsRecycleFragment {
            val fragment = GoodsRecycleFragment()
            val bundle = Bundle()
            bundle.putInt(STATUS, status)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Without a stored token nothing is requested. Otherwise it reads status, shows the refresh
     * spinner and asks for the current page, which the depotBean observer then handles.
     */
    override fun loadData() {
        if (SharedPreferencesInfo.getInstance().token.isNullOrEmpty()) {
            return
        }

        // A missing STATUS key gives Bundle's default of 0; with no arguments, status keeps its
        // previous value.
        arguments?.let {
            status = it.getInt(STATUS)
        }

        if (SharedPreferencesInfo.getInstance().token.isNullOrEmpty())
            return
        getView()!!.findViewById<SwipeRefreshLayout>(R.id.hsRefresh).isRefreshing = true
        mViewModel!!.getStoragePage(index, status)

    }

    /**
     * Both observers use the fragment as lifecycle owner, so they receive updates only while it is
     * active.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun liveData() {

        // Result of setExchangeVirtualGoods: the loading dialog closes on any value, but list
        // changes and navigation run only for a non-null bean.
        mViewModel!!.isDelivery.observe(this, Observer { bean ->
            hideLadingDialog()
            bean?.let {
                //移除虚拟的集合
                ivirtuallyList.forEach {
                    // Removes the exchanged virtual items from the adapter, then empties the list.
                    // inKindList is kept because the pick-up screen still needs it.
                    goodsRecycleAdapter.data.remove(it)
                }
                goodsRecycleAdapter.notifyDataSetChanged()

                ivirtuallyList.clear()


                // When a coupon was credited, the user picks between viewing it and continuing;
                // only the negative button goes on to pick-up, and only if physical items were
                // chosen.
                if (bean.isCoupon) {


                    TipsDialog.init(childFragmentManager)
                        .setTitle(getString(R.string.tips))
                        .setMessage("检测到您的超值优惠券已入账，是否立即使用？")
                        .setCancelableAll(false)
                        .setNegativeButton(
                            "暫時不用",
                            listener = {
                                if (inKindList.isNotEmpty()) {

                                    //跳转提货页
                                    val goods = DepotBean(0, inKindList)
                                    val intent =
                                        Intent(
                                            requireContext(),
                                            PickUpActivity::class.java
                                        )
                                    // The physical items travel as a Serializable DepotBean extra
                                    // named data; a RESULT_OK return under PICKUP reloads the
                                    // list.
                                    intent.putExtra("data", goods as Serializable)
                                    startActivityForResult(intent, PICKUP)

                                }
                            },
                            color = ColorUtils.getColor(R.color.often_grey)
                        )
                        .setPositiveButton("查看详情", listener = {

                            LuckyActivity.star(requireContext())
                        },color = ColorUtils.getColor(R.color.often_gules))
                        .show()


                } else {
                    // Without a coupon, the flow goes straight to pick-up when physical items
                    // remain; a virtual-only selection ends here.
                    if (inKindList.isNotEmpty()) {

                        //跳转提货页
                        val goods = DepotBean(0, inKindList)
                        val intent = Intent(requireContext(), PickUpActivity::class.java)
                        intent.putExtra("data", goods as Serializable)
                        startActivityForResult(intent, PICKUP)

                    }
                }

            }
        })

        // Handles every page; the spinner is cleared only for page one, since load-more has its
        // own footer.
        mViewModel!!.depotBean.observe(this, Observer { bean ->
            if (index == 1) {
                if (getView()!!.findViewById<SwipeRefreshLayout>(R.id.hsRefresh).isRefreshing)
                    getView()!!.findViewById<SwipeRefreshLayout>(R.id.hsRefresh).isRefreshing =
                        false
            }

            bean?.let {
                if (index == 1) {
                    // Page one replaces the list, which also drops old selections; later pages
                    // append.
                    goodsRecycleAdapter.setList(bean.records)
                } else {
                    goodsRecycleAdapter.addData(bean.records)
                }

                // 先标记加载结束
                goodsRecycleAdapter.loadMoreModule.loadMoreEnd()


                // loadMoreEnd runs first, and loadMoreComplete runs only while fewer items are
                // shown than total. E.g. total 25 with 10 loaded advances index to 2 and keeps
                // loading; at 25 of 25 the footer stays ended.
                if (goodsRecycleAdapter.data.size < bean.total) { // 一共的条数不够 继续加载数据
                    index++
                    goodsRecycleAdapter.loadMoreModule.loadMoreComplete()
                }


                // The bottom action bar is hidden when the server reports zero records.
                if (bean.total != 0) { //没数据  就不显示底部按钮
                    getView()!!.findViewById<LinearLayout>(R.id.ly_bottom).visibility =
                        View.VISIBLE
                } else {
                    getView()!!.findViewById<LinearLayout>(R.id.ly_bottom).visibility =
                        View.GONE
                }


            }
        })


    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // showGuide is requested each time the fragment is shown again with items loaded; the
        // guide's alwaysShow(false) setting is left to decide whether it appears again.
        if (!hidden) { //从隐藏状态显示
            if (goodsRecycleAdapter.data.size != 0)
                showGuide() // 显示回收页面的新手引导
        }
    }

    /**
     * The recycler is passed only as the layout parent; the view is not attached to it.
     */
    private fun getEmptyView(): View {
        val emptyView = layoutInflater.inflate(
            R.layout.empty_goods, getView()!!.findViewById<RecyclerView>(R.id.goodsRecycler),
            false
        )
        emptyView.findViewById<TextView>(R.id.go_blindbox).setOnClickListener {
            // Posts "home" on the "main" LiveEventBus channel only when isLogin() returns false.
            if (isLogin()) return@setOnClickListener
            LiveEventBus.get<String>("main").post("home")
        }
        return emptyView
    }

    /**
     * Restarts paging at 1 and resets the select-all UI without touching item flags; setList in
     * the observer replaces the items anyway.
     */
    override fun onRefresh() {
        index = 1

        isAll =false
        getView()!!.findViewById<TextView>(R.id.tv_all).text = getString(R.string.all_choose)
        getView()!!.findViewById<ImageView>(R.id.choose).setImageResource(R.drawable.icon_choose_un)
        mViewModel!!.getStoragePage(index, status)
    }


}
