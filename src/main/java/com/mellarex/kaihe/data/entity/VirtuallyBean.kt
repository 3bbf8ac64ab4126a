/*
 * Wraps a single Boolean flag in a data class value.
 */
package com.mellarex.kaihe.data.entity

data class VirtuallyBean(
    val isCoupon:Boolean
)
