/*
 * Wraps order and payment API calls: each method sends one request through fetchObj, fetchArray or
 * fetchObjRetCode and writes the result into a MutableLiveData that the UI observes. Several
 * methods share one LiveData, so whichever response arrives last decides its value. The four
 * pre-order methods all feed linePayOrder, and both channel lookups feed playMethodList. Cancel
 * and confirm expose only a success flag taken from the return code, and show the server's message
 * as a toast.
 */
package com.mellarex.kaihe.data.vm

import androidx.lifecycle.MutableLiveData
import com.mellarex.kaihe.base.BaseViewModel
import com.mellarex.kaihe.data.entity.BlindBoxCouponData
import com.mellarex.kaihe.data.entity.CancelOrder
import com.mellarex.kaihe.data.entity.CouponBean
import com.mellarex.kaihe.data.entity.GiveBuffBean
import com.mellarex.kaihe.data.entity.InquirelOrder
import com.mellarex.kaihe.data.entity.LinePayBean
import com.mellarex.kaihe.data.entity.OrderBean
import com.mellarex.kaihe.data.entity.OrderDetailBean
import com.mellarex.kaihe.data.entity.OrderPayBean
import com.mellarex.kaihe.data.entity.PlayMethodBean
import com.mellarex.kaihe.data.entity.PreMyPayBean
import com.mellarex.kaihe.network.fetchArray
import com.mellarex.kaihe.network.fetchObj
import com.mellarex.kaihe.network.fetchObjRetCode
import com.mellarex.kaihe.network.getApi
import com.mellarex.kaihe.util.MyToast
import kotlinx.coroutines.CoroutineScope

class OrderViewModel(scope: CoroutineScope) :BaseViewModel(scope) {
    val orderBean = MutableLiveData<OrderBean>()
    val orderDetailBean = MutableLiveData<OrderDetailBean>()
    val playMethodList = MutableLiveData<ArrayList<PlayMethodBean>>()
    val isCancel = MutableLiveData<Boolean>()
    val isConfirm = MutableLiveData<Boolean>()
    /**
     * Set only by getQueryOrderStatus(String); ispayFlag comes from setCoinPayOrder and flag from
     * getQueryOrderStatus(Int), although all three hold the same type.
     */
    val isFlag = MutableLiveData<InquirelOrder>()
    val ispayFlag = MutableLiveData<InquirelOrder>()
    val flag = MutableLiveData<InquirelOrder>()
    /**
     * Shared by getPreLinePayOrder, seth5PreLinePayOrder, getApplePreOrder and getAdyenPreOrder,
     * so an observer cannot tell from the value which of them produced it.
     */
    val linePayOrder = MutableLiveData<LinePayBean>()
    val preMyPayBean = MutableLiveData<PreMyPayBean>()
    val blindBoxCouponData = MutableLiveData<CouponBean>()
    val giveBuffBean = MutableLiveData<GiveBuffBean>()

    fun getPreLinePayOrder(coinPriceOptionsId: String, orderNo: String) {
        fetchObj({
            getApi().getPreLinePayOrder(coinPriceOptionsId = coinPriceOptionsId, orderNo = orderNo)
        }, {
            // A null result leaves the previous value in place rather than clearing it, and the
            // pre-order methods below follow the same pattern.
            it?.let { linePayOrder.value = it }
        })
    }

    fun seth5PreLinePayOrder(data: CancelOrder) {
        fetchObj({
            getApi().seth5PreLinePayOrder(data)
        }, {
            it?.let { linePayOrder.value = it }
        })
    }
    fun getApplePreOrder(orderNo: String) {
        fetchObj({
            getApi().getApplePreOrder(orderNo = orderNo)
        }, {
            it?.let { linePayOrder.value = it }
        })
    }

    fun getAdyenPreOrder(orderNo: String) {
        fetchObj({
            getApi().getAdyenPreOrder(orderNo = orderNo)
        }, {
            it?.let { linePayOrder.value = it }
        })
    }

