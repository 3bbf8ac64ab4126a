/*
 * Holds one order's full detail as read-only properties: times and most prices as strings, express
 * cost as an integer, plus nested goods, card and address objects.
 */
package com.mellarex.kaihe.data.entity

/**
 * The generated equals and hashCode include the mutable goods list, so editing that list changes
 * both results.
 */
data class OrderDetailBean(
    val blindBoxImg: String,
    val createdAt: String,
    val deliverTime: String,
    val finishTime: String,
    val consigneeName: String,
    val consigneePhone: String,
    val fullAddress: String,
    val overTimeStamp: Long,
    val expressCost: Int,
    val id: Int,
    val orderNo: String, //订单号
    val orderType: Int, //订单类型
    val ordersGoodsList: MutableList<ordersGoodsBean>,
    val payTime: String, //支付时间
    val receiveTime: String,
    val remark: String, //备注
    val status: Int, //实时状态
    val totalPrice: String, //总价
    val actualPrice:String, //实付
    val payChannel: String,
    val originalPrice: String, //原价
    val blindBoxId : Int,
    val userCouponType: Int,
    val userCouponName: String,  //优惠券名称
    val userCouponReduceAmount: String, //优惠券优惠金额
    val userCouponDiscount: String, //优惠券折扣
    val userFunctionCard: ShippingCard, //满邮卡
    val userAddress: AddressData, //收货信息
    val firstDrawOrderNo: String,
    val blindBoxNum: Int
)
