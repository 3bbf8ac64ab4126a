/*
 * Holds one goods line of an order: ids, name, image, quantity, string prices and status codes.
 */
package com.mellarex.kaihe.data.entity

/**
 * Generated equality covers every field, including the mutable goodsType, so changing it changes
 * the hash code.
 */
data class OrderGoodsBean(
    val id: Int,
    val goodsId: Int,
    val orderId: Int,
    val goodsName: String,
    val goodsCode: String,
    var goodsType: Int,
    val mainImage: String,
    val goodsNum: Int,
    val totalPrice: String,
    val actualPrice: String,
    val payType: Int,
    val orderType: Int,
    val expressStatusShowType: Int,
    val lastVirtualExpressStatus: Int,
    val promptUserMsg: String,
    )
