package com.mellarex.kaihe.data.entity

/**
 * AssetsBean
 */
data class AssetsBean(
    //总资产
    val amount: String,
    //总数量
    val goodsCount: Int,
    //待寄出资产
    val unDeliverCount: Int,
    //已寄出资产
    val deliverCount: Int
)
