/*
 * Holds the ids, product type, pay channel and coupon for one order; Serializable.
 */
package com.mellarex.kaihe.data.entity

import java.io.Serializable

data class CreateBargainOrder(
        val bargainHistoryId: Int,
        val productType: Int,
        val payChannel: String,
        val userCouponId: Int,
        val isCoinDeduction: Int = 0
):Serializable
