/*
 * Holds one coupon record with its amounts, discount, validity times and status.
 */
package com.mellarex.kaihe.data.entity

/**
 * Only isChoose and isShow are var, so they alone can change after construction.
 */
data class LuckyBuyBean (
    val id:Int,
    val couponId:Int,
    val couponName:String,
    val couponType:Int,
    val orderAmount:Int,
    val reduceAmount:Int,
    val discount:Double,
    val startTime:String,
    val endTime:String,
    val realCouponAmount:Int,
    val status:Int,
    val remarks:String,
    var isChoose:Boolean,
    var isShow:Boolean
)
