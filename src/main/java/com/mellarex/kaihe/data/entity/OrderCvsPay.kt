package com.mellarex.kaihe.data.entity

/**
 * 超商支付实体类
 */
data class OrderCvsPay(
    val accountId: String,
    val atmAccount: String,
    val amount: String,
    val orderTime: String,
    val atmBankCode: String,
    val payChannel: String,
)
