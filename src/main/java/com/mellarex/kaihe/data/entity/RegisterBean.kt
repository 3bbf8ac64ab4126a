package com.mellarex.kaihe.data.entity

/**
 * Carries both the password and its confirmation; nothing here checks that they match.
 */
data class RegisterBean (
    val account:String,//账号
    val code:String,//验证码
    val password:String,//密码
    val confirmPassword:String,//确认密码
    val loginType:Int,
    val invitationCode:String,//邀请码
)
