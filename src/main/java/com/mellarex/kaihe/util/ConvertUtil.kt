/*
 * Parses numeric strings and returns the caller's default when the string is empty or fails to
 * parse, because every parse exception is swallowed.
 */
package com.mellarex.kaihe.util

import android.text.TextUtils

/**转换器工具类
 *
 */
object ConvertUtil {
    fun convertToFloat(number: String, defaultValue: Float): Float {
        var result = defaultValue
        if (!TextUtils.isEmpty(number)) {
            try {
                result = number.toFloat()
            } catch (ignored: Exception) {
            }
        }
        return result
    }

    fun convertToDouble(number: String, defaultValue: Double): Double {
        var result = defaultValue
        if (!TextUtils.isEmpty(number)) {
            try {
                result = number.toDouble()
            } catch (ignored: Exception) {
            }
        }
        return result
    }

    /**
     * convertToInt("12.5", 0) returns 0 because toInt accepts no decimal point, while
     * convertToFloat("12.5", 0f) gives 12.5.
     */
    fun convertToInt(number: String, defaultValue: Int): Int {
        var result = defaultValue
        if (!TextUtils.isEmpty(number)) {
            try {
                result = number.toInt()
            } catch (ignored: Exception) {
            }
        }
        return result
    }
}
