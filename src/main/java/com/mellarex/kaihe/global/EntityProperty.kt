/*
 * Delegate that keeps one clazz object cached in entity, loaded and saved through getEntity and
 * saveEntity on prefs.
 */
package com.mellarex.kaihe.global

import android.content.SharedPreferences

import kotlin.reflect.KProperty

open class EntityProperty<T>(private val clazz: Class<T>, private val prefs: SharedPreferences) {

    var entity: T? = null

    open operator fun getValue(thisRef: Any?, property: KProperty<*>): T? = with(prefs) {
        // prefs is read only while entity is null, and a null load is tried again on the next get.
        this@EntityProperty.entity ?: getEntity(clazz)
            .also { this@EntityProperty.entity = it }
    }

    open operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) = with(prefs) {
        // Assigning null is ignored.
        if (null != value) {
            this@EntityProperty.entity = value
            saveEntity(value)
        }
    }
}
