/*
 * Search screen state: getBotAd and getBlindBoxMixPage each run one api call through fetchObj and
 * put the result into a MutableLiveData for observers.
 */
package com.mellarex.kaihe.data.vm

import androidx.lifecycle.MutableLiveData

import com.mellarex.kaihe.base.BaseViewModel
import com.mellarex.kaihe.data.entity.BotAdBean
import com.mellarex.kaihe.data.entity.ProductList
import com.mellarex.kaihe.network.api
import com.mellarex.kaihe.network.fetchObj

import kotlinx.coroutines.CoroutineScope

class SearchViewModel(scope: CoroutineScope) : BaseViewModel(scope) {

    val botAdBean = MutableLiveData<BotAdBean>()
    val productList = MutableLiveData<ProductList>()

    fun getBotAd() {
        fetchObj({
            api.getBotAd()
        }) { res ->
            res?.let {
                // A null response is skipped, so the previous ad stays in place.
                botAdBean.value = it
            }
        }
    }

    fun getBlindBoxMixPage(name: String, pageNum: Int) {
        fetchObj({
            api.getBlindBoxMixPage(null, name, pageNum)
        }) {
            productList.value = it
        }
    }
}
