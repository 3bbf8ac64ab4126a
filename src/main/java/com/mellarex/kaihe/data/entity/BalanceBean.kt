/*
 * Carries one order's purchase and payment values in an immutable data class.
 */
package com.mellarex.kaihe.data.entity

/**
 * Only userCouponId is nullable and defaults to null, so callers may omit it; every other field
 * must be supplied.
 */
data class BalanceBean(
        val blindBoxNum:Int,
        val buttonType: Int,
        val blindBoxId:Int,
        val productType: Int,
        val payChannel: String,
        val totalPrice:String,
        val userCouponId:Int?=null,
        val coinDeductionNum:Int,
        val orderNo: String,
        val actualPrice:String,
        val balancePrice:Int
)
