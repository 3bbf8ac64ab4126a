package com.mellarex.kaihe.network

import androidx.lifecycle.MutableLiveData
import com.mellarex.kaihe.util.MyToast
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import tv.amm.app.data.ArrayRs
import tv.amm.app.data.BaseRs
import tv.amm.app.data.ObjectRs

/**
 * Runs block in a new coroutine and passes its list to callback, or null when the response, its
 * data, or the call is missing or fails; a server msg is toasted first when present.
 */
fun <T> CoroutineScope.fetchArray(
    block: suspend () -> ArrayRs<T>?,
    callback: (ArrayList<T>?) -> Unit
) {
    launch {
        try {
            val rs = block()
            val data = rs?.data
            if (data != null) {
                callback(data)
            } else {
                rs?.msg?.let { MyToast.show(it) }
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
//网络请求的list liveData
fun <T> CoroutineScope.fetchArrayLD(
    liveData: MutableLiveData<ArrayList<T>>,
    block: suspend () -> ArrayRs<T>?
) {
    launch {
        try {
            val rs = block()
            val data = rs?.data
            if (data != null) {
                liveData.value = data
            } else {
                rs?.msg?.let { MyToast.show(it) }
                liveData.value = null
            }

        } catch (e: Exception) {
            // Unlike fetchArray, a thrown failure shows no toast; observers just receive null.
            liveData.value = null
        }
    }
}

/**
 * Runs the blocks one after another and hands callback one slot per block, in block order.
 */
fun CoroutineScope.fetchArrayMerge(blocks: Array<(suspend () -> Any?)>, callback: (Array<Any?>?) -> Unit) {
    launch {
        try {
            // Every slot starts as Unit and is overwritten below.
            val rs = Array<Any?>(blocks.size){}
            // Response code 0 keeps data for ObjectRs and ArrayRs or the whole BaseRs; other codes
            // or types leave null.
            blocks.forEachIndexed{ index,it->
                when (val r = it()) {
                    is ObjectRs<*> -> rs[index] = if (r.code == 0) r.data else null
                    is ArrayRs<*> -> rs[index] = if (r.code == 0) r.data else null
                    is BaseRs -> rs[index] = if (r.code == 0) r else null
                    else -> rs[index] = null
                }
            }
            callback(rs)
        } catch (e: Exception) {
            // A single throwing block discards all results, so callback gets null instead of a
            // partial array.
            callback(null)
        }
    }
}
