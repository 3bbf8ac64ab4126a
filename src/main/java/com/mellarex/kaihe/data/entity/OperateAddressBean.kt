/*
 * Wraps a single integer address id in an immutable data class.
 */
package com.mellarex.kaihe.data.entity

data class OperateAddressBean(
    val addressId:Int
)
