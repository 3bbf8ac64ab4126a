/*
 * Fetches blind-box data from the API and publishes each result to its own LiveData for observers.
 * Every method hands fetchObj a request lambda plus a result callback, and the callback writes the
 * matching field. Each field therefore holds only the latest response to its own request, and
 * requests share no state.
 */
package com.mellarex.kaihe.data.vm

import androidx.lifecycle.MutableLiveData
import com.mellarex.kaihe.base.BaseViewModel
import com.mellarex.kaihe.data.entity.BlindBoxBean
import com.mellarex.kaihe.data.entity.BlindBoxCouponData
import com.mellarex.kaihe.data.entity.CheckLimitNumBean
import com.mellarex.kaihe.data.entity.CouponBean
import com.mellarex.kaihe.data.entity.LimitNumBean
import com.mellarex.kaihe.data.entity.MustGetBean
import com.mellarex.kaihe.data.entity.ProductList
import com.mellarex.kaihe.network.fetchObj
import com.mellarex.kaihe.network.getApi
import kotlinx.coroutines.CoroutineScope

class BlindBoxViewModel(scope: CoroutineScope) : BaseViewModel(scope) {
    val blindBox = MutableLiveData<BlindBoxBean>()
    fun getBlindBoxDetail(id: Int) {
        fetchObj(block = {
            getApi().getBlindBoxDetail(id)
        }) {
            blindBox.value = it
        }
    }
    val mustGetBean = MutableLiveData<MustGetBean>()
    fun getMustGet(id: Int) {
        fetchObj(block = {
            getApi().getMustGet(id)
        }) {
            // A null result is skipped, so observers keep the previous value instead of receiving
            // null.
            it?.let {
                mustGetBean.value = it
            }
        }
    }
    val productList = MutableLiveData<ProductList>()
    /**
     * pageSizeI defaults to 10, and pageNum goes to the API unchanged.
     */
    fun getBlindBoxPage(id: String, pageNum: Int, pageSizeI: Int = 10) {
        fetchObj(block = {
            getApi().getBlindBoxPage(id, pageNum, pageSizeI)
        }) {
            it?.let {
                productList.value = it
            }
        }
    }
    
    val couponBean = MutableLiveData<CouponBean>()
    fun getCouponGive() {
        fetchObj(block = {
            getApi().getCouponGive()
        }) {
            it?.let {
                couponBean.value = it
            }
        }
    }

    val limitNumBean = MutableLiveData<LimitNumBean>()
    fun getLimitNum(id: Int) {
        fetchObj(block = {
            getApi().getLimitNum(id)
        }) {
            it?.let {
                limitNumBean.value = it
            }
        }
    }

    /**
     * This field has the same CouponBean type as couponBean but is kept separate, so observers can
     * tell a granted coupon group from the getCouponGive result.
     */
    val blindBoxCouponData = MutableLiveData<CouponBean>()
    fun getGrantBlindBoxCouponGroup(data: BlindBoxCouponData) {
        fetchObj(block = {
            getApi().getGrantBlindBoxCouponGroup(data)
        }) {
            it?.let {
                blindBoxCouponData.value = it
            }
        }
    }

    val checkLimitNumBean = MutableLiveData<CheckLimitNumBean>()
    /**
     * The limit check is made by the server for this num, with no local comparison against
     * limitNumBean.
     */
    fun getCheckLimitNum(blindBoxId: Int, num: Int) {
        fetchObj(block = {
            getApi().getCheckLimitNum(blindBoxId, num)
        }) {
            it?.let {
                checkLimitNumBean.value = it
            }
        }
    }
}
