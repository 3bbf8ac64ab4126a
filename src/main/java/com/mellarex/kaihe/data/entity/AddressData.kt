package com.mellarex.kaihe.data.entity

import java.io.Serializable

/**
 * AddressData
 */
data class AddressData(
    val address: String,
    val city: String,
    val cityCode: String,
    val district: String,
    val districtCode: String,
    val id: Int,
    var isDefault: Int,
    val phone: String,
    val province: String,
    val provinceCode: String,
    val userId: Int,
    val username: String,
    var status: Int ,
    var orderId:String //订单id
) : Serializable
