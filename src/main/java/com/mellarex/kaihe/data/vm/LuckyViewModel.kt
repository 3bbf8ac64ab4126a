/*
 * Loads one page of the user's coupons for a given queryStatus and pageNum and publishes it in
 * luckybean for observers.
 */
package com.mellarex.kaihe.data.vm

import androidx.lifecycle.MutableLiveData
import com.mellarex.kaihe.base.BaseViewModel
import com.mellarex.kaihe.data.entity.luckyCouponBean
import com.mellarex.kaihe.network.api
import com.mellarex.kaihe.network.fetchObj
import kotlinx.coroutines.CoroutineScope

class LuckyViewModel(scope: CoroutineScope) : BaseViewModel(scope) {

    val luckybean = MutableLiveData<luckyCouponBean>()

    fun getUserCouponPage(queryStatus :Int,pageNum:Int) {
        fetchObj({api.getUserCouponPage(queryStatus,pageNum)}, {
            // A null result is skipped, so luckybean keeps its previous page and observers are not
            // notified.
            if (it != null) {
                luckybean.value = it
            }
        })
    }
}
