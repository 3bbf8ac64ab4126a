package com.mellarex.kaihe.data.entity

/**
 * Pairs each region name with its code; addressId identifies the address being saved.
 */
data class SaveAddressBean (
    val city:String,//市名称
    val cityCode:String,//市编码
    val district:String,//区名称
    val districtCode:String,//区编码
    val province:String,//省名称
    val provinceCode:String,//省编码
    val address:String,//详细地址
    val phone:String,//手机号码
    val username:String,//收货人
    val addressId:Int,//地址Id
)
