/*
 * Describes one coupon entry with its amounts and integer flags. Its validity window and coin
 * expiration are kept as raw strings, and its lucky coin value is kept as a string, not a number.
 */
package com.mellarex.kaihe.data.entity

data class CouponListBean(
        val blindBoxId: Int,
        val couponId: Int,
        val couponName: String,
        val couponType: Int,
        val reduceAmount: Int,
        val discount: Int,
        val effectiveDays: Int,
    val startTime: String,
    val endTime: String,
        val isGet: Int,
    val remarks: String,
        val type: Int,
    val luckyCoin: String,
    val issueNum: Int,
    val coinExpirationTime: String
)
