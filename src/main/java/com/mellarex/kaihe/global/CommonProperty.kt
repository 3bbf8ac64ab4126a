/*
 * Property delegate that stores an Int, Long, Float, Boolean or String in SharedPreferences under
 * key, or the property name when key is null. The runtime type of default picks the getter, and
 * the runtime type of the assigned value picks the putter.
 */
package com.mellarex.kaihe.global

import android.content.SharedPreferences

import kotlin.reflect.KProperty

open class CommonProperty<T>(private val default: T, private val prefs: SharedPreferences, private val key: String? = null) {

    open operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return getValue(key ?: property.name, default)
    }

    open operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        putValue(key ?: property.name, value)
    }

    /**
     * A default of 0L, for example, reads through getLong; any other default type throws.
     */
    protected fun getValue(name: String, default: T) = with(prefs) {
        @Suppress("UNCHECKED_CAST")
        val res: Any? = when (default) {
            is Int -> getInt(name, default)
            is Long -> getLong(name, default)
            is Float -> getFloat(name, default)
            is Boolean -> getBoolean(name, default)
            is String -> getString(name, default)
            else -> throw IllegalArgumentException()
        }
        res as T
    }

    private fun putValue(name: String, value: T) = with(prefs.edit()) {
        // A null value falls to the else branch and throws IllegalArgumentException.
        when (value) {
            is Int -> putInt(name, value)
            is Long -> putLong(name, value)
            is Float -> putFloat(name, value)
            is Boolean -> putBoolean(name, value)
            is String -> putString(name, value)
            else -> throw IllegalArgumentException()
        }
        // apply updates memory at once and writes to disk asynchronously, so write failures are
        // not reported here.
        apply()
    }
}
