/*
 * Carries one user's account fields; as a data class, equality and copy cover every constructor
 * property.
 */
package com.mellarex.kaihe.data.entity

data class UserInfo(
    val id:Int,
    val userId:String,
    val address:String,
    val age:Int,
    val amount:Double,
    val avatarUrl:String,
    val email:String,
    val invitationCode:String,
    var nickname:String,
    val phone:String,
    val sex:Int,
    val youngsterMode:Int,
    val inviteeId:Int,
    val payNum:Int,
    val isFullRefund:Int,
    val endTime : Long = 0,
    val unPayNum:Int,
    val unOpenDrawCount:Int,
    val functionCardNum:Int,
    val couponNum:Int,
    val otherEmail:String = "",
    val userBetCouponOverNumber:Int,
    val expirationCoin:String,
    val coinExpirationTime:String,
    val isLandingPage:Int,
    val noBrowseCouponNum:Int,
    val noBrowseFunctionCardNum:Int,
    val isTourist:Int
)
