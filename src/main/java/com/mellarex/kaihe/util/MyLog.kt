/*
 * Wraps android.util.Log so that messages are written only in debug builds and null messages are
 * dropped. The debug flag is read once when the object initialises, and tags may be any object.
 */
package com.mellarex.kaihe.util

import android.util.Log

import com.mellarex.kaihe.network.isDebugVersion

/**打印日志工具类
 *
 */
object MyLog {
    // 是否是调试模式
    private val debug_mode = isDebugVersion()

    fun v(tag: Any, msg: String?) {
        if (debug_mode && null != msg) {
            Log.v(tagName(tag), msg)
        }
    }

    fun d(tag: Any, msg: String?) {
        if (debug_mode && null != msg) {
            Log.d(tagName(tag), msg)
        }
    }

    fun i(tag: Any, msg: String?) {
        if (debug_mode && null != msg) {
            Log.i(tagName(tag), msg)
        }
    }

    fun e(tag: Any, msg: String?) {
        if (debug_mode && null != msg) {
            Log.e(tagName(tag), msg)
        }
    }

    fun wtf(tag: Any, msg: String?) {
        if (debug_mode && null != msg) {
            Log.wtf(tagName(tag), msg)
        }
    }

    /**
     * A String tag is used as it is; any other object gives its class's fully qualified name, so
     * MyLog.d(this, ...) inside DisplayUtil logs under com.mellarex.kaihe.util.DisplayUtil.
     */
    private fun tagName(tag: Any): String {
        return if (tag is String) {
            tag
        } else {
            tag.javaClass.name
        }
    }
}