    fun getMyPayOrder(orderNo: String, payChannel: String) {
        fetchObj({
            getApi().getMyPayOrder(orderNo = orderNo, payChannel = payChannel)
        }, {
            it?.let { preMyPayBean.value = it }
        })
    }

    fun getOrderPage(pageNum: Int, status: Int) {
        fetchObj({
            getApi().getOrderPage(pageNum, status)
        }, {
            it?.let { orderBean.value = it }
        })
    }

    fun getOrderDetail(orderId: String) {
        fetchObj({
            getApi().getOrderDetail(orderId)
        }, {
            it?.let { orderDetailBean.value = it }
        })
    }

    fun getSupportPaymentChannel(totalAmount: String) {
        fetchArray({
            // Only the amount varies from call to call, because the box id argument is fixed.
            getApi().getSupportPaymentChannel(totalAmount = totalAmount, blindBoxId = "")
        }, {
            it?.let { playMethodList.value = it }
        })
    }

    /**
     * Writes to the same playMethodList as getSupportPaymentChannel, so the later of the two
     * responses replaces the earlier one.
     */
    fun getSupportChannelByOrderId(orderId: String) {
        fetchArray({
            getApi().getSupportChannelByOrderId(orderId = orderId)
        }, {
            it?.let { playMethodList.value = it }
        })
    }

    fun setCancelOrder(data: CancelOrder) {
        fetchObjRetCode({
            getApi().setCancelOrder(data)
        }, { retCode, message, serverMsg ->
            MyToast.show(message)
            // A code of 200 posts true, and any other code, for example 500, posts false. The
            // toast is shown in both cases.
            isCancel.value = retCode == 200
        })
    }

    fun setConfirmOrder(data: CancelOrder) {
        fetchObjRetCode({
            getApi().setConfirmOrder(data)
        }, { retCode, message, serverMsg ->
            MyToast.show(message)
            isConfirm.value = retCode == 200
        })
    }

    fun getQueryOrderStatus(orderNo: String) {
        // Unlike most methods here, the result is posted without a null check, so observers of
        // isFlag may receive null.
        fetchObj(
            { getApi().getQueryOrderStatus(orderNo = orderNo) },
            { isFlag.value = it }
        )
    }

    fun setCoinPayOrder(data: OrderPayBean) {
        // This also posts null results directly into ispayFlag.
        fetchObj(
            { getApi().setCoinPayOrder(data = data) },
            { ispayFlag.value = it }
        )
    }

    fun getExpressTrack(expressCode: String, shortCode: String) {
        fetchObj({
            getApi().getExpressTrack(expressCode = expressCode, shortCode = shortCode)
        }, {
        })
    }

    /**
     * This Int overload calls a different endpoint, getIsUnPayOrder, and writes to flag instead of
     * isFlag, so the argument type decides which LiveData updates.
     */
    fun getQueryOrderStatus(id: Int) {
        fetchObj({
            getApi().getIsUnPayOrder(id = id)
        }, {
            it?.let { flag.value = it }
        })
    }

    fun getGrantBlindBoxCouponGroup(data: BlindBoxCouponData) {
        fetchObj({
            getApi().getGrantBlindBoxCouponGroup(data = data)
        }, {
            it?.let { blindBoxCouponData.value = it }
        })
    }

    fun getGiveBuff() {
        fetchObj({
            getApi().getGiveBuff()
        }, {
        })
    }

    /**
     * This is the only method that fills giveBuffBean, because getGiveBuff above stores nothing.
     */
    fun getGiveBuffAnimation(orderNo: String, blindBoxId: Int) {
        fetchObj({
            getApi().getGiveBuffAnimation(orderNo = orderNo, blindBoxId = blindBoxId)
        }, {
            it?.let { giveBuffBean.value = it }
        })
    }
}
