/*
 * Immutable pair of code and phone strings, compared by value.
 */
package com.mellarex.kaihe.data.entity

data class logBean(
    val code: String,
    val phone: String
)
