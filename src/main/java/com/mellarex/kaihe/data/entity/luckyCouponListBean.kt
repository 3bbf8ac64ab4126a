package com.mellarex.kaihe.data.entity

import java.io.Serializable

//我的优惠券  data class
data class luckyCouponListBean(
    val blindBoxId: Int,//盲盒ID
    val couponGroupId: Int,//优惠券组ID
    val couponGroupName: String,//优惠券组名称
    val couponId: Int,//优惠券ID
    val couponName: String,//优惠券名称
    val couponType: Int,//优惠券类型
    val discount: Double,//折扣
    val startTime: String,
    val endTime: String,
    val issueChannel: Int,
    val nickName: String,
    val obtainType: String,
    val reduceAmount: Int,
    val remarks: String,
    val status: Int,//状态
    val useTime: String,
    var isShow: Boolean,//自己判断的值
    var isBrowse: Int//自己判断的值
):Serializable
