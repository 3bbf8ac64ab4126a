/*
 * Immutable value pairing account and code with an integer loginType.
 */
package com.mellarex.kaihe.data.entity

data class logByPhoneBean (
    val account: String,
    val code: String,
    val loginType: Int
)
