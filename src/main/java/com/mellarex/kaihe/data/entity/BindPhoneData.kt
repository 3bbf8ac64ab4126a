/*
 * Describes one third-party login option: icon, name, rule, type and binding flag.
 */
package com.mellarex.kaihe.data.entity

data class BindPhoneData(
    val iconUrl: String,
    val name: String,
    val rule: String,
    val type: Int,//第三方登录类型
    val isBinding: Int//是否绑定
)
