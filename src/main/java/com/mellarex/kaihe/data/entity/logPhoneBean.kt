/*
 * Immutable value pairing account and password with an integer loginType.
 */
package com.mellarex.kaihe.data.entity

data class logPhoneBean(
    val account: String,
    val password: String,
    val loginType: Int
)
