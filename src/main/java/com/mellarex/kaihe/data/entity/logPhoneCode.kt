/*
 * Immutable value carrying only an account string.
 */
package com.mellarex.kaihe.data.entity

data class logPhoneCode (
    val account:String,
)
