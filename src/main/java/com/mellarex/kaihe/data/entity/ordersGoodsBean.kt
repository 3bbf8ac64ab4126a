/*
 * Holds one goods entry of an order, with its shipping and pricing fields, as plain data with no
 * logic of its own.
 */
package com.mellarex.kaihe.data.entity

/**
 * Prices are strings, so arithmetic needs parsing first.
 */
data class ordersGoodsBean(
    val buttonType: Int,
    val createdAt: String,
    val deliverTime: String,
    val expressCode: String,
    val expressName: String,
    val expressStatus: Int,
    val goodsCode: String,
    val goodsId: Int,
    val goodsName: String,
    val goodsNum: Int,
    val goodsType: Int,
    val id: Int,
    val mainImage: String,
    val orderId: Int,
    val receiveTime: String,
    val salePrice: String,
    val totalPrice: String,
    val expressStatusShowType:Int,
    val lastVirtualExpressStatus:Int,
    val promptUserMsg:String, //给用户的提示信息
)
