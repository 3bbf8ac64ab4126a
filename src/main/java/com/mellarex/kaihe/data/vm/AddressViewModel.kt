/*
 * Holds address-screen state as LiveData and fills it from calls to the api. Two loaders publish
 * the region list and the address list. The write operations each toast the returned message and
 * publish whether the returned code was 200 into their own Boolean flag. Observers see a value
 * only after the matching method has been called.
 */
package com.mellarex.kaihe.data.vm

import androidx.lifecycle.MutableLiveData

import com.mellarex.kaihe.base.BaseViewModel
import com.mellarex.kaihe.data.entity.AddressBean
import com.mellarex.kaihe.data.entity.AddressData
import com.mellarex.kaihe.data.entity.OperateAddressBean
import com.mellarex.kaihe.data.entity.SaveAddressBean
import com.mellarex.kaihe.data.entity.UpAddressBean
import com.mellarex.kaihe.network.api
import com.mellarex.kaihe.network.fetchArray
import com.mellarex.kaihe.network.fetchObjRetCode
import com.mellarex.kaihe.util.MyToast

import kotlinx.coroutines.CoroutineScope

class AddressViewModel(scope: CoroutineScope) : BaseViewModel(scope) {
    val addressBean = MutableLiveData<ArrayList<AddressBean>>()
    fun getRegionList() {
        // A null result leaves the previous list in place rather than clearing it.
        fetchArray({ api.getRegionList() }, { if (it != null) addressBean.value = it })
    }

    val addressData = MutableLiveData<ArrayList<AddressData>>()
    fun getAddressList() {
        fetchArray({ api.getAddressList() }, { if (it != null) addressData.value = it })
    }


    /**
     * Each flag becomes true only for code 200; any other code sets it false.
     */
    val isSave = MutableLiveData<Boolean>()
    val isUp = MutableLiveData<Boolean>()
    val isDefault = MutableLiveData<Boolean>()
    val isRemove = MutableLiveData<Boolean>()

    fun setUpdateAddress(data: UpAddressBean) {
        fetchObjRetCode({ api.setUpdateAddress(data) }, { code, msg, _ ->
            MyToast.show(msg)
            isUp.value = code == 200
        })
    }

    fun setSaveAddress(data: SaveAddressBean) {
        fetchObjRetCode({ api.setSaveAddress(data) }, { code, msg, _ ->
            MyToast.show(msg)
            isSave.value = code == 200
        })
    }

    fun setDefaultAddress(data: OperateAddressBean) {
        fetchObjRetCode({ api.setDefaultAddress(data) }, { code, msg, _ ->
            MyToast.show(msg)
            isDefault.value = code == 200
        })
    }

    fun setRemoveAddress(data: OperateAddressBean) {
        fetchObjRetCode({ api.setRemoveAddress(data) }, { code, msg, _ ->
            MyToast.show(msg)
            isRemove.value = code == 200
        })
    }


    /**
     * Calls the same endpoint as the UpAddressBean overload, but this SaveAddressBean version
     * reports into isSave instead of isUp, so observers of isSave react to it.
     */
    fun setUpdateAddress(data: SaveAddressBean) {
        fetchObjRetCode({ api.setUpdateAddress(data) }, { code, msg, _ ->
            MyToast.show(msg)
            isSave.value = code == 200
        })
    }
}
