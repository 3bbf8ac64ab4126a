/*
 * Runs a suspend request returning BaseRs in the scope and hands the result to a LiveData or a
 * callback. Code 0 counts as success; other responses toast their message and deliver null.
 * fetchBase reruns the request after thrown exceptions, at most three times.
 */
package com.mellarex.kaihe.network

import androidx.lifecycle.MutableLiveData
import com.mellarex.kaihe.util.MyToast
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import tv.amm.app.data.BaseRs

fun CoroutineScope.fetchBaseLD(
    liveData: MutableLiveData<BaseRs>,
    block: suspend () -> BaseRs?
) {
    launch {
        try {
            val rs = block()
            // code 2206 is passed through to the observers like a success
            if (rs != null && (rs.code == 0 || rs.code == 2206)) {
                liveData.value = rs
                return@launch
            }
            rs?.msg?.let { MyToast.show(it) }
            liveData.value = null
        } catch (e: Exception) {
            // Any exception, cancellation included, ends in a null value.
            liveData.value = null
        }
    }
}


fun CoroutineScope.fetchBase(
    block: suspend () -> BaseRs?,
    ignoreNull: Boolean = false,
    tips: Boolean = true,
    needCode: Boolean = false,
    callback: ((BaseRs?) -> Unit)? = null,
) {
    // Runs the request, retrying on failure; after 3 failed attempts it gives up
    suspend fun get(retry: Int) {
        // Marks that the callback already ran, so an exception thrown from inside it is rethrown
        // instead of rerunning the request.
        var delivered = false
        try {
            if (retry >= 3) {
                throw RetryException()
            }
            val rs = block()
            // With tips off or needCode on, any non-null response goes to the callback whatever
            // its code.
            if (rs != null && (rs.code == 0 || !tips || needCode)) {
                delivered = true
                callback?.invoke(rs)
                return
            }
            rs?.let { r ->
                r.msg?.let { MyToast.show(it) }
                r.code
            }
            if (ignoreNull) {
                return
            }
            delivered = true
            callback?.invoke(null)
        } catch (e: Exception) {
            // Rethrowing cancellation lets the coroutine stop instead of retrying.
            if (e is CancellationException || delivered) {
                throw e
            }
            if (e is RetryException) {
                if (ignoreNull) {
                    return
                }
                callback?.invoke(null)
            } else {
                get(retry + 1)
            }
        }
    }

    launch {
        get(0)
    }
}
