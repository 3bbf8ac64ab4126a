package com.mellarex.kaihe.data.entity

import java.io.Serializable

/**
 * 支付传递的在订单确认界面的实体
 */
data class OrderPayBean(

    /**
     * 订单号
     */
    val orderNo: String,
    /**
     * 金币价格选项id
     */
    val coinPriceOptionsId: String

) : Serializable
