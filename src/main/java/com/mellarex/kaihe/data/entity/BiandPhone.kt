/*
 * Plain value holder that pairs a phone number with a code and a password.
 */
package com.mellarex.kaihe.data.entity

data class BiandPhone(
    val phone: String,
    val code: String,
    val password: String
)
