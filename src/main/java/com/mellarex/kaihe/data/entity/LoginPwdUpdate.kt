/*
 * Holds three read-only password strings and does no checking inside the class.
 */
package com.mellarex.kaihe.data.entity

data class LoginPwdUpdate(
    //旧密码
    val oldPassword: String,
    //新密码
    val newPassword: String,
    //新密码确认
    val confirmPassword: String
)
