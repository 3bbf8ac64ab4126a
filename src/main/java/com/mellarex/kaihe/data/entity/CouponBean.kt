/*
 * Bundles a named, numbered coupon group with two separate lists of coupon entries.
 */
package com.mellarex.kaihe.data.entity

data class CouponBean(
    val couponGroupName: String,
    val id: Int,
    val couponGroupDetails:ArrayList<CouponListBean>,
    val apiUserCouponVOS:ArrayList<CouponListBean>
)
