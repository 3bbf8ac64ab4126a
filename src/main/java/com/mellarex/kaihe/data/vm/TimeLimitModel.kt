/*
 * Fetches the list from api.getUserActivityList through fetchArray and puts it into timeLimiList.
 */
package com.mellarex.kaihe.data.vm

import androidx.lifecycle.MutableLiveData

import com.mellarex.kaihe.base.BaseViewModel
import com.mellarex.kaihe.data.entity.TimeLimiBean
import com.mellarex.kaihe.network.api
import com.mellarex.kaihe.network.fetchArray

import kotlinx.coroutines.CoroutineScope

class TimeLimitModel(scope: CoroutineScope) : BaseViewModel(scope) {
    val timeLimiList = MutableLiveData<ArrayList<TimeLimiBean>>()
    fun getUserActivityList() {
        fetchArray({ api.getUserActivityList() }) {
            // Each call replaces the whole list; nothing is appended.
            timeLimiList.value = it
        }
    }
}
