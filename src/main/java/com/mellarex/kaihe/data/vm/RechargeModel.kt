/*
 * Wraps the recharge and payment requests in one view model. Each public method runs a single
 * request through fetchObj or fetchArray on getApi(), and its callback writes the result into one
 * of the LiveData fields below. The UI observes those fields. The methods keep no other state of
 * their own, and nothing here enforces an order in which they must be called.
 */
package com.mellarex.kaihe.data.vm

import androidx.lifecycle.MutableLiveData

import com.mellarex.kaihe.base.BaseViewModel
import com.mellarex.kaihe.data.entity.BillBean
import com.mellarex.kaihe.data.entity.CancelOrder
import com.mellarex.kaihe.data.entity.CoinsBean
import com.mellarex.kaihe.data.entity.InquirelOrder
import com.mellarex.kaihe.data.entity.LinePayBean
import com.mellarex.kaihe.data.entity.PlayMethodBean
import com.mellarex.kaihe.data.entity.PreMyPayBean
import com.mellarex.kaihe.data.entity.UserInfo
import com.mellarex.kaihe.data.entity.prepaidOrder
import com.mellarex.kaihe.global.SharedPreferencesInfo
import com.mellarex.kaihe.network.fetchArray
import com.mellarex.kaihe.network.fetchObj
import com.mellarex.kaihe.network.getApi

import kotlinx.coroutines.CoroutineScope

class RechargeModel(scope: CoroutineScope) : BaseViewModel(scope) {
    /**
     * Holds the CancelOrder returned by setPreOrder. In getPreLinePayOrder, a parameter with the
     * same name hides this field.
     */
    val orderNo = MutableLiveData<CancelOrder>()
    val rechargeBean = MutableLiveData<BillBean>()
    val coinsBean = MutableLiveData<CoinsBean>()
    val playMethodList = MutableLiveData<ArrayList<PlayMethodBean>>()
    val userInfo = MutableLiveData<UserInfo>()
    /**
     * Receives the InquirelOrder result of getQueryOrderStatus.
     */
    val isFlag = MutableLiveData<InquirelOrder>()
    /**
     * Four methods post here: getPreLinePayOrder, seth5PreLinePayOrder, getApplePreOrder and
     * getAdyenPreOrder. An observer cannot tell which call produced a given value.
     */
    val linePayOrder = MutableLiveData<LinePayBean>()
    val preMyPayBean = MutableLiveData<PreMyPayBean>()


    //中台  获取线上支付下单
    fun getPreLinePayOrder(coinPriceOptionsId:String,orderNo:String) {
        fetchObj({
            getApi().getPreLinePayOrder(coinPriceOptionsId,orderNo)
        }) {
            // A null result is dropped, so observers keep the last order they saw instead of
            // receiving null.
            if (it != null) {
                linePayOrder.value = it
            }
        }
    }

    //中台  获取线上支付下单 h5
    fun seth5PreLinePayOrder(data: CancelOrder) {
        fetchObj({
            getApi().seth5PreLinePayOrder(data)
        }) {
            if (it != null) {
                linePayOrder.value = it
            }
        }
    }


    //中台  获取线上支付下单
    fun getApplePreOrder(orderNo:String) {
        fetchObj({
            getApi().getApplePreOrder(orderNo)
        }) {
            if (it != null) {
                linePayOrder.value = it
            }
        }
    }

    //Adyen  获取线上支付下单
    fun getAdyenPreOrder(orderNo:String) {
        fetchObj({
            getApi().getAdyenPreOrder(orderNo)
        }) {
            if (it != null) {
                linePayOrder.value = it
            }
        }
    }


    //getMyPayOrder  获取自有支付下单
    fun getMyPayOrder(orderNo:String,payChannel:String) {
        fetchObj({
            getApi().getMyPayOrder(orderNo,payChannel)
        }) {
            if (it != null) {
                preMyPayBean.value = it
            }
        }
    }

    /**
     * Posts each page to rechargeBean, replacing the previous page rather than adding to it.
     */
    fun getCoinPage(pageNum: Int, payType: Int) {
        fetchObj({
            getApi().getCoinPage(pageNum,payType)
        }) {
            if (it != null) {
                rechargeBean.value = it
            }
        }
    }

    fun setPreOrder(data: prepaidOrder) {
        fetchObj({
            getApi().setPreOrder(data)
        }) {
            // There is no null check here, unlike most methods, so a null result reaches observers
            // of orderNo.
            orderNo.value = it
        }
    }


    fun getQueryOrderStatus(orderNo: String) {
        fetchObj({
            getApi().getQueryOrderStatus(orderNo)
        }) {
            // This is also assigned without a null check, so observers of isFlag must handle null.
            isFlag.value = it
        }
    }


    //获取充值选项
    fun getOptionsList() {
        fetchObj({
            getApi().getOptionsList()
        }) {
            if (it!= null)
            coinsBean.value = it
        }
    }

    //获取支持的支付方式列表
    fun getSupportPaymentChannel(totalAmount:String) {
        fetchArray({
            // Only totalAmount varies; the second argument is always an empty string.
            getApi().getSupportPaymentChannel(totalAmount,"")
        }) {
            if (it!= null)
            playMethodList.value = it
        }
    }

    //获取用户信息
    fun getUserDetail() {
        fetchObj({
            getApi().getUserDetail()
        }) {
            if (it!= null) {
            userInfo.value = it
            // The same object is also cached in the SharedPreferencesInfo singleton. Both writes
            // are skipped when the result is null.
            SharedPreferencesInfo.getInstance().userInfo = it
            }
        }
    }


}
