/*
 * Coroutine-scope helpers that launch a suspend request returning ObjectRs and pass its outcome to
 * a callback or a LiveData. Each one runs the block inside launch, checks whether data is
 * non-null, and maps null responses and exceptions to a null or fallback result.
 */
package com.mellarex.kaihe.network

import androidx.lifecycle.MutableLiveData

import com.mellarex.kaihe.data.entity.ServerMsg
import com.mellarex.kaihe.global.SharedPreferencesInfo
import com.mellarex.kaihe.util.MyToast

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import tv.amm.app.data.ObjectRs

/**
 * When data is null, a non-null msg is toasted before callback receives null. A thrown exception
 * toasts its message instead.
 */
fun <T> CoroutineScope.fetchObj(
    block: suspend () ->ObjectRs<T>?,
    callback: (T?) -> Unit, ) {
    launch {
        try {
            val response = block()
            if (response?.data!=null){
                callback(response.data)
            }else{
                if (response?.msg!=null)MyToast.show(response.msg)
                // 401: login expired, clear the stored credentials
                if (response?.code==401) {
                    SharedPreferencesInfo.instance.token=""
                    SharedPreferencesInfo.instance.accountId=""
                }
                callback(null)
            }
        } catch (e: Exception) {
            // A cancelled coroutine is rethrown, so it neither toasts nor runs the callback.
            if (e is CancellationException) throw e
            MyToast.show(e.message)
            callback(null)
        }
    }
}

/**
 * Only code and msg reach the callback, wrapped in a ServerMsg, whatever data holds. A null
 * response or any exception, cancellation included, yields null.
 */
fun <T> CoroutineScope.fetchCodeObj(
    block: suspend () ->ObjectRs<T>?,
    callback: (ServerMsg?) -> Unit, ) {
    launch {
        try {
            val response = block()
            if (response!=null)callback( ServerMsg(response.code,response.msg,"",0))
            else callback(null)
        } catch (e: Exception) {
            callback(null)
        }
    }
}

/**
 * The result is written with value, so the scope must run on the main thread. Unlike fetchObj,
 * exceptions are swallowed without a toast.
 */
fun <T> CoroutineScope.fetchObjWithLD(
    liveData: MutableLiveData<T?>,
    block: suspend () ->ObjectRs<T>?,
    ) {
    launch {
        try {
            val response = block()
            if (response?.data!=null){
                liveData.value=response.data
            }else{
                if (response?.msg!=null)MyToast.show(response.msg)
                liveData.value=null
            }

        } catch (e: Exception) {
            liveData.value=null
        }
    }
}


//请求带数据的接口，回调：code,msg,data
fun <T> CoroutineScope.fetchObjRetCode(
    block: suspend () ->ObjectRs<T>?,
    callback: (Int,String,T?) -> Unit, ) {
    launch {
        try {
            val response = block()
            if (response?.data!=null){
                // Non-null data is always reported as code 200, whatever code the response itself
                // carries.
                callback(200,response.msg.toString(),response.data)
            }else{
                // A null response and any caught exception both end up as code -1 with an empty
                // message.
                if (response!=null){
                    callback(response.code,response.msg,null)
                }
                else callback(-1,"",null)
            }

        } catch (e: Exception) {
            callback(-1,"",null)
        }
    }
}
