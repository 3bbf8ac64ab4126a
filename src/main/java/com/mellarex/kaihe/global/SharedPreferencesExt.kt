/*
 * Adds SharedPreferences extensions that store objects as Gson JSON and build property delegates
 * over a preferences instance. saveEntity and getEntity share one convention: the key is the
 * class's simple name, so both sides must use the same class. onChangeListener ties a change
 * listener to a LifecycleOwner so that it stops once the owner is destroyed.
 */
package com.mellarex.kaihe.global

import android.content.SharedPreferences

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.blankj.utilcode.util.LogUtils
import com.google.gson.reflect.TypeToken

internal fun SharedPreferences.saveEntity(entity: Any) {
    // Only the simple name is used, so classes with the same simple name in different packages map
    // to the same key.
    val cn = entity::class.java.simpleName
    val json = GSON.toJson(entity)
    LogUtils.i("$cn=$json")
    // apply() writes to disk asynchronously, so the caller sees no write failure.
    edit().putString(cn, json).apply()
}

internal fun <T> SharedPreferences.getEntity(clz: Class<T>): T? {
    val json = getString(clz.simpleName, "")
    return json?.let { GSON.fromJson(it, clz) }
}

fun <T> SharedPreferences.property(defaultValue: T, key: String? = null) =
    CommonProperty(defaultValue, this, key)

/**
 * The anonymous TypeToken subclass records the full reified type, including generic arguments such
 * as List<String>, which a plain Class would lose.
 */
inline fun <reified T> SharedPreferences.jsonProperty(
    noinline fromJsonBlock: ((T) -> Unit)? = null,
) =
    JsonProperty(object : TypeToken<T>() {}, this, fromJsonBlock)

inline fun <reified T> SharedPreferences.jsonProperty(
    key: String? = null,
    noinline fromJsonBlock: ((T) -> Unit)? = null,
) =
    JsonProperty(object : TypeToken<T>() {}, this, fromJsonBlock, key)

fun <T> SharedPreferences.entityProperty(clz: Class<T>) = EntityProperty(clz, this)

fun SharedPreferences.onChangeListener(owner: LifecycleOwner, listener: (String) -> Unit) {
    // Registers on creation and unregisters itself when the owner is destroyed
    class ChangeListener(
        private val preferences: SharedPreferences,
        private val listener: (String) -> Unit,
    ) : SharedPreferences.OnSharedPreferenceChangeListener, DefaultLifecycleObserver {

        init {
            preferences.registerOnSharedPreferenceChangeListener(this)
        }

        override fun onDestroy(owner: LifecycleOwner) {
            preferences.unregisterOnSharedPreferenceChangeListener(this)
            owner.lifecycle.removeObserver(this)
        }

        override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
            // Null keys, such as those reported after a clear, are dropped rather than passed on.
            if (key != null) listener.invoke(key)
        }
    }

    // The lifecycle holds the observer strongly, which keeps it reachable because
    // SharedPreferences keeps registered listeners only weakly.
    owner.lifecycle.addObserver(ChangeListener(this, listener))
}
