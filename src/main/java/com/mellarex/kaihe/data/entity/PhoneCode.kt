/*
 * Holds three non-null strings, msg, code and data, in an immutable value object compared by all
 * three.
 */
package com.mellarex.kaihe.data.entity

data class PhoneCode(val msg: String, val code: String, val data:String)
