/*
 * Holds an account with its integer login type, neither changeable.
 */
package com.mellarex.kaihe.data.entity

data class RegisterCode (
    val account:String,//账号
    val loginType:Int,
)
