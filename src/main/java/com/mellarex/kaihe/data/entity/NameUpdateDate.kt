/*
 * Wraps a single nickname string in its own data class.
 */
package com.mellarex.kaihe.data.entity

data class NameUpdateDate(val nickName:String)
