/*
 * Backs a storage screen by running network requests through fetchObj or fetchArray against api
 * and putting each result into LiveData that observers watch. Each method starts its own request
 * and writes only the field tied to it, and the last response to arrive sets the value. Two
 * methods send a request and discard the response.
 */
package com.mellarex.kaihe.data.vm

import androidx.lifecycle.MutableLiveData
import com.mellarex.kaihe.base.BaseViewModel
import com.mellarex.kaihe.data.entity.AmountBean
import com.mellarex.kaihe.data.entity.BannerBean
import com.mellarex.kaihe.data.entity.DeliveryBean
import com.mellarex.kaihe.data.entity.DepotBean
import com.mellarex.kaihe.data.entity.RecycleBean
import com.mellarex.kaihe.data.entity.VirtuallyBean
import com.mellarex.kaihe.network.api
import com.mellarex.kaihe.network.fetchArray
import com.mellarex.kaihe.network.fetchObj
import kotlinx.coroutines.CoroutineScope

//仓库
class DepotViewModel(scope: CoroutineScope) : BaseViewModel(scope) {

    val depotBean = MutableLiveData<DepotBean>()
    val amountBean = MutableLiveData<AmountBean>()
    val banner = MutableLiveData<ArrayList<BannerBean>>()
    val suspendedBanner = MutableLiveData<ArrayList<BannerBean>>()
    /**
     * Filled only by setExchangeVirtualGoods with the returned VirtuallyBean.
     */
    var isDelivery = MutableLiveData<VirtuallyBean>()
    /**
     * 获取我的仓库
     */
    fun getStoragePage(pageNum: Int, status: Int) {
        fetchObj({ api.getStoragePage(pageNum, status) }) {
            // Each page replaces the previous DepotBean, so pages are not merged here.
            depotBean.value = it
        }
    }
    /**
     * 回收商品并获得金额
     */
    fun setRecoverGoodsByCode(data: RecycleBean) {
        fetchObj({ api.setRecoverGoodsByCode(data) }) {
            amountBean.value = it
        }
    }
    /**
     * 轮播图
     */
    fun getBanner(pageType: Int) {
        fetchArray({ api.getBanner(pageType) }) {
            // A null list is skipped, so observers keep the earlier banners.
            it?.let { banner.value = it }
        }
    }
    /**
     * 获取悬浮信息
     */
    fun getFloatBall(pageType: Int) {
        fetchArray({ api.getFloatBall(pageType) }) {
            it?.let { suspendedBanner.value = it }
        }
    }

    /**
     * 设置提货后第二天可以开盒
     */
    fun getNextDayReOpen(id:Int) {
        // The empty block discards the response, and no LiveData changes.
        fetchObj({ api.getNextDayReOpen(id) }) {}
    }
    /**
     * 设置提货后第二天可以开盒
     */
    fun getBannerNextDayReOpen(id:Int) {
        fetchObj({ api.getBannerNextDayReOpen(id) }) {}
    }
    //提货
    fun setExchangeVirtualGoods(data: DeliveryBean) {
        fetchObj({ api.setExchangeVirtualGoods(data) }) {
            isDelivery.value= it
        }
    }
}
