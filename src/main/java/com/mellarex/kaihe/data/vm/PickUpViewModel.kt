/*
 * Wraps a set of API calls as LiveData that screens can observe. Each method passes a request
 * lambda to fetchObj or fetchArray, and its callback writes the returned data into one field. Most
 * callbacks skip null results, so the previous value stays. Four payment requests share
 * linePayOrder, so an observer sees whichever finished last and cannot tell from the field alone
 * which call produced it. The code imposes no order between calls.
 */
package com.mellarex.kaihe.data.vm

import androidx.lifecycle.MutableLiveData
import com.mellarex.kaihe.base.BaseViewModel
import com.mellarex.kaihe.data.entity.AddressData
import com.mellarex.kaihe.data.entity.CancelOrder
import com.mellarex.kaihe.data.entity.ExpressFeeBean
import com.mellarex.kaihe.data.entity.InquirelOrder
import com.mellarex.kaihe.data.entity.LinePayBean
import com.mellarex.kaihe.data.entity.OrderPostage
import com.mellarex.kaihe.data.entity.PickedUpGoods
import com.mellarex.kaihe.data.entity.PlayMethodBean
import com.mellarex.kaihe.data.entity.PreMyPayBean
import com.mellarex.kaihe.data.entity.ShippingCard
import com.mellarex.kaihe.data.entity.UserGoods
import com.mellarex.kaihe.network.api
import com.mellarex.kaihe.network.fetchArray
import com.mellarex.kaihe.network.fetchObj
import kotlinx.coroutines.CoroutineScope

class PickUpViewModel(scope: CoroutineScope) : BaseViewModel(scope) {
    /**
     * Filled by getDefaultAddress with the whole list that fetchArray returns, not with a single
     * address.
     */
    val addressBean = MutableLiveData<ArrayList<AddressData>>()
    val orderPostage = MutableLiveData<OrderPostage>()
    val playMethodList = MutableLiveData<ArrayList<PlayMethodBean>>()
    /**
     * Holds the InquirelOrder result of getQueryOrderStatus.
     */
    val isFlag = MutableLiveData<InquirelOrder>()
    val linePayOrder = MutableLiveData<LinePayBean>()
    val preMyPayBean = MutableLiveData<PreMyPayBean>()
    val shippingCard = MutableLiveData<ShippingCard>()
    val expressFee = MutableLiveData<ExpressFeeBean>()

    /**
     *购买金币，预下订单，获取预下订单号
     */
    fun getPreLinePayOrder(coinPriceOptionsId: String, orderNo: String) {
        fetchObj({ api.getPreLinePayOrder(coinPriceOptionsId, orderNo) }) {
            // A null result leaves linePayOrder unchanged, so observers keep the last pre-order
            // they received.
            it?.let { linePayOrder.value = it }
        }
    }

    /**
     * 获取h5支付订单号
     */
    fun seth5PreLinePayOrder(data: CancelOrder) {
        fetchObj({ api.seth5PreLinePayOrder(data) }) {
            it?.let { linePayOrder.value = it }
        }

    }

    /**
     * 苹果支付
     */
    fun getApplePreOrder(orderNo: String) {
        fetchObj({
            api.getApplePreOrder(orderNo)
        }) {
            it?.let { linePayOrder.value = it }
        }
    }

    /**
     *获取Adyen支付
     */
    fun getAdyenPreOrder(orderNo: String) {
        fetchObj({ api.getAdyenPreOrder(orderNo) }) {
            it?.let { linePayOrder.value = it }
        }
    }

    /**
     *获取myPayOs支付
     */
    fun getMyPayOrder(orderNo: String, payChannel: String) {
        fetchObj({ api.getMyPayOrder(orderNo, payChannel) }) {
            // Unlike the other payment calls, this writes preMyPayBean, so observers of
            // linePayOrder are not notified.
            it?.let { preMyPayBean.value = it }
        }
    }

    /**
     * 查询地址默认地址
     */
    fun getDefaultAddress() {
        fetchArray({ api.getDefaultAddress() }) {
            it?.let { addressBean.value = it }
        }
    }


    /**
     * 提取商品申请
     */
    fun setPickedUpGoodsApply(data: PickedUpGoods) {
        fetchObj({
            api.setPickedUpGoodsApply(data)
        }) {
            // Assigned without a null check, so a null result is also pushed to observers of
            // orderPostage.
            orderPostage.value = it
        }
    }

    /**
     * 查询支付信息
     */
    fun getSupportPaymentChannel(totalAmount: String) {
        fetchArray({ api.getSupportPaymentChannel(totalAmount, "") }) {
            it?.let { playMethodList.value = it }
        }
    }

    /**
     * 查询订单状态
     */
    fun getQueryOrderStatus(orderNo: String) {
        fetchObj({ api.getQueryOrderStatus(orderNo) }) {
            // As with orderPostage, a null status result is posted to isFlag rather than skipped.
            isFlag.value = it
        }
    }

    /**
     *运费最优实惠卡片
     */
    fun getOptimalFreightCard(data: UserGoods) {
        fetchObj({
            api.getOptimalFreightCard(data)
        }) {
            it?.let { shippingCard.value = it }
        }
    }

    /**
     * 额外运费用
     */
    fun getExtraExpressFee(addressId: Int) {
        // The fee result replaces expressFee only when it is non-null, so a failed lookup keeps
        // the previous fee visible.
        fetchObj({ api.getExtraExpressFee(addressId) }) {
            it?.let { expressFee.value = it }
        }
    }

}
