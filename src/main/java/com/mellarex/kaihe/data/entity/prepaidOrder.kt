/*
 * Immutable, Serializable value holding one prepaid order's fields; the last three default to 0 or
 * null, so callers may omit them.
 */
package com.mellarex.kaihe.data.entity

import java.io.Serializable

data class prepaidOrder(
    val num:Int,
    val buttonType:Int,
    val productId:String,
    val productType:Int,
    val payChannel:String,
    val userCouponId:Int,
    val isCoinDeduction: Int = 0,
    val coinPriceOptionsId: String? = null,
    val firstDrawOrderNo: String? = null,
): Serializable
