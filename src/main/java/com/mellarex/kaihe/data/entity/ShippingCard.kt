package com.mellarex.kaihe.data.entity

//邮寄卡
data class ShippingCard(
    val id: Int,
    val goodsNum: Int,
    val reduce:Int,
    val name: String
)
