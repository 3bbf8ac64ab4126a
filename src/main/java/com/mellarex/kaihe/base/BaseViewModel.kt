/*
 * Base view model that runs its work in a scope supplied at construction and cancels that scope
 * when cleared. `setOperAdd` sends an `OperAddBean` and, on a non-null response, stores its
 * session and node ids in shared preferences.
 */
package com.mellarex.kaihe.base

import androidx.lifecycle.ViewModel
import com.mellarex.kaihe.data.entity.OperAddBean
import com.mellarex.kaihe.global.SharedPreferencesInfo
import com.mellarex.kaihe.network.api
import com.mellarex.kaihe.network.fetchObj
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

open class BaseViewModel(val scope: CoroutineScope) : ViewModel(), CoroutineScope by scope {

    fun setOperAdd(data: OperAddBean) {
        fetchObj (

            block = { api.setOperAdd(data)},
            callback = {
                if(it !=null){
                    SharedPreferencesInfo.instance.sessionId = it.sessionId.toString()
                    SharedPreferencesInfo.instance.nodeId = it.nodeId.toString()
                }
            }
        )


    }
    override fun onCleared() {
        // Cancelling here stops coroutines still running in the supplied scope.
        scope.cancel()
        super.onCleared()
    }

}
