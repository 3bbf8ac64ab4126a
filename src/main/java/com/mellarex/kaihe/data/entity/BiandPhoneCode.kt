/*
 * Wraps a single phone number as its only property.
 */
package com.mellarex.kaihe.data.entity

data class BiandPhoneCode(
    val phone: String
)
