/*
 * Delegate that saves any T as JSON through GSON under key or the property name; typeToken carries
 * the generic type for parsing.
 */
package com.mellarex.kaihe.global

import android.content.SharedPreferences

import com.google.gson.reflect.TypeToken

import kotlin.reflect.KProperty

open class JsonProperty<T>(
    private val typeToken: TypeToken<T>,
    private val prefs: SharedPreferences,
    private val block: ((T) -> Unit)? = null,
    private val key: String? = null
) {
    open operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return getValue(key ?: property.name)
    }

    open operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        putValue(key ?: property.name, value)
    }

    protected fun getValue(name: String): T = with(prefs) {
        // An unset key parses "[]" for List types and "{}" otherwise, giving an empty list or an
        // empty object.
        val json =
                getString(name, if (List::class.java.isAssignableFrom(typeToken.rawType)) "[]" else "{}")
        GSON.fromJson<T>(json, typeToken.type)
    }

    private fun putValue(name: String, value: T) = with(prefs.edit()) {
        // block sees the value before it is saved.
        block?.invoke(value)
        putString(name, GSON.toJson(value))
        apply()
    }
}
