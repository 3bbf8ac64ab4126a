package com.mellarex.kaihe.util

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * Repeating timer on the main thread. One schedule at a time: starting it again replaces the
 * running one, and cancel() stops it (also from inside the block).
 */
class RxTimer {
    private var disposable: Disposable? = null

    /**
     * Runs block once a second, the first time one second after the call, until cancel().
     */
    fun interval(block: () -> Unit) {
        OprnSpeed(block, 1000)
    }

    /**
     * Runs block every periodMs milliseconds, the first time after one period, until cancel().
     */
    fun OprnSpeed(block: () -> Unit, periodMs: Long) {
        cancel()
        disposable = Observable.interval(periodMs, periodMs, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ block() }, { MyLog.e(this, it.message) })
    }

    fun cancel() {
        disposable?.dispose()
        disposable = null
    }
}
