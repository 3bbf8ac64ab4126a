package com.mellarex.kaihe.data.entity

//余额支付、包月卡余额支付
data class PlayMethodBean(
    val channelIdentifier: String,//: "balance",
    var channelName: String,//: "UCard余额",
    var userCheapFlag: Int,//: 3,// 0。花一元包邮也当做是1,  2.划算当做是2，原价当做是3 店家/平台 不参与优惠卷,代表原价
    var cheapAmount: String,//: "原价",
    var cheapText:String = "",//优惠券文案
    var label: Int,//: 0 // 0不选中 1选中
    var iconUrl: String,//: "url",
    var amount: String = "",//: 888,
    var orderMinPriceLimit:String,//:0//如果实付高于该值才生效，否则不生效
    var isChoose:Boolean = false
)
