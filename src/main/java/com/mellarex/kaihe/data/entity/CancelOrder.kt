/*
 * Names an order to cancel; isPay defaults to "0" when omitted.
 */
package com.mellarex.kaihe.data.entity

data class CancelOrder(
    val orderNo: String,//订单号
    val isPay: String="0"
)
