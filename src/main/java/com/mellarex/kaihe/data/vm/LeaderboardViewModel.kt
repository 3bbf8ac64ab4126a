/*
 * Fetches the lucky ranking list with fetchObj in the given coroutine scope and publishes the
 * result in rankingBean for observers.
 */
package com.mellarex.kaihe.data.vm

import androidx.lifecycle.MutableLiveData
import com.mellarex.kaihe.base.BaseViewModel
import com.mellarex.kaihe.data.entity.RankingBean
import com.mellarex.kaihe.network.api
import com.mellarex.kaihe.network.fetchObj
import kotlinx.coroutines.CoroutineScope

class LeaderboardViewModel(scope: CoroutineScope) : BaseViewModel(scope) {

    val rankingBean = MutableLiveData<RankingBean>()

    fun getLuckyRankingList() {
        fetchObj({api.getLuckyRankingList()}, {
            // This assigns value directly rather than posting it, so the callback must run on the
            // main thread.
            rankingBean.value = it
        })
    }
}
