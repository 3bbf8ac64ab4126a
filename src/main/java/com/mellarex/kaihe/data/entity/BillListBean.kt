/*
 * Holds one bill record: a coin change with its old and new balances, plus points expiry details.
 */
package com.mellarex.kaihe.data.entity

import java.io.Serializable

/**
 * Amounts and times stay raw strings; nothing is parsed here.
 */
data class BillListBean(
    val id: Int,
    val accountId: Int,
    val inoutFlag: Int,
    val inoutType: String,
    val coinChange: String,
    val coinOld: String,
    val coinNew: String,
    val sourceId: Int,//来源ID
    val createdAt: String,
    val updatedAt: String,
    val remark: String,
    val expirationAmount:String,//到期积分数量
    val usedAmount:String,//已使用积分
    val expirationTime: String,//积分过期时间
    val payType: Int //支付方式
):Serializable
