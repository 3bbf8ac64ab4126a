/*
 * Fetches barrage lists and upgrade data for blind boxes and publishes each result to its own
 * LiveData for observers. Each method starts one request with fetchArray or fetchObj. The first
 * lambda makes the api call, and the second receives the result and assigns it to the matching
 * field. The methods share no other state and need no call order.
 */
package com.mellarex.kaihe.data.vm

import androidx.lifecycle.MutableLiveData
import com.mellarex.kaihe.base.BaseViewModel
import com.mellarex.kaihe.data.entity.BoxUpgradeBean
import com.mellarex.kaihe.data.entity.BulletBean
import com.mellarex.kaihe.network.api
import com.mellarex.kaihe.network.fetchArray
import com.mellarex.kaihe.network.fetchObj
import kotlinx.coroutines.CoroutineScope

class BulletViewModel(scope: CoroutineScope) : BaseViewModel(scope) {
    /**
     * Filled by getBarrageList. Its nullable element type lets a null array result be stored as it
     * is.
     */
    val bulletList = MutableLiveData<ArrayList<BulletBean>?>()
    val barrageList = MutableLiveData<ArrayList<BulletBean>?>()

    val boxUpgradeBean = MutableLiveData<BoxUpgradeBean>()

    val boxUpgradeNumBean = MutableLiveData<BoxUpgradeBean>()

    //根据盲盒id获取局内弹幕列表
    fun getBarrageList(blindBoxId: Int) {
        fetchArray({
            api.getBarrageList(blindBoxId)
        }, {
            bulletList.value = it
        })
    }

    //获取所有盲盒的弹幕列表
    fun getGlobalBarrageList() {
        fetchArray({
            api.getGlobalBarrageList()
        }, {
            barrageList.value = it
        })
    }

    //根据盲盒id获取晋级特殊效果
    fun getAwardUpgradeSpecialEffects(blindBoxId: Int) {
        fetchObj({
            api.getAwardUpgradeSpecialEffects(blindBoxId)
        }, {
            // A null object is skipped, so observers keep the last upgrade effects instead of
            // being cleared.
            it?.let {
                boxUpgradeBean.value = it
            }
        })
    }

    //根据盲盒id获取晋级信息
    fun getAwardUpgradeInfo(blindBoxId: Int) {
        fetchObj({
            api.getAwardUpgradeInfo(blindBoxId)
        }, {
            it?.let {
                boxUpgradeNumBean.value = it
            }
        })
    }
}
