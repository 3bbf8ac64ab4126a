/*
 * Exposes account-related server calls to observers through MutableLiveData fields. Each method
 * sends one request through fetchObj or fetchObjRetCode and writes the result into a field. The
 * fetchObjRetCode calls see the response code and message, so they treat code 200 as success. The
 * fetchObj calls see only the payload. Some fields are written by more than one method, so an
 * observer cannot tell which request updated them.
 */
package com.mellarex.kaihe.data.vm

import androidx.lifecycle.MutableLiveData

import com.mellarex.kaihe.base.BaseViewModel
import com.mellarex.kaihe.data.entity.AssetsBean
import com.mellarex.kaihe.data.entity.BindEmailBean
import com.mellarex.kaihe.data.entity.BindEmailData
import com.mellarex.kaihe.data.entity.BindPhoneData
import com.mellarex.kaihe.data.entity.InquirelOrder
import com.mellarex.kaihe.data.entity.LoginPwdUpdate
import com.mellarex.kaihe.data.entity.NameUpdateDate
import com.mellarex.kaihe.data.entity.UserInfo
import com.mellarex.kaihe.data.entity.logBean
import com.mellarex.kaihe.data.entity.logPhoneCode
import com.mellarex.kaihe.network.fetchObj
import com.mellarex.kaihe.network.fetchObjRetCode
import com.mellarex.kaihe.network.api
import com.mellarex.kaihe.util.MyToast

import kotlinx.coroutines.CoroutineScope

class AccountViewModel(scope: CoroutineScope) : BaseViewModel(scope) {

    /**
     * Written by both setLoginPwdUpdate and setNickNameUpdate: true only for response code 200,
     * false for any other code.
     */
    val isConfirm = MutableLiveData<Boolean>()
    val assetsBean = MutableLiveData<AssetsBean>()
    /**
     * Unlike the other fields, this one receives the payload even when it is null, so observers
     * must handle a null value.
     */
    val isLogOff = MutableLiveData<InquirelOrder?>()
    /**
     * Written by both getBindEmailCode and getPhoneCode, and only ever set to true here, so a
     * repeated success emits the same value again.
     */
    val isCode = MutableLiveData<Boolean>()
    val userInfo = MutableLiveData<UserInfo>()
    val rewardMsg = MutableLiveData<BindEmailData>()
    val bindPhone = MutableLiveData<BindPhoneData>()

    fun getUserDetail() {
        fetchObj(
            { api.getUserDetail() },
            {
                // A null payload leaves userInfo untouched, so observers keep the previous value.
                it?.let {
                    userInfo.value = it
                }
            })
    }

    fun setLoginPwdUpdate(data: LoginPwdUpdate) {
        fetchObjRetCode(
            { api.setLoginPwdUpdate(data) },
            { code, errMsg, data ->
                MyToast.show(errMsg)
                isConfirm.value = code == 200
            })
    }

    fun setNickNameUpdate(data: NameUpdateDate) {
        fetchObjRetCode(
            { api.setNickNameUpdate(data) },
            { code, errMsg, data ->
                MyToast.show(errMsg)
                isConfirm.value = code == 200
            })
    }

    fun getAssets() {
        fetchObj(
            { api.getAssets() },
            {
                it?.let { it1 -> assetsBean.value = it1 }
            })
    }

    fun setUserLogOff() {
        fetchObj(
            { api.setUserLogOff() },
            {
                isLogOff.value = it
            })
    }

    fun getBindEmailCode(data: BindEmailBean) {
        fetchObjRetCode(
            { api.getBindEmailCode(data) },
            { code, errMsg, data ->
                if (code == 200) {
                    isCode.value = true
                } else {
                    MyToast.show(errMsg)
                }
            })
    }

    fun setUserBindEmail(data: BindEmailBean) {
        fetchObj(
            { api.setUserBindEmail(data) },
            {
                it?.let {
                    rewardMsg.value = it
                }
            })
    }

    fun getPhoneCode(account: String) {
        // The raw account string is wrapped in logPhoneCode to form the request body.
        fetchObjRetCode(
            { api.getPhoneCode(logPhoneCode(account)) },
            { code, errMsg, _ ->
                MyToast.show(errMsg)
                if (code == 200) {
                    isCode.value = true
                } else {
                    MyToast.show(errMsg)
                }
            })
    }

    fun setBindPhone(data: logBean) {
        fetchObj(
            { api.setBindPhone(data) },
            {
                it?.let {
                    bindPhone.value = it
                }
            })
    }
}
