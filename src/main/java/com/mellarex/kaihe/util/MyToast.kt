/*
 * Shows a short toast through ToastUtils, silently skipping a null message.
 */
package com.mellarex.kaihe.util

import com.blankj.utilcode.util.ToastUtils

import kotlin.jvm.JvmStatic

object MyToast {
    @JvmStatic
    fun show(msg: String?) {
        if (msg != null) {
            ToastUtils.showShort(msg)
        }
    }
}
