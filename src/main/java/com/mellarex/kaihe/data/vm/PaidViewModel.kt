/*
 * Fetches one page of unopened draw orders by page number and posts the result to orderBean.
 */
package com.mellarex.kaihe.data.vm

import androidx.lifecycle.MutableLiveData
import com.mellarex.kaihe.base.BaseViewModel
import com.mellarex.kaihe.data.entity.OrderBean
import com.mellarex.kaihe.network.api
import com.mellarex.kaihe.network.fetchObj
import kotlinx.coroutines.CoroutineScope

class PaidViewModel(scope: CoroutineScope) : BaseViewModel(scope) {

    val orderBean = MutableLiveData<OrderBean>()

    fun getUnOpenDrawOrderPage(pageNum: Int) {
        fetchObj({ api.getUnOpenDrawOrderPage(pageNum) }) {
            // Null results are skipped, so orderBean keeps the page loaded before.
            it ?: return@fetchObj
            orderBean.value = it
        }
    }
}
