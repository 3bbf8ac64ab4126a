/*
 * Backs the payment confirmation screen: each public method sends one request through fetchObj,
 * fetchArray or fetchObjRetCode, and its callback stores the reply in a LiveData field that the
 * screen observes. Some fields are shared: four pre-order methods write linePayOrder, and both
 * setPreOrder and setBargainPreOrder write orderNo, so the value from the last callback to run
 * replaces the earlier one, and observers cannot tell which call produced it. The class keeps no
 * order number of its own, so callers pass one into each method that takes orderNo. Some callbacks
 * skip null results and others post them unchanged.
 */
package com.mellarex.kaihe.data.vm

import androidx.lifecycle.MutableLiveData

import com.mellarex.kaihe.base.BaseViewModel
import com.mellarex.kaihe.data.entity.BindPhoneData
import com.mellarex.kaihe.data.entity.CancelOrder
import com.mellarex.kaihe.data.entity.ConfigBean
import com.mellarex.kaihe.data.entity.CreateBargainOrder
import com.mellarex.kaihe.data.entity.InquirelOrder
import com.mellarex.kaihe.data.entity.LinePayBean
import com.mellarex.kaihe.data.entity.LuckyBuyBean
import com.mellarex.kaihe.data.entity.OrderCvsPay
import com.mellarex.kaihe.data.entity.OrderPayBean
import com.mellarex.kaihe.data.entity.PlayMethodBean
import com.mellarex.kaihe.data.entity.PreMyPayBean
import com.mellarex.kaihe.data.entity.UserInfo
import com.mellarex.kaihe.data.entity.prepaidOrder
import com.mellarex.kaihe.global.SharedPreferencesInfo
import com.mellarex.kaihe.network.fetchArray
import com.mellarex.kaihe.network.fetchObj
import com.mellarex.kaihe.network.fetchObjRetCode
import com.mellarex.kaihe.network.getApi

import kotlinx.coroutines.CoroutineScope

/**
 * 确认支付页
 *
 */
class GoodsBuyViewModel(scope: CoroutineScope) : BaseViewModel(scope) {

    /**
     * Filled by both setPreOrder and setBargainPreOrder, neither of which checks for null, so
     * observers may receive null here.
     */
    val orderNo= MutableLiveData<CancelOrder>()//获取支付单号
    val isFlag= MutableLiveData<InquirelOrder>()//是否支付成功
    val ispayFlag= MutableLiveData<InquirelOrder>()//是否全币支付成功
    val playMethodList= MutableLiveData<ArrayList<PlayMethodBean>>()//获取支付类型
    /**
     * Shared by getPreLinePayOrder, seth5PreLinePayOrder, getAdyenPreOrder and getApplePreOrder.
     */
    val linePayOrder= MutableLiveData<LinePayBean>()//获取在线支付订单
    val preMyPayBean= MutableLiveData<PreMyPayBean>()//获取在线支付
    val couponListBean = MutableLiveData<ArrayList<LuckyBuyBean>>()//获取优惠券
    val orderCvsPay=MutableLiveData<OrderCvsPay>()
    val configBean= MutableLiveData<ConfigBean>()//获取抵扣比例
    val userInfo=MutableLiveData<UserInfo>()//用户信息
    val isCoinBox=MutableLiveData<Boolean>()//是否展示全币支付
    val bindPhoneData= MutableLiveData<BindPhoneData>()//绑定手机

    fun getPreLinePayOrder(coinPriceOptionsId: String,  orderNo: String) {
        fetchObj({getApi().getPreLinePayOrder(coinPriceOptionsId, orderNo)}) {
            // A null reply is skipped, so observers keep the last non-null order instead of
            // receiving null.
            if (null != it) {
                linePayOrder.value = it
            }
        }
    }

    fun seth5PreLinePayOrder(data: CancelOrder) {
        fetchObj({getApi().seth5PreLinePayOrder(data)}) {
            if (null != it) {
                linePayOrder.value = it
            }
        }
    }

    fun getAdyenPreOrder(orderNo: String) {
        fetchObj({getApi().getAdyenPreOrder(orderNo)}) {
            if (null != it) {
                linePayOrder.value = it
            }
        }
    }

    fun getApplePreOrder( orderNo: String) {
        fetchObj({getApi().getApplePreOrder(orderNo)}) {
            if (null != it) {
                linePayOrder.value = it
            }
        }
    }

    fun getMyPayOrder( orderNo: String, payChannel: String) {
        fetchObj({getApi().getMyPayOrder(orderNo, payChannel)}) {
            if (null != it) {
                preMyPayBean.value = it
            }
        }
    }

    fun setPreOrder(data: prepaidOrder) {
        fetchObj({getApi().setPreOrder(data)}) {
            // Unlike the payment-order methods above, this posts the result without a null check.
            orderNo.value = it
        }
    }
    fun setCoinPayOrder(data: OrderPayBean) {
        fetchObj({getApi().setCoinPayOrder(data)}) {
            // A null reply is posted unchanged, as in setPreOrder.
            ispayFlag.value = it
        }
    }

    fun getSupportPaymentChannel( totalAmount: String, blindBoxId: String) {
        fetchArray({getApi().getSupportPaymentChannel(totalAmount, blindBoxId)}) {
            if (null != it) {
                playMethodList.value = it
            }
        }
    }

    fun getQueryOrderStatus( orderNo: String) {
        fetchObj({getApi().getQueryOrderStatus(orderNo)}) {
            // Posted without a null check, so observers of isFlag must handle null.
            isFlag.value=it
        }
    }

    fun getUserCouponByBlindBoxId(blindBoxId: Int, totalPrice: String) {
        fetchArray({getApi().getUserCouponByBlindBoxId(blindBoxId, totalPrice)}) {
            // A null list is posted unchanged, unlike playMethodList, which skips null.
            couponListBean.value = it
        }
    }

    fun getPreVirOrder( orderNo: String) {
        fetchObj({getApi().getPreVirOrder(orderNo)}) {
            // Posted without a null check, as in setPreOrder.
            orderCvsPay.value=it
        }
    }
    fun setBargainPreOrder( data: CreateBargainOrder) {
        fetchObj({getApi().setBargainPreOrder(data)}) {
            orderNo.value=it
        }
    }
    fun getUserDetail() {
        fetchObj({getApi().getUserDetail()}) {
            if (null != it) {
                // Only a non-null user is posted here and then saved through
                // SharedPreferencesInfo, so the saved copy and the LiveData get the same object.
                userInfo.value=it
                SharedPreferencesInfo.instance.setUserInfo(it)
            }
        }
    }
    fun getCoinDeductionStatus( blindBoxId: Int) {
        // Only errCode is read; errMsg and msg are ignored.
        fetchObjRetCode({getApi().getCoinDeductionStatus(blindBoxId)}) { errCode, errMsg, msg ->
            if(errCode==200){
                // Only code 200 sets true; any other code, for example 500, sets false, so
                // isCoinBox always receives a value after the callback runs.
                isCoinBox.value=true
            }else{
                isCoinBox.value=false
            }
        }
    }
    /**
     * 是否绑定手机
     */
    fun getIsBindingPhone() {
        fetchObj({getApi().getIsBindingPhone()}) {
            if (null != it) {
                bindPhoneData.value=it
            }
        }
    }
    fun getDictTypeConfig() {
        // The key "coinDeduction" is fixed, so this method always requests that same config entry.
        fetchObj({getApi().getDictTypeConfig("coinDeduction")}) {
            if (null != it) {
                configBean.value=it
            }
        }
    }
}
