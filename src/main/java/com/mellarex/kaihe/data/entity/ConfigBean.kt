/*
 * Holds one configuration entry as a key, a name and a string value.
 */
package com.mellarex.kaihe.data.entity

data class ConfigBean(
        val configKey: String,
        val configName: String,
        val configValue: String
)
