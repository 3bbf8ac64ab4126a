/*
 * Holds one reusable Flowable transformer that moves upstream work off the main thread and
 * delivers results back on it, for use with compose.
 */
package com.mellarex.kaihe.network.rx

import io.reactivex.FlowableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object RxSchedulers {

    /**
     * Runs the upstream on the io scheduler and delivers the results on the main thread.
     */
    fun <T> io_main(): FlowableTransformer<T, T> = FlowableTransformer { upstream ->
        upstream.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
