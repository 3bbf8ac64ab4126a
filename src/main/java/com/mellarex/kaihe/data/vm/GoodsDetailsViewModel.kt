/*
 * Loads one goods item's details by id through fetchObj and publishes the response to
 * goodsDetailsBean for observers to read.
 */
package com.mellarex.kaihe.data.vm

import androidx.lifecycle.MutableLiveData

import com.mellarex.kaihe.base.BaseViewModel
import com.mellarex.kaihe.data.entity.GoodsBoxDetailsBean
import com.mellarex.kaihe.network.api
import com.mellarex.kaihe.network.fetchObj

import kotlinx.coroutines.CoroutineScope

class GoodsDetailsViewModel constructor(scope: CoroutineScope) :
    BaseViewModel(scope) {

    val goodsDetailsBean = MutableLiveData<GoodsBoxDetailsBean>()

    /**
     * 获取商品数据
     */
    fun getGoodsDetail(id: Int) {
        // A null result is skipped, so observers keep the last details they received rather than
        // being handed null.
        fetchObj({ api.getGoodsDetail(id) },
            callback = {
                it?.let { goodsDetailsBean.value = it }
            })
    }

}
